package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.controller.CRController;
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
import com.calvavex.pdd.util.datarep.DRUiMapItem;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class tests the functionality of NMNodeModel. The test results are
 * written to the standard output.
 */
public class NMTestNode implements NWSnmpEventInterface, NMNodeModelFactoryEventInterface,
			NMStage1TopologyEventInterface, NMStage2TopologyEventInterface, NMRemotePollEventInterface {
/** 
 * This inner class declares a test thread.
 */
class RunTest extends CMCommand {
  public RunTest(CMCommandQueue queue) {super(queue);}
  public void runCommand() {runTest();}
}
/**
 * ID of the single test device.
 */
static final int
	MADE_UP_ID = 0; /**< id of the single device to node model factory */
/**
 * Flag indicating why we got a subsequent get request response.
 */
static final int
	GET_DEVICE_DETAILS = 1,
	GET_MAC_ADDRESSES = 2,
	GET_ADDITIONAL_DETAILS = 3;
/**
 * Common SNMP table indexes.
 */
static final String
	TABLE_INDEX = "0",
	DEVICE_INDEX = TABLE_INDEX;
/**
 * Leaf nodes in mib tree.
 */
static final String
	SYS_OID = "sysObjectID",
	SYS_DESCR = "sysDescr";
/**
 * Table nodes in mib tree.
 */
static final String
	END_STATION_TABLE = "ecPortAddress",
	HOST_EXT_TABLE = "hostPhyAddress",
	FDB_TABLE = "dot1dTpFdbAddress",
	FDB_PORT_NUMBER = "dot1dTpFdbPort",
	PORT_IF_INDEX = "dot1dBasePortIfIndex",
	IF_DESCR = "ifDescr",
	SWITCH_BRIDGE_TABLE ="swSysBridgePortAddressRemoteAddress",
	BRIDGE_PORT_IF_INDEX ="swSysBridgePortIfIndex";
/**
 * The data members initialised by the constructor:
 */
private String m_address;       /**< the IP address of the node we're to test */
private String m_readCommunity; /**< SNMP read community name */
private String m_writeCommunity;/**< SNMP write community name */
private int m_snmpTimeout;	/**< the timeout value for SNMP requests */
private int m_snmpRetries;	/**< number of retries to make on SNMP requests */
private boolean m_bSizingOnly;	/**< test sizing data only */
private String m_httpUser;	/**< name of user to use on HTTP requests */
private String m_httpPassword;	/**< name of password for the user on HTTP requests */
private int m_httpTimeout;	/**< the timeout value for HTTP requests */
private int m_httpRetries;	/**< number of retries to make on HTTP requests */
/**
 * Other data members:
 */
private CRController m_cr; /**< used to obtain the system queue */
private CMCommandQueue m_queue; /**< used to run the test thread on */
private CMCommandQueue m_systemQueue; /**< the system queue */
private CFComponentFactory m_cf; /**< used to create network access component */
private NWNetworkAccessInterface m_nw; /**< network access component */
private NMModel m_nodeModel; /**< pointer to node model */
private int m_state;            /**< indicates what response to process */
private String m_sysOid;        /**< holds the system object id */
private String m_rawSysOid;     /**< holds the raw system object id */
private String m_sysDescr;      /**< holds the system description */
private String m_attribute;     /**< holds the name of the MAC address table */
private Vector m_macs;          /**< list MAC addresses found in mac table */
private Vector m_indexes;	/**< list of port indexes corresponding to m_macs */
private boolean m_bTestResult;	/**< indicates whether the latest test passed */
private long m_time;		/**< used to record the time a test took */
private DRPortInfo [] m_ports;  /**< list of all the ports on the device */
private DRPortInfo [] m_connectedPorts; /**< list of connected ports on device */
/**
 * This method will test the mapping of macs to ports.
 */
private void testGetMacsOnPorts() {
  DRSortedList macList = new DRSortedList();
  for(int i=0; i < m_macs.size(); i++) {
    DRMacAddress macAddress = new DRMacAddress();
    macAddress.setValue((String) m_macs.elementAt(i));
    macList.addElement(macAddress);
  }

  // Get the stage2 topology interface.
  NMStage2TopologyInterface stage2 = (NMStage2TopologyInterface) m_nodeModel.getInterface(
    "com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface", "*");

  m_time = System.currentTimeMillis();
  // m_macs is the list as read from the device; the stage 1 check leaves it intact.
  stage2.getMACsOnPorts(m_ports, macList, this, null, m_systemQueue);
}
/**
 * The main test method
 */
void runTest() {
  // The controller and network component must exist before startTesting issues the first request.
  initialise();
  startTesting();
}
/**
 * Handles the response to the additional details request.
 */
private void handleGetAdditionalDetailsEvent(NWSnmpEvent event) {
  NWRequest request = event.getRequest();
  // The event data is the MAC table request that getAdditionalDetails passed to get(), while
  // event.getRequest() holds the interface lookups. saveMacDetails therefore receives macDetails
  // first and the lookups second.
  NWRequest macDetails = (NWRequest) event.getData();
  if(request.getRequestIsInError() == false) {
    saveMacDetails(macDetails, request);
  } else {
    System.out.println("Error failed to get additional details.");
    terminateTesting(false);
  }
}
/**
 * Pads out a string with spaces to the length passed.
 */
private String padOutput(String s, int len) {
  // A string already at or past len is returned unchanged, so an over-long value pushes later
  // columns right. For example, padOutput("12", 6) gives "12" followed by four spaces.
  while(s.length() < len) {
    s = s + " ";
  }
  return s;
}
/**
 * Terminates the test, returns a status indicating whether the test was
 * successful or not.
 */
private void terminateTesting(boolean bSuceeded) {
  // The process exits with status 0 on success and 1 on failure. The exit call never returns, so
  // nothing after terminateTesting runs.
  if(bSuceeded) {
    System.out.println("\nAll tests passed OK.");
  } else {
    System.out.println("\nOne or more tests failed, see above output for reason.");
  }
  // Terminate the J-Virtual Machine.
  Runtime.getRuntime().exit(bSuceeded ? 0 : 1);
}
/**
 * This method will respond to an event that contains the node model.
 */
public void handleGetNodeModelEvent(NMGetNodeModelEvent event) {
  // Until now m_time held the start time set in testGetNodeModel. It becomes the elapsed
  // milliseconds, e.g. 2500 is shown as 2.5 seconds.
  m_time = System.currentTimeMillis() - m_time;  // Record how long test took.
  // State 1 is the only value treated as success.
  if(event.getNodeModelState() == 1) {
    m_nodeModel = event.getNodeModel();

    // Print some sizing data (if available).
    outputSizingDetails((NMSizingInterface) m_nodeModel.getInterface(
      "com.calvavex.pdd.bt.nodemodel.NMSizingInterface", "*"));

    // Indicate how long this test took
    System.out.println("\nTime taken to size device = " + m_time / 1000.0f + " seconds.");

    // Sizing-only mode ends here, passing true directly rather than m_bTestResult.
    if(m_bSizingOnly) {
      terminateTesting(true);
    } else {
      // Test getting the port connection details.
      testGetPortConnectionDetails();
    }
  } else {
    System.out.println("Failed to get the node model.");
    terminateTesting(false);
  }
}
/**
 * This method will respond to an event that indicates that the remote
 * poll test has completed.
 */
public void handlePollDevicesEvent(NMPollDevicesEvent event) {
  m_time = System.currentTimeMillis() - m_time; // Record how long test took.
  // Whatever the poll outcome, stage 2 still runs, so one failure does not hide later results.
  if(event.getResult() == 0) {
    checkRemotePollResults(event.getAddressList(), event.getResultList());
    System.out.println("Time taken for remote poll to poll 20 devices = " +
                       m_time / 1000.0f + " seconds.");
  } else {
    System.out.println("\nThe remote poll failed.");
    m_bTestResult = false;
  }

  // Test getting MAC addresses on the ports.
  testGetMacsOnPorts();
}
/**
 * The constructor initialises some details.
 * @param address the IP address of the node we're to test
 * @param readCommunity SNMP read community name
 * @param writeCommunity SNMP write community name
 * @param snmpTimeout the timeout value for SNMP requests
 * @param snmpRetries number of retries to make on SNMP requests
 * @param sizingOnly indicates whether we want to test sizing only
 * @param httpUser name of user to use on HTTP requests
 * @param httpPassword name of password for the user on HTTP requests
 * @param httpTimeout the timeout value for HTTP requests
 * @param httpRetries number of retries to make on HTTP requests
 */
public NMTestNode(
  String address, String readCommunity, String writeCommunity,
  String snmpTimeout, String snmpRetries, String sizingOnly,
  String httpUser, String httpPassword, String httpTimeout, String httpRetries) {
  // Copy over the command information.
  m_address = address;
  m_readCommunity = readCommunity == null ? "public" : readCommunity;
  m_writeCommunity = writeCommunity == null ? "security" : writeCommunity;
  // A non-numeric timeout or retry argument makes Integer.valueOf throw NumberFormatException
  // here.
  m_snmpTimeout = snmpTimeout == null ? 3000 : Integer.valueOf(snmpTimeout).intValue();
  m_snmpRetries = snmpRetries == null ? 3 : Integer.valueOf(snmpRetries).intValue();
  // Only the exact argument -sizingOnly limits the run; -allTests or any other value runs every
  // test.
  m_bSizingOnly = sizingOnly == null ? false : sizingOnly.equals("-sizingOnly");
  m_httpUser = httpUser == null ? "security" : httpUser;
  m_httpPassword = httpPassword == null ? "security" : httpPassword;
  m_httpTimeout = httpTimeout == null ? 30000 : Integer.valueOf(httpTimeout).intValue();
  m_httpRetries = httpRetries == null ? 3 : Integer.valueOf(httpRetries).intValue();

  // Run the test.
  m_queue = new CMCommandQueue("NMTestNode test thread");
  // The test runs as a command on its own queue, so the constructor returns before any request is
  // made.
  new RunTest(m_queue).execute();
}
/**
 * Prints out the port details for the port array passed.
 * @param ports an array of ports - this array can contain null members and
 *              can also be null.
 */
private void outputPortDetails(DRPortInfo [] ports) {
  String s;          // temp string used in operations
  DRPortInfo port; // assigned to each element of port array

  System.out.println("");
  System.out.println("Unit  Port  Index  ifIndex  ifType  ifSpeed  Media Type      Duplex Mode  Trunk ID  Admin     Link     Partitioned  Learning  Resilience");
  System.out.println("----  ----  -----  -------  ------  -------  ----------      -----------  --------  -----     ----     -----------  --------  ----------");
  if(ports != null) {
    for(int u=0; u < ports.length; u++) {
      // Output the port values.
      port = ports[u];
      // Null entries are skipped, since the array may contain gaps.
      if(port == null) {
        continue;
      }
      // Output unitNum and portNum.
      s = "" + port.getUnitNum();
      // Each pad width is the start column of the next heading, e.g. 6 for Port and 12 for Index.
      String unitPort = padOutput(s, 6);
      s = unitPort + port.getPortNum();
      String unitPortIfIndex = padOutput(s, 12);
      s = unitPortIfIndex + port.getIndex();
      String unitPortIf = padOutput(s, 19);
      s = unitPortIf + port.getIfIndex();
      String unitPortIfType = padOutput(s, 28);
      s = unitPortIfType + port.getIfType();
      String unitPortIfTypeSpeed = padOutput(s, 36);
      s = unitPortIfTypeSpeed + port.getSpeed();
      String media = padOutput(s, 45);

      // An unlisted code adds nothing, leaving that column blank while later columns stay aligned.
      switch(port.getMediaType()) {
      case -1: media += "unknown"; break;
      case 0: media += "ethernet TP"; break;
      case 1: media += "ethernet fibre"; break;
      case 2: media += "ethernet coax"; break;
      case 3: media += "ethernet AUI"; break;
      case 100: media += "ATM TP"; break;
      case 101: media += "ATM fibre"; break;
      case 102: media += "ATM coax"; break;
      case 201: media += "FDDI fibre"; break;
      }

      String mediaDuplex = padOutput(media, 61);
      switch(port.getDuplexMode()) {
      case 0: mediaDuplex += "half"; break;
      case 1: mediaDuplex += "full"; break;
      case 2: mediaDuplex += "unknown"; break;
      }

      s = padOutput(mediaDuplex, 74) + port.getTrunkID();
      String trunkAdmin = padOutput(s, 84);
      switch(port.getAdminState()) {
      case -1: trunkAdmin += "unknown"; break;
      case 0: trunkAdmin += "disabled"; break;
      case 1: trunkAdmin += "enabled"; break;
      }

      String adminLink = padOutput(trunkAdmin, 94);
      switch(port.getLinkState()) {
      case -1: adminLink += "unknown"; break;
      case 0: adminLink += "absent"; break;
      case 1: adminLink += "present"; break;
      }

      String linkPartitioned = padOutput(adminLink, 103);
      switch(port.getPartitionState()) {
      case 0: linkPartitioned += "no"; break;
      case 1: linkPartitioned += "yes"; break;
      }

      String partitionedLearning = padOutput(linkPartitioned, 116);
      switch(port.getLearningState()) {
        case -1: partitionedLearning += "unknown"; break;
        case 1: partitionedLearning += "enabled"; break;
        case 0: partitionedLearning += "disabled"; break;
      }

      String learningResilience = padOutput(partitionedLearning, 126);
      switch (port.getResilienceMode()) {
        case 0: learningResilience += "not enabled"; break;
        case 1: learningResilience += "main invalid"; break;
        case 2: learningResilience += "main failed"; break;
        case 3: learningResilience += "main OK"; break;
        case 4: learningResilience += "main active"; break;
        case 101: learningResilience += "standby invalid"; break;
        case 102: learningResilience += "standby failed"; break;
        case 103: learningResilience += "standby OK"; break;
        case 104: learningResilience += "standby active"; break;
      }
      System.out.println(learningResilience);
    }
  }
}
/**
 * initialise for the test.
 */
private void startTesting() {
  m_bTestResult = true;  // Assume test will pass.

  //  Create a node and call getDeviceDetails on it.
  DRNodeInfo nodeInfo = new DRNodeInfo();
  // The id is fixed at MADE_UP_ID. The sysOid and sysDesc set below are overwritten once the first
  // get succeeds.
  nodeInfo.setId(new DRNodeID(MADE_UP_ID));
  nodeInfo.setName(m_address);

  // Setup the node's ui data.
  nodeInfo.setUiData(new DRUiMapItem());

  // Create the map items, units and interface vectors.
  Vector u = new Vector();
  nodeInfo.setUiMapItems(u);
  u = new Vector();
  nodeInfo.setUnits(u);

  // Add a default mac address to the node info
  DRMacAddress macAddress = new DRMacAddress();
  macAddress.setValue("08-00-00-00-00-00");
  DRMacAddressInfo mai = new DRMacAddressInfo();
  mai.setMacAddress(macAddress);
  mai.setIf(1);
  Vector macs = new Vector();
  macs.addElement(mai);
  nodeInfo.setMacAddresses(macs);

  // Setup some ip addresses.
  Vector ips = new Vector();
  DRIpAddressInfo ipi = new DRIpAddressInfo();
  DRIpAddress ip = new DRIpAddress();
  ip.setValue(m_address);
  ipi.setIpAddress(ip);
  DRIpAddress subNet = new DRIpAddress();
  subNet.setValue("255.255.255.0");
  ipi.setRouterNetMask(subNet);
  ipi.setDeviceNetMask(subNet);
  ipi.setDnsName("fred");
  ips.addElement(ipi);
  nodeInfo.setIpAddresses(ips);

  // Setup the management information.
  DRMgmtInfo mgmtInfo = new DRMgmtInfo();
  // Every request for this node is built from this node info, so these settings apply the
  // command-line SNMP and HTTP options to all of them.
  mgmtInfo.setSnmpRead(m_readCommunity);
  mgmtInfo.setSnmpWrite(m_writeCommunity);
  mgmtInfo.setSnmpTimeout(m_snmpTimeout);
  mgmtInfo.setSnmpRetries(m_snmpRetries);
  mgmtInfo.setHttpUser(m_httpUser);
  mgmtInfo.setHttpPassword(m_httpPassword);
  mgmtInfo.setHttpTimeout(m_httpTimeout);
  mgmtInfo.setHttpRetries(m_httpRetries);
  mgmtInfo.setSysOid("1");
  mgmtInfo.setSysDesc("sysDescr");
  mgmtInfo.setSysName("sysName");
  nodeInfo.setMgmtInfo(mgmtInfo);

  // Get the details...
  getDeviceDetails(nodeInfo);
}
/**
 * Determine if the port given by portId is in the connected port list.
 * @param portId internal id of port to look for, e.g. "1.1".
 * @return true if the port is in the connected port list.
 */
private boolean isActivePort(String portId) {
  // A null connected-port list makes every port count as inactive. Ports are matched by unit.port,
  // e.g. "1.1".
  for(int i=0; m_connectedPorts != null && i < m_connectedPorts.length; i++) {
    DRPortInfo port = m_connectedPorts[i]; // Next active port
    if(portId.equals("" + port.getUnitNum() + '.' + port.getPortNum())) {
      return true;
    }
  }
  return false;
}
/**
 * This method will respond to an SNMP event.
 */
public void handleSnmpEvent(NWSnmpEvent event) {
  // Work out what sort of response this is, and process it.
  switch(m_state) {
    // A state outside these three values drops the response, and no further step is started.
    case GET_DEVICE_DETAILS:  handleGetDeviceDetailsEvent(event); break;
    case GET_MAC_ADDRESSES:   handleGetMacAddressesEvent(event); break;
    case GET_ADDITIONAL_DETAILS: handleGetAdditionalDetailsEvent(event); break;
  }
}
/**
 * This method will respond to an event that contains topology information.
 */
public void handleGetMacsOnPortsEvent(NMGetMacsOnPortsEvent event) {
  m_time = System.currentTimeMillis() - m_time; // Record how long test took.
  if(event.getResult() == 0) {
    checkStage2Results(event.getPortMacList());
    System.out.println("Time taken for stage 2 = " +
                       m_time / 1000.0f + " seconds.");
  } else {
    System.out.println("\nError returned by getMacsOnPorts().");
    m_bTestResult = false;  // Mark test as a fail.
  }

  // Terminate (passes a completion indicator).
  terminateTesting(m_bTestResult);
}
/**
 * This method can be used to test node model.
 * @param s an array of strings corresponding to command line parameters
 */
public static void main(String[] s) {
  NMTestNode test = null;

  // Only these argument counts are accepted. Each longer form adds the next optional group shown
  // in the usage line.
  switch(s.length) {
  case 1:
    test = new NMTestNode(s[0], null, null, null, null, null, null, null, null, null);
    break;
  case 3:
    test = new NMTestNode(s[0], s[1], s[2], null, null, null, null, null, null, null);
    break;
  case 5:
    test = new NMTestNode(s[0], s[1], s[2], s[3], s[4], null, null, null, null, null);
    break;
  case 6:
    test = new NMTestNode(s[0], s[1], s[2], s[3], s[4], s[5], null, null, null, null);
    break;
  case 8:
    test = new NMTestNode(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], null, null);
    break;
  case 10:
    test = new NMTestNode(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9]);
    break;
  default:
    System.out.println("Error in command line syntax:");
    System.out.println("\tcom.coms.pdd.bt.nodemodel.NMTestNode ipAddress [readCommunity writeCommunity [snmpTimeout snmpRetries [-allTests|-sizingOnly [httpUser httpPassword [httpTimeout httpRetries]]]]]");
    break;
  }
}
/**
 * perform an snmp get on the sysOid, sysDescr and end-station tables.
 */
