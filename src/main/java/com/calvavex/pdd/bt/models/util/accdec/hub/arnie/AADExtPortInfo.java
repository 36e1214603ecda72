/*
 * Holds a port number and status from a two-character extended port entry; AADExtPortInfoCompound
 * fills both, widening each char to int.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

public class AADExtPortInfo {

	private int m_portNumber = 0;
	private int m_status = 0;

	public int getPortNumber() {
		return m_portNumber;
	}

	public void setPortNumber(char portNumber) {
		m_portNumber = portNumber;
	}

	public int getStatus() {
		return m_status;
	}

	public void setStatus(char status) {
		m_status = status;
	}

}
