package com.calvavex.pdd.help;

import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.util.debugger.DGDebugger;

/**
 * HelpCaller calls WinHelp through native methods.
 * 
 * This is done via JNI.
 * 
 */
public class HelpCaller
{
    
    private static final String HELP_DLL = "com/calvavex/pdd/help/WinHelpCaller";
    
    /**
     * Runs once, when the class is first used, so every wrapper call relies on this single load
     * attempt.
     */
    static
    {
        // find the help library
        String dllName = FileFind.findFileName(HELP_DLL);
        System.out.println("dllName = '" + dllName + "'");

        //load the help library
        try
        {
            // load takes the full path that FileFind found. A null name throws
            // NullPointerException, which the catch below logs.
            System.load(dllName);
        }
        catch (Throwable e)
        {
            DGDebugger.log(null,DGDebugger.ERROR,"HelpCaller - could not load help dll '"+dllName+"'");
        }
    }


  /**
   * Implemented in the loaded library. Kept private so callers go through wrappers that resolve
   * the help file path first.
   */
  private native static void callWinHelp(int helpMarker, String helpFile);

  // For testing only
  public static void main(String[] args) {
    // Opens the index of a fixed help file to exercise the native path by hand.
    HelpCaller.callHelpIndex("com/calvavex/pdd/bt/help/btsdhelp.hlp");
  }

  /**
   * Method callHelp.
   * This is a public Java method that encapsulates the native call.
   * @param helpMarker
   * @param helpFile
   */
  public static void callHelp(int helpMarker, String helpFile) {
    
    //Try to determine the absolute path name of the help file
    String absFileName = getAbsFileName(helpFile);

    //Call WinHelp, wrapped in a try/catch incase something goes wrong
    // with the native code.
    try {
      // helpMarker is passed unchanged as the topic ID; an Exception here is only logged, not
      // rethrown.
      HelpCaller.callWinHelp(helpMarker,absFileName);
    } catch (Throwable e) {
        DGDebugger.log(null,DGDebugger.ERROR,"HelpCaller - could not callWinHelp for helpID "+
                helpMarker+" in file '"+absFileName+"'");
    }
  }

  private native static void callWinHelpFinder(String helpFile);

  private native static void callWinHelpIndex(String helpFile);

  /**
   * Method getAbsFileName.
   * Falls back to the given name if the file can't be found.
   * @param helpFile
   * @return String
   */
  private static String getAbsFileName(String helpFile)
  {
      String absFileName = FileFind.findFileName(helpFile);
      // A failed lookup is logged but not treated as an error.
      if (absFileName==null) {
          DGDebugger.log(null,DGDebugger.ERROR,"callHelp - couldn't find file '"+helpFile+"'");
          absFileName = helpFile;
      }
          
    return absFileName;
  }


  /**
   * Method callHelpFinder.
   * This is a public Java method that encapsulates the native call.
   * @param helpFile
   */
  public static void callHelpFinder(String helpFile)
  {
    //Try to determine the absolute path name of the help file
    String absFileName = getAbsFileName(helpFile);
    
    //Call WinHelp, wrapped in a try/catch incase something goes wrong
    // with the native code.
    try {
        HelpCaller.callWinHelpFinder(absFileName);
    } catch (Throwable e) {
        DGDebugger.log(null,DGDebugger.ERROR,"HelpCaller - could not call WinHelp finder"+
                				" in file '"+absFileName+"'");
    }

  }

  /**
   * Method callHelpIndex.
   * This is a public Java method that encapsulates the native call.
   * @param helpFile
   */
  public static void callHelpIndex(String helpFile)
  {
    //Try to determine the absolute path name of the help file
    String absFileName = getAbsFileName(helpFile);
    
    //Call WinHelp, wrapped in a try/catch incase something goes wrong
    // with the native code.
    try {
        HelpCaller.callWinHelpIndex(absFileName);
    } catch (Throwable e) {
        DGDebugger.log("callHelpIndex",DGDebugger.ERROR,"HelpCaller - could not call WinHelp index"+
                " in file '"+absFileName+"'");
    }

  }

}
