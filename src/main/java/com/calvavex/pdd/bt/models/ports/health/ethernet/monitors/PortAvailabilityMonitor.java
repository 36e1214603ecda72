/*
 * Polls the repeater port row of the attached port and judges the port available only when it is
 * enabled, not auto-partitioned, reports MAU media AVAILABLE and is operational. Which of the last
 * two is actually polled depends on a per-device property that rpMauMediaAvailable reads once.
 * monitorGetColumns and monitorNewPolledData both follow that choice, so the unpolled field keeps
 * the value it already holds. Polled values go into the shared m_data snapshot, which health,
 * events and explain texts all judge through isPortAvailable. monitorCheckForEvents raises its
 * event once per transition to unavailable and rearms when the port recovers.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.MauMediaAvailable;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.NetworkDataSources.RepeaterPortEntry;
import com.calvavex.pdd.sd.NetworkDataSources.RepeaterPortHome;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredPortIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.PollingMonitor;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Monitor the port's Availability status. 
 * 
 * <ul>
 *       <li>Can be attached to:<br/>
 *            a monitored port (<i>MonitoredPortIfc</i>)
 *       </li>
 *       <li>Monitor interface: Boolean</li>
 *       <li> Health:<ul>
 *           <li>Good when port status is normal - (enabled==true && autoPartitioned==false && mauMediaAvailable==AVAILABLE && operational==true)</li>
 *           <li>Bad when port is disabled, autoPartitioned, mauMediaIsNotAvailable or not operational</li>
 *       </ul>
 *       </li>
 * </ul>
 *
 */
public class PortAvailabilityMonitor extends PollingMonitor
{

    /**
     * The single event type, registered in the constructor and raised only from
     * monitorCheckForEvents.
     */
    private MOEvent              m_event;

    private static ResourceBundle s_rb;

    static
    {
        s_rb = ResUtil.getBundle("com/calvavex/pdd/bt/models/ports/health/ethernet/monitors/PortAvailability", new TaskResult());
    }

    private AvailabilityData     m_data;
    /**
     * Stays true from the first check that finds the port unavailable until a check finds it
     * available, so one outage raises a single event.
     */
    private boolean              m_eventTriggered = false;

    /**
     * Caches the device's MAU-media support; null means it has not been read yet, and
     * rpMauMediaAvailable fills it on first use.
     */
    private Boolean              m_rpMauMediaAvailable = null;

    public PortAvailabilityMonitor()
    {
        super();
        setSupportedUnits(new String[] { "" });
        // The constructor of this snapshot sets every field to its available value, so the port
        // counts as available until polled data says otherwise.
        m_data = new AvailabilityData(this, this);

        m_event = new MOEvent(this, ResUtil.get(s_rb, "eventType"));
        registerEvent(m_event);
    }

    protected int getMonitorType()
    {
        return 1;
    }

    public void monitorFindSources()
    {
        RepeaterPortHome home = getHome();

        home.find(getManagedDevice(), getManagedDevicePort(), this);
    }

    public String monitorGetDataSourceName(Object context)
    {
        return getHome().getClass().toString();
    }

    /**
     * Column set used when the device supports MAU media availability; it has no Operational
     * column.
     */
    private static final ColumnDesc[] RPTR_COLS =
                                                    {
            RepeaterPortEntry.AutoPartitioned,
            RepeaterPortEntry.Enabled,
            RepeaterPortEntry.MauMediaAvailable,
                                                    };

    /**
     * Column set used otherwise, where Operational takes the place of MauMediaAvailable.
     */
    private static final ColumnDesc[] RPTR_COLS_ALTERNATIVE =
                                                                {
            RepeaterPortEntry.AutoPartitioned,
            RepeaterPortEntry.Enabled,
            RepeaterPortEntry.Operational,
                                                                };

    public ColumnDesc[] monitorGetColumns(Object context)
    {

        // The choice is cached after the first call, so a later change to the device property does
        // not affect this monitor.
        if (rpMauMediaAvailable())
        {
            return RPTR_COLS;
        }
        return RPTR_COLS_ALTERNATIVE;
    }

    public boolean isBooleanHealthSource()
    {
        return true;
    }

    private boolean isPortAvailable(AvailabilityData data)
    {
        // All four conditions must hold; for example enabled, not partitioned and media AVAILABLE
        // but operational=false gives false and health 125.
        return (
                        data.enabled && !data.autoPartitioned && (data.mauMediaAvailable == MauMediaAvailable.AVAILABLE) && data.operational
                        );
    }

    public HealthValue monitorGetHealth(AbstractMonitorData data)
    {
        if (isPortAvailable((AvailabilityData) data))
        {
            return new HealthValue(0);
        }
        return new HealthValue(125);
    }

