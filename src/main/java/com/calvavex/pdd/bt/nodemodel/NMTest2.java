/*
 * Runs a manual, callback-driven test of the node model against one device given by address and
 * SNMP communities. The constructor queues a RunTest command that starts the controller, opens the
 * database and stores a node record. A chain of asynchronous steps then follows, each reply
 * arriving on the controller's system queue: device details over SNMP, then the node model and its
 * sizing queries, port connection details, remote polling and finally MACs on ports. Every step
 * shares m_db and m_nodeInfo; m_nodeModel is set only by a successful node-model reply, and all
 * later steps need it.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRMacAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;
import com.calvavex.pdd.util.datarep.DRSubnetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;
import com.calvavex.pdd.util.datarep.DRUiMapItem;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Vector;

public class NMTest2 implements NWSnmpEventInterface,
	     NMNodeModelFactoryEventInterface, NMStage1TopologyEventInterface,
	     NMStage2TopologyEventInterface, NMRemotePollEventInterface {

    /* ********************************************* */
    /* Constants.                                    */
    /* ********************************************* */
    static final int MADE_UP_ID = 0;
    /**
     * Name of the database that initialise opens, or creates if opening fails.
     */
    static final String DUMMY_DATABASE = "sizing.db";
    static final String TABLE_INDEX = "0";
    static final String DEVICE_INDEX = "0";
    /**
     * The SYS_OID and SYS_DESCR attribute names are requested with DEVICE_INDEX in
     * getDeviceDetails and read back with TABLE_INDEX in handleSnmpEvent.
     */
    static final String SYS_OID = "sysObjectID";
    static final String SYS_DESCR = "sysDescr";

    private String m_address;
    private String m_readCommunity;
    private String m_writeCommunity;

   /**
    * These fields stay unset until initialise runs, and the callbacks below all rely on them.
    */
   private CRController m_cr;
   private CMCommandQueue m_queue;
   private CMCommandQueue m_systemQueue;
   private CFComponentFactory m_cf;
   private NWNetworkAccessInterface m_nw;
   private DBDatabaseAccessInterface m_db;
   private DRNodeInfo m_nodeInfo;
   /**
    * Stays null until handleGetNodeModelEvent gets model state 1, so every later test step runs
    * only after that.
    */
   private NMModel m_nodeModel;


    /**
     * Builds a sorted list of five fixed MAC addresses and asks the model's stage-2 topology
     * interface which of them are seen on each given port; the answer comes back through
     * handleGetMacsOnPortsEvent.
     */
    private void testGetMacsOnPorts(DRPortInfo[] portList) {
	DRSortedList macList = new DRSortedList();
	DRMacAddress mac1 = new DRMacAddress();
	DRMacAddress mac2 = new DRMacAddress();
	DRMacAddress mac3 = new DRMacAddress();
	DRMacAddress mac4 = new DRMacAddress();
	DRMacAddress mac5 = new DRMacAddress();
	mac1.setValue("08-00-02-23-c7-aa");
	mac2.setValue("08-00-4e-10-c2-c8");
	mac3.setValue("08-00-4e-10-e4-ae");
	mac4.setValue("00-20-8a-01-c2-c3");
	mac5.setValue("08-00-8f-13-a1-71");
	macList.addElement(mac1);
	macList.addElement(mac2);
	macList.addElement(mac3);
	macList.addElement(mac4);
	macList.addElement(mac5);

        ((NMStage2TopologyInterface)(m_nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface", "*")))
	    .getMACsOnPorts(portList, macList, this, null, m_systemQueue);
    }

    /**
     * Wraps runTest as a command, so the whole test is driven through m_queue once the constructor
     * calls execute.
     */
    class RunTest extends CMCommand {

        public RunTest(CMCommandQueue q) {
           super(q);
        }

         public void runCommand() {
            runTest();
        }
    }

    /**
     * initialise has to come first, because startTesting uses m_db and m_systemQueue.
     */
    void runTest () {
       initialise();
       startTesting();
    }

    private void startTesting() {
       // Loads the node stored under MADE_UP_ID; if none is stored, it starts from an empty
       // DRNodeInfo.
       DRNodeID nodeId = new DRNodeID(MADE_UP_ID);
       m_nodeInfo = (DRNodeInfo) m_db.getMapItem(nodeId);
       if (m_nodeInfo == null) { m_nodeInfo = new DRNodeInfo(); }

       // The node is rebuilt only when the stored name differs from the address given, so a rerun
       // against the same address keeps the stored details.
       if (!m_address.equals(m_nodeInfo.getName())) {
	  m_nodeInfo.setName(m_address);
	  m_nodeInfo.setUiData(new DRUiMapItem());
          m_nodeInfo.setUiMapItems(new Vector<>());
          m_nodeInfo.setUnits(new Vector<>());
          DRMacAddress mac = new DRMacAddress();
	  mac.setValue("08-00-00-00-00-00");
	  DRMacAddressInfo macInfo = new DRMacAddressInfo();
	  macInfo.setMacAddress(mac);
          Vector<DRMacAddressInfo> macs = new Vector<>();
          macs.addElement(macInfo);
          m_nodeInfo.setMacAddresses(macs);
	  Vector<DRIpAddressInfo> ipInfos = new Vector<>();
	  DRIpAddressInfo ipInfo = new DRIpAddressInfo();
	  DRIpAddress ip = new DRIpAddress(); ip.setValue(m_address);
	  ipInfo.setIpAddress(ip);
	  DRIpAddress mask = new DRIpAddress();
	  mask.setValue("255.255.255.0");
	  ipInfo.setRouterNetMask(mask);
	  ipInfo.setDeviceNetMask(mask);
	  ipInfo.setDnsName("fred");
	  ipInfos.addElement(ipInfo);
	  m_nodeInfo.setIpAddresses(ipInfos);
          DRMgmtInfo mgmtInfo = new DRMgmtInfo();
	  mgmtInfo.setSnmpRead(m_readCommunity);
	  mgmtInfo.setSnmpWrite(m_writeCommunity);
          mgmtInfo.setSnmpTimeout(3000);
          mgmtInfo.setSnmpRetries(3);
	  mgmtInfo.setHttpUser("security");
	  mgmtInfo.setHttpPassword("security");
          mgmtInfo.setHttpTimeout(30000);
          mgmtInfo.setHttpRetries(3);
          mgmtInfo.setSysName("sysName");
          m_nodeInfo.setMgmtInfo(mgmtInfo);
	  // Units already stored for the node are deleted; a null result means there are none to
	  // delete.
	  Vector unitIds = m_db.getUnitsOnNode(nodeId);
	  if (unitIds != null) {
	     for (int i = 0; i < unitIds.size(); i++) {
		DRUnitID unitId = (DRUnitID) unitIds.elementAt(i);
		m_db.deleteUnit(unitId);
	     }
	  }
       }
       // An existing record is overwritten; otherwise a new one is created, its database id is
       // copied into m_nodeInfo, and the node is added to a new subnet whose address and mask are
       // the same DRIpAddress object.
       if (m_db.getMapItem(nodeId) != null) {
	  m_db.setMapItem(m_nodeInfo);
       }
       else {
          nodeId = (DRNodeID) m_db.createMapItem(m_nodeInfo);
	  m_nodeInfo.setId(nodeId);
          DRIpAddress ip = new DRIpAddress();
	  ip.setValue("255.255.255.0");
	  DRSubnetInfo subnet = new DRSubnetInfo();
	  subnet.setIpAddress(ip);
	  subnet.setSubnetMask(ip);
	  DRSubnetID subnetId = m_db.createSubnet(subnet);
	  m_db.addNodeToSubnet(nodeId, subnetId);
       }

       // Starts the asynchronous chain; the test continues in handleSnmpEvent.
       getDeviceDetails();
    }

    //
    // Callback from device details query.
    //
    public void handleSnmpEvent(NWSnmpEvent event) {

       // On success the two values are copied into the node's management info; on error the
       // existing values stay. In both cases the database is saved and the node-model step starts.
       // oidInfo is reused, but sysOid is read out before the second getValue.
       NWRequest request = event.getRequest();

       if (request.getRequestIsInError() == false) {

           NWValueInfo oidInfo = new NWValueInfo();
           request.getValue(SYS_OID, 0, TABLE_INDEX, oidInfo);
           String sysOid = oidInfo.getValue();
           request.getValue(SYS_DESCR, 0, TABLE_INDEX, oidInfo);
           String sysDesc = oidInfo.getValue();
           DRMgmtInfo mgmtInfo = m_nodeInfo.getMgmtInfo();
	   mgmtInfo.setSysOid(sysOid);
	   mgmtInfo.setSysDesc(sysDesc);
       }
       m_db.saveDatabase();

       // Start the object model now.
       testGetNodeModel();

    }

    /**
     * A result of 0 prints every port/MAC entry; any other result prints only an error line.
     */
    public void handleGetMacsOnPortsEvent(NMGetMacsOnPortsEvent event) {

       System.out.println("Response received by handleGetMacsOnPortsEvent()");

       int result = event.getResult();
       if (result == 0) {
          DRPortMacInfo[] portMacList = event.getPortMacList();
          for (int i = 0; i < portMacList.length; i+=1) {
	     System.out.println("Entry Index: " + portMacList[i].toString());
	  }
       }
       else {
          System.out.println("Error returned by getMacsOnPorts().");
       }
    }

    /**
     * The result only decides whether an error line is printed. The event data is cast to a port
     * array either way and passed on to the MACs-on-ports step.
     */
    public void handlePollDevicesEvent(NMPollDevicesEvent event) {

       System.out.println("Response received by handlePollDevicesEvent()");

       int result = event.getResult();
       DRPortInfo[] portList = null;
       if (result != 0) {
          System.out.println("Error returned by pollDevices().");
       }
       portList = (DRPortInfo[])event.getData();

       testGetMacsOnPorts(portList);

    }

    /**
     * Stores the arguments, creates a named command queue and queues RunTest on it; all test work
     * starts from that command.
     */
    public NMTest2(String address, String read, String write) {
	m_address = address;
	m_readCommunity = read;
	m_writeCommunity = write;
	m_queue = new CMCommandQueue("NMTest2 test thread");
	RunTest command = new RunTest(m_queue);
	command.execute();
    }

/**
 * Main entry point.
 */
    public static void main(String[] argv) {
       // Expects exactly three arguments: the device address, the read community and the write
       // community.
       if (argv.length == 3) {
          new NMTest2(argv[0], argv[1], argv[2]);
       }
       else {
          System.out.println("Error in command line syntax:");
          System.out.println("\tcom.coms.pdd.bt.nodemodel.NMTest2 ipaddress readCommunity writeCommunity");
       }
    }

    /**
     * Asks for sysObjectID and sysDescr of m_nodeInfo; the reply is handled by handleSnmpEvent on
     * m_systemQueue.
     */
    private void getDeviceDetails () {
       NWRequest request = new NWRequest(null, m_nodeInfo);
       request.addAttribute(SYS_OID, 0, DEVICE_INDEX, null, 0);
       request.addAttribute(SYS_DESCR, 0, DEVICE_INDEX, null, 0);
       m_nw.get(null, this, m_systemQueue, request, null);
    }

    private void initialise() {
       // The controller is started before its system queue is fetched; that queue carries every
       // callback in this test.
       m_cr = CRController.getController();
       m_cr.startup();
       m_systemQueue = m_cr.getSystemQueue();
       m_cf = CFComponentFactory.getComponentFactory();
       // Network and database access are loaded by class name through the component factory.
       m_nw = (NWNetworkAccessInterface)m_cf.getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
       m_db = (DBDatabaseAccessInterface)m_cf.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
       if (!(m_db.openDatabase(DUMMY_DATABASE))) {
	   m_db.newDatabase(DUMMY_DATABASE);
       }
    }

    /**
     * Remote-polls five fixed IP addresses, passing portList along; handlePollDevicesEvent then
     * takes the port list back from the event data.
     */
    private void testPollDevices(DRPortInfo[] portList) {

       DRIpAddress[] ipList = new DRIpAddress[5];
       ipList[0] = new DRIpAddress();
       ipList[1] = new DRIpAddress();
       ipList[2] = new DRIpAddress();
       ipList[3] = new DRIpAddress();
       ipList[4] = new DRIpAddress();
       ipList[0].setValue("203.0.113.20");
       ipList[1].setValue("203.0.113.21");
       ipList[2].setValue("203.0.113.22");
       ipList[3].setValue("203.0.113.23");
       ipList[4].setValue("203.0.113.24");
       NMRemotePollInterface nr = (NMRemotePollInterface)(m_nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMRemotePollInterface", "*"));
       nr.pollDevices(ipList, this, portList, m_systemQueue);

    }

    /**
     * On success it prints the port index and the MAC at the same position in the two arrays. On
     * error portInfo stays null, and that null is still passed to testPollDevices.
     */
    public void handleGetPortConnectionDetailsEvent(NMGetPortConnectionDetailsEvent event) {

       System.out.println("Response received by handleGetPortConnectionDetailsEvent()");

       int result = event.getResult();
       DRPortInfo[] portInfo = null;
       DRMacAddress[] macAddress = null;
       if (result == 0) {
          portInfo = event.getPortList();
          macAddress = event.getMacList();
          for (int i = 0; i < portInfo.length; i+=1) {
	     System.out.println("portList: loc " + i + " index: " +
			     portInfo[i].getIndex());
	     System.out.println("macList:  loc " + i + " MAC:   " +
			     macAddress[i].toString());
	  }
       }
       else {
          System.out.println("Error returned by getPortConnectionDetails().");
       }
       testPollDevices(portInfo);
    }

    /**
     * Asks the node model factory for a model of m_nodeInfo backed by m_db; the reply goes to
     * handleGetNodeModelEvent.
     */
    private void testGetNodeModel() {
       NMNodeModelFactoryInterface nmfi = (NMNodeModelFactoryInterface)m_cf.getComponent("com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory", false);
       nmfi.getNodeModel(this, null, m_systemQueue, m_db, m_nodeInfo, true);
    }

    /**
     * Only state 1 counts as success. Unit indexes are the strings "1" to numUnits, and port
     * indexes are "unit.port", so unit 2, port 3 becomes "2.3".
     */
    public void handleGetNodeModelEvent(NMGetNodeModelEvent event) {
       int modelState = event.getNodeModelState();

       if (modelState == 1) {
	  m_db.saveDatabase();
          m_nodeModel = event.getNodeModel();
	  // Get the element base dir for unit index 1.
	  String baseDir = ((NMContainer)m_nodeModel).getElementBaseDir("1");
	  System.out.println("getElementBaseDir(1): " + baseDir + "\n");

	  // Get the sizing interface.
	  NMSizingInterface nmsi = (NMSizingInterface)m_nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", "*");
	  System.out.println("isMultiVlanInUse: " + nmsi.isMultiVlanInUse());
	  int numUnits = nmsi.getNumUnits();
	  System.out.println("numUnits: " + numUnits);
	  for (int unitLoop=1; unitLoop <=numUnits; unitLoop++) {
	     String unitIndex = String.valueOf(unitLoop);
             DRUnitInfo unitInfo = nmsi.getUnitInfo(unitIndex);
	     if (unitInfo != null) {
		int numPorts = nmsi.getNumPorts(unitInfo);
		for (int portLoop=1; portLoop <=numPorts; portLoop++) {
		   nmsi.getPortInfo(unitIndex + "." + String.valueOf(portLoop));
		}
	     }
	  }

	  // The results are not kept; these calls only exercise the bulk queries.
	  nmsi.getUnitsInfo();
	  nmsi.getAllPortsInfo();

          // The second pass uses the int overload of getUnitInfo and fetches each unit's ports as
          // one array.
          for (int unitLoop=1; unitLoop <=numUnits; unitLoop++) {
	     DRUnitInfo unitInfo = nmsi.getUnitInfo(unitLoop);
	     if (unitInfo != null) {
		System.out.println("unitInfo: " + unitInfo.toString());
	        int numPorts = nmsi.getNumPorts(unitInfo);
		System.out.println("numPorts: " + numPorts);
		DRPortInfo[] portInfo = nmsi.getPortsInfo(unitInfo);
		if (portInfo != null) {
	           for (int portLoop=0; portLoop < portInfo.length; portLoop++) {
	              System.out.println("portInfo: " + portInfo[portLoop].toString());
		   }
		}
           }
          }

	  // Continues the chain; the reply comes back through handleGetPortConnectionDetailsEvent.
	  testGetPortConnectionDetails();
       }
       else {
	  System.out.println("Failed to get the node model.");
       }
    }

    private void testGetPortConnectionDetails() {

       // Call getPortConnectionDetails().
       NMStage1TopologyInterface nm = (NMStage1TopologyInterface)(m_nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface", "*"));
       // The stage-1 topology interface is fetched from m_nodeModel, which was set by the
       // successful node-model reply.
       nm.getPortConnectionDetails(this, null, m_systemQueue);
    }





}
