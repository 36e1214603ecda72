/*
 * Decodes a hand-built run of repeater records with TADRepeaterInfo and prints each record's type,
 * interface index, name and enabled flag. One ADBuffer is shared by successive reads, each
 * starting where the previous one stopped, until the buffer reports its end. The encoding matches
 * the AADRepeaterInfo test except for the leading values of each record.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.trillian;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;

//======================================================================
//
// TADTestTADRepeaterInfo
//
public class TADTestTADRepeaterInfo {

  public static void run() {
    System.out.println("Starting TADRepeaterInfo test...");

    // encoded repeater info records

    char[] charBuffer = new char[111];
    // 100 equals RPTR_INFO and 102 equals RPTR_TYPE from TADConsts; read() checks for RPTR_INFO
    // through decodeName because the loop passes expectId true. Unassigned entries stay char zero,
    // the value at which read() stops reading a record's fields.
    charBuffer[00] = 100;
    charBuffer[02] = 102;
    charBuffer[03] = 1;
    charBuffer[04] = 1;
    charBuffer[05] = 1;
    charBuffer[06] = 10;
    charBuffer[07] = 1;
    charBuffer[8] = 1;
    charBuffer[9] = 2;
    charBuffer[10] = 11;
    charBuffer[11] = 2;
    charBuffer[12] = 1;
    charBuffer[13] = '3';
    charBuffer[14] = 12;
    charBuffer[15] = 1;
    charBuffer[16] = 1;
    charBuffer[17] = 4;
    charBuffer[19] = 100;
    charBuffer[21] = 102;
    charBuffer[22] = 1;
    charBuffer[23] = 4;
    charBuffer[24] = 127;
    charBuffer[25] = 255;
    charBuffer[26] = 255;
    charBuffer[27] = 255;
    charBuffer[28] = 10;
    charBuffer[29] = 1;
    charBuffer[30] = 1;
    charBuffer[32] = 11;
    charBuffer[33] = 2;
    charBuffer[34] = 5;
    charBuffer[35] = 'h';
    charBuffer[36] = 'e';
    charBuffer[37] = 'l';
    charBuffer[38] = 'l';
    charBuffer[39] = 'o';
    charBuffer[40] = 12;
    charBuffer[41] = 1;
    charBuffer[42] = 3;
    charBuffer[43] = 17;
    charBuffer[44] = '"';
    charBuffer[45] = '3';
    charBuffer[47] = 100;
    charBuffer[49] = 102;
    charBuffer[50] = 1;
    charBuffer[51] = 4;
    charBuffer[52] = 255;
    charBuffer[53] = 255;
    charBuffer[54] = 255;
    charBuffer[55] = 255;
    charBuffer[56] = 10;
    charBuffer[57] = 1;
    charBuffer[58] = 4;
    charBuffer[59] = 255;
    charBuffer[60] = 255;
    charBuffer[61] = 255;
    charBuffer[62] = 255;
    charBuffer[63] = 11;
    charBuffer[64] = 2;
    charBuffer[65] = 5;
    charBuffer[66] = 'h';
    charBuffer[67] = 'e';
    charBuffer[68] = 'l';
    charBuffer[69] = 'l';
    charBuffer[70] = 'o';
    charBuffer[71] = 12;
    charBuffer[72] = 1;
    charBuffer[73] = 4;
    charBuffer[74] = 255;
    charBuffer[75] = 255;
    charBuffer[76] = 255;
    charBuffer[77] = 255;
    charBuffer[79] = 100;
    charBuffer[81] = 102;
    charBuffer[82] = 1;
    charBuffer[83] = 4;
    charBuffer[88] = 10;
    charBuffer[89] = 1;
    charBuffer[90] = 4;
    charBuffer[95] = 11;
    charBuffer[96] = 2;
    charBuffer[97] = 5;
    charBuffer[98] = 'h';
    charBuffer[99] = 'e';
    charBuffer[100] = 'l';
    charBuffer[101] = 'l';
    charBuffer[102] = 'o';
    charBuffer[103] = 12;
    charBuffer[104] = 1;
    charBuffer[105] = 4;

    // create a string backed by the array

    String string = String.valueOf(charBuffer);

    // create the ADBuffer

    ADBuffer dataBuffer = new ADBuffer(string);

    // A new TADRepeaterInfo per record stops fields from carrying over. The result of read() is
    // ignored, so a record that fails part way still prints whatever was set before the failure.
    while (!dataBuffer.endOfBuffer()) {
      TADRepeaterInfo repeaterInfo = new TADRepeaterInfo();
      repeaterInfo.read(dataBuffer, true);

      System.out.print(" getRptrType:");
      // getRptrType narrows the decoded RPTR_TYPE value to int; the empty print that follows
      // leaves the interface index unlabelled.
      System.out.print(repeaterInfo.getRptrType());
      System.out.print("");

      System.out.print(repeaterInfo.getRptrIfIndex());

      System.out.print(" getRptrName:");
      System.out.print(repeaterInfo.getRptrName());

      System.out.print(" isEnabled:");
      System.out.print(repeaterInfo.isEnabled());

      System.out.println("");
    }

    System.out.println("Finishing TADRepeaterInfo test...");
  }
}
