/*
 * Runs two decode checks of SADPortInfoCompound and prints the results to standard output instead
 * of asserting anything. Each check turns a char array into a String, wraps it in an ADBuffer, has
 * a new SADPortInfoCompound read from that buffer, and then asks it for each port's details,
 * filling a fresh SADPortInfo on each request. The first check starts from an array with no
 * elements and the second from a fixed encoded table, and both use the same probing loop so their
 * printed lines can be compared.
 */
package com.calvavex.pdd.bt.models.util.accdec.swtch;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;

/**
 * Class to test SADPortInfoCompound and SADPortInfo method.
 */
public class SADTestSADPortInfoCompound {

    public static void run() {
        System.out.println("Starting SADPortInfoCompound test...");

        //SADPortInfoCompound test 1
        {
            // An array with no elements, so everything printed for this check depends on how read
            // and getNumPorts treat a buffer that holds nothing.
            char cData[] = {
        };

            // String.valueOf puts each char into the string one-to-one, so every value, including
            // those above 0x7f, stays a single char for ADBuffer to read.
            String stData = String.valueOf(cData);
            ADBuffer adBuff = new ADBuffer(stData);

            int portIndex;
            SADPortInfoCompound adPic = new SADPortInfoCompound();

            adPic.read(adBuff, true);

            // Indices run from 0 up to getNumPorts() + 1 inclusive, so a count of n gives n + 2
            // calls (0 through 4 when n = 3); every index is printed, and the port fields are
            // printed only when getPortInfo returns true.
            for (portIndex = 0; portIndex <= (adPic.getNumPorts() + 1); portIndex++) {
                SADPortInfo adPi = new SADPortInfo();
                boolean result = adPic.getPortInfo(portIndex, adPi);

                System.out.print("portIndex:");
                System.out.print(portIndex);
                if (result) {
                    System.out.print(" getPortNumber:");
                    System.out.print(adPi.getPortNumber());
                    System.out.print(" getStatus:");
                    System.out.print(adPi.getStatus());
                    System.out.print(" getConnectorType:");
                    System.out.print(adPi.getConnectorType());
                    System.out.print(" getIfIndex:");
                    System.out.print(adPi.getIfIndex());
                    System.out.print(" getSpeed:");
                    System.out.print(adPi.getSpeed());
                }
                System.out.println("");
            }

        }

        //SADPortInfoCompound test 2
        {
            // encoded SADPortInfoCompound data
            char cData2[] = {
                0x1e, 0x02, 0x1e,
                0x81, 0x82, 0x83, 0x84, 0x85, 0x86,
                0x34, 0x56, 0x78, 0x12, 0x65, 0x98,
                0xff, 0xff, 0xff, 0xff, 0xff, 0xff,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
                };

            String stData2 = String.valueOf(cData2);
            ADBuffer adBuff2 = new ADBuffer(stData2);

            int portIndex;
            SADPortInfoCompound adPic2 = new SADPortInfoCompound();

            adPic2.read(adBuff2, true);

            // Same probing loop as the first check, run over the compound read from the encoded
            // table above.
            for (portIndex = 0; portIndex <= (adPic2.getNumPorts() + 1); portIndex++) {
                SADPortInfo adPi2 = new SADPortInfo();
                boolean result = adPic2.getPortInfo(portIndex, adPi2);

                System.out.print("portIndex:");
                System.out.print(portIndex);
                if (result) {
                    System.out.print(" getPortNumber:");
                    System.out.print(adPi2.getPortNumber());
                    System.out.print(" getStatus:");
                    System.out.print(adPi2.getStatus());
                    System.out.print(" getConnectorType:");
                    System.out.print(adPi2.getConnectorType());
                    System.out.print(" getIfIndex:");
                    System.out.print(adPi2.getIfIndex());
                    System.out.print(" getSpeed:");
                    System.out.print(adPi2.getSpeed());
                }
                System.out.println("");
            }

        }

        System.out.println("Finishing SADPortInfoCompound test...");
    };
}
