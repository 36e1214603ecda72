/*
 * Gauge value whose raw SNMP form carries the GAUGE tag; clone copies both the value and the MIB
 * node.
 */
package com.calvavex.pdd.bt.network;

import Snmp.SnmpUnsignedInt;

/**
 * Class for Gauge MIB values (unsigned 32 bits).
 */
public class NWGauge extends NWUInt {
	public Object getRawValue() {
		return new SnmpUnsignedInt(m_value, SnmpUnsignedInt.GAUGE);
	}

	public Object clone() {
		NWGauge var = new NWGauge();
		var.setLong(m_value);
		var.setMibNode(m_mibNode);
		return var;
	}
}
