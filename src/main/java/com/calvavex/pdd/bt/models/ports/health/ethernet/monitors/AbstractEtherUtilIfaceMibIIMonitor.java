/*
 * Feeds an Ethernet utilization monitor from an interface-table source. The inner MibiiHomeData
 * locates the table for this port, takes each polled data set, writes in and out utilization into
 * the monitor's Data, and calls completeUpdate to derive the combined value. The monitor hands
 * find, poll, column and source-name calls on to the home object it is given, and creates its own
 * MibiiHomeData lazily on first use.
 */
package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceEntry;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceHome;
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

abstract public class AbstractEtherUtilIfaceMibIIMonitor extends AbstractEtherUtilMonitor
{
	private MibiiHomeData mibiiHome = null;

	/**
	 * Sets haveInOut so completeUpdate combines the in and out values, and haveBcast to mark
	 * broadcast values as supplied.
	 */
	public static class Data extends AbstractEtherUtilMonitor.Data {
		public Data(AbstractMonitorData.Ifc parentIfc, PortMonitorIfc parentMonitor) {
			super(parentIfc, parentMonitor);
            haveInOut = true;
            haveBcast = true;
		}

		public Enumeration refresh(Vector rowData) {
			// Reads six numeric strings in order after the superclass's values, then calls
			// completeUpdate so the combined utilization, broadcast and error fields reflect the
			// new row.
			Enumeration e = super.refresh(rowData);
			inUtil = Double.valueOf((String)e.nextElement()).doubleValue();
			outUtil = Double.valueOf((String)e.nextElement()).doubleValue();
			inBcastPkts = Double.valueOf((String)e.nextElement()).doubleValue();
			outBcastPkts = Double.valueOf((String)e.nextElement()).doubleValue();
			inErrors = Double.valueOf((String)e.nextElement()).doubleValue();
			outErrors = Double.valueOf((String)e.nextElement()).doubleValue();
			completeUpdate();    // from parent
			return e;
		}

        public Vector formExplainParams() {
            // Appends the six in/out values in the same order refresh reads them.
            final Vector params = super.formExplainParams();
            params.addElement(new Double(inUtil).toString());
            params.addElement(new Double(outUtil).toString());
            params.addElement(new Double(inBcastPkts).toString());
            params.addElement(new Double(outBcastPkts).toString());
            params.addElement(new Double(inErrors).toString());
            params.addElement(new Double(outErrors).toString());
            return params;
        }
	}

	protected Data getUtilData() {
		return (Data)getData();
	}

	public AbstractMonitorData monitorNewMonitorData() {
		// This monitor is passed as both data parent and port, so completeUpdate asks this monitor
		// whether the port is full duplex.
		return new Data(this, this);
	}

	public AbstractEtherUtilIfaceMibIIMonitor() {
		// the columns are not used so we pass null
		super(null);
	}

	/**
	 * Thresholds for this monitor are fixed rather than fuzzy.
	 */
	public boolean hasFuzzyThresholds() {
		return false;
	}

    // Polled data is handed on to the home data object, which
    // updates this monitor's data.
    public void monitorNewPolledData(NetworkDataSet ds, Object home) {
        ((MonitorHomeDataIfc)home).monitorNewPolledData(ds, getUtilData());
    }

    /**
     * Goes through the lazily created home, so the first call also builds it.
     */
    public void monitorFindSources() {
        getMibiiHomeData().monitorFindSource();
    }

    public String monitorGetDataSourceName(Object home) {
        return ((MonitorHomeDataIfc)home).monitorGetDataSourceName();
    }

	// MonitorHomeDataIfc that updates the monitor's data
	public class MibiiHomeData extends RMONPollingLayer.RMONDataClient implements MonitorHomeDataIfc
	{
		protected PortMonitorIfc m_parent;
		protected boolean m_working;
		private InterfaceHome m_home;
		/**
		 * Only the utilization column is requested from the interface table.
		 */
		private final ColumnDesc[] m_cols = {
			InterfaceEntry.Utilization};

		public void monitorCreateSource() {
		}

		public void monitorNewPolledData(NetworkDataSet ds, AbstractMonitorData monitorData) {
			InterfaceEntry rfc = (InterfaceEntry)ds.next();
			// An empty data set is logged and the update is skipped, leaving earlier values and
			// the working flag unchanged.
			if (rfc == null)
			{
				// invalid data set
				Debug.log(this, Debug.ERROR, "MonitorNoDataReturned", new Object [] {monitorGetDataSourceName(),
						AbstractEtherUtilIfaceMibIIMonitor.this.getName(), AbstractEtherUtilIfaceMibIIMonitor.this.getItemName()});
				return;
			}
			Data data = (Data)monitorData;

			PortUtilization util = rfc.getUtilization();
			// Only the in and out utilization are updated here; broadcast and error fields keep
			// whatever they held before.
			data.inUtil = util.getInValue();
			data.outUtil = util.getOutValue();

			data.completeUpdate();
			// Set after the first successful poll; nothing in this class clears it again.
			m_working = true;
		}

		public MibiiHomeData(PortMonitorIfc parent) {
			m_parent = parent;
			m_working = false;
		}

		public double getThreshold() {
			return m_parent.getThreshold();
		}

		public int getWarningThreshold() {
			return m_parent.getWarningThreshold();
		}

		// find the interface table source for this port
		public void monitorFindSource() {
			getHome().find(AbstractEtherUtilIfaceMibIIMonitor.this.getNodeInfo(),
					AbstractEtherUtilIfaceMibIIMonitor.this.getPortInfo(), this);
			// Clearing the cached table after the lookup means the next getHome call fetches a
			// fresh one from the factory.
			m_home = null;
		}

		public String monitorGetDataSourceName() {
			return getHome().getClass().toString();
		}

		/**
		 * Lazily asks the factory for the interface table of this monitor's parent object and
		 * caches it until monitorFindSource clears it.
		 */
		protected InterfaceHome getHome() {
			if (m_home == null)
			{
				m_home = NetworkDataSourceFactory.getIfTable((MonitoredObjectIfc)AbstractEtherUtilIfaceMibIIMonitor.this.getParent());
			}
			return m_home;
		}

		public ColumnDesc[] monitorGetColumns() {
			return m_cols;
		}

		public boolean isWorking() {
			return m_working;
		}
	}

	public ColumnDesc[] monitorGetColumns(Object home) {
		return ((MonitorHomeDataIfc)home).monitorGetColumns();
	}

	/**
	 * Creates one home per monitor on first use and returns the same one after that.
	 */
	private MibiiHomeData getMibiiHomeData() {
		if (mibiiHome == null)
		{
			mibiiHome = new MibiiHomeData(this);
		}
		return mibiiHome;
	}

}
