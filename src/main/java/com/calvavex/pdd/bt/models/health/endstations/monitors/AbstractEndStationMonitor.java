package com.calvavex.pdd.bt.models.health.endstations.monitors;

import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.HostTableListener;
import com.calvavex.pdd.sd.NetworkDataSources.RMONDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.RMONDataSourceHomeCallback;
import com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredEndstationIfc;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.MapMonitorHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.RMONPollingLayer;
import com.calvavex.pdd.sd.health.server.monitors.SimpleMonitorData;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.serviceMon.PingTester;
import com.calvavex.pdd.util.serviceMon.ServiceMonResult;
import com.calvavex.pdd.util.serviceMon.TesterCallback;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 *	Common implementation for monitors that reside on endstations.
 *
 */
public abstract class AbstractEndStationMonitor
	extends RMONPollingLayer
	implements HostTableListener,
	RMONDataSourceHomeCallback
{

    /**
     * The single event this monitor raises; it is registered once, in the constructor.
     */
    private MOEvent 	m_event;
    protected ResourceBundle m_rb;

    protected SimpleMonitorData m_data;
    /**
     * Must be assigned, as subclasses do in setParent, before monitorGetHealth is called.
     */
    protected MapMonitorHealthCalculatorIfc m_healthCalc;

    /**
     * The probe device through which this endstation is monitored.
     */
    protected ManagedDeviceIfc getManagedDevice() {
		return getEndStation().getProbeInfo(); 
    }


    /**
     *	Creates an endstation monitor using the specified resource bundle
     *  and the specified units, and registers its event.
     */
    public AbstractEndStationMonitor(ResourceBundle rb, String[] units) {
		super();

		// This must be set before the event is built, because the event type is read from this
		// bundle.
		m_rb = rb;

		setSupportedUnits( units );

		// monitorNewMonitorData may be overridden, and it runs here before subclass fields are
		// initialized. Any override must return a SimpleMonitorData or this cast fails.
		m_data = (SimpleMonitorData) monitorNewMonitorData();

		m_event = new MOEvent(	this,
		    		ResUtil.get(m_rb, "eventType"));
		registerEvent(m_event);

    } // end of ctor



    /**
     * Checks if any events need to be generated and generates them
     */
    public void monitorCheckForEvents(Object retCpy) {
		// This refreshes m_data in place, so the value read below is the refreshed one.
		AbstractMonitorData data = monitorGetMonitorData();
		HealthValue healthVal;

		healthVal = monitorGetHealth(data);
		// No event is raised when health is unavailable.
		if (healthVal.isAvailable()) {
		    int health = healthVal.getValue();
		    Double val = new Double(m_data.value);

		    // A check result of 0 triggers severity 2 (severe) and 1 triggers severity 1
		    // (warning). Any other result raises nothing.
		    switch (m_event.check(health, getWarningHealth(data))) {
				case MOEvent.FIRE_SEVERE:
				    eventTrigger(m_event, SEVERITY_POOR,
					    ResUtil.get(m_rb, "eventDescr.severe",val),
					    m_data.formExplainParams());
				    break;
				case MOEvent.FIRE_WARNING:
				    eventTrigger(m_event, SEVERITY_WARNING,
					    ResUtil.get(m_rb, "eventDescr.warning",val),
					    m_data.formExplainParams());
				    break;
				default:
				    break;
		    }
		}
    } // end of monitorCheckForEvents



	/**
	 * Refreshes and returns the monitor data object for this monitor.
	 * This is called by the monitoring thread after a
	 * successful monitoring operation.
	 */
	public AbstractMonitorData monitorGetMonitorData() {
		m_data.refresh();		
		// This is always the same instance created in the constructor, never a new copy.
		return m_data;
	}// end of monitorGetMonitorData



    /**
     *	Create a monitor data object for this monitor.
     */
    public AbstractMonitorData monitorNewMonitorData() {
		return new SimpleMonitorData(this);
    } // end of monitorNewMonitorData


    /**
     *  This implementation does an initial ping to make sure the forced poll will
     *  never have to do a blocking network operation.
     */
    public void dataSourceCreated(RMONDataSource source, Exception ex) {
		if( source != null && ex == null ) {

		    // The ping needs an address; without one, only the parent step runs.
		    if( getEndStation().getNodeInfo().getIpAddresses().size() == 0 ) {
				// no IP address - skip the ping
				super.dataSourceCreated(source, ex);
				return;
		    }

			// The result is ignored, because the ping is only made so that later polls avoid a
			// blocking network operation.
			TesterCallback testCallback = new TesterCallback() {
				public void serviceMonTestFinished(ServiceMonResult result) {}
			};

		     // Only the first IP address of the endstation is pinged.
		     PingTester tester = new PingTester(
				getEndStation().getNodeInfo().getIpAddressAt(0).toString(), testCallback);

	    	 tester.test();
	
			// The parent step runs on every path, after the ping has been started.
			super.dataSourceCreated(source, ex);
	
		} // endif source created - moving to next step
		else {
			// data source not created
			super.dataSourceCreated(source, ex);
		}
    } // end of dataSourceCreated


    /**
     * 	Returns the help text for this monitor.
     */
    public String monitorGetHelpText(AbstractMonitorData monData) {
		return ResUtil.get(m_rb, "help");
    } // end of monitorGetHelpText()


	protected DRPortInfo getManagedDevicePort() {
		return getEndStation().getProbePort(); 
	}

    /**
     * 	Implementation of RMONDataSourceHomeCallback
     */
    public DRMacAddress[] getMACAddresses() {
		// Only the first MAC address is reported, so the endstation needs at least one.
		return new DRMacAddress[] {getEndStation().getNodeInfo().getMacAddressAt(0) };
    }


	public ImageIcon monitorGetExplainIcon(AbstractMonitorData monData) {

		ImageIcon result = null;

		// Returns null when health is unavailable. Severe (100 or more) is tested first, so a
		// warning health of 100 or above can never show the warning icon.
		HealthValue healthVal = monitorGetHealth(monData);
		if (healthVal.isAvailable()) {
		    int health = healthVal.getValue();

		    if (health >= 100) {
				result = ResUtil.getImage(m_rb, "icon.severe");
			} else if (health >= getWarningHealth(monData)) {
				result = ResUtil.getImage(m_rb, "icon.warning");
			} else {
				result = ResUtil.getImage(m_rb, "icon.ok");
			}
		}
		return result;
	} // end of monitorGetExplainIcon



	/**
	 *	Returns the parent of this monitor cast to an endstation.
     */
    protected MonitoredEndstationIfc getEndStation() {
		// The parent must be a MonitoredEndstationIfc, or this cast throws.
		return (MonitoredEndstationIfc) m_parent;
    } // end of getEndStation



	/** 
	 * Return the raw value this monitor is currently reporting. 
	 * This implementation simply returns the data objects data value but 
	 * specific monitors may not be this simple, for them this method needs
	 * to be overriden.
	 */
 	public Object monitorGetRawValue(AbstractMonitorData monData, boolean timesExpired) {
		SimpleMonitorData data = (SimpleMonitorData) monData;
		// Boxes the current value; the timesExpired flag does not affect the result.
		return new Double(data.value);
	} // end of monitorGetRawValue


    /**
     * Return the health value that should be used for this monitor.
     * This is computed using the health calculator for this monitor.
     *
     * @param monData The monitor data to use in calculating the health, 
     * this is obtained by calling monitorGetMonitorData().
     *
     * @returns This monitors health value.
     */
    public HealthValue monitorGetHealth(AbstractMonitorData monData) {
		return m_healthCalc.calculateHealth(monData, m_healthMap);
    } // end of monitorGetHealth()



	/** 
	 * Return a title string identifying the monitors current state. 
	 * 
	 * @param monData The monitor data to use in computing the health of 
	 * this monitor. This is obtained by calling monitorGetMonitorData()
	 * 
	 * @return The title string.
	 */
	public String monitorGetExplainTitle(AbstractMonitorData monData) {
		String result = null;

		// The same thresholds as the explain icon apply: 100 or more is severe, at or above
		// warning health is a warning. Returns null when health is unavailable.
		HealthValue healthVal = monitorGetHealth(monData);
		if (healthVal.isAvailable()) {
			int health = healthVal.getValue();

			if (health >= 100) {
				result = ResUtil.get(m_rb, "title.severe");
			} else if (health >= getWarningHealth(monData)) {
				result = ResUtil.get(m_rb, "title.warning");
			} else {
				result = ResUtil.get(m_rb, "title.ok");
		  	}
		}
		return result;
	} // end of monitorGetExplainTitle



	/** 
	 * Return a text explanation of this monitors current state. 
	 * 
	 * @param monData The monitor data to use in computing the health 
	 * of this monitor. This is obtained by calling monitorGetMonitorData().
	 * 
	 * @return The explain text.
	 */
	public String monitorGetExplainText(AbstractMonitorData monData) {
		String result = null;

		HealthValue healthVal = monitorGetHealth(monData);
		if (healthVal.isAvailable()) {
			int health = healthVal.getValue();
			// Monitor data must be a SimpleMonitorData for this cast.
			String data = Formatter.format(((SimpleMonitorData) monData).value);

			if (health >= 100) {
				result = ResUtil.get(m_rb, "explain.severe", data);
			} else if (health >= getWarningHealth(monData)) {
				result = ResUtil.get(m_rb, "explain.warning", data);
			} else {
				result = ResUtil.get(m_rb, "explain.ok", data);
		    }
		}
		return result;
	} // end of monitorGetExplainText


} // end of class AbstractEndStationMonitor
