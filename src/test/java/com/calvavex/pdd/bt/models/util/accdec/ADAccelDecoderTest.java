package com.calvavex.pdd.bt.models.util.accdec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.bt.models.util.accdec.hub.HADSwitchInfo;
import com.calvavex.pdd.bt.models.util.accdec.hub.HADTestHarness;
import com.calvavex.pdd.bt.models.util.accdec.hub.arnie.AADArnieAccelDecoder;
import com.calvavex.pdd.bt.models.util.accdec.hub.arnie.AADExtRepeaterInfo;
import com.calvavex.pdd.bt.models.util.accdec.hub.arnie.AADRepeaterInfo;
import com.calvavex.pdd.bt.models.util.accdec.hub.arnie.AADTestHarness;
import com.calvavex.pdd.bt.models.util.accdec.hub.trillian.TADRepeaterInfo;
import com.calvavex.pdd.bt.models.util.accdec.hub.trillian.TADTestHarness;
import com.calvavex.pdd.bt.models.util.accdec.hub.trillian.TADTrillianAccelDecoder;
import com.calvavex.pdd.bt.models.util.accdec.swtch.SADTestHarness;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The accelerated decoders on the vectors of their test harnesses.
 */
public class ADAccelDecoderTest {

    // a stackUnitSummary captured from a Trillian 24 port unit (TADTestTADTrillianAccelDecoder)
    private static final String TRILLIAN =
        "0101021CBC46010105020101070302010004020A01020304081415171A1B050208302E302E302E3000060101020D01010064000A010213C40B020731304D627073000C010101660101020064000A01029F660B02083130304D627073000C010101660101030065028118000113C40048020A6C50000213C40048020AD9E1000313C40048020A8727000413C4004C020AF9FE000513C4004C020AA5D1000613C4004C020A2110000713C4004C020A95EB000813C4004C020A52DB000913C4004C020A59D5000A13C4004C020A6CB0000B13C4004C020AE617000C13C4004C020A58BA000D13C4004C020A28FE000E13C4004C020ADD33000F13C4004C020A9D9F001013C4004C020A8074001113C4004C020A857D001213C4004C020AC50A001313C4004C020A02DF001413C4004C020A645A001513C4004C020A979D001613C4004C020A2645001713C4004C020AA68D001813C4004C020A5AF5001913C4012C010055BA001A9F66014C020FBE2F0BB913C4016C010000000C1D9F66016C01000000";

