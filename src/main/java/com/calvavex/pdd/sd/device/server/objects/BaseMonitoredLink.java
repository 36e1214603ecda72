package com.calvavex.pdd.sd.device.server.objects;

/**
 * Base class for all items which derive their health information from more
 * than one monitored device (generally two).  This class provides a
 * health propagation mechanism between different types of links.
 */
public abstract class BaseMonitoredLink extends MonitoredItem
    implements BaseMonitoredLinkIfc
{

  /**
   * Get the first probe (leg) of this link.
   */
  public abstract ManagedDeviceIfc getProbe1();

  /**
   * Find out if a probe is part of the core.
   */
  protected boolean isCore(ManagedDeviceIfc probe)
  {
    return ((probe != null) && (getProbeItem(probe).getImportance() == 0));
  }

  /**
   * Find out if a probe is in health mode.
   */
  private boolean isProbeInHealthMode(ManagedDeviceIfc probe)
  {
    if (probe == null)
    {
      return false;
    }
    MonitoredItemIfc port = (MonitoredItemIfc) probe.getParentItem();
    if (port == null)
    {
      return false;
    }
    return ((port.isEnabled()) && (port.getMonitoringType() == 0));
  }

  /**
   * Set the label of the link as it will be displayed in the network map.
   */
  public abstract void setMapItemName(String name);

  /**
   * Whether this link depends on the given object, i.e. whether the
   * parent item of the given object is the parent item of either probe.
   * A missing probe counts as dependent.
   *
   * @param newDependency new proposed dependent device.
   */
  @Override
  public boolean isDependentOn(MonitoredObjectIfc newDependency)
  {
    // The <newDependency> being examined is actually the parent of the
    // probe; all the other MOIs are already part of the dependency
    // load.
    MonitoredObjectIfc probeParent = (MonitoredObjectIfc) newDependency.getParentItem();
    return (isProbeDependentOn(getProbe1(), probeParent) || isProbeDependentOn(getProbe2(),
        probeParent));
  }

  /**
   * Does a probe have a parent that is enabled?
   */
  protected boolean isProbeEnabled(ManagedDeviceIfc probe)
  {
    return (probe != null && getProbeItem(probe).isEnabled());
  }

  /**
   * Fetches the <code>MonitoredItem</code> associated with
   * a
   * <code>ManagedDeviceIfc</code>.
   * @return the parent item, which will be an instance of
   * MonitoredItem, or null, if the probe is null.
   */
  protected MonitoredItemIfc getProbeItem(ManagedDeviceIfc probe)
  {
    MonitoredItemIfc port = null;
    if (probe != null)
    {
      port = (MonitoredItemIfc) probe.getParentItem();
    }
    return port;
  }

  /**
   * Calculate the current monitoring type.
   */
  private void calculateMonitoringType()
  {
    // Health mode (0) drops to type 1 only when neither probe is in health mode and at least one
    // is enabled. Any other type returns to 0 as soon as either probe is in health mode. Example:
    // probe 1 in health mode and probe 2 in service mode gives 0.
    int type = getMonitoringType();
    if (type == 0)
    {
      if (!(isProbeInHealthMode(getProbe1())) && !(isProbeInHealthMode(getProbe2())) && ((isProbeEnabled(getProbe1()))
          || (isProbeEnabled(getProbe2()))))
      {
        type = 1;
      }
    }
    else
    {
      type = (isProbeInHealthMode(getProbe1()) || isProbeInHealthMode(getProbe2())) ? 0 : type;
    }
    if (type != getMonitoringType())
    {
      // Applied without notifying clients, and only when the type actually differs.
      applyMonitoringType(type, false);
    }
  }

  /**
   * Whether the probe is missing or has the given parent item.
   */
  private boolean isProbeDependentOn(ManagedDeviceIfc probe,
                                     MonitoredObjectIfc probeParent)
  {
    return ((probe == null) || probeParent.equals(probe.getParentItem()));
  }

  /**
   * Update the probe health states.  This forces the link to be aware of
   * one of its own probes changing health, since uniquely, the link depends
   * on it.
   */
  protected void updateProbesHealthStates()
  {
    updateProbeHealthState(getProbe1());
    updateProbeHealthState(getProbe2());
  }

  /**
   * The returned state is discarded; the call is made only for its effect on an enabled port.
   */
  private void updateProbeHealthState(ManagedDeviceIfc probe)
  {
    MonitoredItemIfc port = getProbeItem(probe);
    if ((port != null) && (port.isEnabled()))
    {
      port.getHealthState();
    }
  }

  /**
   * Create a monitoring type callback.  The status of both probes is
   * examined on a connection change event, and the highest priority
   * monitoring type is use.  For instance, if one leg is
   * in service mode and the other in health mode, the link will use
   * health mode.
   */
  @Override
  public void linkEndStatusChanged(MonitoredDeviceIfc device)
  {
    // A disabled link ignores status changes at either end.
    if (isEnabled() == true)
    {
      // calculate the monitoring type
      calculateMonitoringType();
    }
  }

  /**
   * Determines whether it is valid to stop the monitor on a leg
   * because its corresponding port is being disconnected.
   * @param stopDevice The device being disconnected.
   */
  @Override
  public boolean canStopMonitoring(ManagedDeviceIfc stopDevice)
  {
    // A disabled link never allows a stop. An enabled link allows one unless the other leg is both
    // core and enabled.
    boolean ret = false;

    if (isEnabled() == true)
    {
      ManagedDeviceIfc readDevice = null;

      // Find the other leg
      if (stopDevice == getProbeItem(getProbe1()))
      {
        readDevice = getProbe2();
      }
      else
      {
        readDevice = getProbe1();
      }
      readDevice = (ManagedDeviceIfc) getProbeItem(readDevice);

      // The leg may be stopped unless the other leg is enabled and part of the core
      ret = !isCore(readDevice) || !isProbeEnabled(readDevice);
    }

    return ret;
  }

  /**
   * Disconnect the link.
   */
  public abstract void disconnectLink();

  /**
   * Get the second probe (leg) of this link.
   */
  public abstract ManagedDeviceIfc getProbe2();
}
