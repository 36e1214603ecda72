package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.bt.database.DBDatabaseAccess;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.network.NWLocalInfo;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetNodeModelEvent;
import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryInterface;
import com.calvavex.pdd.bt.nodemodel.NMSizingInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface;
import com.calvavex.pdd.bt.userlog.ULDevInfo;
import com.calvavex.pdd.bt.userlog.ULUserLog;
import com.calvavex.pdd.bt.userlog.ULUserLogInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRMacAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;
import com.calvavex.pdd.util.datarep.DRSubnetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 *
 *  This class is responsible for building the network of links and
 *  nodes of a single multi-subnet network.
 *
 */


public class TPMultinetTopology implements NMNodeModelFactoryEventInterface {

	private DRMultinetInfo m_thisMultinet;

	// current stage we are at
	private int m_stage;

	// hashtables mapping DRNodeIDs to the various things
	private Hashtable m_nodeIDToPortConnList;
	private Hashtable m_nodeIDToModel;
	private Hashtable m_nodeIDToNonTopModel;
	private Hashtable m_macToNodeID;
	private Hashtable m_unresolvedESList;

	private Hashtable m_nodeIDtoSubnet;
	private CFComponentFactory m_cf;
	private NMNodeModelFactoryInterface m_modelFactory;
	private NWNetworkAccessInterface m_nw;

	// mgmt station ID --- can be null if unknown
	private DRNodeID m_mgmtStn;

	// the list of endstations we are actively looking for
	private Vector m_interestingESs;

	// list of nodes we need to get NMs for, node id's only
	private DRSortedList m_nodeList;

	// routers we find that are always interesting
	private DRSortedList m_routerList;

	// position in the nodelist currently at
	private int m_listPos;

	// the data for a device with an unsup portlist
	static final TPPortConnInfo NOT_CONNECTED = new TPPortConnInfo(null, null);

	// the maximum number of parallel getElement requests
	static int MAX_PARALLEL;

	// the maximum number of pending NMs
	static int MAX_PENDING_MODELS;

	// the queue we should use for *all* operations.  If it's
	// directed towards devices, it should go through this.
	private CMCommandQueue m_queue;

	// the tool notified when this multinet is complete
	private TPTopologyTool m_topologyTool;

	// Database to manage objects in
	private DBDatabaseAccessInterface m_database;

	// the progress sink
	private TPProgressSinkMux m_progressSink;

	// stage constants
	private static final int MAX_STAGE = 5;
	private static final int NODE_MODEL_STAGE = 1;
	private static final int STAGE_ONE_STAGE = 2;
	private static final int CORE_RESOLUTION_STAGE = 3;
	private static final int REMOTE_POLL_STAGE = 4;
	private static final int MULTI_ES_STAGE = 5;

	// various stages of resolution
	private TPStageOne m_stageOne;
	private TPMacLocator m_macLocator;
	private TPRemotePoller m_remPoller;

	// all observed links
	private Vector m_links;

	// the subnets on this multinet
	private Vector m_subnetList;

	// cancelled bit
	private boolean m_bCancelled;

	// the number of pending requests (0 .. MAX_PENDING_MODELS);
	private int m_numPending;

	// have we hit the node limit?
	private boolean m_bNodeLimitEvent;

	// list of unsupported snmp devices 
	private Vector m_unsupportedSnmpDevs;

	// map node IDs to debug names
	private Hashtable m_debugNames;

	// resource bundle for error strings
	private ResourceBundle m_resourceBundle;
        
        String getNodeName(DRNodeID id) 
        {
            DRNodeInfo ni = (DRNodeInfo)m_database.getMapItem(id);
            return ni.getName();
        }

	/**
	 *  Get list of routers in this topology
	 */
	DRSortedList getRouterList() 
	{
		return m_routerList;
	}
	
	void stageComplete()
	{
		// This topology stage is complete and hence we are 100% done
		m_progressSink.percentComplete(m_thisMultinet, 100, m_stage, MAX_STAGE);
		// After MULTI_ES_STAGE the stage becomes 6, which falls into the default branch and builds
		// the tree.
		m_stage++;
		checkState();
	}

	/**
	 *  Get the management station node id.
	 */
	DRNodeID getMgmtStn() 
	{
		return m_mgmtStn;
	}