private void getDeviceDetails(DRNodeInfo nodeInfo) {
  // Now issue the get request to determine the sysoid, sysdescr and end station
  // table type.
  m_state = GET_DEVICE_DETAILS;
  NWRequest request = new NWRequest(null, nodeInfo);
  request.addAttribute(SYS_OID, 0, DEVICE_INDEX, null, 0);
  request.addAttribute(SYS_DESCR, 0, DEVICE_INDEX, null, 0);
  request.addAttribute(END_STATION_TABLE, 1, TABLE_INDEX, null, 0);
  request.addAttribute(HOST_EXT_TABLE, 1, TABLE_INDEX, null, 0);
  request.addAttribute(FDB_TABLE, 1, TABLE_INDEX, null, 0);
  request.addAttribute(SWITCH_BRIDGE_TABLE, 1, TABLE_INDEX, null, 0);
  m_nw.get(null, this, m_systemQueue, request, null);
}
/**
 * perform an snmp get on other tables for more details about the MAC addresses.
 * @param request the request holding the mac addresses
 */
private void getAdditionalDetails(NWRequest request) {
  // The state must be set before the request is issued, since handleSnmpEvent picks the response
  // handler from it.
  m_state = GET_ADDITIONAL_DETAILS;
  NWRequest additionalDetails = new NWRequest(null, request.getNodeInfo());
  // FDB entries need both the bridge-port-to-ifIndex table and the interface descriptions. Switch
  // bridge entries already carry the ifIndex from the MAC table request, so only descriptions are
  // fetched for them.
  if(m_attribute.equals(FDB_TABLE)) {
    additionalDetails.addAttribute(PORT_IF_INDEX, -1, DEVICE_INDEX, null, 0);
  }
  if(m_attribute.equals(FDB_TABLE) ||
     m_attribute.equals(SWITCH_BRIDGE_TABLE)) {
    additionalDetails.addAttribute(IF_DESCR, -1, DEVICE_INDEX, null, 0);
  }
  // The MAC table request is passed as the event data so the response handler can give both
  // requests to saveMacDetails.
  m_nw.get(null, this, m_systemQueue, additionalDetails, request);
}
/**
 * This method saves off the mac details from the determined mac address table.
 * @param request contains the mac addresses.
 * @param additionalDetails contains the additional detail required to determine
 *	  the index.
 */
