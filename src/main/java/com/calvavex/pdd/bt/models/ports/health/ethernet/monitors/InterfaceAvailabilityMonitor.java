/*
 * Polls the interface table row of the port this monitor is attached to and reduces it to a
 * boolean health that is good only when the interface is both enabled and operational.
 * monitorFindSources asks the home built by createHome for the row. monitorNewPolledData copies
 * the first row's two flags into the shared m_data snapshot. monitorGetHealth,
 * monitorCheckForEvents and the explain methods all judge that snapshot through isIfaceAvailable.
 * monitorCheckForEvents fires its event once each time the interface turns unavailable and rearms
 * when it is available again.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceEntry;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceHome;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredPortIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.PollingMonitor;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Health Monitor for Device Ports/Interfaces. 
 * 
 * <ul>
 *       <li>Can be attached to: <br/>
 *            a monitored port (<i>MonitoredPortIfc</i>)
 *       </li>
 *       <li>Monitor interface: Boolean</li>
 *       <li>Health: Good when the interface is enabled and operational</li>
 *       <li>Snapshot data: enabled and operational flags</li>
 *       <li>Event types: Triggered when the interface is disabled or down</li>
 * </ul>
 *
 */
public class InterfaceAvailabilityMonitor extends PollingMonitor
{

    /**
     * The single event type, registered in the constructor and raised only from
     * monitorCheckForEvents.
     */
    private MOEvent              m_event;

    private static ResourceBundle s_rb;

    /**
     * Loaded once per class, from the same bundle path the port monitor uses, so both read the
     * same keys such as eventType, location and the explain texts.
     */
    static
    {
        s_rb = ResUtil.getBundle("com/calvavex/pdd/bt/models/ports/health/ethernet/monitors/PortAvailability", new TaskResult());
    }

    private AvailabilityData     m_data;
    /**
     * Stays true from the first check that finds the interface unavailable until a check finds it
     * available, so one outage raises a single event.
     */
    private boolean              m_eventTriggered = false;

    /**
     * create new instance of InterfaceAvailability Health Monitor for Device Interface
     *
     */
    public InterfaceAvailabilityMonitor()
    {
        super();
        setSupportedUnits(new String[] { "" });
        // Holds the polled values and is what monitorGetMonitorData hands out; its boolean fields
        // default to false, so before the first poll the interface counts as unavailable.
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
        InterfaceHome home = getHome();

        home.find(getManagedDevice(), getManagedDevicePort(), this);
    }

    public String monitorGetDataSourceName(Object context)
    {
        // Class.toString gives the home's class name prefixed with "class "; it labels the data
        // source in the no-data log entry.
        return getHome().getClass().toString();
    }

    /**
     * Only these two columns are polled, which is all isIfaceAvailable needs.
     */
    private static final ColumnDesc[] IF_COLS =
                                              {
            InterfaceEntry.Operational,
            InterfaceEntry.Enabled,
                                              };

    public ColumnDesc[] monitorGetColumns(Object context)
    {
        return IF_COLS;
    }

    public boolean isBooleanHealthSource()
    {
        return true;
    }

    private boolean isIfaceAvailable(AvailabilityData data)
    {
        // Both flags must be true; for example enabled=true with operational=false gives false,
        // which yields health 125, the unavailable icon and the bad title.
        return data.enabled && data.operational;
    }

    public HealthValue monitorGetHealth(AbstractMonitorData data)
    {
        if (isIfaceAvailable((AvailabilityData) data))
        {
            return new HealthValue(0);
        }
        return new HealthValue(125);
    }

    public void monitorCheckForEvents(Object ctx)
    {
        // monitorGetMonitorData refreshes m_data before returning it, so this check judges the
        // same object whose explain parameters are sent with the event.
        if (!isIfaceAvailable((AvailabilityData) monitorGetMonitorData()))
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
            // With no row the monitor disables itself, and m_data keeps the flags from the
            // previous poll.
            setState(STATE_SELF_DISABLED);
            return;
        }

