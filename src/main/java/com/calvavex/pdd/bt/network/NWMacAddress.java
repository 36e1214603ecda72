package com.calvavex.pdd.bt.network;

/**
 * Class for MAC address MIB values (six octets, hex text form).
 */
public class NWMacAddress extends NWOctetString {
	public boolean setValue(String value) {
		byte[] old = m_value;
		if (!super.setValue(value))
			return false;
		if (m_value.length != 6) {
			m_value = old;
			return false;
		}
		return true;
	}

	protected NWOctetString newInstance() {
		return new NWMacAddress();
	}
}
