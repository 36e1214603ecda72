package com.calvavex.pdd.bt.network;

/**
 * Class that wraps a network device entry value.
 */
public class NWValueInfo {
    private NWValue m_valueObj;
    /**
     * Stays -1 until setValueObj assigns a position.
     */
    private int     m_pos = -1;

    /**
     * Get the value as a string for this raw NW device entry.
     * 
     * @return The value string for this device entry.
     */
    public String getValue() {
        // Every getter here returns null, or NWR_NO_VALUE for the result, when no NWValue is
        // wrapped.
        String value = null;

        if (m_valueObj != null) {
            value = m_valueObj.getValue();
        }

        return value;
    }
    
    /**
     * Get the index NWObjectID object for this raw NW device entry.
     * 
     * @return The index NWObjectID for this device entry.
     */
    public NWObjectID getRawIndex() {
        NWObjectID index = null;

        if (m_valueObj != null) {
            index = m_valueObj.getIndexObj();
        }

        return index;
    }

    /**
     * Get the MIB Node for this raw NW device entry.
     * 
     * @return The MIB Node for this device entry.
     */
    public NWMibNode getMibNode() {
        NWMibNode mibNode = null;

        if (m_valueObj != null) {
            mibNode = m_valueObj.getMibNode();
        }

        return mibNode;
    }
    
    /**
     * Get the index string for this raw NW device entry.
     * 
     * @return The index string for this device entry.
     */
    public String getIndex() {
        String nodeIndex = null;

        if (m_valueObj != null) {
            nodeIndex = m_valueObj.getIndex();
        }

        return nodeIndex;
    }

    /**
     * Get the result code for this raw NW device entry.
     * 
     * @return The result code for this device entry.
     */
    public int getResult() {
        // With nothing wrapped the entry reports NWR_NO_VALUE rather than any error.
        int result = NWValue.NWR_NO_VALUE;

        if (m_valueObj != null) {
            result = m_valueObj.getResult();
        }

        return result;
    }

    /**
     * The value and its position are always set together. A null value keeps the given position
     * while the getters fall back to their defaults.
     */
    void setValueObj(NWValue valObj, int pos) {
        m_pos = pos;
        m_valueObj = valObj;
    }

    NWValue getValueObj() {
        return m_valueObj;
    }
    
    public NWMibVar getRawValue() {
        NWMibVar value = null;

        if (m_valueObj != null) {
            value = m_valueObj.getValueObj();
        }

        return value;
    }

    int getPos() {
        return m_pos;
    }
}
