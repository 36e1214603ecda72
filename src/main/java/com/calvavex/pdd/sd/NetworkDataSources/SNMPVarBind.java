/*
 * Pairs an OID with an optional MIB value; PDUs hold these as variable bindings, built from a bare
 * OID for requests or from network-access value info for responses.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWMibVar;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.datarep.DRComparable;

/**
 * An OID and a variable
 *
 */
public class SNMPVarBind implements Cloneable{
    private NWObjectID m_oid = null;
    private NWMibVar m_val = null;


	public NWObjectID getOID() {
		return m_oid;
	}


	public void setOID(NWObjectID oid) {
		m_oid = oid;
	}



	public NWMibVar getValue() {
		return m_val;
	}


	public void setValue(NWMibVar val) {
		m_val = val;
	}


    public SNMPVarBind(NWObjectID oid, NWMibVar val){
    	m_oid = oid;
    	m_val = val;
    }



	/**
	 Constructs SNMPVarBind from a NWValueInfo object
	*/
	SNMPVarBind(NWValueInfo norInfo) {
		// The OID is cloned before the raw index is appended, so the append works on the clone
		// rather than on the object the MIB node returned.
		m_oid = (NWObjectID)norInfo.getMibNode().getOID().clone();
		m_oid.append(norInfo.getRawIndex());
		m_val = norInfo.getRawValue();
	}


	public SNMPVarBind(NWObjectID oid) {
		m_oid = oid;
    	m_val = null;
	}

	/**
	 * Two bindings are equal only when both the OID and the value compare as zero; the value is
	 * compared through DRComparable.
	 */
	public boolean equals(Object vb) {
		return (m_oid.compareTo(((SNMPVarBind)vb).m_oid)==0 &&
				((DRComparable)m_val).compareTo(((SNMPVarBind)vb).m_val) == 0);
	}


    public Object clone() {
        // Copies the OID and, when present, the value; a null value stays null in the copy.
        return new SNMPVarBind((NWObjectID)m_oid.clone(), m_val == null ? null : (NWMibVar)m_val.clone());
    }
}
