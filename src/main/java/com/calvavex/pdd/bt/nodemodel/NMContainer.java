package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * The NMContainer object composes all the node models in the system
 * at the current time. It maintains all the model elements and
 * provides access to the model data stored in the container.
 * <p>
 * <p>
 * The NMContainer represents the Node Model and hosts all objects
 * which represent the various types of models. These models are extensions
 * of the NMModel object.
 */

public  class NMContainer extends NMModel
                           implements Observer
{

protected NMAggregateElementFactory m_aggElementFactory;
protected NMElementFactory          m_stdElementFactory;

protected boolean                   m_bNwAccessEnabled;

protected int                       m_containerState;
/**
 * Counts the element init notifications still expected while the container is in INIT_ELEMS.
 */
protected int                       m_pendingInitNotifications = 0;
   
/**
 * The state runs GET_AGG_ELEMS, GET_STD_ELEMS, INIT_ELEMS, then whatever getFactoryState()
 * returns. State 1 is the only one in which lookups answer, and 5 is set when the element factory
 * cannot be created.
 */
static final int                    GET_AGG_ELEMS  = 100;
static final int                    GET_STD_ELEMS  = 101;
static final int                    INIT_ELEMS = 102;

/** These variables are used to hold the model element
  * ambiguity maps. Those represent the model as seen
  * by the system.
  */
NMElemInterfaceMap                  m_aggElementIfMap;
NMElemInterfaceMap                  m_stdElementIfMap;

Vector                              m_aggElements;
Vector                              m_stdElements;

final static boolean m_displayDiags = false;

/**
 * getElementBaseDir method.
 * This method allows the caller to get
 * which base directory the elements of a given type are in.
 * @param elemType Element type to get the base directory name of.
 */

public String getElementBaseDir(String elemType)
{

String baseDir = null;

// Returns null in any other state. The first context that contains elemType wins. Hashtable gives
// its keys in no fixed order, so with overlapping contexts any one of the matches may be chosen.
if ( m_containerState == MODEL_READY ) {
  Hashtable dirInfo = m_stdElementFactory.getElementBaseDirInfo();
  Enumeration keys = dirInfo.keys();
  while (keys.hasMoreElements()) {
    NMContext context = (NMContext) keys.nextElement();
    //Do they match ?
    if (context.contains(elemType)) {
      baseDir = (String) dirInfo.get(context);
      break;
    }
  }
}

  return baseDir;
}

/**
 * getInterface method.
 * This method retrieves the NMInterface tied to the specific
 * interface and element key specified. Default elements are
 * returned too.
 * @param elemKey came name unique key of the element
 * @param intName name of the interface
 */
public NMInterface getInterface(String elemKey, String intName ) {

return getInterface(elemKey,intName,true);

}
/**
 * getInterface method.
 * This method retrieves the NMInterface tied to the specific
 * interface and element key specified.
 * @param elemKey came name unique key of the element
 * @param intName name of the interface
 * @param allowAgg if false, default elements are not returned.
 */
public NMInterface getInterface(String elemKey, String intName,
                                boolean allowAgg) {

NMAggregateElement aggElem = null;
NMElement stdElem = null;
NMInterface retVal = null;

if ( m_containerState != MODEL_READY )
    return null;

// Try to get the aggregated element built out of the node first
aggElem = (NMAggregateElement) m_aggElementIfMap.getElement(
                                        elemKey,intName);

// An aggregate element shadows a standard one for the same key and interface. An aggregate with no
// sub-elements gives null and does not fall back to the standard map.
if (aggElem != null) {
    // clients not supposed to know all the details of an
    // aggregate element, so if the aggregation is a zero
    // aggregation (0 sub-elements), then don't return the
    // object.
    if (aggElem.hasSubElements())
        retVal = aggElem;
}
else {
    stdElem = m_stdElementIfMap.getElement(elemKey,intName);
    if (stdElem != null)
        retVal = (NMInterface)stdElem;
}
// if retVal is a default and the parameter indicates that
// we should not allow that
if (!allowAgg && retVal != null && retVal.isDefault())
	retVal = null;

return retVal;
}
    
/**
 * getStdElementMap method.
 * This method just returns the m_stdElementIfMap;
 */
public NMElemInterfaceMap getStdElementMap()
{
   return m_stdElementIfMap;
}

/**
 * changeState method.
 * This method just changes the container state and takes an action
 */

protected void changeState(int newState, boolean notify)
{
// The state is set before the callback, so modelReady sees the new value.
m_containerState = newState;
if (notify)
   m_modelCB.modelReady(this,m_containerState);
}

/**
 * Constructor for the NMContainer class.
 *
 * @param dbIf database interface object
 * @param nInfo    node object to associate the container with
 * @param nwAccess if true use networkaccess in the elements
 * @param cb       callback interface of container owner
 * 
 */

public NMContainer(DBDatabaseAccessInterface dbIf, DRNodeInfo nInfo,
                     boolean nwAccess,
                     NMModelCBInterface cb)
{
super(dbIf, nInfo, cb);
m_bNwAccessEnabled = nwAccess;

   changeState( GET_AGG_ELEMS, false);

   // First create the NMElementFactory for the standard elements

   try {

      m_stdElementFactory = new NMElementFactory();
      m_stdElementFactory.addObserver(this);

   }
   catch (FileNotFoundException e) { 
      // With state 5 the maps and vectors stay null, and getInterface and getElementBaseDir return
      // null.
      changeState(ERR_LOADING_CLASS,true);
   }
   catch (IOException e) {
      changeState(ERR_LOADING_CLASS,true);
   }
   catch (NMInvSyntaxException e) {
      changeState(ERR_LOADING_CLASS,true);
   }

   if (m_containerState != ERR_LOADING_CLASS ) {

       // Else we have something
   
       m_aggElementIfMap          = new NMElemInterfaceMap();
       m_stdElementIfMap          = new NMElemInterfaceMap();

       m_aggElements              = new Vector();
       m_stdElements              = new Vector();

       // Only the aggregate factory is started here. update() starts the standard factory once the
       // aggregate factory reports its end with a null argument.
       m_aggElementFactory        = new NMAggregateElementFactory();
       m_aggElementFactory.addObserver(this);
  
       // The standard elements are requested only after the
       // Aggregate factory is done
   
       m_aggElementFactory.getElements(dbIf, nInfo,m_bNwAccessEnabled);

   }

}

/**
 * cancelAll method.
 * This method cancels all activity in the container.
 */

public   void cancelAll(NMElementEventInterface eventHandler) {


Vector aggElems = new Vector();

// Nothing was created when the element factory could not be made
if (m_stdElements == null)
    return;

// For each standard element, the aggregate elements that provide any of its interfaces are
// cancelled. If there are none, the element itself is cancelled. The contains checks make sure
// each element is cancelled only once.
for (int i=0; i<m_stdElements.size(); i++) {
    NMElement elem = (NMElement) m_stdElements.elementAt(i);
    Vector intNames = new Vector();
    boolean foundAgg = false;
    if (NMElemInterfaceMap.getInterfaceNames(elem,intNames)) {

        for (int j=0; j<intNames.size(); j++) {

            String intName = (String) intNames.elementAt(j);
            NMElement elemAgg =
                         m_aggElementIfMap.getElement(intName,null);

            if (elemAgg != null) {
               // Cancel the aggregate element providing this interface
               if (!aggElems.contains(elemAgg))
                   aggElems.addElement(elemAgg);
               foundAgg = true;
            }
        }
        if (!foundAgg) {
          if (!aggElems.contains(elem))
             aggElems.addElement(elem);
        }
    }
}


// Now cancel all elements in the vector aggElems
for (int i=0; i<aggElems.size(); i++) {
    ((NMInterface)aggElems.elementAt(i)).cancel(eventHandler);
}

}


/**
 * update method.
 * This method is implemented
 * from the Observer interface. It is called when some event occurs that
 * generates a notification to the container object.
 * @param o  observee that generated the event.
 * @param arg pointer to information the observer needs
 */

@SuppressWarnings("unchecked")
public void update(Observable o, Object arg) {

// arg is a Vector of newly made elements, or null to mark the end of a factory's delivery. In
// INIT_ELEMS it is not read; every call counts as one finished init.
Vector aggElemFactory  = (Vector) arg;

NMElement elem          = null;

switch ( m_containerState ) {

  case MODEL_READY:

    // Elements delivered after the container is ready still go into the standard map.
    if (arg != null) {
        for (int i=0;i<aggElemFactory.size();i++) {
            elem = (NMElement) aggElemFactory.elementAt(i);
            elem.setParentContainer(this);
            m_stdElementIfMap.addElement(elem);
            m_stdElements.addElement(elem);
        }
    }
    break;

  case GET_AGG_ELEMS:

    if (arg != null) {
        for (int i=0;i<aggElemFactory.size();i++) {
            elem = (NMElement) aggElemFactory.elementAt(i);
            elem.setParentContainer(this);
            m_aggElementIfMap.addElement(elem);
            m_aggElements.addElement(elem);
        }
    } else { 
        changeState(GET_STD_ELEMS,false);
        // We now are ready to call on the standard elements
        m_stdElementFactory.getElements(m_db, m_nodeInfo,m_bNwAccessEnabled);
    }
    break;

  case GET_STD_ELEMS:

    if (arg != null) {
        for (int i=0;i<aggElemFactory.size();i++) {
            elem = (NMElement) aggElemFactory.elementAt(i);
            elem.setParentContainer(this);
            m_stdElementIfMap.addElement(elem);
            m_stdElements.addElement(elem);
        }
    } else { 

        // All the standard elements have been received
        m_pendingInitNotifications =
            m_aggElements.size() + m_stdElements.size();

        // Notify each of the elements that they should
        // initialize themselves
        changeState(INIT_ELEMS, false);

        // First go thru the aggregate elements
        for(int i=0; i<m_aggElements.size(); i++) {
            elem = (NMElement) m_aggElements.elementAt(i);
            // The container becomes the observer before init(), so the element's init notification
            // reaches update().
            elem.addObserver(this);
            elem.init(m_nodeInfo);

        }


        // Next go thru the standard elements
        for(int i=0; i<m_stdElements.size(); i++) {
            elem          = (NMElement) m_stdElements.elementAt(i);
            elem.addObserver(this);
            elem.init(m_nodeInfo);
        }

        // The next method call we should receive will be
        // a notification that the elements have been initialized,
        // unless there were no elements to initialize at all
        if (m_aggElements.size() + m_stdElements.size() == 0) {
            changeState(m_stdElementFactory.getFactoryState(),true);
        }
        
    }

    break;

  case INIT_ELEMS:

    // Decrement the count of the pending notifications
    // that should be received for notification that the
    // elements have been initialized
    m_pendingInitNotifications--;
    
    // The final state comes from the standard factory's own state and is reported to the owner.
    if (m_pendingInitNotifications == 0) {
        // All the elements have been initialized
        changeState(m_stdElementFactory.getFactoryState(),true);
    }

    break;

  default:
    break;
}

}


}
