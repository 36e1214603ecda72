package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;

import java.util.Vector;

/**
 * Implements methods requested by client to send change notifications 
 * Also registers sinks for options data
 * and sends the same to the client using a Server event handler object
 * Also caches the change in options data and send it as a bunch each time a 'execute()'
 *   runs
 * Also posts a 'execute()' each time the sink sends a change
 * 
 * NOTE: the method 'runCommand' processes all pending changes together
 *   and issues a single server event having information about all of them
 */

public class MonitorOptionsChangeSrvCommand extends ServerCommand 
implements InitOptionsChangeMonitoringInterface, OptionsGeneralSinkIf, OptionsSecuritySinkIf {

	// static because all instances of this class should share the below data
	protected static boolean m_sinkRegistered = false;
	
	/**
	 * Holds the changed handler objects themselves in arrival order, with general and security
	 * changes mixed in one list.
	 */
	protected static Vector m_pendingChanges = new Vector();	
	
	/**
	 * Each constructor call overwrites this shared reference with the current controller.
	 */
	protected static CRController m_controllerObj = null;

	public MonitorOptionsChangeSrvCommand() {
		m_controllerObj = CRController.getController();
	}

	/**
	 * The handler object is queued every time, so one batch can list the same object more than
	 * once.
	 */
	public void generalOptionsChanged(OptionsGeneralHandler obj) {
		m_pendingChanges.addElement(obj);
			// signal command engine that a command is waiting to be executed
			execute();
			
	}
	
	public void securityOptionsChanged(OptionsSecurityHandler obj) {
		m_pendingChanges.addElement(obj);
			// signal command engine that a command is waiting to be executed
			execute();
	}

	/**
	 * Sends information about all pending options changes to client using the
	 * handler object stored
	 */
	public void runCommand() {

		if (m_pendingChanges.size() != 0) {

			// The event holds the shared vector itself, which is emptied right after the handler
			// returns.
			OptionsChangeEvent event = 
				new OptionsChangeEvent(
						m_pendingChanges,
						new ServerCmdResult(0));

			// A handler exception is ignored and the queue is still cleared, so those changes are
			// not resent.
			try {
				m_cbObj.handleServerEvent (event);
			} catch (Exception e) {
			}			

			m_pendingChanges.removeAllElements();
		}
		
		return;
	}

	/**
	 * Registers as listener for option changes 
	 * @param cbObj
	 * @throws ServerException
	 */
	public ServerCmdResult registerChangeEventHandler(
			ServerEventHandler cbObj) throws ServerException {

		m_cbObj = cbObj;
		
		// Both sinks are registered together on the first call only.
		if (!m_sinkRegistered) {
			CFComponentFactory cf = CFComponentFactory.getComponentFactory();
			
			cf.registerSink(
					this, 
					"OptionsGeneralSink",
					CRController.getController().getSystemQueue());
			cf.registerSink(
			        this,
			        "OptionsSecuritySink",
			        CRController.getController().getSystemQueue());
			m_sinkRegistered = true;
		}
		return new ServerCmdResult(0);
	}

	/**
	 * Only acknowledges the request; the sinks stay registered
	 * @param cbObj
	 * @throws ServerException
	 */
	public ServerCmdResult deregisterChangeEventHandler(
			ServerEventHandler cbObj) throws ServerException {

		// m_cbObj is left as it is, so batches keep going to the last registered handler.
		return new ServerCmdResult(0);
	}

}
