package com.calvavex.pdd.sd.health.server.objects;

import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.sd.device.server.objects.MOToolkit;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthItemDetails;
import com.calvavex.pdd.sd.health.middleware.HealthStatesIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Base of the health objects that a client sees: monitored objects and
 * monitors. It turns the String explain contexts into the Vector forms of the
 * subclasses, works out health states and the stressed monitors, and hands the
 * settings that belong to a whole item (alerts, events, importance, monitoring
 * type, map updating) to the item at the root of the tree.
 */
public abstract class AbstractClientHealthObject extends AbstractHealthObject
    implements ClientHealthObjectIfc
{
  private int m_refreshRate = 0;

  // ------------------------------------------------- history (Vector) forms

  public abstract double getThreshold(Vector timeSlots);

  public abstract int getWarningThreshold(Vector timeSlots);

  public abstract int getWarningHealth(Vector timeSlots);

  public abstract HealthValue getHealth(Vector timeSlots);

  public abstract Object getRawValue(Vector timeSlots);

  public abstract String getExplainText(Vector timeSlots);

  public abstract String getExplainTitle(Vector timeSlots);

  public abstract ImageIcon getExplainIcon(Vector timeSlots);

  // ------------------------------------------------- String context forms
  // A null context asks for the live value.

  public double getThreshold(String contextName)
  {
    return (contextName == null) ? getThreshold()
        : getThreshold(MOToolkit.explainParams2Tokens(contextName));
  }

  public int getWarningThreshold(String contextName)
  {
    return (contextName == null) ? getWarningThreshold()
        : getWarningThreshold(MOToolkit.explainParams2Tokens(contextName));
  }

  public int getWarningHealth(String contextName)
  {
    return (contextName == null) ? getWarningHealth()
        : getWarningHealth(MOToolkit.explainParams2Tokens(contextName));
  }

  public HealthValue getHealth(String contextName)
  {
    return (contextName == null) ? getHealth()
        : getHealth(MOToolkit.explainParams2Tokens(contextName));
  }

  public Object getRawValue(String contextName)
  {
    return (contextName == null) ? getRawValue()
        : getRawValue(MOToolkit.explainParams2Tokens(contextName));
  }

  public String getExplainText(String contextName)
  {
    return (contextName == null) ? getExplainText()
        : getExplainText(MOToolkit.explainParams2Tokens(contextName));
  }

  public String getExplainTitle(String contextName)
  {
    return (contextName == null) ? getExplainTitle()
        : getExplainTitle(MOToolkit.explainParams2Tokens(contextName));
  }

  public ImageIcon getExplainIcon(String contextName)
  {
    return (contextName == null) ? getExplainIcon()
        : getExplainIcon(MOToolkit.explainParams2Tokens(contextName));
  }

  // ------------------------------------------------- health

  /**
   * Unavailable health gives UNAVAILABLE, 100 and more POOR, the warning
   * health and more WARN, anything else GOOD.
   */
  public int getHealthState(HealthValue health)
  {
    int state = HealthStatesIfc.GOOD;
    if (!health.isAvailable())
    {
      state = HealthStatesIfc.UNAVAILABLE;
    }
    else if (health.getValue() >= STRESS_HIGH)
    {
      state = HealthStatesIfc.POOR;
    }
    else if (health.getValue() >= getWarningHealth())
    {
      state = HealthStatesIfc.WARN;
    }
    return state;
  }

  public boolean isStressed()
  {
    HealthValue health = getHealth();
    boolean stressed = false;
    if (health.isAvailable())
    {
      stressed = isBooleanHealthSource() ? (health.getValue() == STRESS_MAX)
          : (health.getValue() >= getWarningHealth());
    }
    return stressed;
  }

  /**
   * The working, stressed monitors that the client sees on this object and
   * on its units and ports.
   */
  public ClientHealthObjectIfc[] getCurrentStressedObjects()
  {
    Vector stressed = new Vector();
    addStressedObjects(this, stressed);
    ClientHealthObjectIfc result[] = new ClientHealthObjectIfc[stressed.size()];
    stressed.copyInto(result);
    return result;
  }

  private static void addStressedObjects(ClientHealthObjectIfc obj, Vector stressed)
  {
    ClientHealthObjectIfc monitors[] = obj.getClientVisibleChildren(CHILD_MONITOR);
    for (int i = 0; (monitors != null) && (i < monitors.length); i++)
    {
      if (monitors[i].isWorking() && monitors[i].isStressed())
      {
        stressed.addElement(monitors[i]);
      }
    }
    byte types[] = {CHILD_UNIT, CHILD_PORT};
    for (int t = 0; t < types.length; t++)
    {
      ClientHealthObjectIfc children[] = obj.getClientVisibleChildren(types[t]);
      for (int i = 0; (children != null) && (i < children.length); i++)
      {
        addStressedObjects(children[i], stressed);
      }
    }
  }

  // ------------------------------------------------- tree and display

  public ClientHealthObjectIfc toClientHealthObject()
  {
    return this;
  }

  /**
   * The children of the given type that the client may see, or null when
   * there are no children of that type.
   */
  public ClientHealthObjectIfc[] getClientVisibleChildren(byte visibility)
  {
    BaseHealthObjectIfc children[] = getChildren(visibility);
    if (children == null)
    {
      return null;
    }
    Vector visible = new Vector(children.length);
    for (int i = 0; i < children.length; i++)
    {
      if (((HealthObjectIfc) children[i]).isVisibleToClient())
      {
        visible.addElement(children[i]);
      }
    }
    ClientHealthObjectIfc result[] = new ClientHealthObjectIfc[visible.size()];
    visible.copyInto(result);
    return result;
  }

  public HealthItemDetails getHealthItemDetails()
  {
    return new HealthItemDetails(getName(), getType(), getIcon());
  }

  /**
   * The image named by the ICON setting, or null.
   */
  public ImageIcon getIcon()
  {
    return FileFind.getImageIcon(getProperty(ICON));
  }

  /**
   * Where the object sits: the names of its ancestors from the root down,
   * or its own name when it has none.
   */
  public String getNameContext()
  {
    String context = null;
    for (BaseHealthObjectIfc obj = getParent(); obj != null; obj = obj.getParent())
    {
      context = (context == null) ? obj.getName() : obj.getName() + " / " + context;
    }
    return (context == null) ? getName() : context;
  }

  // ------------------------------------------------- monitoring

  public boolean isEnabled()
  {
    return getEnabledConfig() != OFF;
  }

  public boolean monitoringEnabled()
  {
    return isEnabled();
  }

  public void enableMonitoring()
  {
    setEnabledConfig(AUTO);
    startMonitoring();
  }

  public void disableMonitoring()
  {
    setEnabledConfig(OFF);
    stopMonitoring(SHUTDOWN);
  }

  public int getRefreshRate()
  {
    return m_refreshRate;
  }

  public void setRefreshRate(int rate)
  {
    m_refreshRate = rate;
  }

  // ------------------------------------------------- settings of the item

  /**
   * The item at the root of the tree, or null when this object is the root.
   */
  private ClientHealthObjectIfc getClientItem()
  {
    BaseHealthObjectIfc item = getParentItem();
    return (item == this) ? null : (ClientHealthObjectIfc) item;
  }

  public boolean alertsEnabled()
  {
    ClientHealthObjectIfc item = getClientItem();
    return (item != null) && item.alertsEnabled();
  }

  public void setAlertsEnabled(boolean status)
  {
    ClientHealthObjectIfc item = getClientItem();
    if (item != null)
    {
      item.setAlertsEnabled(status);
    }
  }

  public boolean eventsEnabled()
  {
    ClientHealthObjectIfc item = getClientItem();
    return (item != null) && item.eventsEnabled();
  }

  public void setEventsEnabled(boolean enabled)
  {
    ClientHealthObjectIfc item = getClientItem();
    if (item != null)
    {
      item.setEventsEnabled(enabled);
    }
  }

  public Vector getAttachedAlerts()
  {
    ClientHealthObjectIfc item = getClientItem();
    return (item == null) ? null : item.getAttachedAlerts();
  }

  public void setAttachedAlerts(Vector newAttachedAlerts)
  {
    ClientHealthObjectIfc item = getClientItem();
    if (item != null)
    {
      item.setAttachedAlerts(newAttachedAlerts);
    }
  }

  public int getImportance()
  {
    ClientHealthObjectIfc item = getClientItem();
    return (item == null) ? MAJOR : item.getImportance();
  }

  public void setImportance(int importance)
  {
    ClientHealthObjectIfc item = getClientItem();
    if (item != null)
    {
      item.setImportance(importance);
    }
  }

  public int getMonitoringType()
  {
    ClientHealthObjectIfc item = getClientItem();
    return (item == null) ? HEALTH : item.getMonitoringType();
  }

  public void applyMonitoringType(int monitoringMode)
  {
    ClientHealthObjectIfc item = getClientItem();
    if (item != null)
    {
      item.applyMonitoringType(monitoringMode);
    }
  }

  public boolean isMapUpdator()
  {
    ClientHealthObjectIfc item = getClientItem();
    return (item != null) && item.isMapUpdator();
  }

  public void setMapUpdator(boolean mapUpdator)
  {
    ClientHealthObjectIfc item = getClientItem();
    if (item != null)
    {
      item.setMapUpdator(mapUpdator);
    }
  }

  public void healthBarOpened()
  {
    ClientHealthObjectIfc item = getClientItem();
    if (item != null)
    {
      item.healthBarOpened();
    }
  }

  public void healthBarClosed()
  {
    ClientHealthObjectIfc item = getClientItem();
    if (item != null)
    {
      item.healthBarClosed();
    }
  }
}
