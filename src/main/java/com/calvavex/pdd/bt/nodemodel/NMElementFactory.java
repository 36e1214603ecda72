package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.command.CMEvent;
import com.calvavex.pdd.util.command.CMEventInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * The sole representative of the other subfactories residing in the nodemodel directory--users must use this class in order to
 * instantiate the proper factory for a particular node. Users of this factory will not know the difference between this class and a
 * particular implementation because a collection of Java interfaces are returned by this class.
 */
public class NMElementFactory extends NMAbstractElementFactory implements Observer, CMEventInterface, NWSnmpEventInterface {

    /**
     * Looked up by class name in the constructor and used only when getElements is called with
     * network access enabled, to send the sysObjectID GET.
     */
    protected NWNetworkAccessInterface m_networkIf;

    /**
     * The MIB list name used both to build requests and to turn a numeric sysOID into a MIB node
     * name; the constructor sets it to "default".
     */
    protected String m_mibName;

    // Queue on which callbacks to this factory are delivered.
    protected CMCommandQueue m_cbQueue;

    protected DBDatabaseAccessInterface m_db;

    // Temp var to retrieve the DRNodeInfo for this node.
    protected DRNodeInfo m_currNodeInfo;

    /**
     * Copied from getElements and passed on unchanged to the sub-factory.
     */
    protected boolean m_bNwAccessEnabled;

    // Current sub-factory (a particular descendent of the Factory object)
    protected NMAbstractElementFactory m_currSubFactory;

    // Default implementations of objects offered by the factory.
    protected NMDefaultElementFactory m_defaultElemFactory;

    // Default elements and elements supplied for the node.
    protected Vector m_defElements;

    /**
     * informClient appends the missing defaults to this same vector, so the client receives the
     * node's own elements first, followed by any defaults that fill gaps.
     */
    protected Vector m_nodeElements;

    // Strings used to instantialize NMAbstractFactory
    static final String FACTORY_DIRNAME = "NMElementFactory";

    static final String FACTORY_INVFILE = "NMElementFactory.fiv";

    static final String FIV_EXT = ".fiv";

    // States specific to this object.
    static final int GET_NODE_ELEMS = 100;

    /**
     * 100 and 101 stay apart from the codes 2 to 5 that getSubFactory stores on failure. update
     * ignores element notifications while the state holds one of those codes.
     */
    static final int GET_DEF_ELEMS = 101;

    /**
     * Requested in getElements at scope 0, index "0", and read back at the same scope and index in
     * initialGetCallBack.
     */
    static final String FACTORY_ATTR = "sysObjectID";

    static final boolean m_displayDiags = false;

    /**
     * Example: the node elements provide interface A, and a default element provides A and B. B is
     * missing, so that default element is appended. A default that provides only A is not
     * appended. With no node elements, every default that has at least one qualifying interface is
     * appended.
     */
    private void informClient() {
        // The algorithm:
        // 1) Walks the set of node elements and calculates the set of all interface
        // names supported by this set.
        // 2) Next, it walks the set of default elements and determines which interfaces still
        // have NOT been satisfied for this node. If any such interface is NOT found,
        // adds the default element once to the node elements.

        Vector currInterfaces = new Vector();
        // Walk list of node elements and add the names of the interfaces
        // into currInterfaces.
        for (int i = 0; i < m_nodeElements.size(); i++) {
            // Only interfaces that directly extend NMInterface are collected, so node elements
            // offering none of them leave every default interface unsatisfied.
            getInterfaceNames((NMElement) m_nodeElements.elementAt(i), currInterfaces);
        }

        // Now, walk the default elements and check the interfaces supported
        // by tuple. If a default interface of the tuple does not exist,
        // add it in.
        for (int i = 0; i < m_defElements.size(); i++) {
            NMElement elem = (NMElement) m_defElements.elementAt(i);

            // Retrieve the interfaces of defElem.
            Vector intfs = new Vector();
            getInterfaceNames(elem, intfs);

            // For every interface in intfs, see if it exists in currInterfaces
            for (int index2 = 0; index2 < intfs.size(); index2++) {
                // A default element is appended as soon as any one of its interfaces is missing,
                // even if its others are already covered.
                if (currInterfaces.contains(intfs.elementAt(index2)) == false) {
                    m_nodeElements.addElement(elem);
                    break;
                }
            }
        }

        // Finally, we're finished processing and node elements. This should tell us
        // that the default elements were added as well. Notify the client
        invokeDefNotificationProtocol(m_nodeElements);
    }

