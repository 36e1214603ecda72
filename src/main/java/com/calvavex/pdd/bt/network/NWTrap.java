package com.calvavex.pdd.bt.network;

/**
 * Class to store a SNMP Trap notification.
 */
class NWTrap {
    // IP address of the source.
    private NWObjectID m_srcAddr;

    // Community string for this SNMP Trap message.
    private String m_community;

    // Timestamp of this SNMP Trap message.
    private NWTimeticks m_timeStamp;

    // General SNMP Trap ID.
    private int m_trapType;

    // Enterprise OID.
    private NWObjectID m_enterprise;

    // List of OIDs.
    private NWObjectID[] m_oidList;

    // List of values.
    private NWMibVar[] m_valueList;

    /**
     * Counts OIDs only. A null OID list gives 0, and the length of the value list is never checked
     * against this count.
     */
    public int getNumVars() {
        int numVars = 0;

        // Get the number of OIDs.
        if (m_oidList != null) {
            numVars = m_oidList.length;
        }

        return numVars;
    }

    /**
     * Constructor to create an SNMP Trap notification.
     * 
     * @param srcAddr Source IP address.
     * @param community Community string.
     * @param timeStamp Timestamp of this SNMP Trap message.
     * @param trapID SNMP Trap ID.
     * @param enterprise Enterprise OID.
     * @param varList List of OIDs in this SNMP Trap message.
     * @param valueList List of values in this SNMP Trap message.
     */
    NWTrap(NWObjectID srcAddr, String community, NWTimeticks timeStamp,
           int trapID, NWObjectID enterprise, NWObjectID[] varList, 
           NWMibVar[] valueList) {
        // Store the data.
        m_srcAddr = srcAddr;
        m_community = community;
        m_timeStamp = timeStamp;
        m_trapType = trapID;
        m_enterprise = enterprise;
        // Both arrays are stored by reference, so later changes the caller makes to them show
        // through the getters.
        m_oidList = varList;
        m_valueList = valueList;
    }

    /**
     * Get the Timestamp associated with this SNMP Trap.
     * 
     * @return The Timestamp of this SNMP Trap as an NWTimeticks object.
     */
    public NWTimeticks getTimeStamp() {
        return m_timeStamp;
    }

    /**
     * Get the SNMP Trap ID of this SNMP Trap.
     * 
     * @return The SNMP Trap ID of this SNMP Trap.
     */
    public int getTrapID() {
        return m_trapType;
    }

    /**
     * Get the Enterprise OID used by this SNMP Trap.
     * 
     * @return The Enterprise OID as an NWObjectID.
     */
    public NWObjectID getEnterprise() {
        return m_enterprise;
    }

    /**
     * Get the source IP address of this SNMP Trap.
     * 
     * @return The source IP address.
     */
    public NWObjectID getSourceAddr() {
        return m_srcAddr;
    }

    /**
     * Test if this SNMP Trap is a generic or enterprise-specific SNMP Trap.
     * 
     * @return true if this SNMP Trap is a generic SNMP Trap, false if this SNMP
     *         Trap is an enterprise-specific SNMP Trap.
     */
    public boolean isGeneric() {
        // A trap counts as generic exactly when it carries no enterprise OID.
        return (m_enterprise != null) ? false : true;
    }

    /**
     * Get the value of the variable at the specified index in this SNMP Trap.
     * 
     * @param index The index of the variable in this SNMP Trap packet.
     * @return The value of this variable as an NWMibVar object.
     */
    public NWMibVar getVarValue(int index) {
        NWMibVar value = null;

        // Indexes at or past the end return null. The index must not be negative, and the list
        // must not be null, or the array access throws.
        if (index < m_valueList.length) {
            value = m_valueList[index];
        }

        return value;
    }

    /**
     * Get the Variable OID at the specified index of this SNMP Trap.
     * 
     * @param index The index of the OID.
     * @return The Variable OID as an NWObjectID.
     */
    public NWObjectID getVarOID(int index) {
        NWObjectID oid = null;

        // Same bounds rule as getVarValue: an index past the end gives null, a negative index or a
        // null list throws.
        if (index < m_oidList.length) {
            oid = m_oidList[index];
        }

        return oid;
    }

    /**
     * Get the community string used in this SNMP Trap message.
     * 
     * @return Community string.
     */
    public String getCommunity() {
        return m_community;
    }
}
