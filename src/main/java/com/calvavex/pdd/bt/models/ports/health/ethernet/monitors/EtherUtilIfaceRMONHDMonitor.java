/*
 * Gathers utilization and traffic details for one Ethernet port by combining two data homes on the
 * parent object. One is an ifTable home that supplies in and out utilization, and the other is an
 * etherStats home that supplies collision and frame-size rates. monitorFindSources asks both homes
 * to find their row and passes each home in as the client, and the per-source callbacks cast their
 * source back to that home and delegate to it. Both homes write their own fields into the same
 * Data object and then call completeUpdate. Data turns its values into strings with
 * formExplainParams and reads them back with refresh, in the same fixed order.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.EtherStatsEntry;
import com.calvavex.pdd.sd.NetworkDataSources.EtherStatsHome;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceEntry;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceHome;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.NetworkDataSources.PortUtilization;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.MonitorHomeDataIfc;
import com.calvavex.pdd.sd.health.server.monitors.PortMonitorIfc;
import com.calvavex.pdd.sd.health.server.monitors.RMONPollingLayer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Determine the utilization of an Ethernet port from its parent device using RMON OIDs.
 */
public class EtherUtilIfaceRMONHDMonitor extends AbstractEtherUtilMonitor {
    /**
     * Built lazily and then cached, so each monitor has one home of each kind, and the same object
     * is used for find, create, column and polled-data calls.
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

    /**
     * Fuzzy management needs to know whether or not we will store and system generated
     * thresholds for this data so that it can cache them if necessary.
     */
    @Override
    public boolean hasFuzzyThresholds() {
	// Returning false tells fuzzy management that no system-generated thresholds are stored for
	// this data, so it has none to cache.
	return false;
    }


    public EtherUtilIfaceRMONHDMonitor() {
	super(null);
    }

    public void monitorFindSources() {
        // Sources are found through the ifTable home, whose rows carry in and out utilization,
        // and through the etherStats home, whose rows carry collisions and packet sizes.
        MonitorHomeDataIfc homeData = getMibiiHomeData();
        homeData.monitorFindSource();
        // Both finds are always issued, so this monitor needs both the ifTable and the etherStats
        // source to get all of its fields.
        getRmonHomeData().monitorFindSource();
    }

    public String monitorGetDataSourceName(Object source) {
        // The name comes from the home's data source class, through Class.toString, so it reads
        // "class " followed by the fully qualified class name.
        return ((MonitorHomeDataIfc) source).monitorGetDataSourceName();
    }

    public void monitorCreateSource(Object source ) {
        // The source is the home whose find came back empty. Only the RMON home's create step
        // does anything: it sets up the etherStats row on the device.
        MonitorHomeDataIfc homeData = (MonitorHomeDataIfc) source;
        homeData.monitorCreateSource();
    }

    /**
     * The cast depends on the monitor's data object being the one built by monitorNewMonitorData,
     * and it fails if that object is some other type.
     */
    protected EtherUtilIfaceRMONHDMonitor.Data getUtilData() { return (EtherUtilIfaceRMONHDMonitor.Data) getData(); }

    public AbstractMonitorData monitorNewMonitorData() {
        // This monitor is passed as both arguments: once as the data's parent and once as the
        // PortMonitorIfc that supplies thresholds and preferences.
        return new EtherUtilIfaceRMONHDMonitor.Data(this,this);
    }

    private MibiiHomeData getMibiiHomeData() {
        // Lazy creation keeps the same home instance for the monitor's whole life, so a source
        // handed back later can be matched to the home that registered it.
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
        // The column set depends on which home is the source: the ifTable home asks only for
        // utilization, and the etherStats home asks for collisions and six frame-size columns.
        return homeData.monitorGetColumns();
    }

    // Active object handling the meat of the data refresh from the device.
    public class MibiiHomeData extends RMONPollingLayer.RMONDataClient implements MonitorHomeDataIfc {
        /**
         * The enclosing monitor, to which this home forwards threshold queries.
         */
        protected PortMonitorIfc m_parent;
        /**
         * Stays false until the first non-empty row has been written into the data object, and is
         * never reset afterwards.
         */
        protected boolean m_working;

