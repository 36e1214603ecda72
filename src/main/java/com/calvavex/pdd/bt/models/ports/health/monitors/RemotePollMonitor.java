package com.calvavex.pdd.bt.models.ports.health.monitors;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.bt.nodemodel.NMPollDevicesEvent;
import com.calvavex.pdd.bt.nodemodel.NMRemotePollEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMRemotePollInterface;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.device.server.objects.MonitoredLinkIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.PollingMonitor;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Monitors a link by remote polling: at each update the device at the
 * probe end of the link is asked (through the remote poll interface of its
 * node model) to poll the address of the far end.
 *
 * <ul>
 *       <li>Can be attached to: a monitored link (<i>MonitoredLinkIfc</i>)</li>
 *       <li>Monitor interface: Boolean</li>
 *       <li>Health: good while the far end answers the device's poll, bad when it does not</li>
 * </ul>
 */
public class RemotePollMonitor extends PollingMonitor implements NMRemotePollEventInterface
{
    private static ResourceBundle s_rb;

    static
    {
        s_rb = ResUtil.getBundle("com/calvavex/pdd/bt/models/ports/health/monitors/RemotePoll", new TaskResult());
    }

    // Queue on which the node model answers the polls of every remote poll monitor.
    private static CMCommandQueue s_queue = new CMCommandQueue("RemotePollMonitor");

    private MOEvent        m_event;
    private RemotePollData m_data;
    private boolean        m_eventTriggered = false;
    private Timer          m_timer;

    public RemotePollMonitor()
    {
        super();
        setSupportedUnits(new String[] { "" });
        m_data = new RemotePollData(this);

        m_event = new MOEvent(this, ResUtil.get(s_rb, "eventType"));
        registerEvent(m_event);
    }

    protected int getMonitorType()
    {
        return 1;
    }

    public boolean isBooleanHealthSource()
    {
        return true;
    }

    /**
     * Starts the polls, one at once and then one each update period.
     */
    public synchronized void monitorFindSources()
    {
        stopPolling();
        long period = getUpdateRate() * 1000L;
        m_timer = new Timer("RemotePollMonitor", true);
        TimerTask task = new TimerTask()
        {
            public void run()
            {
                poll();
            }
        };
        if (period > 0)
            m_timer.schedule(task, 0, period);
        else
            m_timer.schedule(task, 0);
    }

    public void stopMonitoring(int reason)
    {
        stopPolling();
        super.stopMonitoring(reason);
    }

    private synchronized void stopPolling()
    {
        if (m_timer != null)
        {
            m_timer.cancel();
            m_timer = null;
        }
    }

    /**
     * Asks the probe device to poll the far end of the link.
     */
    void poll()
    {
        DRNodeInfo farEnd = getFarEnd();
        NMModel model = getNodeModel();
        NMRemotePollInterface remotePoll = null;
        if (model != null)
            remotePoll = (NMRemotePollInterface) model.getInterface(NMRemotePollInterface.NAME, getProbeUnit());
        if (remotePoll == null || farEnd == null || farEnd.getNumIpAddrs() == 0)
        {
            setState(STATE_SELF_DISABLED);
            return;
        }
        remotePoll.pollDevices(new DRIpAddress[] { farEnd.getIpAddressAt(0) }, this, null, s_queue);
    }

    /**
     * The answer of the probe device.
     */
    public void handlePollDevicesEvent(NMPollDevicesEvent event)
    {
        int[] results = event.getResultList();
        if (event.getResult() != NMPollDevicesEvent.NO_ERROR || results == null || results.length == 0)
        {
            m_data.result = event.getResult();
            setState(STATE_SELF_DISABLED);
            return;
        }
        m_data.result = NMPollDevicesEvent.NO_ERROR;
        m_data.reachable = (results[0] == NMPollDevicesEvent.POLL_SUCCESSFUL);
        if (isInitialising())
        {
            setState(STATE_WORKING);
        }
        monitorCheckForEvents(this);
    }

