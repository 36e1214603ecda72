/*
 * Keeps static, per-device records, keyed by node ID, of the last sysUpTime and local clock time.
 * Each update compares the local time elapsed, converted to hundredths, with the sysUpTime
 * elapsed. A difference over 500 hundredths, or 5 s, marks the device as reset. hasDeviceReset
 * returns false for unknown devices and otherwise the flag from the latest update.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Hashtable;

public class DeviceResetDetector
{
     private static Hashtable s_deviceTimeStamps = new Hashtable(10);

     //Tolerance in hundredths of a second
     private static long TIME_TOLERANCE = 500;

     public static boolean hasDeviceReset( DRNodeInfo in_node )
     {
         DeviceTimeStamp stamp = (DeviceTimeStamp)s_deviceTimeStamps.get( new Integer( in_node.getId().getID() ) );
         if( stamp == null )
                return false;
         else
                return stamp.hasDeviceReset();
      }

      public static void update ( DRNodeInfo in_node, long in_sysUpTime )
      {
         //the device could be offline, no time information
         if (in_sysUpTime == 0) return;
         Integer deviceID = new Integer( in_node.getId().getID() );
         DeviceTimeStamp stamp = (DeviceTimeStamp)s_deviceTimeStamps.get(deviceID);
         long currentLocalTime = System.currentTimeMillis();
         if( stamp == null )
         {
            DeviceTimeStamp newStamp = new DeviceTimeStamp(in_sysUpTime, currentLocalTime);
            s_deviceTimeStamps.put(deviceID, newStamp);
         }
         else
         {
            //Is Time Diff > abs( delta local - delta snmp)? Note that sysupTime units are
            //in hundredth's of a second, local times is in milleseconds!
            long localTimeDelta = (currentLocalTime - stamp.getLocalTime())/10l;
            long sysupTimeDelta;
            // A lower sysUpTime is treated as a wrap. After a reboot the value drops to near zero,
            // so the computed elapsed time is huge and the tolerance is exceeded.
            if( in_sysUpTime < stamp.getSysUpTime() )
            {
               sysupTimeDelta = 0xFFFFFFFFL - stamp.getSysUpTime() + in_sysUpTime;
             }
            else
            {
               sysupTimeDelta = in_sysUpTime - stamp.getSysUpTime();
             }
             long timeDiff;
             if( localTimeDelta > sysupTimeDelta)
             {
               timeDiff = localTimeDelta - sysupTimeDelta;
             }
             else
             {
               timeDiff = sysupTimeDelta - localTimeDelta;
             }
             stamp.update( in_sysUpTime, currentLocalTime, timeDiff > TIME_TOLERANCE );
          }
       }
}
