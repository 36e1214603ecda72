package com.calvavex.pdd.bt.models.util.accdec.swtch;

import static org.junit.Assert.assertEquals;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;

import org.junit.Test;

public class SADVlanInfoCompoundTest {

    /** The VLAN info string field: id 35, type 2, length, then the records. */
    private static SADVlanInfoCompound compound(String records) {
        SADVlanInfoCompound compound = new SADVlanInfoCompound();
        compound.read(new ADBuffer("\u0023\u0002" + (char) records.length() + records), true);
        return compound;
    }

    /** A record with the given ifIndex and a name of nameLen 'v' characters. */
    private static String record(int ifIndex, int nameLen) {
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < nameLen; i++)
            name.append('v');
        return "\u0000\u0001" + (char) (ifIndex >> 8) + (char) (ifIndex & 0xff)
            + "\u0000\u0000\u0000\u0000\u0000\u0000\u0000" + (char) nameLen + name;
    }

    @Test
    public void trailingBytesAfterTheLastRecordEndTheWalk() {
        SADVlanInfoCompound compound = compound(record(7, 0) + "\u0000\u0000\u0000");
        int next = compound.getNextVlanInfo(new SADVlanInfo(), 0);
        assertEquals(0, compound.getNextVlanInfo(new SADVlanInfo(), next));
    }

    @Test
    public void aNameLongerThan32IsSkippedWhole() {
        SADVlanInfoCompound compound = compound(record(7, 40) + record(8, 0));
        SADVlanInfo first = new SADVlanInfo();
        SADVlanInfo second = new SADVlanInfo();
        int next = compound.getNextVlanInfo(first, 0);
        compound.getNextVlanInfo(second, next);
        assertEquals(32, first.getName().length());
        assertEquals(8, second.getIfIndex());
    }
}
