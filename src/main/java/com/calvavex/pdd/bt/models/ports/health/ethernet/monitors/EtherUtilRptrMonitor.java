/*
 * Measures the utilization of a repeater port, using either the ifTable home or the etherStats
 * home. The choice is made once per monitor from the probe property USE_IFTABLE_FOR_UTILIZATION,
 * and ifTable is the default. Find and create are both routed to the chosen home, and that home
 * writes a single util value into the shared Data object. On the ifTable path, if the probe
 * supports the new repeater MIB, an SNMP get of rptrPortRptrId first learns the port's ifIndex.
 * The monitor then swaps in port info carrying that index and repeats the find from the reply
 * callback, and it disables itself if the lookup fails. Data carries util, errors and collisions
 * for the explain screen.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.EtherStatsEntry;
import com.calvavex.pdd.sd.NetworkDataSources.EtherStatsHome;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceEntry;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceHome;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.NetworkDataSources.PortUtilization;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredLinkIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.MonitorHomeDataIfc;
import com.calvavex.pdd.sd.health.server.monitors.PortMonitorIfc;
import com.calvavex.pdd.sd.health.server.monitors.RMONPollingLayer;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Determine the utilization of a repeater port from its parent device using either
 * the ifTable or RMON OIDs.
 */
public class EtherUtilRptrMonitor extends AbstractEtherUtilMonitor {
    /**
     * Built lazily and then cached, but useIfTable picks only one of the two, so only that one is
     * ever created.
     */
    private MibiiHomeData mibiiHome = null;
    private RmonHomeData rmonHome = null;

    /**
     * Put the next row of data into the monitor's current state.
     *
     * @param source an object created by a call to monitorCreateSource that has been 
     * put into use by FM to track a single row of data.  Note that once it has been
     * used to construct the fuzzy monitor, FM will hold onto it until it has been
     * obsoleted.
     */
    @Override
    public void monitorNewPolledData(NetworkDataSet data, Object source) {
	((MonitorHomeDataIfc) source).monitorNewPolledData(data, getUtilData());
    }

    public EtherUtilRptrMonitor() {
	super(null);
    }

    public void monitorFindSources() {
	// The same useIfTable decision is used in monitorCreateSource, so find and create always go to
	// the same home.
	if (useIfTable()) {
	    MonitorHomeDataIfc homeData = getMibiiHomeData();
	    homeData.monitorFindSource();
	} else {
	    MonitorHomeDataIfc homeData = getRmonHomeData();
	    homeData.monitorFindSource();
	}
    }

    public String monitorGetDataSourceName(Object source) {
        return ((MonitorHomeDataIfc) source).monitorGetDataSourceName();
    }

    public void monitorCreateSource(Object source) {
	// The source argument is ignored, and the home is chosen again by useIfTable.
	if (useIfTable()) {
	    MonitorHomeDataIfc homeData = getMibiiHomeData();
	    homeData.monitorCreateSource();
	} else {
	    MonitorHomeDataIfc homeData = getRmonHomeData();
	    homeData.monitorCreateSource();
	}
    }

    /**
     * The cast depends on the monitor's data object being the one built by monitorNewMonitorData.
     */
    protected EtherUtilRptrMonitor.Data getUtilData() { return (EtherUtilRptrMonitor.Data) getData(); }

    public AbstractMonitorData monitorNewMonitorData() {
        return new EtherUtilRptrMonitor.Data(this,this);
    }

    private MibiiHomeData getMibiiHomeData() {
        if ( mibiiHome == null ) {
            mibiiHome = new MibiiHomeData(this);
        }
        return mibiiHome;
    }

    private RmonHomeData getRmonHomeData() {
        if ( rmonHome == null ) {
            rmonHome = new RmonHomeData(this);
        }
        return rmonHome;
    }

    public ColumnDesc[] monitorGetColumns(Object source) {
        MonitorHomeDataIfc homeData = (MonitorHomeDataIfc) source;
        return homeData.monitorGetColumns();
    }

    /**
     * Stays null until the first call, then caches the decision, so later changes to the probe
     * property have no effect on this monitor.
     */
    private Boolean m_useIfTable = null;
    private boolean useIfTable() {
	if (m_useIfTable == null) {
	    MonitoredLinkIfc device = (MonitoredLinkIfc) getParentDevice();
	    HealthObjectIfc hoi = device.getProbe();
	    String use = hoi.getProperty("USE_IFTABLE_FOR_UTILIZATION");
	    if (use != null) {
		// new Boolean(String) is true only for "true" in any letter case. For example, "yes" or
		// "1" gives false, which selects the etherStats home.
		m_useIfTable = new Boolean(use);
	    } else {
		// If the property is missing, the monitor defaults to the ifTable home.
		m_useIfTable = Boolean.TRUE;
	    }
	}

	return m_useIfTable.booleanValue();
    }