        public double getThreshold() { return m_parent.getThreshold(); }

        public void monitorNewPolledData(NetworkDataSet data, AbstractMonitorData outData) {
            NetworkDataRow result = data.next();
            // On an empty data set, an error is logged and nothing is written, so the data keeps
            // the previous poll's in and out values and completeUpdate is not called.
            if ( result == null ) {
                Debug.log(this, Debug.ERROR, "MonitorNoDataReturned",
                          new Object[] {monitorGetDataSourceName(), EtherUtilIfaceRMONHDMonitor.this.getName(),
                                        EtherUtilIfaceRMONHDMonitor.this.getItemName()});
                return;
            }
            InterfaceEntry entry = (InterfaceEntry) result;
            Data outputData = (Data) outData;

            PortUtilization util = entry.getUtilization();
            // In and out values come from the same PortUtilization snapshot, so the two directions
            // always match in time.
            outputData.inUtil = util.getInValue();
            outputData.outUtil = util.getOutValue();

            // The shared data object also holds fields set by the etherStats home, and those keep
            // whatever that home last wrote until its own row arrives.
            outputData.completeUpdate();
            m_working = true;
        }

        private InterfaceHome m_home;
        public MibiiHomeData( PortMonitorIfc parent) {
            m_parent = parent;
            m_working = false;
        }

        public int getWarningThreshold() { return m_parent.getWarningThreshold(); }

        public void monitorFindSource() {
            InterfaceHome home = getHome();
            home.find(EtherUtilIfaceRMONHDMonitor.this.getNodeInfo(), EtherUtilIfaceRMONHDMonitor.this.getPortInfo(), this);
            // Clearing the cached home makes the next getHome ask the factory again instead of
            // reusing this reference.
            m_home = null;
        }

        /**
         * Empty on purpose: there is nothing to create on the device for ifTable data.
         */
        public void monitorCreateSource() {
        }

        public String monitorGetDataSourceName() {
            return getHome().getClass().toString();
        }

        protected InterfaceHome getHome() {
            if ( m_home == null ) {
                // The parent must implement MonitoredObjectIfc, otherwise this cast throws
                // ClassCastException.
                MonitoredObjectIfc probe = (MonitoredObjectIfc) EtherUtilIfaceRMONHDMonitor.this.getParent();
                m_home = NetworkDataSourceFactory.getIfTable(probe);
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
                          new Object[] {monitorGetDataSourceName(), EtherUtilIfaceRMONHDMonitor.this.getName(),
                                        EtherUtilIfaceRMONHDMonitor.this.getItemName()});
                return;
            }
            EtherStatsEntry entry = (EtherStatsEntry) result;
            Data outputData = (Data) outData;
            // Each value is a rate of change taken from the entry's counter, not the raw counter
            // value.
            outputData.collisions = entry.getCollisions().getRateOfChange();

        	// Each field is named for the upper bound of its frame-size bucket. For example,
        	// pkts256 takes the rate for frames of 128 to 255 octets, and pkts1518 takes the rate
        	// for frames of 1024 to 1518 octets.
        	outputData.pkts64 = entry.getPkts64Octets().getRateOfChange();
        	outputData.pkts128 = entry.getPkts65to127Octets().getRateOfChange();
        	outputData.pkts256 = entry.getPkts128to255Octets().getRateOfChange();
        	outputData.pkts512 = entry.getPkts256to511Octets().getRateOfChange();
        	outputData.pkts1024 = entry.getPkts512to1023Octets().getRateOfChange();
        	outputData.pkts1518 = entry.getPkts1024to1518Octets().getRateOfChange();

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
            home.find(EtherUtilIfaceRMONHDMonitor.this.getNodeInfo(), EtherUtilIfaceRMONHDMonitor.this.getPortInfo(), this);
            m_home = null;
        }

