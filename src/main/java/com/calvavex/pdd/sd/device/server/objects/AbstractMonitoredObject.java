package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.bt.models.health.monitors.PingMonitor;
import com.calvavex.pdd.bt.models.ports.health.monitors.RemotePollMonitor;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.config.settings.MOVolatileSettings;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.objects.AbstractClientHealthObject;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Common base for monitored elements.
 *
 * An abstract class to encapsulate common behaviour for all entities
 * which can be monitored.  This class should be extended rather than
 * implementing <code>MonitoredObjectIfc</code>.
 */
public abstract class AbstractMonitoredObject extends AbstractClientHealthObject
    implements MonitoredObjectIfc
{
  /**
   * Never null after construction, because the constructor installs an empty array; setMonitors
   * may replace it.
   */
  protected MonitorIfc[] m_aMonitors;

  @Override
  public double getThreshold()
  {
    return 100;
  }

  @Override
  public double getDefaultThreshold()
  {
    return 0;
  }

  @Override
  public FuzzyThreshold getFuzzyThreshold()
  {
    return null;
  }

  @Override
  public FuzzyThreshold getDefaultFuzzyThreshold()
  {
    return null;
  }

  @Override
  public double getMaximumThreshold()
  {
    return 0;
  }

  @Override
  public String[] getSupportedUnits()
  {
    return null;
  }

  @Override
  public void setThresholdConfiguration(int enumTC)
  {
  }

  @Override
  public double getThreshold(Vector timeSlots)
  {
    handleIllegalHistoricCall();
    return 0;
  }

  @Override
  public boolean hasFuzzyThresholds()
  {
    return false;
  }

  /**
   * Return the <code>MonitorIfc</code>s that will be sent to the
   * client.
   * @see AbstractClientHealthObject#getClientVisibleChildren(byte)
   */
  @Override
  public ClientHealthObjectIfc[] getClientVisibleChildren(byte typeFilter)
  {
    // A null result becomes an empty array, so callers can always read length.
    ClientHealthObjectIfc[] chi = super.getClientVisibleChildren(typeFilter);

    if (chi == null)
    {
      chi = new ClientHealthObjectIfc[0];
    }
    else if (typeFilter == CHILD_MONITOR)
    {
      // If we're asked for the list of monitors, recalculate things
      int nChi = chi.length;
      ClientHealthObjectIfc[] temp = new ClientHealthObjectIfc[nChi];
      int nFilteredItems = 0;
      for (int j = 0; j < nChi; j++)
      {
        if (useThisMonitor((MonitorIfc) chi[j]) == true)
        {
          temp[nFilteredItems++] = chi[j];
        }
      }
      chi = new ClientHealthObjectIfc[nFilteredItems];
      System.arraycopy(temp, 0, chi, 0, nFilteredItems);
    }
    return chi;
  }

  @Override
  public void handleFinished(String state)
  {
  }

  @Override
  public void setEnabledConfig(int enabledConfig)
  {
    super.setEnabledConfig(enabledConfig);
    // The enabled setting is mirrored into the volatile settings after the superclass has handled
    // it.
    getSettings().setMonitoringEnabled(enabledConfig);
  }

  @Override
  public double getCustomThreshold()
  {
    return getThreshold();
  }

  @Override
  public FuzzyThreshold getCustomFuzzyThreshold()
  {
    return null;
  }

  @Override
  public int getWarningThreshold()
  {
    return 75;
  }

  @Override
  public void setCustomThreshold(double val)
  {
  }

  @Override
  public void sendStateChange(int newState)
  {
    DRItemID itemID = getID();
    // The state change goes out through the mux under this item's ID.
    SDToolkit.createMux(this).notifyStatusChange(itemID, newState);
  }

  @Override
  public boolean isDependentOn(MonitoredObjectIfc moi)
  {
    return false;
  }

  @Override
  public boolean isBooleanHealthSource()
  {
    return false;
  }

  @Override
  public void setCustomFuzzyThreshold(FuzzyThreshold custFuzThreshold)
  {
  }

  @Override
  public void setWarningThreshold(int custWarningThresh)
  {
  }

  @Override
  public int getWarningThreshold(Vector timeSlots)
  {
    handleIllegalHistoricCall();
    return 0;
  }

  /**
   * Return the children for the given filter.
   * @param typeFilter One of the TYPE_* fields from
   * <code>HealthObjectTypes</code>.
   * @return The children of the given type.
   */

  @Override
  public BaseHealthObjectIfc[] getChildren(byte typeFilter)
  {
    BaseHealthObjectIfc[] chi = null;
    switch (typeFilter)
    {
      case CHILD_MONITOR:
        // Monitors come straight from m_aMonitors rather than from the superclass; all other types
        // are delegated.
        chi = getMonitors();
        break;
      default:
        chi = super.getChildren(typeFilter);
        break;
    }
    return chi;
  }

  /**
   * Returns all the <code>Monitors</code> for this
   * <code>MonitoredObject</code>.
   * @return MonitorIfc[] a list of <code>Monitor</code>
   */
  public MonitorIfc[] getMonitors()
  {
    return m_aMonitors;
  }

  /**
   * Sets the <code>Monitors</code> for this
   * <code>MonitoredObject</code>.
   * @param m a list of <code>Monitor</code>
   */
  public void setMonitors(MonitorIfc[] m)
  {
    m_aMonitors = m;
  }

  @Override
  public ImageIcon getExplainIcon()
  {
    return null;
  }

  @Override
  public ImageIcon getExplainIcon(Vector timeSlots)
  {
    handleIllegalHistoricCall();
    return null;
  }

  @Override
  public void startMonitoring()
  {
    // With no rate given, the default rate from MODefaultRates is used.
    startMonitoring(MODefaultRates.getDefaultMonitorRefreshRate(this));
  }

  @Override
  public void startMonitoring(int iRefreshRate)
  {
    // A disabled object does nothing: its state, its rate and its children are all left as they
    // are.
    if (isEnabled())
    {
      /*
       Save the refresh rate that was passed in when monitoring was started.
       The client can get that refresh rate value via getRefreshRate()
       */
      setRefreshRate(iRefreshRate);
      /*
       Set the state to monitored. The client can get this value
       via getState().
       */
      setState(STATE_WORKING);
      /*
       Start monitoring on each type of child.
       */
      startMonitoring(CHILD_UNIT, iRefreshRate);
      startMonitoring(CHILD_PORT, iRefreshRate);
      startMonitoring(CHILD_MONITOR, iRefreshRate);
    }
  }

  @Override
  public void stopMonitoring(int reason)
  {
    // The state is set before the children stop. Reason 1 changes the state only for ports, and an
    // unknown reason is logged with a stack trace and then handled like reason 0.
    switch (reason)
    {
      case SHUTDOWN:
      {
        setState(STATE_FORCED_DISABLED);
        break;
      }
      case SHUTDOWN_SNMP_DOWN:
      {
        if (this instanceof MonitoredPortIfc)
        {
          setState(STATE_SNMP_DOWN);
        }
        break;
      }
      case SHUTDOWN_IP_DOWN:
      {
        setState(STATE_IP_DOWN);
        break;
      }
      default:
      {
        Exception e = new Exception();
        Debug.log(this, Debug.ERROR, "UnrecognizedShutdownReason", "" + reason, e);
        setState(STATE_FORCED_DISABLED);
        break;
      }
    }
    /*
     Stop monitoring on each type of child.
     */
    stopMonitoring(CHILD_UNIT, reason);
    stopMonitoring(CHILD_PORT, reason);
    stopMonitoring(CHILD_MONITOR, reason);
  }

  @Override
  public String getUnitsString()
  {
    return null;
  }

  @Override
  public int getUnitsIndex()
  {
    return 0;
  }

  @Override
  public void setUnitsIndex(int newIndex)
  {
  }

  @Override
  public String getExplainTitle()
  {
    return "";
  }

  @Override
  public String getExplainText()
  {
    return "";
  }

  @Override
  public double getMinimumThreshold()
  {
    return 0;
  }

  @Override
  public String getDump(String sPad)
  {
    // The header uses the pad twice. Example: a pad of two spaces gives four spaces before
    // "Monitors" and two before each "[i]" line.
    String dump = sPad + sPad + "Monitors\n";
    int nMonitors = m_aMonitors.length;
    if (nMonitors != 0)
    {
      for (int i = 0; i < nMonitors; i++)
      {
        dump += sPad + "[" + i + "] " + m_aMonitors[i] + "\n";
      }
    }
    else
    {
      dump += sPad + "(none)\n";
    }
    return dump;
  }

  /**
   * Call startMonitoring() on all of my children.
   * @param iChildType The type of child to start monitoring.
   * @param refreshRate The refresh rate to pass on.
   */
  protected void startMonitoring(byte iChildType, int refreshRate)
  {
    // The result of getChildren is cast to HealthObjectIfc[], so children of these types must be
    // health objects.
    HealthObjectIfc chi[] = (HealthObjectIfc[]) getChildren(iChildType);
    if (chi != null)
    {
      for (int i = 0; i < chi.length; i++)
      {
        // Despite its name, the flag is true for any child that is not a monitor. Such children
        // always start; monitors start only if useThisMonitor allows them.
        boolean oneIsAPingMonitor = (chi[i] instanceof MonitorIfc) ? false : true;
        if (oneIsAPingMonitor || useThisMonitor((MonitorIfc) chi[i]) == true)
        {
          chi[i].startMonitoring(refreshRate);
        }
      }
    }
  }

  /**
   * Call stopMonitoring() on all of my children.
   * @param iChildType The type of child to stopMonitoring.
   * @param statusCode A status code that defines the reason for shutting down.
   */
  private void stopMonitoring(byte iChildType, int statusCode)
  {
    HealthObjectIfc chi[] = (HealthObjectIfc[]) getChildren(iChildType);
    if (chi != null)
    {
      for (int i = 0; i < chi.length; i++)
      {
        chi[i].stopMonitoring(statusCode);
      }
    }
  }

  protected MOVolatileSettings getSettings()
  {
    // Relies on the constructor having installed MOVolatileSettings.
    return (MOVolatileSettings) getVolatileSettings();
  }

  /**
   * This method should never be called.  History is not supported for this
   * type of object.
   */
  private void handleIllegalHistoricCall()
  {
    // A fresh exception is logged only to capture the caller's stack. The historic methods then
    // return 0, "" or null.
    Exception e = new Exception();
    Debug.log(this, Debug.ERROR, "HistoricGetHealthOnItem", getName(), e);
  }

  @Override
  public String getExplainText(Vector timeSlots)
  {
    handleIllegalHistoricCall();
    return "";
  }

  @Override
  public String getExplainTitle(Vector timeSlots)
  {
    handleIllegalHistoricCall();
    return "";
  }

  @Override
  public int getWarningHealth()
  {
    return getWarningThreshold();
  }

  public AbstractMonitoredObject()
  {
    super();
    // Volatile settings must be in place before getSettings() is called.
    setVolatileSettings(new MOVolatileSettings());
    m_aMonitors = new MonitorIfc[0];
    // A new object starts in state 0 with no monitors.
    setState(STATE_INITIALISING);
  }

  @Override
  public int getWarningHealth(Vector timeSlots)
  {
    handleIllegalHistoricCall();
    return 0;
  }

  @Override
  public String toString()
  {
    return getDump("");
  }

  @Override
  public void applyMonitoringType(int type)
  {
    applyMonitoringType(type, true);
  }

  protected void applyMonitoringType(int type, boolean fNotifyClients)
  {
    // first, mark myself
    boolean fChanged = true;
    // Only a root object records the new type and compares it with the old one. Children always
    // count as changed, so they re-evaluate their monitors every time. A root must be a
    // MonitoredItemIfc, or the cast throws ClassCastException.
    if (getParent() == null)
    {
      // The comparison is made before setMonitoringType overwrites the old value.
      fChanged = (type != getMonitoringType());
      ((MonitoredItemIfc) this).setMonitoringType(type);
    }

    if (fChanged == true)
    {
      HealthObjectIfc chi[] = (HealthObjectIfc[]) getChildren(CHILD_MONITOR);

      if (chi != null)
      {
        for (int i = 0; i < chi.length; i++)
        {
          MonitorIfc mon = (MonitorIfc) chi[i];
          // Monitors that are now selected restart at the saved rate; the rest are stopped with
          // reason 0.
          if (useThisMonitor(mon) == true)
          {
            mon.startMonitoring(getRefreshRate());
          }
          else
          {
            mon.stopMonitoring(SHUTDOWN);
          }
        }
      }

      // next, tell my children.
      applyMonitoringType(CHILD_UNIT, type);
      applyMonitoringType(CHILD_PORT, type);
    }

    // Don't send notifications from here for children. The parent
    // is responsible for that.
    if (fNotifyClients == true && getParent() == null)
    {
      // Notify the clients.
      SDToolkit.getHealthClient().itemMonitorsChanged(this);
    }

  }

  private void applyMonitoringType(byte byteType, int type)
  {
    HealthObjectIfc chi[] = (HealthObjectIfc[]) getChildren(byteType);
    if (chi != null)
    {
      for (int i = 0; i < chi.length; i++)
      {
        // Children of types 1 and 2 must be ClientHealthObjectIfc.
        ClientHealthObjectIfc mon = (ClientHealthObjectIfc) chi[i];
        mon.applyMonitoringType(type);
      }
    }
  }

  @Override
  public boolean hasConfigurableThresholds()
  {
    return false;
  }

  protected final boolean useThisMonitor(MonitorIfc mon)
  {
    // Monitoring type 0 uses every monitor. Any other type keeps only RemotePollMonitor for links
    // and only PingMonitor for all other objects.
    boolean useIt = (getMonitoringType() == 0) ? true : false;
    if (useIt == false)
    {
      if (this instanceof BaseMonitoredLinkIfc)
      {
        // for link-type items, only use the remote poll monitor outside health mode
        useIt = (mon instanceof RemotePollMonitor) ? true : false;
      }
      else
      {
        useIt = (mon instanceof PingMonitor) ? true : false;
      }
    }

    return useIt;
  }

  public String getHelpText()
  {
    return "";
  }

  @Override
  public Object getRawValue()
  {
    Object val = null;
    HealthValue hs = getHealth();
    // Unavailable health is reported as 0.0, not null. getHealth() must not return null.
    if (hs.isAvailable())
    {
      val = new Double(hs.getValue());
    }
    else
    {
      val = new Double(0.0);
    }
    return val;
  }

  @Override
  public double getPeakRawValue()
  {
    return 0;
  }

  @Override
  public Object getRawValue(Vector v)
  {
    handleIllegalHistoricCall();
    return null;
  }

  @Override
  public String formExplainParams()
  {
    return null;
  }

  @Override
  public HealthValue getHealth(Vector timeSlots)
  {
    handleIllegalHistoricCall();
    return null;
  }

  @Override
  public int getThresholdConfiguration()
  {
    return 0;
  }
}