    /**
     * Constructor for the NMElementFactory which constructs the top-level element factory.
     * 
     * @throws FileNotFoundException
     *             if the inventory file used to instantiate this object's superclass cannot be found (raised by superclass).
     * @throws IOException
     *             if an I/O error occurs attempting to parse the inventory file.
     * @throws NMInvSyntaxException
     *             if a syntax error occurred while parsing the file.
     */
    public NMElementFactory() throws FileNotFoundException, IOException, NMInvSyntaxException {
        // Calls the super class with the directory name and inventory file of the top-level factory.
        super(FACTORY_DIRNAME, FACTORY_INVFILE, FIV_EXT);
        // Set the state to get default objects.
        m_factoryState = GET_DEF_ELEMS;
        // Allocate vectors to hold the default and arrays of elements.
        m_defElements = new Vector();
        // Both vectors and the GET_DEF_ELEMS state must exist before the default factory is asked
        // for elements, because its notifications go through update, which stores them as defaults
        // only in that state.
        m_nodeElements = new Vector();
        // Create an instance of the default factory and retrieve the
        // elements it provides.
        m_defaultElemFactory = new NMDefaultElementFactory();
        // Register before requesting, so that no notification from the default factory is missed.
        m_defaultElemFactory.addObserver(this);
        // Defaults need no node, database or network, so null and false are passed.
        m_defaultElemFactory.getElements(null, null, false);
        m_cbQueue = CRController.getController().getSystemQueue();

        m_networkIf = (NWNetworkAccessInterface) CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);

