package com.calvavex.pdd.util.alerts.mechanisms;

import com.calvavex.pdd.util.systeminfo.SISystemInfo;

/**
  Play a sound file.  Note this requires binary modules installed on the client.

**/

public class PlaySound
{
  /**
   Play a wave file. 
  **/
  static public void play(String file,boolean wait) throws java.io.IOException
  {

     java.io.File f = new java.io.File(file);
     // canRead() is false both for a missing file and for an unreadable one, and either case is
     // reported as not found.
     if (!f.canRead())
     {
        throw new java.io.FileNotFoundException("Wav file '"+file+"' not found");
     }
     else
     {
       SISystemInfo si  = SISystemInfo.getSystemInfo();
       String base = si.getBottletopBaseDir();
       String exec = base+java.io.File.separator+"bin"+java.io.File.separator+"playwav.exe \""+file+"\"";
       // Launch the player through NativeApp so we can wait for it if asked to
       NativeApp p = new NativeApp(exec);
       // Without wait, the player keeps running after play() returns.
       if (wait)
       {
         p.waitUntilTerm();
       }
     }
   }
}
