package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWInteger;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents an integer snmp object
 */
public class MIBInteger extends MIBDataValue
{
	// internal values
	private long m_value;

	/**
	 * @return Value relevant to this instance
	 */
	public long getValue() {
		// The value is 0 until the first update, and it keeps the last value it was given.
		return m_value;
	}

	/**
	 * Stringised version of the instance
	 */
	public String toString() {
	  	return "Value = " + m_value;
	}

	/**
	 * Constructor
	 * 
	 * @param aColumnDesc  column to which this instance belongs
	 */
	public MIBInteger(ColumnDesc aColumnDesc)
	{
		super(aColumnDesc);
		m_value = 0;
	}

	/**
	 * Update the data value based on the contents 
	 * of the SNMPVarBind
	 * 
	 * @param anSNMPVarBind   SNMPVarBind to use for update
	 */
	public void update(SNMPVarBind anSNMPVarBind, long theTimeOfUpdate)
	{
		// The bind's value must be an NWInteger, or the cast throws ClassCastException. Its int is
		// widened to long.
		m_value = ((NWInteger)anSNMPVarBind.getValue()).getInt();
	}

	/**
	 * Update the data value based on the contents 
	 * of the SNMPVarBinds in the given vector
	 * 
	 * @param vectorOfSNMPVarBinds  Vector to use for update
	 */
	public void update(Vector vectorOfSNMPVarBinds, long theTimeOfUpdate)
	{
		SNMPOID columnOID = ((MIBColumnDesc)m_descriptor).getOID();
		SNMPVarBind aVarBind;

		Enumeration elements = vectorOfSNMPVarBinds.elements();
		while (elements.hasMoreElements())
		{
			aVarBind = (SNMPVarBind)elements.nextElement();
			// The first bind whose OID starts with this column's OID wins and later ones are
			// ignored. If none match, the previous value is kept.
			if (aVarBind.getOID().startsWith(columnOID))
			{
				m_value = ((NWInteger)aVarBind.getValue()).getInt();
				break;
			}
		}
	}
}
