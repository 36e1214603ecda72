/*
 * Reports each bridge port's per-second rate of discards caused by frames exceeding the MTU, read
 * from the bridge port table's MTU-exceeded discards column. findDataSourceHome supplies the
 * bridge port data source, monitorFindSources registers this monitor with it for the port,
 * getDataValue turns each row into the monitored value, and monitorGetExplainText turns the
 * resulting health into a text message.
 */
package com.calvavex.pdd.bt.models.ports.health.monitors;

import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.NetworkDataSources.bridge.BridgePort;
import com.calvavex.pdd.sd.NetworkDataSources.bridge.BridgePortEntry;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.SimpleMonitorData;

public class
BridgeMtuDiscardsMonitor
  extends AbstractBridgePortMonitor {
  private static final String[] SUPPORTED_UNITS = { "discards/s" };
  private static final String RESOURCE_FILE  = "com/calvavex/pdd/bt/models/ports/health/monitors/BridgeMtuDiscards";
  private static final ColumnDesc[] COLUMNS = { BridgePortEntry.MtuExceededDiscards };

  public
  BridgeMtuDiscardsMonitor() {
    super(RESOURCE_FILE, SUPPORTED_UNITS, COLUMNS);
  }

  public Object
  findDataSourceHome(MonitoredObjectIfc toBeMonitored) {
    return NetworkDataSourceFactory.getBridgePort(toBeMonitored);
  }

  public void
  monitorFindSources() {
    // Passes the port info remapped by getBridgePortInfo, not the raw port, so the lookup uses the
    // index style set in the device's bridge MIB properties.
    getHome().find(getNodeInfo(), getBridgePortInfo(), this);
  }

  public BridgePort
  getHome() {
    // The cast holds only while the home is the bridge port source returned by findDataSourceHome.
    return (BridgePort)(getHomeGeneric());
  }

  public double
  getDataValue(NetworkDataRow data) {
    // Takes the counter's rate of change rather than its raw total, matching the "discards/s"
    // unit.
    return ((BridgePortEntry)data).getMtuExceededDiscards().getRateOfChange();
  }

  public String
  monitorGetExplainText(AbstractMonitorData amd) {
    SimpleMonitorData smd = (SimpleMonitorData) amd;
    String key = null;
    String explainString = null;
    HealthValue hv = monitorGetHealth(smd);
    // When no health is available the method returns null rather than a message.
    if (hv.isAvailable()) {
      int health = hv.getValue();
      // Health of 100 or more is severe; otherwise it is compared with the warning level, so with
      // a warning health of 60, a health of 70 gives warning and 40 gives ok.
      if (health >= 100) {
        key = "explain.severe";
      } else if (health >= getWarningHealth(smd)) {
        key = "explain.warning";
      } else {
        key = "explain.ok";
      }
      explainString = ResUtil.get(getResourceBundle(), key, Formatter.format(smd.value));
    }
    return explainString;
  }
}
