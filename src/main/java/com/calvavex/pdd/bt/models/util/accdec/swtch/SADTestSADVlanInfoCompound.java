/*
 * Decodes one fixed encoded table into a SADVlanInfoCompound and prints each VLAN it yields to
 * standard output. The chars become a String, then an ADBuffer that the compound reads. After
 * that, getNextVlanInfo walks the VLANs one call at a time, filling the SADVlanInfo passed to it.
 */
package com.calvavex.pdd.bt.models.util.accdec.swtch;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;

/**
 * Class to test SADVlanInfoCompound and SADVlanInfo method.
 */
public class SADTestSADVlanInfoCompound {

    public static void run() {
        System.out.println("Starting SADVlanInfoCompound test...");

        // encoded SADVlanInfoCompound data
        char cData[] = {
         0x23, 0x02, 0x3b,
         0x81, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89, 0x8a, 0x8b,
         0x05, 0x68, 0x65, 0x6c, 0x6c, 0x6f,
         0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
         0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff,
         0x04, 0x66, 0x72, 0x65, 0x64,
         0x00, 0x30,
         0x01, 0x02, 0x03, 0x04, 0x05,
         0x01, 0x02, 0x04, 0x08,
         0x02, 0x68, 0x69 };

        String stData = String.valueOf(cData);
        ADBuffer adBuff = new ADBuffer(stData);

        int portIndex;
        SADVlanInfoCompound adVic = new SADVlanInfoCompound();

        adVic.read(adBuff, true);

        portIndex = 1;
        SADVlanInfo adVi = new SADVlanInfo();

        int vlanInfo = 0;
        // getNextVlanInfo starts from 0 and is handed its own previous return value on each pass,
        // and the walk ends when it returns 0.
        for(vlanInfo = adVic.getNextVlanInfo(adVi, 0); vlanInfo != 0; vlanInfo = adVic.getNextVlanInfo(adVi, vlanInfo)) {
            System.out.print(" portIndex:");
            // The counter is printed and then incremented, so the first line shows 1 and
            // getPortNumber below receives the already incremented value.
            System.out.print(portIndex++);
            System.out.print(" getName:");
            System.out.print(adVi.getName());
            System.out.print(" getIfIndex:");
            System.out.print(adVi.getIfIndex());
            System.out.print(" getNumPorts:");
            System.out.print(adVi.getNumPorts());
            System.out.print(" getPortNumber:");
            System.out.print(adVi.getPortNumber(portIndex));
            System.out.print(" getGlobalId:");
            System.out.print(adVi.getGlobalId());
            System.out.print(" getHardwareId:");
            System.out.print(adVi.getHardwareId());
            System.out.print("");
            System.out.print(adVi.get802dot1Q());
            System.out.print(" getPortMembership:");
            System.out.print(adVi.getPortMembership());
            System.out.println("");
            // A new SADVlanInfo on each pass means the next call fills a different object from the
            // one just printed.
            adVi = new SADVlanInfo();
        }
        System.out.println("Finishing SADVlanInfoCompound test...");
    }
};
