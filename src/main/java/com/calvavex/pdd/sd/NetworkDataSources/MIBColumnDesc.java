package com.calvavex.pdd.sd.NetworkDataSources;

/**
 * A <code>MIBColumnDesc</code> describes columns for intantiation as
 * <code>MIBDataValue</code>s.
 * 
 *
 * @see MIBDataValue
 */
public class MIBColumnDesc extends ColumnDesc {
	/**
	 * Element 0 is the primary OID. The order follows the source names given to the constructor.
	 */
	protected SNMPOID [] m_mibColumns = null;
	
	/**
	 * Return the primary OID element that this column should be
	 * responsible for.
	 * 
	 * @see #getOIDs
	 * @return The OID 
	 */
	public SNMPOID getOID() {
		// Throws if the descriptor was built from an empty source array.
		return m_mibColumns[0];
	}
	
	/**
	 * Return the OID elements that this column should be
	 * responsible for.
	 * 
	 * @see #getOID
	 */
	public SNMPOID [] getOIDs() {
		return m_mibColumns;
	}

	/**
	 * Constructs a column descriptor of one OID.
	 *
	 * @param srcColumn The MIB column that this <code>MIBColumnDesc</code>
	 * is for.
	 */
	public MIBColumnDesc(String srcColumn) {
		super(srcColumn);
		m_mibColumns = new SNMPOID [1];
		m_mibColumns[0] = new SNMPOID(srcColumn);
	}

	/**
	 * Constructs a column descriptor of several OIDs.
	 *
	 * @param derivedName Column name of generated value.
	 * @param srcColumns The MIB columns that this <code>MIBColumnDesc</code>
	 * is derived from.
	 */
	public MIBColumnDesc(String derivedName, String [] srcColumns) {
		super(derivedName);
		m_mibColumns = new SNMPOID [srcColumns.length];
		for (int i=0; i < m_mibColumns.length; i++) {
			// Each OID is built from a column name and does not yet carry a row index.
			// MIBDataSource.getOIDsForClient appends the index to a clone.
			m_mibColumns[i] = new SNMPOID(srcColumns[i]);
		}
	}
}
