package com.calvavex.pdd.sd.datarep;

import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;

/**
 * Installed as a concrete PersistentID implementation in the
 * health object ID. This PersistentID may be used to uniquely identify
 * devices on the network.
 */
public class StringID
    extends AbstractPersistentID
    implements PersistentID, DebugConstantsIfc {

    private static final String TYPE = "STRING";
    
    private String m_string;


    /**
     * The value ends at the first ')', so "STRING(a)b)" gives "a"; a wrong type prefix returns
     * null after logging.
     */
    public PersistentID parse(String strID) {
        PersistentID pID = null;
        String strVal = getValue(strID, TYPE);
        if( strVal != null ) {
            pID = new StringID(strVal);
        } else {
            Debug.log(this, ERROR, "CannotParseToStringID", strID);
        }
        return pID;
    }


    public StringID(String strString) {
        m_string = strString;
    }


    public String toStringRep() {
        return toStringRep(TYPE, m_string);
    }


    public String getType() {
        return TYPE;
    }
}
