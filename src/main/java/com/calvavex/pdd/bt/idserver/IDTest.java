/*
 * Drives one manual pass through the item details server: the constructor starts the controller
 * and opens or creates a database, then doTest builds an item ID from the configured item type and
 * requests its details. The reply arrives on the system queue in handleGetItemDetailsEvent, which
 * prints the details and asks the node model factory for a model of the chosen node.
 * handleGetNodeModelEvent prints that model's units and ports and ends the process. Every path
 * ends in terminateTest, which exits with status 0 on success and 1 on failure.
 */
package com.calvavex.pdd.bt.idserver;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetNodeModelEvent;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryInterface;
import com.calvavex.pdd.bt.nodemodel.NMSizingInterface;
import com.calvavex.pdd.resource.PropertyManager;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

/**
 * Tests the functionality of the IDItemDetailsServer component
 */
public class IDTest implements
	IDItemDetailsServerEventInterface,
	NMNodeModelFactoryEventInterface
{
	/**
	 * doTest compares these case-insensitively with the ItemType property: MANAGED or UNMANAGED
	 * builds a DRNodeID, and any other value builds a DRLinkID.
	 */
	public static final String MANAGED = "managed";
	public static final String UNMANAGED = "unmanaged";
	public static final String LINK = "link";
	public static final String TRUNK = "trunk";
	
	/**
	 * The same number is used as the id for the DRNodeID or the DRLinkID that doTest builds.
	 */
	static final int MADE_UP_ID = 99;
	static final String DUMMY_DATABASE = "dummy.db";
	
	protected CRController					m_cr;
	protected CMCommandQueue		m_queue;
	protected DBDatabaseAccessInterface	m_db;

	/**
	 * Exits the JVM, so no statement after a call to this method ever runs in the caller.
	 */
	protected void terminateTest(boolean passed)
	{
		if (passed)
		{
			System.out.println("\nTest passed OK.");
		}
		else
		{
			System.out.println("\nTest failed.");
		}
		Runtime.getRuntime().exit(passed ? 0 : 1);
	}

	/**
	 * A null IDItemDetails counts as failure and exits with status 1. Otherwise the code prints
	 * the fields for the reported item type, then hands the selected node info to the node model
	 * step.
	 */
	public void handleGetItemDetailsEvent(IDGetItemDetailsEvent event)
	{
		DRNodeInfo nodeInfo = null;
		IDItemDetails itemDetails = event.getItemDetails();
		
		if (itemDetails != null)
		{
			int itemType = itemDetails.getItemType();
			System.out.println("itemType: " + itemType);
			
			switch (itemType)
			{
			// For links and trunks, the node info of device 1 is the one later passed to
			// testGetNodeModel.
			case IDItemDetails.LINK:		// link
				nodeInfo = itemDetails.getDevice1OnLink();
				System.out.println("\nDevice1 DRNodeInfo for link:");
				System.out.println(nodeInfo.toString());
				{
					DRPortInfo portInfo = itemDetails.getLinkPortOnDevice1();
					System.out.println("\nport on Device1:");
					System.out.println(portInfo.toString());
				}
				{
					DRNodeInfo device2Info = itemDetails.getDevice2OnLink();
					System.out.println("\nDevice2 DRNodeInfo for link:");
					System.out.println(device2Info.toString());
				}
				{
					DRPortInfo portInfo = itemDetails.getLinkPortOnDevice2();
					System.out.println("\nport on Device2:");
					System.out.println(portInfo.toString());
				}
				break;
			case IDItemDetails.TRUNK:		// trunk
				nodeInfo = itemDetails.getDevice1OnTrunk();
				System.out.println("\nDevice1 DRNodeInfo for trunk:");
				System.out.println(nodeInfo.toString());
				{
					DRPortInfo[] portInfo = itemDetails.getPortsOnDevice1();
					for (int n = 0;  n < portInfo.length;  ++n)
					{
						System.out.println("\nport on Device1:");
						System.out.println(portInfo[n].toString());
					}
				}
				{
					DRNodeInfo device2Info = itemDetails.getDevice2OnTrunk();
					System.out.println("\nDevice2 DRNodeInfo for trunk:");
					System.out.println(device2Info.toString());
				}
				{
					DRPortInfo[] portInfo = itemDetails.getPortsOnDevice2();
					for (int n = 0;  n < portInfo.length;  ++n)
					{
						System.out.println("\nport on Device2:");
						System.out.println(portInfo[n].toString());
					}
				}
				break;
				
			// If the item type matches no case, nodeInfo stays null and is passed on to
			// testGetNodeModel as it is.
			case IDItemDetails.UNMANAGED_DEVICE:		// unmanaged node
				nodeInfo = itemDetails.getUnmanagedNodeInfo();
				System.out.println("\nTarget DRNodeInfo for unmanaged device:");
				System.out.println(nodeInfo.toString());
				{
					boolean first = true;
					DRNodeInfo probeNodeInfo = new DRNodeInfo();
					DRPortInfo probePortInfo = new DRPortInfo();
					// The first call passes true and later calls pass false. The two probe objects
					// are refilled in place on each pass, and the loop stops when the call returns
					// false.
					while (itemDetails.getNextProbeDetails(first, probeNodeInfo, probePortInfo, new IDBoolean()))
					{
						System.out.println("\nProbe DRNodeInfo for unmanaged device:");
						System.out.println(probeNodeInfo.toString());
						System.out.println("\nProbe port DRPortInfo for unmanaged device:");
						System.out.println(probePortInfo.toString());
						first = false;
					}
				}
				break;
				
			case IDItemDetails.MANAGED_DEVICE:		// managed node
				nodeInfo = itemDetails.getManagedNodeInfo();
				System.out.println("\nTarget DRNodeInfo for managed device:");
				System.out.println(nodeInfo.toString());
				break;
				
			default:
				break;
			}
			testGetNodeModel(nodeInfo);
		}
		else
		{
			terminateTest(false);
		}
	}
	
	private static String getValue(String key)
	{
		// Every configurable value (Address1, Address2, ItemType) is read from this single
		// properties resource on the classpath.
		return PropertyManager.getProperty("/com/calvavex/pdd/bt/idserver/IDTestValues.properties", key);
	}

	protected void testGetItemDetails(DRItemID itemId)
	{
		CFComponentFactory factory = CFComponentFactory.getComponentFactory();
		IDItemDetailsServerInterface idItemDetailsServer = (IDItemDetailsServerInterface)factory.getComponent(IDItemDetailsServerInterface.NAME, false);
	
		// Passes null as the client data and m_queue as the target queue, so the server's reply
		// comes back through the system queue to handleGetItemDetailsEvent.
		idItemDetailsServer.getItemDetails(this, null, m_queue, itemId);
	}
	
	/**
	 * Implement the NMNodeModelFactoryEventInterface
	 * 
	 * @param ev The NMGetNodeModelEvent containing the reference to the model for the device
	 */
	public void handleGetNodeModelEvent(NMGetNodeModelEvent ev)
	{
		// Only a node model state of 1 goes on to print the model; any other state exits with
		// status 1.
		if (ev.getNodeModelState() == 1)
		{
			NMSizingInterface sizerInterface = (NMSizingInterface)ev.getNodeModel().getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", "*");
			int noUnits = sizerInterface.getNumUnits();
			System.out.println("numUnits: " + noUnits);
			
			// Units are numbered from 1 up to and including noUnits. For example, a noUnits of 3
			// queries units 1, 2 and 3, and any unit whose info is null is skipped.
			for (int i = 1;  i <= noUnits;  i++)
			{
				DRUnitInfo unitInfo = sizerInterface.getUnitInfo(i);
				if (unitInfo != null)
				{
					System.out.println("unitInfo: " + unitInfo.toString());
					
					int noPorts = sizerInterface.getNumPorts(unitInfo);
					System.out.println("numPorts: " + noPorts);
					
					DRPortInfo[] portInfos = sizerInterface.getPortsInfo(unitInfo);
					if (portInfos != null)
					{
						for (int j = 0;  j < portInfos.length;  ++j)
						{
							System.out.println("portInfo: " + portInfos[j].toString());
						}
					}
				}
			}
		}
		else
		{
			terminateTest(false);
		}
		// This line runs only on the success path, because the failure branch above has already
		// exited.
		terminateTest(true);
	}


	/**
	 * initialise must run here, because doTest and the callbacks depend on m_queue and m_db that
	 * it sets.
	 */
	public IDTest()
	{
		super();
		initialise();
	}
	
	public static String getAddress2()
	{
		return getValue("Address2");
	}
	
	public static String getAddress1()
	{
		return getValue("Address1");
	}
	
	public static String getItemType()
	{
		return getValue("ItemType");
	}


	public void doTest()
	{
		DRItemID itemId;
		// ItemType decides which DRItemID subclass is built. For example, "Unmanaged" gives
		// DRNodeID(99) and "trunk" gives DRLinkID(99).
		if ((getItemType().equalsIgnoreCase(MANAGED)) || (getItemType().equalsIgnoreCase(UNMANAGED)))
		{
			itemId = new DRNodeID(MADE_UP_ID);
		}
		else // must be link or trunk
		{
			itemId = new DRLinkID(MADE_UP_ID);
		}
		testGetItemDetails(itemId);
	}

	/**
	 * Returns true for any arguments; main takes its values from the properties file, not from
	 * args.
	 */
	protected static boolean validateArgs(String[] ctx)
	{
		boolean configOK = true;

		return configOK;
	}

	public static void main(String[] args)
	{
		if (validateArgs(args))
		{
			System.out.println("\nIDTest: using values " + getAddress1() + ", " + getAddress2() + ", " + getItemType());

			new IDTest().doTest();
		}
		else
		{
			System.out.println("Error in command line syntax:");
			System.out.println("\tcom.coms.pdd.bt.idserver.IDTest ipaddress1 ipAddress2 itemType");
			System.out.println("\t\twhere itemType = [" +  MANAGED + "|" + UNMANAGED + "|" + LINK + "|" + TRUNK + "]");
		}
	}

	/**
	 * Complete the preparation to run the test
	 */
	private void initialise()
	{
		// The controller is started before its system queue is read and before any component is
		// requested from the factory.
		m_cr = CRController.getController();
		m_cr.startup();

		m_queue = m_cr.getSystemQueue();

		m_db = (DBDatabaseAccessInterface)CFComponentFactory
			.getComponentFactory()
			.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
		// Opens the existing dummy database, and creates it only when opening returns false.
		boolean ok = m_db.openDatabase(DUMMY_DATABASE);
		if (!ok)
		{
			m_db.newDatabase(DUMMY_DATABASE);
		}
	}
	
	/**
	 * Call the NMNodeModelFactory
	 */
	protected void testGetNodeModel(DRNodeInfo nodeInfo)
	{
		CFComponentFactory factory = CFComponentFactory.getComponentFactory();
		NMNodeModelFactoryInterface nodeModelFactory = (NMNodeModelFactoryInterface)factory.getComponent("com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory", false);
		DBDatabaseAccessInterface db = (DBDatabaseAccessInterface)factory.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);

		// Sends the node info, the database component and m_queue to the factory, so the result
		// arrives in handleGetNodeModelEvent on the system queue.
		nodeModelFactory.getNodeModel(this, null, m_queue, db, nodeInfo, true);
	}
}
