/*
 * Event that carries two vectors and a flag along with the command result, under code 7 in
 * DatabaseEvent. The constructor stores each argument as given, and the getters return those same
 * references.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;

import java.util.Vector;

//-----------------------------------------------------------------
// DatabaseGetUnusedPortsEvent
//-----------------------------------------------------------------

public class DatabaseGetUnusedPortsEvent extends DatabaseEvent {
	/**
	 * Both vectors are kept by reference rather than copied, so later changes by whoever built
	 * them show through the getters.
	 */
	protected Vector m_unitVector;
	protected Vector m_portVectors;
	protected boolean m_isAnyPorts;

	public boolean isAnyPorts() {
		return m_isAnyPorts;
	}
	public Vector getPortVectors() {
		return m_portVectors;
	}
	public Vector getUnitVector() {
		return m_unitVector;
	}
	public DatabaseGetUnusedPortsEvent(Vector a_unitVector, Vector a_portVectors, boolean a_isAnyPorts, ServerCmdResult a_result) {
		super(7, a_result);
		m_unitVector = a_unitVector;
		m_portVectors = a_portVectors;
		m_isAnyPorts = a_isAnyPorts;
	}
}
