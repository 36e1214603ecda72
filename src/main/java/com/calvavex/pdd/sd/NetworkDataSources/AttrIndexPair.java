/*
 * Package-private holder that pairs an attribute string with an SNMP OID index.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

class AttrIndexPair
{
	String		m_attr;
	SNMPOID	m_index;
	
	AttrIndexPair( String in_attr, SNMPOID in_index )
	{
		m_attr = in_attr;
		m_index = in_index;
	}
}