    // Active object handling the meat of the data refresh from the device.
    public class MibiiHomeData extends RMONPollingLayer.RMONDataClient implements MonitorHomeDataIfc {
        protected PortMonitorIfc m_parent;
        protected boolean m_working;

        public double getThreshold() { return m_parent.getThreshold(); }

        public void monitorNewPolledData(NetworkDataSet data, AbstractMonitorData outData) {
            NetworkDataRow result = data.next();
            if ( result == null ) {
                Debug.log(this, Debug.ERROR, "MonitorNoDataReturned",
                          new Object[] {monitorGetDataSourceName(), EtherUtilRptrMonitor.this.getName(),
                                        EtherUtilRptrMonitor.this.getItemName()});
                return;
            }
            InterfaceEntry entry = (InterfaceEntry) result;
            Data outputData = (Data) outData;

            PortUtilization util = entry.getUtilization();
            // Repeater ports record a single utilization value here, rather than separate in and
            // out values.
            outputData.util = util.getValue();

            outputData.completeUpdate();
            m_working = true;
        }

        private InterfaceHome m_home;
        public MibiiHomeData( PortMonitorIfc parent) {
            m_parent = parent;
            m_working = false;
        }

        public int getWarningThreshold() { return m_parent.getWarningThreshold(); }

	/**
	 * Set in the reply callback before the recursive find, so that call takes the else branch.
	 * Without it, every find would issue a new ifIndex lookup and never reach the ifTable.
	 */
	boolean m_gotRepeaterIfIndex = false;

        public void monitorFindSource() {

	    /* If the probe supports the new repeater MIB, look up the
	     * port's ifIndex before finding the source.
	     */
	    MonitoredLinkIfc device = (MonitoredLinkIfc) EtherUtilRptrMonitor.this.getParentDevice();
	    HealthObjectIfc ho = device.getProbe();
	    // The ifIndex lookup runs only for probes that support the new repeater MIB and only once
	    // per home. Other probes go straight to the find with the current port info.
	    if (ho.supportsNewRepeaterMIB() && m_gotRepeaterIfIndex == false) {
		NWNetworkAccessInterface ni = (NWNetworkAccessInterface) CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
		NWRequest h_req = new NWRequest(null, ho.getNodeInfo());

		StringBuffer buf = new StringBuffer();
		// The instance is built as unit.port. For example, unit 2 and port 5 give "2.5".
		buf.append(device.getProbePort().getUnitNum());
		buf.append('.');
		buf.append(device.getProbePort().getPortNum());

		h_req.addAttribute("rptrPortRptrId", 0, buf.toString(), null, 0);
		// The find is not done in this branch. It happens from the reply callback once the ifIndex
		// is known, and the SDToolkit monitoring queue is passed with the request.
		ni.get(null,
			new NWSnmpEventInterface() {
			    public void handleSnmpEvent(NWSnmpEvent evt) {
				NWRequest request = evt.getRequest();
				if (!request.getRequestIsInError()) {
				    String ps = "";
				    NWValueInfo pvi = new NWValueInfo();
		
				    if (request.nextGoodValue("rptrPortRptrId", 0, ps, pvi)) {
					// The returned value is expected to be an NWInteger, otherwise this cast
					// throws ClassCastException.
					int ifIndex = ((NWInteger)pvi.getRawValue()).getInt();

					// Now completely change over the rmon port info record.
					DRPortInfo pi = (DRPortInfo) EtherUtilRptrMonitor.this.getPortInfo().clone();
					pi.setIfIndex(ifIndex);
					EtherUtilRptrMonitor.this.setPortInfo(pi);

					m_gotRepeaterIfIndex = true;

					monitorFindSource();
				    } else {
					// If the reply has no good value for rptrPortRptrId, the monitor disables
					// itself and no find is attempted.
					EtherUtilRptrMonitor.this.setStateSelfDisabled();
				    }
				} else {
				    // A request that comes back in error also disables the monitor, and it is not
				    // retried.
				    EtherUtilRptrMonitor.this.setStateSelfDisabled();
				}
			    }
			},
			SDToolkit.getMonitoringQueue(),
			h_req,
			null);
	    } else {
		InterfaceHome home = getHome();
		home.find(EtherUtilRptrMonitor.this.getNodeInfo(), EtherUtilRptrMonitor.this.getPortInfo(), this);
		// Clearing the cached home makes the next getHome ask the factory again.
		m_home = null;
	    }
        }

