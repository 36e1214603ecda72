/*
 * Base for monitors fed by polled network data sources: it registers listeners on the sources and
 * turns each polled batch into stored data, state changes and event checks. startMonitoring either
 * re-attaches the sources already held in m_srcs, or sets the initialising state and calls
 * monitorFindSources. The sources found come back through dataSourceFound, which starts polling
 * and records the listener in m_srcs. The no-argument getters refresh the cached monitor data
 * first, while the Vector overloads fill a new data object from the given parameters.
 * stopMonitoring detaches every listener and empties m_srcs.
 */
package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceHomeCallback;
import com.calvavex.pdd.sd.NetworkDataSources.PolledDataListener;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MOToolkit;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

abstract public class PollingMonitor extends AbstractMonitor implements PollingMonitorIfc, PolledDataListener, NetworkDataSourceHomeCallback {

    /**
     * Polling period reported to data sources through getUpdateRate; it stays 0 until
     * startMonitoring or setUpdateRate stores one.
     */
    protected long m_updateRate = 0L;

    //this stores pairs of source and corresponding polled data client - many monitors
    //can be registered as poll listeners for each source
    protected Hashtable m_srcs;

    /**
     * Cached home object.
     */

    private HomeIfc m_home = null;

    /**
     * Called when a home reports no data source and no error; here it only logs an error, so
     * subclasses that need a source created must override it.
     */
    public void monitorCreateSource(Object clientData) {
        Debug.log(this, Debug.ERROR, "MonitorCreateSourceCalled", getName());
    }

    /**
     * Callback for sources found on this monitor's own behalf, so the monitor itself is the client
     * data and the listener.
     */
    public void dataSourceFound(NetworkDataSource[] dsource, Exception e) {
        dataSourceFound(dsource, this, e);
    }

    /**
     * Default implementation.
     */

    public void dataSourceFound(NetworkDataSource[] dsource, Object clientData, Exception e) {

        // Null or empty result: with no exception the monitor is asked to create a source, while
        // an exception disables it; either way nothing is registered.
        if (dsource == null || dsource.length == 0) {
             if (e == null)
                    monitorCreateSource(clientData);
                else
                    setState(STATE_SELF_DISABLED);

            return;
        }

        if (dsource.length > 1) {
            //there is more than one datasource of the right type
            //for this monitor to monitor - we'll pick the first for now
        }

        // Only the first source is used; with three found, the other two are left alone.
        // clientData must implement PolledDataListener because it is registered as the listener
        // and stored in m_srcs for later removal.
        NetworkDataSource newsource = dsource[0];
        newsource.addPolledDataListener((PolledDataListener) clientData);
        newsource.startPolling();
        m_srcs.put(newsource, clientData);
        monitorDataSourceAdded(newsource, clientData);
        tidyUpAfterDatasourceCreation();
    }

    /**
     * Separate listener identity per data source, letting one monitor poll several sources and
     * tell their callbacks apart; every callback forwards to the outer monitor with this client as
     * the client data.
     */
    public class PolledDataClient implements PolledDataListener, NetworkDataSourceHomeCallback {
        public void newData(NetworkDataSet rs) {
            PollingMonitor.this.newData(rs, this);
        }

        public void dataSourceFound(NetworkDataSource[] dsource, Exception e) {
            PollingMonitor.this.dataSourceFound(dsource, this, e);
            return;
        }

        public void dataPollingError(Exception e) {
            PollingMonitor.this.dataPollingError(this, e);
        }

        public ColumnDesc[] getColumns() {
            return PollingMonitor.this.monitorGetColumns(this);
        }

        public long getUpdateRate() {
            return PollingMonitor.this.getUpdateRate();
        }
    }

    public void newData(NetworkDataSet rs) {
        newData(rs, this);
    }

    /**
     * Stores the batch through monitorNewPolledData before checking events, so the checks see the
     * new data; the first batch while initialising switches the monitor to working.
     */
    public void newData(NetworkDataSet rs, Object clientData) {
        monitorNewPolledData(rs, clientData);

        if (isInitialising()) {
            setState(STATE_WORKING);
        }

        monitorCheckForEvents(clientData);
    }

    public void tidyUpAfterDatasourceCreation() {
        m_home = null;
    }