        public void monitorCreateSource() {
            EtherStatsHome home = getHome();
            // The create uses the same node and port info as find, and the cached home is then
            // cleared in the same way.
            home.create(EtherUtilIfaceRMONHDMonitor.this.getNodeInfo(), EtherUtilIfaceRMONHDMonitor.this.getPortInfo(), this);
            m_home = null;
        }

        public String monitorGetDataSourceName() {
            return getHome().getClass().toString();
        }

        protected EtherStatsHome getHome() {
            if ( m_home == null ) {
                MonitoredObjectIfc probe = (MonitoredObjectIfc) EtherUtilIfaceRMONHDMonitor.this.getParent();
                m_home = NetworkDataSourceFactory.getEtherStats(probe);
            }
            return m_home;
        }

        /**
         * These seven columns line up with the seven getters read in monitorNewPolledData.
         */
        private final ColumnDesc[] m_cols = {
      		    EtherStatsEntry.Collisions, 
      		    EtherStatsEntry.Pkts64Octets, 
      		    EtherStatsEntry.Pkts65to127Octets, 
      		    EtherStatsEntry.Pkts128to255Octets, 
      		    EtherStatsEntry.Pkts256to511Octets, 
      		    EtherStatsEntry.Pkts512to1023Octets, 
      		    EtherStatsEntry.Pkts1024to1518Octets, 
        };
        public ColumnDesc[] monitorGetColumns() { return m_cols; }

        public boolean isWorking() { return m_working; }
    }

    public static class Data extends AbstractEtherUtilMonitor.Data {

        public Data(AbstractMonitorData.Ifc parent, PortMonitorIfc preferences) {
            super(parent, preferences);
            /*
             * We gather the following RMON stats information
             * for display in the monitor's explain screen
             */
            haveInOut = true;
            // These flags mark which groups of values this data carries for the explain screen.
            haveCollisions = true;
            haveBcast = true;
            havePktSizes = true;
        }

        public Enumeration refresh(Vector values) {
            Enumeration enm = super.refresh(values);
            // Reads thirteen strings in exactly the order that formExplainParams writes them.
            // Fewer values throws NoSuchElementException, and a non-numeric string throws
            // NumberFormatException.
            inUtil = Double.valueOf((String) enm.nextElement());
            outUtil = Double.valueOf((String) enm.nextElement());
            inBcastPkts = Double.valueOf((String) enm.nextElement());
            outBcastPkts = Double.valueOf((String) enm.nextElement());
            inErrors = Double.valueOf((String) enm.nextElement());
            outErrors = Double.valueOf((String) enm.nextElement());
            collisions = Double.valueOf((String) enm.nextElement());
        	pkts64 = Double.valueOf((String) enm.nextElement());
        	pkts128 = Double.valueOf((String) enm.nextElement());
        	pkts256 = Double.valueOf((String) enm.nextElement());
        	pkts512 = Double.valueOf((String) enm.nextElement());
        	pkts1024 = Double.valueOf((String) enm.nextElement());
        	pkts1518 = Double.valueOf((String) enm.nextElement());
            // completeUpdate runs only after every field has been restored, so no partially
            // refreshed state is published.
            completeUpdate();
	        // The enumeration is returned past this class's values, so any further values in the
	        // vector are left for a caller to read.
	        return enm;
        }

        public Vector formExplainParams() {
            Vector params = super.formExplainParams();
            // The order of these additions must match the reads in refresh, or the values come
            // back in the wrong fields.
            params.addElement(new Double(inUtil).toString());
            params.addElement(new Double(outUtil).toString());
            params.addElement(new Double(inBcastPkts).toString());
            params.addElement(new Double(outBcastPkts).toString());
            params.addElement(new Double(inErrors).toString());
            params.addElement(new Double(outErrors).toString());
            params.addElement(new Double(collisions).toString());
            params.addElement(new Double(pkts64).toString());
            params.addElement(new Double(pkts128).toString());
            params.addElement(new Double(pkts256).toString());
            params.addElement(new Double(pkts512).toString());
            params.addElement(new Double(pkts1024).toString());
            params.addElement(new Double(pkts1518).toString());
            return params;
        }

    }
}