	/**
	 *  Get error string for key, empty if there is no resource bundle
	 */
	String getErrString(String key) 
	{
		String result = null;
		if (m_resourceBundle != null) {
			// If the bundle exists but lacks the key, getString throws MissingResourceException
			// instead of returning null. So the empty fallback below only covers a missing bundle.
			result = m_resourceBundle.getString(key);
		}
		if (result == null) {
			result = new String("");
		}
		return result;
	}
	/**
	 *  Get links
	 */
	Vector getLinks() 
	{
		return m_links;
	}

	/**
	 *  Get portconnlist
	 */
	Hashtable getPortConnListMap() 
	{
		return m_nodeIDToPortConnList;
	}

	/**
	 *  State machine goes here ...
	 */
	private void checkState() 
	{
		// When cancelled, the state machine stops advancing, so multinetComplete is never called
		// for this multinet.
		if (m_bCancelled) {
			// When we were cancelled, just return
		} else {
			// Not cancelled, continue
			TPPortConnList portConnList;
			switch (m_stage) {
				case NODE_MODEL_STAGE:
					ULUserLog.debugLog(1, "\r\nTopology stage " + NODE_MODEL_STAGE + ":");
					// A null event issues the first batch of requests without counting any answer.
					handleGetNodeModelEvent(null);
					break;
				case STAGE_ONE_STAGE: 
					ULUserLog.debugLog(1, "\r\nTopology stage " + STAGE_ONE_STAGE + ":");
					m_stageOne = new TPStageOne(this, m_progressSink, m_stage, MAX_STAGE);
					m_stageOne.doStage();
					break;
				case CORE_RESOLUTION_STAGE:
					ULUserLog.debugLog(1, "\r\nTopology stage " + CORE_RESOLUTION_STAGE + ":");

					// run macs from all port conn lists and
					// from the interesting ESs array
					DRSortedList macsToGet = new DRSortedList();

					// Every device with a port list and every interesting end station is located
					// in the core resolution stage.
					for (Enumeration e = m_nodeIDToPortConnList.elements(); e.hasMoreElements() ; ) {
						portConnList = (TPPortConnList)e.nextElement();
						macsToGet.addElement(portConnList.getNodeID());
					}
					for (int i=0; i < m_interestingESs.size(); i++) {
						macsToGet.addElement((DRNodeID)m_interestingESs.elementAt(i));
					}

					m_macLocator = new TPMacLocator(this, m_progressSink, macsToGet, m_stage, MAX_STAGE);
					m_macLocator.doStage();
					break;
				case REMOTE_POLL_STAGE:
					ULUserLog.debugLog(1, "\r\nTopology stage " + REMOTE_POLL_STAGE + ":");
					m_remPoller = new TPRemotePoller(this, m_progressSink, m_stage, MAX_STAGE);
					// This stage is started with start() rather than doStage(), unlike the other
					// stages.
					m_remPoller.start();
					break;
				case MULTI_ES_STAGE:
					ULUserLog.debugLog(1, "\r\nTopology stage " + MULTI_ES_STAGE + ":");

					DRSortedList more = new DRSortedList();
					// The last stage retries the macs of every node still on the unresolved list.
					for (Enumeration e = m_unresolvedESList.keys(); e.hasMoreElements(); ) {
						DRNodeID macID = (DRNodeID)e.nextElement();
						more.addElement(macID);
					}
					m_macLocator = new TPMacLocator(this, m_progressSink, more, m_stage, MAX_STAGE);
					m_macLocator.doStage();
					break;
				// The log section opened in doTopology is closed here, before the tree is built
				// and the tool is notified.
				default:
					ULUserLog.stopSection();
					
					ULUserLog.debugLog(1, "\r\nConstructing network tree:");
					createTree();
					m_topologyTool.multinetComplete(this);
					break;
			}
		}
	}

	boolean getIsCancelled() 
	{
		return m_bCancelled;
	}

	/**
 	 *  Hashtable of DRNodeID -> DRSubnetID
 	 */
	DRSubnetID getSubnet(DRNodeID nodeId) 
	{
		DRSubnetID result;
		result = (DRSubnetID)m_nodeIDtoSubnet.get(nodeId);
		return result;
	}

	private void addMacs(DRNodeInfo nodeInfo) 
	{
		// add all the macs to the mac list
		DRMacAddress m;
		for (int i=0; i < nodeInfo.getNumMacAddrs(); i++) {
			m = nodeInfo.getMacAddressAt(i);
			// A mac shared by several nodes maps to the node added last.
			m_macToNodeID.put(m, nodeInfo.getId());
		}
	}

