package com.calvavex.pdd.bt.models.util.dimaenumeration;

// Buckets the net access port speed (bits per second) into Mbps steps.
public class DEPortSpeed {

    public static final int MBPS_10       = 10000000;
    public static final int MBPS_100      = 100000000;
    public static final int MBPS_155      = 155000000;
    public static final int MBPS_622      = 622000000;
    public  static final int GBPS_1        = 1000000000;

    /**
     * Bounds are inclusive: 10000000 gives 10 and 16000000 gives 100. Zero or negative speeds give
     * 10, and anything over 622000000 gives 1000.
     */
    public int getDRPortSpeed(int ifSpeed) {
        int drPortSpeed = -1;

        // Round the speed up to the nearest bucket.
        if (ifSpeed <= MBPS_10) {
            drPortSpeed = 10;
        } else if (ifSpeed <= MBPS_100) {
            drPortSpeed = 100;
        } else if (ifSpeed <= MBPS_155) {
            drPortSpeed = 155;
        } else if (ifSpeed <= MBPS_622) {
            drPortSpeed = 622;
        } else {
            drPortSpeed = 1000;
        }

        return drPortSpeed;
    }

}
