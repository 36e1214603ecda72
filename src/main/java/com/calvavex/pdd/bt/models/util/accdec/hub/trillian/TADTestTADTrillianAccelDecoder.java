/*
 * Exercises TADTrillianAccelDecoder by building one decoder with no data and five more from hex
 * sample strings, then printing every decoded field of each to standard output. run converts each
 * hex string to octets with ADAccelDecoder.convertStringHexToOctet, passes the result to the
 * decoder constructor, and hands the decoder to display. display queries the unit fields, then
 * switch ports 1 to 5, then each port up to getNumPorts, then repeaters looked up by speed.
 * Nothing is asserted, so a result is judged only by reading the printed output.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub.trillian;

import com.calvavex.pdd.bt.models.util.accdec.ADAccelDecoder;

// Test class for TADTrillianAccelDecoder
public class TADTestTADTrillianAccelDecoder {

	// Accelerated Decode Test Procedure
	public static void run() {
		// Start
		System.out.println("Starting TADTrillianAccelDecoder test...");

		// Decoder built without any data
		TADTrillianAccelDecoder acc100Dec = new TADTrillianAccelDecoder();
		// Displaying a decoder that has decoded nothing shows what each getter reports before any
		// element has been read, which for the decode-status-guarded getters is -1.
		display(acc100Dec);

		// The hex text is turned into the octet string form that the decoding constructor expects;
		// passing raw hex text to the constructor instead would not decode as intended.
		String acc100Octets = ADAccelDecoder.convertStringHexToOctet(
			"0101021B9646010105020101070302010004020A01020304081415171A1B05020E3136312E37312E35352E31303800060101020D01010064000A0102440F0B020731304D627073000C010101660101020064000A01029F1E0B02083130304D627073000C0101016601010300650281180001440F0048020A82DB0002440F0048020AD53C0003440F0048020A23550004440F004C020A56110005440F004C020A50010006440F004C020AFF410007440F004C020A3FBA0008440F004C020AC53E0009440F004C020A47EF000A440F004C020A3C99000B440F004C020AFB77000C440F004C020AB4C6000D440F004C020A52D6000E440F004C020A5E27000F440F004C020AADF00010440F004C020A80A80011440F004C020A9A950012440F004C020A37A10013440F004D020A28120014440F004C020A817C0015440F004C020A04010016440F004C020AD0A90017440F004C020A99D60018440F004C020A775B0019440F012C0100ED50001A9F1E014C0811C96B0BB9440F016C010000000C1D9F1E016C01000000");

		// The one-argument constructor hands the octets to the superclass constructor, so decoding
		// has finished before display starts querying.
		display(new TADTrillianAccelDecoder(acc100Octets));

		// A second sample is decoded and displayed the same way, so its output can be compared
		// line by line with the previous one.
		String acc4096Octets = ADAccelDecoder.convertStringHexToOctet(
			"0101021C8E46010105020101060302010004020A01020304081415171A1B05020E3136312E37312E35352E31303900060101020D01010064000A010226EC0B020731304D627073000C010101660101020064000A010231590B02083130304D627073000C0101016601010300650280A0000126EC0048020ACBBB000226EC0048020AEF80000326EC0048020AB44B000426EC004C020ACF95000526EC004C020A17E7000626EC004C020A0CCF000726EC004C020A2886000826EC004C020AB7D8000926EC004C020A1C7F000A26EC004C020A6E6D000B26EC004C020A241C000C26EC004C020A396F000D26EC032C0100FDC1000E26EC014E0A08A4B50BB926EC016C010000000C1D3159016C01000000");

		display(new TADTrillianAccelDecoder(acc4096Octets));


		// Third sample, same steps: convert, decode in the constructor, display.
		String acc1038Octets = ADAccelDecoder.convertStringHexToOctet(
			"0101021CA446010105020101060302010004020A01020304081415171A1B05020E3136312E37312E35352E31303600060101020D01010064000A010224850B020731304D627073000C010101660101020064000A0102DD370B02083130304D627073000C0101016601010300650280A0000124850048020A8814000224850048020A2524000324850048020A9F1B00042485004C020A1A4500052485004C020AC76E00062485004C020A8A2A00072485004C020AF0FB00082485004C020ADB7600092485004C020A5CCB000A2485004C020AC858000B2485004C020A6834000C2485004C020A9ED8000DDD37014C08110C35000E2485032C01002CA00BB92485016C010000000C1DDD37016C01000000");

		display(new TADTrillianAccelDecoder(acc1038Octets));


		// Fourth sample, decoded and displayed like the others.
		String acc316ViperOctets = ADAccelDecoder.convertStringHexToOctet(
			"0101021CBC46010105020101070302010004020A01020304081415171A1B050208302E302E302E3000060101020D01010064000A010213C40B020731304D627073000C010101660101020064000A01029F660B02083130304D627073000C010101660101030065028118000113C40048020A6C50000213C40048020AD9E1000313C40048020A8727000413C4004C020AF9FE000513C4004C020AA5D1000613C4004C020A2110000713C4004C020A95EB000813C4004C020A52DB000913C4004C020A59D5000A13C4004C020A6CB0000B13C4004C020AE617000C13C4004C020A58BA000D13C4004C020A28FE000E13C4004C020ADD33000F13C4004C020A9D9F001013C4004C020A8074001113C4004C020A857D001213C4004C020AC50A001313C4004C020A02DF001413C4004C020A645A001513C4004C020A979D001613C4004C020A2645001713C4004C020AA68D001813C4004C020A5AF5001913C4012C010055BA001A9F66014C020FBE2F0BB913C4016C010000000C1D9F66016C01000000");

		display(new TADTrillianAccelDecoder(acc316ViperOctets));

		// Fifth and last sample, decoded and displayed like the others.
		String acc316SimOctets = ADAccelDecoder.convertStringHexToOctet(
			"0101021CD346010105020101070302010004020A01020304081415171A1B050208302E302E302E3000060101020D01010064000A010283F30B020731304D627073000C010101660101020064000A010232ED0B02083130304D627073000C010101660101030065028118000183F30048020A5BCE000283F30048020A84C1000383F30048020A91D9000483F3004C020AC451000583F3004C020A86D2000683F3004C020A9747000783F3004C020AF36B000883F3004C020AAB06000983F3004C020A3866000A83F3004C020A1F46000B83F3004C020ADC8C000C83F3004C020A5576000D83F3004C020AF7B8000E83F3004C020AB762000F83F3004C020A37AD001083F3004C020AA339001183F3004C020A0F79001283F3004C020AB144001383F3004C020A7C79001483F3004C020A493B001583F3004C020AFBFE001683F3004C020A2A0B001783F3004C020AA6C0001832ED004D020FA4AF001983F3032C0100044D001A83F3012C0100277F0BB983F3016C010000000C1D32ED016C01000000");

		display(new TADTrillianAccelDecoder(acc316SimOctets));

		// Finish
		System.out.println("Finishing TADTrillianAccelDecoder test...");
	}

	/**
	 * The parameter is named acc100Dec but receives every decoder built in run. Output is grouped
	 * as unit fields, switch ports, ports, then repeaters, each value on its own line.
	 */
	private static void display(TADTrillianAccelDecoder acc100Dec) {
		// portVar is reused for three counts in turn: units, then ports, then repeaters, and each
		// later loop reads whichever count was stored last.
		int portVar = 0;

		// print unit info
		portVar = acc100Dec.getNumUnits();
		System.out.print("numUnits = ");
		System.out.print(portVar);
		System.out.println("");
		System.out.print("\t\tunitName = ");
		System.out.print(acc100Dec.unitName());
		System.out.println("");
		System.out.print("\t\tunitType = ");
		System.out.print(acc100Dec.unitType());
		System.out.println("");
		System.out.print("\t\tunitIpAddress = ");
		System.out.print(acc100Dec.unitIpAddress());
		System.out.println("");
		System.out.print("\t\tunitRbsState = ");
		System.out.print(acc100Dec.unitRBSState());
		System.out.println("");
		System.out.print("\t\tsystemChangeTime = ");
		System.out.print(acc100Dec.systemChangeTime());
		System.out.println("");
		System.out.print("\t\twebSupport = ");
		System.out.print(acc100Dec.webSupport());
		System.out.println("");
		System.out.print("\t\ttelnetSupport = ");
		System.out.print(acc100Dec.telnetSupport());
		System.out.println("");
		System.out.print("\t\tloadBalancingSupport = ");
		System.out.print(acc100Dec.loadBalancingSupport());
		System.out.println("");
		System.out.print("\t\tsecuritySupport = ");
		System.out.print(acc100Dec.securitySupport());
		System.out.println("");
		System.out.print("\t\tresilienceSupport = ");
		System.out.print(acc100Dec.resilienceSupport());
		System.out.println("");
		System.out.print("\t\trmonSupport = ");
		System.out.print(acc100Dec.rmonSupport());
		System.out.println("");
		System.out.print("\t\tswitchSupport = ");
		System.out.print(acc100Dec.switchSupport());
		System.out.println("");
		System.out.print("\t\tswitchActive = ");
		System.out.print(acc100Dec.switchActive());
		System.out.println("");

		// The switch port range is fixed at 1 to 5 and does not depend on any count read from the
		// decoder, so the same five positions are printed for every sample.
		for (short unitVar = 1;
			 unitVar <= 5;
			 unitVar++)
		  {
			System.out.print("\tSWITCH PORT ");
			System.out.print(unitVar);
			System.out.println("");
			System.out.print("\t\tswitchAdminState = ");
			// The switch getters take the short loop variable directly.
			System.out.print(acc100Dec.switchAdminState(unitVar));
			System.out.println("");
			System.out.print("\t\tswitchLinkState = ");
			System.out.print(acc100Dec.switchLinkState(unitVar));
			System.out.println("");
			System.out.print("\t\tswitchMediaType = ");
			System.out.print(acc100Dec.switchMediaType(unitVar));
			System.out.println("");
			System.out.print("\t\tswitchIfIndex = ");
			System.out.print(acc100Dec.switchIfIndex(unitVar));
			System.out.println("");
		}

		// print port info
		portVar = acc100Dec.getNumPorts();
		System.out.print("numPorts = ");
		System.out.print(portVar);
		System.out.println("");
		// Positions run up to getNumPorts inclusive, but TADTrillianAccelDecoder.isPortValid only
		// accepts 1 to numPorts-2. For example, with 26 ports, positions 25 and 26 make
		// portFunction, portIfIndex, portRptrIfIndex and the bridge-checked status getters return
		// -1, because those entries are reached only through the bridge numbers 3001 and 3101.
		for (short portVar1 = 1;
			 portVar1 <= portVar;
			 portVar1++) {
			System.out.print("\tPORT ");
			System.out.print(portVar1);
			System.out.println("");
			System.out.print("\t\tportSecurity = ");
			System.out.print(acc100Dec.portSecurity(portVar1));
			System.out.println("");
			System.out.print("\t\tportAdminState = ");
			System.out.print(acc100Dec.portAdminState(portVar1));
			System.out.println("");
			System.out.print("\t\tportPartitionState = ");
			System.out.print(acc100Dec.portPartitionState(portVar1));
			System.out.println("");
			System.out.print("\t\tportLinkState = ");
			System.out.print(acc100Dec.portLinkState(portVar1));
			System.out.println("");
			System.out.print("\t\tportResilienceState = ");
			System.out.print(acc100Dec.portResilienceState(portVar1));
			System.out.println("");
			System.out.print("\t\tportConnectorType = ");
			System.out.print(acc100Dec.portConnectorType(portVar1));
			System.out.println("");
			System.out.print("\t\tportMediaType = ");
			System.out.print(acc100Dec.portMediaType(portVar1));
			System.out.println("");
			System.out.print("\t\tportDowngradeState = ");
			System.out.print(acc100Dec.portDowngradeState(portVar1));
			System.out.println("");
			System.out.print("\t\tportMgmtCardFitted = ");
			// mgmtCardFitted answers only for the two positions numPorts-3 and numPorts-2 (23 and
			// 24 with 26 ports); every other position prints -1.
			System.out.print(acc100Dec.mgmtCardFitted(portVar1));
			System.out.println("");
			System.out.print("\t\tportRptrIfIndex = ");
			System.out.print(acc100Dec.portRptrIfIndex(portVar1));
			System.out.println("");
			System.out.print("\t\tportIfIndex = ");
			System.out.print(acc100Dec.portIfIndex(portVar1));
			System.out.println("");
			System.out.print("\t\tportFunction = ");
			System.out.print(acc100Dec.portFunction(portVar1));
			System.out.println("");
			System.out.print("\t\tportRepState = ");
			System.out.print(acc100Dec.portRepState(portVar1));
			System.out.println("");
		}
		// The repeater count replaces the port count in portVar and bounds the repeater loop
		// below.
		portVar = acc100Dec.getNumRptrs();
		System.out.print("numRptrs = ");
		System.out.print(portVar);
		System.out.println("");

		// repeaters are looked up by speed: 10, 100, ...
		short rptrSpeed = TADTrillianAccelDecoder.SPEED_10MEG;
		// rptrSpeed starts at 10 and is multiplied by 10 after each pass, giving 10, then 100,
		// then 1000. rptrIfIndexBySpeed only matches 10 and 100, so any pass beyond the second
		// gets -1. The compound *= narrows the product back to short.
		for (short rptrVar = 1;
			 rptrVar <= portVar;
			 rptrVar++, rptrSpeed *= TADTrillianAccelDecoder.SPEED_10MEG) {
			System.out.print("\tREPEATER ");
			System.out.print(rptrVar);
			System.out.println("");
			System.out.print("\t\trptrName (by ifIndex) = ");
			// The ifIndex is looked up again for each of the three fields. When no repeater of
			// that speed exists, -1 is passed on, and rptrType then also returns -1 unless a
			// stored repeater carries that ifIndex.
			System.out.print(acc100Dec.rptrName(acc100Dec.rptrIfIndexBySpeed(rptrSpeed)));
			System.out.println("");
			System.out.print("\t\trptrState (by ifIndex) = ");
			System.out.print(acc100Dec.rptrState(acc100Dec.rptrIfIndexBySpeed(rptrSpeed)));
			System.out.println("");
			System.out.print("\t\trptrType (by ifIndex) = ");
			System.out.print(acc100Dec.rptrType(acc100Dec.rptrIfIndexBySpeed(rptrSpeed)));
			System.out.println("");
		}
	}
}
