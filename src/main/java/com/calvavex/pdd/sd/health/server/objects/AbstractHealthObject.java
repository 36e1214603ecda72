package com.calvavex.pdd.sd.health.server.objects;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.PersistentID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.config.settings.VolatileSettings;
import com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthTolerance;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Common base of every monitored object and every monitor: the place in the
 * tree, the state, the enabled setting, the properties set by the config files,
 * the events and the cached health.
 *
 * The constructor only sets fields; it calls no overridable method, because
 * the subclasses' constructors install their settings after it has run.
 */
public abstract class AbstractHealthObject implements HealthObjectIfc
{
  /**
   * The parent in the tree, or null for an item at the root.
   */
  protected MonitoredObjectIfc m_parent = null;

  private String m_name = null;

  private int m_state = STATE_INITIALISING;

  /**
   * AUTO (2), so monitors and ports that are never set explicitly can start.
   */
  private int m_enabledConfig = 2;

  private boolean m_visibleToClient = true;

  private PersistentID m_persistentID = null;

  private HealthObjectID m_healthObjectID = null;

  private VolatileSettings m_volatileSettings = null;

  private Hashtable m_properties = new Hashtable();

  private Hashtable m_dataSourceOverrides = new Hashtable(1);

  private Hashtable m_healthCalculatorOverrides = new Hashtable(1);

  private Vector m_events = new Vector(1);

  private HealthValue m_cachedHealth = null;

  private long m_cachedHealthTime = 0;

  /**
   * The health computed from the sources (monitors, children or data) now.
   */
  protected abstract HealthValue getLiveHealth();

  // ---------------------------------------------------------------- tree

  public BaseHealthObjectIfc getParent()
  {
    return m_parent;
  }

  public void setParent(BaseHealthObjectIfc healthObj)
  {
    m_parent = (MonitoredObjectIfc) healthObj;
  }

  /**
   * The parent as a client object.
   */
  protected ClientHealthObjectIfc getClientParent()
  {
    return m_parent;
  }

  /**
   * The root of the parent chain, or this object when it has no parent.
   */
  public BaseHealthObjectIfc getParentItem()
  {
    BaseHealthObjectIfc item = this;
    while (item.getParent() != null)
    {
      item = item.getParent();
    }
    return item;
  }

  /**
   * The nearest ancestor that is a monitored item (device, link, trunk or end
   * station), or null.
   */
  public BaseHealthObjectIfc getParentDevice()
  {
    BaseHealthObjectIfc device = getParent();
    while ((device != null) && !(device instanceof MonitoredItemIfc))
    {
      device = device.getParent();
    }
    return device;
  }

  /**
   * No children by default.
   */
  public BaseHealthObjectIfc[] getChildren(byte nChildMask)
  {
    return null;
  }

  /**
   * The first child of the given type whose persistent ID matches id.
   */
  public HealthObjectIfc findChild(PersistentID id, byte nChildTypes)
  {
    BaseHealthObjectIfc children[] = getChildren(nChildTypes);
    if ((children != null) && (id != null))
    {
      for (int i = 0; i < children.length; i++)
      {
        HealthObjectIfc child = (HealthObjectIfc) children[i];
        if (id.matches(child.getPersistentID()))
        {
          return child;
        }
      }
    }
    return null;
  }

  public HealthObjectIfc findChild(HealthObjectID id)
  {
    reportBadFindChildType(id);
    return null;
  }

  protected void reportBadFindChildType(HealthObjectID id)
  {
    Debug.log(this, Debug.ERROR, "BadFindChildType", id);
  }

  protected void reportBadPathToChild(HealthObjectID id)
  {
    Debug.log(this, Debug.ERROR, "BadPathToChild", id);
  }

  // ---------------------------------------------------------------- identity

  public DRItemID getID()
  {
    DRNodeInfo nodeInfo = getNodeInfo();
    return (nodeInfo == null) ? null : nodeInfo.getId();
  }

  public DRNodeInfo getNodeInfo()
  {
    return (m_parent == null) ? null : m_parent.getNodeInfo();
  }

  public NMModel getNodeModel()
  {
    return (m_parent == null) ? null : m_parent.getNodeModel();
  }

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  /**
   * The name of the item at the root of the tree.
   */
  public String getItemName()
  {
    BaseHealthObjectIfc item = getParentItem();
    return (item == this) ? getName() : item.getItemName();
  }

