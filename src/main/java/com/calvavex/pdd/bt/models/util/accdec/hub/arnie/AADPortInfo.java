/*
 * Extends HADPortInfo with a repeater number, which AADPortInfoCompound fills from each port
 * entry's second character.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

import com.calvavex.pdd.bt.models.util.accdec.hub.HADPortInfo;

public class AADPortInfo extends HADPortInfo {

	private int m_rptrNumber = 0;

	public int getRptrNumber() {
		return m_rptrNumber;
	}

	public void setRptrNumber(char rptrNumber) {
		m_rptrNumber = rptrNumber;
	}

}
