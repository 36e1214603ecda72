package com.calvavex.pdd.sd.device.server.sizing;

/**
 * Holds the information about e interface retrieved
 * from the ifTable of device's MIB. Every instance of this 
 * class will correspond to a row in the table.
 */  

public class InterfaceInfo
{
    
    /**
     * Interface descriptions that start with this prefix are the only ones isVLAN1 can report as
     * VLAN 1.
     */
    private static final String RMON_PREFIX = "RMON";
    private static final String VLAN1 = "VLAN 1";

    private int m_index;
    private String m_descr;
    private int m_type;
    private long m_speed;

    /**
     * Returns TRUE is this interface is VLAN 1
     */
    public boolean isVLAN1()
    {
        boolean isVLAN1 = false;
        // Both conditions must hold: the description starts with "RMON" and contains "VLAN 1"
        // anywhere. "RMON VLAN 1" matches, but a bare "VLAN 1" does not. A null description throws
        // NullPointerException here.
        if (m_descr.startsWith(RMON_PREFIX) && (m_descr.indexOf(VLAN1) != -1)) isVLAN1 = true; 
             
        return isVLAN1;        
        
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(m_descr).append(" index = ").
        append(m_index).append(" type = ").
        append(m_type).
        append(" speed = ").append(m_speed);
        return sb.toString();
    }
    
    /**
     * Package-private, so instances come only from this package, one per fetched ifTable row.
     */
    InterfaceInfo(int i, String d, int t, long s)
    {
        m_index = i;
        m_descr = d;
        m_type = t;
        m_speed = s;
    }

    /** Returns the name of the interface 
      * @return interface description
      */
    public String getDescr()
    {
            return m_descr;
    }

    /** Returns the index of the interface 
      * @return interface index
      */
    public int getIndex()
    {
            return m_index;        
    }

    /** Returns the type of the interface 
     * 
      * @return interface type as defined in the standard MIB
      */
    public int getType()
    {
        return m_type;
    }

    /** Returns the speed of the interface
      * @return interface speed in units specified in the standard MIB
      */        
    public long getSpeed()
    {
        return m_speed;
    }


}
