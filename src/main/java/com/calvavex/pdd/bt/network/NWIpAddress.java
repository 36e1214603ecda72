/*
 * Keeps an IPv4 address as four longs, one per octet. It is parsed from dotted text through
 * NWObjectID, converted to and from the SNMP four-byte address, and ordered by comparing octets
 * from left to right.
 */
package com.calvavex.pdd.bt.network;

import Snmp.SnmpIpAddress;

import com.calvavex.pdd.util.datarep.DRComparable;

import java.io.Serializable;

/**
 * Class for IpAddress MIB values (dotted quad text form).
 */
public class NWIpAddress extends NWMibVar implements DRComparable, Serializable {
	protected long[] m_value = new long[4];

	public boolean setValue(String value) {
		NWObjectID dotted = new NWObjectID();
		if (!dotted.setValue(value) || dotted.getLongArray().length != 4)
			return false;
		long[] v = dotted.getLongArray();
		for (int i = 0; i < 4; i++)
			if (v[i] > 255)
				return false;
		m_value = v;
		return true;
	}

	public String toString() {
		return m_value[0] + "." + m_value[1] + "." + m_value[2] + "." + m_value[3];
	}

	public void convertData(Object data) {
		byte[] b = ((SnmpIpAddress) data).toBytes();
		long[] v = new long[4];
		for (int i = 0; i < 4; i++)
			v[i] = b[i] & 0xff;
		m_value = v;
	}

	public Object getRawValue() {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
			b[i] = (byte) m_value[i];
		return new SnmpIpAddress(b);
	}

	public int compareTo(Object obj) {
		long[] o = ((NWIpAddress) obj).m_value;
		for (int i = 0; i < 4; i++)
			if (m_value[i] != o[i])
				return m_value[i] < o[i] ? -1 : 1;
		return 0;
	}

	public boolean equals(Object obj) {
		return (obj instanceof NWIpAddress) && compareTo(obj) == 0;
	}

	public int hashCode() {
		// Equal addresses print the same text, so hashing the text agrees with equals.
		return toString().hashCode();
	}

	public Object clone() {
		NWIpAddress var = new NWIpAddress();
		var.m_value = m_value.clone();
		var.setMibNode(m_mibNode);
		return var;
	}
}
