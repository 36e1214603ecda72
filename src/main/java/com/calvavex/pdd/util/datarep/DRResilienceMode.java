package com.calvavex.pdd.util.datarep;

/**
 * Constants for the resilience mode of the port and its state.
 * These values consider the case of a main port with a redundant stand-by port.
 */
public abstract interface DRResilienceMode {

   /**
     * Port is strictly in a non-resilience mode.
     */
   public static final int NOT_ENABLED = 0;

   /**
    * MAIN PORT IS INVALID.
    */
   public static final int MAIN_PORT_INVALID = 1;

   /**
    * MAIN PORT HAS FAILED.
    */
   public static final int MAIN_PORT_FAILED = 2;

   /**
    * MAIN PORT IS OK.
    */
   public static final int MAIN_PORT_OK = 3;

   /**
    * MAIN PORT IS ACTIVE.
    */
   public static final int MAIN_PORT_ACTIVE = 4;

   /**
    * STANDBY PORT IS INVALID.
    */
   public static final int STANDBY_PORT_INVALID = 101;

   /**
    * STANDBY PORT HAS FAILED.
    */
   public static final int STANDBY_PORT_FAILED = 102;

   /**
    * STANDBY PORT IS OK.
    */
   public static final int STANDBY_PORT_OK = 103;

   /**
    * STANDBY PORT IS ACTIVE.
    */
   public static final int STANDBY_PORT_ACTIVE = 104;

}