    // the far end of the link, or null
    private DRNodeInfo getFarEnd()
    {
        return (m_parent instanceof MonitoredLinkIfc) ? ((MonitoredLinkIfc) m_parent).getEndStation() : null;
    }

    // the unit of the probe port, the binding of the remote poll interface
    private String getProbeUnit()
    {
        DRPortInfo port = (m_parent instanceof MonitoredLinkIfc) ? ((MonitoredLinkIfc) m_parent).getProbePort() : null;
        return (port == null) ? "*" : String.valueOf(port.getUnitNum());
    }

    private String getFarEndName()
    {
        DRNodeInfo farEnd = getFarEnd();
        return (farEnd == null) ? "" : farEnd.getName();
    }

    public HealthValue monitorGetHealth(AbstractMonitorData data)
    {
        if (((RemotePollData) data).reachable)
        {
            return new HealthValue(0);
        }
        return new HealthValue(125);
    }

    /**
     * Edge triggered: the event fires once when the far end stops answering,
     * and again only after it has answered.
     */
    public void monitorCheckForEvents(Object ctx)
    {
        if (!((RemotePollData) monitorGetMonitorData()).reachable)
        {
            if (!m_eventTriggered)
            {
                m_eventTriggered = true;
                eventTrigger(m_event, SEVERITY_POOR, ResUtil.get(s_rb, "eventDescr", getFarEndName()), m_data.formExplainParams());
            }
        }
        else
        {
            m_eventTriggered = false;
        }
    }

    /**
     * The polls do not go through network data sources, so nothing is polled here.
     */
    public void monitorNewPolledData(NetworkDataSet data, Object ctx)
    {
    }

    public ColumnDesc[] monitorGetColumns(Object ctx)
    {
        return new ColumnDesc[0];
    }

    public String monitorGetDataSourceName(Object ctx)
    {
        return NMRemotePollInterface.NAME;
    }

    public AbstractMonitorData monitorGetMonitorData()
    {
        m_data.refresh();
        return m_data;
    }

    public AbstractMonitorData monitorNewMonitorData()
    {
        return new RemotePollData(this);
    }

    public Object monitorGetRawValue(AbstractMonitorData data, boolean isGraph)
    {
        return new Double(((RemotePollData) data).reachable ? 1 : 0);
    }

    public String monitorGetHelpText(AbstractMonitorData data)
    {
        return ResUtil.get(s_rb, "help");
    }

    public ImageIcon monitorGetExplainIcon(AbstractMonitorData data)
    {
        return ResUtil.getImage(s_rb, ((RemotePollData) data).reachable ? "icon.available" : "icon.unavailable");
    }

    public String monitorGetExplainTitle(AbstractMonitorData data)
    {
        return ResUtil.get(s_rb, ((RemotePollData) data).reachable ? "title.good" : "title.bad");
    }

    public String monitorGetExplainText(AbstractMonitorData data)
    {
        RemotePollData pollData = (RemotePollData) data;
        if (pollData.result != NMPollDevicesEvent.NO_ERROR)
            return ResUtil.get(s_rb, "explain.unknown", getFarEndName());
        return ResUtil.get(s_rb, pollData.reachable ? "explain.ok" : "explain.down", getFarEndName());
    }

    /**
     * The outcome of the last poll, passed on as string explain parameters.
     */
    private static class RemotePollData extends AbstractMonitorData
    {
        public boolean reachable;
        public int     result;

        /**
         * Until the first poll the far end counts as reachable.
         */
        public RemotePollData(Ifc obj)
        {
            super(obj);
            reachable = true;
            result = NMPollDevicesEvent.NO_ERROR;
        }

        public Enumeration refresh(Vector values)
        {
            Enumeration valsEnum = super.refresh(values);
            reachable = Boolean.valueOf((String) valsEnum.nextElement()).booleanValue();
            result = Integer.parseInt((String) valsEnum.nextElement());
            return valsEnum;
        }

        public Vector formExplainParams()
        {
            Vector params = super.formExplainParams();
            params.addElement(String.valueOf(reachable));
            params.addElement(String.valueOf(result));
            return params;
        }
    }
}