private void saveMacDetails(NWRequest request, NWRequest additionalDetails) {
  String index;                   // temp string used in operations
  NWValueInfo value = new NWValueInfo();  // holds the data value

  // Loop for all instances of the table and save them in the vector.
  m_macs = new Vector(); m_indexes = new Vector();
  // The walk starts before the first row, and each pass moves index to the row just read, so every
  // row is visited once. A MAC of all zeros is skipped.
  for(index = "0"; request.nextGoodValue(m_attribute, 0, index, value); ) {
    // Make note of the value index.
    index = value.getIndex();
    String mac = value.getValue();
    if(!mac.equals("00-00-00-00-00-00")) {
      // We need to determine the real unit and port number. This is represented
      // by the index of the mac address.
      int p;          // position of start of part of string
      String base;       // the index minus the last part
      String ext;        // holds part of string
      String unitPortIndex = null;
      // For the end-station table only the last part is removed, e.g. index 1.3.5 gives 1.3.
      if(m_attribute.equals(END_STATION_TABLE)) {
	// The unitNum.portNum is just the string up to the last decimal point.
	unitPortIndex = index.substring(0, index.lastIndexOf("."));
      } else if(m_attribute.equals(HOST_EXT_TABLE)) {
	// The unitNum.portNum is formed from the third and second last parts
	// of the index; e.g. index 40.1.56.5.56.37.164 gives 56.37.
	base = index.substring(0, index.lastIndexOf("."));
	p = base.lastIndexOf(".") + 1;
	ext = base.substring(p);
	base = index.substring(0, base.lastIndexOf("."));
	p = base.lastIndexOf(".") + 1;
	unitPortIndex = base.substring(p) + "." + ext;
      } else if(m_attribute.equals(SWITCH_BRIDGE_TABLE)) {
	// We just take off the last "." and its value and look up the port
	// index value based on what table is being looked at.
	base = index.substring(0, index.lastIndexOf("."));
	p = base.lastIndexOf(".") + 1;
	// Example: index 2.7.4 gives base 2.7 and ext 1.7, the instance under which the bridge port's
	// ifIndex is read.
	ext = "1" + "." + base.substring(p);
	// The shared value object is overwritten by each lookup. The ifIndex read first is used as the
	// key of the second lookup before it is replaced, so the order of these conditions matters.
	if(request.getValue(BRIDGE_PORT_IF_INDEX, 0, ext, value) &&
	   additionalDetails.getValue(IF_DESCR, 0, value.getValue(), value)) {
	  // Pick up from the descr value the token after "unit" or "module"
	  // as the unit number and the token after "port" as the port number.
	  // Stop when there are less than two more tokens.
	  String unitNum = "1"; // Assume for now that the unit number is 1.
	  String portNum = null;
	  String s = value.getValue();
	  StringTokenizer st = new StringTokenizer(s);
	  // Example: descr "Unit 2, Port 5" splits into Unit, "2,", Port and 5, giving unitNum "2,"
	  // and portNum "5". The comma is stripped below to form 2.5. A keyword that is the last token
	  // has no value and is ignored. With no unit or module token the unit stays 1.
	  while(st.countTokens() >= 2) {
	    ext = st.nextToken();
	    if(ext.equalsIgnoreCase("unit") ||
	       ext.equalsIgnoreCase("module")) {
	      // Save the next value as the unit number.
	      unitNum = st.nextToken();
	    } else if(ext.equalsIgnoreCase("port")) {
	      // Save the next value as the port number.
	      portNum = st.nextToken();
	    }
	  }

	  // Form the index as unitNum.portNum
	  if(portNum != null) {
	     if(unitNum.endsWith(",")) {
		unitNum = unitNum.substring(0, unitNum.length() - 1);
             }
	     unitPortIndex = unitNum + "." + portNum;
	  }
        }
      } else if(m_attribute.equals(FDB_TABLE)) {
        // Convert the bridge port number into an interface index, then use
	// that to look up the interface description, from which the
	// unitNum.portNum of the mac is determined.
	if(request.getValue(FDB_PORT_NUMBER, 0, index, value)) {
	  base = value.getValue();
	  // Bridge port 0 has no interface to look up, so such entries get no port index and are
	  // dropped.
	  if(!base.equals(TABLE_INDEX) &&
	     additionalDetails.getValue(PORT_IF_INDEX, 0, base, value) &&
	     additionalDetails.getValue(IF_DESCR, 0, value.getValue(), value)) {
	    // Pick up from the descr value the token after "unit" or "module"
	    // as the unit number and the token after "port" as the port number.
	    // Stop when there are less than two more tokens.
	    String unitNum = "1"; // Assume for now that the unit number is 1.
	    String portNum = null;
	    String s = value.getValue();
	    StringTokenizer st = new StringTokenizer(s);
	    // Same parsing as for the switch bridge table. "Module 3 Port 12" gives 3.12, and a descr
	    // without a port token yields no index.
	    while(st.countTokens() >= 2) {
	      ext = st.nextToken();
	      if(ext.equalsIgnoreCase("unit") ||
		 ext.equalsIgnoreCase("module")) {
		// Save the next value as the unit number.
		unitNum = st.nextToken();
	      } else if(ext.equalsIgnoreCase("port")) {
		// Save the next value as the port number.
		portNum = st.nextToken();
	      }
	    }

	    // Form the index as unitNum.portNum.
	    if(portNum != null) {
	      if(unitNum.endsWith(",")) {
		unitNum = unitNum.substring(0, unitNum.length() - 1);
              }
	      unitPortIndex = unitNum + "." + portNum;
	    }
          }
        }
      }

      // We save off the mac address and its port index
      if(unitPortIndex != null) {
        // Only MACs whose unit.port could be worked out are kept. m_macs and m_indexes are always
        // appended together, so position i in one matches position i in the other.
        m_macs.addElement(mac);
        m_indexes.addElement(unitPortIndex);
      }
    }
  }

  // See if we have got any macs, if not the test fails.
  if(m_macs.size() == 0) {
    // An empty list fails the test but does not stop it; the node model is still requested.
    System.out.println("Error failed to get one or more MAC addresses.");
    m_bTestResult = false; // Mark test as having failed.
  }

  // Inform user how long it took to get the addresses.
  System.out.println("Read " + m_macs.size() + " MAC addresses from the " +
		   m_attribute + " table in " + m_time / 1000.0f + " seconds.");

  // Try getting the node model.
  testGetNodeModel(request.getNodeInfo());
}
/**
 * This method checks the results of the stage 2 topology algorithm.
 * @param portMacList a list of ports and their corresponding MAC addresses
 */
