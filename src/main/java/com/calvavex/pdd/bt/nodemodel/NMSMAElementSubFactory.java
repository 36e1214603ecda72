package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.command.CMEvent;
import com.calvavex.pdd.util.command.CMEventInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Loads the elements for each stack unit type on a node. The types come from the units stored in
 * the database, or else from an SNMP query of stackUnitType.
 */
public class NMSMAElementSubFactory extends NMAbstractElementFactory implements CMEventInterface, NWSnmpEventInterface {
    protected NWNetworkAccessInterface    m_networkIf;
    protected String                      m_mibName;
    protected CMCommandQueue              m_cbQueue;
    protected DBDatabaseAccessInterface   m_db;
    protected DRNodeInfo                  m_currNodeInfo;
    private Vector m_elementList    = new Vector();
    private String m_currContext;
    final static String SUBFACTORY_DIRNAME      = "NMSMAElementSubFactory";
    final static String SUBFACTORY_INVFILE = "NMSMAElementSubFactory.fiv";
    final static String FIV_EXT            = ".fiv";
    final static String SUBFACTORY_ATTR    = "stackUnitType";

    public NMSMAElementSubFactory() throws FileNotFoundException, IOException, NMInvSyntaxException {
      super(SUBFACTORY_DIRNAME, SUBFACTORY_INVFILE, FIV_EXT);
      m_cbQueue = CRController.getController().getSystemQueue();
      m_networkIf = (NWNetworkAccessInterface)CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
      m_mibName   = "default";
    }

    /**
     * loadElements fills m_elementList with NMElements which it knows how to
     *               create.  It need not have anything to do with what is
     *               actually on the node or in the database.
     */
    private void loadElements(String stackUnitType){
      Vector modelCreatedObjects = processElementDir(stackUnitType, new NMContext(m_currContext));

      if (modelCreatedObjects != null) {
        for (int i = 0; i < modelCreatedObjects.size(); i++) {
          NMElement newElem = null;
          NMElement currElem = (NMElement)modelCreatedObjects.elementAt(i);

          // Elements equal to one already loaded are not added twice. The existing one gains the
          // new context and base directory instead, using only the first context item.
          for (int j = 0; j < m_elementList.size(); j++) {
            if (currElem.equals(m_elementList.elementAt(j))) {
               newElem = (NMElement)m_elementList.elementAt(j);
              // item has been referenced, exit loop, but keep reference
              break;
            }
          }
          if (newElem == null) {
            // No match, use current item
            m_elementList.addElement(currElem);
          } else {
            NMContext context = currElem.getContext();
            Enumeration e = context.getItems();
            if (e.hasMoreElements()) {
              newElem.addContext(context, currElem.getBaseDir((String)e.nextElement()));
            }
          }
        }
      }
    }

    /**
     * Passes null rather than an empty list when nothing was loaded.
     */
    private void notifyClient() {
      if (!m_elementList.isEmpty()) {
        invokeDefNotificationProtocol(m_elementList);
      } else {
        invokeDefNotificationProtocol(null);
      }
    }

    /**
     * queryNode true queries the node over SNMP. False reads the database on the callback queue,
     * so both ways answer asynchronously.
     */
    public void getElements(DBDatabaseAccessInterface db, DRNodeInfo nodeInfo, boolean queryNode) {
      m_db           = db;
      m_currNodeInfo = nodeInfo;
      m_elementList  = new Vector();
      if(queryNode) {
        NWRequest snmpRequest = createRequest();
        snmpRequest.addAttribute(SUBFACTORY_ATTR, -1, "0", null, 0);
        m_networkIf.get(null, this, m_cbQueue, snmpRequest, null);
      } else {
        new CMEvent(this, m_cbQueue).execute();   // handle event asynch
      }
    }

    public NWRequest createRequest() {
       NWRequest    requestToDo;
       requestToDo = new NWRequest(m_mibName, m_currNodeInfo);
       return (requestToDo);
    }

    public void handleSnmpEvent(NWSnmpEvent nwEvent) {
      getStackUnitTypeCallBack(nwEvent.getRequest(), null);
    }

