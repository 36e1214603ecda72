/*
 * Exercises DGDebugger by hand: one instance opens debug.log and writes an entry at each of the
 * four levels. It then reopens to debug2.log, which stamps and closes the first file, and writes
 * four more before calling the static log and trace paths. Entries reach a file only for sources
 * that pass the numDebug/incDebug prefix filter.
 */
package com.calvavex.pdd.util.debugger;

import java.io.IOException;
import java.util.Calendar;

public class DGTest
{
public static void main(String[] args)
{
	System.out.println("Tests started.");
	DGDebugger dgd = new DGDebugger();	
  Calendar now = Calendar.getInstance();    

  try {
    dgd.openLog("debug.log");
  } catch (IOException e) {
	  System.out.println("Can't open file for logging.\n");
    return;
  }
  try {
    dgd.logInfo(dgd, DGDebugger.INFO, "One banana");
    dgd.logInfo(now, DGDebugger.WARNING, "Two banana");
    dgd.logInfo(dgd, DGDebugger.ERROR, "Three banana");
    dgd.logInfo(now, DGDebugger.FATAL, "Four");
  } catch (IOException e) {
	  System.out.println("Can't write to file");
    return;
  }
  
  
  
  try {
    dgd.openLog("debug2.log");
  } catch (IOException e) {
	  System.out.println("Can't open file 2 for logging.\n");
  }
  try {
    dgd.logInfo(dgd, DGDebugger.INFO, "One fish");
    dgd.logInfo(now, DGDebugger.WARNING, "Two fish");
    dgd.logInfo(dgd, DGDebugger.ERROR, "Red fish");
    dgd.logInfo(now, DGDebugger.FATAL, "Blue fush");
  } catch (IOException e) {
	  System.out.println("Can't write to file");
    return;
  }
  
  
  
  DGDebugger.log( dgd, DGDebugger.INFO, "Static one...." );
  // A null source is printed as the name "null".
  DGDebugger.trace( null, DGDebugger.INFO, "Static trace..." );
  System.out.println("Tests completed.");
}
}
