package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.RMONDataSourceHomeCallback;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectTypes;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.calculators.HealthMap;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * An abstract class to assist in code re-use and symmetry with polled monitors.
 * 
 * @see RMONPollingLayer
 * @see SimpleMonitorData
 */
public abstract class SimpleMonitorLayer extends RMONPollingLayer implements
    RMONDataSourceHomeCallback, MonitoredObjectTypes, HealthSourceStateIfc {

  /**
   * Cache of bundles, stops re-loading for every object
   */
  private static Hashtable s_hResourceBundles = new Hashtable(1);

  /**
   * Resource bundle for localised special stuff
   */
  private ResourceBundle m_rb;

  /**
   * MO Generated event
   */
  private MOEvent m_event;

  /**
   * SimpleMonitorData for this monitor instance
   */
  private AbstractMonitorData m_data;

  /**
   * Buffer flushing flag
   */
  private boolean m_bWorking = false;

  /**
   * Column descriptions
   */

  private ColumnDesc[] m_mibColumns;

  /**
   * Health calculator
   */
  private MapMonitorHealthCalculatorIfc m_calculator;

  /**
   * Cached server health calculator class
   */
  private static Class simpleMapMonitorHealthCalculatorClass;

  /**
   * Set up this monitor: units, columns, resource bundle, data and event.
   */
  protected void setupSimpleMonitor(String title, String[] units,
      ColumnDesc[] mibColumns) {
    // Save units
    setSupportedUnits(units);

    // Save columns
    m_mibColumns = mibColumns;

    // Create a resource bundle if it's not in the cache already
    m_rb = (ResourceBundle) s_hResourceBundles.get(title);
    // The cache is keyed by bundle title and shared by every monitor instance. A bundle is cached
    // only if it loaded, so a failed load is tried again by the next monitor with the same title.
    if (m_rb == null) {
      // Else load a new one and put it in the cache
      TaskResult tr = new TaskResult();
      // A null bundle leaves m_rb null for this instance. Every ResUtil lookup below then receives
      // that null bundle.
      m_rb = ResUtil.getBundle(title, tr);
      if (m_rb != null) {
        s_hResourceBundles.put(title, m_rb);
      }
    }

    // Create the data for this monitor
    m_data = monitorNewMonitorData();
        
    // Create the MO event object
    m_event = new MOEvent(this, ResUtil.get(m_rb, "eventType"));
    
    // Enable the event
    registerEvent(m_event);        
    
  } // setupSimpleMonitor()

  /**
   * Initialise the monitor once it has a parent.
   */
  protected void initialiseSimpleMonitor(BaseHealthObjectIfc parent) {

    // Create the calculator
    m_calculator = getHealthCalculator();
  } // initialiseSimpleMonitor()

  /**
   * If and event has occured, generate a correctly parameterised
   * MonitorEvent
   * 
   */
  public void monitorCheckForEvents(Object context) {
    // Get the monitor data
    SimpleMonitorData dat = (SimpleMonitorData) monitorGetMonitorData();

    // Get the current health
    HealthValue healthValue = monitorGetHealth(dat);
    // With no available health, no event is raised on this check.
    if (healthValue.isAvailable()) {
      int h = healthValue.getValue();
      // The message carries the raw monitored value, not the health figure.
      Double v = new Double(dat.value);
      // check() compares health with the warning threshold. Level 0 means severe and level 1 means
      // warning, so the mapping to trigger severity is reversed (0 gives 2, 1 gives 1).
      int eventLevel = m_event.check(h, getWarningHealth(dat));

      // Trigger relevant event
      switch (eventLevel) {
      // Severe raises severity 2 and uses the "eventDescr.severe" text.
      case MOEvent.FIRE_SEVERE:
        // Error level over severe threshold
        eventTrigger(m_event, SEVERITY_POOR, ResUtil.get(m_rb, "eventDescr.severe",
            v), dat.formExplainParams());
        break;

      // Warning raises severity 1 and uses the "eventDescr.warning" text.
      case MOEvent.FIRE_WARNING:
        // Error level over threshold
        eventTrigger(m_event, SEVERITY_WARNING, ResUtil.get(m_rb, "eventDescr.warning",
            v), dat.formExplainParams());
        break;

      // Any other level from check() raises nothing.
      default:
        // Do nothing
        break;
      }
    } // if healthValue.isAvailable()      
  } // monitorCheckForEvents()

  /**
   * Override to extract data from the new polled data, putting in the
   * correct variable(s) in the AbstractMonitorData instance
   */
  public void monitorNewPolledData(NetworkDataSet networkDataSet,
      Object context) {
    // Get data
    NetworkDataRow row = networkDataSet.next();
    // An empty data set leaves the stored value untouched and marks the layer state 3 instead.
    if (row == null) {
      Debug.log(this, Debug.ERROR, "MonitorNoDataReturned");

      // set the state of this layer to unavailable
      setState(STATE_SELF_DISABLED);
    } else {
      // Parse results for this monitor
      setValue(getDataValue(row));
    }
  } // monitorNewPolledData()

  /**
   * Refresh and return the monitor data.
   */
  public AbstractMonitorData monitorGetMonitorData() {
    // Every fetch refreshes the data first, including the fetch made on each event check.
    m_data.refresh();

    return m_data;
  } // monitorGetMonitorData()

  /**
   * Set the value
   */
  protected void setValue(double value) {
    ((SimpleMonitorData) m_data).value = value;
  } // setValue()

  protected MOEvent getMOEvent() {
    return m_event;
  }

  /**
   * Always use this method to get the health calculator for this monitor
   */
  public MapMonitorHealthCalculatorIfc getHealthCalculator() {
    // Get the instance. Pass the class from the server version of the health
    // calculator class
    return HealthCalculatorFactory.getMapMonitorHealthCalculator(this,
        (simpleMapMonitorHealthCalculatorClass != null) ? 
        simpleMapMonitorHealthCalculatorClass : (simpleMapMonitorHealthCalculatorClass = loadClass(
        "com.calvavex.pdd.sd.health.server.calculators.SimpleMapMonitorHealthCalculator")));
  } // getHealthcalculator()

  // RMONDataSourceHomeCallback implemented methods

  /**
   * Creates and returns the appropriate home (factory) object for the data
   * source.
   */
  public Object findDataSourceHome(MonitoredObjectIfc primaryObject) {
    // Abstract method calls
    Debug.log(this, Debug.ERROR, "ShouldBeCaughtBySubclass",
        "findDataSourceHome", new Exception());
    // The base version returns null, so createHome() returns null unless a subclass supplies a
    // home.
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
    // Find the data source home object, then ask it what it's class is
    return getHomeGeneric().getClass().toString();
  } // monitorGetDataSourceName()
    
  //
  // Monitor Specific Implemented Methods
  //  
  /**
   * Get a reference to the data set
   */
  protected AbstractMonitorData getData() {
    return m_data;
  }

  /**
   * Get the value of the data. Return 0 on error.
   */
  public double getDataValue(NetworkDataRow ndr) {
    // Without an override, every poll stores 0.0 as the monitored value through setValue().
    Debug.log(this, Debug.ERROR, "ShouldBeCaughtBySubclass", "getDataValue", new Exception());
    // This 0.0 is treated as a real reading by health and event checks.
    return 0.0;
  }
  

  /**
   * Return new blank monitoring data.
   */
  public AbstractMonitorData monitorNewMonitorData() {
    // setValue(), monitorCheckForEvents() and monitorGetRawValue() cast the data to
    // SimpleMonitorData. An override must return that class or a subclass, or those casts fail.
    return new SimpleMonitorData(this);
  } // monitorNewMonitorData()

  /**
   * Getter method for the resource bundle
   */
  protected ResourceBundle getResourceBundle() {
    return m_rb;
  }

  //
  // Methods for working with generic MonitorLayer methods
  //  

  /**
   * Get (some) help text for this monitor.
   */
  public String monitorGetHelpText(AbstractMonitorData data) {
    return ResUtil.get(m_rb, "help");
  } // monitorGetHelpText()

  // private method to load classes, the try/catch saves messing with
  // exceptions every where in the code

  private static Class loadClass(String className) {
    try {
      // A missing class becomes a NoClassDefFoundError, an unchecked Error, so callers need no
      // checked exception handling.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // This should not happen in a finished product, so it is okay
      // to die
      throw new NoClassDefFoundError(e.getMessage());
    }
  } // loadClass()

  /**
   * return the home for the layer
   */
  public HomeIfc createHome() {
    // The result is cast to HomeIfc, so findDataSourceHome() must return one or null.
    return (HomeIfc) findDataSourceHome(m_parent);
  } // createHome()

  /**
   * get the icon
   */
  public ImageIcon monitorGetExplainIcon(AbstractMonitorData data) {
    // Stays null when health is unavailable.
    ImageIcon explain = null;

    // Get the current health
    HealthValue healthValue = monitorGetHealth(data);
    if (healthValue.isAvailable()) {
      int h = healthValue.getValue();

      // 100 is the fixed severe boundary. The health map ends at (maximum threshold, 125), so
      // severe starts before the maximum threshold is reached. Severe is tested first, so a
      // warning threshold above 100 never shows the warning icon.
      if (h >= 100) {
        explain = ResUtil.getImage(m_rb, "icon.severe");
      } else if (h >= getWarningHealth(data)) {
        // warning threshold
        explain = ResUtil.getImage(m_rb, "icon.warning");
      } else {
        // OK
        explain = ResUtil.getImage(m_rb, "icon.ok");
      }
    } // if healthValue.isAvailable()

    return explain;
  } // monitorGetExplainIcon()

  /**
   * Return an array of column descriptors.
   * <p>
   * Note that a Vector of columns could be returned. However, the layer
   * will query a port's value for each column. It is expensive in terms of
   * CPU and Ethernet to do this. The array of columns that are needed to be
   * retrieved from a MIB live in these classes, NOT in the layer, so it is
   * more efficient to give the layer an array of the columns of interest
   * and only retrieve them from the MIB rather than ask the layer to work
   * them out.
   */
  public ColumnDesc[] monitorGetColumns(Object dataSource) {
    // The same array is returned to every caller; it is not copied.
    return m_mibColumns;
  } // monitorGetColumns()

  /**
   * monitorGetRawValue()
   * <p>
   * Return the monitored value, suitable for logging or output.
   */
  public Object monitorGetRawValue(AbstractMonitorData data, boolean forTable) {
    SimpleMonitorData dat = (SimpleMonitorData) data;
    // A new Double is built on every call.
    return new Double(dat.value);
  } // monitorGetRawValue()

  /**
   * Return a HealthValue (0-125) describing the current health of this
   * monitor.
   */
  public HealthValue monitorGetHealth(AbstractMonitorData data) {
    // Cache the HealthMap
    if (m_healthMap == null) {
      // Create a map that ranges from 0 to the devices maximum threshold,
      // expressed as a string.
      String s = "(0,0) (" + getMaximumThreshold() + ", " + 125 + ")";

      // Create the health map
      m_healthMap = new HealthMap(s);
    }
    // Calculate health with the map
    return m_calculator.calculateHealth(data, m_healthMap);
  } // monitorGetHealth()

  /**
   * Uses the same bands as the explain icon: at least 100 is severe, at least the warning health
   * is warning, otherwise OK. Returns null when health is unavailable.
   */
  public String monitorGetExplainTitle(AbstractMonitorData data) {
    String explain = null;

    // Get the current health
    HealthValue healthValue = monitorGetHealth(data);
    if (healthValue.isAvailable()) {
      int h = healthValue.getValue();

      if (h >= 100) {
        explain = ResUtil.get(m_rb, "title.severe");
      } else if (h >= getWarningHealth(data)) {
        explain = ResUtil.get(m_rb, "title.warning");
      } else {
        // OK
        explain = ResUtil.get(m_rb, "title.ok");
      }
    } // if healthValue.isAvailable()

    return explain;
  } // monitorGetExplainTitle()

  /**
   * Uses the same bands as the title and the icon, so the three explain outputs always agree for
   * the same data. Returns null when health is unavailable.
   */
  public String monitorGetExplainText(AbstractMonitorData data) {
    String explain = null;

    // Get the current health
    HealthValue healthValue = monitorGetHealth(data);
    if (healthValue.isAvailable()) {
      int h = healthValue.getValue();

      if (h >= 100) {
        explain = ResUtil.get(m_rb, "explain.severe");
      } else if (h >= getWarningHealth(data)) {
        explain = ResUtil.get(m_rb, "explain.warning");
      } else {
        // OK
        explain = ResUtil.get(m_rb, "explain.ok");
      }
    } // if healthValue.isAvailable()

    return explain;
  } // monitorGetExplainText()  
} // SimpleMonitorLayer
