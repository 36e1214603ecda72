package com.calvavex.pdd.sd.datarep;

import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;

/**
 * Installed as a concrete PersistentID implementation in the
 * health object ID. This PersistentID may be used to uniquely identify
 * devices on the network.
 */
public class MACAddress
    extends AbstractPersistentID
    implements PersistentID, DebugConstantsIfc {

    private static final String TYPE = "MAC";
    
    private String m_address;

   
    /**
     * Returns null and logs when the prefix is not MAC, case ignored; the address text is never
     * checked for format.
     */
    public PersistentID parse(String strID) {
        PersistentID pID = null;
        String strVal = getValue(strID, TYPE);
        if( strVal != null ) {
            pID = new MACAddress(strVal);
        } else {
            Debug.log(this, ERROR, "CannotParseToMACAddress", strID);
        }
        return pID;
    }


    /**
     * Stored as given; the parser's prototype uses an empty address.
     */
    public MACAddress(String strAddr) {
        m_address = strAddr;
    }


    public String toStringRep() {
        return toStringRep(TYPE, m_address);
    }


    public String getType() {
        return TYPE;
    }
}
