/*
 * Pairs a status category number with an active flag. The name is not stored; it is looked up from
 * the number on each call through ObjectStatus.categoryToDescription, which maps 0 to 3 to names
 * and any other number to "Unknown".
 */
package com.calvavex.pdd.bt.client.psmsg;

import java.io.Serializable;

/**
 * This class holds the status category and the IsActive state
 * @see com.calvavex.pdd.bt.client.psmsg.ObjectStatus
 * @see com.calvavex.pdd.bt.client.psmsg.ObjectTypes
 */

public class MapStatusCategory implements Serializable {
    protected int categoryId = 0;
    /**
     * Stays null after the no-argument constructor until setIsActive runs; in that state
     * getIsActive throws NullPointerException, and toString prints "null".
     */
    protected Boolean isActive = null;

    public MapStatusCategory() {}

    public MapStatusCategory(int id, boolean active) {
        categoryId = id;
        isActive = new Boolean(active);
    }

    public String toString() {
        return "\nMap Status Category Name: " + getName()
                + "\nIs active: " + isActive + "\n";
    }

    public int getId() {
        return categoryId;
    }

    public void setIsActive(boolean _isActive) {
        isActive = new Boolean(_isActive);
    }

    public boolean getIsActive() {
        return isActive.booleanValue();
    }

    public String getName() {
        return ObjectStatus.categoryToDescription(categoryId);
    }


    // required to support Serializable
    public static final long serialVersionUID = 902089643113116294L;

}