	DRMultinetInfo getMultinetInfo() 
	{
		return m_thisMultinet;
	}

	DRNodeInfo getNodeInfo(DRNodeID id) 
	{
		DRNodeInfo result;
		result = (DRNodeInfo)m_database.getMapItem(id);
		return result;
	}

	
	/**
 	 * Given a node model, logs its sizing problems and creates a
 	 * PortConnList from the node model.  Inserts the new PortConnList
 	 * into the hashtable of PortConnLists and returns true.  If the
 	 * portlist is unsupported, returns false.
 	 */
	private boolean createPortList(NMModel nodeModel) 
	{
		NMStage1TopologyInterface tt;
		DRPortInfo portInfos[];
		DRNodeID nodeID;
		DRNodeInfo nodeInfo;
		NMSizingInterface sizing;
		boolean result = true;

		nodeInfo = nodeModel.getNodeInfo();

		// Values other than 0 and -1 from isAgentVersionSupported, and other than 1 and -1 from
		// the two checks below, log nothing.
		sizing = (NMSizingInterface)nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMSizingInterface", null);
		if (sizing.isAgentVersionSupported() == 0) {
			userLog(ULUserLogInterface.ID_UNSUPPORTED_AGENT, nodeInfo);
		} else if (sizing.isAgentVersionSupported() == -1) {
			userLog(ULUserLogInterface.ID_UNKNOWN_AGENT, nodeInfo);
		}

		if (sizing.isMultiVlanInUse() == 1) {
			userLog(ULUserLogInterface.ID_MULTI_VLANS, nodeInfo);
		} else if (sizing.isMultiVlanInUse() == -1) {
			userLog(ULUserLogInterface.ID_UNKNOWN_VLANS, nodeInfo);
		}

		if (sizing.isMultiSegmentInUse() == 1) {
			userLog(ULUserLogInterface.ID_MULTI_SEGMENTS, nodeInfo);
		} else if (sizing.isMultiSegmentInUse() == -1) {
			userLog(ULUserLogInterface.ID_UNKNOWN_SEGMENTS, nodeInfo);
		}

		tt = (NMStage1TopologyInterface)nodeModel.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface", null, false);
		portInfos = tt.getConnectedPorts();

		nodeID = (DRNodeID)(nodeModel.getNodeInfo().getId());
		TPPortConnList portList;

		// A null port list means the device is unsupported, and no port list is stored for it.
		if (portInfos != null) {
			portList = new TPPortConnList(nodeID, portInfos, this);
			m_nodeIDToPortConnList.put(nodeID, portList);
		} else {
			// Log unsup
			userLog(ULUserLogInterface.ID_INVALID_PORTS, nodeInfo);
			result = false;
		}

		return result;
	}

	/**
 	 *  Get the list of ESs
 	 */
	Hashtable getESList() 
	{
		return m_unresolvedESList;
	}

	/**
 	 *  return the list mac -> node ID 
 	 */
	Hashtable getMacMap() 
	{
		return m_macToNodeID;
	}

	/**
 	 * Gets the default metric
 	 */
	int getDefaultMetric(String key, int defaultValue) 
	{
		String valueStr = null;
		try {
			// The bundle is looked up on every call. A missing bundle or key throws
			// MissingResourceException, and that keeps the default. A value like " 7 " is trimmed
			// and parsed to 7, and a non-numeric value also keeps the default.
			ResourceBundle rb = ResourceBundle.getBundle(
			   "com.calvavex.pdd.bt.tools.topology.TopologyMetrics");
			valueStr = rb.getString(key);
		} catch (MissingResourceException mrex) {
			// use defaultValue
		}
		if (valueStr != null) {
			try {
				defaultValue = Integer.parseInt(valueStr.trim());
			} catch (NumberFormatException nfex) {
				// use defaultValue
			}
		}
		return defaultValue;
	}


