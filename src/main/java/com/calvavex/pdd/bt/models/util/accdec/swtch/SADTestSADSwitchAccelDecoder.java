/*
 * Builds SADSwitchAccelDecoder instances and prints everything each one reports to standard
 * output, covering the unit, then its ports, then its VLANs, then its port trunks. run first
 * displays a decoder made with the no-argument constructor. It then displays eight decoders, each
 * built from the octet string that ADAccelDecoder.convertStringHexToOctet returns for its input.
 * Only display reads a decoder here: it reads each count first and uses it as the bound for
 * looping over that kind of element. Most per-VLAN and per-trunk queries are made twice, once by
 * position and once by the ifIndex the decoder reports for that position, so the two printed lines
 * can be compared.
 */
package com.calvavex.pdd.bt.models.util.accdec.swtch;

import com.calvavex.pdd.bt.models.util.accdec.ADAccelDecoder;

/**
 * Class to test SADSwitchAccelDecoder.
 */
public class SADTestSADSwitchAccelDecoder {

    public static void run() {
        System.out.println("Starting SADSwitchAccelDecoder test...");

        SADSwitchAccelDecoder adSwi;
        // This decoder is displayed before any decoder built from converted data, so its output
        // comes first as a baseline for the lines that follow.
        adSwi = new SADSwitchAccelDecoder();

        display(adSwi);

        // Each pair of lines converts hex text to an octet string with convertStringHexToOctet,
        // passes it to the decoder's String constructor, and calls display on the new decoder.
        String eData = ADAccelDecoder.convertStringHexToOctet("");
        display(new SADSwitchAccelDecoder(eData));

        String eDataDup1 = ADAccelDecoder.convertStringHexToOctet("");
        display(new SADSwitchAccelDecoder(eDataDup1));

        String eDataDup2 = ADAccelDecoder.convertStringHexToOctet("");
        display(new SADSwitchAccelDecoder(eDataDup2));

        String eDataDup3 = ADAccelDecoder.convertStringHexToOctet("");
        display(new SADSwitchAccelDecoder(eDataDup3));

        String ePC = ADAccelDecoder.convertStringHexToOctet("");
        display(new SADSwitchAccelDecoder(ePC));

        String ePC2 = ADAccelDecoder.convertStringHexToOctet("");
        display(new SADSwitchAccelDecoder(ePC2));

        String ePC3 = ADAccelDecoder.convertStringHexToOctet("");
        display(new SADSwitchAccelDecoder(ePC3));

        String ePC4 = ADAccelDecoder.convertStringHexToOctet("");
        display(new SADSwitchAccelDecoder(ePC4));

        System.out.println("Finishing SADSwitchAccelDecoder test...");
    }

