/*
 * Reports the per-second rate of topology changes from a device's bridge data as a health monitor.
 * The base class gets this monitor's resource bundle, unit and single column. The bridge home
 * comes from the factory for the node, monitorFindSources registers this monitor with that home
 * for the node's rows, getDataValue yields each row's rate, and monitorGetExplainText chooses a
 * message from the health value.
 */
package com.calvavex.pdd.bt.models.health.monitors;

import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.NetworkDataSources.bridge.BridgeEntry;
import com.calvavex.pdd.sd.NetworkDataSources.bridge.BridgeHome;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.SimpleDeviceMonitor;
import com.calvavex.pdd.sd.health.server.monitors.SimpleMonitorData;

/**
 * Implements a single SNMP monitor for bridge topology changes.
 */
public class BridgeTopChangesMonitor extends SimpleDeviceMonitor {
  /**
   * One unit, matching the per-second rate produced by getDataValue.
   */
  private static final String[] SUPPORTED_UNITS = {"changes/s", };

  private static final String
      RESOURCE_FILE ="com/calvavex/pdd/bt/models/health/monitors/BridgeTopChanges";
  /**
   * The single column fetched, and the same field getDataValue reads.
   */
  private static final ColumnDesc[] COLUMNS = {
      BridgeEntry.TopologyChanges,
  };

  public BridgeTopChangesMonitor() {
    super(RESOURCE_FILE, SUPPORTED_UNITS, COLUMNS);
  }

  public Object findDataSourceHome(MonitoredObjectIfc nodeObj) {
    return NetworkDataSourceFactory.getBridge(nodeObj);
  }

  public void monitorFindSources() {
    getHome().find(getNodeInfo(), this);
  }

  /**
   * A home that is not a BridgeHome makes this cast throw ClassCastException.
   */
  public BridgeHome getHome() { return (BridgeHome)getHomeGeneric(); }

  /**
   * Returns the rate of change of the topology changes of the row.
   */
  public double getDataValue(NetworkDataRow row) {
    // Each row must be a BridgeEntry; the counter's rate of change is monitored rather than its
    // total.
    return ((BridgeEntry)row).getTopologyChanges().getRateOfChange();
  }

  /**
   * Returns message for explain dialog.
   *
   * @param   data   monitor data
   * @return   explain message
   */
  public String monitorGetExplainText(AbstractMonitorData data) {
    SimpleMonitorData smd = (SimpleMonitorData)data;
    String text = null;
    HealthValue hv = monitorGetHealth(smd);
    if (hv.isAvailable()) {
      int health = hv.getValue();
      String resid = null;
      // Health of 100 or more is severe, at or above the warning health is a warning, and lower is
      // ok; for example, a warning health of 50 and a health of 70 give explain.warning.
      if ( health >= 100) resid = "explain.severe";
      else if (health >= getWarningHealth(smd)) resid = "explain.warning";
      else resid = "explain.ok";
      // The formatted monitored value fills the message parameter.
      String bucketName = Formatter.format(smd.value);
      text = ResUtil.get(getResourceBundle(), resid, bucketName);
    }
    // Null if the health is not available.
    return text;
  }

} // end of BridgeTopChangesMonitor class
