// Stand-in for the SNMP library's OCTET STRING / Opaque value (package Snmp), over SNMP4J.
package Snmp;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;

public class SnmpString extends SnmpVar {
	public SnmpString(byte[] value) {
		super(new OctetString(value));
	}

	public SnmpString(byte[] value, boolean opaque) {
		super(opaque ? new Opaque(value) : new OctetString(value));
	}

	SnmpString(OctetString var) {
		super(var);
	}

	public byte[] toBytes() {
		return ((OctetString) m_var).getValue();
	}
}
