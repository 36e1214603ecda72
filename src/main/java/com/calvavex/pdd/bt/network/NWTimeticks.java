/*
 * Holds an unsigned 32-bit Timeticks MIB value and hands it to the SNMP library tagged as
 * timeticks.
 */
package com.calvavex.pdd.bt.network;

import Snmp.SnmpUnsignedInt;

/**
 * Class for Timeticks MIB values (unsigned 32 bits).
 */
public class NWTimeticks extends NWUInt {
	public Object getRawValue() {
		return new SnmpUnsignedInt(m_value, SnmpUnsignedInt.TIMETICKS);
	}

	public Object clone() {
		NWTimeticks var = new NWTimeticks();
		// The clone gets both the value and the MIB node.
		var.setLong(m_value);
		var.setMibNode(m_mibNode);
		return var;
	}
}
