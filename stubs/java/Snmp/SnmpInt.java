// Stand-in for the SNMP library's INTEGER value (package Snmp), over SNMP4J's Integer32.
package Snmp;

import org.snmp4j.smi.Integer32;

public class SnmpInt extends SnmpVar {
	public SnmpInt(int value) {
		super(new Integer32(value));
	}

	public int intValue() {
		return ((Integer32) m_var).getValue();
	}
}
