package com.calvavex.pdd.sd.NetworkDataSources;

import java.util.Vector;

/**
 * Abstract base class for <code>NetworkDataValue</code>s that are
 * filled by MIB elements.
 * 
 */
public abstract class MIBDataValue extends NetworkDataValue {
	/**
	 * Returns the OID of the column that this is a value for.
	 * 
	 * @return The MIB column OID.
	 */
	public SNMPOID getOID() {
		// The descriptor must be a MIBColumnDesc, otherwise this cast throws.
		return ((MIBColumnDesc)m_descriptor).getOID();
	}

	/**
	 * Constructor required from factory.
	 *
	 */
	public MIBDataValue(ColumnDesc cd) {
		super(cd);
	}

	/**
	 * Updates the information in this value during
	 * a response processing step.
	 * 
	 * @param newVBs The var binds recieved in a response for this
	 * row.
	 * @param sysUpTime Sys Up Time at the recieve of the response packet.
	 */
	abstract public void update(Vector newVBs, long sysUpTime);

	/**
	 * Updates the information in this value during
	 * a response processing step.
	 * 
	 * @param newVB The single var bind recieved in a response for a particular
	 * column in a row.
	 * @param sysUpTime Sys Up Time at the recieve of the response packet.
	 */
	abstract public void update(SNMPVarBind newVB, long sysUpTime);
}
