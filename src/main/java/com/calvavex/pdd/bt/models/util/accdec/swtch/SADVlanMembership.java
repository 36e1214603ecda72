/*
 * Keeps a port-membership bitmask, where bit 0 is port 1, together with a cached count of its set
 * bits; subclasses supply both port limits through the two abstract methods. Every mask change
 * goes through calcNumPorts, so the mask and the count stay in step.
 */
package com.calvavex.pdd.bt.models.util.accdec.swtch;

public abstract class SADVlanMembership {

    protected int     m_portMembership;

    private int     m_ifIndex;

    private int     m_numPorts;

    /**
     * Returns the 1-based port of the iIndex-th set bit, scanning up from bit 0: for mask 0xA,
     * index 0 gives port 2 and index 1 gives port 4.
     */
    public int getPortNumber(int iIndex) {
        if (iIndex < 0 || iIndex >= getNumPorts()) {
            return -1;
        }

        char count = 0;
        int  curBit = 1;
        for (int ix = 0; ix < getMaxPortNumber(); ix++) {
            if ((curBit & m_portMembership) != 0) {
                if (count++ == iIndex) {
                    return (ix + 1);
                }
            }

            curBit <<= 1;
        }

        return -1;
    }

    public int getNumPorts() {
        return m_numPorts;
    }

    protected void calcNumPorts(int newPortMask) {
        char count = 0;
        int  curBit = 1;

        for (int ix = 0; ix < getMaxPortNumber(); ix++) {
            if ((curBit & newPortMask) != 0) {
                count++;
            }

            curBit <<= 1;
        }

        // A mask with more set bits than getMaxPortMembers allows is dropped silently, leaving the
        // old mask and count in place.
        if (count <= getMaxPortMembers()) {
            m_numPorts = count;
            m_portMembership = newPortMask;
        }
    }

    protected abstract int getMaxPortMembers();

    protected abstract int getMaxPortNumber();

    public int getPortMembership() {
        return m_portMembership;
    }

    public void setPortMembership(int portMembership) {
        calcNumPorts(portMembership);
    }

    public int getIfIndex() {
        return m_ifIndex;
    }

    public void setIfIndex(int ifIndex) {
        this.m_ifIndex = ifIndex;
    }

}
