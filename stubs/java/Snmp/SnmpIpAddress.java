// Stand-in for the SNMP library's IpAddress value (package Snmp), over SNMP4J's IpAddress.
package Snmp;

import org.snmp4j.smi.IpAddress;

public class SnmpIpAddress extends SnmpVar {
	public SnmpIpAddress(byte[] addr) {
		super(new IpAddress(addr));
	}

	public byte[] toBytes() {
		return ((IpAddress) m_var).getInetAddress().getAddress();
	}
}
