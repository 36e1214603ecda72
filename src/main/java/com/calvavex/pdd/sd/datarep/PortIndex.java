/*
 * Holds an integer port index as a persistent id written PORTINDEX(n); parse turns that text back
 * into a PortIndex, and PersistentIDParser registers a PortIndex(0) prototype under its type name.
 */
package com.calvavex.pdd.sd.datarep;

import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;

/**
 * Implements an PortIndex persistent ID.
 */
public class PortIndex
    extends AbstractPersistentID
    implements PersistentID, DebugConstantsIfc {

    private static final String TYPE = "PORTINDEX";

    private int m_index;


    public PersistentID parse(String strID) {
        PortIndex pID = null;
        // getValue yields null for another prefix or no ')'; parseInt then throws
        // NumberFormatException, so "PORTINDEX(2a)" and "FOO(3)" both log and return null.
        String strVal = getValue(strID, TYPE);
        try {
            int nIndex = Integer.parseInt(strVal);
            pID = new PortIndex(nIndex);
        } catch(NumberFormatException nfe) {
            Debug.log(this, ERROR, "CannotParseToInt", strVal, nfe);
        }
        return pID;
    }


    public PortIndex(int nIndex) {
        m_index = nIndex;
    }


    public PortIndex(PortIndex other) {
        this(other.m_index);
    }


    public String toStringRep() {
        return toStringRep(TYPE, ""+m_index);
    }


    public String getType() {
        return TYPE;
    }

}