private void checkStage2Results(DRPortMacInfo[] portMacList) {
  Vector macPorts = new Vector(); // list of listed port MACs
  Vector macs = new Vector();     // list of corresponding MACs

  // Form two vectors containing the found port ids and macs.
  for(int p=0; p < portMacList.length; p++) {
    // Get the next port and its corresponding macs
    DRPortMacInfo portMac = portMacList[p];
    DRPortInfo port = portMac.getPortInfo();
    String portId = "" + port.getUnitNum() + '.' + port.getPortNum();
    DRSortedList portMacs = portMac.getMacAddresses();
    for(int m=0; m < portMacs.size(); m++) {
      DRMacAddress mac = (DRMacAddress) portMacs.elementAt(m);
      macs.addElement(mac.toString());
      macPorts.addElement(portId);
    }
  }

  // Now go through this list checking off the ones read from the mac table.
  for(int i=0; i < macs.size(); i++) {
    // Only the first occurrence of a MAC in m_macs is compared, so a MAC listed under two ports is
    // matched against its first port only.
    int index = m_macs.indexOf(macs.elementAt(i));
    if(index != -1 && m_indexes.elementAt(index).equals(macPorts.elementAt(i))) {
      // Remove this entry from the list of mac/ports.
      m_indexes.removeElementAt(index);
      m_macs.removeElementAt(index);

      // Remove this entry from the list being currently processed.
      macPorts.removeElementAt(i);
      macs.removeElementAt(i);
      // Removing element i shifts the next entry into slot i, so the index steps back to examine
      // that entry rather than skip it.
      i--; // update the index to current element
    }
  }

  // If the port ids and macs vectors are not empty then we have some
  // outstanding errors for stage 2.
  if(macs.size() > 0 || m_macs.size() > 0) {
    System.out.println("\nThe second stage of the topology algorithm failed.");
    if(macs.size() > 0) {
      System.out.println("Found the following additional MACs on the following ports:");
      for(int i=0; i < macs.size(); i++) {
        System.out.println("\t" + macs.elementAt(i) + " on port " +
                           macPorts.elementAt(i) + ".");
      }
    }
    if(m_macs.size() > 0) {
      System.out.println("Failed to find the following MACs on the following ports:");
      for(int i=0; i < m_macs.size(); i++) {
        System.out.println("\t" + m_macs.elementAt(i) + " on port " +
                           m_indexes.elementAt(i) + ".");
      }
    }
    m_bTestResult = false;  // Mark test as a fail.
  } else {
    System.out.println("\nThe second stage of the topology algorithm was successful.");
  }
}
/**
 * initialise the controller, system queue and network access component.
 */
