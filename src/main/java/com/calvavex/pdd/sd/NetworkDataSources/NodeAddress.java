/*
 * Holds one SNMP column value as text, read from an NWOctetString binding either directly or by
 * searching a list of bindings for the column's OID.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWOctetString;

import java.util.Enumeration;
import java.util.Vector;

public class NodeAddress extends MIBDataValue
{
	private String	m_value;

	public String toString () { return m_value; }

	public NodeAddress (ColumnDesc descriptor)
	{
		super (descriptor);
	}/*endConstructor*/
	
	
	public void update (SNMPVarBind bind, long instance)
	{
		m_value = ((NWOctetString) bind.getValue ()).toString ();
	}/*endMethod*/
	
	public void update (Vector binds, long instance)
	{
		SNMPOID columnOID = ((MIBColumnDesc) m_descriptor).getOID ();
		
		for (Enumeration e = binds.elements (); e.hasMoreElements (); /* no increment */)
		{
			SNMPVarBind bind = (SNMPVarBind) e.nextElement ();
			
			// Takes the first binding whose OID starts with the column OID and stops; if none
			// matches, m_value keeps its previous value, null before any update.
			if (bind.getOID ().startsWith (columnOID))
			{
				m_value = ((NWOctetString) bind.getValue ()).toString ();
				break;
			}/*endIf*/
		}/*endFor*/
	}/*endMethod*/
	
}/*endClass*/
