/*
 * Exercises TADPortInfoCompound twice, first on an empty buffer and then on an encoded compound.
 * Each time it asks getPortInfo for every index from zero to one past getNumPorts() and prints the
 * decoded fields of those that succeed. Each case uses its own compound and ADBuffer, so nothing
 * read in the first affects the second.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.trillian;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;

//======================================================================
//
// TADTestTADPortInfoCompound
//

public class TADTestTADPortInfoCompound {

  public static void run() {
    System.out.println("Starting TADPortInfoCompound test...");

    // start with an empty buffer

    char[] charBuffer = {};

    // create a string backed by the array

    String string = String.valueOf(charBuffer);

    // create the ADBuffer

    ADBuffer dataBuffer = new ADBuffer(string);

    // create the TADPortInfoCompound

    TADPortInfoCompound portInfoCompound = new TADPortInfoCompound();

    // read and parse the ADBuffer to initialize the TADPortInfoCompound

    // the buffer is empty, so nothing should be read:
    portInfoCompound.read(dataBuffer, true);

    // test getPortInfo
    for (int portIndex = 0; portIndex <= (portInfoCompound.getNumPorts() + 1);
	 portIndex++) {

      // A fresh TADPortInfo per index keeps values from an earlier port out of the output.
      // getPortInfo casts its Object argument to TADPortInfo, so passing any other type would
      // throw ClassCastException.
      TADPortInfo portInfo = new TADPortInfo();

      // The loop runs from 0 to getNumPorts()+1 to probe just outside both ends of the range;
      // index 0 always fails getPortInfo's portIndex <= 0 check.
      boolean portOk = portInfoCompound.getPortInfo(portIndex, portInfo);

      System.out.print("portIndex:");
      System.out.print(portIndex);

      if (portOk) {
		System.out.print(" Number:");
		System.out.print(portInfo.getPortNumber());
		System.out.print("");

		// The interface index is printed with no label, straight after the port number.
		System.out.print(portInfo.getRptrIfIndex());

		System.out.print(" Status:");
		System.out.print(portInfo.getStatus());

		System.out.print(" ConnectorType:");
		System.out.print(portInfo.getConnectorType());

		System.out.print(" MediaType:");
		System.out.print(portInfo.getMediaType());

		System.out.print(" PortIfIndex:");
		System.out.print(portInfo.getPortIfIndex());
      }

      System.out.println("");

    }

    // encoded port info compound

    charBuffer = new char[53];
    // The first value, 101, equals PORT_INFO (0x65), the tag that TADPortInfoCompound passes to
    // its superclass constructor.
    charBuffer[00] = 101;  // tag 
    charBuffer[01] = 2;
    charBuffer[02] = 50;
    charBuffer[03] = 129;
    charBuffer[04] = 130;
    charBuffer[05] = 131;
    charBuffer[06] = 132;
    charBuffer[07] = 133;
    charBuffer[8] = 134;
    charBuffer[9] = 135;
    charBuffer[10] = 136;
    charBuffer[11] = 137;
    charBuffer[12] = 138;

    charBuffer[13] = 52;  
    charBuffer[14] = 86;	
    charBuffer[15] = 120;
    charBuffer[16] = 18;
    charBuffer[17] = 101; 
    charBuffer[18] = 152;
    charBuffer[19] = 102;
    charBuffer[20] = 136;
    charBuffer[21] = 119;
    charBuffer[22] = 116;
    charBuffer[23] = 255; 
    charBuffer[24] = 255; 
    charBuffer[25] = 255; 
    charBuffer[26] = 255; 
    charBuffer[27] = 255; 
    charBuffer[28] = 255; 
    charBuffer[29] = 255; 
    charBuffer[30] = 255;
    charBuffer[31] = 255;
    charBuffer[32] = 255; 
    charBuffer[33] = 0;
    charBuffer[34] = 0;
    charBuffer[35] = 0;
    charBuffer[36] = 0;
    charBuffer[37] = 0;
    charBuffer[38] = 0;
    charBuffer[39] = 0;
    charBuffer[40] = 0;
    charBuffer[41] = 0;
    charBuffer[42] = 0;
    charBuffer[43] = 1;
    charBuffer[44] = 2;
    charBuffer[45] = 3;
    charBuffer[46] = 4;
    charBuffer[47] = 5;
    charBuffer[48] = 6;
    charBuffer[49] = 7;
    charBuffer[50] = 8;
    charBuffer[51] = 9;
    charBuffer[52] = 10;

    // create a string backed by the array

    String secondString = String.valueOf(charBuffer);

    // create the TADPortInfoCompound

    TADPortInfoCompound secondPortInfoCompound = new TADPortInfoCompound();

    ADBuffer secondDataBuffer = new ADBuffer(secondString);

    // read the complete buffer, portInfo now should check out  
    // read and parse the ADBuffer to initialize the TADPortInfoCompound

    secondPortInfoCompound.read(secondDataBuffer, true);

    // test getPortInfo
    for (int portIndex = 0; portIndex <= (secondPortInfoCompound.getNumPorts() + 1);
	 portIndex++) {

      TADPortInfo portInfo = new TADPortInfo();

      // getPortInfo starts port n at (n-1)*PORT_INFO_LEN, so port 3 begins at 20 in the compound's
      // string. Each two-char field joins its chars high first, so chars 1 and 2 give (1 << 8) + 2
      // = 258, while connector and media type take one char each.
      boolean portOk = secondPortInfoCompound.getPortInfo(portIndex, portInfo);

      System.out.print("portIndex:");
      System.out.print(portIndex);

      if (portOk) {
		System.out.print(" Number:");
		System.out.print(portInfo.getPortNumber());
		System.out.print("");

		System.out.print(portInfo.getRptrIfIndex());

		System.out.print(" Status:");
		System.out.print(portInfo.getStatus());

		System.out.print(" ConnectorType:");
		System.out.print(portInfo.getConnectorType());

		System.out.print(" MediaType:");
		System.out.print(portInfo.getMediaType());

		System.out.print(" PortIfIndex:");
		System.out.print(portInfo.getPortIfIndex());
      }

      System.out.println("");

    }

    System.out.println("Finishing TADPortInfoCompound test...");
  }
}
