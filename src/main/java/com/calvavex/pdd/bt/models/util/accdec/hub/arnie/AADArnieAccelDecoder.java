package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;
import com.calvavex.pdd.bt.models.util.accdec.hub.HADHubAccelDecoder;

/* interface to decoded Arnie SNAP information */
public class AADArnieAccelDecoder extends HADHubAccelDecoder implements
		AADConsts {

	/**
	 * Upper bound on stored RPTR_INFO and EXT_RPTR_INFO records. Records past it are dropped.
	 */
	public static final int MAX_REPEATERS = 4;

	// Link state Mask
	public static final int LINK_STATE_MASK = 0x01;

	// Partition state Mask
	public static final int PARTITION_STATE_MASK = 0x02;

	// Admin state Mask
	public static final int ADMIN_STATE_MASK = 0x04;

	// Port Function constants
	public static final int PORT_FUNC_UNKNOWN = 1;
	public static final int PORT_FUNC_REPEATER = 2;
	public static final int PORT_FUNC_BRIDGE = 3;

	/**
	 * The resilience and fixed-mode masks apply to the extended port status. The PORT_SEC and
	 * PORT_FUNC masks apply to the basic port status.
	 */
	public static final int RESILIENCE_STATE_MASK = 0x01;
	public static final int FIXED_MODE_LSB_MASK = 0x02;
	public static final int FIXED_MODE_MSB_MASK = 0x04;

	// Port Security states
	public static final int PORT_SEC_LSB_MASK = 0x08;
	public static final int PORT_SEC_MSB_MASK = 0x10;

	// Port Function MASKS
	public static final int PORT_FUNC_LSB_MASK = 0x20;
	public static final int PORT_FUNC_MSB_MASK = 0x40;

	// fixed mode states
	public static final int FIXED = 1;
	public static final int NOT_FIXED = 2;
	public static final int PERMANENTLY_FIXED = 3;
	public static final int FIXED_MODE_UNUSED = 4;

	/**
	 * Fixed-mode bits within the extended repeater status.
	 */
	public static final int RPTR_FIXED_MODE_LSB_MASK = 0x01;
	public static final int RPTR_FIXED_MODE_MSB_MASK = 0x02;

	/**
	 * Int flags passed to getPortStatus in the superclass, not Java booleans.
	 */
	private static final int FALSE = 0;
	private static final int TRUE = 1;

	/**
	 * All tables are indexed by number minus one, because port and repeater numbers start at 1.
	 */
	private AADPortInfo m_portInfoTable[];

	private int m_numExtPorts;
	private AADExtPortInfo m_extPortInfoTable[];

	private AADRepeaterInfo m_repeaterInfoTable[];

	private int m_numExtRepeaters;
	private AADExtRepeaterInfo m_extRepeaterInfoTable[];

	// Public constructor.  Passed a byte stream encoded in ASCII, containing
	// SNAP locators and corresponding data
	public AADArnieAccelDecoder() {
		super();
	}

	public AADArnieAccelDecoder(String byteStream) {
		super(byteStream);
	}

	/**
	 * Return the function of a port, derived from the port function bits.
	 * 
	 * @param portNumber
	 *            The index of the port to query.
	 * 
	 * @return PORT_FUNC_UNKNOWN, PORT_FUNC_REPEATER or PORT_FUNC_BRIDGE. A
	 *         value of -1 is returned if the query cannot be performed.
	 * 
	 */
	public int portFunction(int portNumber) {
		// Both bits set gives BRIDGE, only the MSB gives REPEATER, and anything else gives
		// UNKNOWN. For example, status 0x60 gives BRIDGE, 0x40 gives REPEATER and 0x20 gives
		// UNKNOWN.
		int function = -1;
		if (m_decodeStatus.getStatus(PORT_INFO) && isPortValid(portNumber)) {
			int status = m_portInfoTable[portNumber - 1].getStatus();
			boolean lsbSet = ((status & PORT_FUNC_LSB_MASK) == PORT_FUNC_LSB_MASK);
			boolean msbSet = ((status & PORT_FUNC_MSB_MASK) == PORT_FUNC_MSB_MASK);
			if (lsbSet) {
				if (msbSet) {
					function = PORT_FUNC_BRIDGE;
				} else {
					function = PORT_FUNC_UNKNOWN;
				}
			} else {
				if (msbSet) {
					function = PORT_FUNC_REPEATER;
				} else {
					function = PORT_FUNC_UNKNOWN;
				}
			}
		}
		return (function);
	}

	/**
	 * Determine if the specified port's partition state is enabled
	 * 
	 * @param portNum
	 *            port number whose partion state is to be checked
	 * 
	 */
	public int portPartitionState(int portNum) {
		return (super.getPortStatus(portNum, m_portInfoTable, PORT_INFO,
				PARTITION_STATE_MASK, TRUE, FALSE));
	}

	/**
	 * Get the specified port's link state
	 * 
	 * @param portNum
	 *            port number whose link state is to be checked
	 * 
	 */
	public int portLinkState(int portNum) {
		return (super.getPortStatus(portNum, m_portInfoTable, PORT_INFO,
				LINK_STATE_MASK, TRUE, FALSE));
	}

	/**
	 * Get the specified port's admin state
	 * 
	 * @param portNum
	 *            port number whose admin state is to be checked
	 * 
	 * @return port's admin state
	 * 
	 */
	public int portAdminState(int portNum) {
		return (super.getPortStatus(portNum, m_portInfoTable, PORT_INFO,
				ADMIN_STATE_MASK, TRUE, FALSE));
	}

	public int portConnectorType(int portNum) {
		int connectorType = super.portConnectorType(portNum, m_portInfoTable,
				PORT_INFO);
		if (connectorType != -1) {
			// Connector types outside 1..9 are reported as 1. A -1 from the superclass passes
			// through unchanged as a failed query.
			if ((connectorType < 1) || (connectorType >= 10)) {
				connectorType = 1;
			}
		}

		return (connectorType);
	}

	// Used to decode uninterpreted byte-stream data into byte-level
	// attributes stored internally
	protected void decodeField(ADBuffer buffer, int field) {
		boolean success;
		AADPortInfoCompound portInfoCompound;
		AADExtPortInfoCompound extPortInfoCompound;

		// PORT_INFO and EXT_PORT_INFO rebuild their tables each time they arrive. Repeater records
		// accumulate up to MAX_REPEATERS.
		switch (field) {
		case PORT_INFO:
			portInfoCompound = new AADPortInfoCompound();
			success = portInfoCompound.read(buffer, false);
			// The status records this read's success, but the table below is built from the
			// compound even when the read failed.
			m_decodeStatus.setStatus(field, success);

			// store number of ports
			m_numPorts = portInfoCompound.getNumPorts();

			// create our own array of port info objects to read data
			m_portInfoTable = new AADPortInfo[m_numPorts];

			// retrieve individual port info and setup up table to
			// access it on a per-port basis
			for (int portNum = 1; portNum <= m_numPorts; portNum++) {
				m_portInfoTable[portNum - 1] = new AADPortInfo();
				portInfoCompound.getPortInfo(portNum,
						m_portInfoTable[portNum - 1]);
			}
			break;

		case EXT_PORT_INFO:
			extPortInfoCompound = new AADExtPortInfoCompound();
			success = extPortInfoCompound.read(buffer, false);
			m_decodeStatus.setStatus(field, success);

			// store number of ports
			m_numExtPorts = extPortInfoCompound.getNumPorts();

			// create our own array of port info objects to read data
			m_extPortInfoTable = new AADExtPortInfo[m_numExtPorts];

			// retrieve individual port info and setup up table to
			// access it on a per-port basis
			for (int portNum = 1; portNum <= m_numExtPorts; portNum++) {
				m_extPortInfoTable[portNum - 1] = new AADExtPortInfo();
				extPortInfoCompound.getPortInfo(portNum,
						m_extPortInfoTable[portNum - 1]);
			}
			break;

		case RPTR_INFO:
			// The status is set true for every record and cleared on a failure, so it reflects
			// only the most recent RPTR_INFO record.
			m_decodeStatus.setStatus(field, true);

			if (m_repeaterInfoTable == null) {
				m_repeaterInfoTable = new AADRepeaterInfo[MAX_REPEATERS];
			}
			// Records past MAX_REPEATERS are not read and leave the status true.
			if (m_numRepeaters < MAX_REPEATERS) {
				// store repeater info
				m_repeaterInfoTable[m_numRepeaters] = new AADRepeaterInfo();
				success = m_repeaterInfoTable[m_numRepeaters].read(buffer, false);
				if (success) {
					// The count advances only on success, so the next record overwrites a failed
					// slot.
					m_numRepeaters++;
				} else {
					m_decodeStatus.setStatus(field, false);
				}
			}
			break;

		case EXT_RPTR_INFO:
			// Same rules as RPTR_INFO, applied to the extended repeater table.
			m_decodeStatus.setStatus(field, true);

			if (m_extRepeaterInfoTable == null) {
				m_extRepeaterInfoTable = new AADExtRepeaterInfo[MAX_REPEATERS];
			}
			if (m_numExtRepeaters < MAX_REPEATERS) {
				// store repeater info
				m_extRepeaterInfoTable[m_numExtRepeaters] = new AADExtRepeaterInfo();
				success = m_extRepeaterInfoTable[m_numExtRepeaters].read(buffer,
						false);
				if (success) {
					m_numExtRepeaters++;
				} else {
					m_decodeStatus.setStatus(field, false);
				}
			}
			break;

		default:
			// try to decode using generic hub decoder
			super.decodeField(buffer, field);
			break;
		}
	}

	/* retrieves media type for given port number */
	public int portMediaType(int portNum) {
		int mediaType = super.portMediaType(portNum, m_portInfoTable, PORT_INFO);

		if (mediaType != -1) {
			// Media types outside 0..9 are reported as 0. A -1 still means the query failed.
			if ((mediaType < 0) || (mediaType > 9)) {
				mediaType = 0;
			}
		}
		return (mediaType);
	}

	/**
     *      Return the security setting of a port.
     *
     *      @param  portNumber      The index of the port to query.
     *
     */
	public int portSecurity(int portNumber) {
		// The MSB mask is passed before the LSB mask.
		return (super.portSecurity(portNumber, m_portInfoTable, PORT_INFO,
				PORT_SEC_MSB_MASK, PORT_SEC_LSB_MASK));
	}

	/**
	 * Return the interface index of the repeater assigned to a port.
	 * 
	 * @param portNumber
	 *            The index of the port to query.
	 * 
	 * @return The interface index of the assigned repeater. A value of -1 is
	 *         returned if there is no valid assigned repeater or if the query
	 *         cannot be performed.
	 * 
	 */
	public int portRptrIfNumber(int portNumber) {
		int ifNumber = -1;
		if (m_decodeStatus.getStatus(PORT_INFO) && isPortValid(portNumber)) {
			int rptrNumber = m_portInfoTable[portNumber - 1].getRptrNumber();
			// The repeater number comes from the port's own entry. The result is -1 unless
			// isRepeaterValid accepts that number.
			if (isRepeaterValid(rptrNumber)) {
				ifNumber = m_repeaterInfoTable[rptrNumber - 1].getRptrIfIndex();
			}
		}
		return (ifNumber);
	}

	/**
	 * Return the fixed mode for a port.
	 * 
	 * The possible fixed modes are: FIXED, NOT_FIXED, PERMANENTLY_FIXED and
	 * FIXED_MODE_UNUSED.
	 * 
	 * @param portNumber
	 *            The index of the port to query.
	 * 
	 * @return Return the fixed mode of a port,. A value of -1 is returned if
	 *         the query cannot be performed.
	 * 
	 */
	public int portFixedMode(int portNumber) {
		int fixedMode = -1;
		if (m_decodeStatus.getStatus(EXT_PORT_INFO)
				&& isExtPortValid(portNumber)) {
			int status = m_extPortInfoTable[portNumber - 1].getStatus();
			boolean lsbSet = ((status & FIXED_MODE_LSB_MASK) == FIXED_MODE_LSB_MASK);
			boolean msbSet = ((status & FIXED_MODE_MSB_MASK) == FIXED_MODE_MSB_MASK);
			// Here, only the LSB gives FIXED and only the MSB gives NOT_FIXED. getFixedMode swaps
			// these two, so the two decodings are not interchangeable. For example, status 0x02
			// gives FIXED here.
			if (lsbSet) {
				if (msbSet) {
					fixedMode = PERMANENTLY_FIXED;
				} else {
					fixedMode = FIXED;
				}
			} else {
				if (msbSet) {
					fixedMode = NOT_FIXED;
				} else {
					fixedMode = FIXED_MODE_UNUSED;
				}
			}
		}
		return (fixedMode);
	}

	/**
	 * Return the resilience state of a port.
	 * 
	 * A state of 0 indicates not resilient and a state of 1 indicates
	 * resilient.
	 * 
	 * @param portNumber
	 *            The index of the port to query.
	 * 
	 * @return Return the resilience state of a port. A value of -1 is returned
	 *         if the query cannot be performed.
	 * 
	 */
	public int portResilienceState(int portNumber) {
		int state = -1;
		if (m_decodeStatus.getStatus(EXT_PORT_INFO)
				&& isExtPortValid(portNumber)) {
			int status = m_extPortInfoTable[portNumber - 1].getStatus();
			// Bit 0x01 set gives 1 and clear gives 0.
			state = ((status & RESILIENCE_STATE_MASK) == RESILIENCE_STATE_MASK) ? 1
					: 0;
		}
		return (state);
	}

	/**
	 * Return the repeater number assigned to a port.
	 * 
	 * @param portNumber
	 *            The index of the port to query.
	 * 
	 * @return The repeater number assigned to the port. A value of -1 is
	 *         returned if the query cannot be performed.
	 * 
	 */
	public int portRptrNumber(int portNumber) {
		int rptrNumber = -1;
		if (m_decodeStatus.getStatus(PORT_INFO) && isPortValid(portNumber)) {
			rptrNumber = m_portInfoTable[portNumber - 1].getRptrNumber();
		}
		return (rptrNumber);
	}

	/**
	 * Numbers are 1-based and cannot exceed the count of successfully read extended records.
	 */
	private boolean isExtRepeaterValid(int rptrNumber) {
		return ((rptrNumber > 0) && (rptrNumber <= m_numExtRepeaters));
	}

	/**
	 * Return the speed of a repeater.
	 * 
	 * @param rptrNumber
	 *            The monitoring number of the repeater.
	 * 
	 * @return The speed of the repeater, or -1 if the query cannot be
	 *         performed.
	 * 
	 */
	public long rptrIfSpeed(short rptrNumber) {
		// The short overload takes a repeater number. Passing an int selects the interface-index
		// overload below, so callers must cast.
		long speed = -1;
		if (m_decodeStatus.getStatus(EXT_RPTR_INFO)
				&& isExtRepeaterValid(rptrNumber)) {
			speed = m_extRepeaterInfoTable[rptrNumber - 1].getIfSpeed();
		}
		return (speed);
	}

	/**
	 * Return the speed of a repeater.
	 * 
	 * @param rptrIfIndex
	 *            The interface index of the repeater.
	 * 
	 * @return The speed of the repeater, or -1 if no match is found.
	 * 
	 */
	public long rptrIfSpeed(int rptrIfIndex) {
		// Matches by interface index in the basic table, then reads the extended entry at the same
		// position. This assumes both kinds of record arrive in the same order.
		long speed = -1;
		// find the match in array given if index
		for (int index = 0; index < m_numRepeaters; index++) {
			if (m_repeaterInfoTable[index].getRptrIfIndex() == rptrIfIndex
					&& isExtRepeaterValid(index + 1)) {
				speed = m_extRepeaterInfoTable[index].getIfSpeed();
				break;
			}
		}
		return speed;
	}

	/**
	 * Return the fixed mode of a repeater, as reported in the extended MIB.
	 * 
	 * The possible modes are: FIXED, NOT_FIXED, PERMANENTLY_FIXED and
	 * FIXED_MODE_UNUSED.
	 * 
	 * @param rptrNumber
	 *            The monitoring repeater number.
	 * 
	 * @return Return the fixed mode of a repeater. A value of -1 is returned if
	 *         the query cannot be performed.
	 * 
	 */
	public int rptrFixedMode(short rptrNumber) {
		int fixedMode = -1;
		if (m_decodeStatus.getStatus(EXT_RPTR_INFO)
				&& isExtRepeaterValid(rptrNumber)) {
			int status = m_extRepeaterInfoTable[rptrNumber - 1].getStatus();

			fixedMode = getFixedMode(status, RPTR_FIXED_MODE_MSB_MASK,
					RPTR_FIXED_MODE_LSB_MASK);
		}
		return fixedMode;
	}

	/**
	 * Both bits give PERMANENTLY_FIXED, only the LSB gives NOT_FIXED, only the MSB gives FIXED,
	 * and neither gives FIXED_MODE_UNUSED. The msb parameter comes before lsb. With the repeater
	 * masks, status 0x01 gives NOT_FIXED.
	 */
	private int getFixedMode(int status, int msb, int lsb) {
		int fixedMode = 0;

		boolean lsbSet = ((status & lsb) == lsb);
		boolean msbSet = ((status & msb) == msb);

		if (lsbSet) {
			if (msbSet) {
				fixedMode = PERMANENTLY_FIXED;
			} else {
				fixedMode = NOT_FIXED;
			}
		} else {
			if (msbSet) {
				fixedMode = FIXED;
			} else {
				fixedMode = FIXED_MODE_UNUSED;
			}
		}

		return fixedMode;
	}

	/**
	 * Return the fixed mode of a repeater, as reported in the extended MIB.
	 * 
	 * The possible modes are: FIXED, NOT_FIXED, PERMANENTLY_FIXED and
	 * FIXED_MODE_UNUSED.
	 * 
	 * @param ifIndex
	 *            The repeater interface index.
	 * 
	 * @return Return the fixed mode of a repeater. A value of -1 is returned if
	 *         the query cannot be performed.
	 * 
	 */
	public int rptrFixedMode(int ifIndex) {
		int fixedMode = -1;
		// find the match in array given if index
		for (int index = 0; index < m_numRepeaters; index++) {
			// Also requires EXT_RPTR_INFO to have decoded. The result is -1 when no entry matches.
			if (m_repeaterInfoTable[index].getRptrIfIndex() == ifIndex
					&& m_decodeStatus.getStatus(EXT_RPTR_INFO)
					&& isExtRepeaterValid(index + 1)) {
				int status = m_extRepeaterInfoTable[index].getStatus();

				fixedMode = getFixedMode(status, RPTR_FIXED_MODE_MSB_MASK,
						RPTR_FIXED_MODE_LSB_MASK);
				break;
			}
		}
		return (fixedMode);
	}

	/**
	 * Return the name of the repeater.
	 * 
	 * @param rptrNumber
	 *            The repeater number.
	 * 
	 * @return String Return the repeater name.
	 * 
	 */
	public String rptrName(short rptrNumber) {
		// The short overload takes a repeater number. The int overload below takes an interface
		// index.
		return (super.rptrName(rptrNumber, m_repeaterInfoTable, RPTR_INFO));
	}

	/**
	 * Return the name of the repeater.
	 * 
	 * @param rptrIndex
	 *            The repeater interface index.
	 * 
	 * @return String Return the repeater name.
	 * 
	 */
	public String rptrName(int rptrIndex) {
		return (super.rptrName(rptrIndex, m_repeaterInfoTable));
	}

	/**
	 * Marks the four Arnie locators as undecoded, so the status-guarded queries return -1 until
	 * those locators are read.
	 */
	protected void initDecodeStatus() {
		super.initDecodeStatus();
		m_decodeStatus.setStatus(PORT_INFO, false);
		m_decodeStatus.setStatus(EXT_PORT_INFO, false);
		m_decodeStatus.setStatus(RPTR_INFO, false);
		m_decodeStatus.setStatus(EXT_RPTR_INFO, false);

	}

	/**
	 * Bounded by the EXT_PORT_INFO port count, which is kept separately from the basic port count.
	 */
	protected boolean isExtPortValid(int portNumber) {
		return ((portNumber > 0) && (portNumber <= m_numExtPorts));
	}

	public int portRepState(int portNumber) {
		return (super.portRepState(portNumber, PORT_INFO));
	}

	public int rptrIfIndex(short rptrNumber) {
		return (super.rptrIfIndex(rptrNumber, m_repeaterInfoTable, RPTR_INFO));
	}

	/**
	 * Method to return the state of the repeater.
	 * 
	 * @param rptrIfIndex
	 *            The repeater interface index.
	 * 
	 * @return int The current state of the repeater.
	 * 
	 */
	public int rptrState(int rptrIfIndex) {
		return (super.rptrState(rptrIfIndex, m_repeaterInfoTable));
	}

	/**
	 * Method to return the state of the repeater.
	 * 
	 * @param rptrNumber
	 *            The repeater number.
	 * 
	 * @return int The current state of the repeater.
	 * 
	 */
	public int rptrState(short rptrNumber) {
		// The short overload takes a repeater number. The int overload above takes an interface
		// index.
		return (super.rptrState(rptrNumber, m_repeaterInfoTable, RPTR_INFO));
	}

}
