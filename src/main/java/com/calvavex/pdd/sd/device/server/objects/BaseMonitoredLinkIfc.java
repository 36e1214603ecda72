/*
 * Declares a monitored item with two probe ends, a map label, a callback for end status changes, a
 * check on whether a leg may stop monitoring, and disconnection.
 */
package com.calvavex.pdd.sd.device.server.objects;

public interface BaseMonitoredLinkIfc extends MonitoredItemIfc
{

  public abstract ManagedDeviceIfc getProbe1();

  public abstract void setMapItemName(String linkItemName);

  public abstract void linkEndStatusChanged(MonitoredDeviceIfc device);

  public abstract boolean canStopMonitoring(ManagedDeviceIfc stopDevice);

  public abstract void disconnectLink();

  public abstract ManagedDeviceIfc getProbe2();

}
