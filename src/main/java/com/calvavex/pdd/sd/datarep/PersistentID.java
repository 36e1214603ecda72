package com.calvavex.pdd.sd.datarep;

import java.io.Serializable;

/**
 * Interface a class must implement to be a persistent ID.
 * Persistent id's are uniquely identifiable information objects that
 * have a type and value. Each PersistentID must know how to parse a
 * string representation of itself back into a PersistentID object.
 */

public interface PersistentID
    extends Serializable {

    /**
     * Method that determines if a PersistentID 'matches' this id according to
     * its own rules (usually implying that this PersistentID implements the
     * equals method, but not necessarily so).
     * @param other the PersistentID to try to match
     */
    boolean matches(PersistentID other);


    /**
     * Called on a registered prototype; returns a new id, or null.
     */
    PersistentID parse(String strID);


    /**
     * Text form parse reads back; "TYPE(value)" except the wildcard.
     */
    String toStringRep();


    /**
     * Key under which PersistentIDParser registers the prototype.
     */
    String getType();

}
