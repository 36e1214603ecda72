package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.psmsg.ObjectTypes;

/**
 * This is the display to be used for a connection between two DisplayCircuit's.
 * It adds the status display tests and the connection management.
 */
public class GPSConnP2P extends GConnP2P {

    /**
     * Reevaluate the status of this connection from the status of its two
     * interfaces; the larger status value of the two is used.
     *
     * @return the current status value
     */
    public int deriveStatus() {
        // The numerically larger status of the two interfaces becomes the connection's status.
        int derivedStat = Math.max(if1.getCurrentStatusValue(), if2.getCurrentStatusValue());
        setDerivedStatus(derivedStat);

        // Returns the value reported after setDerivedStatus, not derivedStat directly.
        return getCurrentStatusValue();
    }

    public String getDescription() {
        String s = getName();
        return s + ", " + getMediaSpeed() + " Mbs " + ObjectTypes.getMediaTypeDescription(getMediaType());
    }

    /**
     * Produce a printable representation of this diagram object.
     */
    public String toString() {
        String buf = new String("GPSConnP2P: " + name + " ID " + id + " if1 " + if1 + " if2 " + if2);
        return buf;
    }

    public GPSConnP2P() {
    }

    public GPSConnP2P(GPSConnP2P copy) {
        super(copy);
    }

    public GPSConnP2P(GConnP2P copy) {
        super(copy);
    }

    public GPSConnP2P(int i, int m) {
        super(i, m);
    }

    public GPSConnP2P(String n, int i, int m) {
        super(n, i, m);
    }

    /**
     * Create a connection between two interfaces.
     */
    public GPSConnP2P(int i, int m, GConnInterface if1, GConnInterface if2) {
        super(i, m);
        // Assigned after super(i, m), so these override any interfaces the superclass constructor
        // set.
        this.if1 = if1;
        this.if2 = if2;
    }

    /**
     * Copy this connection using the copy constructor.
     */
    public GNetObject copy() {
        return ((GNetObject) new GPSConnP2P(this));
    }
}