  public String getItemType()
  {
    BaseHealthObjectIfc item = getParentItem();
    return (item == this) ? null : item.getItemType();
  }

  public PersistentID getPersistentID()
  {
    return m_persistentID;
  }

  public void setPersistentID(PersistentID persistentID)
  {
    m_persistentID = persistentID;
  }

  public HealthObjectID getHealthObjectID()
  {
    return getCachedHealthObjectID();
  }

  public void setHealthObjectID(HealthObjectID healthObjectID)
  {
    m_healthObjectID = healthObjectID;
  }

  protected HealthObjectID getCachedHealthObjectID()
  {
    return m_healthObjectID;
  }

  /**
   * A copy of the parent's ID, for the caller to change; null when there is
   * no parent or the parent has no ID yet.
   */
  protected HealthObjectID getParentHealthObjectID()
  {
    HealthObjectID id = null;
    if (m_parent != null)
    {
      HealthObjectID parentID = m_parent.getHealthObjectID();
      if (parentID != null)
      {
        id = new HealthObjectID(parentID);
      }
    }
    return id;
  }

  public String getHelpID()
  {
    return getProperty(HELP_ID);
  }

  // ---------------------------------------------------------------- state

  public int getState()
  {
    return m_state;
  }

  public void setState(int nState)
  {
    m_state = nState;
  }

  public boolean isInitialising()
  {
    return getState() == STATE_INITIALISING;
  }

  public boolean isWorking()
  {
    return getState() == STATE_WORKING;
  }

  public boolean isPaused()
  {
    return getState() == STATE_PAUSED;
  }

  public boolean isSelfDisabled()
  {
    return getState() == STATE_SELF_DISABLED;
  }

  public boolean isForcedDisabled()
  {
    return getState() == STATE_FORCED_DISABLED;
  }

  public boolean isDisabled()
  {
    return isSelfDisabled() || isForcedDisabled();
  }

  public boolean isOffline()
  {
    return !isWorking();
  }

  public void setStateInitialising()
  {
    setState(STATE_INITIALISING);
  }

  public void setStateWorking()
  {
    setState(STATE_WORKING);
  }

  public void setStatePaused()
  {
    setState(STATE_PAUSED);
  }

  public void setStateSelfDisabled()
  {
    setState(STATE_SELF_DISABLED);
  }

  public void setStateForcedDisabled()
  {
    setState(STATE_FORCED_DISABLED);
  }

  public int getEnabledConfig()
  {
    return m_enabledConfig;
  }

  public void setEnabledConfig(int nEnabledConfig)
  {
    m_enabledConfig = nEnabledConfig;
  }

  public boolean isVisibleToClient()
  {
    return m_visibleToClient;
  }

  public void setVisibleToClient(boolean bVisible)
  {
    m_visibleToClient = bVisible;
  }

  public VolatileSettings getVolatileSettings()
  {
    return m_volatileSettings;
  }

  public void setVolatileSettings(VolatileSettings volatileSettings)
  {
    m_volatileSettings = volatileSettings;
  }

  // ---------------------------------------------------------------- health

  public HealthValue getHealth()
  {
    return getHealth(HealthTolerance.CACHE);
  }

  /**
   * LIVE (told from CACHE by reference) always computes the health; CACHE
   * takes the last value; any other tolerance takes the last value unless it
   * is older than the tolerance in seconds.
   */
  public HealthValue getHealth(HealthTolerance tolerance)
  {
    HealthValue health = m_cachedHealth;
    long now = System.currentTimeMillis();
    if ((tolerance == HealthTolerance.LIVE) || (health == null)
        || ((tolerance != HealthTolerance.CACHE)
            && (now - m_cachedHealthTime > tolerance.value() * 1000)))
    {
      health = getLiveHealth();
      m_cachedHealth = health;
      m_cachedHealthTime = now;
    }
    return health;
  }

  // ---------------------------------------------------------------- properties

  /**
   * Keeps the value under its name; NAME and MONITORING_ENABLED also set the
   * name and the enabled setting.
   */
  public void setProperty(String strKey, String strValue)
  {
    m_properties.put(strKey, strValue);
    if (strKey.equals(NAME))
    {
      setName(strValue);
    }
    else if (strKey.equals(MONITORING_ENABLED))
    {
      setEnabledConfig(Integer.parseInt(strValue.trim()));
    }
  }

