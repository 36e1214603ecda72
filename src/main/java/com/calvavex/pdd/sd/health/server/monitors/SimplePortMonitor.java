package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;

import javax.swing.ImageIcon;

/**
 * An abstract class to assist in code re-use and symmetry with polled
 * monitors. Starts life in the same way as other abstract classes.
 * 
 * @see SimpleMonitorData
 * @see SimpleMonitorLayer
 */
public abstract class SimplePortMonitor extends PortMonitor {

  /**
   * Check the current health and trigger any event.
   */
  public void monitorCheckForEvents(Object context) {
    // Events use the superclass bands: level 0 raises severity 2 and level 1 raises severity 1.
    super.monitorCheckForEvents(context);
  } // monitorCheckForEvents()

  /**
   * Take the value from newly polled data.
   */
  public void monitorNewPolledData(NetworkDataSet networkDataSet,
      Object context) {
    // An empty data set marks the layer state 3 and keeps the previous value.
    super.monitorNewPolledData(networkDataSet, context);
  } // monitorNewPolledData()

  /**
   * Return the monitor data.
   */
  public AbstractMonitorData monitorGetMonitorData() {
    return super.monitorGetMonitorData();
  } // monitorGetMonitorData()

  /**
   * Pass the text values for a MIB value description.
   */
  public SimplePortMonitor(String bundleTitle, String[] supportedUnits,
      ColumnDesc[] mibColumns) {
    // Generic monitor specific stuff
    setupSimpleMonitor(bundleTitle, supportedUnits, mibColumns);
  } // SimplePortMonitor()

  /**
   * Set the parent, then initialise the simple monitor.
   */
  public void setParent(BaseHealthObjectIfc parent) {
    // The parent must be set before the calculator is created. Until setParent() runs there is no
    // calculator, so health cannot be calculated.
    super.setParent(parent);

    // Initialise the monitor now that it has a parent
    initialiseSimpleMonitor(parent);
  } // setParent()

  /**
   * Return the map monitor health calculator created by the superclass.
   */
  public MapMonitorHealthCalculatorIfc getHealthCalculator() {
    return super.getHealthCalculator();
  } // getHealthCalculator()

  /**
   * Creates and returns the appropriate home (factory) object for the data
   * source.
   */

  public Object findDataSourceHome(MonitoredObjectIfc primaryObject) {
    // Returning null makes createHome() return null. Concrete monitors must override this.
    Debug.log(this, Debug.ERROR, "ShouldBeCaughtBySubclass", "findDataSourceHome", new Exception());
    return null;
  }

  //  
  // DataSourceHomeCallback method implementations
  //  
  /**
   * Return the name of the data source for a monitor. The data source name
   * is used in debug and error messages to identify the logical source of
   * monitor messages.
   */
  public String monitorGetDataSourceName(Object dataSource) {
    return super.monitorGetDataSourceName(dataSource);
  } // monitorGetDataSourceName()
    
  //
  // Monitor Specific Implemented Methods
  //  

  /**
   * Get the value of the data. Return 0 on error.
   */
  public double getDataValue(NetworkDataRow ndr) {
    // Without an override, each poll records 0.0 as the port value.
    Debug.log(this, Debug.ERROR, "ShouldBeCaughtBySubclass", "getDataValue", new Exception());
    return 0.0D;
  }  

  /**
   * monitorNewMonitorData()
   * <p>
   * Return new blank monitoring data.
   */

  public AbstractMonitorData monitorNewMonitorData() {
    // This runs from the constructor through setupSimpleMonitor(), before any subclass field
    // initialisers or constructor body. An override must not rely on subclass fields.
    return super.monitorNewMonitorData();
  } // monitorNewMonitorData()

  /**
   *  returns the icon in the details panels remember that, if the icon does
   *  not change, then the return value can be null. However, if there is to
   *  be an icon, then this class must return one.
   */

  public ImageIcon monitorGetExplainIcon(AbstractMonitorData data) {
    // Returns null when health is unavailable.
    return super.monitorGetExplainIcon(data);
  } // monitorGetExplainIcon()

  /**
   * Return raw value, suitable for display.
   */
  public Object monitorGetRawValue(AbstractMonitorData data, boolean forTable) {
    return super.monitorGetRawValue(data, forTable);
  } // monitorGetRawValue()

  /**
   * Method monitorGetHealth().
   * <p>
   * Get the health value for this monitor.
   */
  public HealthValue monitorGetHealth(AbstractMonitorData data) {
    // Health runs from 0 to 125, measured against the maximum threshold.
    return super.monitorGetHealth(data);
  } // monitorGetHealth()

  /**
   * Returns a string with one of three possible values describing the
   * current monitor status for display on the explain panel.
   * 
   * @param data
   *          The monitor data to use.
   * @return The explain title as a string, one of the "title." resource
   *         bundle definitions.
   */
  public String monitorGetExplainTitle(AbstractMonitorData data) {
    return super.monitorGetExplainTitle(data);
  } // monitorGetExplainTitle()

  /**
   * Returns a string with one of three possible values describing the
   * current monitor status for display on the explain panel.
   * 
   * @param data
   *          The monitor data to use.
   * @return The explain text as a string, one of the "explain." resource
   *         bundle entries.
   */
  public String monitorGetExplainText(AbstractMonitorData data) {
    return super.monitorGetExplainText(data);
  } // monitorGetExplainText()
} // SimplePortMonitor
