/*
 * Builds a character string holding four switch-info compounds back to back and wraps it in an
 * ADBuffer. It decodes the compounds one after another and prints the four getter values of each
 * to standard output. Each record begins with the SWITCH_INFO name, so read is called with getName
 * true. The loop stops when the buffer reports its end. Nothing is asserted, so results are
 * checked by reading the printed lines.
 */
package com.calvavex.pdd.bt.models.util.accdec.hub;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;

public class HADTestHADSwitchInfo {

	public static void run() {
		System.out.println("Starting HADSwitchInfo test...");

		// Only indices 0 to 103 are assigned; index 104 keeps Java's default '\0', which ends the
		// fourth record's field loop.
		char[] dummyline = new char[105];
		dummyline[0] = (char) 0x0E;// SWITCH_INFO;
		dummyline[1] = '\0';
		// 0x0F equals SWITCH_PORT, the port number field.
		dummyline[2] = 0x0F;
		dummyline[3] = '\1';
		dummyline[4] = '\1';
		dummyline[5] = '\1';
		dummyline[6] = 0x10;// SWITCH_IF_INDEX;
		dummyline[7] = '\1';
		dummyline[8] = '\1';
		dummyline[9] = '\2';
		dummyline[10] = 0x11;// SWITCH_STATUS;
		dummyline[11] = '\1';
		dummyline[12] = '\1';
		dummyline[13] = '\3';
		dummyline[14] = 0x12;// SWITCH_MEDIA_TYPE;
		dummyline[15] = '\1';
		dummyline[16] = '\1';
		dummyline[17] = '\4';
		// This '\0' ends the first record: read finds it where the next sub-identifier would be
		// and closes the compound.
		dummyline[18] = '\0';
		dummyline[19] = 0x0E;// SWITCH_INFO;
		dummyline[20] = '\0';
		dummyline[21] = 0x0F;
		dummyline[22] = '\1';
		dummyline[23] = '\4';
		dummyline[24] = (char) 0x7f;
		dummyline[25] = (char) 0xff;
		dummyline[26] = (char) 0xff;
		dummyline[27] = (char) 0xff;
		dummyline[28] = 0x10;// SWITCH_IF_INDEX;
		dummyline[29] = '\1';
		dummyline[30] = '\1';
		dummyline[31] = '\0';
		dummyline[32] = 0x11;// SWITCH_STATUS;
		dummyline[33] = '\1';
		dummyline[34] = '\3';
		// SWITCH_STATUS repeats within this record, so m_status is read twice into the same
		// ADInteger.
		dummyline[35] = 0x11;// SWITCH_STATUS;
		dummyline[36] = '\"';
		dummyline[37] = '\63';
		dummyline[38] = 0x12;// SWITCH_MEDIA_TYPE;
		dummyline[39] = '\1';
		dummyline[40] = '\1';
		dummyline[41] = '\64';
		dummyline[42] = '\0';
		dummyline[43] = 0x0E;// SWITCH_INFO;
		dummyline[44] = '\0';
		dummyline[45] = 0x0F;
		dummyline[46] = '\1';
		dummyline[47] = '\4';
		dummyline[48] = (char) 0xff;
		dummyline[49] = (char) 0xff;
		dummyline[50] = (char) 0xff;
		dummyline[51] = (char) 0xff;
		dummyline[52] = 0x10;// SWITCH_IF_INDEX;
		dummyline[53] = '\1';
		dummyline[54] = '\4';
		dummyline[55] = (char) 0xff;
		dummyline[56] = (char) 0xff;
		dummyline[57] = (char) 0xff;
		dummyline[58] = (char) 0xff;
		dummyline[59] = 0x11;// SWITCH_STATUS;
		dummyline[60] = '\1';
		dummyline[61] = '\4';
		dummyline[62] = (char) 0xff;
		dummyline[63] = (char) 0xff;
		dummyline[64] = (char) 0xff;
		dummyline[65] = (char) 0xff;
		dummyline[66] = 0x12;// SWITCH_MEDIA_TYPE;
		dummyline[67] = '\1';
		dummyline[68] = '\4';
		dummyline[69] = (char) 0xff;
		dummyline[70] = (char) 0xff;
		dummyline[71] = (char) 0xff;
		dummyline[72] = (char) 0xff;
		dummyline[73] = '\0';
		dummyline[74] = 0x0E;// SWITCH_INFO;
		dummyline[75] = '\0';
		dummyline[76] = 0x0F;
		dummyline[77] = '\1';
		dummyline[78] = '\4';
		dummyline[79] = '\0';
		dummyline[80] = '\0';
		dummyline[81] = '\0';
		dummyline[82] = '\0';
		dummyline[83] = 0x10;// SWITCH_IF_INDEX;
		dummyline[84] = '\1';
		dummyline[85] = '\4';
		dummyline[86] = '\0';
		dummyline[87] = '\0';
		dummyline[88] = '\0';
		dummyline[89] = '\0';
		dummyline[90] = 0x11;// SWITCH_STATUS;
		dummyline[91] = '\1';
		dummyline[92] = '\4';
		dummyline[93] = '\0';
		dummyline[94] = '\0';
		dummyline[95] = '\0';
		dummyline[96] = '\0';
		dummyline[97] = 0x12;// SWITCH_MEDIA_TYPE;
		dummyline[98] = '\1';
		dummyline[99] = '\4';
		dummyline[100] = '\0';
		dummyline[101] = '\0';
		dummyline[102] = '\0';
		dummyline[103] = '\0';

		String switchInfoStr = String.valueOf(dummyline);

		ADBuffer buffer = new ADBuffer(switchInfoStr);
		// A fresh HADSwitchInfo for each record keeps values from one record out of the next.
		while (!buffer.endOfBuffer()) {
			HADSwitchInfo switchInfo = new HADSwitchInfo();
			// The boolean result is ignored, so the getters are printed whether or not this record
			// decoded.
			switchInfo.read(buffer, true);
			System.out.print(" getPortNumber:");
			System.out.print(switchInfo.getPortNumber());
			System.out.print(" getSwitchIfIndex:");
			System.out.print(switchInfo.getIfIndex());
			System.out.print(" getStatus:");
			System.out.print(switchInfo.getStatus());
			System.out.print(" getMediaType:");
			System.out.print(switchInfo.getMediaType());
			System.out.println("");
		}
		System.out.println("Finishing HADSwitchInfo test...");
	}

}
