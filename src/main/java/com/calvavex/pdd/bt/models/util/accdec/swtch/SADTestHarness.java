/*
 * Console entry point that calls four test runners in sequence, the three compound tests before
 * the decoder test, between start and finish messages.
 */
package com.calvavex.pdd.bt.models.util.accdec.swtch;

public class SADTestHarness
{
   public static void main(String [] args)
   {
      System.out.println("Starting test harness...");

      SADTestSADPortInfoCompound.run();
      SADTestSADPortTrunkInfoCompound.run();
      SADTestSADVlanInfoCompound.run();

      SADTestSADSwitchAccelDecoder.run();

      System.out.println("Finishing test harness...");
   }
}
