package com.calvavex.pdd.util.datarep;

/**
 * Constants for the speed of the node's port. These values list several
 * common speeds, in Mbits/sec.
 */
public abstract interface DRPortSpeed {
   
   /**
     * 10 Mbits/sec bandwidth.
     */
   public static final int MBPS_10 = 10;

   /**
     * 100 Mbits/sec bandwidth.
     */
   public static final int MBPS_100 = 100;

   /**
     * 155 Mbits/sec bandwidth
     */
   public static final int MBPS_155 = 155;

   /**
     * 622 Mbits/sec bandwidth
     */
   public static final int MBPS_622 = 622;

   /**
     * 1 Gbits/sec bandwidth.
     */
   public static final int GBPS_1 = 1000;
}
