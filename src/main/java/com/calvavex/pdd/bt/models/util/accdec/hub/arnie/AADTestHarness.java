/*
 * Runs five decoder checks in a fixed order, each a static run() that prints its own start and
 * finish lines, between the harness's own messages.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

//======================================================================
//
// AADTestHarness
//
public class AADTestHarness {

  public static void main(String[] args) {
    System.out.println("Starting test harness...");

    AADTestAADPortInfoCompound.run();
    AADTestAADExtPortInfoCompound.run();
    AADTestAADRepeaterInfo.run();
    AADTestAADExtRepeaterInfo.run();
    AADTestAADArnieAccelDecoder.run();

    System.out.println("Finishing test harness...");
  }
}