private void initialise() {
  // Start the CRController.
  m_cr = CRController.getController();
  // Startup comes first because the system queue is read from the controller afterwards. That
  // queue is passed to every asynchronous request.
  m_cr.startup();

  // Get the systemqueue.
  m_systemQueue = m_cr.getSystemQueue();

  // Get the component factory.
  m_cf = CFComponentFactory.getComponentFactory();

  // Get the network access component.
  m_nw = (NWNetworkAccessInterface) m_cf.getComponent(
    "com.calvavex.pdd.bt.network.NWNetworkAccess", false);
}
/**
 * get the mac addresses found in this device for use in comparisons
 * @param nodeInfo the details of the node we wish to get the mac addresses for
 */
private void getMacAddresses(DRNodeInfo nodeInfo) {
  // Set before issuing the request, since handleSnmpEvent dispatches on it.
  m_state = GET_MAC_ADDRESSES;
  NWRequest request = new NWRequest(null, nodeInfo);
  request.addAttribute(m_attribute, -1, DEVICE_INDEX, null, 0);

  // Set up some additional attributes for certain tables.
  if(m_attribute.equals(FDB_TABLE)) {
    request.addAttribute(FDB_PORT_NUMBER, -1, DEVICE_INDEX, null, 0);
  } else if(m_attribute.equals(SWITCH_BRIDGE_TABLE)) {
    request.addAttribute(BRIDGE_PORT_IF_INDEX, -1, DEVICE_INDEX, null, 0);
  }

  // Get the mac addresses.
  m_time = System.currentTimeMillis();
  // The elapsed time measured in handleGetMacAddressesEvent covers only this request.
  // saveMacDetails reports that figure even when the additional details request follows.
  m_nw.get(null, this, m_systemQueue, request, null);
}
/**
 * This method will test the remote poll.
 */
