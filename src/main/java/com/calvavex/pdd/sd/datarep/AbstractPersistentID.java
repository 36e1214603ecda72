package com.calvavex.pdd.sd.datarep;

/**
 * Serves as a base class for all possible concrete typed persistent ids.
 * Persistent id's are uniquely identifiable information objects that
 * have a type and value. Each PersistentID must know how to parse a
 * string representation of itself back into a PersistentID object.
 */

public abstract class AbstractPersistentID implements PersistentID {


    /**
     * Matches if the other id has type 'WILDCARD', else the regular matching rules
     * hold; i.e., the type and string rep of this must match other.
     * This way, all types can match a WILDCARD.
     * @param other the PersistentID to try to match
     */
    public boolean matches(PersistentID other) {
        boolean bMatches = (other != null);
        if( bMatches ) {
            // Any id matches a wildcard given as other; WildCardID.matches covers a wildcard on
            // this side.
            if( !other.getType().equals(WildCardID.TYPE) ) {
                bMatches &= getType().equals(other.getType());
                bMatches &= toStringRep().equals(other.toStringRep());
            }
        }
        return bMatches;
    }


    /**
     * Called on a prototype instance; returns a new id built from strID, or null when strID cannot
     * be parsed as this type.
     */
    public abstract PersistentID parse(String strID);


    /**
     * Returns the text between the first '(' and the first ')' when the prefix equals strType
     * ignoring case, else null; e.g. "IFINDEX(32)" gives "32". strID must hold '(', or substring
     * throws; without a later ')' null is returned.
     */
    public String getValue(String strID, String strType) {
        String strVal = null;
        int nOpenBrackets = strID.indexOf('(');
        String strCandidateType = strID.substring(0, nOpenBrackets);
        if( strCandidateType.equalsIgnoreCase(strType) ) {
            int nClosedBrackets = strID.indexOf(')');
            if( nClosedBrackets > nOpenBrackets ) {
                strVal = strID.substring(nOpenBrackets+1, nClosedBrackets);
            }
        }
        return strVal;
    }


    public String toString() {
        return "PersistentID: '" + toStringRep() + "'";
    }


    public abstract String toStringRep();


    /**
     * Builds the "TYPE(value)" form that getValue reads back.
     */
    public String toStringRep(String type, String value) {
        return type + "(" + value + ")";
    }


    public abstract String getType();

}