    public void setProperty(String name, String val) {
        super.setProperty(name, val);
    }

    public String getProperty(String name) {
        return super.getProperty(name);
    }

    public String getHelpText() {
        AbstractMonitorData d = monitorGetMonitorData();
        d.refresh();
        return monitorGetHelpText(d);
    }

    /**
     * Lazily creates and caches the home object.
     */


    public HomeIfc getHomeGeneric() {
        if (m_home == null)
            m_home = createHome();

        return m_home;
    }

    /**
     * Creates the home object; subclasses should override this.
     */

    public HomeIfc createHome() {
        Debug.log(this, Debug.ERROR, "MethodShouldBeCaughtByChild", "createHome", new Exception());

        return null;
    }

    /**
     * Return the health of the monitor using 'live' data.
     * 'Live' in this case means the latest data that we have stored.
     */

    public HealthValue getLiveHealth() {
        AbstractMonitorData d = monitorGetMonitorData();

        // Offline monitors skip the data refresh and report a zero value marked unavailable,
        // carrying the current state.
        if (isOffline())
            return new HealthValue(0, getState(), false);  // false = not available

        d.refresh();
        HealthValue result = monitorGetHealth(d);

        // copy state from the HealthObject to the hv
        if (result.isAvailable()) {
            // Only available results get the monitor state; the averaged raw value from
            // getRawValue(false), which refreshes the data again, updates the peak only when it is
            // a Number, e.g. an Integer 42 is passed as 42.0.
            result.setState(getState());

            Object o = getRawValue(false);

            if (o instanceof Number)
                setPeakRawValue(((Number) o).doubleValue());
        }

        return result;
    }


    public Object getRawValue() {
        return getRawValue(true);
    }

    /**
     * Pass back whatever data the monitor wants to store to be plotted over time in
     * a graph. Leave conversion/scaling until later in the chain.
     *
     * @param getLiveValue True = get most recent data available, False = get most recently averaged data.
     */
    private Object getRawValue(boolean getLiveValue) {
        AbstractMonitorData d = monitorGetMonitorData();
        d.refresh();
        return monitorGetRawValue(d, getLiveValue);
    }


    public HealthValue getHealth(Vector params) {
        AbstractMonitorData d = monitorNewMonitorData();
        // Like the other Vector overloads, this refreshes a new data object, so the cached
        // data is not overwritten with params.
        d.refresh(params);

        return monitorGetHealth(d);
    }

    public Object getRawValue(Vector params) {
        AbstractMonitorData d = monitorNewMonitorData();
        d.refresh(params);

        return monitorGetRawValue(d, true);
    }

    public String getExplainTitle() {
        AbstractMonitorData d = monitorGetMonitorData();
        d.refresh();
        return monitorGetExplainTitle(d);
    }

    public String getExplainTitle(Vector params) {
        AbstractMonitorData d = monitorNewMonitorData();
        d.refresh(params);
        return monitorGetExplainTitle(d);
    }

    public String getExplainText() {
        AbstractMonitorData d = monitorGetMonitorData();

        d.refresh();

        return monitorGetExplainText(d);
    }

    public String getExplainText(Vector params) {
        AbstractMonitorData d = monitorNewMonitorData();

        d.refresh(params);

        return monitorGetExplainText(d);
    }

    public ImageIcon getExplainIcon() {
        AbstractMonitorData d = monitorGetMonitorData();
        d.refresh();

        return monitorGetExplainIcon(d);
    }

    public ImageIcon getExplainIcon(Vector params) {
        AbstractMonitorData d = monitorNewMonitorData();

        d.refresh(params);

        return monitorGetExplainIcon(d);
    }

    /**
     * Refreshes the cached data and flattens its explain parameter Vector into one string through
     * MOToolkit.
     */
    public String formExplainParams() {
        AbstractMonitorData d = monitorGetMonitorData();

        d.refresh();

        return MOToolkit.explainParams2String(d.formExplainParams());
    }

    public void monitorDataSourceAdded(NetworkDataSource source, Object clientData) {
    }

     public ColumnDesc[] getColumns() {
        return monitorGetColumns(this);
    }

    /**
     * Each PolledDataClient asks for columns with itself as client data, so overrides of
     * monitorGetColumns can return different columns per source.
     */
    public ColumnDesc[] getColumns(Object clientData) {
        return monitorGetColumns(clientData);
    }

