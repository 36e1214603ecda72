package com.calvavex.pdd.bt.client.psmsg;

import java.io.Serializable;

/**
 * This class will hold the status for a single component in a map.
 * @see com.calvavex.pdd.bt.client.psmsg.MapStatus
 * @see com.calvavex.pdd.bt.client.psmsg.ObjectStatus
 */

// Needed so we can Serialize this class
public class MapComponentStatus implements Serializable {
    /**
     * The no-argument constructor leaves componentId at 0 and the status null. toString then
     * prints "null" for the status.
     */
    public int componentId;
    public ObjectStatus componentStatus;

    public String toString() {
        String s;
        s = "\nComponentId: " + componentId + "   Status: " + componentStatus + "\n";
        return s;
    }

    public MapComponentStatus() {}

    public MapComponentStatus(int componentId, ObjectStatus componentStatus) {
        this.componentId = componentId;
        this.componentStatus = componentStatus;
    }


    // required to support Serializable
    public static final long serialVersionUID = 8389888813413272004L;

}