private void testPollDevices() {
  // Make up some ips to poll.
  String [] ips = {"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4",
			   "203.0.113.5", "203.0.113.6", "203.0.113.7", "203.0.113.8",
			   "203.0.113.9", "203.0.113.10", "203.0.113.11", "203.0.113.12",
			   "203.0.113.13", "203.0.113.14", "203.0.113.15", "203.0.113.16",
			   "203.0.113.17", "203.0.113.18", "203.0.113.19", "203.0.113.20",
			   "203.0.113.21"};
  // Create a list of 20 ip addresses, replacing the tested node's own
  // address with the spare last entry.
  DRIpAddress[] d = new DRIpAddress[20];
  int i=0;  // current ip index
  do {
    d[i] = new DRIpAddress();
    // The node under test is never polled as a remote device. If its address is among the first
    // 20, the spare 21st address takes its place. The loop always fills exactly 20 entries.
    if(m_address.equals(ips[i])) {
      d[i].setValue(ips[20]);
    } else {
      d[i].setValue(ips[i]);
    }
  } while(++i < 20);
  
  // Obtain the remote poll interface for the node model
  NMRemotePollInterface rp = (NMRemotePollInterface) m_nodeModel.getInterface(
      "com.calvavex.pdd.bt.nodemodel.NMRemotePollInterface", "*");

  // Do it!
  m_time = System.currentTimeMillis();
  rp.pollDevices(d, this, null, m_systemQueue);
}
/**
 * This method will respond to an event that contains topology information.
 */
public void handleGetPortConnectionDetailsEvent(NMGetPortConnectionDetailsEvent event) {
  m_time = System.currentTimeMillis() - m_time; // Record how long test took.
  if(event.getResult() == 0) {
    checkStage1Results(event.getPortList(), event.getMacList());
    System.out.println("Time taken for stage 1 = " +
                       m_time / 1000.0f + " seconds.");
  } else {
    System.out.println("\nError returned by getPortConnectionDetails().");
    m_bTestResult = false;  // Mark test as a fail.
  }

  // Test the remote poll.
  testPollDevices();
}
/**
 * handle the event generated from issuing the get request for the sysOid
 * @param event the snmp event received
 */