    public void dataPollingError(Exception e) {
        dataPollingError(this, e);
    }

    public void dataPollingError(Object clientData, Exception e) {
    }

    public PollingMonitor() {
        super();
        m_srcs = new Hashtable(1);
    }

    /**
     * Sets the parent and detaches the registered listeners from all data sources.
     */
    public void setParent(BaseHealthObjectIfc parent) {
        super.setParent(parent);
        // Removes each stored listener from its source but keeps the entries, so a later
        // startMonitoring that finds m_srcs non-empty re-adds those listeners and restarts polling
        // instead of searching again.
        if (!m_srcs.isEmpty()) {
            Enumeration datasources = m_srcs.keys();
            while (datasources.hasMoreElements()) {
                NetworkDataSource src = (NetworkDataSource) datasources.nextElement();
                src.removePolledDataListener((PolledDataListener) m_srcs.get(src));
            }
        }
    }


    public void setRefreshRate(int rate) {
        setUpdateRate((long) rate);
    }

    public long getUpdateRate() {
        return m_updateRate;
    }

    public void setUpdateRate(long updateRate) {
        if (m_updateRate == updateRate) return;
        m_updateRate = updateRate;
    }

    public void stopMonitoring(int reason) {

        Hashtable hthash;

        //remove the polling requests which we registered earlier
        synchronized (hthash = m_srcs) {
            // The detach and clear run while holding the table's lock, and the cleared table makes
            // the next startMonitoring search for sources anew.
            Enumeration datasources = m_srcs.keys();
            while (datasources.hasMoreElements()) {
                NetworkDataSource src = (NetworkDataSource) datasources.nextElement();
                src.removePolledDataListener((PolledDataListener) m_srcs.get(src));
            }

            //clear the source hashtable
            m_srcs.clear();
        }


        // Maps the shutdown reason to a disabled state; unknown reasons are logged with a stack
        // trace and treated like SHUTDOWN.
        switch (reason) {
            case SHUTDOWN:
                setState(STATE_FORCED_DISABLED);
                break;
            case SHUTDOWN_SNMP_DOWN:
                setState(STATE_SNMP_DOWN);
                break;
            case SHUTDOWN_IP_DOWN:
                setState(STATE_IP_DOWN);
                break;
            default:
                Debug.log(this, Debug.ERROR, "UnrecognizedShutdownReason", reason + "", new Exception());

                setState(STATE_FORCED_DISABLED);
                break;
        }
    }

    public void startMonitoring(int updateRate) {
        boolean doNextBit = true;

        //first check whether it's enabled
        doNextBit = isEnabled();

        // A disabled monitor is forced disabled; an enabled one that is not visible to the client
        // and has type 1 is skipped with its state unchanged.
        if (doNextBit) {
            if (!isVisibleToClient() && (getType() == 1))
                doNextBit = false;
        } else {
            // Disable monitor if it can't be enabled
            setState(STATE_FORCED_DISABLED);
        }

        if (doNextBit) {
            // The update rate is stored whatever doStartMonitoring returns, but events, listeners
            // and the source search only proceed when it returns true.
            boolean strangeLookingOptimisation = doStartMonitoring();

            getUpdateRate();

            setUpdateRate((long) updateRate);

            if (strangeLookingOptimisation) {
                // Events are reset before polling resumes, so earlier event state is cleared
                // before new data arrives.
                MOEvent[] events = getEvents();
                if (events != null) {
                    for (int i = 0; i < events.length; i++) {
                        events[i].reset();
                    }
                }


                // Sources kept from an earlier run are re-attached and polling restarted,
                // returning without the initialising state or a new search.
                if (!m_srcs.isEmpty()) {
                    Enumeration datasources = m_srcs.keys();
                    while (datasources.hasMoreElements()) {
                        NetworkDataSource src = (NetworkDataSource) datasources.nextElement();
                        src.addPolledDataListener((PolledDataListener) m_srcs.get(src));
                        src.startPolling();
                    }
                    return;
                }

                //only want to do this if not activated before
                setState(STATE_INITIALISING);
                // First activation: the monitor is marked initialising, and newData later moves it
                // to working once a source delivers data.
                monitorFindSources();
            }
        }
    }
}
