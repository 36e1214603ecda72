package com.calvavex.pdd.util.cmdlaunch;

import com.calvavex.pdd.util.compfactory.CFComponent;

public interface CLCmdLauncherInterface extends CFComponent
{
  /**
   * Factory lookup key. It matches the implementing class's full name, so moving or renaming
   * CLCmdLauncher means changing it.
   */
  public static final String NAME = "com.calvavex.pdd.util.cmdlaunch.CLCmdLauncher";

  /**
   Launch a command as a separate process.<P>

  @param command the command to execute.
  @return false if the command could not be started.
  **/
  boolean launch(String command);

  /**
   Get an wrapper to this component.<P>
  **/
  CFComponent getComponent();

  /**
     Zeroes the reference count for this component.  Particularly useful for singleton
     classes... (such as Debugger).<p>
  **/
  void zeroRef();
}
