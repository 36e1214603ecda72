/*
 * Feeds two char arrays, one char per octet, to AADExtPortInfoCompound and prints each entry it
 * yields. The first array is empty, so read fails and getNumPorts is 0; the second holds four
 * entries.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;

//======================================================================
//
// AADTestAADExtPortInfoCompound
//
public class AADTestAADExtPortInfoCompound {

  public static void run() {
    System.out.println("Starting AADExtPortInfoCompound test...");

    // empty buffer: nothing is read, no port is found
    display(new char[] {});

    // encoded extended port info compound: EXT_PORT_INFO, string, 8 bytes =
    // 4 ports of (number, status)
    display(new char[] {
      19, 2, 8,
      1, 0x01,
      2, 0x02,
      3, 0x06,
      4, 0xff });

    System.out.println("Finishing AADExtPortInfoCompound test...");
  }

  private static void display(char[] charBuffer) {
    ADBuffer dataBuffer = new ADBuffer(String.valueOf(charBuffer));
    AADExtPortInfoCompound portInfoCompound = new AADExtPortInfoCompound();
    portInfoCompound.read(dataBuffer, true);

    // Indices run from 0 to numPorts + 1, one past each end of the 1-based range, so both
    // out-of-range indices are probed. An index printed without Number and Status is one where
    // getPortInfo returned false.
    for (int portIndex = 0; portIndex <= (portInfoCompound.getNumPorts() + 1); portIndex++) {
      AADExtPortInfo portInfo = new AADExtPortInfo();
      boolean portOk = portInfoCompound.getPortInfo(portIndex, portInfo);

      System.out.print("portIndex:");
      System.out.print(portIndex);
      if (portOk) {
        System.out.print(" Number:");
        System.out.print(portInfo.getPortNumber());
        System.out.print(" Status:");
        System.out.print(portInfo.getStatus());
      }
      System.out.println("");
    }
  }
}
