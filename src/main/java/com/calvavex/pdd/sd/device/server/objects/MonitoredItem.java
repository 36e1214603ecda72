/*
 * Base for monitored nodes that keeps their node info, alert and event flags, importance,
 * monitoring type, refresh rate, attached alert ids, and data-source and health-calculator
 * overrides. The setters for monitoring type, alert and event flags, importance and attached
 * alerts write both the field and the settings object, and setProperty maps named string
 * properties onto them. A HealthTicker built in the constructor drives health updates;
 * startMonitoring, stopMonitoring and setMapUpdator start or stop it. eventTrigger posts events
 * and fires alerts, and setLastHealthState reports health state changes.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.config.settings.SettingNamesIfc;
import com.calvavex.pdd.sd.events.server.EventServerToolkit;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Hashtable;
import java.util.Vector;

public abstract class MonitoredItem
	extends AbstractMonitoredObject
	implements MonitoredItemIfc, SettingNamesIfc
{
	protected DRNodeInfo m_nodeInfo;
	protected NMModel m_nodeModel;
	protected boolean m_alertsEnabled;
	protected boolean m_eventsEnabled;
	protected int m_importance;
	protected int m_monitoringType;
	protected int m_refreshRate;

	// contains the different datasources as String
	private Hashtable m_hDataSources;
	private Hashtable m_hHealthCalculators;
	private Hashtable m_pastEvents;
	private Vector m_alertIDs;
	// instance of the HealthTicker class, used to determine health changes going from resource to mo
	private HealthTicker m_ticker;
	
	/**
	 * Items start as map updators, so ticking begins on startMonitoring as soon as the item is
	 * enabled.
	 */
	private boolean m_bIsMapUpdator = true;
	
	/**
	 * setLastHealthState never stores this starting value of 3, so once another state is recorded
	 * the item cannot return to 3.
	 */
	private int m_lastHealthState = 3;
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc#getImportance()
	 */
	public int getImportance()
	{
		return m_importance;
	}
	
	/**
	 * Fires the alerts for the given event when alerts are enabled.
	 */
	protected void fireAlerts(MOEvent a_moEvent, Event a_triggeringEvent)
	{
		// Alerts fire only when alerts are enabled. The event's origin and the triggering event
		// are wrapped in a variable provider for the alert manager.
		if (alertsEnabled())
		{
			MOVariableProvider.live input =
				new MOVariableProvider.live(a_moEvent.getOrigin(), a_triggeringEvent);
			SDToolkit.getMOM().fireAlerts(this, input);
		}
	}
	
 	public void setProperty(String a_propertyName, String a_value)
	{
		// Upper-casing makes the names case-insensitive, and the upper-cased name is also what the
		// superclass receives.
		String propertyName = a_propertyName.toUpperCase();
		try
		{
			if (propertyName.equals("MONITORING_TYPE"))
			{
				setMonitoringType(Integer.parseInt(a_value));
			}
			else
			if (propertyName.equals("ALERTS_ENABLED"))
			{
				// new Boolean(String) is true only for "true" in any letter case. Any other text,
				// including null, gives false without an exception.
				setAlertsEnabled(new Boolean(a_value).booleanValue());
			}
			else
			if (propertyName.equals("EVENTS_ENABLED"))
			{
				setEventsEnabled(new Boolean(a_value).booleanValue());
			}
			else
			if (propertyName.equals("IMPORTANCE"))
			{
				setImportance(Integer.parseInt(a_value));
			}			
			else
			if (propertyName.equals("HEALTH_BAR_OPEN"))
			{
				// The health bar state is set through healthBarOpened and healthBarClosed, so this
				// property is only logged as an error.
				Debug.log(this, Debug.ERROR, "IllegalPropertySetting", "HEALTH_BAR_OPEN", new Exception());
			}			
			else
			{
				super.setProperty(propertyName,a_value);
			}
		}
		catch(NumberFormatException nfe)
		{
			// Integer parsing failures land here. For example, setProperty("monitoring_type",
			// "abc") logs the value and name and leaves the type unchanged.
			Debug.log(this, Debug.ERROR, "BadPropertyValue", new Object[]{a_value,propertyName},nfe);
		}		
	}
	
	public int getRefreshRate()
	{
		return m_refreshRate;
	}
	
	public void setRefreshRate(int a_refreshRate)
	{
		// An unchanged rate does nothing. A new rate is stored, passed to the superclass and then
		// signalled to the ticker.
		if (a_refreshRate != m_refreshRate)	
		{
			m_refreshRate = a_refreshRate;		
			super.setRefreshRate(a_refreshRate);		
			m_ticker.refreshRateChanged();
		}
	}
	
	public void healthBarClosed()
	{	
		getSettings().setHealthBarOpen(false);
	}
	
	/**
	 * @param a_monitoringType
	 */
	public void setMonitoringType(int a_monitoringType)
	{
		m_monitoringType = a_monitoringType;
		getSettings().setMonitoringType(a_monitoringType);
	}
	
	/**
	 * Returns the device type by frame work type
	 */
	public String getItemType()
	{
		return SDToolkit.getDeviceType(this.getNodeInfo());
	}

	/**
	 * Returns the monitoring type.
	 */
	public int getMonitoringType()
	{
		return m_monitoringType;
	}
		
	/**
	 * Allows to change the nodeInfo of this monitored object.
	 * @param a_node the new node info
	 */
	public void setNodeInfo(DRNodeInfo a_node)
	{
		m_nodeInfo = a_node;
	}
	
	/**
	 * @see MonitoredDeviceIfc
	 */
	public DRNodeInfo getNodeInfo()
	{
		return m_nodeInfo;
	}
	
	
	/**
	 * @see com.calvavex.pdd.sd.health.server.objects.MOIfc#getName
	 */
	public String getName()
	{
		return getItemName();
	}


	/**
	* Sets the node model and takes the node info from it.
	*/
	protected void setNodeInfo(NMModel aNM)
	{
		m_nodeModel = aNM;
		// The node info is read from the model, so a null model throws NullPointerException after
		// m_nodeModel has already been set to null.
		m_nodeInfo = m_nodeModel.getNodeInfo();
	}
	
	
	public void startMonitoring(int a_refreshrate)
	{
		super.startMonitoring(a_refreshrate);
		// Ticking starts only for an enabled map updator. A disabled item starts monitoring
		// without it.
		if(this.isEnabled() && isMapUpdator())
		{
			startTicking();
		}
		
	}
	
	public void stopMonitoring(int a_reason)
	{
		super.stopMonitoring(a_reason);
		// Reason 0 resets the last state to -1 and stops ticking. Reason 2 records 2 and keeps
		// ticking. Other values change neither.
		if (a_reason == SHUTDOWN)
		{
			setLastHealthState(-1);		
			stopTicking();
		}
		else if (a_reason == SHUTDOWN_IP_DOWN)
		{		
			setLastHealthState(2);		
		}
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc#eventTrigger()
	 */
	public Event eventTrigger(
		MOEvent a_moEvent,
		int a_iSeverity,
		String a_eventID,
		Vector a_vArgs)
	{
		Event triggeredEvent = null;
		// With events disabled, nothing is posted, no alert fires even if alerts are enabled, and
		// null is returned. Otherwise the posted event is passed on to fireAlerts.
		if (eventsEnabled())
		{
			triggeredEvent =
				EventServerToolkit.postEvent(
					a_moEvent.getOrigin(),
					a_moEvent.getType(),
					a_eventID,
					a_iSeverity,
					a_vArgs);
			fireAlerts(a_moEvent, triggeredEvent);
		}
		return triggeredEvent;	
	}
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc#setAlertsEnabled(boolean)
	 */
	public void setAlertsEnabled(boolean a_alertsEnabled)
	{
		m_alertsEnabled = a_alertsEnabled;
		getSettings().setAlertsEnabled(a_alertsEnabled);
	}
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc#getNodeModel()
	 */
	public NMModel getNodeModel()
	{
		return m_nodeModel;
	}

	/**
	 * Constructor for MonitoredItem.
	 */
	public MonitoredItem()
	{
		super();
		// The ticker lasts for the life of the item, and setRefreshRate, startTicking and
		// stopTicking all go through it.
		m_ticker = new HealthTicker(this);
		m_hDataSources = new Hashtable(1);
		m_hHealthCalculators = new Hashtable(1);
		m_alertIDs = new Vector();
		setEnabledConfig(0);
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc#getDataSource()
	 */
	public String getDataSourceOverride(String a_dataSourceType)
	{
		return (String) m_hDataSources.get(a_dataSourceType);	
	}


	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitorItemIfc#setDataSourceOverride(String)
	 */
	public void setDataSourceOverride(String a_dsKey, String a_dsValue)
	{
		m_hDataSources.put(a_dsKey,a_dsValue);	
	}
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitorItemIfc#setHealthCalculatorOverride(String)
	 */
	public void setHealthCalculatorOverride(String a_hcKey, String a_hcValue)
	{
		m_hHealthCalculators.put(a_hcKey,a_hcValue);
	}
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc#getHealthCalculatorOverride(String)
	 */
	public String getHealthCalculatorOverride(String healthCalculatorType)
	{
		// returns the health calculator as string type for the given type
		return (String)m_hHealthCalculators.get(healthCalculatorType);
	}	
	
	/**
	 * Sets the map updator flag; a change starts or stops the ticking.
	 */
	public void setMapUpdator(boolean aNewIsMapUpdator)
	{
		// The change is measured against the old flag before it is overwritten. True to false
		// stops ticking at once, false to true starts it only when the item is enabled, and an
		// unchanged flag does nothing.
		boolean update = !(aNewIsMapUpdator == isMapUpdator());
		m_bIsMapUpdator = aNewIsMapUpdator;
		// Start or stop the ticking.
		if(update)
		{
			if(isMapUpdator())
			{
				if(this.isEnabled()) startTicking();
			}
			else
			{
				stopTicking();
			}	
		}
	}

	public boolean eventsEnabled()
	{
		return m_eventsEnabled;
	}

	public void setEventsEnabled(boolean a_eventsEnabled)
	{
		m_eventsEnabled = a_eventsEnabled;
		getSettings().setEventsEnabled(a_eventsEnabled);
	}
	
	public void healthBarOpened()
	{
		getSettings().setHealthBarOpen(true);
	}
	
	public String getItemName()
	{
		return getNodeInfo().getName();
	}
	
	public boolean isMapUpdator()
	{
		return m_bIsMapUpdator;
	}
	
	public void startTicking()
	{
		m_ticker.startTicking();
	}
	
	public void stopTicking()
	{
		m_ticker.stopTicking();
	}
	
	public Vector getAttachedAlerts()
	{
		return m_alertIDs;
	}
	
	public void setAttachedAlerts(Vector a_eventIDs)
	{
		// The given vector is stored as is and also passed to the settings.
		m_alertIDs = a_eventIDs;
		getSettings().setAttachedAlerts(a_eventIDs);
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc#getHealthState()
	 */
	public int getHealthState()
	{
		return getHealthState(getHealth());
	}

	/**
	 * Stores and reports a changed health state; state 3 is never reported.
	 */
	public void setLastHealthState(int a_newState)
	{
		// Example: with last state 2, passing 1 stores and sends 1, passing 1 again sends nothing,
		// and passing 3 is ignored so 1 remains.
		boolean changed = !(a_newState == m_lastHealthState);
		if (changed && a_newState != 3)
		{
			m_lastHealthState = a_newState;
			sendStateChange(m_lastHealthState);
		}
	}
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc#getLastHealthState
	 */
	public int getLastHealthState()
	{
		return m_lastHealthState;
	}
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredItemIfc#alertsEnabled
	 */
	public boolean alertsEnabled()
	{
		return m_alertsEnabled;
	}

	public void setImportance(int a_importance)
	{
		m_importance = a_importance;
		getSettings().setImportance(m_importance);
	}

}
