package com.calvavex.pdd.sd.health.server.monitors;

/**
 * MonitorPropertiesIfc: property names for monitors
 */
public interface MonitorPropertiesIfc {

    /**
     * Update period
     */
    public final static String UPDATE_RATE = "UPDATE_RATE";

    /**
     * Threshold
     */
    public final static String THRESHOLD = "THRESHOLD";

    /**
     * Warning threshold in %
     */
    public static final String WARNING_THRESHOLD = "WARNING_THRESHOLD";

    /**
     * Unit
     */
    public static final String UNIT = "UNIT";

}