    /**
     * Prints a decoder's unit fields, ports, VLANs and port trunks in that order, reading only
     * through its getters, and uses only locals, so each decoder's output stands on its own.
     */
    private static void display(final SADSwitchAccelDecoder adSwi) {
        // The loop variables are shorts and are passed as shorts to the per-port, per-VLAN and
        // per-trunk getters.
        short port;
        int numPorts;
        short vlanIndex;
        short vlanPortIndex;
        short trunkIndex;
        short trunkPortIndex;
        int numVlans;
        int numPortTrunks;


        System.out.print("numUnits = ");
        System.out.print(adSwi.getNumUnits());
        System.out.println("");

        System.out.print("\t\tunitType = ");
        // The unit getters take no argument, so only one set of unit fields is printed whatever
        // count getNumUnits reports.
        System.out.print(adSwi.unitType());
        System.out.println("");

        System.out.print("\t\tunitRbsState = ");
        System.out.print(adSwi.unitRBSState());
        System.out.println("");

        System.out.print("\t\tsystemChangeTime = ");
        System.out.print(adSwi.systemChangeTime());
        System.out.println("");

        System.out.print("\t\tunitCascadeState = ");
        System.out.print(adSwi.unitCascadeState());
        System.out.println("");

        numPorts = adSwi.getNumPorts();

        System.out.print("numPorts = ");
        System.out.print(numPorts);
        System.out.println("");

        // Ports are numbered from 1, so with numPorts = 4 the getters see ports 1, 2, 3 and 4, and
        // a count of 0 or less prints no port block at all.
        for (port = 1; port <= numPorts; port++) {
            System.out.print("\tPORT ");
            System.out.print(port);
            System.out.println("");

            System.out.print("\t\tportAdminState = ");
            System.out.print(adSwi.portAdminState(port));
            System.out.println("");

            System.out.print("\t\tportLinkState = ");
            System.out.print(adSwi.portLinkState(port));
            System.out.println("");

            System.out.print("\t\tportResilienceState = ");
            System.out.print(adSwi.portResilienceState(port));
            System.out.println("");

            System.out.print("\t\tportDuplexMode = ");
            System.out.print(adSwi.portDuplexMode(port));
            System.out.println("");

            System.out.print("\t\tportIsModular = ");
            System.out.print(adSwi.portIsModular(port));
            System.out.println("");

            System.out.print("\t\tportVLTMode = ");
            System.out.print(adSwi.portVLTMode(port));
            System.out.println("");

            System.out.print("");
            System.out.print(adSwi.port802dot1Q(port));
            System.out.println("");

            System.out.print("\t\tportConnectorType = ");
            System.out.print(adSwi.portConnectorType(port));
            System.out.println("");

            System.out.print("\t\tportSpeed = ");
            System.out.print(adSwi.portSpeed(port));
            System.out.println("");

            System.out.print("\t\tportIfIndex = ");
            System.out.print(adSwi.portIfIndex(port));
            System.out.println("");

            System.out.print("\t\tportRepState = ");
            System.out.print(adSwi.portRepState(port));
            System.out.println("");


        }

        numVlans = adSwi.getNumVlans();

        System.out.print("numVlans = ");
        System.out.print(numVlans);
        System.out.println("");

        // VLANs are addressed from 0, unlike ports: with numVlans = 2 the loop visits indices 0
        // and 1.
        for (vlanIndex = 0; vlanIndex < numVlans; vlanIndex++) {
            System.out.print("\tVLAN ");
            System.out.print(vlanIndex);
            System.out.println("");

            System.out.print("\t\tgetVlanName = ");
            System.out.print(adSwi.getVlanName(vlanIndex));
            System.out.println("");

            System.out.print("\t\tgetVlanName (by ifIndex) = ");
            // The inner call turns the VLAN's position into its ifIndex and the outer call looks
            // the name up by that value, so matching lines show that the two lookups agree.
            System.out.print(adSwi.getVlanName(adSwi.getVlanIfIndex(vlanIndex)));
            System.out.println("");

            System.out.print("\t\tgetNumPortInVlan = ");
            System.out.print(adSwi.getNumPortsInVlan(vlanIndex));
            System.out.println("");

            System.out.print("\t\tgetNumPortInVlan (by ifIndex) = ");
            System.out.print(adSwi.getNumPortsInVlan(adSwi.getVlanIfIndex(vlanIndex)));
            System.out.println("");

            // Positions within a VLAN run from 0 to one less than getNumPortsInVlan, which is
            // called again on every pass rather than stored.
            for (vlanPortIndex = 0; vlanPortIndex < adSwi.getNumPortsInVlan(vlanIndex); vlanPortIndex++) {
                System.out.print("\tVLAN PORT ");
                System.out.print(vlanPortIndex);
                System.out.println("");

                System.out.print("\t\t\tgetVlanPortNumber = ");
                System.out.print(adSwi.getVlanPortNumber(vlanIndex, vlanPortIndex));
                System.out.println("");

                System.out.print("\t\t\tgetVlanPortNumber (by ifIndex) = ");
                System.out.print(adSwi.getVlanPortNumber(adSwi.getVlanIfIndex(vlanIndex), vlanPortIndex));
                System.out.println("");
            }

            System.out.print("\t\tgetVlanGlobalId = ");
            System.out.print(adSwi.getVlanGlobalId(vlanIndex));
            System.out.println("");

            System.out.print("\t\tgetVlanGlobalId (by ifIndex) = ");
            System.out.print(adSwi.getVlanGlobalId(adSwi.getVlanIfIndex(vlanIndex)));
            System.out.println("");

            System.out.print("\t\tgetVlanHardwareId = ");
            System.out.print(adSwi.getVlanHardwareId(vlanIndex));
            System.out.println("");

            System.out.print("\t\tgetVlanHardwareId (by ifIndex) = ");
            System.out.print(adSwi.getVlanHardwareId(adSwi.getVlanIfIndex(vlanIndex)));
            System.out.println("");

            System.out.print("");
            System.out.print(adSwi.getVlan802dot1QTag(vlanIndex));
            System.out.println("");

            System.out.print("");
            System.out.print(adSwi.getVlan802dot1QTag(adSwi.getVlanIfIndex(vlanIndex)));
            System.out.println("");



            // Membership is asked for every switch port, 1 through getNumPorts(), not only the
            // VLAN's own members, so each VLAN prints one pair of membership lines per port.
            for (vlanPortIndex = 1; vlanPortIndex <= adSwi.getNumPorts(); vlanPortIndex++) {
                System.out.print("\tVLAN PORT ");
                System.out.print(vlanPortIndex);
                System.out.println("");

                System.out.print("\t\tgetVlanPortMembership = ");
                System.out.print(adSwi.getVlanPortMembership(vlanIndex, vlanPortIndex));
                System.out.println("");

                System.out.print("\t\tgetVlanPortMembership (by ifIndex) = ");
                System.out.print(adSwi.getVlanPortMembership(adSwi.getVlanIfIndex(vlanIndex), vlanPortIndex));
                System.out.println("");
            }
        }

        // Trunks are addressed from 0 like VLANs, but their member positions below start at 1.
        numPortTrunks = adSwi.getNumPortTrunks();

        System.out.print("numPortTrunks = ");
        System.out.print(numPortTrunks);
        System.out.println("");

        for (trunkIndex = 0; trunkIndex < numPortTrunks; trunkIndex++) {

            System.out.print("\t\tgetNumPortsInPortTrunk = ");
            System.out.print(adSwi.getNumPortsInPortTrunk(trunkIndex));
            System.out.println("");

            System.out.print("\t\tgetNumPortsInPortTrunk (by ifIndex) = ");
            // getPortTrunkIfIndex gives the trunk's ifIndex, which is used here and in the member
            // loop for the by-ifIndex variants.
            System.out.print(adSwi.getNumPortsInPortTrunk(adSwi.getPortTrunkIfIndex(trunkIndex)));
            System.out.println("");

            // Member positions run from 1 up to and including getNumPortsInPortTrunk(trunkIndex),
            // so a trunk of 2 ports is asked for positions 1 and 2.
            for (trunkPortIndex = 1; trunkPortIndex <= adSwi.getNumPortsInPortTrunk(trunkIndex); trunkPortIndex++) {
                System.out.print("\tPORT TRUNK ");
                System.out.print(trunkPortIndex);
                System.out.println("");

                System.out.print("\t\t\tgetPortTrunkPortNumber = ");
                System.out.print(adSwi.getPortTrunkPortNumber(trunkIndex, trunkPortIndex));
                System.out.println("");

                System.out.print("\t\t\tgetPortTrunkPortNumber (by ifIndex) = ");
                System.out.print(adSwi.getPortTrunkPortNumber(adSwi.getPortTrunkIfIndex(trunkIndex), trunkPortIndex));
                System.out.println("");

                System.out.print("\t\t\tgetPortTrunkPortMembership = ");
                System.out.print(adSwi.getPortTrunkPortMembership(trunkIndex, trunkPortIndex));
                System.out.println("");

                System.out.print("\t\t\tgetPortTrunkPortMembership (by ifIndex) = ");
                System.out.print(adSwi.getPortTrunkPortMembership(adSwi.getPortTrunkIfIndex(trunkIndex), trunkPortIndex));
                System.out.println("");
            }
        }
    }
};
