package com.calvavex.pdd.bt.network;

import Snmp.SnmpOID;

import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRDotDecString;

import java.io.Serializable;
import java.util.Vector;

/**
 * Class for OBJECT IDENTIFIER MIB values, also used for OIDs and table indexes.
 * The dotted-number logic is the one of DRDotDecString.
 */
public class NWObjectID extends NWMibVar implements DRComparable, Serializable {
	/** Value of this variable. */
	protected DRDotDecString m_oid = new DRDotDecString(new long[0]);

	public NWObjectID() {
	}

	public NWObjectID(long[] value) {
		setValue(value);
	}

	public NWObjectID(long[] value, int len) {
		m_oid = new DRDotDecString(value, len);
	}

	public NWObjectID(String dotted) {
		setValue(dotted);
	}

	public NWObjectID(DRDotDecString value) {
		setValue(value.getLongArray());
	}

	/**
	 * Set the value from dotted decimal text ("1.3.6.1"); false if the text is not numeric.
	 */
	public boolean setValue(String value) {
		DRDotDecString oid = new DRDotDecString();
		if (value == null || !oid.setValue(value))
			return false;
		m_oid = oid;
		return true;
	}

	public boolean setValue(long[] value) {
		m_oid = new DRDotDecString(value);
		return true;
	}

	public long[] getValue() {
		return getLongArray();
	}

	public long[] getLongArray() {
		return m_oid.getLongArray();
	}

	public boolean startsWith(NWObjectID other) {
		return m_oid.startsWith(other.m_oid);
	}

	public void append(NWObjectID other) {
		m_oid.append(other.m_oid);
	}

	public void append(long subID) {
		m_oid.append(subID);
	}

	public int compareTo(Object obj) {
		return m_oid.compareTo(((NWObjectID) obj).m_oid);
	}

	public boolean equals(Object obj) {
		return (obj instanceof NWObjectID) && compareTo(obj) == 0;
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return m_oid.getLongArray().length == 0 ? "" : m_oid.toString();
	}

	/**
	 * Returns the name of the MIB node with exactly this OID in the first of the
	 * given MIB trees that has it, or null.
	 */
	public String getMibNodeName(Vector mibTrees) {
		for (int i = 0; mibTrees != null && i < mibTrees.size(); i++) {
			NWMibTree tree = (NWMibTree) mibTrees.elementAt(i);
			NWMibNode node = (tree != null && getLongArray().length > 0) ? tree.getNode(getLongArray()) : null;
			if (node != null)
				return node.toString();
		}
		return null;
	}

	public void convertData(Object data) {
		setValue(((SnmpOID) data).toLongArray());
	}

	public Object getRawValue() {
		return new SnmpOID(getLongArray());
	}

	public Object clone() {
		NWObjectID var = new NWObjectID(getLongArray());
		var.setMibNode(m_mibNode);
		return var;
	}
}
