/*
 * Runs three decode checks of SADPortTrunkInfoCompound and prints what each one yields to standard
 * output. Each check builds an ADBuffer from a char array, lets a new compound read it, and then
 * probes indices from 0 to getNumPorts() + 1. For each index it hands getPortInfo a fresh
 * SADPortTrunkInfo held through the SADVlanMembership type. The first check uses an array with no
 * elements and the other two use fixed encoded tables, but the steps are otherwise the same.
 */
package com.calvavex.pdd.bt.models.util.accdec.swtch;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;

/**
 * Class to test SADPortTrunkInfoCompound and SADPortTrunkInfo method.
 */
public class SADTestSADPortTrunkInfoCompound {

    public static void run() {
        System.out.println("Starting SADPortTrunkInfoCompound test...");

        //SADPortTrunkInfoCompound test 1
        {
            // No elements, so everything printed below follows from how read treats a buffer that
            // holds nothing.
            char cData[] = {
        };

            String stData = String.valueOf(cData);
            ADBuffer adBuff = new ADBuffer(stData);

            int portIndex;
            SADPortTrunkInfoCompound adPic = new SADPortTrunkInfoCompound();

            adPic.read(adBuff, true);

            // With a count of n the loop makes n + 2 calls, for indices 0 through n + 1, and the
            // entry's fields are printed only when getPortInfo reports true.
            for (portIndex = 0; portIndex <= (adPic.getNumPorts() + 1); portIndex++) {
                // Declared as SADVlanMembership, which compiles only because SADPortTrunkInfo is a
                // subtype of it, so only SADVlanMembership's methods are used on it below.
                SADVlanMembership adPi = new SADPortTrunkInfo();
                boolean result = adPic.getPortInfo(portIndex, adPi);

                System.out.print("portIndex:");
                System.out.print(portIndex);
                if (result) {
                    System.out.print(" getIfIndex:");
                    System.out.print(adPi.getIfIndex());
                    System.out.print(" getNumPorts:");
                    System.out.print(adPi.getNumPorts());
                    System.out.print(" getPortMembership:");
                    System.out.print(adPi.getPortMembership());
                    System.out.print(" getPortNumber:");
                    // The argument is the loop's portIndex, the same value that was just passed to
                    // getPortInfo.
                    System.out.print(adPi.getPortNumber(portIndex));
                }
                System.out.println("");
            }

        }

        //SADPortTrunkInfoCompound test 2
        {
            // encoded SADPortTrunkInfoCompound data
            char cData2[] = {
                0x25, 0x02, 0x0c, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x0f, 0xff, 0xff, 0xc8, 0x00, 0x00, 0x00,
                };

            // String.valueOf keeps each char value as one char, so the second table reaches
            // ADBuffer unchanged.
            String stData2 = String.valueOf(cData2);
            ADBuffer adBuff2 = new ADBuffer(stData2);

            int portIndex;
            SADPortTrunkInfoCompound adPic2 = new SADPortTrunkInfoCompound();

            adPic2.read(adBuff2, true);

            // Same probing as the first check, over the compound read from the second table.
            for (portIndex = 0; portIndex <= (adPic2.getNumPorts() + 1); portIndex++) {
                SADVlanMembership adPi2 = new SADPortTrunkInfo();
                boolean result = adPic2.getPortInfo(portIndex, adPi2);

                System.out.print("portIndex:");
                System.out.print(portIndex);
                if (result) {
                    System.out.print(" getIfIndex:");
                    System.out.print(adPi2.getIfIndex());
                    System.out.print(" getNumPorts:");
                    System.out.print(adPi2.getNumPorts());
                    System.out.print(" getPortMembership:");
                    System.out.print(adPi2.getPortMembership());
                    System.out.print(" getPortNumber:");
                    System.out.print(adPi2.getPortNumber(portIndex));
                }
                System.out.println("");
            }

        }
        
        //SADPortTrunkInfoCompound test 3
        {
            // encoded SADPortTrunkInfoCompound data
            char cData3[] = {
                0x25, 0x02, 0x0c, 0x00,
                0x60,
                0x01, 0x01, 0x01, 0x01, 0x01,
                0x02,
                0x80, 0x80, 0x80, 0x80
                };

            // The third table is converted, read and probed in the same way as the other two.
            String stData3 = String.valueOf(cData3);
            ADBuffer adBuff3 = new ADBuffer(stData3);

            int portIndex;
            SADPortTrunkInfoCompound adPic3 = new SADPortTrunkInfoCompound();

            adPic3.read(adBuff3, true);

            for (portIndex = 0; portIndex <= (adPic3.getNumPorts() + 1); portIndex++) {
                SADVlanMembership adPi3 = new SADPortTrunkInfo();
                boolean result = adPic3.getPortInfo(portIndex, adPi3);

                System.out.print("portIndex:");
                System.out.print(portIndex);
                if (result) {
                    System.out.print(" getIfIndex:");
                    System.out.print(adPi3.getIfIndex());
                    System.out.print(" getNumPorts:");
                    System.out.print(adPi3.getNumPorts());
                    System.out.print(" getPortMembership:");
                    System.out.print(adPi3.getPortMembership());
                    System.out.print(" getPortNumber:");
                    System.out.print(adPi3.getPortNumber(portIndex));
                }
                System.out.println("");
            }

        }

      System.out.println("Finishing SADPortInfoCompound test...");
    }
};
