/*
 * Models a monitored network link whose ends are ports on up to two probe devices, or one probe
 * port plus an end-station node. The constructor picks a primary probe, takes its node model, gets
 * a health calculator from the factory and attaches this link to each end's port. startMonitoring
 * marks the link working, tells the factory and health client that each end is being monitored,
 * and sets the child monitor rate from the default and probe rates. stopMonitoring undoes the end
 * notifications only once the object is disabled. Live health is computed from the link's monitors
 * and stored as the last health state.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.PersistentID;
import com.calvavex.pdd.sd.datarep.WildCardID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.calculators.LinkHealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public class MonitoredLink extends BaseMonitoredLink implements MonitoredLinkIfc
{
    private ManagedDeviceIfc	m_probe1;
    private DRPortInfo			m_probe1Port;
    private ManagedDeviceIfc	m_probe2;
    private DRPortInfo			m_probe2Port;
    private DRNodeInfo			m_endStation;
    private ManagedDeviceIfc	m_probe;
    private DRPortInfo			m_probePort;
    private LinkHealthCalculatorIfc m_healthCalc;
    private DRItemID            m_id;
    private String              m_mapItemName;
    private int                 m_defaultUpdateRate;

    /**
     * Resolves only port-monitor IDs, by looking up their monitor ID among the CHILD_MONITOR
     * children; a wrong type or an unmatched monitor is reported and null is returned.
     */
    public HealthObjectIfc findChild(HealthObjectID childID)
	{
	    HealthObjectIfc   ret       = null;

	    // only monitor children (type 1) can be found below a link
	    if (childID.getType() != PORT_MONITOR)
	    {
	        reportBadFindChildType(childID);
	    }
	    else
	    {
	        PersistentID monID      = childID.getMonitorID();

	        ret = findChild(monID, CHILD_MONITOR);
	        if (ret == null)
	        {
	            reportBadPathToChild(childID);
	        }
	    }

	    return ret;
	}

    public DRItemID getID()
    {
        return m_id;
    }

    public ManagedDeviceIfc getProbe1()
    {
        return m_probe1;
    }

    public HealthValue getLiveHealth()
	{
		// Relies on the calculator the constructor sets, which it sets only when at least one
		// probe was supplied.
		HealthValue value = m_healthCalc.calculateHealth(getMonitors());
		
		// Records the state derived from this value, so later reads of the last state match this
		// calculation.
		setLastHealthState(getHealthState(value));
		
		return value;
	}

	public MonitoredLink(String mapItemName,
                 DRItemID id,
				 ManagedDeviceIfc probe1,
				 DRPortInfo probe1Port,
				 ManagedDeviceIfc probe2,
				 DRPortInfo probe2Port)
	{
        m_id = id;

		m_probe1 = probe1;
		m_probe1Port = probe1Port;
		
		m_probe2 = probe2;
		m_probe2Port = probe2Port;
		// Runs after the probe fields are assigned, so the probes' ports get the link's name.
		setMapItemName(mapItemName);
		
		// With both probes, probe1 is the primary probe and probe2's node becomes the end station;
		// with only probe2, probe2 is primary.
		if (m_probe1 != null)
		{
		    m_probe = m_probe1;
		    m_probePort = m_probe1Port;
		    
		    if (m_probe2 != null)
		    {
		        m_endStation = m_probe2.getNodeInfo();
		    }
		}
		else if (m_probe2 != null)
		{
		    m_probe = m_probe2;
		    m_probePort = m_probe2Port;
		    
		    if (m_probe1 != null)
		    {
		        m_endStation = m_probe1.getNodeInfo();
		    }
		}
		else
		{
		    // Returning here leaves node info, the health calculator and the port links unset.
		    Debug.log(this, Debug.ERROR, "NoManagedDeviceForLink", mapItemName);
		    return;
		}
		
        setNodeInfo(m_probe.getNodeModel());
		m_healthCalc = HealthCalculatorFactory.getLinkHealthCalculator(this);
		
		// Each end's port is pointed at this link; an end with a null device or port is skipped.
		linkEnd(m_probe1, m_probe1Port);
		linkEnd(m_probe2, m_probe2Port);
	}

	public DRPortInfo getProbe2Port()
	{
		return m_probe2Port;
	}

    public ManagedDeviceIfc getProbe()
    {
        return m_probe;
    }

	/**
	 * Single-probe form: the delegate leaves the end station null because probe2 is null, so it is
	 * filled in afterwards.
	 */
	public MonitoredLink(String mapItemName,
                 DRItemID id,
				 ManagedDeviceIfc probe1,
				 DRPortInfo probe1Port,
				 DRNodeInfo endStation)
	{
		this(mapItemName, id, probe1, probe1Port, null, null);
		m_endStation = endStation;
	}
	
	/**
	 * Finds the unit that owns the port, tells the factory that monitoring started or stopped on
	 * that port, then tells the health client that the unit's monitors changed; nothing happens if
	 * the probe, port or unit is missing.
	 */
	private void updateLinkEnd(ManagedDeviceIfc probe, DRPortInfo portInfo, boolean start)
    {
        if ((probe != null) && (portInfo != null))
        {
            MonitoredUnitIfc unit = getUnit(probe, portInfo);
            if (unit != null)
            {
                if (start)
                {
                    SDToolkit.getMOM().getFactory().linkMonitoringStarted(unit, portInfo);
                }
                else
                {
                    SDToolkit.getMOM().getFactory().linkMonitoringStopped(unit, portInfo);
                }

                SDToolkit.getHealthClient().itemMonitorsChanged(unit);
            }
        }
    }

	public DRPortInfo getProbe1Port()
	{
		return m_probe1Port;
	}

    public DRPortInfo getProbePort()
    {
        return m_probePort;
    }

    public void setProbePort(DRPortInfo portInfo)
    {
        m_probePort = portInfo;
    }
	
	/**
	 * Stores the name and copies it as the link name onto both probes' ports, skipping any end
	 * whose probe, port or device port is missing.
	 */
	public void setMapItemName(String mapItemName)
    {
        m_mapItemName = mapItemName;
        updatePortLinkName(m_probe1, m_probe1Port, m_mapItemName);
        updatePortLinkName(m_probe2, m_probe2Port, m_mapItemName);
    }
	
	private void updatePortLinkName(ManagedDeviceIfc probe, DRPortInfo portInfo, String mapItemName)
    {
        if ((probe != null) && (portInfo != null))
        {
            MonitoredPortIfc port = probe.getPort(portInfo);
            if (port != null)
            {
                port.setLinkName(mapItemName);
            }
        }
    }
	
	public HealthObjectID getHealthObjectID()
    {
        // Created lazily and cached, so repeated calls return the same ID.
        HealthObjectID  ret     = getCachedHealthObjectID();

        if (ret == null)
        {
            ret = createHealthObjectID(getID());
            setHealthObjectID(ret);
        }
        return ret;
    }

    public String getItemName()
    {
        return m_mapItemName;
    }

    public String getItemType()
    {
        return "Link";
    }

    /**
     * Acts only while working and restarts the child monitors at the smallest rate found; for
     * example, default 60, probe1 working at 30 and probe2 not working at 10 gives 30.
     */
    public void portUpdateRateChanged(MonitoredPortIfc port)
    {
        if (isWorking())
        {
            int     updateRate = m_defaultUpdateRate;

            // use the fastest rate of the default and both working probes
            updateRate = compareUpdateRates(getProbe1(), updateRate);
            updateRate = compareUpdateRates(getProbe2(), updateRate);
            startMonitoring(CHILD_MONITOR, updateRate);
        }
    }

    public void setMonitors(MonitorIfc[] monitors)
    {
        super.setMonitors(monitors);
    }

    /**
     * Returns the smaller of the given rate and the probe's rate, ignoring a null or non-working
     * probe.
     */
    private final int compareUpdateRates(ManagedDeviceIfc probe, int updateRate)
    {
        if ((probe != null) && probe.isWorking())
        {
            int     probeUpdateRate = probe.getUpdateRate();

            if (probeUpdateRate < updateRate)
            {
                updateRate = probeUpdateRate;
            }
        }

        return updateRate;
    }

    public DRNodeInfo getEndStation()
	{
		return m_endStation;
	}

    public int getType()
    {
        return 4;
    }

    /**
     * Builds a LINK-type ID from the map ID, with wildcards for its other three parts.
     */
    public static HealthObjectID createHealthObjectID(DRItemID mapID)
    {
        return new HealthObjectID(LINK, mapID,
                                  new WildCardID(), new WildCardID(),
                                  new WildCardID());
    }

	/**
	 * For a stack, the unit is chosen by the port's unit number; any other device is cast and used
	 * as the unit itself.
	 */
	private MonitoredUnitIfc getUnit(ManagedDeviceIfc device, DRPortInfo port)
    {
        MonitoredUnitIfc result = null;

        if (device instanceof MonitoredStackIfc)
        {
            MonitoredStackIfc stack = (MonitoredStackIfc)device;
            int               unit = port.getUnitNum();
            result = stack.getUnit(unit);
        }
        else
        {
            result = (MonitoredUnitIfc)device;
        }

        return result;
    }

    /**
     * Attaches this link to the matching port on the resolved unit, skipping a null device, port,
     * unit or unit port.
     */
    private void linkEnd(ManagedDeviceIfc device, DRPortInfo port)
    {
        if (device != null && port != null)
        {
            MonitoredUnitIfc unit = getUnit(device, port);
            if (unit != null)
            {
                MonitoredPortIfc thePort = unit.getPort(port);
                if (thePort != null)
                {
                    thePort.setLink(this);
                }
            }
        }
    }

    /**
     * Removes each end's port from its probe device; an end with a null device or port is left
     * alone.
     */
    public void disconnectLink()
    {
        disconnectLink(getProbe1(), getProbe1Port());
        disconnectLink(getProbe2(), getProbe2Port());
    }

    /**
     * The refresh rate is set every time, but the remaining steps run only when the enabled
     * configuration equals 2. The state is set to working and the default rate is stored first,
     * because portUpdateRateChanged checks isWorking and reads that rate.
     */
    public void startMonitoring(int updateRate)
    {
        setRefreshRate(updateRate);
        if (getEnabledConfig() == 2)
        {
            setState(STATE_WORKING);

            if (isMapUpdator())
            {
                startTicking();
            }

            m_defaultUpdateRate = updateRate;

            updateLinkEnd(m_probe1, m_probe1Port, true);
            updateLinkEnd(m_probe2, m_probe2Port, true);

            portUpdateRateChanged(null);
        }
    }

	public ManagedDeviceIfc getProbe2()
	{
		return m_probe2;
	}

    /**
     * The superclass stops monitoring first, so isDisabled reflects the result of that call.
     */
    public void stopMonitoring(int reason)
    {
        super.stopMonitoring(reason);
        if (isDisabled())
        {
            updateLinkEnd(m_probe1, m_probe1Port, false);
            updateLinkEnd(m_probe2, m_probe2Port, false);
        }
    }

    private void disconnectLink(ManagedDeviceIfc device, DRPortInfo port)
    {
        if (device != null && port != null)
        {
            device.removePort(port);
        }
    }
}
