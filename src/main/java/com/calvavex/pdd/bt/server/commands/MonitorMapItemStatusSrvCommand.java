package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.psmsg.BTMapComponentStatus;
import com.calvavex.pdd.bt.client.psmsg.ObjectStatus;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.sd.health.server.sink.HealthSinkIfc;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.util.Vector;

/**
 * Implements methods requested by client to get network health 
 * Also registers a sink for health information
 * and sends the same to the client using a Server event handler object
 * Also caches the health information and send it as a bunch each time a 'execute()'
 *   runs
 * Also posts a 'execute()' each time the Health sink sends some health information
 * 
 * NOTE: the method 'runCommand' processes all pending health changes together
 *   and issues a single server event having information about all of them
 * Also note that it only caches status and not value
 */

public class MonitorMapItemStatusSrvCommand extends ServerCommand 
implements InitMapItemMonitoringInterface, HealthSinkIfc {

	// static because all instances of this class should share the below data
	protected static boolean m_sinkRegistered = false;

	/**
	 * Static and overwritten by each registration; every status event carries the last names
	 * given.
	 */
	protected static String m_currAtlasName; 
	protected static String m_currMapName; 

	// pending item status information
	protected static Vector m_pendingItemIDs  = new Vector();
	/**
	 * Runs parallel to m_pendingItemIDs: the status at index i belongs to the ID at index i. Both
	 * are guarded by the m_pendingItemIDs lock.
	 */
	protected static Vector m_pendingItemStatus  = new Vector();

	public void notifyStatusChange (
			CFSinkMultiplexer mux,
			DRItemID id, 
			int status) {

		// send this information to the GUI
		synchronized(m_pendingItemIDs) {		
			// The ID and its status are appended under one lock, so the two vectors always stay
			// the same length.
			m_pendingItemIDs.addElement (id);
			int statusVal = xlateSDStatusVal (status);
			m_pendingItemStatus.addElement (
					new Integer(statusVal));
		}

		// signal command engine that a command is waiting to be executed
		execute();
	}

	/**
	 * Values are dropped; only status changes are queued.
	 */
	public void notifyData (
			CFSinkMultiplexer mux,
			DRItemID id,
			int paramType,
			int value
			) {
		// GUI doesn't need this
	}

	// translates a health sink status into an alarm status value
	private int xlateSDStatusVal (
			int sdStatus) {
		// A status outside -1 to 2 yields 0. For example, -1 becomes 6 and 2 becomes 9.
		int bushopStatus = 0;

		switch (sdStatus) {

		case -1:
			bushopStatus = 6;
			break;

		case 0:
			bushopStatus = 7;
			break;

		case 1:
			bushopStatus = 8;
			break;

		case 2:
			bushopStatus = 9;
			break;

		default:
			break;
		}

		return bushopStatus;

	} 

	/**
	 * Sends information about all pending health changes to client using the
	 * handler object stored
	 */
	public void runCommand() {

		boolean statusChanged = false;
		Vector status_changed = new Vector();

		// collect the pending status changes
		synchronized(m_pendingItemIDs) {
			// Events are built and both vectors cleared inside the lock, so a status that arrives
			// meanwhile waits for the next run instead of being lost.
			int numChanges = m_pendingItemIDs.size();
			if (numChanges != 0) {

				for (int index = 0; 
				index < m_pendingItemIDs.size(); index++) {
					int statusVal = ((Integer) m_pendingItemStatus.elementAt(index)).intValue();					
					ObjectStatus status = new ObjectStatus();					
					status.setStatusCategory(3);
					status.setStatusValue(3, statusVal);
					BTMapComponentStatus changeinfo =
						new BTMapComponentStatus
						(m_pendingItemIDs.elementAt(index),status );
					status_changed.addElement(changeinfo);					
				}
				// clear work data
				m_pendingItemIDs.removeAllElements();
				m_pendingItemStatus.removeAllElements();

				statusChanged = true;
			}
		}

		// Nothing was pending, so no event is sent.
		if (statusChanged == false) {
			return;
		}

		// The event is sent outside the lock, so a slow handler does not block notifyStatusChange;
		// it gets a fresh vector that is not cleared afterwards.
		MapItemStatusEvent event = 
			new MapItemStatusEvent(
					m_currAtlasName, 
					m_currMapName, 
					status_changed,
					new ServerCmdResult(0));

		// A handler exception is ignored; the pending vectors were already cleared, so those
		// statuses are not resent.
		try {
			m_cbObj.handleServerEvent (event);
		} catch (Exception e) {
		}
		return;
	}

	/**
	 * Registers as listener for Health Sink 
	 * Sets up data to know the atlas and map name to which the Health Sink is to be limited
	 * @param currAtlasName
	 * @param currMapName
	 * @param cbObj
	 * @throws ServerException
	 */
	public ServerCmdResult registerStatusEventHandler(
			String currAtlasName, 
			String currMapName,
			ServerEventHandler cbObj) throws ServerException {

		m_currAtlasName = currAtlasName;
		m_currMapName = currMapName;
		m_cbObj = cbObj;

		// The sink is registered only on the first call; later calls only replace the names and
		// handler.
		if (!m_sinkRegistered) {
			CFComponentFactory cf = CFComponentFactory.getComponentFactory();
			cf.registerSink(
					this, "HealthSinkMultiplexer", CRController.getController().getSystemQueue());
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
	public ServerCmdResult deregisterStatusEventHandler(
			String currAtlasName, 
			String currMapName,
			ServerEventHandler cbObj) throws ServerException {

		// m_cbObj is left as it is, so events keep going to the last registered handler.
		return new ServerCmdResult(0);
	}

}
