/*
 * Builds and links topology records through a DBDatabaseAccessInterface: node, multinet and subnet
 * records are filled with placeholder values, stored, and given back the IDs the database assigns.
 * rawDBConnect turns 1-based unit and port numbers into port IDs through rawDBGetPort before
 * calling linkItems, so those units and ports must already exist on the node. The nested
 * DBUtilsTest builds a sample topology in a database file, saves it, and then prints it back by
 * reopening the file.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.datarep.DRConnectionInfo;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRItemInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.datarep.DRSubnetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.datarep.DRUnitInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.util.Vector;

public class DBUtils {
	
	/**
	 * Retrieves the given port on the given unit of the given node.  If the unit or the port index is -1,
	 * or the item is not a node, returns null.
	 * 
	 * Note - identifying the port by index requires the ports be kept stored sequentially in the dbms.
	 * 
	 * @param dbdai an active connection to a diagram
	 * @param node parent node
	 * @param unit parent unit (1 based)
	 * @param portIndex index of port on unit (1 based)
	 * @return port read from db or null
	 */
	private static DRPortInfo rawDBGetPort(DBDatabaseAccessInterface dbdai, DRMapItemInfo node,
										   int unit, int portIndex) {
		// Either -1 means no port is meant, so rawDBConnect gets null and links the node itself
		// rather than one of its ports.
		if ((unit == -1) || (portIndex == -1)) {
			return null;
		}
		// Only nodes are searched for units; any other map item yields null, so its link end is
		// the item as a whole.
		if (node instanceof DRNodeInfo) {
			// Both lookups are by position. For unit 1 and port 24, the code takes the first unit
			// ID in the node's list and then elementAt(23) on that unit's ports. A unit with fewer
			// ports, or a unit number past the end of the list, throws
			// ArrayIndexOutOfBoundsException.
			Vector unitIDs = dbdai.getUnitsOnNode((DRNodeID)node.getId());
			//units are 1 based, as are ports and index params
			DRUnitInfo unitInfo = dbdai.getUnit((DRUnitID)unitIDs.elementAt(unit-1));
			Vector portIDs = dbdai.getPortsOnUnit((DRUnitID)unitInfo.getId());
			return dbdai.getPort((DRPortID)portIDs.elementAt(portIndex-1));
		}
		return null;
	}

	/**
	 * The subnets list is set before the record is stored. The ID the database returns is written
	 * back so callers can pass mka.getId() to later calls such as addSubnetToMultinet.
	 */
	static DRMultinetInfo createMultinet(DBDatabaseAccessInterface dbdai) {
		DRMultinetInfo mka = new DRMultinetInfo();
		mka.setSubnets(new Vector());
		mka.setId(dbdai.createMultinet(mka));
		return mka;
	}
	
	//dummy information needed - this is only used when information is not available or is not known ahead of time.
	private static void initNodeInfo(DRNodeInfo node, String sysoid, DTDeviceTypeInfo dtdi) {
		// One empty Vector is handed to all three list setters. The placeholder name set here is
		// overwritten by rawDBAddDeviceDetails after this call.
		Vector list = new Vector();
		DRMgmtInfo mi = new DRMgmtInfo();
		node.setName("dummyName");
		node.setUiData(null);
		node.setUiMapItems(list);
		node.setIpAddresses(list);
		node.setMacAddresses(list);
		initMgmtInfo(mi, sysoid, dtdi);
		node.setMgmtInfo(mi);
	}
	private static void initMgmtInfo(DRMgmtInfo mi, String sysoid, DTDeviceTypeInfo dtdi) {
		//sysoid of "1.1" should never be discovered, it means invalid name
		if (sysoid == null) {
			sysoid = new String("1.1");
		}
		// set the required parameters
		mi.setSysOid(sysoid);
		mi.setSysDesc("");
		mi.setSysName("");
		// Retry, timeout and HTTP login values come from the device type, so nodes of one type
		// start with the same settings.
		mi.setSnmpRetries(dtdi.getSnmpRetries());
		mi.setSnmpTimeout(dtdi.getSnmpTimeout());
		mi.setSnmpDefault(1);//true
		mi.setHttpRetries(dtdi.getHttpRetries());
		mi.setHttpTimeout(dtdi.getHttpTimeout());
		mi.setHttpUser(dtdi.getHttpUsername());
		mi.setHttpPassword(dtdi.getHttpPassword());
	}
	
	//this function fills in enough dummy data when the raw creation of a subnet is needed w/out discovery
	static void initSubnetInfo(DRSubnetInfo si) {
		// Address and mask are both set from the one fixed address object, and the node list
		// starts empty.
		Vector nodes = new Vector();
		DRIpAddressInfo ai = new DRIpAddressInfo();
		DRIpAddress addr = new DRIpAddress(); 
		addr.setValue("203.0.113.20");
		ai.setIpAddress(addr);
		si.setIpAddress(addr);
		si.setSubnetMask(addr);
		si.setNodes(nodes);
	}
	
	/**
	 * Links two map items, each optionally at a port. Passing unit -1 or index -1 for a side, as
	 * the end-station calls in DBUtilsTest do, leaves that side's port ID null. Both items must
	 * already carry database IDs, and the result is whatever linkItems returns.
	 */
	public static DRLinkID rawDBConnect(DBDatabaseAccessInterface dbdai,
			DRMapItemInfo node1,
			int unit1,
			int index1,
			DRMapItemInfo node2,
			int unit2,
			int index2,
			boolean linkFlexILink) {
								//the following function calls return null if unit or index == -1
		DRItemInfo port1 = rawDBGetPort(dbdai, node1, unit1, index1);
		DRItemInfo port2 = rawDBGetPort(dbdai, node2, unit2, index2);
		DRPortID portID1 = null;
		DRPortID portID2 = null;
		// A null port means that link end is the node itself, so only a port that was found
		// supplies an ID.
		if (port1 != null) {
			portID1 = (DRPortID)port1.getId();
		}
		if (port2 != null) {
			portID2 = (DRPortID)port2.getId();
		}

		return dbdai.linkItems((DRMapItemID)node1.getId(),
								portID1,
								(DRMapItemID)node2.getId(),
								portID2, linkFlexILink);
	}
	
	//fills memory for a link, does not create fixed memory in the db
	private static DRLinkInfo rawDBCreateLink(DRPortID port1, DRPortID port2) {
		// Only in-memory objects are built here: each connection carries one port ID, and storing
		// the link is left to the caller.
		DRLinkInfo td = new DRLinkInfo();
		DRConnectionInfo con1 = new DRConnectionInfo();
		DRConnectionInfo con2 = new DRConnectionInfo();
		
		con1.setPortID(port1);
		con2.setPortID(port2);
		
		td.setConnection1(con1);
		td.setConnection2(con2);
		return td;
	}
		
	/**
	 * Looks up the device type by the type string, builds a node from that type's defaults, stores
	 * it and returns the new node ID. No units or ports are created for the node.
	 */
	public static DRNodeID rawDBAddDeviceDetails(DBDatabaseAccessInterface dbdai,
										 DTDeviceTypesInterface dtdi,
										 String name,
										 String type,
										 String ip,
										 String description,
										 boolean userAdded) {
		DRNodeInfo node = null;
		DRNodeID nodeID = null;
		node = new DRNodeInfo();
		DTDeviceTypeInfo dti = null;
		dti = dtdi.getDeviceType(type);
		String sysOid = null;
		int family = 0;
		// An unknown type stops here, before createMapItem, so nothing is written to the database.
		if (dti == null)
			return null;
		//the device type name doubles as the sysoid
		sysOid = type;
		family = dti.getFamily();
		// initNodeInfo writes a placeholder name, so the real name and the user-added flag must be
		// set after this call or they would be overwritten.
		initNodeInfo(node, sysOid, dti);
		node.setFamily(family);
		node.setName(name);
		node.setUserAdded(userAdded);
		// The ID is also kept on the in-memory node so the object matches the stored record.
		nodeID = (DRNodeID)dbdai.createMapItem(node);
		node.setId(nodeID);
		return nodeID;
	}
	
	/**
	 * Inside this class, the private rawDBAddDeviceDetails, initNodeInfo and initMgmtInfo hide the
	 * outer methods of the same names. Unqualified calls here bind to these versions even though
	 * the argument lists differ, while rawDBConnect still resolves to the outer method.
	 */
	public static class DBUtilsTest {
		
		/**
		 * A null sysoid is replaced with "1.1" by initMgmtInfo, so every end station is stored
		 * with that value.
		 */
		final static String ENDSTATION_SYSOID = null;
		final static String SS1100_SYSOID = "1.3.6.1.4.1.43.10.27.4.1.2.1";
		final static String SS3300_SYSOID = "1.3.6.1.4.1.43.10.27.4.1.2.2";
		final static String PSHUB40_SYSOID = "1.3.6.1.4.1.43.10.27.4.1";
		final static String NBROUTER_SYSOID = "1.3.6.1.4.1.43.1.4.13";
		final static String TESTDB_NAME = "c:\\testtopdata";
		
		//secondary devices are attached as follows:
		//.2	primaryHub > 1 > 1, .3 	primaryHub > 1 > 2
		//.4, .5, .6	.2 > 1 > 1, 2, 3	.7, .8, .9	.3 > 1 > 1, 2, 3
		private static void rawDBCreateSecondaryDevices(DBDatabaseAccessInterface dbdai,
														DRMultinetInfo mka,
														DRSubnetInfo subnetInfo,
														DRNodeInfo parentNode,
														String mka_sn,
														DRNodeInfo primaryHub) {
			// Creates two 24-port hubs and six end stations. Each hub's port 24 is linked to port
			// 1 or 2 of the primary hub, and three end stations hang off ports 1 to 3 of each hub.
			// Then all ten nodes, including parentNode and primaryHub, are added to the subnet,
			// and the subnet to the multinet.
			DRSubnetID subnet_id;
			DRNodeInfo ninfo1, ninfo2, ninfo3, ninfo4, ninfo5, ninfo6, ninfo7, pinfo1;
			
			// subnetInfo must already hold the ID from createSubnet; rawDBCreateDevices sets it
			// before calling here.
			subnet_id = (DRSubnetID)subnetInfo.getId();
			ninfo1 = new DRNodeInfo();
			ninfo2 = new DRNodeInfo();
			ninfo3 = new DRNodeInfo();
			ninfo4 = new DRNodeInfo();
			ninfo5 = new DRNodeInfo();
			ninfo6 = new DRNodeInfo();
			ninfo7 = new DRNodeInfo();
			pinfo1 = new DRNodeInfo();

			// Each device must be stored, with its unit and ports, before the rawDBConnect calls
			// below, because those read node IDs and look ports up by position.
			rawDBAddDeviceDetails(dbdai, pinfo1, 4, "SuperStack PSHub40", mka_sn+".2", "PSH Hub40 24 port UTP", 24, PSHUB40_SYSOID);;
			rawDBAddDeviceDetails(dbdai, ninfo1, 4, "SuperStack PSHub40", mka_sn+".3", "PSH Hub40 24 port UTP", 24, PSHUB40_SYSOID);
			rawDBAddDeviceDetails(dbdai, ninfo2, 5, "End Station", mka_sn+".4", "End Station 1", 0, ENDSTATION_SYSOID);
			rawDBAddDeviceDetails(dbdai, ninfo3, 5, "End Station", mka_sn+".5", "End Station 2", 0, ENDSTATION_SYSOID);
			rawDBAddDeviceDetails(dbdai, ninfo4, 5, "End Station", mka_sn+".6", "End Station 3", 0, ENDSTATION_SYSOID);
			rawDBAddDeviceDetails(dbdai, ninfo5, 5, "End Station", mka_sn+".7", "End Station 4", 0, ENDSTATION_SYSOID);
			rawDBAddDeviceDetails(dbdai, ninfo6, 5, "End Station", mka_sn+".8", "End Station 5", 0, ENDSTATION_SYSOID);
			rawDBAddDeviceDetails(dbdai, ninfo7, 5, "End Station", mka_sn+".9", "End Station 6", 0, ENDSTATION_SYSOID);
			DRNodeInfo secondaryHubK = (DRNodeInfo)dbdai.getMapItem((DRMapItemID)primaryHub.getId());
			// Unit 1, index 24 selects the first unit and the 24th port ID stored on it, which is
			// the last of the 24 ports created with indexes "0" to "23".
			DBUtils.rawDBConnect(dbdai, primaryHub, 1, 1, pinfo1, 1, 24, false);
			DBUtils.rawDBConnect(dbdai, primaryHub, 1, 2, ninfo1, 1, 24, false);
			// End stations get no unit or ports, so -1, -1 links to the station node itself.
			DBUtils.rawDBConnect(dbdai, pinfo1, 1, 1, ninfo2, -1, -1, false);
			DBUtils.rawDBConnect(dbdai, pinfo1, 1, 2, ninfo3, -1, -1, false);
			DBUtils.rawDBConnect(dbdai, pinfo1, 1, 3, ninfo4, -1, -1, false);
			DBUtils.rawDBConnect(dbdai, ninfo1, 1, 1, ninfo5, -1, -1, false);
			DBUtils.rawDBConnect(dbdai, ninfo1, 1, 2, ninfo6, -1, -1, false);
			DBUtils.rawDBConnect(dbdai, ninfo1, 1, 3, ninfo7, -1, -1, false);
			
			//add all the devices to the subnet
			dbdai.addNodeToSubnet((DRNodeID)parentNode.getId(), subnet_id);
			dbdai.addNodeToSubnet((DRNodeID)primaryHub.getId(), subnet_id);
			dbdai.addNodeToSubnet((DRNodeID)pinfo1.getId(), subnet_id);
			dbdai.addNodeToSubnet((DRNodeID)ninfo1.getId(), subnet_id);
			dbdai.addNodeToSubnet((DRNodeID)ninfo2.getId(), subnet_id);
			dbdai.addNodeToSubnet((DRNodeID)ninfo3.getId(), subnet_id);
			dbdai.addNodeToSubnet((DRNodeID)ninfo4.getId(), subnet_id);
			dbdai.addNodeToSubnet((DRNodeID)ninfo5.getId(), subnet_id);
			dbdai.addNodeToSubnet((DRNodeID)ninfo6.getId(), subnet_id);
			dbdai.addNodeToSubnet((DRNodeID)ninfo7.getId(), subnet_id);

			dbdai.addSubnetToMultinet(subnet_id, (DRMultinetID)mka.getId());;
		}
		
		private static void readDummyDBData(DBDatabaseAccessInterface dbdai) {

			// The database is reopened by name after saveDatabase, so the output reflects what the
			// database returns rather than the objects built in memory.
			dbdai.openDatabase(TESTDB_NAME);
			Vector subnetIDs = dbdai.getSubnets();
			DRSubnetInfo subnetInfo;
			DRSubnetID subnetID;
			for (int x=0; x < subnetIDs.size(); ++x) {
				subnetID = (DRSubnetID)subnetIDs.elementAt(x);
				subnetInfo = dbdai.getSubnet(subnetID);
				int ip = subnetInfo.getIpAddress().getAsInt();
				System.out.println("Subnet addr val: " + ip);
				Vector nodeIDs = dbdai.getNodesOnSubnet((DRSubnetID)subnetInfo.getId());
				int y;
				for (y=0; y < nodeIDs.size(); ++y) {
					DRMapItemInfo node = (DRNodeInfo)nodeIDs.elementAt(y);
					System.out.println("Found node: " + node.getName());
				}
			}
		}
		
		public static void readConvertedDBData() {
			// Uses the current database from MapUtils, opens the test file and walks the map tree
			// depth-first from the base submap.
			DBDatabaseAccessInterface dbdai = MapUtils.getCurrDB();
			dbdai.openDatabase(TESTDB_NAME);
			DRSubmapID subID = dbdai.getBaseSubmapID();
			dumpSubmap(dbdai, subID);
			
		}
		
		/**
		 * Prints each map item on the submap and descends into a child submap before moving on to
		 * the next item. Items of types other than submap and node print nothing.
		 */
		private static void dumpSubmap(DBDatabaseAccessInterface dbdai, DRSubmapID subID) {
			Vector removeMapitemids = dbdai.getMapItemsOnSubmap(subID);
			DRMapItemID mapID;
			DRMapItemInfo mapInfo;
			for (int i = 0; i < removeMapitemids.size(); ++i) {
				mapID = (DRMapItemID)removeMapitemids.elementAt(i);
				mapInfo = dbdai.getMapItem(mapID);
				switch (mapID.getType()) {
					case DRItemID.SUBMAP :{//submap
						System.out.println("Found a submap: " + mapInfo.getName());
						dumpSubmap(dbdai, (DRSubmapID)mapID);
						break;
					}
					case DRItemID.NODE :{//node
						System.out.println("Found a node: " + mapInfo.getName());
						break;
					}
				}
			}
			
		}
		
		/**
		 * The database is created first, then the multinets and subnets are prepared. The router
		 * is stored before rawDBCreateDevices because every device set links back to its ID. The
		 * first call fills subnet1 only; the second also adds an extra switch and a further subnet
		 * of hubs, all under ka2.
		 */
		public static void createDummyRawDBTopologyData() {
		DRNodeInfo nbiRouterInfo = new DRNodeInfo();
		DRMultinetInfo ka1, ka2;
		DRSubnetInfo subnet1, subnet2;
		String net1_sn = "203.0.113", net2_sn = "203.0.113";
		final DBDatabaseAccessInterface dbdai = MapUtils.getCurrDB();

		dbdai.newDatabase(TESTDB_NAME);
		ka1 = createMultinet(dbdai);
		ka2 = createMultinet(dbdai);
		//multiple subnets creating
		subnet1 = new DRSubnetInfo();
		subnet2 = new DRSubnetInfo();

		initSubnetInfo(subnet1);
		initSubnetInfo(subnet2);
		// The router is created with zero ports, so the links to it in rawDBCreateDevices pass -1,
		// -1 and attach to the node itself.
		rawDBAddDeviceDetails(dbdai, nbiRouterInfo, 1, "Cisco Router", "203.0.113.4", "Cisco Router", 0, NBROUTER_SYSOID);

		rawDBCreateDevices(dbdai, ka1, subnet1, nbiRouterInfo, net1_sn, false, false);
		rawDBCreateDevices(dbdai, ka2, subnet2, nbiRouterInfo, net2_sn, true, true);
		//save the current db
		dbdai.saveDatabase();
		//read back what was written
		readDummyDBData(dbdai);
	}
		
		/**
		 * Sets the same placeholder lists and name as the outer initNodeInfo, but the management
		 * values come from the fixed settings in the initMgmtInfo below instead of a device type.
		 */
		private static void initNodeInfo(DRNodeInfo node, String sysoid) {
			Vector list = new Vector();
			DRMgmtInfo minfo;
			minfo = new DRMgmtInfo();
			node.setName("dummyName");
			node.setUiData(null);
			node.setUiMapItems(list);
			node.setIpAddresses(list);
			node.setMacAddresses(list);
			initMgmtInfo(minfo, sysoid);
			node.setMgmtInfo(minfo);
		}
		private static void initMgmtInfo(DRMgmtInfo minfo, String sysoid) {
			//sysoid of "1.1" should never be discovered, it means invalid name
			if (sysoid == null) {
				sysoid = new String("1.1");
			}
			// set the required parameters
			minfo.setSysOid(sysoid);
			// Fixed test values replace the device-type settings used by the outer initMgmtInfo,
			// and the SNMP read and write strings are set as well.
			minfo.setSysDesc("sysdescr");
			minfo.setSnmpRetries(2);
			minfo.setSnmpTimeout(10000);
			minfo.setHttpRetries(1);
			minfo.setHttpTimeout(1000);
			minfo.setSysName("sysname");
			minfo.setSnmpRead("public");
			minfo.setSnmpWrite("public");
			minfo.setHttpUser("httpuser");
			minfo.setHttpPassword("httppass");
		}
		
		private static void rawDBCreateDevices(final DBDatabaseAccessInterface dbdai,
				DRMultinetInfo mka,
				DRSubnetInfo subnetInfo,
				DRNodeInfo parentNode,
				String mka_sn,
				boolean do_sub2_also,
				boolean do_cisco_also) {
			// Creates the subnet record before any devices so that subnet_id exists. It then
			// stores the 24-port primary hub, builds the devices beneath it, and links parentNode,
			// with no port, to the hub's last port.
			DRSubnetID subnet_id;
			Vector nodeIDs = new Vector();
			DRNodeInfo pshub911_Info;
			subnet_id = dbdai.createSubnet(subnetInfo);
			// The ID is stored back on subnetInfo because rawDBCreateSecondaryDevices reads it
			// from there.
			subnetInfo.setId(subnet_id);
			pshub911_Info = new DRNodeInfo();
			rawDBAddDeviceDetails(dbdai, pshub911_Info, 3, "SuperStack 3300", mka_sn+".1", "3300 24 port UTP", 24, SS3300_SYSOID);
			//this creates all the hubs and end stations below the primary hub
			rawDBCreateSecondaryDevices(dbdai, mka, subnetInfo, parentNode, mka_sn, pshub911_Info);		
			//link the parent node to the primary hub
			rawDBConnect(dbdai, parentNode, -1, -1, pshub911_Info, 1, 24, false);
			DRNodeInfo nd;
			if (do_cisco_also) {//add an extra switch linked to the parent node
				nd = new DRNodeInfo();
				rawDBAddDeviceDetails(dbdai, nd, 3, "SuperStack 3300", mka_sn+".77", "3300 24 port UTP", 24, SS3300_SYSOID);
				// This switch is added to the subnet here because rawDBCreateSecondaryDevices only
				// adds the nodes it creates or is given.
				dbdai.addNodeToSubnet((DRNodeID)nd.getId(), subnet_id);
				rawDBConnect(dbdai, parentNode, -1, -1, nd, 1, 24, false);
			}
			
			// The second subnet reuses the same primary hub and parentNode, so their
			// addNodeToSubnet calls run again for the new subnet.
			if (do_sub2_also) {//only do the other subnet's ips if it was asked for
				DRSubnetInfo subnetInfo2;
				String mka_sn2 = "203.0.113";
				subnetInfo2 = new DRSubnetInfo();
				initSubnetInfo(subnetInfo2);
				subnetInfo2.setId(dbdai.createSubnet(subnetInfo2));
				rawDBCreateSecondaryDevices(dbdai, mka, subnetInfo2, parentNode, mka_sn2, pshub911_Info);
			}
		}

		private static void rawDBAddDeviceDetails(DBDatabaseAccessInterface dbdai,
				DRNodeInfo ninfo,
				int family,
				String device,
				String ip,
				String portDescrDevice,
				int numPorts,
				String sysoid) {
			// Gives ninfo one address object used as its IP and both masks, stores it and keeps
			// the new ID on ninfo, which callers read afterwards. A device that is not an end
			// station also gets unit number 0 and numPorts ports indexed "0" upward. rawDBGetPort
			// later reaches these as unit 1 and ports 1 to numPorts.
			DRPortInfo pinfo;
			DRUnitInfo unit0info;
			DRIpAddress allUsIpAddr = new DRIpAddress();
			DRIpAddressInfo ipAddrs = new DRIpAddressInfo();
			initNodeInfo(ninfo, sysoid);
			ninfo.setFamily(family);
			allUsIpAddr.setValue(ip);
			ipAddrs.setIpAddress(allUsIpAddr);
			ipAddrs.setDeviceNetMask(allUsIpAddr);
			ipAddrs.setRouterNetMask(allUsIpAddr);
			ipAddrs.setDnsName("dummy dns name");
			ninfo.setIpAddress(ipAddrs);
			// The name is set after initNodeInfo, which writes a placeholder name.
			ninfo.setName(device);
			// The ID must be on ninfo before createUnitOnNode below, which takes it from
			// ninfo.getId().
			ninfo.setId((DRNodeID)dbdai.createMapItem(ninfo));
			if (family != DTDeviceTypeInfo.END_STATION) {//no unit or ports for an endstation
				unit0info = new DRUnitInfo();
				unit0info.setUnitNum(0);
				unit0info.setIndex("0");
				unit0info.setSizingData(new String(""));
				dbdai.createUnitOnNode(unit0info, (DRNodeID)ninfo.getId());
				Vector v2 = new Vector();
				int i;
				for (i = 0; i < numPorts; ++i) {
					pinfo = new DRPortInfo();
					pinfo.setIndex("" + i);
					dbdai.createPortOnUnit(pinfo, (DRUnitID)unit0info.getId());
				}		
			}			
		}

	}
}
