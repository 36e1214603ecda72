package com.calvavex.pdd.bt.models.ports.health.ethernet.trunks.monitors;

import com.calvavex.pdd.bt.models.ports.health.ethernet.monitors.AbstractEtherUtilIfaceMibIIMonitor;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.health.server.calculators.HealthMap;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.PortMonitorIfc;
import com.calvavex.pdd.sd.health.server.monitors.TrunkMonitorTools;
import com.calvavex.pdd.sd.health.server.monitors.TrunkMonitorToolsIfc;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;

/**
 * Interface-based utilization for Ether trunks
 */
public class EtherUtilIfaceTrunkMonitor
  extends AbstractEtherUtilIfaceMibIIMonitor
  implements TrunkMonitorToolsIfc {
  private double      m_thresholdHD;
  private double      m_thresholdFD;
  private HealthMap   m_healthMapHD;
  private HealthMap   m_healthMapFD;
  private TrunkMonitorTools m_tools;

  private static final String THRESHOLD_HD    = "THRESHOLD_HD";
  private static final String THRESHOLD_FD    = "THRESHOLD_FD";
  private static final String STRESSMAP_HD    = "STRESSMAP_HD";
  private static final String STRESSMAP_FD    = "STRESSMAP_FD";


  /**
   * Runs once: m_tools is assigned before any getSpeed() call below, so the re-entry through
   * getSpeed() returns at the null check instead of recursing.
   */
  private void setupPorts() {
    if (m_tools != null)
      return;

    m_tools = new TrunkMonitorTools(this);
    m_tools.setupPorts();

    double threshold = 0.0;
    DRPortInfo  pi[] = getPortInfoList();
    // Trunk threshold is the speed-weighted mean of the member thresholds, e.g. FD port 100 at 0.8
    // plus HD port 10 at 0.5 gives (80 + 5) / 110, about 0.77.
    for (int i = 0; i < pi.length; i++) {
      DRPortInfo port = pi[i];
      if (isPortFullDuplex(port)) {
        threshold += m_thresholdFD * getSpeed(port);
      } else {
        threshold += m_thresholdHD * getSpeed(port);
      }
    }

    setCustomThreshold(threshold / getSpeed());
    updateDefaultThreshold();

    //  Create the health map for this trunk
    HealthMap healthMap = new HealthMap(m_healthMapFD.getMaxX());

    // For each unit in the health map ... total the health value * port speed for each port
    for (int i = 0; i < m_healthMapFD.size(); i++) {
      // Same weighting as the threshold, applied point by point. The x positions come from the FD
      // map, so the HD map must have at least as many points.
      double value = 0.0;

      //  For each port, compute the percentage of the trunk it represents
      //  Multiply it by the health map value and add it to the total value
      for (int j = 0; j < pi.length; j++) {
        DRPortInfo port = pi[j];
        if (isPortFullDuplex(port)) {
          value += (double) (m_healthMapFD.yElementAt(i) * getSpeed(port));
        } else {
          value += (double) (m_healthMapHD.yElementAt(i) * getSpeed(port));
        }
      }

      //  Add the new map element
      double x = value / (double)getSpeed();
      // The cast truncates toward zero, so 77.9 becomes 77.
      healthMap.set(m_healthMapFD.xElementAt(i), (int)x);
    }

    // Set the new health map
    setHealthMap(healthMap);
  }


  // TrunkMonitorToolsIfc methods
  public Object
  trunkNewPortData(
    DRPortInfo      pi 
  ) {
    return new PortData(this, pi);

  }

  public void
  setProperty(
    String        key, 
    String        value 
  ) {
    // THRESHOLD_* and STRESSMAP_* must be set before setupPorts runs, since it reads them only
    // once. Non-numeric threshold text throws NumberFormatException.
    if (key.equals(THRESHOLD_HD)) {
      m_thresholdHD = new Double(value).doubleValue();
    } else if (key.equals(THRESHOLD_FD)) {
      m_thresholdFD = new Double(value).doubleValue();
    } else if (key.equals(STRESSMAP_HD)) {
      m_healthMapHD = new HealthMap(value);
    } else if (key.equals(STRESSMAP_FD)) {
      m_healthMapFD = new HealthMap(value);
    } else {
      super.setProperty(key, value);
    }

  }

  /**
   * This method is called to pass new contiguous data to the monitor. 
   */
  public void
  monitorNewPolledData(
    NetworkDataSet  nds,
    Object      portData
  ) {
    ((PortData) portData).monitorNewPolledData(nds);
    // Recomputes the whole trunk aggregate after each single port poll.
    completeUpdate();
  }

  public boolean
  hasFuzzyThresholds() {
      return false;
  }

  public void
  monitorFindSources() {
    // Ensures m_tools exists before its port data is enumerated.
    setupPorts();
    for (Enumeration e = m_tools.getPortData().elements();
    e.hasMoreElements();) {
      ((PortData) e.nextElement()).monitorFindSource();
    }
  }

  private void
  completeUpdate() {
    //  Aggregate all of the port data into the util object
    double total_in_util  = 0.0;
    double total_out_util = 0.0;

    for (Enumeration e = m_tools.getPortData().elements();
    e.hasMoreElements();) {
      //  Get the port data object
      PortData pd = (PortData) e.nextElement();
      DRPortInfo port = pd.getPort();

      //  Validate the data
      if (pd.isWorking()) {
        total_in_util  += pd.getData().inUtil  * getSpeed(port);
        total_out_util += pd.getData().outUtil * getSpeed(port);
      }
    }

    getUtilData().inUtil  = total_in_util  / (double) getSpeed();
    getUtilData().outUtil = total_out_util / (double) getSpeed();

    //  Complete the update
    getUtilData().completeUpdate();
  }

  /**
   *  Gets the Speed attribute of the EtherUtilIfaceTrunkMonitor object
   * 
   *  @return                      The Speed value
   */
  public int
  getSpeed() {
    // Lazily builds the port set, so this may run the full setup on first call.
    setupPorts();
    return m_tools.getSpeed();
  }

  /**
   * PortData object
   */
  public class
  PortData extends AbstractEtherUtilIfaceMibIIMonitor.MibiiHomeData
       implements AbstractMonitorData.Ifc {
    private DRPortInfo  m_port;
    private AbstractEtherUtilIfaceMibIIMonitor.Data m_data;

    public void monitorNewPolledData(NetworkDataSet nds) {
      super.monitorNewPolledData(nds, m_data);
    }

    public
    PortData(
      PortMonitorIfc m,
      DRPortInfo     port
    ) {
      super(m);

      m_port = port;
      m_data = new AbstractEtherUtilIfaceMibIIMonitor.Data(this, m);
      m_data.haveBcast = false;
    }

    public void
    monitorFindSource() {
      getHome().find(getNodeInfo(), m_port, this);
    }

    public AbstractEtherUtilIfaceMibIIMonitor.Data
    getData() {
      return m_data;
    }

    public boolean
    isWorking() {
      return super.isWorking();
    }

    public DRPortInfo
    getPort() {
      return m_port;
    }
  }

}
