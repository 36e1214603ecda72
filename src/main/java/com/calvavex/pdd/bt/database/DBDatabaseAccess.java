package com.calvavex.pdd.bt.database;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.tools.discovery.DYSubnetDiscoverySink;
import com.calvavex.pdd.bt.tools.topology.TPDataSinkInterface;
import com.calvavex.pdd.sd.health.server.sink.HealthSinkIfc;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRCloneable;
import com.calvavex.pdd.util.datarep.DRCloudID;
import com.calvavex.pdd.util.datarep.DRCloudInfo;
import com.calvavex.pdd.util.datarep.DRConnectionInfo;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRItemInfo;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMacAddress;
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
import com.calvavex.pdd.util.datarep.DRSubmapInfo;
import com.calvavex.pdd.util.datarep.DRSubnetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;
import com.calvavex.pdd.util.datarep.DRUiMapItem;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.datarep.DRUnitInfo;
import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import com.calvavex.pdd.util.systeminfo.SISectionedProperties;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.StringSubstitution;
import org.apache.oro.text.regex.Util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class DBDatabaseAccess implements DBDatabaseAccessInterface,
			DYSubnetDiscoverySink, TPDataSinkInterface,
			HealthSinkIfc{

	public CFRef m_ref;
	protected boolean m_sendGuiSinks = false, m_sendSdSinks = false, m_hasDatabaseChanged = false;
	protected DBGuiSinkMux m_guiMux;
	protected DBSdSinkMux m_sdMux;

	// all things related to the base level submap
	DRSubmapInfo m_baseSubmap;	// base submap


	Vector m_links, m_subnets;
	Vector m_multinets;
	String m_filename;

	// counters for handing out new IDs
	int m_maxNode, m_maxUnit, m_maxPort, m_maxSubmap;
	int m_maxSubnet, m_maxLink, m_maxCloud, m_maxMultinet;
	
	// for storing items and making sure we don't have the same thing twice
	Hashtable	m_portHash,
			m_portToUnitIDHash,
			m_unitHash,
			m_unitToNodeIDHash,
			m_nodeHash,
			m_submapHash,
			m_subnetHash,
			m_linkHash,
			m_cloudHash,
			m_itemOnSubmapsHash,
			m_nodeOnSubnetsHash,
			m_multinetHash,
			m_subnetOnMultinetHash,

			m_macHash,
			m_ipHash,	// caches for finding equivalents

			m_blobHash;

	boolean m_isSampleMap;
	Object	m_preferences;

	public boolean setBlob(DRItemID blobID, Object o){
		if ((blobID == null) || (o == null)){
			return false;
		}
		switch (blobID.getType()){
			case DRItemID.NODE:	// node
			case DRItemID.LINK:	// link
				m_blobHash.put(blobID, o);
				break;
			default:
				break;
		}
		m_hasDatabaseChanged = true;
		return true;
	}
	
	/*
	 * removeMapItemFromSubmap
	 * returns boolean. success.
	 * 
	 * IN:
	 * mapItemID
	 * submapID
	 */
	public synchronized boolean removeMapItemFromSubmap(DRMapItemID mapItemID, DRSubmapID submapID){
		DRSubmapInfo submap;
		DRMapItemInfo mapItem;
		Vector temp, mapItems;

		if ((submap = (DRSubmapInfo)m_submapHash.get(submapID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such submap, item must be removed from a submap.");
			return false;
		}

		switch (mapItemID.getType()){
			case DRItemID.NODE:	// node
				if ((mapItem = (DRNodeInfo)m_nodeHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such node, can't add it to submap.");
					return false;
				}
				if ((temp = mapItem.getUiMapItems()) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "Items not on any submap, can't remove.");
					return false;
				}
				for (int i = 0; i < temp.size(); i++){
					if (submapID.equals(((DRUiMapItem)temp.elementAt(i)).getSubnetID()))
						temp.removeElementAt(i--);
				}
				((DRNodeInfo)mapItem).setUiMapItems(temp);
				break;
			case DRItemID.SUBMAP:	// submap
				if ((mapItem = (DRSubmapInfo)m_submapHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such submap, can't add it to submap.");
					return false;
				}
				if ((temp = mapItem.getUiMapItems()) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "Items not on any submap, can't remove.");
					return false;
				}
				for (int i = 0; i < temp.size(); i++){
					if (submapID.equals(((DRUiMapItem)temp.elementAt(i)).getSubnetID()))
						temp.removeElementAt(i--);
				}
				((DRSubmapInfo)mapItem).setUiMapItems(temp);
				break;
			case DRItemID.CLOUD:	// cloud
				if ((mapItem = (DRCloudInfo)m_cloudHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such cloud, can't add it to submap.");
					return false;
				}
				if ((temp = mapItem.getUiMapItems()) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "Items not on any submap, can't remove.");
					return false;
				}
				for (int i = 0; i < temp.size(); i++){
					if (submapID.equals(((DRUiMapItem)temp.elementAt(i)).getSubnetID()))
						temp.removeElementAt(i--);
				}
				((DRCloudInfo)mapItem).setUiMapItems(temp);
				break;
			default:
				return false; // map item type not known.
		}
		if ((temp = (Vector)m_itemOnSubmapsHash.get(mapItemID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "Items not on submap, can't remove item.");
			return false;
		}
		for (int i = 0; i < temp.size(); i++)
			if (submapID.equals((DRSubmapID)temp.elementAt(i))){
				temp.removeElementAt(i);
				if (temp.size() == 0)
					m_itemOnSubmapsHash.remove(mapItemID);
				i = temp.size(); // break
			}

		if ((mapItems = submap.getMapItems()) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No items on submap, can't remove.");
			return false;
		}
		for (int i = 0; i < mapItems.size(); i++)
			if (mapItemID.equals((DRMapItemID)mapItems.elementAt(i))){
				mapItems.removeElementAt(i);
				i = mapItems.size(); // break
			}
		submap.setMapItems(mapItems);
		m_hasDatabaseChanged = true;
		return true;
	}
	
	
	public Object getBlob(DRItemID blobID){
		if (blobID == null){
			return null;
		}
		Object o = null;
		switch (blobID.getType()){
			case DRItemID.NODE:	// node
			case DRItemID.LINK:	// link
				o = m_blobHash.get(blobID);
				break;
			default:
				break;
		}
		return o;
	}



	private static DRIpAddress s_subnetLimit = null;
	private static int s_nodeLimit = 0;
	public static DRIpAddress getSubnetLimit(){
		DRIpAddress retVal;
		if (s_subnetLimit == null){
			String property = null;
			try{
				property = ResourceBundle.getBundle("com.calvavex.pdd.bt.database.Database").getString("SubnetLimit");
			}catch (MissingResourceException mre){
				// property is already null.
			}
			if (property != null){
				try{
					property = property.trim();
					DRIpAddress temp = new DRIpAddress();
					temp.setValue(property);
					s_subnetLimit = temp;
				}catch(Exception e){
					DRIpAddress temp = new DRIpAddress();
					temp.setValue("255.255.0.0");
					s_subnetLimit = temp;
				}
			}else{
				DRIpAddress temp = new DRIpAddress();
				temp.setValue("255.255.0.0");
				s_subnetLimit = temp;
			}
			retVal = s_subnetLimit;
		}else{
			retVal = s_subnetLimit;
		}
		return retVal;
	}
	
	public synchronized boolean setPortDetails(DRPortInfo portInfo){
		DRPortInfo temp;

			// is the port specified actually in the database?
			if ((temp = (DRPortInfo) m_portHash.get(portInfo.getId())) == null){
				if (DGDebugger.isDiagOn)
					DGDebugger.log(this, DGDebugger.ERROR, "No such port, can't set details on it.");
				return false;
			}
			DRPortInfo copy = new DRPortInfo(portInfo);
			temp.setDuplexMode(copy.getDuplexMode());
			temp.setIfType(copy.getIfType());
			temp.setIfIndex(copy.getIfIndex());
			temp.setIndex(copy.getIndex());
			temp.setLinkState(copy.getLinkState());
			temp.setMediaType(copy.getMediaType());
			temp.setPartitionState(copy.getPartitionState());
			temp.setPortNum(copy.getPortNum());
			temp.setResilienceMode(copy.getResilienceMode());
			temp.setSpeed(copy.getSpeed());
			temp.setTrunkID(copy.getTrunkID());
			temp.setUnitNum(copy.getUnitNum());
			m_hasDatabaseChanged = true;
		return true;
	}


	/*
	 * setMultinetDetails
	 * OUT:
	 	boolean success

	 * IN:
	 	MultinetInfo

	 Only checks that the multinet exists; no details are applied.
	 */
	public synchronized boolean setMultinetDetails(DRMultinetInfo multinetInfo){
		if (m_multinetHash.get(multinetInfo.getId()) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such multinet, can't set it.");
			return false;
		}
		m_hasDatabaseChanged = true;
		return true;

	}

	/*
	 * linkItems				
	 * OUT:
	 	LinkID u

	 * IN:
	 	MapItemID mapItemID1, portID p1, mapItemID2, portID p2
		 boolean isUserAdded
	 
		Ports may be null.
	 */
	public synchronized DRLinkID linkItems(DRMapItemID mapItemID1, DRPortID portID_1,
		DRMapItemID mapItemID2,
		DRPortID portID_2, boolean isUserAdded){

		// test if port is null (since we're allowed)
		if ((portID_1 != null) && (m_portHash.get(portID_1) == null)){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "Trying to link to non-existent port (port is not null, and not in DB)");
			return null;
		}
		// test if port is null (since we're allowed)
		if ((portID_2 != null) && (m_portHash.get(portID_2) == null)){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "Trying to link to non-existent port (port is not null, and not in DB)");
			return null;
		}
		switch (mapItemID1.getType()){
			case DRItemID.NODE:	// node
				if ((DRNodeInfo)m_nodeHash.get(mapItemID1) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "Trying to link to non-existent node");
					return null;
				}
				break;
			case DRItemID.SUBMAP:	// submap
				if ((DRSubmapInfo)m_submapHash.get(mapItemID1) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "Trying to link to non-existent submap");
					return null;
				}
				break;
			case DRItemID.CLOUD:	// cloud
				if ((DRCloudInfo)m_cloudHash.get(mapItemID1) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "Trying to link to non-existent cloud");
					return null;
				}
				break;
			default:
				return null;	// item 1 is not of the "right" type
		}

		switch (mapItemID2.getType()){
			case DRItemID.NODE:	// node
				if ((DRNodeInfo)m_nodeHash.get(mapItemID2) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "Trying to link to non-existent node");
					return null;
				}
				break;
			case DRItemID.SUBMAP:	// submap
				if ((DRSubmapInfo)m_submapHash.get(mapItemID2) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "Trying to link to non-existent submap");
					return null;
				}
				break;
			case DRItemID.CLOUD:	// cloud
				if ((DRCloudInfo)m_cloudHash.get(mapItemID2) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "Trying to link to non-existent cloud");
					return null;
				}
				break;
			default:
				return null;	// item 2 is not of the "right" type
		}

		DRLinkInfo link = new DRLinkInfo();
		link.setId(new DRLinkID(m_maxLink++));
		link.setUserAdded(isUserAdded);
		DRConnectionInfo connection1 = new DRConnectionInfo(), connection2 = new DRConnectionInfo();
		connection1.setMapItemID(mapItemID1);
		connection2.setMapItemID(mapItemID2);
		connection1.setPortID(portID_1);
		connection2.setPortID(portID_2);
		link.setConnection1(connection1);
		link.setConnection2(connection2);

		m_links.addElement(link);
		m_linkHash.put(link.getId(), link);
		m_hasDatabaseChanged = true;
		return (DRLinkID)link.getId();
	}

	/*
	 * getLinks				
	 * OUT:
	 	Vector

	 * IN: nothing
	 */
	public synchronized Vector getLinks(){
		Vector retVal = new Vector();
		for (int i = 0; i < m_links.size(); i++){
			retVal.addElement(((DRLinkInfo)m_links.elementAt(i)).getId());
		}
		return retVal;
	}


	public boolean setMapItems(Vector mapItems){
		boolean success = true;
		if (mapItems != null){
			for (int i = 0; i < mapItems.size(); i++){
				if (!setMapItem((DRMapItemInfo)mapItems.elementAt(i)))
					success = false;
			}
		}else
			success = false;
		return success;
	}

	/*
	 * getNumNodes				
	 * OUT:
	 	int - number of nodes

	 * IN:
	 NONE
	 */
	public int getNumNodes(){
		int numNodes = 0;
		if (m_nodeHash != null)
			numNodes = m_nodeHash.size();
		return numNodes;
	}

	public CFComponent getComponent(){
		return new DBDatabaseAccessWrapper(m_ref, this);
	}

	/*
	 * deleteUnit
	 */
	public synchronized boolean deleteUnit(DRUnitID unitID){
		DRUnitInfo unit;
		DRNodeInfo node;
		Vector myData;
		DRPortInfo port;

			if ((unit = (DRUnitInfo)m_unitHash.get(unitID)) == null){
				if (DGDebugger.isDiagOn)
					DGDebugger.log(this, DGDebugger.ERROR, "No such Unit, can't delete it.");
				return false;
			}

			if ((node = (DRNodeInfo)m_nodeHash.get((DRNodeID)m_unitToNodeIDHash.get(unitID))) != null){ // removed from within the node
				myData = node.getUnits(); // get the units
				for (int i = 0; i < myData.size(); i++){
					if (unitID.equals(((DRUnitInfo)myData.elementAt(i)).getId())){
						myData.removeElementAt(i);
						i = myData.size();	// break;
					}
				}
				node.setUnits(myData);			// set the units again.
			}
			if ((myData = unit.getPorts()) != null){ // get the ports
				for (int j = 0; j < myData.size(); j++){
					port = ((DRPortInfo)myData.elementAt(j));
					m_portHash.remove(port.getId());	//remove it from the hash
					m_portToUnitIDHash.remove(port.getId());
				}
			}
			m_unitHash.remove(unitID);					// remove it from the hash
			m_unitToNodeIDHash.remove(unitID);
			m_hasDatabaseChanged = true;
			return true;
	}
	/*
	 * getSubnet				
	 * OUT:
	 	SubnetInfo	(may be null)

	 * IN:
	 	SubnetID
	 */
	public synchronized DRSubnetInfo getSubnet(DRSubnetID subnetID){
		DRSubnetInfo subnet;

		if ((subnet = (DRSubnetInfo)m_subnetHash.get(subnetID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such subnet, can't return details.");
			return null;
		}
		subnet = new DRSubnetInfo(subnet);
		subnet.setNodes(null); // nodes are not returned
		return subnet;
	}



	/*
	 * setSubnetDetails
	 * OUT:
	 boolean success

	 * IN:
	 SubnetInfo
	 */
	public synchronized boolean setSubnetDetails(DRSubnetInfo subnetInfo){
		DRSubnetInfo subnet;
		if ((subnet = (DRSubnetInfo)m_subnetHash.get(subnetInfo.getId())) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such subnet, can't set details.");
			return false;
		}
		subnet.setIpAddress(subnetInfo.getIpAddress());
		subnet.setSubnetMask(subnetInfo.getSubnetMask());
		m_hasDatabaseChanged = true;
		return true;
	}




	/*
	 * createMultinet
	 * OUT:
	 	MultinetID

	 * IN:
	 	MultinetInfo
	 */
	 public synchronized DRMultinetID createMultinet(DRMultinetInfo info){
		DRMultinetInfo tmpInfo;

		if (getMultinetID(info) != null){
			if (DGDebugger.isDiagOn){
				DGDebugger.log(this, DGDebugger.ERROR, "Trying to create multinet for "+ info.getName() +" with conflicting details.");
			}
			return null;
		}

		tmpInfo = new DRMultinetInfo(info);
		tmpInfo.setId(new DRMultinetID(m_maxMultinet++));
		tmpInfo.setSubnets(null);
		m_multinetHash.put(tmpInfo.getId(), tmpInfo);
		m_multinets.addElement(tmpInfo);
		m_hasDatabaseChanged = true;
		return (DRMultinetID)tmpInfo.getId();
	}

	/*
	 * getPortsOnUnit				
	 * OUT:
	 	Vector of PortIDs

	 * IN:
	 	UnitID
	 */
	public synchronized Vector getPortsOnUnit(DRUnitID unitID){
		DRUnitInfo unitInfo;
		Vector retVal = null, ports;

		if ((unitInfo = (DRUnitInfo)m_unitHash.get(unitID)) != null){
			if ((ports = unitInfo.getPorts()) != null){
				retVal = new Vector();
				for (int i = 0; i < ports.size(); i++){
					DRPortID portID = (DRPortID)((DRPortInfo)ports.elementAt(i)).getId();
					retVal.addElement(new DRPortID(portID.getID()));
				}
			}
		}else{
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such unit, can't get port details for it.");
		}
		return retVal;
	}

	/*
	 * getSubmapMembership
	 * OUT:
	 	Vector

	 * IN:
	 	ItemID
	 */
	public Vector getSubmapMembership(DRMapItemID mapItemID){
		Vector retVal = null, temp;

		if ((temp = (Vector)m_itemOnSubmapsHash.get(mapItemID)) != null){
			retVal = new Vector();
			for (int i = 0; i < temp.size(); i++){
				retVal.addElement(new DRSubmapID(((DRSubmapID)temp.elementAt(i)).getID()));
			}
		}
		return retVal;
	}

	/*
	 * removeCloudFromMultinet
	 * IN: ID of cloud and multinet
	 * OUT: success
	 */
	public boolean removeCloudFromMultinet(DRMultinetID multinetID, DRCloudID cloudID){
		DRMultinetInfo multinetInfo;

		if ((multinetInfo = (DRMultinetInfo)m_multinetHash.get(multinetID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "addCloudToMultinet(): Multinet specified does not exist.");
			return false;
		}
		if (!multinetInfo.removeCloud(cloudID)){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "removeCloudFromMultinet(): Cloud specified does not belong to multinet.");
			return false;	// cloud was not on the multinet
		}
		m_hasDatabaseChanged = true;
		return true;
	}

	public boolean startGuiSinks(boolean sendUpdate){
		m_sendGuiSinks = true;
		// send out a mapChanged
		if (sendUpdate){
			m_guiMux.mapChanged();
		}
		return true;
	}
	public boolean stopGuiSinks(){
		m_sendGuiSinks = false;
		return true;
	}
	public boolean startSdSinks(){
		m_sendSdSinks = true;
		return true;
	}
	public boolean stopSdSinks(){
		m_sendSdSinks = false;
		return true;
	}

	/*
	 * closeDatabase
	 * IN: nothing.
	 * OUT: success.
	 */
	public synchronized boolean closeDatabase(){
		// reset all data

		m_baseSubmap = null;
		m_links = null;
		m_subnets = null;
		m_multinets = null;
		m_filename = null;
		m_maxNode = 0;
		m_maxUnit = 0;
		m_maxPort = 0;
		m_maxSubmap = 0;
		m_maxSubnet = 0;
		m_maxLink = 0;
		m_maxCloud = 0;
		m_maxMultinet = 0;
		m_portHash = null;
		m_portToUnitIDHash = null;
		m_unitHash = null;
		m_unitToNodeIDHash = null;
		m_nodeHash = null;
		m_submapHash = null;
		m_subnetHash = null;
		m_linkHash = null;
		m_cloudHash = null;
		m_itemOnSubmapsHash = null;
		m_nodeOnSubnetsHash = null;
		m_multinetHash = null;
		m_subnetOnMultinetHash = null;
		m_macHash = null;
		m_ipHash = null;
		m_blobHash = null;
		m_isSampleMap = false;
		m_hasDatabaseChanged = false;

		return true;
	}

	/*
	 * getMapItem
	 * OUT:
	 * 	DRMapItemInfo

	 * IN:
	 	ItemID
		
		Needed for details on a map item
	 */
	public synchronized DRMapItemInfo getMapItem(DRMapItemID mapItemID){
		DRMapItemInfo ret = null;
		switch (mapItemID.getType()){
			case DRItemID.NODE:	// node
				DRNodeInfo node;
				// node that is in this database?
				if ((node = (DRNodeInfo)m_nodeHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such node, can't get details for it.");
					return null;
				} else { // node is in the database
					ret = new DRNodeInfo(node);
					((DRNodeInfo)ret).setUnits(null);	// units are not returned
					
					DRMgmtInfo mgmtInfo = ((DRNodeInfo)ret).getMgmtInfo();
					if (mgmtInfo != null) {
						DTDeviceTypesInterface dt = (DTDeviceTypesInterface) CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false);
						DTDeviceTypeInfo devType = dt.getDeviceType(mgmtInfo.getSysOid());
						
						SISectionedProperties props = SIAppInfo.getAppInfo("bt");
						int useSnmpDefault = 0;
						String snmpProp = props.getProperty("options.security", "snmpDefault");
						if ("true".equals(snmpProp)) {
							useSnmpDefault = 1;
						}	
						int useHttpDefault = 0;
						String httpProp = props.getProperty("options.security", "httpDefault");
						if ("true".equals(httpProp)) {
							useHttpDefault = 1;
						}							
						
						switch (mgmtInfo.getSnmpDefault()) {
							
							 case DRMgmtInfo.FACTORY:
							 
							 	mgmtInfo.setSnmpRead(devType.getSnmpReadCommunity());
								mgmtInfo.setSnmpWrite(devType.getSnmpWriteCommunity());
								break;
							
							case DRMgmtInfo.APP:
							 	if (useSnmpDefault == 1) {
								 	mgmtInfo.setSnmpRead(devType.getSnmpReadCommunity());
									mgmtInfo.setSnmpWrite(devType.getSnmpWriteCommunity());	
								} else {
									mgmtInfo.setSnmpRead(props.getProperty("options.security", "snmpRead"));
									mgmtInfo.setSnmpWrite(props.getProperty("options.security", "snmpWrite"));
								}							
								break;
									
							case DRMgmtInfo.SPECIFY:
							 	mgmtInfo.setSnmpRead(mgmtInfo.getSnmpSpecifiedRead());
								mgmtInfo.setSnmpWrite(mgmtInfo.getSnmpSpecifiedWrite());
								break;
						}
						
						switch (mgmtInfo.getHttpDefault()) {
							
							 case DRMgmtInfo.FACTORY:							
							 	mgmtInfo.setHttpUser(devType.getHttpUsername());
								mgmtInfo.setHttpPassword(devType.getHttpPassword());
								break;
							
							case DRMgmtInfo.APP:
							 	if (useHttpDefault == 1) {
								 	mgmtInfo.setHttpUser(devType.getHttpUsername());
									mgmtInfo.setHttpPassword(devType.getHttpPassword());	
								} else {
									mgmtInfo.setHttpUser(props.getProperty("options.security", "httpUsername"));
									mgmtInfo.setHttpPassword(props.getProperty("options.security", "httpPassword"));
								}							
								break;
									
							case DRMgmtInfo.SPECIFY:
							 	mgmtInfo.setHttpUser(mgmtInfo.getHttpSpecifiedUser());
								mgmtInfo.setHttpPassword(mgmtInfo.getHttpSpecifiedPassword());
								break;
						}						

					}

					// Translate mac address to vendor name when the node is named by its mac address
					SISectionedProperties props = SIAppInfo.getAppInfo("bt");
					String transMacs = props.getProperty("options.general", "transMacs");
					if (transMacs != null && transMacs.equals("true")) {
						DRMacAddress macAddr = ((DRNodeInfo)ret).getMacAddressAt(0);
						if (macAddr != null && macAddr.toString().toUpperCase().equals(((DRNodeInfo)ret).getName().toUpperCase())) {
							((DRNodeInfo)ret).setName(macAddr.toVendorString());
						}
					}
				}
				break;
			case DRItemID.SUBMAP:	// submap
				DRSubmapInfo submap;

				// submap that is in this database?
				if ((submap = (DRSubmapInfo)m_submapHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such submap, can't get details for it.");
					return null;
				}
				ret = new DRSubmapInfo(submap);
				((DRSubmapInfo)ret).setMapItems(null); // map items are not returned

				break;
			case DRItemID.CLOUD:	// cloud
				DRCloudInfo cloud;

				// cloud that is in this database?
				if ((cloud = (DRCloudInfo)m_cloudHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such cloud, can't get details for it.");
					return null;
				}
				ret = cloud;	// returned without copying

				break;
			default:
				return null;	// not a map item type (links are not map items)
		}
		return ret;
	}

	/*
	 * setMapItem
	 * returns boolean success
	 * IN: DRMapItemInfo
	 */
	public synchronized boolean setMapItem(DRMapItemInfo mapItemInfo){
		DRNodeInfo node;
		DRSubmapInfo submap;
		DRCloudInfo cloud;
		String oldName = null, newName = null;
		boolean sendGuiEvent = false;

		// If the gui or the sd sink is enabled, we want to check if the name has changed
		if (m_sendGuiSinks || m_sendSdSinks) {
			newName = mapItemInfo.getName();

			DRMapItemInfo currentMapItem = getMapItem((DRMapItemID)mapItemInfo.getId());
			if (currentMapItem != null) {
				oldName = currentMapItem.getName();
			}

			if ((oldName != null) && (newName != null)) {
				if (!oldName.equals(newName)) {
					sendGuiEvent = true;
				}
			} else
				if (!((oldName == null) && (newName == null))) {
					sendGuiEvent = true;
				}
		}

		switch (mapItemInfo.getId().getType()){
			case DRItemID.NODE:	// node

				// no such node?
				if ((node = (DRNodeInfo)m_nodeHash.get(mapItemInfo.getId())) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such node for " + mapItemInfo.getName() + ", can't set details.");
					return false;
				}

				// another node with the same addresses?
				if (getNodeID((DRNodeInfo)mapItemInfo, (DRNodeID)mapItemInfo.getId()) != null){
					if (DGDebugger.isDiagOn){
						DGDebugger.log(this, DGDebugger.ERROR, "Trying to set node for " + mapItemInfo.getName() +" with conflicting details.");
					}
					return false;
				}

				removeNodeFromAddressHash(node);

				// 'copy' the map item, and save the original MgmtInfo for comparison
				DRNodeInfo newNode = new DRNodeInfo((DRNodeInfo)mapItemInfo);
				DRMgmtInfo oldMgmtInfo;
				oldMgmtInfo = node.getMgmtInfo(); // used to compare if things have changed.
				DRMgmtInfo newMgmtInfo;
				newMgmtInfo = newNode.getMgmtInfo();

				node.setCapabilities(newNode.getCapabilities());
				node.setFamily(newNode.getFamily());
				node.setIpAddresses(newNode.getIpAddresses());
				node.setMacAddresses(newNode.getMacAddresses());
				node.setMgmtInfo(newNode.getMgmtInfo());
				node.setName(newNode.getName());
				node.setType(newNode.getType());
				node.setUiData(newNode.getUiData());
				node.setUiMapItems(newNode.getUiMapItems());
				node.setUserAdded(newNode.isUserAdded());

				addNodeToAddressHash(node);

				if (m_sendGuiSinks){
					boolean sendOidEvent = false;
					// does oldMgmtInfo exist?
					if (oldMgmtInfo == null)
						oldMgmtInfo = new DRMgmtInfo();
					// does newMgmtInfo exist?
					if (newMgmtInfo == null)
						newMgmtInfo = new DRMgmtInfo();
					String oldSysOID, newSysOID;
					oldSysOID = oldMgmtInfo.getSysOid();
					newSysOID = newMgmtInfo.getSysOid();
					if ((oldSysOID != null) && (newSysOID != null)){
						if (!oldSysOID.equals(newSysOID))
							sendOidEvent = true; // values differ
					}else
						if ((oldSysOID == null) ^ (newSysOID == null))
							sendOidEvent = true;
					// if one is null, and one isn't, then values have changed.

					if (sendOidEvent){
						Vector v = new Vector();
						v.addElement(getMapItem((DRMapItemID) newNode.getId()));
						m_guiMux.nodeSysOidChanged(v);
					}
				}
				
				// compare the community strings; either may be null for unmanaged nodes
				if (m_sendSdSinks) {
					boolean sendSdEvent = false;
					// does oldMgmtInfo exist?
					if (oldMgmtInfo == null)
						oldMgmtInfo = new DRMgmtInfo();
					// does newMgmtInfo exist?
					if (newMgmtInfo == null)
						newMgmtInfo = new DRMgmtInfo();
					String oldSnmpRead, newSnmpRead, oldSnmpWrite, newSnmpWrite;
					newSnmpRead = newMgmtInfo.getSnmpRead();
					oldSnmpRead = oldMgmtInfo.getSnmpRead();
					newSnmpWrite = newMgmtInfo.getSnmpWrite();
					oldSnmpWrite = oldMgmtInfo.getSnmpWrite();
					if ((oldSnmpRead != null) && (newSnmpRead != null)){
						if (!oldSnmpRead.equals(newSnmpRead))
							sendSdEvent = true; // values differ
					}else
						if ((oldSnmpRead == null) ^ (newSnmpRead == null))
							sendSdEvent = true;
					if ((oldSnmpWrite != null) && (newSnmpWrite != null)){
						if (!oldSnmpWrite.equals(newSnmpWrite))
							sendSdEvent = true; // values differ
					}else
						if ((oldSnmpWrite == null) ^ (newSnmpWrite == null))
							sendSdEvent = true;
					// If one is null, and one isn't, then values have changed.
					if (sendSdEvent){
						m_sdMux.nodeCommStrChanged((DRNodeID)mapItemInfo.getId());
					}
				}

				break;
			case DRItemID.SUBMAP:	// submap
				if ((submap = (DRSubmapInfo)m_submapHash.get(mapItemInfo.getId())) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such submap, can't set details for it.");
					return false;
				}

				// 'copy' the map item
				DRSubmapInfo newSubmap = new DRSubmapInfo((DRSubmapInfo)mapItemInfo);

				submap.setName(newSubmap.getName());	// just take all of the parts that might change
				submap.setSubnet(newSubmap.getSubnet());
				submap.setUiData(newSubmap.getUiData());
				submap.setUiMapItems(newSubmap.getUiMapItems());
				submap.setUserAdded(newSubmap.isUserAdded());

				break;
			case DRItemID.CLOUD:	// cloud
				if ((cloud = (DRCloudInfo)m_cloudHash.get(mapItemInfo.getId())) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such cloud, can't set details for it.");
					return false;
				}
				DRCloudInfo newCloud = new DRCloudInfo((DRCloudInfo)mapItemInfo);

				cloud.setName(newCloud.getName());
				cloud.setUiData(newCloud.getUiData());
				cloud.setUiMapItems(newCloud.getUiMapItems());
				cloud.setUserAdded(newCloud.isUserAdded());

				break;
			default:
				return false;
		}
		
		if (m_sendGuiSinks) {
			if (sendGuiEvent) {
				Vector v = new Vector();
				v.addElement(getMapItem((DRMapItemID)mapItemInfo.getId()));
				m_guiMux.mapItemNameChanged(v);
			}
		}		

		if (m_sendSdSinks) {
			if (sendGuiEvent) {
				DRMapItemID id = (DRMapItemID)mapItemInfo.getId();
				if (id.getType() == DRItemID.NODE) {	// node
					m_sdMux.nodeNameChanged((DRNodeID)id);
				}
			}
		}
		m_hasDatabaseChanged = true;
		return true;
	}

	/*
	 * createUnitOnNode
	 * IN:
	 	UnitInfo	e
		NodeID		n

	 * OUT:
	 	UnitID		always a new ID
	 */
	public synchronized DRUnitID createUnitOnNode(DRUnitInfo unitInfo, DRNodeID nodeID){
		DRNodeInfo nodeInfo;
		Vector		units;		// existing units

		if ((nodeInfo = (DRNodeInfo)m_nodeHash.get(nodeID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such node, can't create unit on non-existent node.");
			return null;
		}
		if ((units = nodeInfo.getUnits()) == null){ 	// get the units, if there are 0
			units = new Vector();			// create a new set
		}
		unitInfo.setId(new DRUnitID(m_maxUnit++));
		unitInfo = new DRUnitInfo(unitInfo);
		unitInfo.setPorts(null); // for when we get it later
		units.addElement(unitInfo);		// add the new unit to the vector of units

		nodeInfo.setUnits(units);		// make sure that node has correct units
		m_unitHash.put(unitInfo.getId(), unitInfo);	// add it to the current hash, so it can be fetched
		m_unitToNodeIDHash.put(unitInfo.getId(), nodeID);	// also resolve the unit to node
		m_hasDatabaseChanged = true;
		return (DRUnitID)unitInfo.getId();
	}
	
	private void removeNodeFromAddressHash(DRNodeInfo nodeInfo){
	// Loop through the DRMacAddress's
		for (int i=0; i<nodeInfo.getNumMacAddrs(); i++){
			DRMacAddress macAddr = nodeInfo.getMacAddressAt(i);
			m_macHash.remove(macAddr);
		}
	
	// Loop through the DRIpAddressInfo's
		for (int i=0; i<nodeInfo.getNumIpAddrs(); i++){
			DRIpAddress ipAddr = nodeInfo.getIpAddressAt(i);
			Vector nodeIDs = (Vector) m_ipHash.get(ipAddr);
			if (nodeIDs != null){
				nodeIDs.removeElement(nodeInfo.getId());
				// We're done with this vector and don't need it anymore
				if (nodeIDs.size() == 0){
					m_ipHash.remove(ipAddr);
				}
			}
		}
	}

	/*
	 * registerAsHealthSink	
	 * OUT:
	 	boolean success
		 
	 * IN: none
	 */
	public synchronized boolean registerAsHealthSink(){
		CFComponentFactory cf;
		cf = CFComponentFactory.getComponentFactory();
		cf.registerSink(this, "HealthSinkMultiplexer", CRController.getController().getSystemQueue());
		return true;
	}

	/*
	 * unregisterAsDiscoSink
	 * OUT:
	 	boolean success

	 * IN: none
	 */
	 public boolean unregisterAsDiscoSink(){
		CFComponentFactory cf;
		cf = CFComponentFactory.getComponentFactory();
		cf.unregisterSink(this, "DYDiscoveryDataSink");
		return true;
	}

	/*
	 * getPort
	 * OUT:
	 	PortInfo

	 * IN: PortID
	 */
	public synchronized DRPortInfo getPort(DRPortID portID){
		DRPortInfo port;

		if ((port = (DRPortInfo)m_portHash.get(portID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such port, therefore can't return details on it.");
			return null;
		}
		return new DRPortInfo(port);
	}
		
	/*
	 * registerAsTopoSink
	 * OUT: boolean success
	 * IN: nothing
	 */
	public synchronized boolean registerAsTopoSink(){
		CFComponentFactory cf;
		cf = CFComponentFactory.getComponentFactory();
		cf.registerSink(this, "TPDataSink", CRController.getController().getSystemQueue());
		return true;
	}
	private Object createDummyPreferences(){
		return new Integer(0);
	}	

	public boolean isGuiSinkEnabled(){
		return m_sendGuiSinks;
	}

	public boolean isSdSinkEnabled(){
		return m_sendSdSinks;
	}

		public DBDatabaseAccess(){
			m_ref = new CFRef();

			m_guiMux = new DBGuiSinkMux(CFComponentFactory.getComponentFactory(),
				CRController.getController().getSystemQueue(), null);
			m_sdMux = new DBSdSinkMux(CFComponentFactory.getComponentFactory(),
				CRController.getController().getSystemQueue(), null);
		}

	/* 
	 * createMapItem
	 * OUT:
	 	mapItemID

	 * IN:
	 	mapItemInfo
	 */
	public synchronized DRMapItemID createMapItem(DRMapItemInfo mapItemInfo){
		DRNodeInfo node;

		DRMapItemID retVal = null;
		switch (mapItemInfo.getId().getType()){
			case DRItemID.NODE:	// node
				if (getNodeID((DRNodeInfo)mapItemInfo) != null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "Trying to create node for " + mapItemInfo.getName() +" with conflicting details.");
					return null;
				}

				node = new DRNodeInfo((DRNodeInfo)mapItemInfo);				// change the ID
				DRNodeID nodeID;
				node.setId((nodeID = new DRNodeID(m_maxNode++)));
				m_nodeHash.put(nodeID, node);

				addNodeToAddressHash(node);

				retVal = (DRMapItemID)nodeID;
				m_hasDatabaseChanged = true;
				break;
			case DRItemID.SUBMAP:	// submap
				DRItemInfo submap;
				submap = new DRSubmapInfo((DRSubmapInfo)mapItemInfo);
				submap.setId(new DRSubmapID(m_maxSubmap++));
				m_submapHash.put(submap.getId(), submap);
				retVal = (DRSubmapID)submap.getId();
				m_hasDatabaseChanged = true;
				break;
			case DRItemID.CLOUD:	// cloud
				DRItemInfo cloud;
				cloud = new DRCloudInfo((DRCloudInfo)mapItemInfo);
				cloud.setId(new DRCloudID(m_maxCloud++));
				m_cloudHash.put(cloud.getId(), cloud);
				retVal = (DRCloudID)cloud.getId();
				m_hasDatabaseChanged = true;
				break;
		}
		return retVal;
	}

	public synchronized void addTopo(CFSinkMultiplexer mux, Vector everything){
		DRLinkInfo linkInfo;
		int size = everything.size();

		for (int i = 0; i < size; i++){
			linkInfo = (DRLinkInfo)everything.elementAt(i);
			// can't assume that links are OK to add (in-case a node has been removed)
			// therefore, linkItems will be forgiving
			linkItems(linkInfo.getConnection1().getMapItemID(),
				linkInfo.getConnection1().getPortID(),
				linkInfo.getConnection2().getMapItemID(),
				linkInfo.getConnection2().getPortID(),
				false);
		}

		mux.finishedRequest();
	}

	public synchronized void addDisco(CFSinkMultiplexer mux, DRSubnetInfo baseSubnet, Vector nodes, DRMultinetInfo multinet){
		DRSubnetInfo subnet, temp;
		DRNodeInfo nodeInfo, tempNode;
		DRMultinetID multinetID;
		DRSubnetID subnetID;

		// create the multinet, querying for it first
		multinetID = createMultinet(multinet);
		if (multinetID == null){
			multinetID = getMultinetID(multinet);
		}

		// ok, for each of the subnets
		Vector subnets = multinet.getSubnets();
		if (subnets != null){
			for (int i = 0; i < subnets.size(); i++){
				subnet = (DRSubnetInfo)subnets.elementAt(i);
				// alright, for each of the subnets, first try to add it
				subnetID = createSubnet(subnet);

				if (subnetID != null){
					// add the subnet to the multinet
					addSubnetToMultinet(subnetID, multinetID);
				}else{
					subnetID = getSubnetID(subnet);
					temp = (DRSubnetInfo)m_subnetHash.get(subnetID);
					// widen the stored subnet when the new one contains it and is larger
					if (subnet.isOnSubnet(temp.getIpAddress())){
						if (subnet.getMaxAddresses() > temp.getMaxAddresses()){
							subnet.setId(temp.getId());
							setSubnetDetails(subnet);
						}
					}
				}
			}
		}

		subnetID = getSubnetID(baseSubnet);
		for (int i = 0; i < nodes.size(); i++){
			nodeInfo = (DRNodeInfo)nodes.elementAt(i);

			DRNodeID nodeID = (DRNodeID)createMapItem(nodeInfo);
			if (nodeID == null){
				nodeID = getNodeID(nodeInfo);
				tempNode = (DRNodeInfo)m_nodeHash.get(nodeID);
				if ((tempNode.getNumMacAddrs() == 0)
					&& (nodeInfo.getNumMacAddrs() > 0)){
					// if, for some quirk of fate, it is found before we knew about the mac address
					nodeInfo.setId(nodeID);
					setMapItem(nodeInfo);
				}
			}
			addNodeToSubnet(nodeID, subnetID);
		}

		mux.finishedRequest();
	}

	/*
	 * setMapItemUiData
	 * OUT: boolean success
	 * IN: map item ID and UI data
	 */
	public synchronized boolean setMapItemUiData(DRMapItemID mapItemID, DRCloneable uiData){
		DRItemInfo mapItem;

		if ((mapItem = getMapItem(mapItemID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "setMapItemUiData: Unable to find map item specified.");
			return false;
		}

		switch (mapItem.getId().getType()){
			case DRItemID.NODE:	// node
				DRNodeInfo node;

				// no such node?
				if ((node = (DRNodeInfo)m_nodeHash.get(mapItem.getId())) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "setMapItemUiData:No such node, can't set details for it.");
					return false;
				}

				node.setUiData(uiData);
				break;
			case DRItemID.SUBMAP:	// submap
				DRSubmapInfo submap;

				// no such submap?
				if ((submap = (DRSubmapInfo)m_submapHash.get(mapItem.getId())) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "setMapItemUiData:No such submap, can't set details for it.");
					return false;
				}

				submap.setUiData(uiData);
				break;
			case DRItemID.CLOUD:	// cloud
				DRCloudInfo cloud;

				// no such Cloud?
				if ((cloud = (DRCloudInfo)m_cloudHash.get(mapItem.getId())) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "setMapItemUiData:No such cloud, can't set details for it.");
					return false;
				}
				cloud.setUiData(uiData);
				break;
			default:
				return false;
		}
		m_hasDatabaseChanged = true;
		return true;
	}

	public DRNodeID getNodeID(DRMacAddress macAddress){
		return (DRNodeID)m_macHash.get(macAddress);
	}

	public DRNodeID getNodeID(DRNodeInfo node){
		return getNodeID(node, null);
	}
	
	/*
	 * Finds a stored node (other than notNodeID) matching the given node by mac address,
	 * or whose ip addresses are a subset or superset of the given node's.
	 */
	public DRNodeID getNodeID(DRNodeInfo nodeInfo, DRNodeID notNodeID){
		DRNodeID nodeID;
		Vector nodeIds;

		// test for identical Mac addresses
		for (int i = 0; i < nodeInfo.getNumMacAddrs(); i++){
			nodeID = (DRNodeID)m_macHash.get(nodeInfo.getMacAddressAt(i));
			if ((nodeID != null)
				&& ((notNodeID == null) || (!notNodeID.equals(nodeID)))){	// return it
					return nodeID;
			}
		}

		Vector doneConditional = new Vector();
		for (int i = 0; i < nodeInfo.getNumIpAddrs(); i++){
			nodeIds = (Vector)m_ipHash.get(nodeInfo.getIpAddressAt(i));
			if (nodeIds != null){
				for (int j = 0; j < nodeIds.size(); j++){
					nodeID = (DRNodeID)nodeIds.elementAt(j);
					if ((notNodeID == null) || (!notNodeID.equals(nodeID))){
						if (!doneConditional.contains(nodeID)){
							doneConditional.addElement(nodeID);
							DRNodeInfo testingNodeInfo = (DRNodeInfo)m_nodeHash.get(nodeID);
							int count = 0;
							for (int k = 0; k < testingNodeInfo.getNumIpAddrs(); k++){
								if (nodeInfo.getIpAddressPos(testingNodeInfo.getIpAddressAt(k)) != -1)
									count++;
							}

							if ((count == nodeInfo.getNumIpAddrs())
								|| (count == testingNodeInfo.getNumIpAddrs()))
								return nodeID;
						}
					}
				}
			}
		}
		return null;
	}

	/*
	 * Returns the ID of a stored multinet that shares a subnet with the given one, or null.
	 */
	public DRMultinetID getMultinetID(DRMultinetInfo multinet){
		Vector compareSubnetIDs = new Vector();

		Vector tempSubnets = multinet.getSubnets(); // list of DRSubnetInfos
		if (tempSubnets != null){
			DRSubnetID subnetID;
			// add all the subnets to compareSubnetIDs
			for (int i = 0; i < tempSubnets.size(); i++){
				subnetID = getSubnetID((DRSubnetInfo)tempSubnets.elementAt(i));
				// only subnets that are in the database
				if (subnetID != null){
					compareSubnetIDs.addElement(subnetID);
				}
			}
		}

		DRMultinetInfo tempMultinet;
		Vector multinetSubnets;
		if (compareSubnetIDs.size() > 0){
			// for every multinet in the database
			for (int i = 0; i < m_multinets.size(); i++){
				tempMultinet = (DRMultinetInfo)m_multinets.elementAt(i);
				multinetSubnets = tempMultinet.getSubnets();
				// for every subnet associated with this multinet
				if (multinetSubnets != null){
					for (int j = 0; j < multinetSubnets.size(); j++){
						// is it one of the subnets we were looking for?
						if (compareSubnetIDs.contains(((DRSubnetInfo)multinetSubnets.elementAt(j)).getId()))
							return (DRMultinetID)tempMultinet.getId();
					}
				}
			}
		}

		return null;
	}

	public synchronized void acceptSubnetDiscoveryData(CFSinkMultiplexer mux, DRSubnetInfo baseNet, Vector nodes, DRMultinetInfo multinet){
		DBDiscoSinkCallback callBack = new DBDiscoSinkCallback(this, mux, baseNet, nodes, multinet);
		callBack.execute();
	}

	public synchronized void acceptTopoData(CFSinkMultiplexer mux, Vector links){
		DBTopoSinkCallback callBack = new DBTopoSinkCallback(this, mux, links);
		callBack.execute();
	}

	public synchronized void notifyStatusChange(CFSinkMultiplexer mux, DRItemID itemID, int newStatus){
		if (itemID == null)
			return;
		switch (itemID.getType()){
			case DRItemID.NODE:	// node
				if (m_nodeHash.get(itemID) != null)
					((DRNodeInfo)m_nodeHash.get(itemID)).setHealth(newStatus);
				break;
			case DRItemID.LINK:	// link
				if (m_linkHash.get(itemID) != null)
					((DRLinkInfo)m_linkHash.get(itemID)).setHealth(newStatus);
				break;
			default:
				return;
		}
		m_hasDatabaseChanged = true;
		mux.finishedRequest();
	}

	public void maskMap () {

		Pattern mask = null;

		PatternCompiler compiler = new Perl5Compiler();
		Perl5Matcher matcher = new Perl5Matcher();

		ResourceBundle array = ResourceBundle.getBundle ("com/calvavex/pdd/bt/database/DBDatabaseMask");

		int max = Integer.valueOf (array.getString ("maxNet")).intValue ();
		String key = "net";
		String[] ipPatterns = new String[max];
		String[] ipReplaces = new String[max];
		String current;
		String pattern;
		String replace;

		for (int i = 0; i < max; i ++) {
			current = array.getString (key + i);
			pattern = current.substring (0, current.indexOf (':'));
			replace = current.substring (current.indexOf (':') + 1, current.length ());
			pattern = pattern.trim ();
			replace = replace.trim ();
			String orig = "\\.";
			String repl = "\\.";
			try {
				mask = compiler.compile (orig);
			} catch (MalformedPatternException mpe) {
			}
			pattern = Util.substitute (matcher, mask, new StringSubstitution (repl), pattern, -1);
			ipPatterns[i] = pattern;
			ipReplaces[i] = replace;
		}

		stopGuiSinks ();
		stopSdSinks ();

		// mask submaps
		Enumeration subs = m_submapHash.elements ();
		while (subs.hasMoreElements ()) {
			DRSubmapInfo sub = (DRSubmapInfo)subs.nextElement ();
			String name = sub.getName ();
			for (int i = 0; i < max; i++) {
				pattern = ipPatterns[i];
				replace = ipReplaces[i];
				try {
					mask = compiler.compile (pattern);
				} catch (MalformedPatternException mpe) {
				}
				name = Util.substitute (matcher, mask, new Perl5Substitution (replace), name, -1);
			}
			sub.setName (name);
			DRMultinetID multinetID = sub.getMultinet ();
			if (multinetID != null) {
				// mask subnets
				Vector subnets = ((DRMultinetInfo)m_multinetHash.get (multinetID)).getSubnets ();
				for (int i = 0; i < subnets.size (); i ++) {
					DRSubnetInfo sn = (DRSubnetInfo)subnets.elementAt (i);
					String ip = sn.getIpAddress ().toString ();
					for (int j = 0; j < max; j++) {
						pattern = ipPatterns[j];
						replace = ipReplaces[j];
						try {
							mask = compiler.compile (pattern);
						} catch (MalformedPatternException mpe) {
						}
						ip = Util.substitute (matcher, mask, new Perl5Substitution (replace), ip, -1);
					}
					DRIpAddress mip = new DRIpAddress ();
					mip.setValue (ip);
					sn.setIpAddress (mip);
				}
			}
		}

		// reset hashes
		m_ipHash.clear ();
		m_macHash.clear ();

		// mask nodes
		int intDevice = 1;
		int intCard = 1;
		Enumeration nodes = m_nodeHash.elements ();
		while (nodes.hasMoreElements ()) {
			DRNodeInfo node = (DRNodeInfo)nodes.nextElement ();
			String name = "";
			String replacementString;
			if (node.getFamily () == DTDeviceTypeInfo.GENERIC_IP ||
			    node.getFamily () == DTDeviceTypeInfo.GENERIC) {
				replacementString = "End Station #";
				name = replacementString + String.valueOf(intCard++);
				} else {
				replacementString = "Device #";
				name = replacementString + String.valueOf(intDevice++);
				}
			node.setName (name);

			// mask MgmtInfo sysname
			DRMgmtInfo mgmt = node.getMgmtInfo ();
			if (mgmt != null) {
				mgmt.setSysName (name);
			}

			// mask node IPs
			Vector ips = node.getIpAddresses ();
			if (ips != null) {
				for (int i = 0; i < ips.size (); i ++) {
					DRIpAddressInfo ip = (DRIpAddressInfo)ips.elementAt (i);
					String ipx = ip.getIpAddress ().toString ();
					for (int j = 0; j < max; j++) {
						pattern = ipPatterns[j];
						replace = ipReplaces[j];
						try {
							mask = compiler.compile (pattern);
						} catch (MalformedPatternException mpe) {
						}
						ipx = Util.substitute (matcher, mask, new Perl5Substitution (replace), ipx, -1);
					}
					DRIpAddress mip = new DRIpAddress ();
					mip.setValue (ipx);
					ip.setIpAddress (mip);

					ip.setDnsName (name);
				}
			}
			addNodeToAddressHash (node);
		}

		startGuiSinks (true);
		startSdSinks ();
	}

	/*
	 * initBaseSubmap
	 * OUT:
	 NONE

	 * IN:
	 NONE

	 Only called when a new database is created;
	 cleanly sets the values of the base submap.
	 */
	private void initBaseSubmap(){
		m_baseSubmap.setName("");	// the base submap has no name
		m_baseSubmap.setUiData(null);
		m_baseSubmap.setUiMapItems(new Vector());
		m_baseSubmap.setMapItems(new Vector());
		m_hasDatabaseChanged = true;
	}

	/*
	 * setLinkDetails
	 * OUT:
	 	boolean success

	 * IN:
	 	LinkInfo
	 Given a link that isn't in the database, returns false.
	 Things to change:
	 two ports that it's attached to,
	 health,
	 Whether this link was user added
	 */
	public boolean setLinkDetails(DRLinkInfo linkInfo){
		DRLinkInfo oldLink;

		if ((oldLink = getLinkImpl((DRLinkID)linkInfo.getId(), false)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such link, can't set details on it.");
			return false;
		}

		DRLinkInfo newLink = new DRLinkInfo(linkInfo);

		DRItemID oldPortID1, oldPortID2;
		DRPortID newPortID1, newPortID2;

		oldPortID1 = oldLink.getConnection1().getPortID();
		oldPortID2 = oldLink.getConnection2().getPortID();
		newPortID1 = newLink.getConnection1().getPortID();
		newPortID2 = newLink.getConnection2().getPortID();

		oldLink.setConnection1(newLink.getConnection1());
		oldLink.setConnection2(newLink.getConnection2());
		oldLink.setHealth(newLink.getHealth());
		oldLink.setUserAdded(newLink.isUserAdded());

		if (m_sendGuiSinks){
			// test if anything changed.
			boolean sendEvent = false;

			if ((oldPortID1 != null) && (oldPortID2 != null)
				&& (newPortID1 != null) && (newPortID2 != null)){
				if (!oldPortID1.equals(newPortID1) || !oldPortID2.equals(newPortID2))
					sendEvent = true;
			}else if (!((oldPortID1 == null) ^ (newPortID1 == null))
					&& !((oldPortID2 == null) ^ (newPortID2 == null))){
				// neither end gained or lost a port; compare the ids that are set
				if (oldPortID1 != null && newPortID1 != null && !oldPortID1.equals(newPortID1))
					sendEvent = true;
				if (oldPortID2 != null && newPortID2 != null && !oldPortID2.equals(newPortID2))
					sendEvent = true;
			}else
				sendEvent = true;	// a port was added or removed
			if (sendEvent){
				Vector links = new Vector();
				links.addElement(getLink((DRLinkID)newLink.getId()));

				Vector end1 = new Vector();
				if (newPortID1 != null){
					end1.addElement(getPort(newPortID1));
				}else
					end1.addElement(oldLink.getConnection1().getMapItemID());

				Vector end2 = new Vector();
				if (newPortID2 != null){
					end2.addElement(getPort(newPortID2));
				}else
					end2.addElement(oldLink.getConnection2().getMapItemID());
				m_guiMux.linkPortsChanged(links, end1, end2);
			}
		}
		m_hasDatabaseChanged = true;
		return true;
	}

	/*
	 * setUnitDetails
	 * OUT: boolean success
	 * IN: UnitInfo
	 */
	public synchronized boolean setUnitDetails(DRUnitInfo unitInfo){
		DRUnitInfo unit;

		if ((unit = (DRUnitInfo)m_unitHash.get(unitInfo.getId())) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such unit, can't set details on it.");
			return false;
		}
		DRUnitInfo copy = new DRUnitInfo(unitInfo);
		unit.setIndex(copy.getIndex());
		unit.setSizingData(copy.getSizingData());
		unit.setUnitNum(copy.getUnitNum());
		m_hasDatabaseChanged = true;
		return true;
	}

	// maps each map item ID to the IDs of the links attached to it
	private Hashtable getLinksOnMapItems(){
		Hashtable itemsToLinks = new Hashtable();

		DRLinkInfo temp;
		Vector connections;
		for (int i = 0; i < m_links.size(); i++){
			temp = (DRLinkInfo)m_links.elementAt(i);
			connections = new Vector(2);
			connections.addElement(temp.getConnection1());
			connections.addElement(temp.getConnection2());
			for (int j = 0; j < connections.size(); j++){
				DRMapItemID mapItemID = ((DRConnectionInfo)connections.elementAt(j)).getMapItemID();
				Vector linksOnItem = (Vector)itemsToLinks.get(mapItemID);
				if (linksOnItem == null){
					linksOnItem = new Vector();
					itemsToLinks.put(mapItemID, linksOnItem);
				}
				linksOnItem.addElement(temp.getId());
			}
		}
		return itemsToLinks;
	}

	/*
	 * getMultinets
	 * OUT: Vector of MultinetID's

	 * IN: nothing
	 */
	public Vector getMultinets(){
		Vector retValue = new Vector();
		for (int i = 0; i < m_multinets.size(); i++){
			retValue.addElement(((DRMultinetInfo)m_multinets.elementAt(i)).getId());
		}
		return retValue;
	}

	/*
	 * getSubnetID
	 * OUT:
	 SubnetID or null in fail

	 * IN:
	 SubnetInfo
	 */
	public DRSubnetID getSubnetID(DRSubnetInfo subnetInfo){
		DRSubnetInfo temp;

		for (int i = 0; i < m_subnets.size(); i++){
			temp = (DRSubnetInfo)m_subnets.elementAt(i);
			// detect subnet superset, subnet subset
			if ((temp.isOnSubnet(subnetInfo.getIpAddress()))
					|| (subnetInfo.isOnSubnet(temp.getIpAddress()))){
				return (DRSubnetID)temp.getId();
			}
		}
		return null;
	}


	/*
	 * saveDatabaseAs
	 * OUT: boolean
	 * IN: String
	 */
	public synchronized boolean saveDatabaseAs(String fileName){
		m_filename = new String(fileName);
		return saveDatabase();
	}
	public DRMultinetID getMultinetMembership(DRSubnetID subnetID){
		return (DRMultinetID)m_subnetOnMultinetHash.get(subnetID);
	}
	/*
	 * getUnit
	 * OUT:
	 	Unit

	 * IN:
	 	UnitID
	 */
	public synchronized DRUnitInfo getUnit(DRUnitID unitID){
		DRUnitInfo result;
		if ((result = (DRUnitInfo)m_unitHash.get(unitID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such unit, can't get details for it.");
			return null;
		}
		result = new DRUnitInfo(result);
		result.setPorts(null);	// ports are not returned
		return result;
	}
	/*
	 * removeNodeFromSubnet
	 * OUT:
	 	boolean success

	 * IN:
	 	NodeID
	 	SubnetID
	 */
	public synchronized boolean removeNodeFromSubnet(DRNodeID nodeID, DRSubnetID subnetID){
		DRNodeInfo nodeInfo;
		Vector subnetIDs;
		DRSubnetInfo subnet;

		// is the node in the database?
		if ((nodeInfo = (DRNodeInfo)m_nodeHash.get(nodeID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such node. Can't remove from subnet.");
			return false;
		}
		// is the subnet in the database?
		if ((subnet = (DRSubnetInfo)m_subnetHash.get(subnetID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such subnet, can't remove node from subnet.");
			return false;
		}

		subnetIDs = (Vector)m_nodeOnSubnetsHash.get(nodeID);// get the subnets for the node
		int subnetIndex = -1;
		if (subnetIDs != null){
			for (int j = 0; j < subnetIDs.size(); j++){ //	for each subnet that the node is on,
				if (subnetID.equals(subnetIDs.elementAt(j))){ // find out if it's on the subnet we've been passed
					subnetIndex = j;
					j = subnetIDs.size();// break;
				}
			}
		}

		if (subnetIndex < 0){ // if it's -1 (not found)
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "Node not on specified subnet, can't remove.");
			// we aren't on the subnet... we return false.
			return false;
		}

		subnetIDs.removeElementAt(subnetIndex);
		if (subnetIDs.size() == 0) // if there are no more subnets
			m_nodeOnSubnetsHash.remove(nodeID); // then don't put in the zero-size vector

		Vector nodes = subnet.getNodes();		// get the vector from subnet
		for (int i = 0; i < nodes.size(); i++){
			if (nodeID.equals((DRNodeID)((DRNodeInfo)nodes.elementAt(i)).getId())){
				nodes.removeElementAt(i);
				i = nodes.size();	// break;
			}
		}
		subnet.setNodes(nodes);
		m_hasDatabaseChanged = true;
		return true;
	}
	
	/*
	 * createSubnet
	 * OUT:
	 SubnetID

	 * IN:
	 Subnet

	 Returns null if an overlapping subnet is already in the database.
	 */
	public synchronized DRSubnetID createSubnet(DRSubnetInfo subnet){
		DRSubnetInfo copy;

		if (getSubnetID(subnet) != null){
			if (DGDebugger.isDiagOn){
				DGDebugger.log(this, DGDebugger.ERROR, "Trying to create subnet for " +subnet.getIpAddress().toString()
					+" with conflicting details.");
			}
			return null;
		}

		copy = new DRSubnetInfo(subnet);						// add it to the internal hash
		copy.setId(new DRSubnetID(m_maxSubnet++));	// make a new ID
		copy.setNodes(new Vector());				// get a vector for the node cache
		m_subnetHash.put(copy.getId(), copy);
		m_subnets.addElement(copy);
		m_hasDatabaseChanged = true;
		return (DRSubnetID)copy.getId();
	}
	/*
	 * removeSubnetFromMultinet
	 * OUT:
	 boolean success

	 * IN:
	 	SubnetID, MultinetID
	 Tests if both are in database, then
		removes the subnet/multinet mapping and
		removes the subnet from the multinet
	 */
	public synchronized boolean removeSubnetFromMultinet(DRSubnetID subnetID, DRMultinetID multinetID){
		DRMultinetInfo multinet;
		DRMultinetID tempMultinet;
		Vector subnets;

		// is the subnet in the database?
		if ((DRSubnetInfo)m_subnetHash.get(subnetID) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such subnet, can't remove from multinet.");
			return false;
		}
		// is the multinet in the database?
		if ((DRMultinetInfo)m_multinetHash.get(multinetID) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such multinet, can't remove subnets from it.");
			return false;
		}

		tempMultinet = ((DRMultinetID)m_subnetOnMultinetHash.get(subnetID));
		if (multinetID.equals(tempMultinet)){
			m_subnetOnMultinetHash.remove(subnetID);
			multinet = (DRMultinetInfo)m_multinetHash.get(multinetID);
			subnets = multinet.getSubnets();
			if (subnets != null){
				for (int i = 0; i < subnets.size(); i++){
					if (subnetID.equals(((DRSubnetInfo)subnets.elementAt(i)).getId())){
						subnets.removeElementAt(i);
					}
				}
				multinet.setSubnets(subnets);
			}
			m_hasDatabaseChanged = true;
			return true;
		}
		if (DGDebugger.isDiagOn)
			DGDebugger.log(this, DGDebugger.ERROR, "Subnet not on that multinet, can't remove.");
		return false;
	}
	/*
	 * getCoreLinksAndNodes
	 * OUT:
	 Vector of core node IDs and core link IDs

	 * IN:
	 Vector subnetInfo
	 */
	public Vector getCoreLinksAndNodes(Vector subnetInfos){
		DRNodeInfo nodeInfo;
		DRSubnetInfo subnetInfo;
		Hashtable coreNodes = new Hashtable();
		Vector nodes;
		DRNodeID nodeID;

		for (int i = 0; i < subnetInfos.size(); i++){
			subnetInfo = (DRSubnetInfo)subnetInfos.elementAt(i);
			for (int j = 0; j < m_subnets.size(); j++){
				DRSubnetInfo subnet = (DRSubnetInfo)m_subnets.elementAt(j);
				if ((subnetInfo.getIpAddress().equals(subnet.getIpAddress()))
					&& (subnetInfo.getSubnetMask().equals(subnet.getSubnetMask()))){
					nodes = subnet.getNodes();
					for (int k = 0; k < nodes.size(); k++){
						nodeInfo = (DRNodeInfo)nodes.elementAt(k);
						nodeID = (DRNodeID)nodeInfo.getId();
						if (isCoreNode(nodeID))
							coreNodes.put(nodeID, nodeInfo);
					}
					j = m_subnets.size();
				}
			}
		}
		
		Vector nodeIds = new Vector();
		
		Enumeration coreNodeEnum = coreNodes.keys();
		while (coreNodeEnum.hasMoreElements()){
			nodeIds.addElement(coreNodeEnum.nextElement());
		}

		Hashtable leafLinks = new Hashtable();	// handled in a little while
		if (nodeIds.size() > 0){
			Hashtable mapItemToLinks = getLinksOnMapItems();
			Vector linksOnNode;
			int startingNodeIdSize = nodeIds.size(); // only the core nodes, not the links added below
			for (int i = 0; i < startingNodeIdSize; i++){
				linksOnNode = (Vector)mapItemToLinks.get(nodeIds.elementAt(i));
				if (linksOnNode != null){
					for (int j = 0; j < linksOnNode.size(); j++){
						DRLinkID linkID = (DRLinkID)linksOnNode.elementAt(j);
						if (leafLinks.containsKey(linkID)){	// core-core link
							nodeIds.addElement(linkID);
							leafLinks.remove(linkID);
						}else							// handled in a little while
							leafLinks.put(linkID, m_linkHash.get(linkID));
					}
				}
			}

			// leaf links through a cloud count if the cloud also reaches a node on one of the subnets
			Enumeration leafs = leafLinks.keys();
			linkLoop:
				
			while (leafs.hasMoreElements()){
				DRLinkID linkID = (DRLinkID)leafs.nextElement();
				DRLinkInfo link = (DRLinkInfo)leafLinks.get(linkID);
				DRMapItemID cloudID = link.getConnection1().getMapItemID();
				if (cloudID.getType() != DRItemID.CLOUD){	// cloud
					cloudID = link.getConnection2().getMapItemID();
					if (cloudID.getType() != DRItemID.CLOUD)
						cloudID = null;
				}
				if (cloudID != null){
					Vector links = (Vector)mapItemToLinks.get(cloudID);
					if (links != null){
						for (int i = 0; i < links.size(); i++){
							DRLinkID otherLinkID = (DRLinkID)links.elementAt(i);
							if (!otherLinkID.equals(linkID)){
								DRLinkInfo otherLink = (DRLinkInfo)m_linkHash.get(otherLinkID);
								DRMapItemID otherNodeID = otherLink.getConnection1().getMapItemID();
								if (otherNodeID.getType() != DRItemID.NODE){	// node
									otherNodeID = otherLink.getConnection2().getMapItemID();
									if (otherNodeID.getType() != DRItemID.NODE)
										continue;
								}
								Vector otherNodeSubnets = (Vector)m_nodeOnSubnetsHash.get(otherNodeID);
								if (otherNodeSubnets != null){
									for (int j = 0; j < otherNodeSubnets.size(); j++){
										DRSubnetID otherSubnet = (DRSubnetID)otherNodeSubnets.elementAt(j);
										for (int k = 0; k < subnetInfos.size(); k++){
											if (otherSubnet.equals(getSubnetID((DRSubnetInfo)subnetInfos.elementAt(k)))){
												nodeIds.addElement(linkID);
												continue linkLoop;		// definitely a core-edge link
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return nodeIds;
		}
		return nodeIds; // got 0 though...
	}

	public synchronized boolean saveDatabase(){
		if (m_filename == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "Tried to save with m_filename = null.");
			return false;
		}
		FileOutputStream os = null;
		Object o = null;
		try{
			os = new FileOutputStream(m_filename);
			ObjectOutputStream out = new ObjectOutputStream(os);
			out.writeObject(m_baseSubmap);
			out.writeObject(m_links);
			out.writeObject(m_subnets);
			out.writeObject(m_multinets);
			out.writeObject(m_filename);
			out.writeInt(m_maxNode);
			out.writeInt(m_maxUnit);
			out.writeInt(m_maxPort);
			out.writeInt(m_maxSubmap);
			out.writeInt(m_maxSubnet);
			out.writeInt(m_maxLink);
			out.writeInt(m_maxCloud);
			out.writeInt(m_maxMultinet);
			out.writeObject(m_portHash);			// relationships
			out.writeObject(m_portToUnitIDHash);
			out.writeObject(m_unitHash);
			out.writeObject(m_unitToNodeIDHash);
			out.writeObject(m_nodeHash);
			out.writeObject(m_submapHash);
			out.writeObject(m_subnetHash);
			out.writeObject(m_linkHash);
			out.writeObject(m_cloudHash);
			out.writeObject(m_itemOnSubmapsHash);
			out.writeObject(m_nodeOnSubnetsHash);				// map item memberships
			out.writeObject(m_multinetHash);					// multinets
			out.writeObject(m_subnetOnMultinetHash);					// multinets
			out.writeObject(m_macHash);					// caches
			out.writeObject(m_ipHash);
			out.writeObject(m_blobHash);
			out.writeBoolean(m_isSampleMap);
			out.writeObject(m_preferences);
			out.flush();
			os.close();
		}catch(IOException e){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "Failed to serialize to file \"" +  m_filename + "\" - " + e);
			try{
				if (os != null)
					os.close();
			}catch(IOException ioe){}
			return false;
		}
		m_hasDatabaseChanged = false;
		return true;
	}
	
	public synchronized boolean restoreTempDatabase(String name){
		String oldName = m_filename;
		boolean oldTest = m_hasDatabaseChanged;
		
		boolean retVal = openDatabase(name);
		m_filename = oldName;	
		m_hasDatabaseChanged = oldTest;
		return retVal;	
	}
	
	/*
	 * openDatabase
	 * OUT: 	boolean success
	 * IN: 		string filename
	 */
	public synchronized boolean openDatabase(String filename){
		FileInputStream is = null;
		try{
			is = new FileInputStream(filename);
			ObjectInputStream in = new ObjectInputStream(is);
			DRSubmapInfo baseSubmap = (DRSubmapInfo)in.readObject();
			Vector links = (Vector)in.readObject();
			Vector subnets = (Vector)in.readObject();
			Vector multinets = (Vector)in.readObject();
			in.readObject();	// stored file name
			int maxNode = in.readInt();
			int maxUnit = in.readInt();
			int maxPort = in.readInt();
			int maxSubmap = in.readInt();
			int maxSubnet = in.readInt();
			int maxLink = in.readInt();
			int maxCloud = in.readInt();
			int maxMultinet = in.readInt();
			Hashtable portHash = (Hashtable)in.readObject();	// relationships
			Hashtable portToUnitIDHash = (Hashtable)in.readObject();
			Hashtable unitHash = (Hashtable)in.readObject();
			Hashtable unitToNodeIDHash = (Hashtable)in.readObject();
			Hashtable nodeHash = (Hashtable)in.readObject();
			Hashtable submapHash = (Hashtable)in.readObject();
			Hashtable subnetHash = (Hashtable)in.readObject();
			Hashtable linkHash = (Hashtable)in.readObject();
			Hashtable cloudHash = (Hashtable)in.readObject();
			Hashtable itemOnSubmapsHash = (Hashtable)in.readObject();
			Hashtable nodeOnSubnetsHash = (Hashtable)in.readObject();	// map item memberships
			Hashtable multinetHash = (Hashtable)in.readObject();		// multinets
			Hashtable subnetOnMultinetHash = (Hashtable)in.readObject();
			Hashtable macHash = (Hashtable)in.readObject();		// caches
			Hashtable ipHash = (Hashtable)in.readObject();
			Hashtable blobHash = (Hashtable)in.readObject();
			boolean isSampleMap = in.readBoolean();
			Object preferences = in.readObject();
			is.close();

			m_baseSubmap = baseSubmap;
			m_links = links;
			m_subnets = subnets;
			m_multinets = multinets;
			m_maxNode = maxNode;
			m_maxUnit = maxUnit;
			m_maxPort = maxPort;
			m_maxSubmap = maxSubmap;
			m_maxSubnet = maxSubnet;
			m_maxLink = maxLink;
			m_maxCloud = maxCloud;
			m_maxMultinet = maxMultinet;
			m_portHash = portHash;
			m_portToUnitIDHash = portToUnitIDHash;
			m_unitHash = unitHash;
			m_unitToNodeIDHash = unitToNodeIDHash;
			m_nodeHash = nodeHash;
			m_submapHash = submapHash;
			m_subnetHash = subnetHash;
			m_linkHash = linkHash;
			m_cloudHash = cloudHash;
			m_itemOnSubmapsHash = itemOnSubmapsHash;
			m_nodeOnSubnetsHash = nodeOnSubnetsHash;
			m_multinetHash = multinetHash;
			m_subnetOnMultinetHash = subnetOnMultinetHash;
			m_macHash = macHash;
			m_ipHash = ipHash;
			m_blobHash = blobHash;
			m_isSampleMap = isSampleMap;
			m_preferences = preferences;

			// the file name used to open the database replaces the stored one
			m_filename = filename;
		}catch(Exception e){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "Failed to de-serialize file \"" +  filename + "\" - " + e);
			try{
				if (is != null)
					is.close();
			}catch(IOException ioe){}
			return false;
		}
		m_hasDatabaseChanged = false;
		return true;
	}
	/*
	 * getBaseSubmapID
	 * OUT:
	 ID of base submap

	 * IN:
	 NOTHING
	 */
	public synchronized DRSubmapID getBaseSubmapID(){
		return (DRSubmapID)m_baseSubmap.getId();
	}
	/*
	 * createPortOnUnit
	 * OUT:
	 	portID

	 * IN:
	 	PortInfo and unitID
	 */
	public synchronized DRPortID createPortOnUnit(DRPortInfo portInfo, DRUnitID unitID){
		DRUnitInfo unitInfo;
		Vector ports;
		DRPortInfo copy;

		if ((unitInfo = (DRUnitInfo)m_unitHash.get(unitID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such Unit, can't put port on non-existent unit.");
			return null;
		}
		// unit exists
		if ((ports = unitInfo.getPorts()) == null){ 	// get the ports, if there are 0
			ports = new Vector();				// create a new set
		}
		portInfo.setId(new DRPortID(m_maxPort++));
		copy = new DRPortInfo(portInfo);
		ports.addElement(copy);
		unitInfo.setPorts(ports);						// make sure that unit has correct ports
		m_portHash.put(copy.getId(), copy);			// add it to the current hash, so it can be fetched
		m_portToUnitIDHash.put(copy.getId(), unitID);	// also resolve the port to unit

		m_hasDatabaseChanged = true;
		return (DRPortID)copy.getId();
	}

	/*
	 * deleteMultinet
	 */
	public synchronized boolean deleteMultinet(DRMultinetID multinetID){
		// is the thing IN the database?
		if (m_multinetHash.get(multinetID) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such multinet, can't delete it.");
			return false;
		}

		Vector subnets = ((DRMultinetInfo)m_multinetHash.get(multinetID)).getSubnets();
		for (int i = 0; (subnets != null) && (i < subnets.size()); i++)	// its subnets are on no multinet now
			m_subnetOnMultinetHash.remove(((DRSubnetInfo)subnets.elementAt(i)).getId());
		for (int i = 0; i < m_multinets.size(); i++){
			if (multinetID.equals(((DRMultinetInfo)m_multinets.elementAt(i)).getId()))
				m_multinets.removeElementAt(i);
		}
		m_multinetHash.remove(multinetID);

		m_hasDatabaseChanged = true;
		return true;
	}

	/*
	 * addCloudToMultinet
	 * OUT:
	 	boolean success
	 * IN:
	 	MultinetID, CloudID
	 */
	public boolean addCloudToMultinet(DRMultinetID multinetID, DRCloudID cloudID){
		// is cloud IN the database?
		DRCloudInfo cloud;
		if ((cloud = (DRCloudInfo)m_cloudHash.get(cloudID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "addCloudToMultinet(): Cloud specified does not exist.");
			return false;
		}
		DRMultinetInfo multinet;
		if ((multinet = (DRMultinetInfo)m_multinetHash.get(multinetID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "addCloudToMultinet(): Multinet specified does not exist.");
			return false;
		}
		multinet.addCloud(cloud);
		m_hasDatabaseChanged = true;
		return true;
	}

	/*
	 * getCloudsOnMultinet
	 * OUT:
	 	Vector of CloudInfo
	 * IN:
	 	MultinetID
	 */
	public Vector getCloudsOnMultinet(DRMultinetID multinetID){
		DRMultinetInfo multinet;
		Vector clouds, retVal = new Vector();

		if ((multinet = (DRMultinetInfo)m_multinetHash.get(multinetID)) == null){
			return retVal;
		}

		clouds = multinet.getClouds();
		for (int i = 0; ((clouds != null) && (i < clouds.size())); i++){
			retVal.addElement(new DRCloudInfo((DRCloudInfo)clouds.elementAt(i)));
		}
		return retVal;
	}
	/*
	 * isCoreLink
	 * OUT:
	 * boolean
	 * IN:
	 * LinkID
	 */
	public boolean isCoreLink(DRLinkID linkID){
		boolean retVal = false;
		DRLinkInfo link = (DRLinkInfo)m_linkHash.get(linkID);
		DRItemID itemID1 = link.getConnection1().getMapItemID();
		DRItemID itemID2 = link.getConnection2().getMapItemID();

		boolean connection1CoreNode = false;
		if (itemID1.getType() == DRItemID.NODE)	// node
			connection1CoreNode = isCoreNode((DRNodeID)itemID1);
		
		boolean connection2CoreNode = false;
		if (itemID2.getType() == DRItemID.NODE)	// node
			connection2CoreNode = isCoreNode((DRNodeID)itemID2);

		if (connection1CoreNode){
			if ((connection2CoreNode)	// a core node and a core node
				|| (itemID2.getType() == DRItemID.CLOUD)){ // or a core node and a cloud
					retVal = true;
			}
		}else
			if ((connection2CoreNode) // the other way around...
			&& (itemID1.getType() == DRItemID.CLOUD)){
				retVal = true;
			}
		return retVal;
	}
	
	/*
	 * registerAsDiscoSink
	 * OUT:	boolean success
	 * IN: nothing
	 */
	public boolean registerAsDiscoSink(){
		CFComponentFactory.getComponentFactory().registerSink(this, "DYDiscoveryDataSink", CRController.getController().getSystemQueue());
		return true;
	}
	/*
	 * getSDMonitorableIDs
	 * OUT:	Vector of link and node IDs
	 * IN:	nothing
	 */
	public Vector getSDMonitorableIDs(){
		Vector retVal = new Vector();
		Vector temp = getLinks();
		if (temp != null){
			for (int i = 0; i < temp.size(); i++)
				retVal.addElement(temp.elementAt(i));
		}
		temp = getAllNodeInfos();
		if (temp != null){
			DRNodeInfo tempNode;
			for (int i = 0; i < temp.size(); i++){
				tempNode = (DRNodeInfo)temp.elementAt(i);
				retVal.addElement((DRNodeID)tempNode.getId());
			}
			return retVal;
		}else{
			return retVal;
		}
	}
	 
	/*
	 * setLinkUiData
	 * OUT: boolean, true is success
	 * IN: linkID and UiData
	 */
	public synchronized boolean setLinkUiData(DRLinkID linkID, DRCloneable uiData){
		DRLinkInfo linkInfo;

		if ((linkInfo = getLinkImpl(linkID, false)) == null){ // no such link
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "setLinkUiData: unable to find link speicifed.");
			return false;
		}
		linkInfo.setUiData(uiData);
		m_hasDatabaseChanged = true;
		return true;
	}

	/*
	 * addMapItemToSubmap
	 * OUT: boolean, true is success
	 * IN: mapItem and submap
	 */
	public synchronized boolean addMapItemToSubmap(DRMapItemID mapItemID, DRSubmapID submapID){
		DRMapItemInfo mapItem;
		DRSubmapInfo submap;
		Vector itemsOnSubmaps, subnetsItemIsOn;

		if ((submap = (DRSubmapInfo)m_submapHash.get(submapID)) == null){ // no such submap
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such submap, item must be added to a submap.");
			return false;
		}
		switch (mapItemID.getType()){
			case DRItemID.NODE:	// node
				if ((mapItem = (DRNodeInfo)m_nodeHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such node, can't add it to submap.");
					return false;
				}
				DRUiMapItem uiItem = new DRUiMapItem();
				uiItem.setSubnetID(submapID);
				if ((subnetsItemIsOn = ((DRNodeInfo)mapItem).getUiMapItems()) == null){
					subnetsItemIsOn = new Vector();
				}
				subnetsItemIsOn.addElement(uiItem);
				((DRNodeInfo)mapItem).setUiMapItems(subnetsItemIsOn);
				break;
			case DRItemID.SUBMAP:	// submap
				if ((mapItem = (DRSubmapInfo)m_submapHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such submap, can't add it to submap.");
					return false;
				}
				uiItem = new DRUiMapItem();
				uiItem.setSubnetID(submapID);
				if ((subnetsItemIsOn = ((DRSubmapInfo)mapItem).getUiMapItems()) == null){
					subnetsItemIsOn = new Vector();
				}
				subnetsItemIsOn.addElement(uiItem);
				((DRSubmapInfo)mapItem).setUiMapItems(subnetsItemIsOn);
				break;
			case DRItemID.CLOUD:	// cloud
				if ((mapItem = (DRCloudInfo)m_cloudHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such cloud, can't add it to submap.");
					return false;
				}
				uiItem = new DRUiMapItem();
				uiItem.setSubnetID(submapID);
				if ((subnetsItemIsOn = ((DRCloudInfo)mapItem).getUiMapItems()) == null){
					subnetsItemIsOn = new Vector();
				}
				subnetsItemIsOn.addElement(uiItem);
				((DRCloudInfo)mapItem).setUiMapItems(subnetsItemIsOn);
				break;
			default:
				return false; // map item type not known.
		}
		if ((itemsOnSubmaps = (Vector)m_itemOnSubmapsHash.get(mapItemID)) == null){
			itemsOnSubmaps = new Vector();
			m_itemOnSubmapsHash.put(mapItemID, itemsOnSubmaps);
		}
		if (!itemsOnSubmaps.contains(submapID))
			itemsOnSubmaps.addElement(submapID);

		Vector mapItems = submap.getMapItems();
		if (mapItems == null)
			mapItems = new Vector();
		if (!mapItems.contains(mapItemID))
			mapItems.addElement(mapItemID);
		submap.setMapItems(mapItems);

		m_hasDatabaseChanged = true;
		return true;
	}
	/*
	 * getMapItemsOnSubmap
	 * IN: SubmapID
	 * OUT: Vector
	 */
	public synchronized Vector getMapItemsOnSubmap(DRSubmapID submapID){
		DRSubmapInfo submap;

		submap = (DRSubmapInfo)m_submapHash.get(submapID);
		DRSubmapInfo retVal = new DRSubmapInfo(submap);
		return retVal.getMapItems();
	}

	/*
	 * setSampleMap
	 * OUT: void
	 * IN: boolean
	 */
	public void setSampleMap(boolean isSampleMap){
		m_hasDatabaseChanged = true;
		m_isSampleMap = isSampleMap;
	}

	/*
	 * getNodesOnSubnet
	 * IN: SubnetID
	 * OUT: nodeInfo
	 */
	public synchronized Vector getNodesOnSubnet(DRSubnetID subnetID){
		DRSubnetInfo subnetInfo;

		subnetInfo = (DRSubnetInfo)m_subnetHash.get(subnetID);
		DRSubnetInfo retVal = new DRSubnetInfo(subnetInfo);
		return retVal.getNodes();
	}

	/*
	 * getSubnets
	 * OUT: SubnetIDs
	 * IN: nothing
	 */
	public synchronized Vector getSubnets(){
		Vector subnets = new Vector();
		for (int i = 0; i < m_subnets.size(); i++)
			subnets.addElement(((DRSubnetInfo)m_subnets.elementAt(i)).getId());
		return subnets;
	}

	/*
	 * getNodeLimit
	 * OUT: int
	 * IN: nothing

		NodeLimit is read from a resource bundle; when it fails to be read,
			the default value is given.
	 */
	public static int getNodeLimit(){
		String property = null;
		if (s_nodeLimit == 0){
			try{
				property = ResourceBundle.getBundle("com.calvavex.pdd.bt.database.Database").getString("NodeLimit");
			}catch (MissingResourceException mre){
				// property is already null.
			}
			if (property != null){
				try{
					s_nodeLimit = Integer.parseInt(property.trim());	// trim it, just in case...
				}catch(NumberFormatException nfe){
					// the default is set below
				}
			}
			if (s_nodeLimit == 0)
				s_nodeLimit = 500;
		}
		return s_nodeLimit;
	}

	/*
	 * hasDatabaseChanged
	 * IN: NOTHING
	 * OUT:
	 	TRUE - changed since last-save/load
		FALSE - no changes since last-save/load
	 */
	public boolean hasDatabaseChanged(){
		return m_hasDatabaseChanged;
	}

	/*
	 * deleteMapItems
	 * OUT:
	 boolean success

	 * IN:
	 Vector of MapItemIDs, boolean deleteLinks
	 */
	public boolean deleteMapItems(Vector vector, boolean deleteLinks){
		boolean result = true;
		int i;
		if (vector != null){
			Hashtable linksOnMapItems = null;
			if (deleteLinks)
				linksOnMapItems = getLinksOnMapItems();
			for (i = 0; i < vector.size(); i++){
				DRMapItemID mapItemID = (DRMapItemID)vector.elementAt(i);
				Vector links = null;
				if (linksOnMapItems != null)
					links = (Vector)linksOnMapItems.get(mapItemID);
				if (!deleteMapItem(mapItemID, links))
					result = false;
			}
		}else
			result = false;
		return result;
	}
	
	public void shutdown(){}

	/*
	 * deleteLinks
	 * OUT:
	 	boolean success
	 * IN:
	 	Vector of LinkIDs
	 */
	public boolean deleteLinks(Vector v){
		boolean result = true;
		int i;
		if (v != null){
			for (i = 0; i < v.size(); i++){
				if (!deleteLink((DRLinkID)v.elementAt(i)))
					result = false;
			}
		}else
			result = false;
		return result;
	}
	/*
	 * isSampleMap
	 * OUT: boolean
	 * IN: nothing
	 */
	public boolean isSampleMap(){
		return m_isSampleMap;
	}

	/*
	 * getSubnetMembership
	 * OUT:
	 	SubnetIDs
	 * IN:
	 	NodeID
	 */
	public Vector getSubnetMembership(DRNodeID nodeID){
		Vector temporary, result;

		result = null;
		if ((temporary = (Vector)m_nodeOnSubnetsHash.get(nodeID)) != null){
			result = new Vector();
			for (int i=0; i<temporary.size(); i++)
				result.addElement(new DRSubnetID(((DRSubnetID)temporary.elementAt(i)).getID()));
		}
		return result;
	}

	/*
	 * addNodeToSubnet
	 * OUT:
	 	boolean success
	 * IN:
	 	NodeID
	 	SubnetID
	 */
	public synchronized boolean addNodeToSubnet(DRNodeID nodeID, DRSubnetID subnetID){
		DRNodeInfo nodeInfo;
		Vector subnetIDs;
		DRSubnetInfo subnet;

		// is the node in the database?
		if ((nodeInfo = (DRNodeInfo)m_nodeHash.get(nodeID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such node, can't add node to subnet.");
			return false;
		}
		// is the subnet in the database?
		if ((subnet = (DRSubnetInfo)m_subnetHash.get(subnetID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such subnet, can't add node to subnet.");
			return false;
		}
		// is the node already in the subnet?
		subnetIDs = (Vector)m_nodeOnSubnetsHash.get(nodeID);// get the subnets for the node
		boolean notOnSubnet = true;				// assume it's not
		if (subnetIDs != null){
			for (int j = 0; j < subnetIDs.size(); j++){ //	for each subnet that the node is on,
				if (subnetID.equals(subnetIDs.elementAt(j))){ // find out if it's on the subnet we've been passed
					notOnSubnet = false;				// we are on the subnet...
					j = subnetIDs.size();			// break;
				}
			}
		}
		if(notOnSubnet){
			if (subnetIDs == null){		// if no subnets were there before
				subnetIDs = new Vector();	// make a new set
			}
			// add the subnet to the set (above)
			subnetIDs.addElement(subnetID);
			// put the vector in the node-> to set cache
			m_nodeOnSubnetsHash.put(nodeID, subnetIDs);
			// also add the node to the subnet
			Vector nodes = subnet.getNodes();	// get the nodes from the subnet
			// if there were 0 nodes, we have to create room
			if (nodes == null){
				nodes = new Vector();
			}
			nodes.addElement(nodeInfo);			// add the node to the list
			subnet.setNodes(nodes);
		}
		m_hasDatabaseChanged = true;
		return true;
	}

	/*
	 * deleteSubnet
	 * OUT:
	 	boolean success
	 * IN:
	 	SubnetID
	 */
	public synchronized boolean deleteSubnet(DRSubnetID subnetID){
		DRSubnetInfo subnet;

		// is the thing IN the database?
		if ((subnet = (DRSubnetInfo)m_subnetHash.get(subnetID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such subnet, can't delete it.");
			return false;
		}

		Vector nodes = (Vector)subnet.getNodes().clone();	// removal shrinks the stored vector
		for (int i = 0; i < nodes.size(); i++)
			removeNodeFromSubnet((DRNodeID)((DRNodeInfo)nodes.elementAt(i)).getId(), subnetID);
		if (m_subnetOnMultinetHash.get(subnetID) != null)
			removeSubnetFromMultinet(subnetID, (DRMultinetID)m_subnetOnMultinetHash.get(subnetID));
		for (int i = 0; i < m_subnets.size(); i++){
			if (subnetID.equals(((DRSubnetInfo)m_subnets.elementAt(i)).getId()))
				m_subnets.removeElementAt(i);
		}
		m_subnetHash.remove(subnetID);	// remove the subnet
		m_hasDatabaseChanged = true;
		return true;
	}

	/*
	 * getMultinet
	 * OUT:
	 	MultinetInfo

	 * IN:
	 	MultinetID
	 */
	public synchronized DRMultinetInfo getMultinet(DRMultinetID multinetID){
		DRMultinetInfo retVal = (DRMultinetInfo)m_multinetHash.get(multinetID);
		if (retVal == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such multinet, can't get it.");
			return null;
		}
		retVal = new DRMultinetInfo(retVal);
		retVal.setSubnets(null); // subnets are not returned
		return retVal;
	}

	/*
	 * addSubnetToMultinet
	 * OUT:
	 boolean success

	 * IN:
	 	SubnetID, MultinetID
	 */
	public synchronized boolean addSubnetToMultinet(DRSubnetID subnetID, DRMultinetID multinetID){
		DRMultinetInfo multinet;
		DRMultinetID tempMultinet;

		// is the subnet in the database?
		if ((DRSubnetInfo)m_subnetHash.get(subnetID) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such subnet, can't add to multinet.");
			return false;
		}
		// is the multinet in the database?
		if ((DRMultinetInfo)m_multinetHash.get(multinetID) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such multinet, can't add subnets to it.");
			return false;
		}

		// a subnet can only be on one multinet
		tempMultinet = (DRMultinetID)m_subnetOnMultinetHash.get(subnetID);
		if (tempMultinet != null){
			if (DGDebugger.isDiagOn){
				if (tempMultinet.equals(multinetID))
					DGDebugger.log(this, DGDebugger.ERROR, "Subnet is already on the multinet.");
				else
					DGDebugger.log(this, DGDebugger.ERROR, "Subnet already on a different multinet, can only be on one, so can't add to another.");
			}
			return false;
		}
		m_subnetOnMultinetHash.put(subnetID, multinetID);
		multinet = (DRMultinetInfo)m_multinetHash.get(multinetID);
		Vector temp;
		if ((temp = multinet.getSubnets()) == null)
			temp = new Vector();
		temp.addElement(m_subnetHash.get(subnetID));
		multinet.setSubnets(temp);
		m_hasDatabaseChanged = true;
		return true;
	}
	/*
	 * getAllNodeInfos
	 * OUT: Vector of NodeInfos

		Slow, since every node is fetched through getMapItem.
	 */
	public Vector getAllNodeInfos(){
		Vector temp = new Vector();
		DRNodeInfo node;
		if (m_nodeHash != null){
			// go through the hash
			for (Enumeration e = m_nodeHash.elements(); e.hasMoreElements();){
				node = (DRNodeInfo)e.nextElement();
				node = (DRNodeInfo)getMapItem((DRMapItemID)node.getId());
				temp.addElement(node);					// and add it
			}
		}
		return temp;
	}
	/*
	 * getUnitsOnNode
	 * OUT:
	 	Vector of UnitIDs

	 * IN:
	 	NodeID
	 */
	public synchronized Vector getUnitsOnNode(DRNodeID nodeID){
		Vector retVal = null, units;
		DRNodeInfo nodeInfo;

		if ((nodeInfo = (DRNodeInfo)m_nodeHash.get(nodeID)) != null){
			if ((units = nodeInfo.getUnits()) != null){	//get the units out, if there are 0 then fine
				retVal = new Vector();
				for (int i=0; i<units.size(); i++){  //for each unit...
					DRUnitID unitID = (DRUnitID)((DRUnitInfo)units.elementAt(i)).getId();
					retVal.addElement(new DRUnitID(unitID.getID()));
				}
			}
		}else{
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such node, can't get unit details for it.");
		}
		return retVal;
	}

	/*
	 * getSubnetsOnMultinet
	 * OUT: Vector of SubnetInfo (without nodes), null if no such multinet
	 * IN: MultinetID
	 */
	public Vector getSubnetsOnMultinet(DRMultinetID multinetID){
		DRMultinetInfo multinet;

		if ((multinet = (DRMultinetInfo)m_multinetHash.get(multinetID)) == null){
			return null;
		}
		Vector retVal = new Vector();
		Vector subnets = multinet.getSubnets();
		if (subnets != null){
			for (int i = 0; i < subnets.size(); i++){
				DRSubnetInfo copy = new DRSubnetInfo((DRSubnetInfo)subnets.elementAt(i));
				copy.setNodes(null);
				retVal.addElement(copy);
			}
		}
		return retVal;
	}

	public synchronized DRLinkInfo getLinkImpl(DRLinkID linkID, boolean killTheView){
		DRLinkInfo link;
		link = (DRLinkInfo)m_linkHash.get(linkID);
		if ((link != null) && (killTheView))
			link = new DRLinkInfo(link);
		return link;
	}

	private void addNodeToAddressHash(DRNodeInfo nodeInfo){
		DRNodeID nodeID = (DRNodeID)nodeInfo.getId();
	// Loop through the DRMacAddress's
		for (int i=0; i<nodeInfo.getNumMacAddrs(); i++){
			m_macHash.put(nodeInfo.getMacAddressAt(i), nodeID);
		}

	// Loop through the DRIpAddressInfo's
		for (int i=0; i<nodeInfo.getNumIpAddrs(); i++){
			DRIpAddress ipAddr = nodeInfo.getIpAddressAt(i);
			Vector nodeIDs = (Vector) m_ipHash.get(ipAddr);
			if (nodeIDs == null){
				nodeIDs = new Vector();
				m_ipHash.put(ipAddr, nodeIDs);
			}
			nodeIDs.addElement(nodeID);
		}
	}

	/*
	 * newDatabase
	 * OUT: boolean success
	 * IN: file name
	 */
	public synchronized boolean newDatabase(String fileName){
		closeDatabase();
		m_baseSubmap = new DRSubmapInfo();
		m_baseSubmap.setId(new DRSubmapID(-1));
		m_links = new Vector();
		m_subnets = new Vector();
		m_multinets = new Vector();
		m_filename = new String(fileName);
		m_maxNode = 0;
		m_maxUnit = 0;
		m_maxPort = 0;
		m_maxSubmap = 0;
		m_maxSubnet = 0;
		m_maxLink = 0;
		m_maxCloud = 0;
		m_maxMultinet = 0;
		m_portHash = new Hashtable();
		m_portToUnitIDHash = new Hashtable();
		m_unitHash = new Hashtable();
		m_unitToNodeIDHash = new Hashtable();
		m_nodeHash = new Hashtable();
		m_submapHash = new Hashtable();
		m_subnetHash = new Hashtable();
		m_linkHash = new Hashtable();
		m_cloudHash = new Hashtable();
		m_itemOnSubmapsHash = new Hashtable();
		m_nodeOnSubnetsHash = new Hashtable();
		m_multinetHash = new Hashtable();
		m_subnetOnMultinetHash = new Hashtable();
		m_macHash = new Hashtable();
		m_ipHash = new Hashtable();
		m_blobHash = new Hashtable();
		m_isSampleMap = false;
		m_preferences = createDummyPreferences();
		m_submapHash.put(m_baseSubmap.getId(), m_baseSubmap);
		initBaseSubmap();
		m_hasDatabaseChanged = false;
		return true;
	}

	public synchronized boolean saveTempDatabase(String name){
		String oldName = m_filename;
		boolean oldTest = m_hasDatabaseChanged;

		boolean retVal = saveDatabaseAs(name);
		m_filename = oldName;
		m_hasDatabaseChanged = oldTest;
		return retVal;
	}

	/*
	 * getLink
	 * OUT:
	 	LinkInfo

	 * IN:
	 	LinkID
	 */
	public synchronized DRLinkInfo getLink(DRLinkID linkID){
		return getLinkImpl(linkID, true);
	}

	/*
	 * unregisterAsTopoSink
	 * OUT:
	 	boolean success
	 * IN:
	 	NONE
	 */
	public synchronized boolean unregisterAsTopoSink(){
		CFComponentFactory cf;
		cf = CFComponentFactory.getComponentFactory();
		cf.unregisterSink(this, "TPDataSink");
		return true;
	}

	/*
	 * unregisterAsHealthSink
	 * OUT:
	 boolean success

	 * IN:
	 none
	 */
	public synchronized boolean unregisterAsHealthSink(){
		CFComponentFactory cf;
		cf = CFComponentFactory.getComponentFactory();
		cf.unregisterSink(this, "HealthSinkMultiplexer");
		return true;
	}
	
	/*
	 * deleteMapItem
	 */
	public synchronized boolean deleteMapItem(DRMapItemID mapItemID, boolean deleteLinks){
		Vector linksOnItem = null;
		if (deleteLinks)
			linksOnItem = (Vector)getLinksOnMapItems().get(mapItemID);
		return deleteMapItem(mapItemID, linksOnItem);
	}

	/*
	 * deleteLink
	 * OUT:
	 * boolean
	 * IN:
	 * LinkID
	 * @return success delete link from database
	 */
	public synchronized boolean deleteLink(DRLinkID linkID){
		DRLinkInfo linkInfo;

		if ((linkInfo = (DRLinkInfo)m_linkHash.get(linkID)) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "Link doesn't exist, can't delete.");
			return false;
		}
		m_linkHash.remove(linkID);
		for (int i = 0; i < m_links.size(); i++){
			if (linkID.equals(((DRLinkInfo)m_links.elementAt(i)).getId()))
				m_links.removeElementAt(i);
		}

		if (m_sendSdSinks) {
			m_sdMux.linkDeleted(linkID);
		}

		m_hasDatabaseChanged = true;
		return true;

	}

	public boolean isCoreNode(DRNodeID nodeID){
		boolean retVal = false;
		DRMgmtInfo mgmtInfo;
		DRNodeInfo nodeInfo = (DRNodeInfo)m_nodeHash.get(nodeID);
		int status = nodeInfo.getCapabilities();
		if ((status & DRNodeInfo.ROUTING) == DRNodeInfo.ROUTING){
			retVal = true;
		}else{
			// managed nodes are core unless they are end stations (families 6 and 7)
			if ((mgmtInfo = nodeInfo.getMgmtInfo()) != null){
				int family = nodeInfo.getFamily();
				if ((family != DTDeviceTypeInfo.GENERIC)
					&& (family != DTDeviceTypeInfo.GENERIC_IP)){
					retVal = true;
				}
			}
		}
		return retVal;
	}
	
	private synchronized boolean deleteMapItem(DRMapItemID mapItemID, Vector linksOnMapItem){
		DRNodeInfo nodeInfo;
		DRSubmapInfo submapInfo;
		Vector tempVector, units;

		switch (mapItemID.getType()){
			case DRItemID.NODE:	// node
				if ((nodeInfo = (DRNodeInfo)m_nodeHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such node, can't delete it.");
					return false;
				}

				tempVector = (Vector)m_nodeOnSubnetsHash.get(mapItemID);
				while ((tempVector != null)
					&& (tempVector.size() != 0)){ // remove the node from all the subnets it is on.
					if (!removeNodeFromSubnet((DRNodeID)mapItemID, (DRSubnetID)tempVector.elementAt(0)))
						tempVector.removeElementAt(0);	// subnet no longer in the database
				}
				m_nodeOnSubnetsHash.remove(mapItemID);
				tempVector = (Vector)m_itemOnSubmapsHash.get(mapItemID);
				if (tempVector != null){
					tempVector = (Vector)tempVector.clone();	// removal shrinks the stored vector
					for (int i = 0; i < tempVector.size(); i++){
						removeMapItemFromSubmap(mapItemID, (DRSubmapID)tempVector.elementAt(i));
					}
				}
				units = nodeInfo.getUnits();
				if (units != null){
					Vector units2 = (Vector)units.clone();
					for (int i = 0; i < units2.size(); i++)
						deleteUnit((DRUnitID)((DRUnitInfo)units2.elementAt(i)).getId());
				}
				m_nodeHash.remove(mapItemID);
				removeNodeFromAddressHash(nodeInfo);
				if (m_sendSdSinks) {
					m_sdMux.nodeDeleted((DRNodeID)mapItemID);
				}
				break;
			case DRItemID.SUBMAP:	// submap

				if ((submapInfo = (DRSubmapInfo)m_submapHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such submap, can't delete it.");
					return false;
				}
				tempVector = (Vector)m_itemOnSubmapsHash.get(mapItemID);
				if (tempVector != null){
					tempVector = (Vector)tempVector.clone();	// removal shrinks the stored vector
					for (int i = 0; i < tempVector.size(); i++){
						removeMapItemFromSubmap(mapItemID, (DRSubmapID)tempVector.elementAt(i));
					}
				}
				m_submapHash.remove(mapItemID);
				break;
			case DRItemID.CLOUD:	// cloud
				DRCloudInfo cloudInfo;
				// what cloud?
				if ((cloudInfo = (DRCloudInfo)m_cloudHash.get(mapItemID)) == null){
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.ERROR, "No such cloud, can't delete it.");
					return false;
				}
				tempVector = (Vector)m_itemOnSubmapsHash.get(mapItemID);
				if (tempVector != null){
					tempVector = (Vector)tempVector.clone();	// removal shrinks the stored vector
					for (int i = 0; i < tempVector.size(); i++){
						removeMapItemFromSubmap(mapItemID, (DRSubmapID)tempVector.elementAt(i));
					}
				}
				m_cloudHash.remove(mapItemID);
				break;
			default:
				return false;
		}
		if ((linksOnMapItem != null)
			&& (linksOnMapItem.size() > 0))
				deleteLinks(linksOnMapItem);

		m_hasDatabaseChanged = true;
		return true;
	}

	public void zeroRef(){
		CFComponentFactory cf = CFComponentFactory.getComponentFactory();
		cf.dereferenceComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", this);
	}

	/*
	 * deletePort
	 * OUT: boolean success
	 * IN: PortID
	 */
	public synchronized boolean deletePort(DRPortID portID){
		DRUnitInfo unitInfo;

		if (m_portHash.get(portID) == null){
			if (DGDebugger.isDiagOn)
				DGDebugger.log(this, DGDebugger.ERROR, "No such port, can't delete it.");
			return false;
		}

		if ((unitInfo = (DRUnitInfo)m_unitHash.get((DRUnitID)m_portToUnitIDHash.get(portID))) != null){ // removed from within the unit
			Vector ports = unitInfo.getPorts();
			for (int i = 0; i < ports.size(); i++){
				if (portID.equals(((DRPortInfo)ports.elementAt(i)).getId())){
					ports.removeElementAt(i);
					i = ports.size();	// break;
				}
			}
			unitInfo.setPorts(ports);
		}
		m_portHash.remove(portID);
		m_portToUnitIDHash.remove(portID);
		m_hasDatabaseChanged = true;
		return true;
	}

	public void setPreferences(Object preferences){
		m_hasDatabaseChanged = true;
		m_preferences = preferences;
	}

	public Object getPreferences(){
		return m_preferences;
	}

	public synchronized void notifyData(CFSinkMultiplexer mux, DRItemID itemID, int i, int j){
		DGDebugger.log(this, DGDebugger.ERROR, "notifyData called but not implemented yet");
		mux.finishedRequest();
	}

}
