package com.calvavex.pdd.bt.network;

/**
 * Class for DisplayString MIB values: the text form is the text itself.
 */
public class NWDisplayString extends NWOctetString {
	public NWDisplayString() {
	}

	public NWDisplayString(String value) {
		setValue(value);
	}

	public boolean setValue(String value) {
		if (value == null)
			return false;
		m_value = value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		return true;
	}

	public String toString() {
		return new String(m_value, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	protected NWOctetString newInstance() {
		return new NWDisplayString();
	}
}
