/*
 * Runs the node model end to end against a sizing database and prints results at each step. main
 * passes the node name to the constructor, which starts the controller and executes an
 * InitialiseEvent. initialise runs twice: first it loads the network and database components, then
 * it stores node 0 under that name and requests its node model. Each callback starts the next
 * request: sizing checks, then stage 1 port connections, then a poll of five IP addresses, then
 * stage 2 MACs on the stored ports. The command queue and the stage 1 port list are shared across
 * these steps.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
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
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Vector;

/**
 * Passes itself as the listener on every request it makes, so each reply arrives in the matching
 * handle method.
 */
public class NMTest implements NMNodeModelFactoryEventInterface,
                               NMRemotePollEventInterface,
                               NMStage1TopologyEventInterface,
                               NMStage2TopologyEventInterface
{
  static final String SIZING_DATABASE = "sizing.db";

  /**
   * The controller's system queue, used by every asynchronous request and each InitialiseEvent.
   */
  private CMCommandQueue           m_queue;
  /**
   * Only null-checked in initialise, where it marks whether the components have been loaded yet.
   */
  private NWNetworkAccessInterface m_NWA;
  private DBDatabaseAccessInterface m_db;
  /**
   * The node name from the command line; initialise also stores it as the node's IP address value.
   */
  private String                   m_address;
  /**
   * Set by handleGetPortConnectionDetailsEvent and read by handlePollDevicesEvent, so it stays
   * null until the stage 1 reply has arrived.
   */
  private DRPortInfo [] m_stage1TopologyPortList;

  //-----------------------------------------------------------------------------************************
  // NMNodeModelFactoryEventInterface
  //-----------------------------------------------------------------------------************************

  public void handleGetNodeModelEvent(NMGetNodeModelEvent event)
  {
    NMModel nodeModel = event.getNodeModel();
    // The switch has only a default branch, so every node model state takes the same path; the
    // cast below requires the model to be an NMContainer.
    switch (event.getNodeModelState())
    {
      default:
        NMContainer nodeContainer = (NMContainer)nodeModel;
        String elementBaseDir = nodeContainer.getElementBaseDir("1");
        System.out.println("getElementBaseDir(1): " + elementBaseDir + "\n");
        NMInterface nmsi = nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", "1.1");
        Class sizingInterfaceClass = nmsi.getClass();
        System.out.println("NMSizingInterface: " + sizingInterfaceClass.getName() + "\n");
        // The sizing checks finish before the stage 1 request is sent.
        testSizing((NMSizingInterface)nmsi);
        // nodeModel goes in as callback data; handleGetPortConnectionDetailsEvent casts getData
        // back to NMModel.
        NMInterface nmihi = nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface", "1.1");
        ((NMStage1TopologyInterface)nmihi).getPortConnectionDetails(this, nodeModel, m_queue);
        break;
    }
  }

  //-----------------------------------------------------------------------------************************
  // NMRemotePollEventInterface
  //-----------------------------------------------------------------------------************************

  public void handlePollDevicesEvent(NMPollDevicesEvent event)
  {
    System.out.println("back in the top pollDevices() callback!!");
    // These five MAC addresses go to stage 2 as the candidate list, together with the ports kept
    // from stage 1.
    DRSortedList list = new DRSortedList();
    DRMacAddress segItemBoxes = new DRMacAddress();
    DRMacAddress segItemLetter = new DRMacAddress();
    DRMacAddress segItemTrees = new DRMacAddress();
    DRMacAddress segItemGrass = new DRMacAddress();
    DRMacAddress segItemSand = new DRMacAddress();
    segItemBoxes.setValue("08-00-4e-0c-9c-27");
    segItemLetter.setValue("08-00-02-17-25-a9");
    segItemTrees.setValue("01-80-c2-00-00-00");
    segItemGrass.setValue("00-20-8a-01-c2-c3");
    segItemSand.setValue("08-00-8f-13-a1-71");
    list.addElement(segItemBoxes);
    list.addElement(segItemLetter);
    list.addElement(segItemTrees);
    list.addElement(segItemGrass);
    list.addElement(segItemSand);
    // getData is the model passed as data to pollDevices. Null is passed as data to
    // getMACsOnPorts, so its reply is used only for the port MAC list.
    NMInterface nmihi = ((NMModel)event.getData()).getInterface("com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface", "1.1");
    ((NMStage2TopologyInterface)nmihi).getMACsOnPorts(m_stage1TopologyPortList, list, this, null, m_queue);
  }

  public NMTest()
  {
  }

  /**
   * Creates a new NMTest with the no-argument constructor, which leaves its queue and database
   * fields null, and binds a new pollSoakTestCBEvent to that instance.
   */
  public static void pollSoakTest(NMSizingElement nmse)
  {
    NMTest me = new NMTest();
    me.new pollSoakTestCBEvent();
  }

  public void handleGetMacsOnPortsEvent(NMGetMacsOnPortsEvent event)
  {
    System.out.println("back in the top getMACsOnPorts() callback!!");
    DRPortMacInfo [] portMacList = event.getPortMacList();
    // Prints each entry's toString; an empty list prints only the banner line.
    for (int loc = 0; loc < portMacList.length; loc++)
    {
      System.out.println("Entry Index: " + portMacList[loc].toString());
    }
  }

  public static void main(String[] args)
  {
    // args[0] is required, so running with no argument throws ArrayIndexOutOfBoundsException
    // before the controller starts.
    String name = args[0];
    NMTest me = new NMTest(name);
  }

  public void pollSoakTestCB(Object data, Object element, Integer mask)
  {
    // Unboxing mask means a null mask throws NullPointerException.
    mask.intValue();
    NMSizingElement nmse = (NMSizingElement)element;
    int numUnits = nmse.getNumUnits();
    System.out.println("numUnits: " + numUnits);
    // Units are numbered from 1 up to and including numUnits. A unit with no info is skipped, and
    // its ports are not printed when getPortsInfo returns null.
    for (int unit = 1; unit <= numUnits; unit++)
    {
      DRUnitInfo unitInfo = nmse.getUnitInfo(unit);
      if (unitInfo != null)
      {
        System.out.println("unitInfo: " + unitInfo.toString());
        int numPorts = nmse.getNumPorts(unitInfo);
        System.out.println("numPorts: " + numPorts);
        DRPortInfo [] portInfoList = nmse.getPortsInfo(unitInfo);
        if (portInfoList != null)
          for (int ports = 0; ports < portInfoList.length; ports++)
          {
            System.out.println("portInfo: " + portInfoList[ports].toString());
          }
      }
    }
    pollSoakTest(nmse);
  }

  /**
   * Forwards each poll response to pollSoakTestCB, passing the event data, element object and
   * result in that order.
   */
  class pollSoakTestCBEvent implements NMPollResponseEventInterface
  {
    public void handlePollResponseEvent(NMPollResponseEvent event)
    {
        pollSoakTestCB(event.getData(), event.getElementObj(), event.getResult());
    }
  }

  /**
   * Wraps initialise as a command on the given queue, so initialisation runs through the queue
   * rather than inline.
   */
  class InitialiseEvent extends CMCommand
  {
    public InitialiseEvent(CMCommandQueue queue)
    {
      super(queue);
    }

    public void runCommand()
    {
      initialise();
    }
  }

  /**
   * Closes the database when the instance is finalized, then runs the superclass finalizer.
   */
  protected void finalize() throws Throwable
  {
    m_db.closeDatabase();
    super.finalize();
  }

  public NMTest(String name)
  {
    // The controller is started before its system queue is fetched.
    CRController controller = CRController.getController();
    controller.startup();
    m_address = name;
    m_queue = controller.getSystemQueue();
    (new InitialiseEvent(m_queue)).execute();
  }

  public void initialise()
  {
    // First pass: both components are fetched and a fresh InitialiseEvent is executed. Its
    // runCommand calls initialise again, and now that m_NWA is set, it takes the test path below.
    if (m_NWA == null)
    {
      CFComponentFactory compFact = CFComponentFactory.getComponentFactory();
      m_NWA = (NWNetworkAccessInterface)compFact.getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
      m_db = (DBDatabaseAccessInterface)compFact.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
      (new InitialiseEvent(m_queue)).execute();
      return;
    }
    System.out.println("NMContainer: Unit test suite\n");
    CFComponentFactory compFact = CFComponentFactory.getComponentFactory();
    NMNodeModelFactoryInterface nmfi = (NMNodeModelFactoryInterface)compFact.getComponent("com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory", false);
    // Open the Sizing database
    boolean open = m_db.openDatabase(SIZING_DATABASE);
    // A failed open is treated as a missing database, so one with the same name is created.
    if (!open)
      // Database doesn't exist - create it!!
      m_db.newDatabase(SIZING_DATABASE);

    // Get this node from the Database!
    DRNodeID nodeID = new DRNodeID(0);
    // The test always works on node ID 0; if no entry is stored, it starts from an empty
    // DRNodeInfo.
    DRNodeInfo nodeData = (DRNodeInfo)m_db.getMapItem(nodeID);
    if (nodeData == null)
      nodeData = new DRNodeInfo();
    // The node is rebuilt only when the stored name differs from m_address. Rerunning with the
    // same name keeps the stored node and its units. A new name replaces the UI data, unit list,
    // MAC, IP and management settings.
    if (!m_address.equals(nodeData.getName()))
    {
      // Its got a different name - but already used by someone else....
      // ...so just modify it!!
      nodeData.setName(m_address);
      nodeData.setUiData(new DRUiMapItem());
      nodeData.setUiMapItems(new Vector());
      nodeData.setUnits(new Vector());
      DRMacAddress address1 = new DRMacAddress();
      address1.setValue("08-00-00-00-00-00");
      DRMacAddressInfo macAddressInfo1 = new DRMacAddressInfo();
      macAddressInfo1.setMacAddress(address1);
      Vector macVector = new Vector();
      macVector.addElement(macAddressInfo1);
      nodeData.setMacAddresses(macVector);
      Vector ipAddressVector = new Vector();
      DRIpAddressInfo ipAddressInfo = new DRIpAddressInfo();
      DRIpAddress ipAddress = new DRIpAddress();
      // The node name doubles as the IP address, and one /24 mask serves as both the router and
      // the device mask.
      ipAddress.setValue(m_address);
      ipAddressInfo.setIpAddress(ipAddress);
      DRIpAddress netMask = new DRIpAddress();
      netMask.setValue("255.255.255.0");
      ipAddressInfo.setRouterNetMask(netMask);
      ipAddressInfo.setDeviceNetMask(netMask);
      ipAddressInfo.setDnsName("fred");
      ipAddressVector.addElement(ipAddressInfo);
      nodeData.setIpAddresses(ipAddressVector);
      DRMgmtInfo mgmtInfo = new DRMgmtInfo();
      mgmtInfo.setSnmpRead("public");
      mgmtInfo.setSnmpWrite("security");
      mgmtInfo.setSnmpTimeout(3000);
      mgmtInfo.setSnmpRetries(3);
      mgmtInfo.setHttpUser("security");
      mgmtInfo.setHttpPassword("security");
      mgmtInfo.setHttpTimeout(30000);
      mgmtInfo.setHttpRetries(3);
      mgmtInfo.setSysOid("1");
      mgmtInfo.setSysDesc("sysDescr");
      mgmtInfo.setSysName("sysName");
      nodeData.setMgmtInfo(mgmtInfo);

      // Delete ALL units on the node - they will have the old data!!
      Vector units = m_db.getUnitsOnNode(nodeID);
      // Units stored under node 0 describe the previous node, so they are deleted; a null result
      // means there is nothing to delete.
      if (units != null)
      {
        for (int loop = 0; loop < units.size(); loop++)
        {
          m_db.deleteUnit((DRUnitID)units.elementAt(loop));
        }
      }
    }

    // Attempt to retrieve the Node from the database
    DRNodeInfo databaseNodeInfo = (DRNodeInfo)m_db.getMapItem(nodeID);
    // Node 0 is read again to choose between updating the stored item and creating a new one. A
    // new item's returned ID is set on nodeData before it is passed to getNodeModel.
    if (databaseNodeInfo != null)
      m_db.setMapItem(nodeData);
    else
    {
      // This is a newly discovered Node
      nodeData.setId((DRNodeID)m_db.createMapItem(nodeData));
    }
    m_db.saveDatabase();
    // Load the component, passing the newly saved node
    nmfi.getNodeModel(this, null, m_queue, m_db, nodeData, true);
  }

  public void handleGetPortConnectionDetailsEvent(NMGetPortConnectionDetailsEvent event)
  {
    System.out.println("back in the top getPortConnectionDetails() callback!!");
    m_stage1TopologyPortList = event.getPortList();
    DRMacAddress [] macList = event.getMacList();
    // macList is indexed by the same position as the port list, so it needs at least as many
    // entries. For example, loc 2 prints the third port beside the third MAC.
    for (int loc = 0; loc < m_stage1TopologyPortList.length; loc++)
    {
      DRPortInfo portInfo = m_stage1TopologyPortList[loc];
      System.out.println("portList: loc " + loc + " index: " + portInfo.getIndex());
      System.out.println("macList:  loc " + loc + " MAC:   " + macList[loc].toString());
    }

    // numSegs sizes the array, but each slot is filled by hand, so changing the count means
    // changing the assignments as well.
    int numSegs = 5;
    DRIpAddress [] ipSet = new DRIpAddress[numSegs];
    ipSet[0] = new DRIpAddress();
    ipSet[1] = new DRIpAddress();
    ipSet[2] = new DRIpAddress();
    ipSet[3] = new DRIpAddress();
    ipSet[4] = new DRIpAddress();
    ipSet[0].setValue("203.0.113.50");
    ipSet[1].setValue("203.0.113.55");
    ipSet[2].setValue("203.0.113.71");
    ipSet[3].setValue("203.0.113.100");
    ipSet[4].setValue("203.0.113.120");

    // getData returns the model passed to getPortConnectionDetails, and that model is passed on as
    // data to pollDevices.
    NMModel nmModel = (NMModel)event.getData();
    NMInterface nmihi = nmModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMRemotePollInterface", "1.1");
    ((NMRemotePollInterface)nmihi).pollDevices(ipSet, this, nmModel, m_queue);
  }

  /**
   * Exercises the sizing interface twice: first with string lookups whose results are not printed,
   * then with int lookups that print each unit and its ports.
   */
  private void testSizing(NMSizingInterface nmsi)
  {
    System.out.println("isMultiVlanInUse: " + nmsi.isMultiVlanInUse());
    int numUnits = nmsi.getNumUnits();
    System.out.println("numUnits: " + numUnits);
    for (int unit = 1; unit <= numUnits; unit++)
    {
      String unitBit = String.valueOf(unit);
      DRUnitInfo unitInfo = nmsi.getUnitInfo(unitBit);
      if (unitInfo != null)
      {
        int numPorts = nmsi.getNumPorts(unitInfo);
        for (int port = 1; port <= numPorts; port++)
        {
          // Ports are addressed as unit.port, so unit 2, port 3 gives the index "2.3".
          String index = unitBit + "." + String.valueOf(port);
          nmsi.getPortInfo(index);
        }
      }
    }
    nmsi.getUnitsInfo();
    nmsi.getAllPortsInfo();
    for (int unit = 1; unit <= numUnits; unit++)
    {
      // This pass uses the int overload of getUnitInfo and skips units without info and null port
      // lists.
      DRUnitInfo unitInfo = nmsi.getUnitInfo(unit);
      if (unitInfo != null)
      {
        System.out.println("unitInfo: " + unitInfo.toString());
        int numPorts = nmsi.getNumPorts(unitInfo);
        System.out.println("numPorts: " + numPorts);
        DRPortInfo [] portInfoList = nmsi.getPortsInfo(unitInfo);
        if (portInfoList != null)
          for (int ports = 0; ports < portInfoList.length; ports++)
          {
            System.out.println("portInfo: " + portInfoList[ports].toString());
          }
      }
    }
  }
}
