/*
 * Constants interface that extends DebugConstantsIfc. It holds two server name strings, the
 * SIAppInfo looked up for each, and integer codes for configuration object types.
 */
package com.calvavex.pdd.sd;

import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;

public interface SDConstantsIfc extends DebugConstantsIfc
{
   //Servers
   public static final String SHEEPDIP_CLIENT = "sheepdipClient";
   public static final String SHEEPDIP_SERVER = "sheepdipServer";
   /**
    * These lookups run when the interface is initialized, on first use of one of these fields.
    */
   public static final SIAppInfo SDClientInfo = SIAppInfo.getAppInfo( SHEEPDIP_CLIENT );
   public static final SIAppInfo SDServerInfo = SIAppInfo.getAppInfo( SHEEPDIP_SERVER );
   
   //For Configuration
   public static final int ANY_TYPE = 0;
   public static final int PORT_MONITOR = 1;
   public static final int DEVICE_MONITOR = 2;
   public static final int PORT = 3;
   public static final int UNIT = 4;
   public static final int STACK = 5;
   public static final int ENDSTATION=7;
   public static final int LINK=8;
   public static final int TRUNK=9;
   /**
    * Interface fields are implicitly public static final, so DEVICE is as visible as the others.
    * It fills the gap at 6 between STACK and ENDSTATION.
    */
   static final int DEVICE=6;

}