    public void monitorCheckForEvents(Object ctx)
    {
        // monitorGetMonitorData refreshes m_data first, so the check and the event's explain
        // parameters come from the same object.
        if (!isPortAvailable((AvailabilityData) monitorGetMonitorData()))
        {
            if (!m_eventTriggered)
            {
                m_eventTriggered = true;
                eventTrigger(m_event, SEVERITY_POOR, ResUtil.get(s_rb, "eventDescr", getPortNumName()), m_data.formExplainParams());
            }
        }
        else
        {
            m_eventTriggered = false;
        }
    }

    public void monitorNewPolledData(NetworkDataSet data, Object ctx)
    {

        // Only the first row is used; any further rows are ignored.
        NetworkDataRow row = data.next();

        if (row == null)
        {
            // no data returned
            Debug.log(this, Debug.ERROR, "MonitorNoDataReturned", new Object[] { monitorGetDataSourceName(ctx), getName(), getItemName() });
            // With no row the monitor disables itself, and m_data keeps the values from the
            // previous poll.
            setState(STATE_SELF_DISABLED);
            return;
        }

        RepeaterPortEntry rp = (RepeaterPortEntry) row;
        m_data.enabled = rp.getEnabled();
        m_data.autoPartitioned = rp.getAutoPartitioned();
        // This must follow the same test as monitorGetColumns: only the requested column is read
        // here, and the other field is left as it was.
        if (rpMauMediaAvailable())
        {
            m_data.mauMediaAvailable = rp.getMauMediaAvailable();
        }
        else
        {
            m_data.operational = rp.getOperational();
        }
    }

    public AbstractMonitorData monitorGetMonitorData()
    {
        m_data.refresh(); // refresh before handing out the data.
        return m_data;
    }

    public Object monitorGetRawValue(AbstractMonitorData data, boolean isGraph)
    {
        return new Double(1); // just get ANY value.
    }

    /**
     * @return node of the parent; logs when the parent is not a port.
     */
    private DRNodeInfo getManagedDevice()
    {
        // Only logs when the parent is not a port, then still asks m_parent for its node info.
        if (m_parent instanceof MonitoredPortIfc == false)
        {
            Debug.log(this, Debug.FATAL, "Parent of PortAvailabilityMonitor is not Port! - " + getParent().getClass().getName(), new Exception());
        }
        return m_parent.getNodeInfo();
    }

    /**
     * @return Either port or <code>null</code>.
     */
    private DRPortInfo getManagedDevicePort()
    {
        if (m_parent instanceof MonitoredPortIfc == false)
        {
            Debug.log(this, Debug.FATAL, "Parent of PortAvailabilityMonitor is not Port! - " + getParent().getClass().getName(), new Exception());
            // After logging a fatal entry with a stack trace, returns null instead of attempting
            // the cast.
            return null;
        }
        return ((MonitoredPortIfc) m_parent).getPortInfo();
    }

    private Integer getManagedDevicePortNum()
    {
        return new Integer(
                        getManagedDevicePort().getPortNum()
                        
                        );
    }

    private int getUnitNum()
    {
        return getManagedDevicePort().getUnitNum();
    }

    private String getManagedDeviceName()
    {
        return getManagedDevice().getName();
    }

    public RepeaterPortHome getHome()
    {
        return (RepeaterPortHome) getHomeGeneric();
    }

    public HomeIfc createHome()
    {
        // Builds the repeater port data source for the parent; getHome casts the generic home to
        // RepeaterPortHome.
        return NetworkDataSourceFactory.getRepeaterPort(m_parent);
    }

    public AbstractMonitorData monitorNewMonitorData()
    {
        return new AvailabilityData(this, this);
    }

    public String monitorGetHelpText(AbstractMonitorData data)
    {
        return ResUtil.get(s_rb, "help");
    }

    private String getPortNumName()
    {
        // Always formats the port number and unit, with no fallback for negative port numbers such
        // as the interface monitor has.
        return ResUtil.get(s_rb, "location", getManagedDevicePortNum(), getUnitNum() + "");
    }

    public ImageIcon monitorGetExplainIcon(AbstractMonitorData data)
    {
        Object ctx = null;
        AvailabilityData avData = (AvailabilityData) data;
        ImageIcon icon;
        if (isPortAvailable(avData))
        {
            icon = ResUtil.getImage(s_rb, "icon.available");
        }
        else
        {
            icon = ResUtil.getImage(s_rb, "icon.unavailable");
        }
        return icon;
    }

    public String monitorGetExplainTitle(AbstractMonitorData data)
    {
        Object ctx = null;
        AvailabilityData avData = (AvailabilityData) data;
        String title;
        if (isPortAvailable(avData))
        {
            title = ResUtil.get(s_rb, "title.good");
        }
        else
        {
            title = ResUtil.get(s_rb, "title.bad");
        }
        return title;
    }

