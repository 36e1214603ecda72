package com.calvavex.pdd.bt.models.util.accdec.swtch;

/**
 * Enumerations used by <code>SwitchAccelDecoder</code>
 */
public interface SADEnums
{
   // connector type values
   // The connector types indicating interface type uses  adapter style values 
   // (i.e. simple ascending numbers).

   final static int CONNECTOR_TYPE_UNKNOWN      = 1;
   /**
    * Values 1..11 are valid; portConnectorType maps anything outside this range to
    * CONNECTOR_TYPE_UNKNOWN.
    */
   final static int CONNECTOR_TYPE_RJ45         = 2;
   final static int CONNECTOR_TYPE_RJ45S        = 3;
   final static int CONNECTOR_TYPE_DB9          = 4;
   final static int CONNECTOR_TYPE_BNC          = 5;
   final static int CONNECTOR_TYPE_FEMALE_DTYPE = 6;
   final static int CONNECTOR_TYPE_MALE_DTYPE   = 7;
   final static int CONNECTOR_TYPE_FIBRE_SC     = 8;
   final static int CONNECTOR_TYPE_FIBRE_MIC    = 9;
   final static int CONNECTOR_TYPE_FIBRE_ST     = 10;
   final static int CONNECTOR_TYPE_TELCO        = 11;
   final static int CONNECTOR_TYPE_END          = 12;   // upper bound of valid values

   // Admin State values
   final static int ADMIN_STATE_DISABLED = 0;
   final static int ADMIN_STATE_ENABLED  = 1;

   // Link State values
   final static int LINK_STATE_ABSENT  = 0;
   final static int LINK_STATE_PRESENT = 1;

   // Duplex Mode values
   final static int DUPLEX_MODE_HALF = 0;
   final static int DUPLEX_MODE_FULL = 1;
      
   // Resilience State values
   final static int RESILIENCE_STATE_ENABLED  = 0;
   /**
    * Unlike the admin and link states, enabled is 0 here, so portResilienceState passes its two
    * result values in the opposite order.
    */
   final static int RESILIENCE_STATE_DISABLED = 1;
      
   // Redundant Backplane State Values
   final static int RBS_STATE_ABSENT = 0;
   final static int RBS_STATE_OK  = 1;
   final static int RBS_STATE_FAULT = 2;

   // Port Speed Values
   final static int SPEED_10_MBPS = 1;
   final static int SPEED_100_MBPS = 2;
   final static int SPEED_1000_MBPS = 3;
   final static int SPEED_155_MBPS = 4;
   final static int SPEED_622_MBPS = 5;

}
