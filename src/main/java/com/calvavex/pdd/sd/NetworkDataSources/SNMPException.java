package com.calvavex.pdd.sd.NetworkDataSources;

/**
 * The SNMPException supplies the SNMP error codes.
 * These are the following SNMP errors:
 * <ul>
 * <li> SNMPPDU.SNMP_ERR_BADVALUE
 * <li> SNMPPDU.SNMP_ERR_NOSUCHNAME
 * <li> SNMPPDU.SNMP_ERR_READONLY
 * <li> SNMPPDU.SNMP_ERR_TOOBIG
 * <li> SNMPPDU.SNMP_ERR_GENERR
 * </ul>
 * 
 */
public class SNMPException extends Exception {
	/**
	 * One of the SNMPPDU error constants listed above, set once in the constructor.
	 */
	private int m_snmpError;

	public SNMPException(int snmpError) {
		m_snmpError = snmpError;
	}
}