  public String getProperty(String strKey)
  {
    return (String) m_properties.get(strKey);
  }

  public Enumeration getProperties()
  {
    return m_properties.keys();
  }

  public String getDataSourceOverride(String strTag)
  {
    return (String) m_dataSourceOverrides.get(strTag);
  }

  public void setDataSourceOverride(String strTag, String strOverride)
  {
    m_dataSourceOverrides.put(strTag, strOverride);
  }

  public String getHealthCalculatorOverride(String strTag)
  {
    return (String) m_healthCalculatorOverrides.get(strTag);
  }

  public void setHealthCalculatorOverride(String strTag, String strOverride)
  {
    m_healthCalculatorOverrides.put(strTag, strOverride);
  }

  /**
   * The value of a setting on this object or, when it has none, on the
   * nearest ancestor that has one; null if none has.
   */
  private String getInheritedProperty(String strKey)
  {
    String value = null;
    BaseHealthObjectIfc obj = this;
    while ((value == null) && (obj != null))
    {
      value = ((HealthObjectConfigIfc) obj).getProperty(strKey);
      obj = obj.getParent();
    }
    return value;
  }

  private boolean getDeviceFlag(String strKey)
  {
    String value = getInheritedProperty(strKey);
    return (value != null) && Boolean.valueOf(value.trim()).booleanValue();
  }

  private long getEventSetting(String strKey)
  {
    String value = getInheritedProperty(strKey);
    long setting = 0;
    if (value != null)
    {
      try
      {
        setting = Long.parseLong(value.trim());
      }
      catch (NumberFormatException e)
      {
        Debug.log(this, Debug.ERROR, "BadPropertyValue", new Object[] {value, strKey}, e);
      }
    }
    return setting;
  }

  public boolean isDeviceSwitch()
  {
    return getDeviceFlag(DEVICE_IS_SWITCH);
  }

  public boolean isDeviceRepeater()
  {
    return getDeviceFlag(DEVICE_IS_REPEATER);
  }

  public boolean isDeviceSMA()
  {
    return getDeviceFlag(DEVICE_SMA_DEVICE);
  }

  public boolean supportsRmonEtherStats()
  {
    return getDeviceFlag(DEVICE_RMON_ETHERSTATS);
  }

  public boolean supportsRmonMatrix()
  {
    return getDeviceFlag(DEVICE_RMON_MATRIX);
  }

  public boolean supportsRmonHost()
  {
    return getDeviceFlag(DEVICE_RMON_HOST);
  }

  public boolean supportsNewRepeaterMIB()
  {
    return getDeviceFlag(DEVICE_NEW_REPEATER_MIB);
  }

  public int getWarningHysteresis()
  {
    return (int) getEventSetting(WARNING_HYSTERESIS);
  }

  public int getSevereHysteresis()
  {
    return (int) getEventSetting(SEVERE_HYSTERESIS);
  }

  public int getEventSuppressPolls()
  {
    return (int) getEventSetting(SUPPRESS_POLLS);
  }

  public long getEventSuppressTime()
  {
    return getEventSetting(SUPPRESS_SECONDS);
  }

  public int getEventRearmPolls()
  {
    return (int) getEventSetting(REARM_POLLS);
  }

  public long getEventRearmTime()
  {
    return getEventSetting(REARM_SECONDS);
  }

  // ---------------------------------------------------------------- events

  public void registerEvent(MOEvent event)
  {
    m_events.addElement(event);
  }

  public void registerEvents(MOEvent[] eventArray)
  {
    for (int i = 0; i < eventArray.length; i++)
    {
      registerEvent(eventArray[i]);
    }
  }

  /**
   * The registered events, or null when there are none.
   */
  public MOEvent[] getEvents()
  {
    MOEvent events[] = null;
    if (!m_events.isEmpty())
    {
      events = new MOEvent[m_events.size()];
      m_events.copyInto(events);
    }
    return events;
  }

  /**
   * Monitors and ports hand the event to the item at the root, which posts
   * it; an object without an item posts nothing.
   */
  public Event eventTrigger(MOEvent event, int nEventType, String strPrimaryArg,
                            Vector vSecondaryArgs)
  {
    BaseHealthObjectIfc item = getParentItem();
    return (item == this) ? null
        : ((HealthObjectIfc) item).eventTrigger(event, nEventType, strPrimaryArg, vSecondaryArgs);
  }
}