    public String monitorGetExplainText(AbstractMonitorData data)
    {
        Object ctx = null;
        AvailabilityData avData = (AvailabilityData) data;
        String explain;
        // The order decides which cause is shown: disabled, then auto-partitioned, then media
        // state, then down; for example a disabled port that is also partitioned reports disabled.
        if (!avData.enabled)
        {
            explain = ResUtil.get(s_rb, "explain.disabled", getPortNumName());
        }
        else if (avData.autoPartitioned)
        {
            explain = ResUtil.get(s_rb, "explain.autoPartioned", getPortNumName());
        }
        else if (avData.mauMediaAvailable != MauMediaAvailable.AVAILABLE)
        {
            // Each known non-available media value has its own text; any other value, including
            // null, falls through to explain.unknown.
            if (avData.mauMediaAvailable == MauMediaAvailable.NOTAVAILABLE)
            {
                explain = ResUtil.get(s_rb, "explain.notAvailable", getPortNumName());
            }
            else if (avData.mauMediaAvailable == MauMediaAvailable.INVALIDSIGNAL)
            {
                explain = ResUtil.get(s_rb, "explain.invalidSignal", getPortNumName());
            }
            else if (avData.mauMediaAvailable == MauMediaAvailable.REMOTEFAULT)
            {
                explain = ResUtil.get(s_rb, "explain.remoteFault", getPortNumName());
            }
            else
            {
                explain = ResUtil.get(s_rb, "explain.unknown", getPortNumName());
            }
        }

        else if (!avData.operational)
        {
            explain = ResUtil.get(s_rb, "explain.down", getPortNumName());
        }
        else
        {
            explain = ResUtil.get(s_rb, "explain.ok", getPortNumName());
        }
        return explain;
    }

    /**
     * Snapshot of the port state, passed on as string explain parameters.
     */
    private static class AvailabilityData extends AbstractMonitorData
    {

        final PortAvailabilityMonitor owner;

        public boolean                enabled;
        public boolean                autoPartitioned;
        public MauMediaAvailable      mauMediaAvailable;
        public boolean                operational;

        public AvailabilityData(PortAvailabilityMonitor owner, Ifc obj)
        {
            super(obj);
            this.owner = owner;

            // Start out as available.
            enabled = true;
            autoPartitioned = false;
            mauMediaAvailable = MauMediaAvailable.AVAILABLE;
            operational = true;
        }

        /**
         * Refresh data with provided parameters.
         * @return "rest" of data to process.
         */
        public Enumeration refresh(Vector values)
        {
            Enumeration valsEnum = super.refresh(values);
            // Reads four values after the base class's own, in the exact order formExplainParams
            // writes them; the media state arrives as its integer value and is rebuilt with
            // fromValue.
            enabled = Boolean.valueOf((String)valsEnum.nextElement()).booleanValue();
            autoPartitioned = Boolean.valueOf((String)valsEnum.nextElement()).booleanValue();
            mauMediaAvailable = MauMediaAvailable.fromValue(Integer.valueOf((String)valsEnum.nextElement()).intValue());
            operational = Boolean.valueOf((String)valsEnum.nextElement()).booleanValue();
            return valsEnum;
        }

        public Vector formExplainParams()
        {
            Vector v = super.formExplainParams();
            v.addElement(new Boolean(enabled).toString());
            v.addElement(new Boolean(autoPartitioned).toString());
            // Stored as the enum's integer value so that refresh can parse it back with
            // Integer.valueOf.
            v.addElement(new Integer(mauMediaAvailable.getValue()).toString());
            v.addElement(new Boolean(operational).toString());
            return v;
        }
    }

	private static final String SUPPORTS_rpMauMediaAvailable = "SUPPORTS_RPMAUMEDIAAVAILABLE";

	private boolean rpMauMediaAvailable()
	{
		if (m_rpMauMediaAvailable == null)
		{
			// The parent device is cast to HealthObjectIfc to read the property, so a device of
			// any other type throws ClassCastException.
			String prop = ((HealthObjectIfc)getParentDevice()).getProperty (SUPPORTS_rpMauMediaAvailable);
			if (prop != null)
			{
				// new Boolean(String) is true only for "true" in any letter case, so any other
				// value that is set, for example "yes", selects the alternative columns.
				m_rpMauMediaAvailable =  new Boolean (prop);
			}
			else
			{
				// When the property is missing, the device is treated as supporting MAU media
				// availability.
				m_rpMauMediaAvailable = Boolean.TRUE;
			}
			
		}
			return m_rpMauMediaAvailable.booleanValue();
	}
}
