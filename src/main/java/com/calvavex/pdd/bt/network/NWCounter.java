/*
 * Counter value whose raw SNMP form carries the COUNTER tag; clone copies both the value and the
 * MIB node.
 */
package com.calvavex.pdd.bt.network;

import Snmp.SnmpUnsignedInt;

/**
 * Class for Counter MIB values (unsigned 32 bits).
 */
public class NWCounter extends NWUInt {
	public Object getRawValue() {
		return new SnmpUnsignedInt(m_value, SnmpUnsignedInt.COUNTER);
	}

	public Object clone() {
		NWCounter var = new NWCounter();
		var.setLong(m_value);
		var.setMibNode(m_mibNode);
		return var;
	}
}
