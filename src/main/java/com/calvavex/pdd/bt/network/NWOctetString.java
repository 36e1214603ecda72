/*
 * Holds an OCTET STRING as bytes: read from hex text, printed as two-digit lowercase hex octets
 * joined by "-", converted to and from SnmpString, and ordered byte by byte as unsigned values.
 */
package com.calvavex.pdd.bt.network;

import Snmp.SnmpString;

import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DROctetString;

import java.io.Serializable;

/**
 * Class for OCTET STRING MIB values. The text form is hex bytes, "aa-bb-cc".
 */
public class NWOctetString extends NWMibVar implements DRComparable, Serializable {
	protected byte[] m_value = new byte[0];

	public byte[] getBytes() {
		return m_value;
	}

	public void setBytes(byte[] value) {
		m_value = value.clone();
	}

	/** Accepts hex octets, "0a-1f-ff" or "0a1fff" (see DROctetString). */
	public boolean setValue(String value) {
		DROctetString octets = new DROctetString();
		if (value == null || !octets.setValue(value.trim()))
			return false;
		m_value = octets.getValue();
		return true;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_value.length; i++) {
			if (i > 0)
				sb.append('-');
			// The mask makes the byte unsigned: byte -1 prints "ff", byte 10 prints "0a".
			String h = Integer.toHexString(m_value[i] & 0xff);
			if (h.length() < 2)
				sb.append('0');
			sb.append(h);
		}
		return sb.toString();
	}

	public void convertData(Object data) {
		m_value = ((SnmpString) data).toBytes();
	}

	public Object getRawValue() {
		return new SnmpString(m_value);
	}

	public int compareTo(Object obj) {
		byte[] other = ((NWOctetString) obj).m_value;
		for (int i = 0; i < m_value.length && i < other.length; i++) {
			int d = (m_value[i] & 0xff) - (other[i] & 0xff);
			if (d != 0)
				return d < 0 ? -1 : 1;
		}
		// With a common prefix the shorter value sorts first: 01-02 before 01-02-03.
		return (m_value.length < other.length) ? -1 : ((m_value.length == other.length) ? 0 : 1);
	}

	public boolean equals(Object obj) {
		return (obj instanceof NWOctetString) && compareTo(obj) == 0;
	}

	public int hashCode() {
		return java.util.Arrays.hashCode(m_value);
	}

	public Object clone() {
		// newInstance keeps the subclass, so a clone of an NWMacAddress or NWOpaque stays of that
		// class.
		NWOctetString var = newInstance();
		var.m_value = m_value.clone();
		var.setMibNode(m_mibNode);
		return var;
	}

	/** A new empty value of this class, for clone(). */
	protected NWOctetString newInstance() {
		return new NWOctetString();
	}
}
