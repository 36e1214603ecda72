/*
 * Stands for any id: its text form is the single '*', its matches accepts every non-null id, and
 * AbstractPersistentID.matches lets any id match an argument of this type.
 */
package com.calvavex.pdd.sd.datarep;

import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;

/**
 * Implements an WildCardID persistent ID.
 */
public class WildCardID
    extends AbstractPersistentID
    implements PersistentID, DebugConstantsIfc {

    public static final String TYPE = "WILDCARD";

    public static final char SYMBOL = '*'; 


    /**
     * Matches any non-null PersistentID.
     * @param other the PersistentID to try to match
     */
    public boolean matches(PersistentID other) {
        boolean bMatches = (other != null);
        return bMatches;
    }


    public PersistentID parse(String strID) {
        WildCardID pID = null;

        // Only the exact string "*" parses; "WILDCARD(*)" or " *" is logged and gives null, and
        // PersistentIDParser checks "*" itself because this type has no table entry.
        if( strID.equals(""+SYMBOL) ) {
            pID = new WildCardID();
        } else {
            Debug.log(this, ERROR, "CannotParseToWildCardID", strID);
        }
        return pID;
    }


    public WildCardID() {
    }


    public String toStringRep() {
        return ""+SYMBOL;
    }


    public String getType() {
        return TYPE;
    }

}
