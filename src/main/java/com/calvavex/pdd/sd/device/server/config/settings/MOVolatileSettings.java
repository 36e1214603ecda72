/*
 * Holds settings for a monitored object in three parts: a value table inherited from
 * VolatileSettings, a port count kept beside it, and child settings keyed by HealthObjectID. Typed
 * setters fill the table, and applySettings pushes the listed values onto a monitor. clone copies
 * the values and the port count, then clones each child in turn. toString prints the values, then
 * each child one indent level deeper.
 */
package com.calvavex.pdd.sd.device.server.config.settings;

import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectConfigIfc;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MOVolatileSettings extends VolatileSettings 
  implements Serializable 
{
  /**
   * Stays -1 until setPortCount is called; it sits outside the value table, so applySettings never
   * pushes it and clone has to copy it by hand.
   */
  private int m_nPorts = -1;

  /**
   * addChild with an id already present replaces the earlier settings for that id.
   */
  private Hashtable m_hChildren;  // HealthObjectID -> VolatileSettings objects

  /**
   * applySettings walks these names from last to first; a value defined under any other name is
   * stored but never pushed.
   */
  private static String[] m_properties = 
  {
    MONITORING_TYPE,
    EVENTS_ENABLED,
    ALERTS_ENABLED,
    ATTACHED_ALERTS,
    IMPORTANCE,
    MONITORING_ENABLED,
    HEALTH_BAR_OPEN
  };


  public MOVolatileSettings()
  {
    m_hChildren = new Hashtable(10);
  }
  
 
 
  public void setImportance(int imp)
  {
    define(IMPORTANCE, imp);
  }
  
  public void setAttachedAlerts(Vector vAlerts)
  {
    define(ATTACHED_ALERTS, vAlerts);
  }
  
  public void setAlertsEnabled(boolean bEnabled)
  {
    define(ALERTS_ENABLED, bEnabled);
  }
  
  public void setEventsEnabled(boolean bEnabled)
  {
    define(EVENTS_ENABLED, bEnabled);
  }
  
  public void setMonitoringType(int type)
  {
    define(MONITORING_TYPE, type);
  }
  
  public void setMonitoringEnabled(int anEnabled)
  {
    define(MONITORING_ENABLED, anEnabled);
  }
  
  public void setHealthBarOpen(boolean bOpen)
  {
    define(HEALTH_BAR_OPEN, bOpen);
  }
  
  public void setPortCount(int nPorts)
  {
    m_nPorts = nPorts;
  }
 
  public Hashtable getChildren()
  {
    // Returns the live table, so changes made by callers alter this object's children directly.
    return m_hChildren;
  }
  
  public void addChild(HealthObjectID id, VolatileSettings settings)
  {
    m_hChildren.put(id, settings);
  }
  
  public VolatileSettings removeChild(HealthObjectID id)
  {
    return (VolatileSettings)m_hChildren.remove(id);
  }
  
  public VolatileSettings getChild(HealthObjectID id)
  {
    return (VolatileSettings)m_hChildren.get(id);
  }
  
  public String[] getPropertyNames()
  {
    return m_properties;
  }
  
  public void clear()
  {
    // Drops values and children but leaves the port count as it was.
    super.clear();
    m_hChildren.clear();
  }
  
  public String toString()
  {
    return toString("");
  }

  /**
   * returns object contents in String
   */

  public String toString(String indent)
  {
    Object healthId;
    String cmds = indent + "MOVolatileSettings\n";
    cmds += super.toString(indent);
    cmds += indent + "nPorts = " + m_nPorts + "\n";
    cmds += "\n";
    
    VolatileSettings child = null;
    Enumeration keys = m_hChildren.keys();
    while (keys.hasMoreElements())
    {
      healthId = keys.nextElement();
      cmds += indent + "Child: " + healthId + "\n";
      child = (VolatileSettings)m_hChildren.get(healthId);
      // Each child prints through its own toString(String), two spaces deeper than this object.
      cmds += child.toString(indent + "  ");

    }
    return cmds;
  }

  /**
   * Copies the values of this object onto a new one
   * and clones each of its children.
   * @return A clone of the contents of this object
   */
  public Object clone()
  {
    MOVolatileSettings newMO = new MOVolatileSettings();
    copyValuesOnto(newMO);
    // Needed because copyValuesOnto copies only the value table, not the port count.
    newMO.setPortCount(getPortCount());

    VolatileSettings cloned = null;
    Enumeration keys = getChildren().keys();
    while (keys.hasMoreElements())
    {
      HealthObjectID id = (HealthObjectID)keys.nextElement();
      // Each child is cloned through its own clone, so the copy gets distinct child objects,
      // though stored values such as an alerts Vector are the same objects as in the original.
      cloned = (VolatileSettings)getChild(id).clone();
      newMO.addChild(id, cloned);
    }

    return newMO;
  }
  
  public int getPortCount()
  {
    return m_nPorts;
  }

  public void applySettings(ClientHealthObjectIfc aMonitor)
  {
    // The monitor must implement HealthObjectConfigIfc, or this cast throws ClassCastException
    // even when nothing is defined; it must also implement MonitoredItemIfc whenever attached
    // alerts are set.
    HealthObjectConfigIfc obj = 
      (HealthObjectConfigIfc)aMonitor;
    
    String[] props = getPropertyNames();
    for (int i = props.length; --i >= 0;)
    { 
      if (props[i].equals(ATTACHED_ALERTS))
      {
        if (isDefined(ATTACHED_ALERTS))
        {
          MonitoredItemIfc item = (MonitoredItemIfc)aMonitor;
          // The alerts go over as the stored Vector itself, not as the text form that setIfDefined
          // would send.
          item.setAttachedAlerts((Vector)get(ATTACHED_ALERTS));
        }
      }
      // HEALTH_BAR_OPEN is not applied to the monitor
      else if (!props[i].equals(HEALTH_BAR_OPEN))
      {
        setIfDefined(obj, props[i]);
      }
    }
  }


}
