/*
 * Resolves a map item, either a node or a link, into a details object and reports it
 * asynchronously to a target through an IDGetItemDetailsEvent on a command queue. init looks up
 * the database component and branches on the id type: a link is classified at once as a plain link
 * or a trunk from its endpoint ports, while a node first has its management type learned through
 * node model requests. A managed node then starts one child instance per attached link and waits
 * for all of them. An unmanaged node instead starts a hop-by-hop search outward over links for
 * managed switches or hubs that can act as probes. The node model replies, the child replies and
 * the search all share this object's fields, and the public getters return meaningful data only
 * after the completion event has reported success.
 */
package com.calvavex.pdd.bt.idserver;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetNodeModelEvent;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelFactoryInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRConnectionInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRTrunkId;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class IDItemDetails implements NMNodeModelFactoryEventInterface,
									  IDItemDetailsServerEventInterface
{
	/**
	 * Item kinds stored in m_itemType; the typed getters compare against these to decide whether
	 * to return data or null.
	 */
	public final static int UNKNOWN = 0;
	public final static int MANAGED_DEVICE = 1;
	public final static int UNMANAGED_DEVICE = 2;
	public final static int LINK = 3;
	public final static int TRUNK = 4;

	public final static int UNIMPORTANT = 0;
	public final static int IMPORTANT = 1;
	
	/**
	 * DEVICE1 and DEVICE2 index the two link endpoints in connection arrays and in m_nodeInfos;
	 * for a node item, index 0 holds the node itself.
	 */
	private final static int TARGET = 0;
	private final static int DEVICE1 = 0;
	private final static int DEVICE2 = 1;
	
	/**
	 * Radial search states kept in m_state; the search leaves NOTHING_FOUND once a hop yields at
	 * least one managed switch or hub, and that stops further hops.
	 */
	private final static int NOTHING_FOUND = 0;
	private final static int NODES_FOUND = 1;
	private final static int PROBES_FOUND = 2;

	//
	// The following constant is used to limit the number of get node model
	// requests outstanding at any on time.
	//
	private final static int MAX_GET_NODE_MODEL_REQS = 5;

	//
	// The following constants are used to identify which event is or was
	// generating get node model requests.
	//
	private final static int GET_NODE_DETAILS = 1;
	private final static int GET_NEAREST_MANAGED_NODE = 2;

	/**
	 * For a link, the link port on each device; for a trunk, every port on each device sharing the
	 * link port's trunk id; for an unmanaged node, m_portList1 holds the port of each probe found,
	 * in the order of m_nodeInfos after its first entry.
	 */
	private DRPortInfo m_portList1[] = null;
	private DRPortInfo m_portList2[] = null;

	private String m_itemName = null;
	private int m_itemType = UNKNOWN;
	private int m_importance = UNIMPORTANT;

	/**
	 * Ports gathered during the radial search, one per monitoring node appended to m_nodeInfos;
	 * copied into m_portList1 when the search ends.
	 */
	private Vector m_portInfos;

	private boolean m_bCancelled = false;
	private IDItemDetails m_linkItemDetails[];
	private IDItemDetailsServerEventInterface m_targetObj;
	private Object m_targetData;
	private CMCommandQueue m_queue;
	private DRItemID m_itemId;
	private CFComponentFactory m_cf;
	private DBDatabaseAccessInterface m_db;
	private NMNodeModelFactoryInterface m_nmf;
	/**
	 * Count of child link lookups still outstanding; it also picks the next slot to fill in
	 * m_linkItemDetails, which therefore fills from the end.
	 */
	private int m_pendingGetLinkItemDetailReqs;
	/**
	 * For a node item, the node itself followed by any monitoring nodes found; for a link, the two
	 * endpoint infos, either of which is null when that endpoint is not a node.
	 */
	private Vector m_nodeInfos;
	/**
	 * All link ids, read from the database on the first search hop and reused by later hops.
	 */
	private Vector m_linkIds;
	private int m_state;
	/**
	 * Starts true and is cleared once the search crosses a generic node or a cloud, so probes
	 * found after that count only as possible probes.
	 */
	private boolean m_bInBroadcastDomain;
	private Enumeration m_enumProbes;
	private int m_probePortIndex;
	/**
	 * True when the monitoring nodes were found on the first hop, that is, directly linked to the
	 * unmanaged node.
	 */
	private boolean m_bIsPointToPoint;
	/**
	 * Current search frontier; m_ignoreIds collects every item already expanded so that links are
	 * never walked back toward it.
	 */
	private Vector m_ids;
	private Vector m_ignoreIds;
	private Vector m_connectedItemIds;
	private Vector m_connectedPortIds;
	private int m_radialHops;
	/**
	 * Maps node id to one of the item kind constants; filled by setNodeType and read once a batch
	 * finishes.
	 */
	private Hashtable m_nodeTypes = new Hashtable();
	private int m_getNodeTypeState;
	/**
	 * Node model requests issued but not yet answered, kept at or below MAX_GET_NODE_MODEL_REQS.
	 */
	private int m_getNodeModelCount = 0;

	public DRItemID getId()
	{
		return m_itemId;
	}

	//
	// When a node model involving the map item specified by nodeId is known,
	// this method can be called to register the type of nodeId.  If finished
	// is true, processing continues with the step that requested the node
	// types.
	//
	private void setNodeType(DRNodeID nodeId, int type, boolean finished)
	{
		// A null id lets a caller signal completion without recording a type, as getNodeTypes does
		// when a batch contains no nodes.
		if (nodeId != null)
		{
			m_nodeTypes.put(nodeId, new Integer(type));
		}
		// m_getNodeTypeState, set by getNodeTypes, decides whether the finished batch resumes the
		// node details step or the radial search.
		if (finished)
		{
			// This was the last of the pending get node models
			if (m_getNodeTypeState == GET_NODE_DETAILS)
			{
				finishGetNodeDetails();
			}
			else
			{
				finishRadialSearch();
			}
		}
	}

	/**
	 * Returns the first port only when the item is of the requested kind, so for a plain link it
	 * yields the single link port and otherwise null.
	 */
	private DRPortInfo getPortOnDevice(DRPortInfo portList[], int deviceType)
	{
		DRPortInfo portInfo = null;

		if (m_itemType == deviceType && portList != null && portList.length > 0)
		{
			portInfo = portList[0];
		}
		return portInfo;
	}

	/**
	 * Receives the result of one child started by getLinkItemDetails. The decremented pending
	 * count picks the slot, so with three links the replies land in slots 2, 1 and 0 in arrival
	 * order, not link order; a failed child arrives as null. The last reply reports success for
	 * this node.
	 */
	public void handleGetItemDetailsEvent(IDGetItemDetailsEvent evt)
	{
		IDItemDetails linkItemDetails;

		m_pendingGetLinkItemDetailReqs--;
		linkItemDetails = evt.getItemDetails();
		m_linkItemDetails[m_pendingGetLinkItemDetailReqs] = linkItemDetails;

		if (m_pendingGetLinkItemDetailReqs == 0)
		{
			initComplete(true);
		}
	}

	/**
	 * Seeds m_nodeInfos with the node and sets its importance, then asks for the node's management
	 * type; finishGetNodeDetails continues once the type is known. An id missing from the database
	 * fails at once.
	 */
	private void getNodeDetails(DRNodeID nodeId)
	{
		DRNodeInfo nodeInfo = (DRNodeInfo)m_db.getMapItem(nodeId);
		if (nodeInfo != null)
		{
			m_nodeInfos = new Vector();
			m_nodeInfos.addElement(nodeInfo);
			m_importance = (m_db.isCoreNode(nodeId))? IMPORTANT : UNIMPORTANT;

			Vector nodeIds = new Vector();
			nodeIds.addElement(nodeId);
			getNodeTypes(nodeIds, GET_NODE_DETAILS);
		}
		else
		{
			initComplete(false);
		}
	}

	/**
	 * Fills the caller's nodeInfo and portInfo with the next probe found inside the unmanaged
	 * node's broadcast domain and reports through isPointToPoint whether the probes were one hop
	 * away.
	 */
	public boolean getNextProbeDetails(boolean start, DRNodeInfo nodeInfo,
		DRPortInfo portInfo, IDBoolean isPointToPoint)
	{
		isPointToPoint.setValue(m_bIsPointToPoint);
		return getNextProbeDetails(start, nodeInfo, portInfo, true);
	}

	public DRNodeInfo getDevice2OnTrunk()
	{
		return getNodeInfo((DRNodeInfo)m_nodeInfos.elementAt(DEVICE2), TRUNK);
	}

	/**
	 * The first call must pass start true to create the enumeration. It skips m_nodeInfos[0], the
	 * unmanaged node itself, while m_probePortIndex starts at 0 because m_portList1 holds only
	 * probe ports. Results come back only when the search's broadcast-domain flag matches the
	 * requested one, so probes and possible probes are never mixed; false means none remain or the
	 * item is not an unmanaged node.
	 */
	private boolean getNextProbeDetails(boolean start, DRNodeInfo nodeInfo,
		DRPortInfo portInfo, boolean inBroadcastDomain)
	{
		boolean success = false;

		if (m_itemType == UNMANAGED_DEVICE &&
			m_bInBroadcastDomain == inBroadcastDomain)
		{
			if (start)
			{
				m_enumProbes = m_nodeInfos.elements();
				if (m_enumProbes.hasMoreElements())
				{
					m_enumProbes.nextElement();
				}
				m_probePortIndex = 0;
			}
			if (m_enumProbes.hasMoreElements())
			{
				DRNodeInfo ni = (DRNodeInfo) m_enumProbes.nextElement();
				if (ni != null)
				{
					// Copies into caller-owned objects; a null entry leaves the caller's object
					// unchanged.
					nodeInfo.copy(ni);
				}
				DRPortInfo pi = m_portList1[m_probePortIndex++];
				if (pi != null)
				{
					portInfo.copy(pi);
				}
				success = true;
			}
		}
		return success;
	}

	/**
	 * Examines one hop, where portIds[i] is the far-side port on the link to mapItemIds[i]. Each
	 * managed switch, L3 switch or hub with a known port is appended with that port while nothing
	 * has been found, so several probes on the same hop are all kept. Returns the updated m_state.
	 */
	private int getMonitoringNodes(Vector mapItemIds, Vector portIds)
	{
		int count = mapItemIds.size();
		for (int i = 0; i < count; ++i)
		{
			DRMapItemID id = (DRMapItemID)mapItemIds.elementAt(i);
			if (id.getType() == DRItemID.NODE)
			{
				DRNodeInfo node = (DRNodeInfo)m_db.getMapItem(id);
				if (node != null)
				{
					DRPortInfo port = null;
					DRPortID portId = (DRPortID)portIds.elementAt(i);
					if (portId != null)
					{
						port = m_db.getPort(portId);
					}

					if (port != null)
					{
						switch (node.getFamily())
						{
							case DTDeviceTypeInfo.L3_SWITCH:
							case DTDeviceTypeInfo.SWITCH:
							case DTDeviceTypeInfo.HUB:
								{
									boolean success;
									// The type was recorded by getNodeTypes for every node on this
									// hop before finishRadialSearch called here.
									Integer val = (Integer)m_nodeTypes.get(id);
									success = (val.intValue() ==
											   MANAGED_DEVICE);
									if (m_state == NOTHING_FOUND && success)
									{
										m_nodeInfos.addElement(node);
										m_portInfos.addElement(port);
										// Only hop 0 counts as point-to-point; a probe reached
										// through a hub is found with m_radialHops at 1 or more.
										m_bIsPointToPoint = (m_radialHops == 0);
									}
								}
								break;
						}
					}
				}
			}
		}
		// A size above one means at least one probe follows the unmanaged node at index 0.
		if (m_state == NOTHING_FOUND &&
			m_nodeInfos.size() > 1)
		{
			m_state = NODES_FOUND;
		}
		return m_state;
	}

	/**
	 * Builds the next frontier from this hop's items. Generic or unknown nodes and clouds are
	 * crossed only while nothing is found, and crossing one clears the broadcast-domain flag; hubs
	 * and submaps are always crossed and keep the flag. Switches and other families end the search
	 * along their branch.
	 */
	private void getNextRadialSearch(Vector mapItemIds, Vector nextMapItemIds)
	{
		nextMapItemIds.removeAllElements();

		for (int i = 0; i < mapItemIds.size(); ++i)
		{
			DRMapItemID id = (DRMapItemID)mapItemIds.elementAt(i);
			switch (id.getType())
			{
				case DRItemID.NODE:
					DRNodeInfo node = (DRNodeInfo)m_db.getMapItem(id);
					if (node != null)
					{
						switch (node.getFamily())
						{
							case DTDeviceTypeInfo.UNKNOWN:
							case DTDeviceTypeInfo.GENERIC:
							case DTDeviceTypeInfo.GENERIC_IP:
							case DTDeviceTypeInfo.GENERIC_SNMP:
								if (m_state == NOTHING_FOUND)
								{
									nextMapItemIds.addElement(id);
									m_bInBroadcastDomain = false;
								}
								break;
							case DTDeviceTypeInfo.HUB:
								//
								// Do not restrict this to the current broadcast
								// domain.
								//
								nextMapItemIds.addElement(id);
								break;
						}
					}
					break;
				case DRItemID.CLOUD:
					if (m_state == NOTHING_FOUND)
					{
						nextMapItemIds.addElement(id);
						m_bInBroadcastDomain = false;
					}
					break;
				case DRItemID.SUBMAP:
					nextMapItemIds.addElement(id);
					break;
			}
		}
	}

	public int getItemType()
	{
		return m_itemType;
	}

	/**
	 * The node type picks the next step: a managed node gathers its links, an unmanaged one
	 * searches for nearby probes, and any other type, including UNKNOWN from an unrecognised node
	 * model state, fails.
	 */
	private void finishGetNodeDetails()
	{
		m_itemType = ((Integer)m_nodeTypes.get((DRNodeID)m_itemId)).intValue();
		switch (m_itemType)
		{
			case MANAGED_DEVICE:
				getLinkItemDetails((DRNodeID)m_itemId);
				break;
			case UNMANAGED_DEVICE:
				getNearestManagedNodes((DRNodeID)m_itemId);
				break;
			default:
				initComplete(false);
				break;
		}
	}

	/**
	 * The inner break keeps a link attached to nodeId at both ends from being added twice.
	 */
	private void getLinkItemDetails(DRNodeID nodeId)
	{
		//
		// Find all the items (== links) connected to nodeId.
		//
		Vector linkIds = new Vector();
		Vector allLinks = m_db.getLinks();
		if (allLinks != null)
		{
			for (int i = 0; i < allLinks.size(); ++i)
			{
				DRLinkID linkId = (DRLinkID)allLinks.elementAt(i);
				if (linkId != null)
				{
					DRLinkInfo linkInfo = m_db.getLink(linkId);
					if (linkInfo != null)
					{
						DRConnectionInfo connections[] = 
							new DRConnectionInfo[2];
						connections[DEVICE1] = linkInfo.getConnection1();
						connections[DEVICE2] = linkInfo.getConnection2();

						for (int j = 0; j < connections.length; ++j)
						{
							DRMapItemID id = (connections[j] != null)?
								connections[j].getMapItemID() : null;
							if (nodeId.equals(id))
							{
								linkIds.addElement(linkId);
								break;
							}
						}
					}
				}
			}
		}

		//
		// Get an IDItemDetails object for each of these links to get more
		// details about the link.
		//
		m_pendingGetLinkItemDetailReqs = linkIds.size();
		// Sized to the link count before starting the children that fill it through
		// handleGetItemDetailsEvent.
		m_linkItemDetails =
			new IDItemDetails[m_pendingGetLinkItemDetailReqs];
		if (linkIds.size() > 0)
		{
			for (int i = 0; i < linkIds.size(); ++i)
			{
				new IDItemDetails().init(this, null, m_queue,
					(DRLinkID)linkIds.elementAt(i));
			}
		}
		else
		{
			// A node with no attached links still succeeds, with an empty link array.
			initComplete(true);
		}
	}

	/**
	 * Returns nodeInfo only when the item is of the given kind, otherwise null; callers read
	 * m_nodeInfos first, so a successful lookup must already have filled it.
	 */
	private DRNodeInfo getNodeInfo(DRNodeInfo nodeInfo, int type)
	{
		if (m_itemType != type)
		{
			nodeInfo = null;
		}
		return nodeInfo;
	}

	/**
	 * Static form for callers without an instance; it fetches the database component from the
	 * shared component factory on each call.
	 */
	public static String getName(DRItemID id)
	{
		DBDatabaseAccessInterface db =
			(DBDatabaseAccessInterface)
			CFComponentFactory.getComponentFactory().
			getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
		return getName(db, id);
	}

	/**
	 * Gives a node's name, or for a link the two endpoint names joined by " to ". Returns null for
	 * other id types, missing items, or a link with an unresolved endpoint.
	 */
	private static String getName(DBDatabaseAccessInterface db, DRItemID id)
	{
		String name = null;
		switch (id.getType())
		{
			case DRItemID.NODE:
				{
					DRNodeInfo nodeInfo = (DRNodeInfo)db.getMapItem(
						(DRMapItemID)id);
					if (nodeInfo != null)
					{
						name = nodeInfo.getName();
					}
				}
				break;
			case DRItemID.LINK:
				{
					DRLinkInfo linkInfo = db.getLink((DRLinkID)id);
					DRMapItemInfo mapItems[] = new DRMapItemInfo[2];
					if (linkInfo != null)
					{
						DRConnectionInfo connections[] = 
							new DRConnectionInfo[2];
						connections[DEVICE1] = linkInfo.getConnection1();
						connections[DEVICE2] = linkInfo.getConnection2();

						//
						// The link name is X to Y where X and Y are the
						// names of the endpoints of the link.
						//
						for (int i = 0; i < connections.length; ++i)
						{
							if (connections[i] != null)
							{
								DRMapItemID mapItemId =
									connections[i].getMapItemID();
								if (mapItemId != null)
								{
									mapItems[i] = db.getMapItem(mapItemId);
								}
							}
						}
					}
					if (mapItems[DEVICE1] != null && mapItems[DEVICE2] != null)
					{
						name = mapItems[DEVICE1].getName() + " to " +
							   mapItems[DEVICE2].getName();
					}
				}
				break;
		}
		return name;
	}

	/**
	 * Records which step is waiting, then copies only node ids into a new vector, leaving the
	 * caller's list intact for getMonitoringNodes. With no nodes it finishes at once through
	 * setNodeType.
	 */
	private void getNodeTypes(Vector mapItemIds, int state)
	{
		m_getNodeTypeState = state;

		Vector nodeIds = new Vector();
		for (int i = 0; i < mapItemIds.size(); ++i)
		{
			DRItemID id = (DRItemID)mapItemIds.elementAt(i);
			if (id.getType() == DRItemID.NODE)
			{
				nodeIds.addElement(id);
			}
		}
		if (nodeIds.size() > 0)
		{
			getNodeTypes(nodeIds);
		}
		else
		{
			setNodeType(null, UNKNOWN, true);
		}
	}

	/**
	 * Walks from the end so removeElementAt leaves lower indexes valid, and stops while
	 * MAX_GET_NODE_MODEL_REQS requests are outstanding. The same vector travels as the request
	 * data, so each reply resumes from what is left. With seven managed nodes, five requests go
	 * out and two ids remain; each reply drops the count to four and the resumed loop issues one
	 * more.
	 */
	private synchronized void getNodeTypes(Vector nodeIds)
	{
		for (int i = nodeIds.size()-1; i >=0 && 
				m_getNodeModelCount < MAX_GET_NODE_MODEL_REQS; --i)
		{
			DRNodeID nodeId = (DRNodeID)nodeIds.elementAt(i);
			DRNodeInfo nodeInfo = (DRNodeInfo)m_db.getMapItem(nodeId);
			nodeIds.removeElementAt(i);
			// Nodes without management info, generic ones, and every node after cancel are typed
			// unmanaged without a request; the batch finishes here only if no ids remain and no
			// reply is pending.
			if (nodeInfo == null ||
				nodeInfo.getMgmtInfo() == null ||
				nodeInfo.getFamily() == DTDeviceTypeInfo.GENERIC ||
				nodeInfo.getFamily() == DTDeviceTypeInfo.GENERIC_IP ||
				m_bCancelled)
			{
				setNodeType(nodeId, UNMANAGED_DEVICE,
					(nodeIds.size() == 0 && m_getNodeModelCount == 0));
			}
			else
			{
				++m_getNodeModelCount;
				m_nmf.getNodeModel(this, nodeIds, m_queue, m_db, nodeInfo, false);
			}
		}
	}

	/**
	 * Stops pending node model requests and suppresses the completion event; nodes still queued
	 * are then typed unmanaged without a request.
	 */
	public synchronized void cancel()
	{
		m_bCancelled = true;
		m_nmf.cancelAll(this);
	}

	public DRNodeInfo getDevice1OnLink()
	{
		return getNodeInfo((DRNodeInfo)m_nodeInfos.elementAt(DEVICE1), LINK);
	}

	public DRPortInfo getLinkPortOnDevice1()
	{
		return getPortOnDevice(m_portList1, LINK);
	}

	/**
	 * Resets all search state and seeds the frontier with the unmanaged node before starting hop
	 * zero.
	 */
	private void getNearestManagedNodes(DRNodeID nodeId)
	{
		m_ids = new Vector();
		m_ignoreIds = new Vector();
		m_portInfos = new Vector();
		m_bInBroadcastDomain = true;
		m_bIsPointToPoint = true;
		m_radialHops = 0;
		m_state = NOTHING_FOUND;

		m_ids.addElement(nodeId);
		startRadialSearch();
	}

	public DRPortInfo[] getPortsOnDevice1()
	{
		return getPortsOnDevice(m_portList1);
	}

	/**
	 * Runs once every node on this hop is typed. With nothing found the frontier advances and the
	 * hop count grows; otherwise clearing m_ids makes startRadialSearch end the search. An empty
	 * next frontier ends it too.
	 */
	private void finishRadialSearch()
	{
		if (getMonitoringNodes(m_connectedItemIds, m_connectedPortIds) ==
				NOTHING_FOUND)
		{
			getNextRadialSearch(m_connectedItemIds, m_ids);
			++m_radialHops;
		}
		else
		{
			m_ids.removeAllElements();
		}
		startRadialSearch();
	}

	/**
	 * Maps node model state 1 to managed, 4 to unmanaged and anything else to UNKNOWN. If ids
	 * remain, the reply records its type and restarts the batch loop; otherwise the batch finishes
	 * only when this was the last outstanding reply.
	 */
	public void handleGetNodeModelEvent(NMGetNodeModelEvent evt)
	{
		int type;

		//
		// First Determine the type of the item
		//
		switch (evt.getNodeModelState())
		{
			case 1:
				type = MANAGED_DEVICE;
				break;
			case 4:
				type = UNMANAGED_DEVICE;
				break;
			default:
				type = UNKNOWN;
				break;
		}

		// Decremented before resuming, so the restarted loop has a free request slot.
		--m_getNodeModelCount;

		DRNodeID nodeId = (DRNodeID)evt.getNodeModel().getNodeInfo().getId();

		Vector nodeIds = (Vector)evt.getData();
		if (nodeIds.size() > 0)
		{
			setNodeType(nodeId, type, false);
			getNodeTypes(nodeIds);
		}
		else
		{
			setNodeType(nodeId, type, (m_getNodeModelCount == 0));
		}
	}

	/**
	 * Only resolves the factories; init must follow to start the work.
	 */
	public IDItemDetails()
	{
		m_cf = CFComponentFactory.getComponentFactory();
		m_nmf = (NMNodeModelFactoryInterface)
			m_cf.getComponent("com.calvavex.pdd.bt.nodemodel.NMNodeModelFactory",
				false);
	}

	// Reports the result to the target; on failure the item details are null.
	private void initComplete(boolean success)
	{
		// A cancelled instance never reports, so its target receives no event.
		if (!m_bCancelled)
		{
			IDItemDetails itemDetails = (success)? this : null;
			IDGetItemDetailsEvent evt =
				new IDGetItemDetailsEvent(itemDetails, m_queue, m_targetObj,
					m_targetData);
			evt.execute();
		}
	}

	public static boolean isNode(DRItemID itemId)
	{
		boolean isNode;
		if (itemId.getType() == DRItemID.NODE)
		{
			isNode = true;
		}
		else
		{
			isNode = false;
		}
		
		return isNode;
	}

	public DRNodeInfo getUnmanagedNodeInfo()
	{
		return getNodeInfo((DRNodeInfo)m_nodeInfos.elementAt(DEVICE1),
			UNMANAGED_DEVICE);
	}

	public String getItemName()
	{
		return m_itemName;
	}

	/**
	 * Expands the frontier by one hop and marks the frontier as visited before typing the new
	 * neighbours, so the next hop cannot return to it.
	 */
	private void startRadialSearch()
	{
		if (m_ids.size() > 0)
		{
			//
			// Add all the nodes conected to the nodes listed in m_ids
			//
			m_connectedItemIds = new Vector();
			m_connectedPortIds = new Vector();
			getConnectedItems(m_ids, m_ignoreIds, m_connectedItemIds,
				m_connectedPortIds);
			for (int i = 0; i < m_ids.size(); ++i)
			{
				m_ignoreIds.addElement(m_ids.elementAt(i));
			}
			getNodeTypes(m_connectedItemIds, GET_NEAREST_MANAGED_NODE);
		}
		else
		{
			//
			// The search is over; keep the ports of the monitoring nodes
			// found so far.
			//
			m_portList1 = new DRPortInfo[m_portInfos.size()];
			for (int i = 0; i < m_portInfos.size(); ++i)
			{
				DRPortInfo portInfo = (DRPortInfo)m_portInfos.elementAt(i);
				if (portInfo == null)
				{
					// A null port becomes an empty DRPortInfo, so m_portList1 never holds null.
					portInfo = new DRPortInfo();
				}
				m_portList1[i] = portInfo;
			}
			initComplete(true);
		}
	}

	/**
	 * Collects every port on any unit of the node whose trunk id equals trunkId, which includes
	 * the link's own port. Returns null rather than an empty array when an input is missing, the
	 * trunk id is UNKNOWN or no port matches, and getLinkDetails reads null as not a trunk.
	 */
	private DRPortInfo[] getTrunkPortMembers(DRNodeID nodeId, int trunkId)
	{
		DRPortInfo trunkPortMembers[] = null;
		Vector portInfoVec = new Vector();
		Vector unitIds;
		Vector unitPortIds;
		DRPortInfo pInfo;

		if (m_db != null && nodeId != null && trunkId != DRTrunkId.UNKNOWN)
		{
			unitIds = m_db.getUnitsOnNode(nodeId);
			if (unitIds != null)
			{
				for (int i = 0; i < unitIds.size(); ++i)
				{
					unitPortIds = m_db.getPortsOnUnit((DRUnitID)unitIds.elementAt(i));

					if (unitPortIds != null)
					{
						for (int j = 0; j < unitPortIds.size(); ++j)
						{
							pInfo = m_db.getPort((DRPortID)unitPortIds.
													elementAt(j));
							if (pInfo != null)
							{
								if (pInfo.getTrunkID() == trunkId)
								{
									portInfoVec.addElement(pInfo);
								}
							}
						}
					}
				}
			}
		}

		if (portInfoVec.size() > 0)
		{
			trunkPortMembers = new DRPortInfo[portInfoVec.size()];
			for (int i = 0; i < trunkPortMembers.length; ++i)
			{
				pInfo = (DRPortInfo)portInfoVec.elementAt(i);
				trunkPortMembers[i] = pInfo;
			}
		}
		
		return trunkPortMembers;
	}

	/**
	 * Both endpoints must resolve to map items; node endpoints contribute trunk members and other
	 * endpoints are dropped. If the port on each end belongs to a trunk, both lists are set and
	 * the item is TRUNK with every member port; if either end has none, it becomes LINK and each
	 * list is replaced by the single link port.
	 */
	private void getLinkDetails(DRLinkID linkId)
	{
		DRMapItemID map_item_id_list[] = { null, null };
		DRMapItemInfo map_info_list[] = { null, null };
		DRConnectionInfo backpltList[] = { null, null };
		DRLinkInfo linkInfo;
		DRPortID portId;

		linkInfo = m_db.getLink(linkId);

		if (linkInfo != null)
		{
			backpltList[0] = linkInfo.getConnection1();
			backpltList[1] = linkInfo.getConnection2();

			if (backpltList[0] != null &&
				backpltList[1] != null)
			{
				map_item_id_list[0] = backpltList[0].getMapItemID();
				map_item_id_list[1] = backpltList[1].getMapItemID();

				if (map_item_id_list[0] != null &&
					map_item_id_list[1] != null)
				{
					map_info_list[0] = m_db.getMapItem(map_item_id_list[0]);
					map_info_list[1] = m_db.getMapItem(map_item_id_list[1]);
				}
			}
		}

		if (map_info_list[0] != null &&
			map_info_list[1] != null)
		{
			int map_item_type_0, map_item_type_1;
			DRPortInfo portInfoTable[] = { null, null };

			map_item_type_0 = map_item_id_list[0].getType();
			if (map_item_type_0 == DRItemID.NODE)
			{
				portId = backpltList[0].getPortID();
				if (portId != null)
				{
					portInfoTable[0] = m_db.getPort(portId);
				}
				if (portInfoTable[0] != null)
				{
					m_portList1 = getTrunkPortMembers((DRNodeID)map_item_id_list[0],
													  portInfoTable[0].getTrunkID());
				}
			}
			else
			{
				//
				// Not a node, don't keep map information
				//
				map_info_list[0] = null;
			}

			map_item_type_1 = map_item_id_list[1].getType();
			if (map_item_type_1 == DRItemID.NODE)
			{
				portId = backpltList[1].getPortID();
				if (portId != null)
				{
					portInfoTable[1] = m_db.getPort(portId);
				}
				if (portInfoTable[1] != null)
				{
					m_portList2 = getTrunkPortMembers((DRNodeID)map_item_id_list[1],
													  portInfoTable[1].getTrunkID());
				}
			}
			else
			{
				//
				// Not a node, don't keep map information
				//
				map_info_list[1] = null;
			}

			//
			// If at least one item is a node, it is a valid link.
			//
			if (map_item_type_0 == DRItemID.NODE || map_item_type_1 == DRItemID.NODE)
			{
				//
				// Check to see if this is a Trunk Link
				//
				if (m_portList1 != null && m_portList2 != null)
				{
					m_itemType = TRUNK;
				}
				else
				{
					m_itemType = LINK;
				}

				// 
				// Determine importance of the Link
				//
				m_importance = (m_db.isCoreLink(linkId))? IMPORTANT : UNIMPORTANT;
				
				//
				// Fill device pointers; a plain link keeps just the link
				// port on each device.
				//
				m_nodeInfos = new Vector();
				m_nodeInfos.addElement(map_info_list[DEVICE1]);
				m_nodeInfos.addElement(map_info_list[DEVICE2]);
				if (m_itemType == LINK)
				{
					m_portList1 = new DRPortInfo[1];
					m_portList1[0] = portInfoTable[DEVICE1];
					m_portList2 = new DRPortInfo[1];
					m_portList2[0] = portInfoTable[DEVICE2];
				}
			}
		}
		// m_itemType is still UNKNOWN when an endpoint is missing or neither endpoint is a node,
		// and that reports failure.
		initComplete(m_itemType != UNKNOWN);
	}

	public IDItemDetails[] getLinkDetails()
	{
		return m_linkItemDetails;
	}

	public boolean getNextPossibleProbeDetails(boolean start,
		DRNodeInfo nodeInfo, DRPortInfo portInfo)
	{
		return getNextProbeDetails(start, nodeInfo, portInfo, false);
	}

	public DRNodeInfo getDevice1OnTrunk()
	{
		return getNodeInfo((DRNodeInfo)m_nodeInfos.elementAt(DEVICE1), TRUNK);
	}

	/**
	 * Returns the whole list only for links and trunks: one port for a link, all members for a
	 * trunk.
	 */
	private DRPortInfo[] getPortsOnDevice(DRPortInfo portList[])
	{
		DRPortInfo portInfos[];

		if (m_itemType == LINK || m_itemType == TRUNK)
		{
			portInfos = portList;
		}
		else
		{
			portInfos = null;
		}
		return portInfos;
	}

	/**
	 * Stores where and how to report, resolves the database and the name, then dispatches by id
	 * type. Each branch ends by calling initComplete, at once or after the asynchronous steps;
	 * unsupported id types and a missing database fail immediately.
	 */
	public void init(IDItemDetailsServerEventInterface targetObj,
		Object targetData, CMCommandQueue queue, DRItemID id)
	{
		m_targetObj = targetObj;
		m_targetData = targetData;
		m_queue = queue;
		m_itemId = id;

		m_db = null;
		if (m_cf != null)
		{
			m_db = (DBDatabaseAccessInterface)
				m_cf.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess",
					false);
		}
		if (m_db != null)
		{
			m_itemName = getName(m_db, id);

			//
			// Determine the type
			//
			switch (id.getType())
			{
				case DRItemID.NODE:
					getNodeDetails((DRNodeID) id);
					break;
				case DRItemID.LINK:
					getLinkDetails((DRLinkID) id);
					break;
				default:
					initComplete(false);
					break;
			}
		}
		else
		{
			initComplete(false);
		}
	}

	public DRPortInfo getLinkPortOnDevice2()
	{
		return getPortOnDevice(m_portList2, LINK);
	}

	public DRPortInfo[] getPortsOnDevice2()
	{
		return getPortsOnDevice(m_portList2);
	}

	/**
	 * For each frontier item, scans every link and adds the item at the other end together with
	 * that end's port, unless it was already expanded. Links with a missing endpoint are skipped.
	 */
	private Vector getConnectedItems(Vector mapItemIds, Vector ignoreIds,
		Vector connectedItemIds, Vector connectedPortIds)
	{
		//
		// Add all the items connected to the items listed in mapItemIds
		//
		if (m_linkIds == null)
		{
			m_linkIds = m_db.getLinks();
		}
		for (int i = 0; i < mapItemIds.size(); ++i)
		{
			DRMapItemID id = (DRMapItemID)mapItemIds.elementAt(i);
			for (int j = 0; j < m_linkIds.size(); ++j)
			{
				DRMapItemID connectedTo = null;
				DRPortID connectedToPortId = null;
				DRLinkID linkId = (DRLinkID)m_linkIds.elementAt(j);
				if (linkId != null)
				{
					DRLinkInfo linkInfo = m_db.getLink(linkId);
					if (linkInfo != null)
					{
						DRConnectionInfo connections[] = 
							new DRConnectionInfo[2];
						connections[DEVICE1] = linkInfo.getConnection1();
						connections[DEVICE2] = linkInfo.getConnection2();
						if (connections[DEVICE1] != null &&
							connections[DEVICE2] != null)
						{
							DRMapItemID ids[] = new DRMapItemID[2];
							ids[DEVICE1] = connections[DEVICE1].getMapItemID();
							ids[DEVICE2] = connections[DEVICE2].getMapItemID();
							if (ids[DEVICE1] != null && ids[DEVICE2] != null)
							{
								if (id.equals(ids[DEVICE1]))
								{
									connectedTo = ids[DEVICE2];
									connectedToPortId =
										connections[DEVICE2].getPortID();
								}
								else if (id.equals(ids[DEVICE2]))
								{
									connectedTo = ids[DEVICE1];
									connectedToPortId =
										connections[DEVICE1].getPortID();
								}
							}
						}
					}
				}
				if (connectedTo != null &&
					ignoreIds.indexOf(connectedTo) == -1)
				{
					connectedItemIds.addElement(connectedTo);
					connectedPortIds.addElement(connectedToPortId);
				}
			}
		}
		return connectedItemIds;
	}

	public DRNodeInfo getDevice2OnLink()
	{
		return getNodeInfo((DRNodeInfo)m_nodeInfos.elementAt(DEVICE2), LINK);
	}

	public DRNodeInfo getManagedNodeInfo()
	{
		return getNodeInfo((DRNodeInfo)m_nodeInfos.elementAt(DEVICE1),
			MANAGED_DEVICE);
	}

	public int getImportance()
	{
		return m_importance;
	}
}
