/*
 * Watches whether a device still answers SNMP and pauses or resumes monitoring of the health
 * object it belongs to. getTarget resolves the parent item to the monitored object whose SNMP is
 * tested, findDataSourceHome and monitorFindSources use that object to reach the SNMP test data
 * source, and each poll arrives in monitorNewPolledData. There the first row becomes a working
 * flag, and the parent is stopped and put into the SNMP-down state, or restarted at its refresh
 * rate and put back into the working state, only when its current state disagrees with the flag.
 */
package com.calvavex.pdd.bt.models.health.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.NetworkDataSources.snmptest.SNMPTestEntry;
import com.calvavex.pdd.sd.NetworkDataSources.snmptest.SNMPTestHome;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MODefaultRates;
import com.calvavex.pdd.sd.device.server.objects.MonitoredEndstationIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredLinkIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredTrunkIfc;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.SimpleDeviceMonitor;
import com.calvavex.pdd.sd.health.server.objects.AbstractHealthObject;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;

import javax.swing.ImageIcon;

/**
 * Class SNMPMonitor implements the monitoring of a basic SNMP connectivity failure.
 */

public class SNMPMonitor extends SimpleDeviceMonitor {
  /**
   * Result of the latest poll; false until the first row arrives and whenever a poll returns no
   * row.
   */
  private boolean m_bWorking = false;
  private boolean m_bShuttingDownForSNMP = false;
  
  // Data values reported for a working and a failed SNMP connection
  private static final double SNMP_WORKING = 0.0;
  private static final double SNMP_DOWN = 125.0;
  
  private static final String[] SUPPORTED_UNITS = {"boolean!"};
  private static final String RESOURCE_FILE = "com/calvavex/pdd/bt/models/health/monitors/SNMP";
  private static final ColumnDesc[] COLUMNS = { SNMPTestEntry.SysUpTime };

  public void monitorNewPolledData(NetworkDataSet set, Object args) {
    NetworkDataRow row = set.next();
    
    // An empty set counts as down, the same as a row whose test reports failure: getDataValue then
    // gives 125.0, which is not 0.0.
    if (row==null)
      m_bWorking = false;
    else
      m_bWorking = (getDataValue(row) == SNMP_WORKING);
    
    setValue(SNMP_WORKING);  // start with 0 for all the horizontal line good/bad green stuff
    
    AbstractHealthObject parent = (AbstractHealthObject) getParentItem();
    
    // Restart the parent when SNMP comes back up (state 11 -> 1),
    // stop it and mark it as state 11 when SNMP goes down.
    int st = parent.getState();
    // Both checks use the state read before either branch runs, and each acts only when that state
    // disagrees with the flag, so repeated good or bad polls neither restart nor stop the parent
    // again.
    if (m_bWorking && st==STATE_SNMP_DOWN) {
      parent.startMonitoring(((ClientHealthObjectIfc)parent).getRefreshRate());  // start them immediately
      parent.setState(STATE_WORKING);
    }
    if (!m_bWorking && st != STATE_SNMP_DOWN) {
      parent.stopMonitoring(SHUTDOWN_SNMP_DOWN);
      parent.setState(STATE_SNMP_DOWN);
    }
    
  }
  
  // Invisible from the client
  public boolean isVisibleToClient() { return false; } 

  /**
   * Resolves the object whose SNMP is tested: a type 1 item is cast to an endstation and its probe
   * info used, types 2 and 3 are the item itself, and types 4 and 5 use the probe of the link or
   * trunk. Any other type is logged with a stack trace and yields null.
   */
  private MonitoredObjectIfc getTarget(BaseHealthObjectIfc item) {
    MonitoredObjectIfc ret = null;
    int tType = item.getType();
    
    switch (tType) {
      case 1:
        MonitoredEndstationIfc receivedEs = (MonitoredEndstationIfc) item;
        ret = (MonitoredObjectIfc)receivedEs.getProbeInfo();
        break;
      case 2:
      case 3:
        ret = (MonitoredObjectIfc)item;
        break;
      case 4:
        ret = (MonitoredObjectIfc)((MonitoredLinkIfc)item).getProbe();
        break;
      case 5:
        ret = (MonitoredObjectIfc)((MonitoredTrunkIfc)item).getProbe();
        break;
      default:
        String tLoc = String.valueOf(tType);
        Debug.log(this, Debug.ERROR, "BadParentTypeForMonitor", tLoc, new Exception());
    }
    
    return ret;
  }

  public SNMPMonitor() {
    super(RESOURCE_FILE, SUPPORTED_UNITS, COLUMNS);
  }

  // The interface to the data as specified by the monitor
  public Object findDataSourceHome(MonitoredObjectIfc parent) {
    return NetworkDataSourceFactory.getSNMPTest(getTarget(parent));
  }

  public void monitorFindSources() {
    // The target's node info is the lookup key, and this monitor is passed along to the home's
    // find.
    getHome().find(getTarget(getParent()).getNodeInfo(), this);
  }

  public SNMPTestHome getHome() {
    return (SNMPTestHome) getHomeGeneric();
  }

  public double getDataValue(NetworkDataRow row) {
    SNMPTestEntry temp = (SNMPTestEntry) row;
    return temp.isSNMPWorking() ? SNMP_WORKING : SNMP_DOWN;
  }

  public ImageIcon monitorGetExplainIcon(AbstractMonitorData val) {return null; }
  public boolean isBoolean() { return true; }

  public void startMonitoring() {
    // Uses the default refresh rate for this monitor instead of one supplied by the caller.
    startMonitoring(MODefaultRates.getDefaultMonitorRefreshRate(this));
  }

  // disallow certain types to stop monitoring
  public void stopMonitoring(int type) {
    // Only stop types 0 and 2 reach the base class; any other type leaves this monitor untouched.
    if (type == 0 || type == 2)
      super.stopMonitoring(type);
  }
  public String monitorGetExplainTitle (AbstractMonitorData val) {
    return "This method should not be called on the SNMP monitor!";
  }
  public String monitorGetExplainText (AbstractMonitorData val) {
    return "This method should not be called on the SNMP monitor!";
  }
}
