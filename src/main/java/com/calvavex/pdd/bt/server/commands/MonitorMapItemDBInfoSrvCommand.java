package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.psmsg.LinkInfoChangeDetails;
import com.calvavex.pdd.bt.client.psmsg.MapItemDetailsChange;
import com.calvavex.pdd.bt.client.psmsg.SysOidChangeDetails;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBGuiSinkInterface;
import com.calvavex.pdd.bt.database.DBGuiSinkMux;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Vector;

/**
 * Implements methods requested by client to send DB Info change notifications 
 * Also registers a sink for changes in DB info
 * and sends the same to the client using a Server event handler object
 * Also caches the changes in these items and send it as a bunch each time a 'execute()'
 *   runs
 * Also posts a 'execute()' each time the sink sends a changed item
 * 
 * NOTE: the method 'runCommand' processes all pending changes together
 *   and issues a single server event having information about all of them
 */

public class MonitorMapItemDBInfoSrvCommand extends ServerCommand 
implements InitMapItemDBInfoMonitoringInterface, DBGuiSinkInterface {

	/**
	 * Static, so the GUI sink is registered at most once however many instances are created.
	 */
	protected static boolean m_sinkRegistered = false;

	/**
	 * Static and overwritten by each registration; every change event carries the last atlas and
	 * map names given.
	 */
	protected static String m_currAtlasName; 
	protected static String m_currMapName; 

	// pending map item change information
	protected static Vector m_pendingChanges = new Vector();

	/**
	 * Each constructor call overwrites this shared reference with the current controller.
	 */
	protected static CRController m_controllerObj = null;

	public MonitorMapItemDBInfoSrvCommand() {
		m_controllerObj = CRController.getController();
	}

	/**
	 * No change is queued here; the whole atlas is resynced, and any failure goes to
	 * processException instead of being thrown.
	 */
	public void mapChanged(DBGuiSinkMux mux) {

		try {
			// get the atlas handler interface
			AtlasHandlerInterface ahiObj =
				(AtlasHandlerInterface)
				(m_controllerObj.getServerCmdObj("com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand"));
			if(ahiObj != null) {
				// sync an atlas into this CR
				ahiObj.updateAtlas (null, null, null, true, m_cbObj);
			}
		} catch (Exception e) {
			ServerSession.processException (this,
					2,
					"MonitorMapItemDBInfoSrvCommand.mapChanged()" +
					": unable to update atlas.", e);
		}
	}

	public void mapItemNameChanged(DBGuiSinkMux mux,
			Vector dbinfo) {
		// Each item becomes a change of kind 1 carrying its new name; an element that is not a
		// DRMapItemInfo fails the cast.
		for (int i = 0; i < dbinfo.size(); i++) {
			DRMapItemInfo di = (DRMapItemInfo) dbinfo.elementAt(i);
			MapItemDetailsChange change =
				new MapItemDetailsChange(
						di.getId(),
						MapItemDetailsChange.NODENAME_CHANGE,
						di.getName());
			m_pendingChanges.addElement(change);
		}
		// signal command engine that a command is waiting to be executed
		execute();
	}

	public void nodeSysOidChanged(DBGuiSinkMux mux,
			Vector dbinfo) {

		for (int i = 0; i < dbinfo.size(); i++) {
			DRNodeInfo di = (DRNodeInfo) dbinfo.elementAt(i);
			DRMgmtInfo dri = di.getMgmtInfo();
			// Nodes without management info are skipped, but execute() still runs, so runCommand
			// may find nothing pending.
			if (dri != null) {
				int genericType = MapUtils.getGuiGenericType(
						di.getFamily(),
						di.getCapabilities());
				String icon = MapUtils.getImageFileName(
						di.getFamily(),
						dri.getSysOid());
				SysOidChangeDetails changeDetails =
					new SysOidChangeDetails (genericType, icon);
				// Kind 2 carries the node's generic type and icon file name.
				MapItemDetailsChange change =
					new MapItemDetailsChange(
							di.getId(),
							MapItemDetailsChange.NODESYSOID_CHANGE,
							changeDetails);
				m_pendingChanges.addElement(change);
			}
		}
		// signal command engine that a command is waiting to be executed
		execute();
	}

	public void linkPortsChanged(DBGuiSinkMux mux,
			Vector linkdata,
			Vector sidep,
			Vector eidep)
	{
		// All three vectors are read at the same index, so sidep and eidep must be at least as
		// long as linkdata.
		for (int i = 0; i < linkdata.size(); i++) {

			DRLinkInfo di = (DRLinkInfo) linkdata.elementAt(i);
			Object sport = sidep.elementAt(i);
			Object eport = eidep.elementAt(i);

			DRPortInfo sportInfo = null;
			DRPortInfo eportInfo = null;

			// An end that is not a DRPortInfo reaches the mode lookups as null, while the raw
			// object still goes to the tooltip.
			if (sport instanceof DRPortInfo) {
				sportInfo = (DRPortInfo) sport;
			}

			if (eport instanceof DRPortInfo) {
				eportInfo = (DRPortInfo) eport;
			}

			int duplexType = MapUtils.getPortDuplexMode(sportInfo);
			int resilienceType = MapUtils.getPortResilienceMode(sportInfo);
			String sidetip = MapUtils.getToolTipText(di, sport);

			int duplexType2 = MapUtils.getPortDuplexMode(eportInfo);
			int resilienceType2 = MapUtils.getPortResilienceMode(eportInfo);
			String eidetip = MapUtils.getToolTipText(di, eport);

			LinkInfoChangeDetails changeDetails =
				new LinkInfoChangeDetails();

			// Start-side details are added first and end-side second, in the same order as sidep
			// and eidep.
			changeDetails.addIfChangeDetails(
					duplexType,
					resilienceType,
					sidetip);

			changeDetails.addIfChangeDetails(
					duplexType2,
					resilienceType2,
					eidetip);

			MapItemDetailsChange change =
				new MapItemDetailsChange(
						di.getId(),
						MapItemDetailsChange.LINKINFO_CHANGE,
						changeDetails);
			m_pendingChanges.addElement(change);
		}
		// signal command engine that a command is waiting to be executed
		execute();
	}

	/**
	 * Sends information about all pending DB Info changes to client using the
	 * handler object stored
	 */
	public void runCommand() {

		// Nothing is pending, so no event is sent; repeated execute() calls after a drain send
		// nothing.
		Vector batch = new Vector(m_pendingChanges);
		if (batch.size() == 0) {
			return;
		}

		// The event holds a copy of the pending changes taken above; only those are removed
		// from the shared vector after the handler returns.
		MapItemDBInfoChangeEvent event = 
			new MapItemDBInfoChangeEvent(
					m_currAtlasName, 
					m_currMapName, 
					batch,
					new ServerCmdResult(0));

		// A handler exception is ignored and the copied changes are still removed, so those
		// changes are not sent again.
		try {
			m_cbObj.handleServerEvent (event);
		} catch (Exception e) {
		}			

		m_pendingChanges.subList(0, batch.size()).clear();
		return;
	}

	/**
	 * Registers as listener for the GUI Sink 
	 * Sets up data to know the atlas and map name of the current map
	 * @param currAtlasName
	 * @param currMapName
	 * @param cbObj
	 * @throws ServerException
	 */
	public ServerCmdResult registerChangeEventHandler(
			String currAtlasName, 
			String currMapName,
			ServerEventHandler cbObj) throws ServerException {

		// These names are shared by all instances, and the handler set here receives every later
		// batch.
		m_currAtlasName = currAtlasName;
		m_currMapName = currMapName;
		m_cbObj = cbObj;

		// The sink is registered only on the first call; later calls only replace the names and
		// handler.
		if (!m_sinkRegistered) {
			CFComponentFactory cf = CFComponentFactory.getComponentFactory();
			cf.registerSink(
					this, 
					"GUI Sink",
					CRController.getController().getSystemQueue());
			m_sinkRegistered = true;
		}
		return new ServerCmdResult(0);
	}

	/**
	 * Only acknowledges the request; the sink stays registered
	 * @param currAtlasName
	 * @param currMapName
	 * @param cbObj
	 * @throws ServerException
	 */
	public ServerCmdResult deregisterChangeEventHandler(
			String currAtlasName, 
			String currMapName,
			ServerEventHandler cbObj) throws ServerException {

		// m_cbObj is left as it is, so batches keep going to the last registered handler.
		return new ServerCmdResult(0);
	}

}
