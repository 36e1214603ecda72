package com.calvavex.pdd.sd.health.middleware;

import com.calvavex.pdd.sd.health.server.objects.HealthObjectConstsIfc;

/**
 * Constants for use with client health objects.
 */
public interface ClientHealthObjectConstsIfc extends HealthObjectConstsIfc
{
    /**
     * Suggested maximum for stressMeterD.
     */
    public static final int STRESS_MAX = 125;

    /**
     * Suggested warning level for stressMeterD.
     */
    public static final int STRESS_WARN_MO = 75;

    /**
     * Monitoring type OFF.
     */
    public static final int OFF  = 0;

    /**
     *  Monitoring type AUTO.
     */
    public static final int AUTO = 2;
}
