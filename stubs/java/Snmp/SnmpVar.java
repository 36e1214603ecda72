// Stand-in for the SNMP library's value class (package Snmp): holds an SNMP4J value and its
// ASN.1 type tag; the transport is done by SNMP4J.
package Snmp;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

public class SnmpVar {
	/** ASN.1 tag of the value (2 INTEGER, 4 OCTET STRING, 6 OID, 64..68 application types). */
	public byte Type;

	protected Variable m_var;

	protected SnmpVar(Variable var) {
		m_var = var;
		Type = (byte) var.getSyntax();
	}

	/** The SNMP4J value to put on the wire. */
	public Variable getVariable() {
		return m_var;
	}

	public String toString() {
		return m_var.toString();
	}

	/** Wraps an SNMP4J value received from an agent; null for exceptions and unknown types. */
	public static SnmpVar fromVariable(Variable var) {
		if (var == null || var.isException())
			return null;
		if (var instanceof Integer32)
			return new SnmpInt(((Integer32) var).getValue());
		if (var instanceof UnsignedInteger32)
			return new SnmpUnsignedInt((UnsignedInteger32) var);
		if (var instanceof OctetString)
			return new SnmpString((OctetString) var);
		if (var instanceof OID)
			return new SnmpOID(((OID) var).getValue());
		if (var instanceof IpAddress)
			return new SnmpIpAddress(((IpAddress) var).getInetAddress().getAddress());
		return null;
	}
}