        InterfaceEntry rp = (InterfaceEntry) row;
        m_data.enabled = rp.getEnabled();
        m_data.operational = rp.getOperational();
    }

    public AbstractMonitorData monitorGetMonitorData()
    {
        m_data.refresh(); // refresh before handing out the data.
        return m_data;
    }

    public Object monitorGetRawValue(AbstractMonitorData data, boolean isGraph)
    {
        // Returns the constant 1.0 whatever the data, because this source reports boolean health
        // rather than a measured value.
        return new Double(1); // just get ANY value.
    }

    /**
     * node the monitored port resides on.
     */
    private DRNodeInfo getManagedDevice()
    {
        // The cast is unchecked, so a parent that is not a MonitoredPortIfc fails here with
        // ClassCastException.
        return ((MonitoredPortIfc) m_parent).getNodeInfo();
    }

    private DRPortInfo getManagedDevicePort()
    {
        return ((MonitoredPortIfc) m_parent).getPortInfo();
    }

    private Integer getManagedDevicePortNum()
    {
        return new Integer(
                        getManagedDevicePort()
                                        .getPortNum()
                                        
                        );
    }

    private int getUnitNum()
    {
        return getManagedDevicePort()
            .getUnitNum()
                        ;
    }

    private String getManagedDeviceName()
    {
        return getManagedDevice().getName();
    }

    public InterfaceHome getHome()
    {
        // Casts whatever getHomeGeneric returns, so a home of any other type throws
        // ClassCastException.
        return (InterfaceHome) getHomeGeneric();
    }

    public HomeIfc createHome()
    {
        return NetworkDataSourceFactory.getIfTable(m_parent);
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
        Integer portNum = getManagedDevicePortNum();
        String location;
        // A port number of zero or more is shown with its number and unit; a negative number, for
        // example -1 on unit 2, falls back to the port's name and "2" under locationUnknownPort.
        if (portNum.intValue() >= 0)
        {
            location = ResUtil.get(s_rb, "location", portNum, getUnitNum() + "");
        }
        else
        {
            String port = ((MonitoredPortIfc) m_parent).getName();
            location = ResUtil.get(s_rb, "locationUnknownPort", port, getUnitNum() + "");
        }
        return location;
    }

    public ImageIcon monitorGetExplainIcon(AbstractMonitorData data)
    {
        Object ctx = null;
        AvailabilityData avData = (AvailabilityData) data;
        ImageIcon icon;
        if (isIfaceAvailable(avData))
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
        if (isIfaceAvailable(avData))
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
        // The order decides which cause is shown, so an interface that is both disabled and down
        // reports disabled.
        if (!avData.enabled)
        {
            explain = ResUtil.get(s_rb, "explain.disabled", getPortNumName());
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
     * Snapshot of the interface state, passed on as string explain parameters.
     */
    private static class AvailabilityData extends AbstractMonitorData
    {

        final InterfaceAvailabilityMonitor owner;

        public boolean                                enabled;
        public boolean                                operational;

        public AvailabilityData(InterfaceAvailabilityMonitor owner, Ifc obj)
        {
            super(obj);
            this.owner = owner;
        }

        public Enumeration refresh(Vector values)
        {
            Enumeration valsEnum = super.refresh(values);
            // Reads enabled and then operational after the base class has consumed its own values,
            // in the same order formExplainParams appends them, and returns the rest for any
            // further reader.
            enabled = Boolean.valueOf((String)valsEnum.nextElement()).booleanValue();
            operational = Boolean.valueOf((String)valsEnum.nextElement()).booleanValue();
            return valsEnum;
        }

        public Vector formExplainParams()
        {
            Vector v = super.formExplainParams();
            // Each flag is written as the string "true" or "false" so that refresh can parse it
            // back with Boolean.valueOf.
            v.addElement(new Boolean(enabled).toString());
            v.addElement(new Boolean(operational).toString());
            return v;
        }

    }
}
