/*
 * Decodes VLAN records packed into one ADString. read fills the string from an ADBuffer, then each
 * getNextVlanInfo call copies the record at a given position into a SADVlanInfo and returns where
 * the next record starts, so the returned position can be passed back in for the following record.
 * Each character supplies one 8-bit piece of a big-endian field.
 */
package com.calvavex.pdd.bt.models.util.accdec.swtch;

import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;
import com.calvavex.pdd.bt.models.util.accdec.ADString;

public class SADVlanInfoCompound implements SADConsts {

    /**
     * Fixed header size: 2 chars global id, 2 ifIndex, 1 hardware id, 2 for 802dot1Q, 4 port
     * membership and 1 name length.
     */
    public static final int MIN_VLAN_STRING_LEN = 12;
    public static final int MAX_VLAN_DESCR_LEN = 32;

    private ADString   m_vlanInfoCompound = new ADString(VLAN_INFO);

    public boolean read(ADBuffer buf, boolean bTerminate) {
        return m_vlanInfoCompound.read(buf, bTerminate);
    }

    // When the current position is outside the buffer limits
    // or the name does not fit in the string, the returned index is 0.
    // When the string is shorter than the minimum length, the position
    // is returned unchanged.
    public int getNextVlanInfo(SADVlanInfo vlanInfoElem, int iPos) {

        if (iPos < 0 || iPos >= m_vlanInfoCompound.getLength()) {
            return 0;
        }

        int curPos = iPos;
        String tmpStr = m_vlanInfoCompound.getString();

        if (tmpStr.length() >= MIN_VLAN_STRING_LEN) {
            // The whole header must fit after curPos: a 20-char string read at position 10 returns
            // 0.
            if (tmpStr.length() - curPos < MIN_VLAN_STRING_LEN) {
                return 0;
            }
    
            vlanInfoElem.setGlobalId((tmpStr.charAt(curPos++) << 8)
                         + tmpStr.charAt(curPos++));
    
            vlanInfoElem.setIfIndex((tmpStr.charAt(curPos++) << 8)
                         + tmpStr.charAt(curPos++));
    
            vlanInfoElem.setHardwareId((short) tmpStr.charAt(curPos++));
    
            vlanInfoElem.set802dot1Q((tmpStr.charAt(curPos++) << 8)
                         + tmpStr.charAt(curPos++));
    
            vlanInfoElem.setPortMembership((tmpStr.charAt(curPos++) << 24)
                         + (tmpStr.charAt(curPos++) << 16)
                         + (tmpStr.charAt(curPos++) << 8)
                         + tmpStr.charAt(curPos++));
    
            int fullLen = tmpStr.charAt(curPos++);
            int len = fullLen;
            // A stored length of 40 keeps only the first 32 characters as the name but still
            // advances the position by 40.
            if (len > MAX_VLAN_DESCR_LEN) {
                len = MAX_VLAN_DESCR_LEN;
            }
    
            // On this overrun 0 is returned, yet the numeric fields above have already been
            // written to vlanInfoElem.
            if ((curPos + fullLen) > tmpStr.length()) {
                curPos = 0;
            } else {
    
                // A zero length leaves the element's earlier name untouched. With a header at 0
                // and a length of 5, the result is 17.
                if (len > 0) {
                    String tmpString =
                        tmpStr.substring(curPos, curPos + len);
    
                    vlanInfoElem.setName(tmpString);
                }
    
                curPos += fullLen;
            }
        }

        return curPos;
    }
}
