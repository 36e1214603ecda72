package com.calvavex.pdd.bt.network;

import Snmp.SnmpString;

/**
 * Class for Opaque MIB values (raw bytes, hex text form).
 */
public class NWOpaque extends NWOctetString {
	public Object getRawValue() {
		return new SnmpString(m_value, true);
	}

	protected NWOctetString newInstance() {
		return new NWOpaque();
	}
}