	/**
 	 *  Creates an unmanaged node for a mac, or reuses the node already
 	 *  known for it, and adds it to the subnet.
 	 */
	DRNodeID createUnmanagedNode(DRMacAddress address, DRSubnetID subnetId) 
	{
		DRNodeID nodeId;
		DRNodeInfo nodeInfo;
		DRMacAddressInfo macAddressInfo;

		// A mac already known to the database reuses that node. It is still added to the subnet
		// and put on the unresolved list on every call.
		nodeId = m_database.getNodeID(address);

		if (nodeId == null) {

			// create node
			nodeInfo = new DRNodeInfo();
			macAddressInfo = new DRMacAddressInfo();
			macAddressInfo.setMacAddress(address);
			nodeInfo.addMacInfo(macAddressInfo);
			nodeInfo.setFamily(DTDeviceTypeInfo.GENERIC);
			nodeInfo.setName(address.toString());

			nodeId = (DRNodeID)m_database.createMapItem(nodeInfo);
			nodeInfo.setId(nodeId);

			// The node limit event is posted at most once per topology, the first time the
			// database count exceeds the limit.
			if (m_database.getNumNodes() > DBDatabaseAccess.getNodeLimit() && !m_bNodeLimitEvent) {
				// Limit is reached and we haven't previously posted an event for this...
				// tell progress sink we reached node limit
				m_progressSink.topoNodeLimit(DBDatabaseAccess.getNodeLimit());
				m_bNodeLimitEvent = true;
			}

		} else {
			nodeInfo = (DRNodeInfo)m_database.getMapItem(nodeId);
		}

		// add node to subnet
		m_database.addNodeToSubnet(nodeId, subnetId);

		// add to both tables
		m_nodeIDtoSubnet.put(nodeId, subnetId);
		m_unresolvedESList.put(nodeId, NOT_CONNECTED);

		// add the macs
		addMacs(nodeInfo);

		return nodeId;
	}

	/**
 	 * Cancel the topology of this multinet.
 	 */
	void cancel() 
	{
		NMModel model;
		m_bCancelled = true;

		// cancel any pending requests with the node model factory
		if (m_modelFactory != null) {
			// Requests still pending at the factory are dropped, and each stage object that exists
			// is detached from every model it may be waiting on.
			m_modelFactory.cancelAll(this);
		}
		// cancel any pending requests on our internal map
		if (m_nodeIDToModel.size() > 0) {
			for (Enumeration e = m_nodeIDToModel.elements(); e.hasMoreElements() ; ) {
				model = (NMModel)e.nextElement();
				if (m_stageOne != null) {
					model.cancelAll(m_stageOne);
				}
				if (m_macLocator != null) {
					model.cancelAll(m_macLocator);
				}
				if (m_remPoller != null) {
					model.cancelAll(m_remPoller);
				}
			}
		}
	}

	// Get NodeModel Map
	Hashtable getNMMap() 
	{
		return m_nodeIDToModel;
	}
	
	// get database
	DBDatabaseAccessInterface getDB() 
	{
		return m_database;
	}

