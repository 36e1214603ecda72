/*
 * Runs AADArnieAccelDecoder over two inputs and prints every accessor: first a decoder built with
 * no data, then one decoding a hex string converted to octets. display prints the unit accessors,
 * then two switch ports, then each port from 1 to getNumPorts, then each repeater from 1 to
 * getNumRptrs. The port and repeater sections therefore print only as many entries as the decoder
 * found.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.arnie;

import com.calvavex.pdd.bt.models.util.accdec.ADAccelDecoder;

// Test class for AADArnieAccelDecoder
public class AADTestAADArnieAccelDecoder {

	// Accelerated Decode Test Procedure
	public static void run() {
		System.out.println("Starting AADArnieAccelDecoder test...");

		// Decoder built without any data: every accessor reports "not known"
		display(new AADArnieAccelDecoder());

		// A 24 port switch unit (type 3) with three port entries, one
		// repeater, the switch transceiver in slot 5, and two fields the
		// decoder does not know (a string and a compound), which are skipped.
		String arnieOctets = ADAccelDecoder.convertStringHexToOctet(
			"0101021B96" + "46010101" + "02010103" + "03020100" + "0402030102" + "06"
			+ "0502093130" + "2E302E302E" + "3500" + "06010102" + "0D010102"
			+ "300202AAAA" + "3100" + "01010107" + "00"
			+ "07020F" + "0101450203" + "0201400203" + "1900600110"
			+ "130206" + "010102000306"
			+ "0800" + "09010101" + "0A010203E9" + "0B020631304D627073" + "0C010101" + "00"
			+ "1400" + "15010101" + "16010101" + "17010400989680" + "00"
			+ "0E00" + "0F010105" + "1001020BB9" + "11010105" + "12010110" + "00");

		// The octets are handed to the constructor, so every value printed here comes from
		// decoding the string above.
		display(new AADArnieAccelDecoder(arnieOctets));

		System.out.println("Finishing AADArnieAccelDecoder test...");
	}

	// Prints every accessor for one decoder.
	private static void display(AADArnieAccelDecoder dec) {
		System.out.print("numUnits = ");
		System.out.println(dec.getNumUnits());
		System.out.print("\t\tunitName = ");
		System.out.println(dec.unitName());
		System.out.print("\t\tunitType = ");
		System.out.println(dec.unitType());
		System.out.print("\t\tunitIpAddress = ");
		System.out.println(dec.unitIpAddress());
		System.out.print("\t\tunitRbsState = ");
		System.out.println(dec.unitRBSState());
		System.out.print("\t\tsystemChangeTime = ");
		System.out.println(dec.systemChangeTime());
		System.out.print("\t\twebSupport = ");
		System.out.println(dec.webSupport());
		System.out.print("\t\ttelnetSupport = ");
		System.out.println(dec.telnetSupport());
		System.out.print("\t\trmonSupport = ");
		System.out.println(dec.rmonSupport());
		System.out.print("\t\tswitchActive = ");
		System.out.println(dec.switchActive());

		// Port 5 is the slot the data above fills, and port 4 shows what the switch accessors
		// print for a port with no SWITCH_INFO entry, which in the hub base is -1. The short loop
		// variable widens to the int parameters.
		for (short switchPort = 4; switchPort <= 5; switchPort++) {
			System.out.print("\tSWITCH PORT ");
			System.out.println(switchPort);
			System.out.print("\t\tswitchAdminState = ");
			System.out.println(dec.switchAdminState(switchPort));
			System.out.print("\t\tswitchLinkState = ");
			System.out.println(dec.switchLinkState(switchPort));
			System.out.print("\t\tswitchMediaType = ");
			System.out.println(dec.switchMediaType(switchPort));
			System.out.print("\t\tswitchIfIndex = ");
			System.out.println(dec.switchIfIndex(switchPort));
		}

		// numPorts is read once, so the loop bound stays fixed. When the decoder found no ports,
		// the loop body never runs.
		int numPorts = dec.getNumPorts();
		System.out.print("numPorts = ");
		System.out.println(numPorts);
		// Ports are 1-based, matching the table[port - 1] lookups in the hub base accessors.
		for (int port = 1; port <= numPorts; port++) {
			System.out.print("\tPORT ");
			System.out.println(port);
			System.out.print("\t\tportSecurity = ");
			System.out.println(dec.portSecurity(port));
			System.out.print("\t\tportAdminState = ");
			System.out.println(dec.portAdminState(port));
			System.out.print("\t\tportPartitionState = ");
			System.out.println(dec.portPartitionState(port));
			System.out.print("\t\tportLinkState = ");
			System.out.println(dec.portLinkState(port));
			System.out.print("\t\tportResilienceState = ");
			System.out.println(dec.portResilienceState(port));
			System.out.print("\t\tportFixedMode = ");
			System.out.println(dec.portFixedMode(port));
			System.out.print("\t\tportConnectorType = ");
			System.out.println(dec.portConnectorType(port));
			System.out.print("\t\tportMediaType = ");
			System.out.println(dec.portMediaType(port));
			System.out.print("\t\tportFunction = ");
			System.out.println(dec.portFunction(port));
			System.out.print("\t\tportRptrNumber = ");
			System.out.println(dec.portRptrNumber(port));
			System.out.print("\t\tportRptrIfNumber = ");
			System.out.println(dec.portRptrIfNumber(port));
			System.out.print("\t\tportRepState = ");
			System.out.println(dec.portRepState(port));
		}

		int numRptrs = dec.getNumRptrs();
		System.out.print("numRptrs = ");
		System.out.println(numRptrs);
		// rptr is a short and ifIndex an int, so the two calls in each pair bind to different
		// overloads. In the hub base a short is a 1-based repeater number and an int an ifIndex,
		// so each line prints the lookup by number and the lookup by ifIndex side by side.
		for (short rptr = 1; rptr <= numRptrs; rptr++) {
			// The ifIndex found by number is the key for the second call of each pair below.
			int ifIndex = dec.rptrIfIndex(rptr);
			System.out.print("\tREPEATER ");
			System.out.println(rptr);
			System.out.print("\t\trptrIfIndex = ");
			System.out.println(ifIndex);
			System.out.print("\t\trptrName = ");
			System.out.println(dec.rptrName(rptr) + " / " + dec.rptrName(ifIndex));
			System.out.print("\t\trptrState = ");
			System.out.println(dec.rptrState(rptr) + " / " + dec.rptrState(ifIndex));
			System.out.print("\t\trptrIfSpeed = ");
			System.out.println(dec.rptrIfSpeed(rptr) + " / " + dec.rptrIfSpeed(ifIndex));
			System.out.print("\t\trptrFixedMode = ");
			System.out.println(dec.rptrFixedMode(rptr) + " / " + dec.rptrFixedMode(ifIndex));
		}
	}
}
