package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.bt.models.health.calculators.ServiceHealthCalculatorIfc;
import com.calvavex.pdd.bt.models.health.monitors.PingMonitor;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.serviceMon.ServiceMonDataSourceHomeListener;
import com.calvavex.pdd.sd.NetworkDataSources.serviceMon.ServiceMonEntryIfc;
import com.calvavex.pdd.sd.NetworkDataSources.serviceMon.ServiceMonHome;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredDeviceIfc;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectConstsIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;
import com.calvavex.pdd.util.serviceMon.ServiceMonConstantsIfc;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Base class for service monitors that poll a service monitor data source.
 *
 * Status values used here: 0 = ok, 1 = connection failed,
 * 2 = timeout, 3 = protocol error.
 */
public abstract class DeviceServiceMonitor extends PollingMonitor
             implements ServiceMonDataSourceHomeListener, ServiceMonConstantsIfc, AbstractMonitorData.Ifc, ClientHealthObjectConstsIfc, IPStateListenerIfc {

    /**
     * Bundles are cached per file name and shared by every instance of every subclass, so each
     * file is loaded only once.
     */
    private static Hashtable s_hResourceBundles = new Hashtable(1);

    private ResourceBundle m_rb = null;
    private ServiceMonitorData	m_data = null;

    /** Number of fails */
    private int m_nFails = 0;
    private ServiceHealthCalculatorIfc m_healthCalc = null;

    private MOEvent m_event;
    /**
     * Set by disableSelf; cleared by enableMonitoring or when the device's IP state comes back
     * alive.
     */
    private boolean m_bSelfDisabled;
    /**
     * Set by the first poll whose status is neither 1 nor 2, and never cleared afterwards.
     */
    private boolean m_bEverConnected = false;
    /**
     * Set by the first poll whose status is not 1, 2 or 3, and never cleared afterwards.
     */
    private boolean m_bEverGoodProtocol = false;
    /**
     * Set on a protocol error; only enableMonitoring clears it, so an IP state change does not
     * restart the monitor.
     */
    private boolean m_bBadProtocol = false;

    /*
     * Check for an alarm condition
     */
    public void monitorCheckForEvents(Object oStore) {
        ServiceMonitorData md = getData();
        HealthValue oHealth = monitorGetHealth(md);

        // A protocol error raises an event only if the protocol has worked before, but it always
        // stops the monitor.
        if (md.status == 3) {
            if (m_bEverGoodProtocol) {
                eventTrigger(new MOEvent(this, ResUtil.get(getResources(), "event.protocol")), SEVERITY_WARNING,
                    generateDescription(md, 0), md.formExplainParams());
            }

            m_bBadProtocol = true;
            disableSelf();

        } else if (md.status == 1) {
            // A failed connection raises an event only after a successful connection; a service
            // that was never reached just disables the monitor.
            if (m_bEverConnected) {

                int iSeverity = m_event.check(oHealth.getValue(), getWarningHealth(md));
                if (iSeverity == MOEvent.FIRE_SEVERE) {
                    eventTrigger(new MOEvent(this, ResUtil.get(getResources(), "event.connection")), SEVERITY_POOR,
                        generateDescription(md, 0), md.formExplainParams());
                }
            } else {
                disableSelf();
            }

        } else if (oHealth.isAvailable()) {
            // Status 0 and 2 fall through to here. A check result of 0 raises a level 2 event, 1
            // raises a level 1 event, and any other result raises nothing.
            int iSeverity = m_event.check(oHealth.getValue(), getWarningHealth(md));

            switch (iSeverity) {
                case MOEvent.FIRE_SEVERE:
                    eventTrigger(m_event, SEVERITY_POOR, generateDescription(md, iSeverity), m_data.formExplainParams());
                    break;

                case MOEvent.FIRE_WARNING:
                    eventTrigger(m_event, SEVERITY_WARNING, generateDescription(md, iSeverity), m_data.formExplainParams());
                    break;
            }
        }
    }

    /**
     * Delegate implementation of internal method to implementation
     */
    public void monitorFindSources() {
        getHome().find(getNodeInfo(), getPortNumber(), this);
    }

    /**
     * Delegate implementation of internal method to implementation
     */
    public void monitorCreateSource(Object oParams) {
        getHome().create(getNodeInfo(), getPortNumber(), this);
    }


    /**
     * Generate a meaningful alarm description
     */
    public String generateDescription(AbstractMonitorData oData, int iStatus) {
        String sDescriptionKey = null;
        ServiceMonitorData md = (ServiceMonitorData)oData;

        if (md.status == 3) {
            sDescriptionKey = ResUtil.get(m_rb, "eventDescr.protocol");

        } else if (md.status == 1) {
            sDescriptionKey = ResUtil.get(m_rb, "eventDescr.connection");

        } else {
            Long tResponseTime = new Long(md.timeTaken);

            // Any iStatus other than 0 or 1 leaves the description null.
            switch (iStatus) {
                case MOEvent.FIRE_SEVERE:
                    sDescriptionKey = ResUtil.get(m_rb, "eventDescr.severe", tResponseTime);
                    break;
                case MOEvent.FIRE_WARNING:
                    sDescriptionKey = ResUtil.get(m_rb, "eventDescr.warning", tResponseTime);
                    break;
            }
        }

        return sDescriptionKey;
    }

    public boolean isBooleanHealthSource() {
        return false;
    }

    /**
     * Get scratch data for monitors
     * @return ServiceMonitorData
     */
    public ServiceMonitorData getData() {
        return m_data;
    }

    public void setData(ServiceMonitorData oData) {
        m_data = oData;
    }

    /**
     * Call back to notify attempt to create the data source
     * has completed
     */
    public void dataSourceCreated(NetworkDataSource dataSrc, Exception ie) {
        // A null source means creation failed. tidyUpAfterDatasourceCreation runs on both paths.
        if (dataSrc == null) {
            String sError = monitorGetDataSourceName(this);
            Debug.log(this, Debug.WARNING, "MonitorNoCreateDataSource",
                new Object[]{sError, getName(), getItemName()}, ie);
            disableSelf();

        } else {
            // The listener is added before polling starts, so the first result has a receiver.
            dataSrc.addPolledDataListener(this);
            dataSrc.startPolling();
            m_srcs.put(dataSrc, this);
            monitorDataSourceAdded(dataSrc, this);
        }

        tidyUpAfterDatasourceCreation();
    }

    /**
     * A callback to obtain a mon itors scratch data.
     * @return AbstractMonitorData an object containing the scratch data.
     */
    public AbstractMonitorData monitorNewMonitorData() {
        return new ServiceMonitorData(this);
    }

    /**
     * Set the file used as a resource bundle
     */
    private void setResourceFile(String sFilename) {
        ResourceBundle r = (ResourceBundle)s_hResourceBundles.get(sFilename);

        if (r == null) {
            r = ResUtil.getBundle(sFilename, new TaskResult());
            s_hResourceBundles.put(sFilename, r);
        }

        setResources(r);
    }

    /**
     * A callback to obtain an explanation in the form
     * of an image for the given monitor data
     * @return Image an image summarising the health of the
     *         monitor data.
     *         Alternatively null if the health of the
     *         given data is not available.
     */
    public ImageIcon monitorGetExplainIcon(AbstractMonitorData oData) {
        ServiceMonitorData md = (ServiceMonitorData)oData;
        ImageIcon oImage = null;

        if (md.status == 3) {
            oImage = ResUtil.getImage(m_rb, "icon.protocol");

        } else if (md.status == 1) {
            oImage = ResUtil.getImage(m_rb, "icon.connection");

        } else {
            HealthValue oHealth = monitorGetHealth(md);

            if (oHealth.isAvailable()) {
                int iHealth = oHealth.getValue();

                // A health of 100 or more is severe. From the warning health up to 100 is a
                // warning, and anything below is ok.
                if (iHealth >= 100) {
                    oImage = ResUtil.getImage(m_rb, "icon.severe");
                } else if (iHealth >= getWarningHealth(md)) {
                    oImage = ResUtil.getImage(m_rb, "icon.warning");
                } else {
                    oImage = ResUtil.getImage(m_rb, "icon.ok");
                }
            }
        }

        return oImage;
    }

    /**
     * Called by parent node when connection has changed state
     */
    public void IPStateChange(boolean bAliveNow) {
        // Only a return to alive clears the self-disable and the fail count. Going down changes
        // nothing here, and m_bBadProtocol stays set.
        if (bAliveNow) {
            m_bSelfDisabled = false;
            m_nFails = 0;
        }
    }

    public ColumnDesc [] monitorGetColumns(Object oParams) {
        Debug.log(this, Debug.ERROR, "IllegalDeviceServiceMonitorMethod","monitorGetColumns", new Exception());
        return null;
    }

    /**
     * Ask a data source to stop a poll. We override this
     * so that service monitors ignore a stop request
     * with reason 1.
     */
    public void stopMonitoring(int iReason) {
        // Reason 1 is ignored. disableSelf passes 0, so it still stops polling.
        if (iReason != SHUTDOWN_SNMP_DOWN) {
            super.stopMonitoring(iReason);
        }
    }

    /**
     * Ask a data source to get going with its updates
     */
    public void startMonitoring(int iReason) {
        // While the monitor is self-disabled or the protocol is bad, a start request does not
        // poll. An enabled monitor is put into state 3 instead.
        if (!m_bSelfDisabled && !m_bBadProtocol) {
            super.startMonitoring(iReason);
        } else if (isEnabled()) {
            setState(STATE_SELF_DISABLED);
        }
    }

    /**
     * Makes the monitor start monitoring again (even if it
     * previously disabled itself
     */
    public void enableMonitoring() {
        // All three flags are cleared before the call to super, so startMonitoring no longer
        // refuses to poll.
        m_bSelfDisabled = false;
        m_bBadProtocol = false;
        m_nFails = 0;

        super.enableMonitoring();
    }

    /**
     * Get the title of the explanation given the monitor data.
     * @param oData the monitor data
     * @return String the title of the explanation.
     */
    public String monitorGetExplainTitle(AbstractMonitorData oData) {
        String sTitle = "";
        ServiceMonitorData md = (ServiceMonitorData)oData;
        HealthValue oHealth = monitorGetHealth(md);

        if (md.status == 3) {
            sTitle = ResUtil.get(getResources(), "title.protocol");

        } else if (md.status == 1) {
            sTitle = ResUtil.get(getResources(), "title.connection");

        } else if (oHealth.isAvailable()) {
            int iHealth = oHealth.getValue();

            if (iHealth >= 100) {
                sTitle = ResUtil.get(getResources(), "title.severe");
            } else if (iHealth >= getWarningHealth(md)) {
                sTitle = ResUtil.get(getResources(), "title.warning");
            } else {
                sTitle = ResUtil.get(getResources(), "title.ok");
            }
        }

        return sTitle;
    }

    /**
     * A callback to obtain an explanation of the health of the monitor data.
     * @return String the text that describes in detail the
     *         the health of the monitor data.
     *         Alternatively null if the health of the
     *         given data is not available.
     */
    public String monitorGetExplainText(AbstractMonitorData oData) {
        ServiceMonitorData md = (ServiceMonitorData)oData;
        String sExplain = null;

        if (md.status == 3) {
            sExplain = ResUtil.get(getResources(), "explain.protocol", "" + getPortNumber());

        } else if (md.status == 1) {
            sExplain = ResUtil.get(getResources(), "explain.connection");

        } else {
            HealthValue oHealth = monitorGetHealth(md);

            if (oHealth.isAvailable()) {
                int iHealth = oHealth.getValue();

                String sResponseTime;
                // Times under 10 ms are shown as "<10" instead of the exact value.
                if (md.timeTaken < 10) {
                    sResponseTime = "<10";
                } else {
                    sResponseTime = "" + md.timeTaken;
                }

                if (iHealth >= 100) {
                    sExplain = ResUtil.get(getResources(), "explain.severe", sResponseTime, "" + md.threshold);
                } else if (iHealth >= getWarningHealth(md)) {
                    // The warning threshold is a percentage of the threshold. For example,
                    // threshold 500 and warningThreshold 80 give 400, formatted with 0 decimals.
                    double dWarning = md.threshold * md.warningThreshold / 100.0;
                    sExplain = ResUtil.get(getResources(), "explain.warning", sResponseTime, Formatter.format(dWarning, 0));
                } else {
                    sExplain = ResUtil.get(getResources(), "explain.ok", sResponseTime, "" + md.threshold);
                }
            }
        }

        return sExplain;
    }

    /**
     * Set the resource bundle
     */
    public void setResources(ResourceBundle rb) {
        m_rb = rb;
    }

    /**
     * Get the monitor's data.
     * @return AbstractMonitorData the data or null if the monitor is not
     *	       able to deliver scratch data
     */
    public AbstractMonitorData monitorGetMonitorData() {
        return m_data;
    }

    /**
     * Handle newly polled service data
     */
    public void monitorNewPolledData(NetworkDataSet ds, Object oPolledData) {
        // Only the first row is read. An empty data set leaves the data and the counters
        // unchanged.
        NetworkDataRow nextRow = ds.next();

        if (nextRow != null) {
            ServiceMonEntryIfc oEntry = (ServiceMonEntryIfc)nextRow;

            int iStatus = oEntry.getStatus();

            // The scratch data is updated for every row, before the status is classified.
            getData().status = iStatus;
            getData().timeTaken = oEntry.getTime();
            getData().serviceFlag = oEntry.getServiceFlag();
            getData().refresh();

            // Status 1 leaves the counters alone; monitorCheckForEvents decides on it.
            if (iStatus != 1) {
                if (iStatus == 2) {
                    // Timeouts count only before the first connection, or always for a
                    // PingMonitor. For example, if getEventSuppressPolls returns 3, the third
                    // counted timeout in a row disables the monitor.
                    if (!m_bEverConnected || this instanceof PingMonitor) {
                        m_nFails++;

                        if (m_nFails >= getEventSuppressPolls()) {
                            disableSelf();
                        }
                    }

                } else {
                    // Any status other than 1 and 2 counts as connected and resets the fail count.
                    // Status 3 does not mark the protocol as good.
                    m_bEverConnected = true;
                    m_nFails = 0;

                    if (iStatus != 3) {
                        m_bEverGoodProtocol = true;
                    }
                }

                if (iStatus == 0) {
                    serviceWorkingAction();
                }
            }
        }
    }

    /**
     * Get resources
     */
    public ResourceBundle getResources() {
        return m_rb;
    }


    /**
     * Get default port number. If there's a PORT_NUMBER
     * property then use it instead.
     */
    public abstract int getDefaultPortNumber();

    /**
     * Get the port number
     */
    public int getPortNumber() {
        int iPort = getDefaultPortNumber();
        String sP = getProperty("PORT_NUMBER");

        if (sP != null) {
            // A PORT_NUMBER that is not numeric throws NumberFormatException.
            iPort = Integer.parseInt(sP);
        }

        return iPort;
    }

    /**
     * Service flag
     */
    public int getServiceFlag() {
        return 0;
    }

    /**
     * Constructor
     * @param sResourceFile the resource file
     */
    public DeviceServiceMonitor(String sResourceFile) {
        // Set scratch data
        m_data = (ServiceMonitorData)monitorNewMonitorData();

        // Not disabled yet
        m_bSelfDisabled = false;

        // Set resource file
        setResourceFile(sResourceFile);

        // The bundle must already be set here, because the event created next takes its name from
        // it.
        setSupportedUnits(new String[]{"ms"});

        // Create event
        m_event = new MOEvent(this, ResUtil.get(m_rb, "event.responseTime"));

        // Register it
        registerEvent(m_event);
    }

    /**
     * Set the parent. We override this to find the health
     * calculator and listen for IP state changes.
     */
    public void setParent(BaseHealthObjectIfc bho) {
        super.setParent(bho);
        // monitorGetHealth relies on this calculator, so health cannot be computed before a parent
        // is set. The parent must be a MonitoredDeviceIfc, or the cast throws.
        m_healthCalc = findHealthCalculator();

        ((MonitoredDeviceIfc)bho).addIPStateListener(this);
    }

    /**
     * Default health calculator class (loaded on first use)
     */
    private static Class defaultServiceHealthCalculatorClass;

    /**
     * Find the correct health calculator
     */
    protected ServiceHealthCalculatorIfc findHealthCalculator() {
        // The default class is looked up once and kept in a static field for all instances.
        return HealthCalculatorFactory.getServiceHealthCalculator(this,
               defaultServiceHealthCalculatorClass != null ?
               defaultServiceHealthCalculatorClass :
               (defaultServiceHealthCalculatorClass = classForName("com.calvavex.pdd.bt.models.health.calculators.DefaultServiceHealthCalculator")));
    }

    /**
     * Disable the monitor's updates.
     * This is done from either an overriding class or
     * internally when it decides to disable itself
     */
    protected void disableSelf() {
        // The flag is set before stopping, so a later startMonitoring is refused until the flag is
        // cleared.
        m_bSelfDisabled = true;
        stopMonitoring(SHUTDOWN);
        setState(STATE_SELF_DISABLED);
    }

    /**
     * Get the home
     */
    public ServiceMonHome getHome() {
        return (ServiceMonHome)getHomeGeneric();
    }

    /**
     * Get a name for the data source that will go in
     * debug messages
     * @return the name
     */
    public String monitorGetDataSourceName(Object oParams) {
        return getHome().getClass().toString();
    }

    /**
     * Returns help text specific to the monitor
     * @param data the monitor data
     * @return String the help text
     */
    public String monitorGetHelpText(AbstractMonitorData data) {
        return ResUtil.get(m_rb, "help");
    }

    /**
     * Find a class given the full name of the class
     */
    private static Class classForName(String sClass) {
        Class oClass = null;

        try {
            oClass = Class.forName(sClass);
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an unchecked Error, so callers need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return oClass;
    }

    /**
     * This is called whenever there is a good poll
     * returned. Subclasses can override if they wish
     */
    protected void serviceWorkingAction() {}

    /**
     * Get event
     */
    public MOEvent getEvent() {
        return m_event;
    }

    /**
     * Get raw value
     */
    public Object monitorGetRawValue(AbstractMonitorData oData, boolean bShort) {
        Object oValue = null;
        ServiceMonitorData md = (ServiceMonitorData)oData;

        if (md.status == 3) {
            oValue = ResUtil.get(getResources(), "raw.protocol");

        } else if (md.status == 1) {
            oValue = ResUtil.get(getResources(), "raw.connection");

        } else if (md.status == 2) {
            oValue = ResUtil.get(getResources(), "raw.timeout");

        } else if (bShort && md.timeTaken < 10) {
            oValue = "< 10";

        } else {
            oValue = new Double(md.timeTaken);
        }

        return oValue;
    }

    /**
     * Synchronized, so this monitor's calls into the calculator never overlap.
     */
    public synchronized HealthValue monitorGetHealth(ServiceMonitorData data) {
        return m_healthCalc.calculateHealth(data);
    }

    public HealthValue monitorGetHealth(AbstractMonitorData data) {
        return monitorGetHealth((ServiceMonitorData)data);
    }

}
