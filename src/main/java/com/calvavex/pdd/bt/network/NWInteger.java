/*
 * Holds a signed int MIB value and converts it to and from text and the SNMP integer object. Text
 * goes through the MIB node's enumeration when there is one, while equality, hashing and ordering
 * use only the number.
 */
package com.calvavex.pdd.bt.network;

import Snmp.SnmpInt;

import com.calvavex.pdd.util.datarep.DRComparable;

import java.io.Serializable;

/**
 * Class for INTEGER MIB values. The text form is the enumeration label when the
 * MIB node's syntax has one.
 */
public class NWInteger extends NWMibVar implements DRComparable, Serializable {
	protected int m_value;

	public int getInt() {
		return m_value;
	}

	public void setInt(int value) {
		m_value = value;
	}

	/**
	 * Null when no MIB node or leaf type is set, so text falls back to plain numbers.
	 */
	private NWEnumList getEnums() {
		if (m_mibNode != null && m_mibNode.getLeafType() != null)
			return m_mibNode.getLeafType().getEnumList();
		return null;
	}

	/** Accepts a number or, for an enumerated syntax, a label. */
	public boolean setValue(String value) {
		if (value == null)
			return false;
		NWEnumList enums = getEnums();
		// Labels are tried first: with "up" mapped to 1, "up" gives 1. A text that is no label,
		// like " 2 ", is trimmed and parsed as a number, and m_value is left unchanged on failure.
		Integer num = (enums != null) ? enums.getValue(value) : null;
		if (num == null) {
			try {
				num = Integer.valueOf(value.trim());
			} catch (NumberFormatException e) {
				return false;
			}
		}
		m_value = num.intValue();
		return true;
	}

	public String toString() {
		NWEnumList enums = getEnums();
		// A number with no label, such as 7 in an enumeration of 1 and 2, prints as "7".
		String label = (enums != null) ? enums.getLabel(m_value) : null;
		return (label != null) ? label : Integer.toString(m_value);
	}

	public void convertData(Object data) {
		m_value = ((SnmpInt) data).intValue();
	}

	public Object getRawValue() {
		return new SnmpInt(m_value);
	}

	public int compareTo(Object obj) {
		int other = ((NWInteger) obj).m_value;
		return (m_value < other) ? -1 : ((m_value == other) ? 0 : 1);
	}

	public boolean equals(Object obj) {
		return (obj instanceof NWInteger) && ((NWInteger) obj).m_value == m_value;
	}

	public int hashCode() {
		return m_value;
	}

	public Object clone() {
		NWInteger var = new NWInteger();
		var.m_value = m_value;
		var.setMibNode(m_mibNode);
		return var;
	}
}
