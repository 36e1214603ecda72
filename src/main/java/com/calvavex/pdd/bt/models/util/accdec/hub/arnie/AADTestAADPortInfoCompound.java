/*
 * Feeds two char arrays, one char per octet, to AADPortInfoCompound and prints the five unpacked
 * values of each entry it yields. The empty array makes read fail, so getNumPorts is 0. The second
 * holds 15 octets of 5-octet entries, so getNumPorts is 15 / 5 = 3.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;

//======================================================================
//
// AADTestAADPortInfoCompound
//
public class AADTestAADPortInfoCompound {

  public static void run() {
    System.out.println("Starting AADPortInfoCompound test...");

    // empty buffer: nothing is read, no port is found
    display(new char[] {});

    // encoded port info compound: PORT_INFO, string, 15 bytes = 3 ports of
    // (number, repeater number, status, connector type, media type)
    display(new char[] {
      7, 2, 15,
      1, 1, 0x45, 2, 3,
      2, 2, 0x60, 1, 0,
      25, 1, 0xff, 9, 0x11 });

    System.out.println("Finishing AADPortInfoCompound test...");
  }

  private static void display(char[] charBuffer) {
    ADBuffer dataBuffer = new ADBuffer(String.valueOf(charBuffer));
    AADPortInfoCompound portInfoCompound = new AADPortInfoCompound();
    // expectId is true because each array starts with the field identifier. The result goes
    // unchecked, since getNumPorts alone drives the loop below.
    portInfoCompound.read(dataBuffer, true);

    // The loop runs from 0 to numPorts + 1, so with three entries indices 0 and 4 probe past both
    // ends of the 1-based range.
    for (int portIndex = 0; portIndex <= (portInfoCompound.getNumPorts() + 1); portIndex++) {
      AADPortInfo portInfo = new AADPortInfo();
      boolean portOk = portInfoCompound.getPortInfo(portIndex, portInfo);

      System.out.print("portIndex:");
      System.out.print(portIndex);
      if (portOk) {
        System.out.print(" Number:");
        System.out.print(portInfo.getPortNumber());
        System.out.print(" RptrNumber:");
        System.out.print(portInfo.getRptrNumber());
        System.out.print(" Status:");
        System.out.print(portInfo.getStatus());
        System.out.print(" ConnectorType:");
        System.out.print(portInfo.getConnectorType());
        System.out.print(" MediaType:");
        System.out.print(portInfo.getMediaType());
      }
      System.out.println("");
    }
  }
}
