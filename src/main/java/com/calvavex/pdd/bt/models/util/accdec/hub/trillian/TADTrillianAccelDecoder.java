/*
 * Decodes Trillian hub data on top of HADHubAccelDecoder, adding a port table and a repeater table
 * that decodeField fills as elements arrive and the public getters read back. Each getter first
 * checks m_decodeStatus for its element and validates the port number, returning -1 when either
 * check fails, so callers must treat -1 as unavailable. Port numbers 1 to m_numPorts-2 address
 * ordinary ports, while BRIDGE_10MEG and BRIDGE_100MEG are mapped onto the last two table entries.
 * Status getters test single bits of a port's status word and return TRUE (1) or FALSE (0).
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.trillian;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;
import com.calvavex.pdd.bt.models.util.accdec.hub.HADHubAccelDecoder;

//
// This class performs accelerated decoding of data for Trillian elements.
//
public class TADTrillianAccelDecoder extends HADHubAccelDecoder implements TADConsts {

	//
	// Useful Trillian bridge port constants
	//
	public static final int MAX_REPEATERS				= 2;
	/**
	 * Pseudo port numbers accepted in place of a table position; convertBridgePortNumber maps this
	 * one to m_numPorts-1.
	 */
	public static final int BRIDGE_10MEG				= 3001;
	/**
	 * Mapped by convertBridgePortNumber to m_numPorts, the last table entry.
	 */
	public static final int BRIDGE_100MEG				= 3101;

	//
	// Useful port check flags.
	//
	public static final int PORT_BRIDGE_CHECK			= 1;
	/**
	 * Selects the range test in getPortStatus; each check applies a different port range before
	 * the status bit is read.
	 */
	public static final int PORT_DOWNGRADED_CHECK		= 2;
	public static final int PORT_MGMT_CHECK				= 3;

	//
	// LRMIB port status mask's
	//
	public static final int LINK_STATE_MASK				= 0x01;
	/**
	 * Bits of the per-port status word; getPortStatus and portFunction test them with (status &
	 * mask) == mask.
	 */
	public static final int PARTITION_STATE_MASK		= 0x02;
	public static final int ADMIN_STATE_MASK			= 0x04;
	public static final int PORT_SEC_LSB_MASK			= 0x08;
	public static final int PORT_SEC_MSB_MASK			= 0x10;
	public static final int PORT_FUNC_LSB_MASK			= 0x20;
	public static final int PORT_FUNC_MSB_MASK			= 0x40;
	public static final int RESILIENCE_STATE_MASK		= 0x80;
	/**
	 * These two masks lie above the low byte, so they depend on the status word being wider than
	 * eight bits.
	 */
	public static final int PORT_DOWNGRADED_MASK		= 0x100;
	public static final int PORT_MGMT_CARD_MASK			= 0x200;

	//
	// LRMIB port functions.
	//
	public static final int PORT_FUNC_UNKNOWN			= 1;
	/**
	 * Values returned by portFunction, chosen from the two function bits.
	 */
	public static final int PORT_FUNC_REPEATER			= 2;
	public static final int PORT_FUNC_BRIDGE			= 3;

	//
	// LRMIB repeater types.
	//
	public static final int RPTR_10MEG					= 2;
	/**
	 * Repeater types compared by rptrIfIndexBySpeed; either 100 Mb/s type satisfies a 100 Mb/s
	 * request.
	 */
	public static final int RPTR_100MEG_CI				= 3;
	public static final int RPTR_100MEG_CII				= 4;

	//
	// Speeds in Mb/s
	//
	public static final int SPEED_10MEG					= 10;
	public static final int SPEED_100MEG				= 100;

	/**
	 * Return values of the status getters; -1 is used separately for an undecoded element or a
	 * rejected port number.
	 */
	private static final int FALSE						= 0;
	private static final int TRUE						= 1;

	/**
	 * Indexed by port number minus one and sized m_numPorts, with the last two entries standing
	 * for the bridge ports; replaced each time PORT_INFO is decoded.
	 */
	private TADPortInfo[]       m_portInfoTable;
	/**
	 * Holds at most MAX_REPEATERS entries, filled in arrival order; only the first m_numRepeaters
	 * entries are valid.
	 */
	private TADRepeaterInfo[]   m_repeaterInfoTable;

	protected int getPortStatus(int portNum, TADPortInfo[] portInfo, int status,
	  int mask, int trueVal, int falseVal, int portCheck)
	{
		// -1 means rejected. The check cases set FALSE only as a marker that the bit test below
		// should run.
		int ret = -1;

		switch (portCheck)
		{
			case PORT_BRIDGE_CHECK :
				// A bridge number is converted to its table position only after the range test,
				// because 3001 and 3101 fall outside isPortValid.
				if (m_decodeStatus.getStatus(status) &&
				  (isPortValid(portNum) || isBridgePortValid(portNum)))
				{
					ret = FALSE;
				  	if (isBridgePortValid(portNum))
						portNum =  convertBridgePortNumber(portNum);
				}
				break;

			case PORT_DOWNGRADED_CHECK :
				// The range is shifted by two. For example, with 26 ports, isPortValid accepts up
				// to 24, so portNum is accepted up to 22.
				if (m_decodeStatus.getStatus(status) && isPortValid(portNum +2))
					ret = FALSE;
				break;

			case PORT_MGMT_CHECK :
				// Accepts only the two positions just below the bridge entries, for example 23 and
				// 24 when there are 26 ports.
				if (m_decodeStatus.getStatus(status) && isTcvrPortValid(portNum))
					ret = FALSE;
				break;
		}

		// An unrecognised portCheck value leaves ret at -1, so no table entry is read.
		if (ret != -1)
			ret = ((portInfo[portNum -1].getStatus() & mask) == mask) ? trueVal: falseVal;

		return ret;
	}

	public int portFunction(int portNum)
	{
		int ret = -1;
		int portStatus;
		boolean lsbSet = false;
		boolean msbSet = false;

		if (m_decodeStatus.getStatus(PORT_INFO) &&
		   (isPortValid(portNum) || isBridgePortValid(portNum)))
		{
			if (isBridgePortValid(portNum))
				portNum = convertBridgePortNumber(portNum);

			portStatus = m_portInfoTable[portNum -1].getStatus();
			// Function bit pairs map as follows: both bits set gives PORT_FUNC_BRIDGE; only the
			// MSB set gives PORT_FUNC_REPEATER; only the LSB set, or neither bit set, gives
			// PORT_FUNC_UNKNOWN.
			lsbSet = ((portStatus & PORT_FUNC_LSB_MASK) == PORT_FUNC_LSB_MASK);
		   	msbSet = ((portStatus & PORT_FUNC_MSB_MASK) == PORT_FUNC_MSB_MASK);

			if (lsbSet)
				if (msbSet)
					ret = PORT_FUNC_BRIDGE;
				else
					ret = PORT_FUNC_UNKNOWN;
			else
			   if (msbSet)
				   ret = PORT_FUNC_REPEATER;
			   else
				   ret = PORT_FUNC_UNKNOWN;
		}

		return ret;
	}

	// repSpeed is the speed in Mb/s of the repeater module required
	public int rptrIfIndexBySpeed(int repSpeed)
	{
		int ifIndex = -1;

		// This is a linear search, and the first repeater whose type fits the requested speed
		// wins. Speeds other than 10 and 100 never match, so they return -1.
		for (int repIndex = 0; repIndex < m_numRepeaters; repIndex++)
		{
			int repType = m_repeaterInfoTable[repIndex].getRptrType();

			if ((repSpeed == SPEED_100MEG) &&
			 ((repType == RPTR_100MEG_CI) ||
			  (repType == RPTR_100MEG_CII)) ||
			 (repSpeed == SPEED_10MEG) && (repType == RPTR_10MEG))
			  {
				ifIndex = m_repeaterInfoTable[repIndex].getRptrIfIndex();
				break;
			}
		}

	  return ifIndex;
	}

	public TADTrillianAccelDecoder()
	{
	}

	public TADTrillianAccelDecoder(String octets)
	{
		super(octets);
	}

	protected boolean isPortValid(int portNum)
	{
		// The last two table entries are excluded because they are reached only through the bridge
		// numbers.
		return ((portNum > 0) && (portNum <= (m_numPorts - 2)));
	}

	public int portAdminState(int portNum)
	{
		return getPortStatus(portNum, m_portInfoTable, PORT_INFO,
		  ADMIN_STATE_MASK, TRUE, FALSE, PORT_BRIDGE_CHECK);
	}

	public int portLinkState(int portNum)
	{
		return getPortStatus(portNum, m_portInfoTable, PORT_INFO,
		  LINK_STATE_MASK, TRUE, FALSE, PORT_BRIDGE_CHECK);
	}

	public int portDowngradeState(int portNum)
	{
		return getPortStatus(portNum, m_portInfoTable, PORT_INFO,
		  PORT_DOWNGRADED_MASK, TRUE, FALSE, PORT_DOWNGRADED_CHECK);
	}

	public int portConnectorType(int portNum)
	{
		int connType = super.portConnectorType(portNum, m_portInfoTable, PORT_INFO);

		// out of range connector types are reported as 1
		if (connType != -1 && (connType < 1 || connType >= 12))
		{
			connType = 1;
		}

		return connType;
	}

	//
	// Command to decode or not decode specific elements of Trillian data
	//
	protected void decodeField(ADBuffer buf, int element)
	{
		switch (element)
		{
			case RPTR_INFO :
				// Status is set before the read and cleared if the read fails. A failure therefore
				// clears it even when earlier repeaters were stored, and m_numRepeaters keeps
				// counting those earlier entries.
				m_decodeStatus.setStatus(element, true);

				if (m_repeaterInfoTable == null)
					m_repeaterInfoTable = new TADRepeaterInfo[MAX_REPEATERS];

				// Once two repeaters are stored, further RPTR_INFO elements are skipped without
				// reading buf, and the status stays true.
				if (m_numRepeaters < MAX_REPEATERS)
				{
					m_repeaterInfoTable[m_numRepeaters] = new TADRepeaterInfo();

					if (m_repeaterInfoTable[m_numRepeaters].read(buf, false))
						m_numRepeaters++;
					else
						m_decodeStatus.setStatus(element, false);
				}
				break;

			case PORT_INFO :
				// Data field
				TADPortInfoCompound compData = new TADPortInfoCompound ();

				// See if it's there then initialise the data structure
				boolean itsThere = compData.read(buf, false);

				m_decodeStatus.setStatus(element, itsThere);
				// The port count and table are rebuilt even when the read fails; the getters are
				// then kept off the table by the false status.
				m_numPorts = compData.getNumPorts();

				m_portInfoTable = new TADPortInfo[m_numPorts];

				for (int port = 1; port <= m_numPorts; port++)
				{
					m_portInfoTable[port -1] = new TADPortInfo();
					// Port numbers passed to getPortInfo are 1-based, while the table slots are
					// 0-based.
					compData.getPortInfo(port, m_portInfoTable[port -1]);
				}
				break;

			default:
				// Elements not handled here are decoded by HADHubAccelDecoder.
				super.decodeField(buf, element);

				break;
		}
	}

	private int convertBridgePortNumber(int portNum)
	{
		int ret = 0;

		// Any other number returns 0. Callers only convert after isBridgePortValid has accepted
		// the number.
		if (portNum == BRIDGE_10MEG)
			ret = m_numPorts - 1;
		else if (portNum == BRIDGE_100MEG)
			ret = m_numPorts;

		return ret;
	}

	public String rptrName(int repIfIndex)
	{
		return super.rptrName(repIfIndex, m_repeaterInfoTable);
	}

	protected void initDecodeStatus()
	{
		super.initDecodeStatus();
		// The two Trillian elements start undecoded, so their getters report -1 until decodeField
		// sets them.
		m_decodeStatus.setStatus(PORT_INFO, false);
		m_decodeStatus.setStatus(RPTR_INFO, false);
	}

	public int rptrType(int repIfIndex)
	{
		int repType = -1;

		// The search is by ifIndex rather than by speed; the first match wins, and -1 is returned
		// when nothing matches.
		for (int repIndex = 0; repIndex < m_numRepeaters; repIndex++)
		{
			if (m_repeaterInfoTable[repIndex].getRptrIfIndex() == repIfIndex)
			{
				repType = m_repeaterInfoTable[repIndex].getRptrType();
				break;
			}
		}

		return repType;
	}

	public int portPartitionState(int portNum)
	{
		// Partition and resilience use the inherited six-argument getPortStatus, not the overload
		// in this class, so none of the bridge, downgrade or management range checks apply here.
		return super.getPortStatus(portNum, m_portInfoTable, PORT_INFO,
		  PARTITION_STATE_MASK, TRUE, FALSE); //partition
	}

	private boolean isBridgePortValid(int portNum)
	{
		return ((portNum == BRIDGE_10MEG) || (portNum == BRIDGE_100MEG));
	}

	private boolean isTcvrPortValid(int portNum)
	{
		return ((portNum > (m_numPorts - 4)) && (portNum <= (m_numPorts - 2)));
	}

	public int portRepState(int portNum)
	{
		return super.portRepState(portNum, PORT_INFO);
	}

	public int rptrState(int repIfIndex)
	{
		return super.rptrState(repIfIndex, m_repeaterInfoTable);
	}

	public int portIfIndex(int portNum)
	{
		int ifIndex = -1;

		// Bridge numbers are not accepted here, unlike portRptrIfIndex, so 3001 and 3101 always
		// give -1.
		if (m_decodeStatus.getStatus(PORT_INFO) && isPortValid(portNum))
		{
			ifIndex = m_portInfoTable[portNum-1].getPortIfIndex();
		}

		return ifIndex;
	}

	public int portRptrIfIndex(int portNum)
	{
		int rptrIfIndex = -1;

		if (m_decodeStatus.getStatus(PORT_INFO) &&
		   (isPortValid(portNum) || isBridgePortValid(portNum)))
		{
	  		if (isBridgePortValid(portNum))
				portNum = convertBridgePortNumber(portNum);

			rptrIfIndex = m_portInfoTable[portNum -1].getRptrIfIndex();
		}

		return rptrIfIndex;
	}

	public int portSecurity(int portNum)
	{
		// The MSB mask is passed before the LSB mask.
		return super.portSecurity(portNum, m_portInfoTable, PORT_INFO,
		  PORT_SEC_MSB_MASK, PORT_SEC_LSB_MASK);
	}

	public int portResilienceState(int portNum)
	{
		return super.getPortStatus(portNum, m_portInfoTable, PORT_INFO,
		  RESILIENCE_STATE_MASK, TRUE, FALSE); // resilience
	}

	public int mgmtCardFitted(int portNum)
	{
		// Only the transceiver positions chosen by isTcvrPortValid can report a management card.
		return getPortStatus(portNum, m_portInfoTable, PORT_INFO,
		  PORT_MGMT_CARD_MASK, TRUE, FALSE, PORT_MGMT_CHECK);
	}

	public int portMediaType(int portNum)
	{
		int mType = super.portMediaType(portNum, m_portInfoTable, PORT_INFO);

		// Media types outside 0 to 19 are reported as 0, while -1 (unavailable) is kept as is.
		if (mType != -1 && (mType < 0 || mType >= 20))
		{
			mType = 0;
		}
		return mType;
	}
}
