/*
 * Uses the ping result to switch the parent health object between IP-down and working. On failure,
 * disableSelf marks the parent IP-down, notifies the parent as a listener with false and stops the
 * parent's monitoring. On success, serviceWorkingAction notifies with true, restarts the parent at
 * its refresh rate and marks it working. stopMonitoring ignores nonzero reasons, so this monitor
 * can keep polling while the parent is stopped. Status 2 counts as a timeout and has its own
 * resource keys for the description, icon, title and text.
 */
package com.calvavex.pdd.bt.models.health.monitors;

import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.device.server.config.settings.SettingNamesIfc;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.DeviceServiceMonitor;
import com.calvavex.pdd.sd.health.server.monitors.IPStateListenerIfc;
import com.calvavex.pdd.sd.health.server.monitors.ServiceMonitorData;
import com.calvavex.pdd.sd.health.server.objects.AbstractHealthObject;

import javax.swing.ImageIcon;

/**
 * ping monitor for network devices.
 */
public class PingMonitor extends DeviceServiceMonitor
    implements SettingNamesIfc {

  public PingMonitor() {
    super("com/calvavex/pdd/bt/models/health/monitors/Ping");
  }

  public int getDefaultPortNumber() { return 0; }

  public HomeIfc createHome() {
    return NetworkDataSourceFactory.getPingServiceMon(m_parent);
  }

  /**
   * Does nothing.
   *
   * @param noConnection boolean
   */
  public void IPStateChange(boolean noConnection) { } // end of IPStateChange()

  protected void disableSelf() {
    AbstractHealthObject parent = (AbstractHealthObject)getParentItem();
    // The state check stops repeated failures from notifying and stopping the parent again on
    // every poll.
    if (parent.getState() != STATE_IP_DOWN) {
      ((IPStateListenerIfc)getParent()).IPStateChange(false);
      parent.stopMonitoring(SHUTDOWN_IP_DOWN);
      parent.setState(STATE_IP_DOWN);
    }
  }

  protected void serviceWorkingAction() {
    AbstractHealthObject parent = (AbstractHealthObject)getParentItem();
    // Acts only on recovery from IP-down, so a successful poll of a parent that is already working
    // changes nothing.
    if (parent.getState() == STATE_IP_DOWN) {
      ((IPStateListenerIfc)getParent()).IPStateChange(true);
      // Monitoring restarts at the rate the parent reports through ClientHealthObjectIfc; a parent
      // that does not implement that interface makes this cast throw ClassCastException.
      parent.startMonitoring(((ClientHealthObjectIfc)parent).getRefreshRate());
      parent.setState(STATE_WORKING);
    }
  }

  /** Overrides superclass method to cater for the timeout status. */
  public String generateDescription(AbstractMonitorData data, int edgeType) {
    String s = null;
    ServiceMonitorData smd = (ServiceMonitorData)data;
    // Status 2 gets the timeout description whatever the edge type.
    if (smd.status == 2) {
      s = ResUtil.get(getResources(), "eventDescr.timeout");
    }
    else s = super.generateDescription(data, edgeType);
    return s;
  }

  /** Overrides superclass method to cater for the timeout status. */
  public ImageIcon monitorGetExplainIcon(AbstractMonitorData data) {
    ImageIcon  icon = null;
    ServiceMonitorData amd = (ServiceMonitorData)data;
    // Each explain method below uses the same status 2 test to choose the timeout keys.
    if (amd.status == 2) {
      icon = ResUtil.getImage(getResources(), "icon.timeout");
    }
    else icon = super.monitorGetExplainIcon(amd);
    return icon;
  }

  /**
   * Any non-zero reason, such as the 2 that disableSelf passes to the parent, leaves this monitor
   * running if the request reaches it. That lets serviceWorkingAction fire later.
   */
  public void stopMonitoring(int reason) {
    // Only a stop request of type 0 stops this monitor
    if (reason == 0) {
      super.stopMonitoring(reason);
    }
  }

  public String monitorGetExplainTitle(AbstractMonitorData data) {
    String s = null;
    ServiceMonitorData amd = (ServiceMonitorData)data;
    if (amd.status == 2) {
      s = ResUtil.get(getResources(), "title.timeout");
    }
    else s = super.monitorGetExplainTitle(amd);
    return s;
  }

  public String monitorGetExplainText(AbstractMonitorData data) {
    String s = null;
    ServiceMonitorData amd = (ServiceMonitorData)data;
    if (amd.status == 2) {
      s = ResUtil.get(getResources(), "explain.timeout");
    }
    else s = super.monitorGetExplainText(amd);
    return s;
  }
}