    @Test
    public void harnessesRunEveryVector() {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured));
        try {
            HADTestHarness.main(new String[0]);
            TADTestHarness.main(new String[0]);
            AADTestHarness.main(new String[0]);
            SADTestHarness.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = captured.toString();
        assertEquals(4, text.split("Finishing test harness").length - 1);
        assertTrue(text.contains("getPortNumber:2147483647 getSwitchIfIndex:0 getStatus:1122867 getMediaType:52"));
        assertTrue(text.contains("getRptrName:hello isEnabled:true"));
        assertTrue(text.contains("unitIpAddress = 161.71.55.108"));
    }

    @Test
    public void trillianCaptureDecodesUnitPortsAndRepeaters() {
        TADTrillianAccelDecoder dec = new TADTrillianAccelDecoder(ADAccelDecoder.convertStringHexToOctet(TRILLIAN));
        assertEquals(7, dec.unitType());
        assertEquals("0.0.0.0", dec.unitIpAddress());
        assertEquals(0x1CBC, dec.systemChangeTime());
        assertEquals(28, dec.getNumPorts());
        assertEquals(2, dec.getNumRptrs());
        assertEquals(0x13C4, dec.rptrIfIndexBySpeed(10));
        assertEquals("100Mbps", dec.rptrName(0x9F66));
        assertEquals(1, dec.rptrState(0x13C4));
        // port 1: status 0x0048 (port function bits clear, security lsb set), connector 2, media 10
        assertEquals(0, dec.portAdminState(1));
        assertEquals(1, dec.portSecurity(1));
        assertEquals(2, dec.portConnectorType(1));
        assertEquals(10, dec.portMediaType(1));
        assertEquals(0x6C50, dec.portIfIndex(1));
        // bridge port 3001 is the last but one entry
        assertEquals(0x13C4, dec.portRptrIfIndex(TADTrillianAccelDecoder.BRIDGE_10MEG));
        assertEquals(-1, dec.portIfIndex(27));
    }

    @Test
    public void unknownFieldsAreSkippedAndBrokenStreamsStop() {
        // unit type, an unknown string field, an unknown compound holding an integer, switch info
        String octets = ADAccelDecoder.convertStringHexToOctet(
            "02010103" + "300202AAAA" + "310001010107" + "00"
            + "0E00" + "0F010105" + "12010110" + "00" + "0D010102");
        AADArnieAccelDecoder dec = new AADArnieAccelDecoder(octets);
        assertEquals(3, dec.unitType());
        assertEquals(16, dec.switchMediaType(5));
        assertEquals(-1, dec.switchMediaType(4));
        assertEquals(2, dec.switchActive());
        assertEquals(-1, dec.getNumUnits());

        // a field of unknown type ends decoding; what came before stays
        dec = new AADArnieAccelDecoder(ADAccelDecoder.convertStringHexToOctet("02010102" + "3009" + "0D010102"));
        assertEquals(2, dec.unitType());
        assertEquals(-1, dec.switchActive());

        // a truncated integer is not decoded
        dec = new AADArnieAccelDecoder(ADAccelDecoder.convertStringHexToOctet("020102"));
        assertEquals(-1, dec.unitType());
    }

    @Test
    public void unknownSubFieldsOfCompoundsAreSkipped() {
        // each compound: an unknown integer sub-field 99 whose value is 0, then a known one, then the end
        String unknown = "00" + "63010100";
        ADBuffer buffer = new ADBuffer(ADAccelDecoder.convertStringHexToOctet(unknown + "0A010105" + "00"));
        AADRepeaterInfo arnie = new AADRepeaterInfo();
        assertTrue(arnie.read(buffer, false));
        assertEquals(5, arnie.getRptrIfIndex());
        assertTrue(buffer.endOfBuffer());

        buffer = new ADBuffer(ADAccelDecoder.convertStringHexToOctet(unknown + "0A010105" + "00"));
        TADRepeaterInfo trillian = new TADRepeaterInfo();
        assertTrue(trillian.read(buffer, false));
        assertEquals(5, trillian.getRptrIfIndex());
        assertTrue(buffer.endOfBuffer());

        buffer = new ADBuffer(ADAccelDecoder.convertStringHexToOctet(unknown + "15010105" + "00"));
        AADExtRepeaterInfo ext = new AADExtRepeaterInfo();
        assertTrue(ext.read(buffer, false));
        assertEquals(5, ext.getRptrNumber());
        assertTrue(buffer.endOfBuffer());

        buffer = new ADBuffer(ADAccelDecoder.convertStringHexToOctet(unknown + "0F010105" + "00"));
        HADSwitchInfo sw = new HADSwitchInfo();
        assertTrue(sw.read(buffer, false));
        assertEquals(5, sw.getPortNumber());
        assertTrue(buffer.endOfBuffer());
    }

    @Test
    public void hexAndLongIdentifiers() {
        assertEquals("\u0001\u00ff", ADAccelDecoder.convertStringHexToOctet("01fF"));
        assertNull(ADAccelDecoder.convertStringHexToOctet("0"));
        assertNull(ADAccelDecoder.convertStringHexToOctet("zz"));

        // a two-octet identifier (0x800E = 14) and a string whose length takes two octets
        ADBuffer buffer = new ADBuffer(ADAccelDecoder.convertStringHexToOctet("800E" + "02" + "8001" + "41"));
        assertEquals(14, ADUtils.getUInteger15(buffer));
        ADString s = new ADString(0);
        assertTrue(s.read(buffer, false));
        assertEquals("A", s.getString());
        assertTrue(buffer.endOfBuffer());
        assertFalse(new HADSwitchInfo().read(new ADBuffer(""), true));
    }
}
