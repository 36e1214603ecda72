/*
 * Holds one VLAN's decoded attributes (a global id, a hardware id, a name and the value behind the
 * 802dot1Q accessors) on top of the port bitmask and interface index kept by SADVlanMembership.
 * Both port limits it reports to the parent are 32, so ports 1 to 32 each own one bit of the mask.
 */
package com.calvavex.pdd.bt.models.util.accdec.swtch;

// SAD/DAD VLan Information class

public class SADVlanInfo extends SADVlanMembership implements SADConsts {

    public static final int VLAN_MAX_PORT_MEMBERS =  32;


    private int     m_globalId;
    private short   m_hardwareId;
    private String  m_name = "";

    private int     m_802dot1Q;

    public int get802dot1Q() {
        return m_802dot1Q;
    }

    public void set802dot1Q(int dot1Q) {
        m_802dot1Q = dot1Q;
    }

    public void setPortMembershipBit(char index, boolean bVal) {
        if (index > VLAN_MAX_PORT_MEMBERS) {
            return;
        }

        // Ports are 1-based, so index 3 sets or clears bit 0x4. calcNumPorts then stores the mask
        // and recounts it; with both limits at 32 the count can never exceed the member limit, so
        // this always succeeds.
        int bitVal = (1 << (index - 1));
        int newPortMask = m_portMembership;

        if (bVal) {
            newPortMask = m_portMembership | bitVal;
        } else {
            newPortMask = m_portMembership & ~bitVal;
        }

        calcNumPorts(newPortMask);
    }

    // Abstract method implementations

    protected int getMaxPortMembers() {
        return VLAN_MAX_PORT_MEMBERS;
    }

    protected int getMaxPortNumber() {
        return VLAN_MAX_PORT_MEMBERS;
    }

    // Access functions

    public int getGlobalId() {
        return m_globalId;
    }

    public void setGlobalId(int id) {
        m_globalId = id;
    }

    public short getHardwareId() {
        return m_hardwareId;
    }

    public void setHardwareId(short id) {
        m_hardwareId = id;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

}
