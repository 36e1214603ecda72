package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.PersistentID;
import com.calvavex.pdd.sd.datarep.StringID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.config.settings.MonitorVolatileSettings;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectTypes;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthMap;
import com.calvavex.pdd.sd.health.server.objects.AbstractClientHealthObject;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * A base class for all Monitor objects
 *
 */
public abstract class AbstractMonitor extends AbstractClientHealthObject implements MonitorIfc,
									  AbstractMonitorData.Ifc, MonitoredObjectTypes {

    /**
     * Optional map used to turn the warning value into a warning health value
     */
    protected HealthMap m_healthMap;

    /**
     * The array of all units available for this monitor
     */
    protected String[] m_units = new String[0];

    /**
     * The index in the above array to denote the unit currently in use
     */
    protected int m_unitIndex = 0;

    /**
     * Node info taken from the parent monitored object
     */
    protected DRNodeInfo m_nodeInfo = null;

    /**
     * The threshold that will be used to calculate health values
     * against.
     */
    protected double m_customThreshold;

    /**
     * The default threshold for this monitor
     */
    protected double m_defaultThreshold;

    /**
     * The threshold that will be used to calculate health values
     * against.
     */
    protected ClientHealthObjectIfc.FuzzyThreshold m_customFuzzyThreshold;

    /**
     * The default threshold for this monitor
     */
    protected ClientHealthObjectIfc.FuzzyThreshold m_defaultFuzzyThreshold;

    /**
     * The maximum value any devices of this type can have as their
     * threshold.
     */
    protected double m_maxThresholdValue;

    /**
     * The minimum value any devices of this type can have as their
     * threshold.
     */
    protected double m_minThresholdValue;

    /**
     * The percentage value of the threshold at which we warn. Whenever
     * it is exceeded, we warn.
     */
    protected int m_warningThreshold;

    /**
     * The peak value is the maximum raw value the monitor has ever
     * reported.
     */
    protected double m_peakValue;
    /**
     * Until setPeakRawValue first runs, getPeakRawValue reports the default threshold instead of
     * m_peakValue.
     */
    private boolean m_bSeenRealValue; // was a real value ever read

    /**
     * This variable holds the configuration of this monitor.
     * Whether to use custom or default thresholds is determined from this variable:
     *
     *  0:  means to use default thresholds
     *  2:  means to use custom Thresholds
     *
     */
    private int m_thresholdConfiguration = 0;

    /**
     * The threshold currently in use, either the default or the custom one
     */
    public double getThreshold() {
	double returnValue = 0;
	// A fuzzy monitor has no plain threshold, so this call only logs and returns 0.
	if ( hasFuzzyThresholds() ) {
	    Debug.log(this,Debug.ERROR,"NoFuzzlessThresholdSupport",new Object[]{getName(),"getThreshold()"});
	} else {
	    // Any configuration other than 0 selects the custom threshold, not only 2.
	    if (m_thresholdConfiguration == 0) {
		returnValue = m_defaultThreshold;
	    } else {
		returnValue = m_customThreshold;
	    }
	}
	return returnValue;
    }

    /**
     * The default threshold for this monitor
     */
    public double getDefaultThreshold() {
	double returnValue = 0.0;

	if ( hasFuzzyThresholds() ) {
	    Debug.log(this,Debug.ERROR,"NoFuzzlessThresholdSupport",new Object[]{getName(),"getDefaultThreshold()"});
	} else {
	    returnValue = m_defaultThreshold;
	}
	return returnValue;
    }

    /**
     * The fuzzy threshold currently in use, either the default or the custom one
     */
    public ClientHealthObjectIfc.FuzzyThreshold getFuzzyThreshold() {
	ClientHealthObjectIfc.FuzzyThreshold returnValue = null;

	if ( ! hasFuzzyThresholds() ) {
	    Debug.log(this,Debug.ERROR,"NoFuzzyThresholdSupport",new Object[]{getName(),"getFuzzyThreshold()"});
	} else {
	    if (m_thresholdConfiguration == 0) {
		returnValue = m_defaultFuzzyThreshold;
	    } else {
		returnValue = m_customFuzzyThreshold;
	    }
	}
	return returnValue;
    }


    /**
     * The default threshold for this monitor
     */
    public ClientHealthObjectIfc.FuzzyThreshold getDefaultFuzzyThreshold() {
	ClientHealthObjectIfc.FuzzyThreshold returnValue = null;

	if ( ! hasFuzzyThresholds() ) {
	    Debug.log(this,Debug.ERROR,"NoFuzzyThresholdSupport",new Object[]{getName(),"getDefaultFuzzyThreshold()"});
	} else {
	    returnValue = m_defaultFuzzyThreshold;
	}
	return returnValue;
    }


    /** The maximum threshold that may be specified for this monitor */
    public double getMaximumThreshold() {
	return m_maxThresholdValue;
    }

    /**
     * Setting of a specific property by name.
     *
     */
    public void setProperty(String property, String value) {
	// Names match case-insensitively, and unknown names reach the parent already upper-cased.
	final String prop = property.toUpperCase();
	// Only NumberFormatException is caught: a bad number is logged and the property keeps its old
	// value.
	try {
	    if (prop.equals("THRESHOLD")) {
		final double dValue = (new Double(value)).doubleValue();
		if (!hasFuzzyThresholds()) {
		    // This also switches the configuration to custom.
		    setCustomThreshold(dValue);
		} else {
		    Debug.log(this,Debug.ERROR,"NoFuzzlessThresholdSupport",new Object[]{getName(),"setProperty"});
		}
	    } else if (prop.equals("FUZZY_THRESHOLD")) {
		if (hasFuzzyThresholds()) {
		    ClientHealthObjectIfc.FuzzyThreshold dValue = ClientHealthObjectIfc.FuzzyThreshold.parse(value);
		    // A null parse result leaves the custom fuzzy threshold unchanged.
		    if (dValue != null) {
			setCustomFuzzyThreshold(dValue);
		    }
		} else {
		    Debug.log(this,Debug.ERROR,"NoFuzzyThresholdSupport",new Object[]{getName(),"setProperty"});
		}
	    } else if (prop.equals("MIN_THRESHOLD")) {
		final double minValue = (new Double(value)).doubleValue();
		setMinimumThreshold(minValue);
	    } else if (prop.equals("MAX_THRESHOLD")) {
		final double maxValue = (new Double(value)).doubleValue();
		setMaximumThreshold(maxValue);
	    } else if (prop.equals("THRESHOLD_CONFIG")) {
		final int iVal = Integer.parseInt(value);
		setThresholdConfiguration(iVal);
	    } else if (prop.equals("WARNING_THRESHOLD")) {
		final int iVal = Integer.parseInt(value);
		setWarningThreshold(iVal);
	    } else if (prop.equals("STRESSMAP")) {
		final HealthMap hm = new HealthMap(value);
		setHealthMap(hm);
	    } else if (prop.equals("UNITS_INDEX")) {
		final int iVal = Integer.parseInt(value);
		setUnitsIndex(iVal);
	    } else {
		super.setProperty(prop, value);
	    }

	} catch (final NumberFormatException e) {
	    Debug.log(this, Debug.ERROR, "BadPropertyValue", new Object[] {value, prop}, e);
	}
    }

    /**
     * Getting of a specific property by name.
     *
     */
    public String getProperty(String property) {
	return super.getProperty(property);
    }

    /**
     * This method returns all available and supported units
     * on this monitor
     */
    public String[] getSupportedUnits() {
	return m_units;
    }

    /**
     * This method sets the units supported by this monitor
     */
    public void setSupportedUnits(String[] units) {
	m_units = units;
    }

    public double getThreshold(Vector m_Vector) {
	// Reads the threshold from a parameter vector, not from this monitor's state; the vector holds
	// the threshold string first, then the warning percentage.
	AbstractMonitorData monitorData = new SimpleMonitorData(this);
	monitorData.refresh(m_Vector);
	return monitorData.threshold;
    }

    /** The maximum threshold that may be specified for this monitor */
    public void setMaximumThreshold(double x) {
	m_maxThresholdValue = x;
    }

    /**
     * Performs any checking for events this happens automatically, so no need to implement reenterable.
     */
    public abstract void monitorCheckForEvents(Object data);

    /**
     * This method should be called whenever the setCustomThreshold and setWarningThreshold
     * methods cause something to have actually changed.
     *
     */
    protected void thresholdChanged() {
	MOEvent[] events = getEvents();
	if (events != null) {
	    for (int i = 0; i < events.length; i++) {
		events[i].reset();
	    }
	}
    }

    /* inherit javadoc */
    public void setEnabledConfig(int state) {
	super.setEnabledConfig(state);
	getSettings().setEnabled(state);
    }

    /**
     * The threshold used to calculate health against.
     */
    public double getCustomThreshold() {
	double returnValue = 0;
	if ( hasFuzzyThresholds() ) {
	    Debug.log(this,Debug.ERROR,"NoFuzzlessThresholdSupport",new Object[]{getName(),"getCustomThreshold()"});
	} else {
	    returnValue = m_customThreshold;
	}
	return returnValue;
    }

    /**
     * The threshold used to calculate health against.
     */
    public ClientHealthObjectIfc.FuzzyThreshold getCustomFuzzyThreshold() {
	ClientHealthObjectIfc.FuzzyThreshold returnValue = null;

	if ( ! hasFuzzyThresholds() ) {
	    Debug.log(this,Debug.ERROR,"NoFuzzyThresholdSupport",new Object[]{getName(),"getCustomFuzzyThreshold()"});
	} else {
	    returnValue = m_customFuzzyThreshold;
	}
	return returnValue;
    }

    /**
     * The percentage value of the threshold at which we warn. Whenever
     * it is exceeded, we warn.
     */
    public int getWarningThreshold() {
	return m_warningThreshold;
    }

    /**
     * Set the threshold to use to calculate health against.
     */
    public void setCustomThreshold(double newThreshold) {
	// Compared before assignment so that events reset only on a real change. Settings are written
	// and the configuration is switched to custom either way.
	boolean thresholdChanged = (m_customThreshold != newThreshold);
	m_customThreshold = newThreshold;
	getSettings().setThreshold(newThreshold);
	// If the configuration was default, this resets events as well, so one call can reset them
	// twice.
	setThresholdConfiguration(2);
	if (thresholdChanged) {
	    thresholdChanged();
	}
    }

    public boolean isBooleanHealthSource() {
	return false;
    }

    /**
     * Set the threshold to use to calculate health against.
     */
    public void setCustomFuzzyThreshold(ClientHealthObjectIfc.FuzzyThreshold newThreshold) {
	// A change is reported unless both values are null or the old value equals the new one.
	boolean thresholdChanged = (m_customFuzzyThreshold == null)
	    ? (newThreshold != null)
	    : !m_customFuzzyThreshold.equals(newThreshold);
	m_customFuzzyThreshold = newThreshold;
	getSettings().setFuzzyThreshold(newThreshold);
	setThresholdConfiguration(2);
	if (thresholdChanged) {
	    thresholdChanged();
	}
    }

    /**
     * Set the percentage of the threshold that defines the health value at
     * which at which it is at. Whenever it is over this level, the device is
     * considered stressed.
     */
    public void setWarningThreshold(int newThreshold) {
	// Events are reset only when the percentage actually differs.
	boolean warningThresholdChanged = (m_warningThreshold != newThreshold);
	m_warningThreshold = newThreshold;
	getSettings().setWarningThreshold(newThreshold);
	if (warningThresholdChanged) {
	    warningThresholdChanged();
	}
    }

    public int getWarningThreshold(Vector m_Vector) {
	AbstractMonitorData monitorData = new SimpleMonitorData(this);
	monitorData.refresh(m_Vector);
	return monitorData.warningThreshold;
    }

    /**
     * This method returns the column descriptions for the given data
     */
    public abstract ColumnDesc[] monitorGetColumns(Object data);

    /**
     * Monitoring of this monitor is not implemented unless the monitor overloads this method
     */
    public void startMonitoring() {
	Debug.log(this, Debug.ERROR, "NoRefreshRateOnMonitor", getName());
    }

    public String getUnitsString() {
	// Requires m_unitIndex to be within m_units. setUnitsIndex does no range check, and with the
	// initial empty array any call throws ArrayIndexOutOfBoundsException.
	return m_units[m_unitIndex];
    }

    /**
     * Enables monitoring for this monitor
     */
    public void enableMonitoring() {
	// Acts only from 0, the state disableMonitoring sets, so repeated calls do not restart
	// monitoring.
	if (getEnabledConfig() == 0) {
	    setEnabledConfig(2);
	    // Needs a client parent to supply the refresh rate. The enabled state is recorded before
	    // monitoring starts.
	    startMonitoring(getClientParent().getRefreshRate());
	}
    }

    /**
     * Disables monitoring for this monitor
     */
    public void disableMonitoring() {
	// Acts only from 2, the state enableMonitoring sets.
	if (getEnabledConfig() == 2) {
	    setEnabledConfig(0);
	    stopMonitoring(SHUTDOWN);
	}
    }

    /**
     * The currently selected units
     */
    public int getUnitsIndex() {
	return m_unitIndex;
    }

    /**
     * Sets the current unit
     */
    public void setUnitsIndex(int index) {
	m_unitIndex = index;
	getSettings().setUnitsIndex(index);
    }

    /**
     * Returns text that explains the monitor.
     * This function must be reentrant.
     */

    public abstract String monitorGetExplainText(AbstractMonitorData data);

    /**
     * Called by the monitor's data source with newly polled data.
     * This function must be reentrant.
     */
    public abstract void monitorNewPolledData(NetworkDataSet data, Object returnData);

    public abstract AbstractMonitorData monitorGetMonitorData();

    /**
     * A string representation of the Monitor
     */
    public String toString() {
	return getName();
    }

    protected int getMonitorType() {
	int type = DEVICE_MONITOR;
	// Port monitors get type 1 and every other monitor gets 2.
	if (this instanceof PortMonitor ) {
	    type = PORT_MONITOR;
	}
	return type;
    }

    /**
     * Returns the monitors Health Object ID
     */
    public HealthObjectID getHealthObjectID() {
	HealthObjectID id = getCachedHealthObjectID();
	// While the parent has no ID, null is returned and nothing is cached, so later calls try
	// again.
	if (id == null) {
	    id = getParentHealthObjectID();
	    if (id != null) {
		// The parent's ID is stamped with this monitor's type and name-based ID before it is
		// cached.
		id.setType(getMonitorType());
		id.setMonitorID(getPersistentID());
		setHealthObjectID(id);
	    }
	}
	return id;
    }

    /**
     * Returns a PersistentID that uniquely identifies this monitor within its
     * parent
     */
    public PersistentID getPersistentID() {
	// The object ID for a monitor is simple the name of the server object.
	return new StringID(getName());
    }

    /**
     * The PersistentID of a monitor is derived from its name and cannot be set;
     * this only logs the attempt.
     */
    public void setPersistentID(PersistentID id) {
	// The stack trace is logged so the caller that attempted to set the ID can be found.
	Debug.log(this, Debug.ERROR, "PersistentIDCannotBeSet", new Exception());
    }

    // localized strings for monitors
    // This function must be reentrant.
    public abstract String monitorGetDataSourceName(Object data);

    /**
     * This method should be called whenever the setWarningThreshold
     * methods cause something to have actually changed.
     *
     */
    protected void warningThresholdChanged() {
	MOEvent[] events = getEvents();
	if (events != null) {
	    for (int i = 0; i < events.length; i++) {
		events[i].reset();
	    }
	}
    }

    /**
     * Recalculate the default threshold.
     *
     */
    public void updateDefaultThreshold() {
  if ( hasFuzzyThresholds() ) {
      // This reads the threshold currently in use, which may be the custom one, before switching
      // to default. The custom value therefore becomes the new default. Switching first would just
      // re-read the old default.
      m_defaultFuzzyThreshold = getFuzzyThreshold();
  } else {
      m_defaultThreshold = getThreshold();
  }
	setThresholdConfiguration(0);
    }

    /**
     * Returns the Icon which should be displayed in the explain page for this monitor
     * this function must be reentrant.
     */
    public abstract ImageIcon monitorGetExplainIcon(AbstractMonitorData data);

    /**
     * returns the title to be used for the explain page for this monitor
     * This function must be reentrant.
     */
    public abstract String monitorGetExplainTitle(AbstractMonitorData data);

    /**
     * Health calculation for this monitor.
     * This function must be reentrant.
     */
    public abstract HealthValue monitorGetHealth(AbstractMonitorData data);


    /**
     * getRawValue. Returns the monitor's uninterpreted value
     * This function must be reentrant.
     */
    public abstract Object monitorGetRawValue(AbstractMonitorData data, boolean expectedTypeDouble);


    /**
     * Sets the threshold configuration
     */
    public void setThresholdConfiguration( int thresholdConfig ) {
	// Settings are always written, but events are reset only when the configuration actually
	// changes.
	boolean thresholdChanged = ( m_thresholdConfiguration != thresholdConfig );
	m_thresholdConfiguration = thresholdConfig;
	getSettings().setThresholdConfiguration( thresholdConfig );
	if (thresholdChanged) {
	    thresholdChanged();
	}
    }

    /**
     * Return the threshold configuration.
     *
     *  0:  means to use default thresholds
     *  2:  means to use custom Thresholds
     */
    public int getThresholdConfiguration() {
	return m_thresholdConfiguration;
    }


    /**
     * Returns true iff the monitor uses fuzzy thresholds
     */
    public boolean hasFuzzyThresholds() {
	// Subclasses override this. It decides which of the plain and fuzzy threshold accessors return
	// values and which only log.
	return false;
    }


    /**
     * Allows derived types to override and disable the actual monitor start.
     * Useful in the case where a monitor isn't allways monitored.
     */
    protected boolean doStartMonitoring() {
	// A monitor that is still initialising or already working is not started again.
	return !isInitialising() && !isWorking();
    }


    public abstract void monitorFindSources();

    public abstract AbstractMonitorData monitorNewMonitorData();

    // The AbstractMonitor is a leaf object, so return null
    public BaseHealthObjectIfc[] getChildren(byte objs) {
	// Callers get null, not an empty array, and must check for it.
	return null;
    }

    // returns the reserved type for monitors
    public int getType() {
	return 30;
    }

    public double getMinimumThreshold() {
	return m_minThresholdValue;
    }

    /** The minimum thresholds that may be specified for this monitor */
    public void setMinimumThreshold(double x) {
	m_minThresholdValue = x;
    }

    private MonitorVolatileSettings getSettings() {
	return (MonitorVolatileSettings)getVolatileSettings();
    }

    public HealthMap getHealthMap() {
	return m_healthMap;
    }

    public void setHealthMap(HealthMap p_healthMap) {
	m_healthMap = p_healthMap;
    }

    /**
     * Returns true iff the monitor is in a warning condition
     */
    public boolean isStressed( AbstractMonitorData monitorData ) {

	// Health is computed from the data passed in, not from the monitor's current state.
	HealthValue hvHealth = monitorGetHealth( monitorData );
	boolean status = false;

	if( isBooleanHealthSource() ) {
	    // A boolean source is stressed only at exactly 125. Any other source is stressed at or
	    // above the warning health.
	    status = ( hvHealth.getValue() == 125 );
	} else {
	    status = ( hvHealth.getValue() >= getWarningHealth( monitorData ) );
	}
	return status;
    }


    public int getWarningHealth() {
	// For a fuzzy monitor getThreshold logs and yields 0, so only the warning percentage affects
	// the result.
	return getWarningHealth(getThreshold(),getWarningThreshold());
    }

    public void setParent( BaseHealthObjectIfc parent ) {
        super.setParent( parent );
	// The parent must be a MonitoredObjectIfc, otherwise this throws ClassCastException. Node info
	// is read after the parent is linked.
	m_nodeInfo = ((MonitoredObjectIfc)parent).getNodeInfo();
    }

    public AbstractMonitor() {
	super();
	m_bSeenRealValue = false;
	// This must be set before any setter runs, since every setter writes through getSettings.
	setVolatileSettings(new MonitorVolatileSettings());
	setState(STATE_FORCED_DISABLED);
    }

    // Without a health map the warning threshold itself is the warning health
    private int getWarningHealth(double threshold, int warningThreshold) {
	// For example, a threshold of 80 and a warning of 75 give a warning value of 60.0. A health
	// map converts that value. Without a map the result is 75.
	double warningValue = threshold * warningThreshold / 100.0;
	int retVal;
	if (getHealthMap() != null) {
	    retVal = getHealthMap().map(warningValue,threshold);
	} else {
	    retVal = warningThreshold;
	}
	return retVal;
    }

    public int getWarningHealth(Vector m_Vector) {
	// Uses the subclass's own data type, so refresh can consume fields beyond the first two.
	AbstractMonitorData monitorData = monitorNewMonitorData();
	monitorData.refresh(m_Vector);
	return getWarningHealth(monitorData);
    }

    public int getWarningHealth(AbstractMonitorData monitorData) {
	// Uses the data's threshold and percentage rather than the monitor's current ones.
	return getWarningHealth(monitorData.threshold,monitorData.warningThreshold);
    }

    /**
     * Returns true iff the monitor has a threshold that is configurable in
     * the admin panel, ie supply maximum, minimum, etc for the historical
     * graph.
     */
    public boolean hasConfigurableThresholds() {
        return true;
    }


    /**
     * Return text that describes help on the monitor data passed in by the caller.
     * This function must be reentrant.
     */
    public abstract String monitorGetHelpText(AbstractMonitorData monitorData);

    /**
     * The peak value is the maximum raw value the monitor has ever
     * reported.
     * The initial value is the default threshold iff no real values are yet
     * found.
     */
    public double getPeakRawValue() {
      // This stays at the default threshold until a real value has been seen.
      return m_bSeenRealValue ? m_peakValue : getDefaultThreshold();
    }


    /**
     * Sets the peak raw value.
     */
    protected void setPeakRawValue(double value) {
      // Only raises the peak; lower values are ignored once the seen flag is set.
      if (!m_bSeenRealValue || value > m_peakValue)
        m_peakValue = value;
      m_bSeenRealValue = true;
    }

}
