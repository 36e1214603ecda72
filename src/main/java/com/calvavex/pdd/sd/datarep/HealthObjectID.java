package com.calvavex.pdd.sd.datarep;

import com.calvavex.pdd.util.datarep.DRItemID;

import java.io.Serializable;

//======================================================================
/**
 * Global unique id for a health object
 */
public class HealthObjectID
    implements Serializable {
    private int m_type;
    private DRItemID m_deviceID;
    private PersistentID m_portID;
    private PersistentID m_unitID;
    private PersistentID m_monitorID;

    /**
     * Get a string representation of the HealthObjectID
     */
    public String toString() {
        // equals compares this text, so every identifying field must appear here; a null field
        // prints as "null".
        String strID = "HealthObjectID: TYPE=" + getType();
        strID += ", DeviceID='" + getDeviceID() + "', unitID='" + getUnitID() + ",";
        strID += " PortID='" + getPortID() + "', MonitorID='" + getMonitorID() + "'";
        return strID;
    }

    /**
     * Constructor
     */
    public HealthObjectID(int nType, DRItemID devID, PersistentID unitID, PersistentID portID, PersistentID monitorID) {
        // Stored as given; any int type and null ids are accepted.
        setType(nType);
        setDeviceID(devID);
	setUnitID(unitID);
        setPortID(portID);
        setMonitorID(monitorID);
    }
    
    /**
     * Copy constructor
     */
    public HealthObjectID(HealthObjectID copy) {
        // Only an IfIndex port id gets a new instance; device, unit, monitor and any other port id
        // are shared with the original.
        setType(copy.getType());
        setDeviceID(copy.getDeviceID());
        setUnitID(copy.getUnitID());
        setMonitorID(copy.getMonitorID());
        if( copy.getPortID() instanceof IfIndex )
            setPortID(new IfIndex((IfIndex)copy.getPortID()));
        else
            setPortID(copy.getPortID());
    }

    /**
     * Hashcode for storing in hash table
     * @return int
     */
    public int hashCode() {
        // Every pair that equals accepts gets the same value, as the equals/hashCode contract
        // requires.
        return 1; // constant: all instances share one bucket
    }

    public PersistentID getPortID() {
        return m_portID;
    }

    /**
     * Object identity comparison. Note this allows HOidentites of different
     * classes to be equal if their toString's return the same values!
     * @param obj Object
     * @return boolean
     */
    public boolean equals(Object obj) {
        // Two ids are equal when their toString texts match, so all five fields take part, null
        // ones included.
        boolean bEq = obj instanceof HealthObjectID;
        if( bEq ) {
            bEq = ((HealthObjectID)obj).toString().equals(toString());
        }
        return bEq;
    }

    public DRItemID getDeviceID() {
        return m_deviceID;
    }
    public PersistentID getMonitorID() {
        return m_monitorID;
    }
    public int getType() {
        return m_type;
    }
    public void setDeviceID(DRItemID deviceID) {
        m_deviceID = deviceID;
    }
    public void setMonitorID(PersistentID monitorID) {
        m_monitorID = monitorID;
    }

    public PersistentID getUnitID() {
        return m_unitID;
    }
    public void setUnitID(PersistentID unit) {
        m_unitID = unit;
    }
    public void setType(int type) {
        m_type = type;
    }
    public void setPortID(PersistentID portID) {
        m_portID = portID;
    }
}
