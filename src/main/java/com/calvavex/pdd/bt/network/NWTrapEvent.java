package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRIpAddress;

/**
 * Class for events created when a Trap is received from a device. This extends
 * the CMCommand class to enable processing of this event through a command
 * queue.
 */
class NWTrapEvent extends CMCommand {
    /** IP address of the source. */
    private DRIpAddress m_srcAddr;

    /** community string for this SNMP Trap message. */
    private String m_community;

    /** Timestamp of this SNMP Trap message. */
    private NWTimeticks m_timeStamp;

    /** General SNMP Trap ID. */
    private int m_trapType;

    /** Enterprise OID. */
    private NWObjectID m_enterprise;

    /** List of OIDs. */
    private NWObjectID[] m_oidList;

    /** List of values. */
    private NWMibVar[] m_valueList;

    /** Trap object to notify of this SNMP Trap message. */
    private NWTrapEventInterface m_target;
    
    /**
     * Counts OIDs only, and a null OID list gives 0. The value list may be shorter, so getVarValue
     * can still return null for an index below this count.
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
     * @param target Target object that gets notified when this SNMP Trap is
     *            processed.
     * @param queue CMCommandQueue the event is processed on.
     * @param srcAddr Source IP address.
     * @param community Community string.
     * @param timeStamp Timestamp of this SNMP Trap message.
     * @param trapID SNMP Trap ID.
     * @param enterprise Enterprise OID.
     * @param varList List of OIDs in this SNMP Trap message.
     * @param valueList List of values in this SNMP Trap message.
     */
    NWTrapEvent(NWTrapEventInterface target, CMCommandQueue queue,
                DRIpAddress srcAddr, String community, NWTimeticks timeStamp,
                int trapID, NWObjectID enterprise, NWObjectID[] varList, 
                NWMibVar[] valueList) {
        // Binds the event to the queue it will be run on.
        super(queue);
        m_target = target;

        // Store the data.
        m_srcAddr = srcAddr;
        m_community = community;
        m_timeStamp = timeStamp;
        m_trapType = trapID;
        m_enterprise = enterprise;
        // Both arrays are kept by reference and are not copied.
        m_oidList = varList;
        m_valueList = valueList;
    }

    /**
     * Constructor to create an SNMP Trap notification without a command queue.
     * 
     * @param target Target object that gets notified when this SNMP Trap is
     *            processed.
     * @param srcAddr Source IP address.
     * @param community Community string.
     * @param timeStamp Timestamp of this SNMP Trap message.
     * @param trapID SNMP Trap ID.
     * @param enterprise Enterprise OID.
     * @param varList List of OIDs in this SNMP Trap message.
     * @param valueList List of values in this SNMP Trap message.
     */
    NWTrapEvent(NWTrapEventInterface target, DRIpAddress srcAddr, 
                String community, NWTimeticks timeStamp, int trapID, 
                NWObjectID enterprise, NWObjectID[] varList, 
                NWMibVar[] valueList) {
        // No queue reaches CMCommand here. The implicit no-argument superclass constructor runs
        // instead.
        m_target = target;

        // Store the data.
        m_srcAddr = srcAddr;
        m_community = community;
        m_timeStamp = timeStamp;
        m_trapType = trapID;
        m_enterprise = enterprise;
        m_oidList = varList;
        m_valueList = valueList;
    }

    /**
     * Invokes the run command for this SNMP Trap message.
     */
    public void runCommand() {
        // Notify the target of this SNMP Trap message.
        m_target.handleTrapEvent(this);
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
    public DRIpAddress getSourceAddr() {
        // Unlike NWTrap, the source address here is a DRIpAddress rather than an NWObjectID.
        return m_srcAddr;
    }

    /**
     * Test if this SNMP Trap is a generic or enterprise-specific SNMP Trap.
     * 
     * @return true if this SNMP Trap is a generic SNMP Trap, false if this SNMP
     *         Trap is an enterprise-specific SNMP Trap.
     */
    public boolean isGeneric() {
        // Generic means the trap has no enterprise OID, so a null enterprise returns true.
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

        // An index at or past the end returns null. A negative index or a null value list throws
        // instead.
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

        // An index at or past the end returns null. A negative index or a null OID list throws
        // instead.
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
