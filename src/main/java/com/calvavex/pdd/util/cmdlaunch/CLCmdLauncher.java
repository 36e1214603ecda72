package com.calvavex.pdd.util.cmdlaunch;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFRef;

/**
 * Component obtained through CFComponentFactory under CLCmdLauncherInterface.NAME; callers reach
 * it through CLCmdLauncherWrapper.
 */
public class CLCmdLauncher implements CLCmdLauncherInterface
{
  /**
     Reference handed to the wrappers of this component.<p>
  **/
  public CFRef m_ref   = new CFRef();

  /**
   Launch a command as a separate process.<P>

  @param command the command to execute.
  @return false if the command could not be started.
  **/
   public boolean launch(String command)
   {
      // Stays null when exec throws, which is how launch() reports a failed start. The started
      // process is never waited for.
      java.lang.Process exec = null;

      try 
      {
         Runtime r = Runtime.getRuntime();
         exec = r.exec(command); 
         drain(exec.getInputStream());
         drain(exec.getErrorStream());
         exec.getOutputStream().close();
      }
      catch(java.io.IOException e) 
      {
      }
      return (exec != null);
   }

   private static void drain(final java.io.InputStream in)
   {
      Thread t = new Thread()
      {
         public void run()
         {
            byte[] buf = new byte[4096];
            try
            {
               while (in.read(buf) != -1) {}
            }
            catch(java.io.IOException e)
            {
            }
            finally
            {
               try { in.close(); } catch(java.io.IOException e) {}
            }
         }
      };
      t.setDaemon(true);
      t.start();
   }

  /**
   Get an wrapper to this component.<P>
  **/
  public CFComponent getComponent()
  {
     // Every wrapper shares this instance's m_ref.
     return new CLCmdLauncherWrapper(m_ref,this);
  }



  /**
     Zeroes the reference count for this component.  Particularly useful for singleton
     classes... (such as Debugger).<p>
  **/
  public void zeroRef()
  {
     CFComponentFactory f = CFComponentFactory.getComponentFactory();
     // Deregisters under NAME, the same key used to look the component up.
     f.dereferenceComponent(CLCmdLauncherInterface.NAME,this);
  }

  /**
   Shutdown this component.<P>
  **/
  public void shutdown()
  {
  }
}