private void handleGetDeviceDetailsEvent(NWSnmpEvent event) {
  m_attribute = null;
  NWRequest request = event.getRequest();
  DRNodeInfo nodeInfo = request.getNodeInfo();
  if(request.getRequestIsInError() == false) {
    // We got the sysOid and sysDescr.
    NWValueInfo value = new NWValueInfo();
    request.getValue(SYS_DESCR, 0, DEVICE_INDEX, value);
    m_sysDescr = value.getValue();
    request.getValue(SYS_OID, 0, DEVICE_INDEX, value);
    m_sysOid = value.getValue();
    // The raw sysObjectID replaces the placeholder "1" set in startTesting. On a failed request
    // these fields are never assigned and print as null.
    m_rawSysOid = value.getRawValue().toString();

    // Put it in the node info management info
    DRMgmtInfo mgmtInfo = nodeInfo.getMgmtInfo();
    mgmtInfo.setSysOid(m_rawSysOid);
    mgmtInfo.setSysDesc(m_sysDescr);

    // We got the end station table and also the extended host attribute table.
    // We now need to see which table actually has had some info put in it.
    String index = TABLE_INDEX;
    // The tables are tried in this fixed order and the first with any row wins. A device that
    // fills more than one table is always read from the earlier one.
    if(request.nextGoodValue(HOST_EXT_TABLE, 0, index, value)) {
      m_attribute = HOST_EXT_TABLE;
    } else if(request.nextGoodValue(FDB_TABLE, 0, index, value)) {
      m_attribute = FDB_TABLE;
    } else if(request.nextGoodValue(END_STATION_TABLE, 0, index, value)) {
      m_attribute = END_STATION_TABLE;
    } else if(request.nextGoodValue(SWITCH_BRIDGE_TABLE, 0, index, value)) {
      m_attribute = SWITCH_BRIDGE_TABLE;
    }
  }

  // Inform user of the device details.
  Date now = new Date();
  System.out.println("Date/Time:   " + now.toString());
  System.out.println("IP Address:  " + m_address);
  System.out.println("sysObjectID: " + m_rawSysOid + " (" + m_sysOid + ")");
  System.out.println("sysDescr:    " + m_sysDescr);
  System.out.println("");

  // If we know the attribute, then get the mac addresses otherwise
  //  just test that we can get the node model.
  if(m_attribute != null && !m_bSizingOnly) {
    getMacAddresses(nodeInfo);
  } else {
    if(!m_bSizingOnly) {
      System.out.println("Failed to determine which table to dump in order to obtain the topology test data.");
      System.out.println("Topology stages will not be fully tested.");
    }
    // Empty vectors rather than null let the stage 1 and stage 2 checks, which iterate them, still
    // run when no MAC table was read.
    m_indexes = new Vector(); m_macs = new Vector();
    testGetNodeModel(nodeInfo);
  }
}
/**
 * This method will indicate the mac addresses found in the determined MAC
 * address table.
 * @param event contains the mac addresses or a failure indicator
 */
private void handleGetMacAddressesEvent(NWSnmpEvent event) {
  m_time = System.currentTimeMillis() - m_time; // Record how long it took to get addresses.
  NWRequest request = event.getRequest();
  if(request.getRequestIsInError() == false) {
    if(m_attribute.equals(FDB_TABLE) ||
       m_attribute.equals(SWITCH_BRIDGE_TABLE)) {
      // These tables need further lookups to map a mac to its
      // unitNum.portNum.
      getAdditionalDetails(request);
    } else {
      saveMacDetails(request, null);
    }
  } else {
    // Terminate the test here.
    System.out.println("Error failed to get MAC addresses from " + m_attribute + " table.");
    terminateTesting(false);
  }
}
/**
 * Get the node model from the node model factory.
 */
private void testGetNodeModel(DRNodeInfo nodeInfo) {
  // Get the node model factory.
  NMNodeModelFactoryInterface nmf = (NMNodeModelFactoryInterface) m_cf.getComponent(
    "com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory", false);

  // Request the node model.
  m_time = System.currentTimeMillis();
  // The node info passed here carries the sysObjectID and sysDescr read from the device when that
  // request succeeded.
  nmf.getNodeModel(this, null, m_systemQueue, null, nodeInfo, true);
}
/**
 * Obtain the port connection details for the node.
 */
private void testGetPortConnectionDetails() {
  // Get the stage1 topology interface to the node model.
  NMStage1TopologyInterface stage1 = (NMStage1TopologyInterface) m_nodeModel.getInterface(
    "com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface", "*");

  // Print the connected port details.
  outputConnectedPorts(stage1);

  // Do it!
  m_time = System.currentTimeMillis();
  stage1.getPortConnectionDetails(this, null, m_systemQueue);
}
/**
 * Outputs any sizing details that can be obtained.
 * @param sizing the sizing interface to the nodemodel
 */
private void outputSizingDetails(NMSizingInterface sizing) {
  Vector versions;           // holds the agent version details
  DRUnitInfo[] units;        // holds the unit info of the node

  // Indicate whether multiVLAN is in use.
  System.out.println("");
  System.out.println("isMultiVlanInUse: " + sizing.isMultiVlanInUse());
  System.out.println("isMultiSegmentInUse: " + sizing.isMultiSegmentInUse());
  System.out.println("getAddressAgingTimeout: " + sizing.getAddressAgingTimeout());
  System.out.println("isAgentVersionSupported: " + sizing.isAgentVersionSupported());

  // Indicate what agent versions are supported by this node.
  System.out.println("");
  System.out.println("Unit  SW Version");
  System.out.println("----  ----------");
  versions = sizing.getUnitAgentVersions();
  for(int i=0; versions != null && i < versions.size(); i++) {
        String s = "" + ((NMUnitAgentVersion) versions.elementAt(i)).getUnitNum();
        String unitNum = padOutput(s,6);
        s = unitNum + ((NMUnitAgentVersion) versions.elementAt(i)).getAgentVersion();
        System.out.println(s);
  }

  // Indicate details about each of the units.
  System.out.println("");
  System.out.println("Unit  Index  Mac Address        SW Version  Sizing Data");
  System.out.println("----  -----  -----------------  ----------  -----------");
  units = sizing.getUnitsInfo();
  if(units != null) {
    for(int i = 0; i < units.length; i++) {
      DRUnitInfo unit = units[i];
      if(unit == null) {
        continue;
      }
      String s = "" + unit.getUnitNum();  // Output unitnum.
      String unitNum = padOutput(s,6);
      s = unitNum + unit.getIndex();
      String unitIndex = padOutput(s,13);
      s = unitIndex + unit.getMacAddress();
      String unitIndexMac = padOutput(s,32);
      s = unitIndexMac + unit.getAgentVersion();
      String unitIndexMacVersion = padOutput(s,44);
      s = unitIndexMacVersion + unit.getSizingData();
      System.out.println(s); 
    }
  }

  // Indicate details of each of the ports in the node.
  m_ports = sizing.getAllPortsInfo();
  // m_ports, saved just above, is the port list later given to getMACsOnPorts, so the sizing
  // output must run before stage 2.
  outputPortDetails(m_ports);
}
/**
 * Prints out the connected port details.
 * @param p the interface to the topology component
 */
private void outputConnectedPorts(NMTopologyInterface p) {
  System.out.println("");
  System.out.println("ConnectedPorts: ");
  // m_connectedPorts set here is what isActivePort reads while checking stage 1, so this call must
  // come before the stage 1 request.
  m_connectedPorts = p.getConnectedPorts();
  outputPortDetails(m_connectedPorts);
}
/**
 * This method will check the first results stage to see if they are correct.
 * @param portList list of the ports found on the node
 * @param macList list of the mac addresses found on the ith port.
 */