	public void handleGetNodeModelEvent(NMGetNodeModelEvent gnme) 
	{
		if (m_bCancelled) {
			// When cancelled, do nothing
		} else {
			// When not cancelled, continue
			if (gnme != null) {
				m_numPending--;

				// m_numPending is decremented before this, so listPos minus pending counts the
				// answered requests. For example, 10 nodes with listPos 5 and 4 still pending
				// gives 1 * 100 / 10 = 10%. The list cannot be empty here, because an event only
				// arrives for a request made from this list.
				int percent = (m_listPos - m_numPending) * 100 / m_nodeList.size();
				// update progress window on how far we have got in this stage
				m_progressSink.percentComplete(m_thisMultinet, percent, m_stage, MAX_STAGE);

				NMModel model;
				model = gnme.getNodeModel();
				DRNodeInfo node = model.getNodeInfo();
				DRNodeID nodeId = (DRNodeID)node.getId();


				// Only state 1 yields a usable model. Other states put the node on the unresolved
				// end station list, and every state except 4 is also logged.
				if (gnme.getNodeModelState() != 1) {
					// client wont be interested in an unmanaged device
					if (gnme.getNodeModelState() != 4) {
						// So it must be managed.  Just log that we couldn't get one.
						userLog(ULUserLogInterface.ID_MODEL_ERROR, node);
					}

					m_unresolvedESList.put(nodeId, NOT_CONNECTED);
					m_unsupportedSnmpDevs.addElement(node.getName());
				} else {
					// If device is supported for both stage1 and stage2, its ok.
					if ((model.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface", null, false) == null) ||
					    (model.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface", null, false) == null)) {
						// This device is not officially supported.  However, lets give it a try.
						m_nodeIDToNonTopModel.put(nodeId, model);

						m_unresolvedESList.put(nodeId, NOT_CONNECTED);
						m_unsupportedSnmpDevs.addElement(node.getName());
					} else {
						// Printout business about why this device is unsupported
						if (createPortList(model) == true) {
							m_nodeIDToModel.put(nodeId, model);
						} else {
							m_unresolvedESList.put(nodeId, NOT_CONNECTED);
							m_unsupportedSnmpDevs.addElement(node.getName());
						}
					}
				}
				// add macs to list, this might be interesting
				addMacs(node);
			}	

			// request more node models, up to the pending limit
			if (m_listPos < m_nodeList.size()) {
				// This throttles node model requests so at most MAX_PENDING_MODELS are
				// outstanding. Each answer frees one slot, and the next call refills it.
				while (m_numPending < MAX_PENDING_MODELS && m_listPos < m_nodeList.size()) {
					DRNodeID nodeId;
					DRNodeInfo nodeInfo;

					nodeId = (DRNodeID)m_nodeList.elementAt(m_listPos);
					nodeInfo = (DRNodeInfo)m_database.getMapItem(nodeId);
					m_modelFactory.getNodeModel(this,
					                    null,	// default options
					                    m_queue,
					                    m_database,
					                    nodeInfo);
					m_numPending++;
					m_listPos++;
				}
			}

			// This is reached with nothing pending once every answer is in. It is also reached
			// straight from the initial null call when there are no managed nodes, so stage 1 then
			// completes at once.
			if (m_numPending == 0) {
				createDebugNames();
				// create the list of interesting routers (from the calculated list)
				// which were not picked up in stage1
				m_interestingESs = new Vector();
				// Routers that got no topology model in stage 1 are searched for as end stations
				// in the core resolution stage.
				for (int i = 0; i < m_routerList.size(); i++) {
					DRNodeID id = (DRNodeID)m_routerList.elementAt(i);
					if (m_nodeIDToModel.get(id) == null) {
						m_interestingESs.addElement(id);
					}
				}

				// add the mgm'ment station to this list, if we have one, and it
				// is not another known router
				if (m_mgmtStn != null) {
					// The management station goes to the front of the list unless it is already a
					// known router.
					if (m_routerList.getElement(m_mgmtStn) == null) {
						m_interestingESs.insertElementAt(m_mgmtStn, 0);
					}
				}

				this.stageComplete();
			}
		}
        }

	// constructor
	public TPMultinetTopology(DRMultinetInfo m, TPTopologyTool tt, CMCommandQueue q, DBDatabaseAccessInterface db, TPProgressSinkMux ps) 
	{
		m_thisMultinet = m;
		m_topologyTool = tt;
		m_queue = q;
		m_database = db;
		m_progressSink = ps;

		m_nodeIDToModel = new Hashtable();
		m_nodeIDToNonTopModel = new Hashtable();
		m_nodeIDToPortConnList = new Hashtable();
		m_unresolvedESList = new Hashtable();
		m_macToNodeID = new Hashtable();
		m_nodeIDtoSubnet = new Hashtable();
		m_unsupportedSnmpDevs = new Vector();
		
		m_bCancelled = false;
		m_bNodeLimitEvent = false;

		m_links = new Vector();
		m_cf = CFComponentFactory.getComponentFactory();
		m_modelFactory = (NMNodeModelFactoryInterface)m_cf.getComponent("com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory", false);
		m_nw = (NWNetworkAccessInterface)CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);

		try {
			m_resourceBundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.tools.topology.TopologyErrs");
		} catch (MissingResourceException mrex) {
			// nothing to do!
		}

		// These fields are static, so each new instance resets them for every instance.
		MAX_PENDING_MODELS = getDefaultMetric("max_pending_models", 5);
		MAX_PARALLEL = getDefaultMetric("max_element_reqs", 10);
	}

	/**
 	 * Return a boolean to whether this ip address is on any of the multinet's subnets
 	 */
	boolean isOnMultinet(DRIpAddress ip) 
	{
		boolean onMultinet = false;

		for (int i=0; i < m_subnetList.size(); i++) {
			DRSubnetInfo thisSi;
			thisSi = (DRSubnetInfo)m_subnetList.elementAt(i);
			if (thisSi.isOnSubnet(ip) == true) {
				onMultinet = true;
				break;
			}
		}
		return onMultinet;
	}

	/**
 	*  Do this multinet
 	*/
	public void doTopology() 
	{
		DRNodeInfo nodeInfo;
		DRSubnetInfo subnetInfo;

		// start log section
		ULUserLog.startSection(ULUserLogInterface.ID_TOPOLOGY, m_thisMultinet.getName());

		m_nodeList = new DRSortedList();
		m_routerList = new DRSortedList();

		// query database for subnets inside this multi network
		Vector subnetList = m_database.getSubnetsOnMultinet((DRMultinetID)m_thisMultinet.getId());

		// save the list of subnets this multinet has
		m_subnetList = new Vector();

		// Form a sorted list of managed nodes on the multinet
		Vector tempVector;
		NWLocalInfo thisInfo;
		thisInfo = m_nw.getLocalInfo();

		for (int i=0; i < subnetList.size(); i++) {
			subnetInfo = (DRSubnetInfo)subnetList.elementAt(i);

			m_subnetList.addElement(subnetInfo);
			tempVector = m_database.getNodesOnSubnet((DRSubnetID)subnetInfo.getId());

			int j;
			for (j=0; j < tempVector.size(); j++) {
				nodeInfo = (DRNodeInfo)tempVector.elementAt(j);

				// associate the node ID to the subnet ID
				m_nodeIDtoSubnet.put(nodeInfo.getId(), subnetInfo.getId());

				// Only the first node found with the local IP address becomes the management
				// station. Once it is set, later nodes are not checked.
				if ((thisInfo != null) && (thisInfo.getIpAddress() != null) && (m_mgmtStn == null)) {
					for (int k=0; k < nodeInfo.getNumIpAddrs(); k++) {
						if (nodeInfo.getIpAddressAt(k).equals(thisInfo.getIpAddress())) {
							m_mgmtStn = (DRNodeID)nodeInfo.getId();
						}
					}
				}

				// Nodes without management info are only end station candidates. Nodes with it are
				// queued for node models.
				if (nodeInfo.getMgmtInfo() == null) {
					// put this node on the presumed unresolved ES list
					m_unresolvedESList.put(nodeInfo.getId(), NOT_CONNECTED);
					// add this nodes macs to the total list
					addMacs(nodeInfo);

				} else {
					m_nodeList.addElement(nodeInfo.getId());
					// capability bit 8 marks a router
					if ((nodeInfo.getCapabilities() & DRNodeInfo.ROUTING) != 0) {
						m_routerList.addElement(nodeInfo.getId());
					}
				}
			}
		}

		m_listPos = 0;
		// Stage 1 starts synchronously from this call.
		m_stage = NODE_MODEL_STAGE;
		m_numPending = 0;
		checkState();
	}

	/**
 	 *  Get debug name for node id 
 	 */
	String getDebugName(DRNodeID id) 
	{
		return (String)m_debugNames.get(id);
	}

	/**
 	 *  Create debug names for diagnostic purposes.
 	 */
	private void createDebugNames()
	{
		String prefix;
		String sequence;

		ULUserLog.debugLog(1, "Debug names:");
		m_debugNames = new Hashtable();
		
		Enumeration e = m_nodeIDToModel.elements();
		int assignedNum = 0;
		while (e.hasMoreElements()) {
			NMModel nm = (NMModel)e.nextElement();
			
			DRNodeID id = (DRNodeID)nm.getNodeInfo().getId();
			// Names run A..Z for the first 26 models, then AA, AB, ... For example, 27 gives AB
			// and 52 gives BA. Past 701 the prefix character goes beyond 'Z'.
			int prefixNumber = assignedNum / 26;
			int sequenceNumber = assignedNum % 26;
			
			prefix = new String();
			if (prefixNumber > 0) {
				prefix = prefix + (char)('A' + (byte)(prefixNumber - 1));
			}
			sequence = prefix + (char)('A' + (byte)sequenceNumber);
			m_debugNames.put(id, sequence);
			
			String outStr = new String(sequence + " == " + getNodeName(id));
			DRMgmtInfo mgmt = nm.getNodeInfo().getMgmtInfo();
			outStr = outStr + " (" + mgmt.getSnmpRead() + ", " + mgmt.getSnmpWrite() + ")";
			ULUserLog.debugLog(3, outStr);

			assignedNum++;
		}
		ULUserLog.debugLog(1, "\r\nRouters:");

		// print out the routers we discovered and put in the table
		// usually these have already been added, however for certain
		// reasons its possible they have not been
		int numRouters = 0;
		for (int j=0; j < getRouterList().size(); j++) {
			DRNodeID rId = (DRNodeID)getRouterList().elementAt(j);
			String name = getDebugName(rId);
			// Routers without a model name get R1, R2, ... in router list order.
			if (name == null) {
				numRouters++;
				prefix = new String("R");
				name = prefix + numRouters;
				m_debugNames.put(rId, name);
			} 
			ULUserLog.debugLog(3, new String(name + " == " + getNodeName(rId)));
		}

		// print out the management station, just incase we didnt see it.
		if (m_mgmtStn != null) {
			// MGMT replaces any name already given to the management station.
			String name = new String("MGMT");
			m_debugNames.put(m_mgmtStn, name);
			ULUserLog.debugLog(3, new String(name + " == " + getNodeName(m_mgmtStn)));
		}
	}

	/**
 	 *  Log node info with unsupported items.
 	 */
	void userLog(int logCode, DRNodeInfo nodeInfo) 
	{
		ULDevInfo devInfo;
		DRIpAddress ipAddress = null;
		DRMacAddress macAddress = null;

		String nodeName = nodeInfo.getName();
		if (nodeInfo.getNumIpAddrs() > 0) {
			ipAddress = nodeInfo.getIpAddressAt(0);
		}
		if (nodeInfo.getNumMacAddrs() > 0) {
			macAddress = nodeInfo.getMacAddressAt(0);
		}

		devInfo = new ULDevInfo(nodeName, ipAddress, macAddress);
		
		Vector infoVector = new Vector();
		infoVector.addElement(devInfo);
		
		ULUserLog.userLog(logCode, infoVector);
	}

	/**
 	 *  Create network tree for this multinet.
 	 */
	private void createTree()
	{
		TPPortConnList portConnList;
		DRNodeID nodeIDs[];
		TPNetworkTree tree;
		DRNodeID rootPortConnListID;
		int maxSeenDevs = 0;
		int maxNumPorts = 0;

		rootPortConnListID = null;
		nodeIDs = new DRNodeID[m_nodeIDToPortConnList.size()];

		Enumeration en = m_nodeIDToPortConnList.elements();
		int l = 0;
		while (en.hasMoreElements()) {
			portConnList = (TPPortConnList)en.nextElement();
			nodeIDs[l] = portConnList.getNodeID();

			Vector v = portConnList.getSeenDevs();
			// A list becomes root only if it has at least as many seen devices as the current root
			// and strictly more ports with seen devices. A list with more seen devices but no more
			// ports is skipped, and a list with zero such ports is never chosen.
			if (v.size() >= maxSeenDevs) {
				int numPortsSeenDevs = portConnList.getNumPortsSeenDevs();
				if (numPortsSeenDevs > maxNumPorts) {
					// this is the new 'root'
					rootPortConnListID = nodeIDs[l];
					maxSeenDevs = portConnList.getSeenDevs().size();
					maxNumPorts = numPortsSeenDevs;
				}
			}

			l++;
		}

		// The tree is built over all port lists before the root check. If there are none, the
		// method returns and m_links keeps its earlier value.
		tree = new TPNetworkTree(m_nodeIDToPortConnList, nodeIDs, this);

		// we chose a root node
		if (rootPortConnListID == null) {
			// no seen devs currently on network
			ULUserLog.debugLog(3, "No seen devices");

			// if no port list exists, we are already done.
			if (nodeIDs.length == 0) {
				return;
			} else {
				// Just grab the first port list we find, and hope.
				// it's a good one
				rootPortConnListID = nodeIDs[0];
			}
		}

		ULUserLog.debugLog(2, "Root device = " + getDebugName(rootPortConnListID));

		// build the tree from the root
		tree.buildTree(rootPortConnListID, m_interestingESs);

		// add the end stations
		tree.addResolvedESs();
		tree.addUnresolvedESs();

		// create the links from the tree
		m_links = tree.createLinks();
	}

	CMCommandQueue getQueue() 
	{
		return this.m_queue;
	}

	NMModel getNonTopModel(DRNodeID id) 
	{
		return (NMModel)this.m_nodeIDToNonTopModel.get(id);
	}

	Vector getInterestingESs() 
	{
		return m_interestingESs;
	}

	String getPortName(DRPortID id) 
	{
		return m_database.getPort(id).getIndex();
	}
}
