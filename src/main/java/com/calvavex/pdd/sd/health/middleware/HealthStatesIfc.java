/*
 * Health state codes: GOOD, WARN, POOR and UNAVAILABLE run from 0 to 3, and NOT_MONITORING is -1.
 */
package com.calvavex.pdd.sd.health.middleware;

public interface HealthStatesIfc
{

   public static final int NOT_MONITORING = -1;

   public static final int GOOD        = 0;
   public static final int WARN        = 1;
   public static final int POOR        = 2;
   public static final int UNAVAILABLE = 3;

}
