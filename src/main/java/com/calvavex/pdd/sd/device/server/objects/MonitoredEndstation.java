/*
 * Represents a monitored end station discovered on a port of a probe device, and stores that
 * probe, the port and a point-to-point flag. Its health comes from an endstation health calculator
 * taken from the factory at construction. getLiveHealth either builds a fixed value for the
 * IP-down state or runs the calculator over the monitors, and in both cases records the resulting
 * health state. isDependentOn ties it to the probe alone.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.WildCardID;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.EndstationHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public class MonitoredEndstation extends MonitoredDevice implements MonitoredEndstationIfc
{
	protected ManagedDeviceIfc m_probe;
	protected DRPortInfo m_probePort;
	
	private EndstationHealthCalculatorIfc m_healthCalc;	
	private boolean m_isPointToPoint;
	
	/**
	* Finds the monitor child for a health object id of type 2.
	*/
	public HealthObjectIfc findChild(HealthObjectID a_healthObjectID)
	{
		HealthObjectIfc result = null;
		// Only monitor-type ids are resolved here. Any other type is reported and null is
		// returned.
		if (a_healthObjectID.getType() == DEVICE_MONITOR)
		{
			result = findChild(a_healthObjectID.getMonitorID(),CHILD_MONITOR);
		}	
		else
		{
			reportBadFindChildType(a_healthObjectID);
		}
		return result;
	}

	/**
	* @see com.calvavex.pdd.sd.device.server.objects.MonitoredDeviceIfc#getLiveHealth
	*/
	public HealthValue getLiveHealth()
	{
		HealthValue live = null;
		// In the IP-down state the calculator is skipped, and a fixed value built from
		// STATE_IP_DOWN is returned.
		if (getState() == STATE_IP_DOWN)
		{
			live = new HealthValue(0,STATE_IP_DOWN,false);
		}
		else
		{
			live = m_healthCalc.calculateHealth(getMonitors());
		}
		// setLastHealthState reports only when the state differs, so repeated calls that give the
		// same result send nothing.
		setLastHealthState(getHealthState(live));
		return live;
	}

	public MonitoredEndstation(DRNodeInfo a_node, ManagedDeviceIfc a_probe, DRPortInfo a_probePort,boolean a_isPointToPoint)
	{
		setNodeInfo(a_node);
		m_probe = a_probe;
		m_probePort = a_probePort;
		m_isPointToPoint = a_isPointToPoint;
		m_healthCalc = HealthCalculatorFactory.getEndstationHealthCalculator(this);
	}
	
	/**
	* @see com.calvavex.pdd.sd.device.server.objects.MonitoredEndstationIfc#getProbePort
	*/
	public DRPortInfo getProbePort()
	{
		return m_probePort;
	}
	
	public boolean isDependentOn(MonitoredObjectIfc a_mo)
	{
		// True only for the probe given at construction, compared with equals.
		return a_mo.equals(m_probe);
	}

	public HealthObjectID getHealthObjectID()
	{
		HealthObjectID id = getCachedHealthObjectID();
		
		// Built once from the end station's id with wildcards for the other three parts, then
		// cached so later calls return the same object.
		if (id == null)
		{
			id = new HealthObjectID(
				ENDSTATION,
				getID(),
				new WildCardID(),
				new WildCardID(),
				new WildCardID());
			setHealthObjectID(id);					
		}	
		return id;
	}

	/**
	 * @see com.calvavex.pdd.sd.health.server.objects.MOIfc#getItemName
	 */
	public String getItemName()
	{
		return getName();
	}
	
	/**
	* @see com.calvavex.pdd.sd.health.server.objects.MOIfc#getItemType
	*/
	public String getItemType()
	{
		return "End station";
	}
	
	/**
	 * @see com.calvavex.pdd.sd.health.server.objects.MOIfc#getName
	 */
	public String getName()
	{
		return getNodeInfo().getName();
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredDeviceIfc#getType()
	 */
	public int getType()
	{
		return 1;
	}
	
	public void startMonitoring(int a_iRefreshRate)
	{
		// Overrides the inherited startMonitoring without calling it, so attached links are not
		// notified and MonitoredItem's start step is skipped. The rate is stored and monitor
		// children are started. Only an enabled item enters the working state, and it ticks only
		// if it is the map updator.
		setRefreshRate(a_iRefreshRate);
		startMonitoring(CHILD_MONITOR, a_iRefreshRate);
		if (isEnabled())
		{
			setState(STATE_WORKING);
			if (isMapUpdator())
			{
				startTicking();
			}
		}	
	}

	public ManagedDeviceIfc getProbeInfo()
	{
		return m_probe;
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredEndstationIfc#isPointToPointLink
	 */
	public boolean isPointToPointLink()
	{
		return m_isPointToPoint;
	}

}
