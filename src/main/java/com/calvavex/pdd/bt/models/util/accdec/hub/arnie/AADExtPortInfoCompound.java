package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

import com.calvavex.pdd.bt.models.util.accdec.ADPortInfoCompound;

/**
 * EXT_PORT_INFO compound with two chars per port: the port number, then the status.
 */
public class AADExtPortInfoCompound extends ADPortInfoCompound implements
		AADConsts {

	/* port info length */
	public static final int EXT_PORT_INFO_LEN = 2;

	// *************************************************************************
	// constructor
	public AADExtPortInfoCompound() {
		super(EXT_PORT_INFO);
	}

	// *************************************************************************
	protected int getPortInfoLength() {
		return (EXT_PORT_INFO_LEN);
	}

	// *************************************************************************
	public boolean getPortInfo(int portNum, Object portInfo) {
		// Ports outside 1..m_numPorts return false and leave portInfo untouched. portInfo must be
		// an AADExtPortInfo. For example, port 3 starts at char 4.
		AADExtPortInfo mPortInfo;
		int infoOffset;
		String infoStr;
		boolean found = false;

		/* user requested port information? */
		if ((portNum > 0) && (portNum <= m_numPorts)) {
			/* yes */

			/* get port info string */
			infoStr = m_portInfoCompound.getString();

			/* calculate port info offset within string */
			infoOffset = (portNum - 1) * EXT_PORT_INFO_LEN;

			/* convert generic port info object into mPortInfo ptr */
			mPortInfo = (AADExtPortInfo) portInfo;

			/* save port info in caller's object */
			mPortInfo.setPortNumber(infoStr.charAt(infoOffset));
			mPortInfo.setStatus(infoStr.charAt(infoOffset + 1));

			/* set found flag */
			found = true;
		}

		return (found);
	}

}
