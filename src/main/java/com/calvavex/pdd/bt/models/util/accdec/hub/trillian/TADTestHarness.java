/*
 * Entry point that runs the three trillian decoder checks in order, each printing its own results,
 * between start and finish messages.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.trillian;

//======================================================================
//
// TADTestHarness
//
public class TADTestHarness {

  public static void main(String[] args) {
    System.out.println("Starting test harness...");

    TADTestTADPortInfoCompound.run();
    TADTestTADRepeaterInfo.run();
    TADTestTADTrillianAccelDecoder.run();
    
    System.out.println("Finishing test harness...");
  }
}
