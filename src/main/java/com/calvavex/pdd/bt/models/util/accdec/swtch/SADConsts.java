package com.calvavex.pdd.bt.models.util.accdec.swtch;

/**
 * Constants used by <code>SwitchAccelDecoder</code>
 */
public interface SADConsts
{
   // field Ids

   final static int  PORT_INFO           = 30;
   final static int  VLAN_INFO_V1_AGENT  = 31;
   final static int  UNIT_CASCADE_STATE  = 32;
   final static int  VLAN_INFO           = 35;
   final static int  PORT_TRUNK_INFO     = 37;
   // Max number of VLANs any port can be in
   final static int  MAX_PORT_VLAN_NO    = 32;
   /**
    * Port trunk member bitmasks use one bit per port, so ports 1..32 fit a 32-bit mask.
    */
   final static int  MAX_PORT_TRUNK_NO   = 32;
   // Max number of port trunks supported by agent
   final static int  MAX_PORT_TRUNK_UNIT = 2;

}