private void checkStage1Results(DRPortInfo[] portList, DRMacAddress[] macList) {
  Vector ports = new Vector(); // vector of list port ids and macs
  Vector macs = new Vector();  // vector of corresponding macs

  // Form two vectors containing the found port ids and macs.
  for(int p=0; p < portList.length; p++) {
    // Get the next port and its corresponding mac
    DRPortInfo port = portList[p];
    String portId = "" + port.getUnitNum() + '.' + port.getPortNum();
    ports.addElement(portId);
    // macList is read at the same position as portList, so the two arrays must be the same length
    // and aligned.
    macs.addElement(macList[p].toString());
  }

  // Now go through these lists, crossing off entries corresponding to
  // those listed in the stage1 results.
  Vector ignorePorts = new Vector(); // holds the ports already processed
  Vector incorrectMsgs = new Vector(); // lists incorrect macs for ports
  Vector missingActiveMsgs = new Vector(); // mac/port on an active port that's missing
  Vector missingInactivePorts = new Vector(); // mac/port on an inactive port that's missing
  for(int i=0; i < m_indexes.size(); i++) {
    String port = (String) m_indexes.elementAt(i);
    int current;

    // Make sure we only process one port at a time.
    if(ignorePorts.indexOf(port) == -1) {
      // If more than one mac is found on this port, the expected mac is
      // the broadcast address.
      String mac = (String) m_macs.elementAt(i);
      // If any other entry shares this port, stage 1 is expected to report the broadcast address
      // there. For example, two MACs on 1.3 means 1.3 should show FF-FF-FF-FF-FF-FF.
      for(current=0; current < m_indexes.size(); current++) {
        if(current != i && port.equals(m_indexes.elementAt(current))) {
          mac = "FF-FF-FF-FF-FF-FF";
          break;
        }
      }

      // We now know which port id to process, so get the port and mac and
      // perform the processing.
      current = ports.indexOf(port);
      if(current != -1) {
        // Compared ignoring case here, whereas the stage 2 check uses exact string equality.
        if(!mac.equalsIgnoreCase((String) macs.elementAt(current))) {
          incorrectMsgs.addElement("\t" + macs.elementAt(current) +
                         " should have been " + mac + " on port " + port +
                         ".");
        }
        // Removing the matched port leaves in ports only those that stage 1 reported and the MAC
        // table did not. They are listed below as extras or as ports with no learnt MAC.
        ports.removeElementAt(current);
        macs.removeElementAt(current);
      } else {
        // An error occurred here, we need to handle missing entries
        // based on the whether they're connected or not.
        String s = "\t" + mac + " on port " + port + ".";
        // A missing entry fails the test only on a connected port; on an inactive port it is
        // listed after a pass.
        if(isActivePort(port)) {
          missingActiveMsgs.addElement(s);
        } else {
          missingInactivePorts.addElement(s);
        }
      }
      // Recording the port makes later entries for the same port skip processing, so each port
      // gives at most one message.
      ignorePorts.addElement(port);
    }
  }

  // depending on whether we have an active port missing, we have a pass or fail
  if(incorrectMsgs.size() > 0 || missingActiveMsgs.size() > 0) {
    System.out.println("\nThe first stage of the topology algorithm failed.");
    if(incorrectMsgs.size() > 0) {
      System.out.println("The following MACs are incorrect for the following ports:");
      for(int j=0; j < incorrectMsgs.size(); j++) {
        System.out.println((String) incorrectMsgs.elementAt(j));
      }
    }
    if(missingActiveMsgs.size() > 0) {
      System.out.println("Failed to find the following MACs on the following ports:");
      for(int j=0; j < missingActiveMsgs.size(); j++) {
        System.out.println((String) missingActiveMsgs.elementAt(j));
      }
    }
    m_bTestResult = false;  // Mark test as a fail.
  } else {
    System.out.println("\nThe first stage of the topology algorithm was successful.");
    if(missingInactivePorts.size() > 0) {
      System.out.println("Failed to find the following MACs on the following INACTIVE ports:");
      for(int j=0; j < missingInactivePorts.size(); j++) {
        System.out.println((String) missingInactivePorts.elementAt(j));
      }
    }
    if(ports.size() > 0) {
      int hitCount = 0;             // number of hits
      for(int k=0; k < ports.size(); k++) {
        // An all-zero MAC means the port learnt nothing. Such ports are listed separately, and
        // neither list fails the test.
        if(!macs.elementAt(k).equals("00-00-00-00-00-00")) {
          if(hitCount++ == 0) {
            System.out.println("Found the following additional MACs on the following ports:");
          }
          System.out.println("\t" + macs.elementAt(k) + " on port " + ports.elementAt(k) + ".");
        }
      }
      hitCount = 0;
      for(int k=0; k < ports.size(); k++) {
        if(macs.elementAt(k).equals("00-00-00-00-00-00")) {
          if(hitCount++ == 0) {
            System.out.println("The following connected ports have not learnt any MACs:");
          }
          System.out.println("\tport " + ports.elementAt(k) + ".");
        }
      }
    }
  }
}
/**
 * This method will indicate whether the remote poll was successful.
 * @param addresses the list of polled addresses
 * @param results results corresponding to each of the addresses
 */
private void checkRemotePollResults(DRIpAddress[] addresses, int [] results) {
  boolean bDisplay = false;  // TRUE if the ip address failure list has been displayed.
  for(int i=0; i < results.length; i++) {
    // A result of 0 marks an address that could not be polled. The header is printed once and the
    // test is marked failed.
    if(results[i] == 0) {
      if(!bDisplay) {
        bDisplay = true;   // only display the header once
        System.out.println("\nThe remote poll failed.");
        System.out.println("Failed to poll the following devices:");

        m_bTestResult = false;  // Mark test as a fail.
      }
      System.out.println(addresses[i]);
    }
  }
  if(!bDisplay) {
    System.out.println("\nThe remote poll was successful.");
  }
}
}
