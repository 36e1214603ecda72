package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

import com.calvavex.pdd.bt.models.util.accdec.ADPortInfoCompound;

/**
 * PORT_INFO compound with five chars per port: port number, repeater number, status, connector
 * type, then media type.
 */
public class AADPortInfoCompound extends ADPortInfoCompound implements
		AADConsts {

	/* port info length */
	public static final int PORT_INFO_LEN = 5;

	// *************************************************************************
	// constructor
	public AADPortInfoCompound() {
		super(PORT_INFO);
	}

	// *************************************************************************
	protected int getPortInfoLength() {
		return (PORT_INFO_LEN);
	}

	// *************************************************************************
	public boolean getPortInfo(int portNum, Object portInfo) {
		// Ports outside 1..m_numPorts return false and leave portInfo unchanged. portInfo must be
		// an AADPortInfo. For example, port 3 reads chars 10..14.
		AADPortInfo mPortInfo;
		int infoOffset;
		String infoStr;
		boolean found = false;

		/* user requested port information? */
		if ((portNum > 0) && (portNum <= m_numPorts)) {
			/* yes */

			/* get port info string */
			infoStr = m_portInfoCompound.getString();

			/* calculate port info offset within string */
			infoOffset = (portNum - 1) * PORT_INFO_LEN;

			/* convert generic port info object into mPortInfo ptr */
			mPortInfo = (AADPortInfo) portInfo;

			/* save port info in caller's object */
			mPortInfo.setPortNumber(infoStr.charAt(infoOffset));
			mPortInfo.setRptrNumber(infoStr.charAt(infoOffset + 1));
			mPortInfo.setStatus(infoStr.charAt(infoOffset + 2));
			mPortInfo.setConnectorType((short) infoStr
					.charAt(infoOffset + 3));
			mPortInfo.setMediaType((short) infoStr.charAt(infoOffset + 4));

			/* set found flag */
			found = true;
		}

		return (found);
	}

}
