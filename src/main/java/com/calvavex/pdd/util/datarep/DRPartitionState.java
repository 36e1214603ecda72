package com.calvavex.pdd.util.datarep;

/**
 * Constants for the state of the partition in Node's port item. When the node
 * is in the "unpartitioned" state, it's port is active. When the node is in the
 * "partitioned" state, it's port is inactive.
 */
public abstract interface DRPartitionState {

   /**
     * NODE'S PORT IS UNPARTITIONED.
     */ 
   public static final int UNPARTITIONED = 0;

   /**
     * NODE'S PORT IS PARTITIONED.
     */ 
   public static final int PARTITIONED = 1;

}