        // Must be set before any request is built or any sysOID is translated.
        m_mibName = "default";

    }// end NMElementFactory constructor

    /**
     * 
     * Process the SysOID and find the factory.
     */
    private void getSubFactory(String sysOID) {
        // On success, the sub-factory reports through update. Every failure path leaves
        // m_currSubFactory null and calls informClient at once, so the client receives only
        // defaults. The failure code is left in m_factoryState: 2 for no sysOID, 3 for a sysOID
        // that differs from the node's, 4 for no inventory entry, 5 for a class that cannot be
        // loaded or created.
        Object object = null;
        Object newFactory = null;
        String fivValue = null;

        if (sysOID != null && sysOID.length() > 0) {
            // On the network path, this compares the value the device reported with the one stored
            // for the node. handleCommand passes the stored value itself, so the comparison always
            // passes there.
            if (sysOID.equals(m_currNodeInfo.getMgmtInfo().getSysOid())) {
                NWObjectID objectID = new NWObjectID(sysOID);
                String[] mib = { m_mibName };

                // When the "default" MIB list knows the OID, the inventory lookup uses the MIB
                // node name. Otherwise the numeric OID string is used as the key.
                String mibNodeName = objectID.getMibNodeName(NWRequest.createMibList(mib));
                if (mibNodeName != null) {
                    sysOID = mibNodeName;
                }
                // Get the fiv value corresponding to the current sysOID.
                fivValue = m_invFile.getInventoryValue(sysOID);
                if (fivValue == null) {
                    // The desired element could not be found in the inventory file.
                    m_factoryState = NMModel.ERR_NOT_SUPPORTED;
                } else {
                    // Attempt to load in the class object associated with the given fiv value.
                    try {
                        // The inventory value must be a fully qualified class name with a public
                        // no-argument constructor, since newInstance is used.
                        Class factoryClass = Class.forName(fivValue);
                        // Attempt to create a new instance of the class object retrieved.
                        try {
                            newFactory = factoryClass.newInstance();
                        } catch (Exception inst_exc) {
                            // Could not instantiate the class; however, it was located.
                            m_factoryState = NMModel.ERR_LOADING_CLASS;
                        }
                    } catch (ClassNotFoundException class_exc) {
                        // Couldn't find the class for the element retrieved from the
                        // inventory file.
                        m_factoryState = NMModel.ERR_LOADING_CLASS;
                    }
                }
            } else {
                // The reported sysOID does not match the node's sysOID.
                m_factoryState = NMModel.ERR_INVALID_NODE_INFO;
            }
        } else {
            // No sysOID was available.
            m_factoryState = 2;
        }

        try {
            // When an earlier step failed, newFactory is null, the cast yields null, and the code
            // below takes the informClient branch.
            m_currSubFactory = (NMAbstractElementFactory) newFactory;
        } catch (ClassCastException cce) {
            // Unable to cast the newly created class to an NMAbstractFactory instance
            m_factoryState = NMModel.ERR_LOADING_CLASS;
        }

        // If a proper factory was retrieved, then the sub-factory
        // should return the necessary interfaces for the node.
        if (m_currSubFactory != null) {
            // Register with the subfactory;
            m_currSubFactory.addObserver(this);
            // Precondition: the default factory must already have sent its final null
            // notification. Otherwise the state is still GET_DEF_ELEMS, and these elements would
            // be stored as defaults.
            m_currSubFactory.getElements(m_db, m_currNodeInfo, m_bNwAccessEnabled);

        } else {
            // An error occurred--we now must notify the client
            // that an error occurred (by calling the notification
            // protocol) with NO interfaces.
            informClient();
        }
    }

    /**
     * The entry point of NMElementFactory. From here, it should attempt to instantiate a top-level element factory associated with the system object
     * id. Once this factory has been instantiated, the responsibility of validating, instantiating, and adding in defaults to nodes resides with the
     * factory returned.
     * 
     * @param db
     *            the database instance passed on to the sub-factory.
     * @param nodeInfo
     *            the node information data--this is used to allow the sub-factory to access information pertaining the node.
     * @param bNwAccessEnabled
     *            boolean value indicating whether SNMP is enabled.
     */

    public void getElements(DBDatabaseAccessInterface db, DRNodeInfo nodeInfo, boolean bNwAccessEnabled) {
        // The fields must be set before the request is built, because createRequest and both
        // callback paths read m_currNodeInfo.
        m_db = db;
        m_currNodeInfo = nodeInfo;
        m_bNwAccessEnabled = bNwAccessEnabled;
        if (m_bNwAccessEnabled == true) {
            NWRequest request = createRequest();
            request.addAttribute(FACTORY_ATTR, 0, "0", null, 0);
            // The reply is delivered on m_cbQueue and reaches handleSnmpEvent, then
            // initialGetCallBack.
            m_networkIf.get(null, this, m_cbQueue, request, null);
        } else {
            // Without network access, the lookup is still deferred to the callback queue.
            // handleCommand then uses the sysOID already stored in the node info.
            new CMEvent(this, m_cbQueue).execute();
        }

    }

    /**
     * Walks from the object up into the superclasses and returns a list of supported interfaces.
     * 
     * @param targetObj
     *            the component for which to retrieve a list of supported interfaces.
     * @param elemNames
     *            the vector into which the list of interfaces supported by this object are stored. Upon completion of this call, the vector will
     *            contain n Strings (where n is the number of interfaces supported by this object).
     * @return true if at least one interface was located that extends from specialized NMInterfaces (ie, not the top-level NMInterface itself);
     *         otherwise, false is returned.
     */
    private boolean getInterfaceNames(Object targetObj, Vector elemNames) {
        // Traverse the class hierarchy of the element grabbing only interfaces.
        // Valid interfaces are any defined in the NMInterface inheritance
        // tree (ie, an interface should implement NMInterface).
        boolean bIntf = false;

        // Example: a class implementing X, where X extends NMInterface, records "X". An interface
        // Y extending X is not recorded, since its direct parent is X. NMInterface itself is never
        // recorded. A name declared at two levels of the class chain is added twice.
        Class currClass = targetObj.getClass();

        while (currClass != null) {
            // Retrieve a list of all the implemented interfaces for this class.
            Class currItfs[] = currClass.getInterfaces();
            if ((currItfs != null) && (currItfs.length > 0)) {
                // Determine if the interface extends from NMInterface. If one doesn't,
                // don't even bother returning a record of this interface.
                for (int i = 0; i < currItfs.length; i++) {
                    Class currItf = currItfs[i];
                    Class nextItfs[] = currItf.getInterfaces();

                    // Test nextItfs to determine if it contains an NMInterface. If
                    // it does, then an interface should be returned.
                    boolean bValid = false;
                    for (int j = 0; j < nextItfs.length; j++) {
                        // Matched by fully qualified name, so moving or renaming NMInterface stops
                        // every match.
                        if (nextItfs[j].getName().equals("com.calvavex.pdd.bt.nodemodel.NMInterface") == true) {
                            bValid = true;
                            break;
                        }
                    }

                    if (bValid == true) {
                        bIntf = true;
                        elemNames.addElement(currItfs[i].getName());
                    }
                }
            }
            currClass = currClass.getSuperclass();
        }

        return bIntf;
    }

    public void initialGetCallBack(com.calvavex.pdd.bt.network.NWRequest request, java.lang.Object context) {
        NWValueInfo value = new NWValueInfo();
        // Read the sysObjectID value returned by the GET request.
        request.getValue(FACTORY_ATTR, 0, "0", value);
        String sysOID = null;

        if (value.getRawValue() != null) {
            // With no raw value, sysOID stays null and getSubFactory records state 2.
            sysOID = value.getRawValue().toString();
        }

        getSubFactory(sysOID);
    }

    public com.calvavex.pdd.bt.network.NWRequest createRequest() {
        // Depends on m_currNodeInfo having been set by getElements.
        return new NWRequest(m_mibName, m_currNodeInfo);
    }

    /**
     * Observer which allows the NMElementFactory to be notified when the sub-factory has completed processing.
     * <p>
     * 
     * When a notification is received, it will proceed to walk the default interfaces and determine if any interfaces must be added into the set of
     * node-elements. To do this, it can walk the set of node elements to determine if all its interfaces can be resolved, and then does the
     * complement for the default elements.
     * <p>
     * 
     * @param o
     *            the factory object generating notification.
     * @param elems
     *            a Vector of elements returned by the factory, or null once the factory has finished.
     */
    public void update(Observable o, Object elems) {
        // elems must be null or a Vector; anything else throws ClassCastException here.
        Vector elements = (Vector) elems;

        // Attach all returned directory information down to the current one
        // for use during interface resolution within the model tested.
        if (elems == null) {
            // An event can occur when elements is null--if this is the case, we should
            // still retrieve the directory information already generated and place it into
            // the global variables for use later.
            Hashtable dirInfo = ((NMAbstractElementFactory) o).getElementBaseDirInfo();
            Enumeration dirInfoKeys = dirInfo.keys();
            while (dirInfoKeys.hasMoreElements() == true) {
                NMContext key = (NMContext) dirInfoKeys.nextElement();
                m_elementBaseDirInfo.put(key, dirInfo.get(key));
            }
        }

        switch (m_factoryState) {
        case GET_DEF_ELEMS:
            // If elems is null, we have reached the completion of
            // generating default interfaces. Otherwise, add in the
            // elements returned to the default list.
            if (elements == null) {
                // Default element processing has finished.
                m_factoryState = GET_NODE_ELEMS;
            } else {
                for (int i = 0; i < elements.size(); i++) {
                    m_defElements.addElement(elements.elementAt(i));

                }
            }
            break;
        case GET_NODE_ELEMS:
            // If elems is null, the sub-factory has returned all the
            // elements it can. At this point, we must query all the
            // elements returned and determine which of the default
            // elements must be added in.
            if (elements == null) {
                // Retrieve the return state of the factory.
                m_factoryState = m_currSubFactory.getFactoryState();
                // Add in the defaults for the interfaces the node doesn't include.
                informClient();
            } else {
                for (int i = 0; i < elements.size(); i++) {
                    m_nodeElements.addElement(elements.elementAt(i));

                }
            }
            break;
        }
    }// end Update

    /**
     * Handles a request from the component queue (as specified during the getElements call) when network access is disabled, looking up the
     * sub-factory from the sysOID stored in the node information.
     * 
     * @see com.calvavex.pdd.util.command.CMEventInterface
     */
    public void handleCommand(com.calvavex.pdd.util.command.CMEvent evt) {
        // Requires the node info set by getElements to have non-null management info.
        getSubFactory(m_currNodeInfo.getMgmtInfo().getSysOid());
    }

    public void handleSnmpEvent(NWSnmpEvent event) {
        initialGetCallBack(event.getRequest(), null);
    }

    /**
     * Main for unit-testing, with respect to making sure the element factory will retrieve the correct NMBaseElement instances supporting the class's
     * functionality.
     * 
     * @param args
     *            arguments for this method.
     */

    public static void main(String args[]) {

        try {
            NMElementFactory fac = new NMElementFactory();
            DRNodeInfo tempNodeInfo = new DRNodeInfo();
            Vector addresses = new Vector();
            DRIpAddressInfo info = new DRIpAddressInfo();
            DRIpAddress ip = new DRIpAddress();
            ip.setValue(args.length > 0 ? args[0] : "203.0.113.10");
            info.setIpAddress(ip);
            addresses.addElement(info);
            tempNodeInfo.setIpAddresses(addresses);
            DRMgmtInfo mgmtInfo = new DRMgmtInfo();
            mgmtInfo.setSnmpRead("public");
            tempNodeInfo.setMgmtInfo(mgmtInfo);

            // The network request completes asynchronously after this call returns. Exceptions
            // from construction or setup are discarded.
            fac.getElements(null, tempNodeInfo, true);
        } catch (java.lang.Exception generic) {
        }
    }// end main
}