    public void handleCommand(CMEvent cmd) {
      getStackUnitTypesFromDb();
    }

    /**
     * getStackUnitTypesFromDb is called by handleCommand to look up the units
     * of the current node in the database.  Units whose sizing data names the
     * same file share one context and their elements are loaded together.
     * If no units are found, the node is queried over SNMP instead.
     */
    private void getStackUnitTypesFromDb() {
      boolean found = false;

      if (m_db != null) {
        Vector unitIDs = m_db.getUnitsOnNode((DRNodeID)m_currNodeInfo.getId());

        if (unitIDs != null) {
          // Each pass takes the first unit and removes every other unit naming the same file. Each
          // distinct file is then loaded once, and the vector from the database is emptied on the
          // way.
          while (unitIDs.size() > 0) {
            found = true;

            DRUnitInfo unit = m_db.getUnit((DRUnitID)unitIDs.elementAt(0));
            String sizingW = unit.getSizingData();

            // since the file name is kept in the sizing field, interpret it.
            String sizingData = sizingW.substring(0, sizingW.lastIndexOf("$"));
            String fileName = sizingData.substring(sizingData.lastIndexOf('/') + 1);

            m_currContext = unit.getIndex();
            unitIDs.removeElementAt(0);

            // now find the others that match
            for (int j = 0; j < unitIDs.size(); j++) {
              unit  = m_db.getUnit((DRUnitID)unitIDs.elementAt(j));
              String sizingW1 = unit.getSizingData();
              String sizingData1 = sizingW1.substring(0, sizingW1.lastIndexOf("$"));
              String fileName1 = sizingData1.substring(sizingData1.lastIndexOf('/') + 1);
              if (fileName1.equals(fileName)) {
                // if filename matches, add context and remove from vector
                m_currContext += ("," + unit.getIndex());
                unitIDs.removeElementAt(j);
                // Stays on the same position, since removal shifts the next unit into it.
                j--;
              }
            }
            loadElements(fileName);
          }
        }
      }
      // No database or no units on the node leads to an SNMP query instead.
      if (!found) {
        getElements(m_db,m_currNodeInfo, true);
      } else {
        notifyClient();
      }
    }

    /**
     * setElemContext: Used to set the context of the element that is going to be returned
     *                 after the element factory has completed its process.
     */
    protected void setElemContext(NMElement elem, String index) {
       // Uses the context of the type being loaded, so it is only valid during loadElements.
       elem.setContext(new NMContext(m_currContext), index);
    }

    public void getStackUnitTypeCallBack(NWRequest nwRequest, Object targetData) {
        NWValueInfo currValueInfo;
        String currFileName;

        currValueInfo = new NWValueInfo();
        String indexString = "";
        if (!nwRequest.getRequestIsInError() ) {
            // Every usable value is mapped to a file name. The later values with the same file are
            // folded into one context and loaded together.
            while (nwRequest.nextGoodValue(SUBFACTORY_ATTR, 0, "", currValueInfo)) {
                // grab the first snmp value that is usable
                currFileName = m_invFile.getInventoryValue(currValueInfo.getValue());
                // set stub indicating resolved.
                indexString = currValueInfo.getIndex();
                nwRequest.setResult(SUBFACTORY_ATTR, 0, -2, indexString);
                if (currFileName != null) {
                  m_currContext = indexString;
                  while(nwRequest.nextGoodValue(SUBFACTORY_ATTR, 0, indexString, currValueInfo)) {
                    indexString = currValueInfo.getIndex();
                    if (currFileName.equals(m_invFile.getInventoryValue(currValueInfo.getValue()))) {
                      // append a context for which multiple info may reside
                      m_currContext += ("," + indexString);
                      nwRequest.setResult(SUBFACTORY_ATTR, 0, -2, indexString);
                    }
                  }
                  loadElements(currFileName);
                } else {
                   // An unmapped type sets state 4, but the remaining values are still handled.
                   m_factoryState = NMModel.ERR_NOT_SUPPORTED;
                }
            }
        } else {
           m_factoryState = 2;
         }
         // The client is told exactly once, also after an error.
         notifyClient();
    }
}