        /**
         * Empty on purpose: the ifTable path has nothing to create.
         */
        public void monitorCreateSource() {
        }

        public String monitorGetDataSourceName() {
            return getHome().getClass().toString();
        }

        protected InterfaceHome getHome() {
            if ( m_home == null ) {
                m_home = NetworkDataSourceFactory.getIfTable((MonitoredObjectIfc) EtherUtilRptrMonitor.this.getParent());
            }
            return m_home;
        }

        private final ColumnDesc[] m_cols = {InterfaceEntry.Utilization};
        public ColumnDesc[] monitorGetColumns() { return m_cols; }

        public boolean isWorking() { return m_working; }
    }

    // Active object handling the meat of the data refresh from the device.
    public class RmonHomeData extends RMONPollingLayer.RMONDataClient implements MonitorHomeDataIfc {
        protected PortMonitorIfc m_parent;
        protected boolean m_working;

        public double getThreshold() { return m_parent.getThreshold(); }

        public void monitorNewPolledData(NetworkDataSet data, AbstractMonitorData outData) {
            NetworkDataRow result = data.next();
            if ( result == null ) {
                Debug.log(this, Debug.ERROR, "MonitorNoDataReturned",
                          new Object[] {monitorGetDataSourceName(), EtherUtilRptrMonitor.this.getName(),
                                        EtherUtilRptrMonitor.this.getItemName()});
                return;
            }
            EtherStatsEntry entry = (EtherStatsEntry) result;
            Data outputData = (Data) outData;

	    // On the etherStats path, utilization comes straight from the entry as one value.
	    outputData.util = entry.getUtilization();

	    outputData.completeUpdate();
            m_working = true;
        }

        private EtherStatsHome m_home = null;
        public RmonHomeData( PortMonitorIfc parent) {
            m_parent = parent;
            m_working = false;
        }

        public int getWarningThreshold() { return m_parent.getWarningThreshold(); }

        public void monitorFindSource() {
            EtherStatsHome home = getHome();
            home.find(EtherUtilRptrMonitor.this.getNodeInfo(), EtherUtilRptrMonitor.this.getPortInfo(), this);
            m_home = null;
        }

        public void monitorCreateSource() {
            EtherStatsHome home = getHome();
            home.create(EtherUtilRptrMonitor.this.getNodeInfo(), EtherUtilRptrMonitor.this.getPortInfo(), this);
            m_home = null;
        }

        public String monitorGetDataSourceName() {
            return getHome().getClass().toString();
        }

        protected EtherStatsHome getHome() {
            if ( m_home == null ) {
                m_home = NetworkDataSourceFactory.getEtherStats((MonitoredObjectIfc) EtherUtilRptrMonitor.this.getParent());
            }
            return m_home;
        }

        /**
         * Only the utilization column is requested, to match the single field read in
         * monitorNewPolledData.
         */
        private final ColumnDesc[] m_cols = {EtherStatsEntry.Utilization};
        public ColumnDesc[] monitorGetColumns() { return m_cols; }

        public boolean isWorking() { return m_working; }
    }

    public static class Data extends AbstractEtherUtilMonitor.Data {

        public Data(AbstractMonitorData.Ifc parent, PortMonitorIfc preferences) {
            super(parent, preferences);
            // Only the collisions flag is set here, and the other flags keep whatever the
            // superclass constructor gave them.
            haveCollisions = true;
        }

        public Enumeration refresh(Vector values) {
            Enumeration enm = super.refresh(values);
	    // Reads util, errors and collisions in the same order that formExplainParams writes them,
	    // after the superclass has consumed its own values.
	    util = Double.valueOf((String) enm.nextElement());
	    errors = Double.valueOf((String) enm.nextElement());
            collisions = Double.valueOf((String) enm.nextElement());
            completeUpdate();
	    return enm;
        }

        public Vector formExplainParams() {
            Vector params = super.formExplainParams();
	    // The order of these additions must match the reads in refresh.
	    params.addElement(new Double(util).toString());
	    params.addElement(new Double(errors).toString());
            params.addElement(new Double(collisions).toString());
            return params;
        }

    }
}
