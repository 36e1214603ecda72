package com.calvavex.pdd.sd.datarep;

import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;

import java.util.Hashtable;

/**
 * Given a string, parse it into a corresponding persistent ID. This class
 * acts as the factory-type parser.
 */

public class PersistentIDParser
    implements DebugConstantsIfc {
    
    /**
     * Maps each type name to a prototype whose parse builds new ids of that type.
     */
    private static Hashtable m_hID;
    private static WildCardID m_wildCard = new WildCardID();

    static {
        // install one prototype per id type, keyed by its type name
        PersistentID[] pIDs = {
            new IfIndex(0), new PortIndex(0), new MACAddress(""), new StringID("") };
        m_hID = new Hashtable(1);
        for( int i = 0; i < pIDs.length; i++ ) {
            m_hID.put(pIDs[i].getType(), pIDs[i]);
        }
    }


    public static void main(String[] args) {
        PersistentID id = parseID("IFINDEX(32)");
        if( id != null ) {
            System.out.println("id = '" + id + "'");
        }
    }


    /**
     * strID must not be null. "IFINDEX(32)" yields an IfIndex of 32 and "*" a wildcard. The table
     * lookup is case-sensitive, so "ifindex(32)" gives null. Every failure is logged and returns
     * null.
     */
    public static PersistentID parseID(String strID) {
        PersistentID id = null;

        // the wildcard is not registered in the table and is checked first
        if( strID.equals(m_wildCard.toStringRep()) ) {
            id = new WildCardID();
        } else {
            int nLB = strID.indexOf('(');
            if( nLB >= 0 ) {
                String strType = strID.substring(0, nLB);
                PersistentID idClass = (PersistentID)m_hID.get(strType);
                if( idClass != null ) {
                    id = idClass.parse(strID);
                }
            }
        }
        if( id == null ) {
            Debug.log("PersistentIDParser", ERROR,
                      "CannotParseToPersistentID", strID);
        }

        return id;
    }
}
