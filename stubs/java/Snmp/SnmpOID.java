// Stand-in for the SNMP library's OBJECT IDENTIFIER value (package Snmp), over SNMP4J's OID.
package Snmp;

import org.snmp4j.smi.OID;

public class SnmpOID extends SnmpVar {
	public SnmpOID(long[] arcs) {
		super(toOID(arcs));
	}

	SnmpOID(int[] arcs) {
		super(new OID(arcs));
	}

	public long[] toLongArray() {
		int[] v = ((OID) m_var).getValue();
		long[] arcs = new long[v.length];
		for (int i = 0; i < v.length; i++)
			arcs[i] = v[i] & 0xffffffffL;
		return arcs;
	}

	private static OID toOID(long[] arcs) {
		int[] v = new int[arcs.length];
		for (int i = 0; i < arcs.length; i++)
			v[i] = (int) arcs[i];
		return new OID(v);
	}
}
