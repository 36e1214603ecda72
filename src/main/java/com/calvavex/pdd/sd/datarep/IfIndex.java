/*
 * Holds an integer interface index as a persistent id written IFINDEX(n); parse reads that text
 * back, PersistentIDParser keeps an IfIndex(0) as the prototype for this type, and HealthObjectID
 * copies port ids of this class through the copy constructor.
 */
package com.calvavex.pdd.sd.datarep;

import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;

/**
 * Implements an IfIndex persistent ID.
 */
public class IfIndex
    extends AbstractPersistentID
    implements PersistentID, DebugConstantsIfc {

    private static final String TYPE = "IFINDEX";

    private int m_ifIndex;


    public PersistentID parse(String strID) {
        IfIndex pID = null;
        // A wrong prefix or a missing ')' gives null, which parseInt rejects just like
        // "IFINDEX(x)": the error is logged and null is returned.
        String strVal = getValue(strID, TYPE);
        try {
            int nIndex = Integer.parseInt(strVal);
            pID = new IfIndex(nIndex);
        } catch(NumberFormatException nfe) {
            Debug.log(this, ERROR, "CannotParseToInt", strVal, nfe);
        }
        return pID;
    }


    public IfIndex(int nIndex) {
        m_ifIndex = nIndex;
    }


    public IfIndex(IfIndex other) {
        this(other.m_ifIndex);
    }


    public String toStringRep() {
        return toStringRep(TYPE, ""+m_ifIndex);
    }


    public String getType() {
        return TYPE;
    }

}
