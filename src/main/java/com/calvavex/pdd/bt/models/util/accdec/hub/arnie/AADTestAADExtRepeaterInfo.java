package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;

//======================================================================
//
// AADTestAADExtRepeaterInfo
//
public class AADTestAADExtRepeaterInfo {

  public static void run() {
    System.out.println("Starting AADExtRepeaterInfo test...");

    // encoded extended repeater info records: EXT_RPTR_INFO compounds of
    // (number, status, speed), the last one with its sub-fields reordered
    // and an unknown sub-identifier in front of the terminator
    char[] charBuffer = {
      20, 0,
        21, 1, 1, 1,
        22, 1, 1, 2,
        23, 1, 4, 0x00, 0x98, 0x96, 0x80,
      0,
      20, 0,
        23, 1, 4, 0x05, 0xf5, 0xe1, 0x00,
        21, 1, 1, 2,
        22, 1, 1, 1,
        99,
      0 };

    ADBuffer dataBuffer = new ADBuffer(String.valueOf(charBuffer));

    while (!dataBuffer.endOfBuffer()) {
      AADExtRepeaterInfo repeaterInfo = new AADExtRepeaterInfo();
      repeaterInfo.read(dataBuffer, true);

      System.out.print(" getRptrNumber:");
      System.out.print(repeaterInfo.getRptrNumber());
      System.out.print(" getStatus:");
      System.out.print(repeaterInfo.getStatus());
      System.out.print(" getIfSpeed:");
      System.out.print(repeaterInfo.getIfSpeed());
      System.out.println("");
    }

    System.out.println("Finishing AADExtRepeaterInfo test...");
  }
}
