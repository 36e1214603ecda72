/*
 * Names the keys under which a monitored-object event source publishes its values and which the
 * filter uses to list and set criteria.
 */
package com.calvavex.pdd.sd.events.middleware;

 public interface EventFieldsIfc {

   public static final String ITEM_NAME = "networkObject";
   
   public static final String ITEM_TYPE = "networkObjectType";
    
   public static final String IMPORTANCE = "importance";
    

   public static final String EVENT_NAME = "monitor";

   
   public static final String EXPLAIN_PARAMS = "explainParams";
   
   
};
