package com.calvavex.pdd.util.alerts.mechanisms;

/**
 * Run an application natively.

**/

// This class wraps a Java Process with a waitUntilTerm() method.  If you
// don't use waitUntilTerm() then the application is launched and the caller
// continues as usual.

public class NativeApp
{
   protected Process m_process;

   /**
     Create a OS application <BR>

     @param cmd the command to run
     @exception IOException thrown in case of IOError

  **/

   public NativeApp(String cmd) throws java.io.IOException
   {
     Runtime r = Runtime.getRuntime();
     // The process starts here, and the constructor returns without waiting for it.
     m_process = r.exec(cmd);
   }

   /**
     Waits until app terminates and returns its exit code.<P>

     @return return code from application, or 0 if interrupted
  **/

   public int waitUntilTerm()
   {
     int result = 0;
     try
     {
       // Blocks until the process exits. An interrupt leaves result at 0, so 0 alone does not
       // prove success.
       result = m_process.waitFor();
     }
     catch (InterruptedException ie)
     {
       System.out.println("Native App Interrupted:"+ie);
     }
     return result;
   }  

   /**
     Returns a DataInputStream of application output.<P>
  **/
   public java.io.DataInputStream getOutput()
   {
     // Each call wraps the process stream anew, so bytes buffered by one wrapper are not seen by
     // another.
     return new java.io.DataInputStream (new java.io.BufferedInputStream(m_process.getInputStream()));
   }

   /**
     Returns a DataOutputStream for input into the application.<P>
  **/
   public java.io.DataOutputStream getInput()
   {
     return new java.io.DataOutputStream(m_process.getOutputStream());
   }  

   /**
     Returns a DataInputStream of error output from the application.<P>
  **/
   public java.io.DataInputStream getError()
   {
     return new java.io.DataInputStream(new  java.io.BufferedInputStream(m_process.getErrorStream()));
   }  
}
