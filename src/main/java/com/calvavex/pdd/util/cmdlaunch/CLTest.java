/*
 * Manual check that gets a debugger and the command launcher from the component factory, opens a
 * log, then launches two commands.
 */
package com.calvavex.pdd.util.cmdlaunch;

import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.debugger.DGDebuggerInterface;

public class CLTest
{
  public static void main(String args[])
  {
      System.out.println("\nCommand Launcher Tests Started.\n");

      CFComponentFactory f = CFComponentFactory.getComponentFactory();
      DGDebuggerInterface debugger= (DGDebuggerInterface)f.getComponent("com.calvavex.pdd.util.debugger.DGDebugger",false);

      // If getComponent returned null, openLog throws NullPointerException, which this catch also
      // handles, so the test continues.
      try
      {
          debugger.openLog("test.log");
      }
      catch(Exception e)
      {
          System.out.println("Failed to start debugger....  D'OH!");
      }
      CLCmdLauncherInterface cmdLauncher = (CLCmdLauncherInterface)f.getComponent(CLCmdLauncherInterface.NAME,false);

      // Exit status 1 signals that no launcher was returned.
      if (cmdLauncher == null) 
      {
         System.out.println("Failed to get cmdlauncher...");
         System.exit(1);
      }

      System.out.println("Got cmdLauncher.\n");
      cmdLauncher.launch("notepad");
      // exec splits this line on whitespace and takes "that's" as the program; if it cannot start,
      // launch returns false.
      cmdLauncher.launch("that's a bollard, and not a parrot!");
      System.out.println("\nDevice Types tests Ended.\n");
  }
}
