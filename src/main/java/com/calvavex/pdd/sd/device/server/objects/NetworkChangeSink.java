/*
 * Reacts to network database change notifications for nodes and links by updating the matching
 * cached monitored objects and what the health client knows about them. One instance is made
 * lazily by getInstance, and its constructor registers it as the "SD Sink" on the system queue.
 * Deletions stop health monitoring, deprecate health events and drop the cached object. Name
 * changes rename a cached node and its dependants; for an uncached node, they rename the links on
 * cached devices connected to it. nodeCommStrChanged fetches fresh node info from the item-details
 * server and restarts monitoring on the item and its dependants.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.database.DBSdSinkInterface;
import com.calvavex.pdd.bt.database.DBSdSinkMux;
import com.calvavex.pdd.bt.idserver.IDGetItemDetailsEvent;
import com.calvavex.pdd.bt.idserver.IDItemDetails;
import com.calvavex.pdd.bt.idserver.IDItemDetailsServerEventInterface;
import com.calvavex.pdd.bt.idserver.IDItemDetailsServerInterface;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.WildCardID;
import com.calvavex.pdd.sd.events.server.EventServerToolkit;
import com.calvavex.pdd.sd.health.client.core.HealthClientManager;
import com.calvavex.pdd.sd.health.middleware.HealthItemDetails;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRConnectionInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;

import java.util.Enumeration;
import java.util.Vector;

public class NetworkChangeSink implements DBSdSinkInterface, HealthSourceStateIfc {
	/**
	 * Set by the first getInstance call and returned by every later one.
	 */
	private static NetworkChangeSink m_sink = null;

	/**
	 * One link seen from a given node: id and portID are the far end's item and port, filled in by
	 * getConnectedNodes after construction.
	 */
	private class ConnectionInfo {
		DRItemID id;
		DRLinkInfo linkInfo;
		DRPortID portID;

		public ConnectionInfo(DRItemID anId, DRLinkInfo aLinkInfo) {
			id = anId;
			linkInfo = aLinkInfo;
		}
	}

	private class CommStringChangeHandler extends NodeInfoRefresher {
		public CommStringChangeHandler(MonitoredItemIfc anItem) {
			super(anItem);
		}

		/**
		 * Restarts only when the node info was actually replaced. The item and then every
		 * dependant are stopped, then the item is restarted before its dependants, each at its own
		 * refresh rate, so their monitoring picks up the new info.
		 */
		protected boolean processItemDetails(IDItemDetails anItemDetails) {
			boolean success = super.processItemDetails(anItemDetails);
			if (success) {
				MonitoredItemIfc item = getItem();
				item.stopMonitoring(SHUTDOWN);
				Vector dependants = SDToolkit.getMOM().getDependants(item);
				Enumeration e = dependants.elements();
				while(e.hasMoreElements()) {
					MonitoredObjectIfc dep = (MonitoredObjectIfc)e.nextElement();
					dep.stopMonitoring(SHUTDOWN);
				}
				item.startMonitoring(item.getRefreshRate());
				e = dependants.elements();
				while(e.hasMoreElements()) {
					MonitoredObjectIfc dep = (MonitoredObjectIfc)e.nextElement();
					dep.startMonitoring(dep.getRefreshRate());
				}
			}
			return success;
		}
	}

	/**
	 * Requests item details asynchronously; the server calls handleGetItemDetailsEvent back, which
	 * passes the details to processItemDetails, and subclasses may override that.
	 */
	private class NodeInfoRefresher implements IDItemDetailsServerEventInterface {
		public void handleGetItemDetailsEvent(IDGetItemDetailsEvent anEvent) {
			IDItemDetails details = anEvent.getItemDetails();
			processItemDetails(details);
		}

		public MonitoredItemIfc getItem() {return m_item;}

		MonitoredItemIfc m_item = null;

		public NodeInfoRefresher(MonitoredItemIfc item) {
			m_item = item;
		}

		/**
		 * When the item-details server component is unavailable, no request is made and no
		 * callback ever arrives.
		 */
		public void refresh() {
			IDItemDetailsServerInterface itemDetailsServer = getItemDetailsServer();
			if(itemDetailsServer != null) {
				itemDetailsServer.getItemDetails(this, null, SDToolkit.getSystemQueue(), m_item.getID());
			}
		}

		/**
		 * Returns true only when non-null node info was stored on the item; null details or null
		 * node info leave the item untouched.
		 */
		protected boolean processItemDetails(IDItemDetails anItemDetails) {
			boolean success = false;
			DRNodeInfo nodeInfo = null;
			if(anItemDetails != null) {
				// item type 1 is a managed node
				if(anItemDetails.getItemType() == 1) {
					nodeInfo = anItemDetails.getManagedNodeInfo();
				}
				else {
					nodeInfo = anItemDetails.getUnmanagedNodeInfo();
				}
			}
			if(nodeInfo != null) {
				m_item.setNodeInfo(nodeInfo);
				success = true;
			}
			return success;
		}
	}

	private MonitoredObjectIfc findMOInCache(DRItemID id) {return SDToolkit.getMOM().findMOInCache(id);}

	private NetworkChangeSink() {
		SDToolkit.getCF().registerSink(this, "SD Sink", SDToolkit.getSystemQueue());
	}

	/**
	 * The cached object is removed only after monitoring has stopped and its events are
	 * deprecated.
	 */
	public void nodeDeleted(DBSdSinkMux changeMux, DRNodeID nodeID) {
		stopMonitoringMO(nodeID);
		// Wildcards in the remaining three positions make the deprecation cover every health
		// object under this node.
		HealthObjectID itemID = new HealthObjectID(5,
						nodeID, new WildCardID(), new WildCardID(),
						new WildCardID());
		EventServerToolkit.deprecate(itemID);
		SDToolkit.getMOM().removeMOFromCache(nodeID);
	}

	/**
	 * Looks up the link's current name. If no monitored link is cached, the name goes to the
	 * device port the link attaches to, and nothing changes when that port is also missing.
	 */
	private void checkLink(ConnectionInfo anInfo, ManagedDeviceIfc aDevice) {
		String name;
		DRItemID id = anInfo.linkInfo.getId();
		name = IDItemDetails.getName(id);
		BaseMonitoredLinkIfc link = (BaseMonitoredLinkIfc)SDToolkit.getMOM().findMOInCache(id);
		if(link != null) {
			setLinkName(link, name);
		}
		else {
			MonitoredPortIfc port = aDevice.getPort(anInfo.portID);
			if(port != null) {
				port.setLinkName(name);
			}
		}
	}

	/**
	 * Updates both the map name and the health item name, then tells the health client the details
	 * changed.
	 */
	private void setLinkName(BaseMonitoredLinkIfc link, String name) {
		link.setMapItemName(name);
		HealthItemDetails hid = link.getHealthItemDetails();
		hid.setName(name);
		SDToolkit.getHealthClient().itemDetailsChanged(link.getID(), hid);
	}

	/**
	 * The link ends are read while the link is still cached; each end then gets an
	 * itemStructureChanged notification after removal and disconnection. If nothing was cached,
	 * only the monitoring stop and the deprecation happen.
	 */
	public void linkDeleted(DBSdSinkMux changeMux, DRLinkID linkID) {
		stopMonitoringMO(linkID);
		EventServerToolkit.deprecate(MonitoredLink.createHealthObjectID(linkID));
		MonitoredObjectManager mom = SDToolkit.getMOM();
		MonitoredObjectIfc mo = mom.findMOInCache(linkID);
		if(mo != null) {
			Vector rootItems = mom.findLinkEnds(linkID);      
			mom.removeMOFromCache(linkID);
			if(mo instanceof BaseMonitoredLinkIfc) {((BaseMonitoredLinkIfc)mo).disconnectLink();}
			HealthClientManager hcm = HealthClientManager.getInstance();
			Enumeration e = rootItems.elements();
			while(e.hasMoreElements()) {
				hcm.itemStructureChanged(((MonitoredObjectIfc)e.nextElement()).getID());
			}
		}
	}

	/**
	 * For a cached node this returns early, so updateLinks runs only for nodes not in the cache.
	 */
	public void nodeNameChanged(DBSdSinkMux changeMux, DRNodeID nodeID) {
		MonitoredObjectIfc mo = findMOInCache(nodeID);
		if(mo != null) {
			setName(mo, IDItemDetails.getName(nodeID));
			//model name could have changed so reset name on all node dependants
			Vector dependants = SDToolkit.getMOM().getDependants(mo);
			Enumeration e = dependants.elements();
			while(e.hasMoreElements()) {
				MonitoredObjectIfc dep = (MonitoredObjectIfc)e.nextElement();
				if(dep instanceof BaseMonitoredLinkIfc) {
					String name = IDItemDetails.getName(dep.getID());
					setLinkName((BaseMonitoredLinkIfc)dep, name);
				}
				else {
					// Reapplying the dependant's current name pushes it back through setName, so
					// its node info and health details are refreshed.
					setName(dep, dep.getName());
				}
			}
			SDToolkit.getHealthClient().updateAll();
			return;
		}
		updateLinks(nodeID);
	}

	public void nodeCommStrChanged(DBSdSinkMux changeMux, DRNodeID nodeID) {
		// The cast assumes that any cached object for a node id is a MonitoredItemIfc.
		MonitoredItemIfc item = (MonitoredItemIfc)findMOInCache(nodeID);
		if(item != null) {
			NodeInfoRefresher rfsh = new CommStringChangeHandler(item);
			rfsh.refresh();
		}
	}

	IDItemDetailsServerInterface getItemDetailsServer() {
		return (IDItemDetailsServerInterface)CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.idserver.IDItemDetailsServer", false);
	}

	/**
	 * Renames the links only where the far end is cached, and casts that end to ManagedDeviceIfc.
	 */
	private void updateLinks(DRNodeID nodeID) {
		Vector connectedNodes = getConnectedNodes(nodeID);
		MonitoredObjectManager mom = SDToolkit.getMOM();
		MonitoredObjectIfc mo = null;
		ConnectionInfo info = null;
		Enumeration e = connectedNodes.elements();
		while(e.hasMoreElements()) {
			info = (ConnectionInfo)e.nextElement();
			mo = mom.findMOInCache(info.id);
			if(mo != null) {
				checkLink(info, (ManagedDeviceIfc)mo);
			}
		}
	}

	/**
	 * Writes the name into both the node info and the health item details before notifying the
	 * health client with the same details object.
	 */
	private void setName(MonitoredObjectIfc mo, String name) {
		mo.getNodeInfo().setName(name);
		HealthItemDetails hid = mo.getHealthItemDetails();
		hid.setName(name);
		SDToolkit.getHealthClient().itemDetailsChanged(mo.getID(), hid);
	}

	/**
	 * The health client takes a batch, so the single id is wrapped in a one-element Vector.
	 */
	private void stopMonitoringMO(DRItemID itemID) {
		Vector stopItems = new Vector();
		stopItems.addElement(itemID);
		SDToolkit.getHealthClient().stopMonitoring(
						stopItems, 1);
	}

	/**
	 * Scans every link in the database and keeps those with one end at nodeID, recording the other
	 * end. For example, a link A–B with nodeID B yields id A and A's port. Links that don't touch
	 * nodeID keep a null id and are dropped. If a link runs from nodeID to itself, connection 1 is
	 * recorded. The result is empty when the factory, the database access or the link list is
	 * unavailable.
	 */
	private Vector getConnectedNodes(DRNodeID nodeID) {
		Vector connectedDevices = new Vector();
		DRLinkID linkID;
		DRLinkInfo linkInfo;
		ConnectionInfo info;
		DBDatabaseAccessInterface da = null;
		CFComponentFactory cf = SDToolkit.getCF();
		if(cf != null) {
			da = (DBDatabaseAccessInterface)cf.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
		}
		if(da != null) {
			Vector links = da.getLinks();
			if(links != null) {
				Enumeration e;
				// Reused across iterations; only the current link's two connections are held.
				DRConnectionInfo connections[] = new DRConnectionInfo[2];
				e = links.elements();
				while(e.hasMoreElements()) {
					linkID = (DRLinkID)e.nextElement();
					linkInfo = da.getLink(linkID);
					if(linkInfo != null) {
						info = new ConnectionInfo(null, linkInfo);
						connections[0] = linkInfo.getConnection1();
						connections[1] = linkInfo.getConnection2();
						if(connections[0].getMapItemID().equals(nodeID)) {
							info.id = connections[1].getMapItemID();
							info.portID = connections[1].getPortID();
						}
						else {
							if(connections[1].getMapItemID().equals(nodeID)) {
								info.id = connections[0].getMapItemID();
								info.portID = connections[0].getPortID();
							}
						}
						if(info.id != null && info.portID != null) {
							connectedDevices.addElement(info);
						}
					}
				}
			}
		}
		return connectedDevices;
	}

	/**
	 * The first call has a side effect: the constructor registers the sink.
	 */
	public static NetworkChangeSink getInstance() {
		if(m_sink == null) {
			m_sink = new NetworkChangeSink();
		}
		return m_sink;
	}
}
