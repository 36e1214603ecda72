package com.calvavex.pdd.bt.models.health.endstations.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.Counter;
import com.calvavex.pdd.sd.NetworkDataSources.HostTableHome;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceHome;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataValue;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.sizing.InterfaceInfo;
import com.calvavex.pdd.sd.device.server.sizing.InterfaceInfoFetcher;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.calculators.SimpleMapMonitorHealthCalculator;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.ResourceBundle;

public abstract class AbstractIfaceEndStationMonitor
	extends AbstractEndStationMonitor
{

    /**
     * These are tried in order: the RMON host table on the probe port, then on a dummy VLAN port,
     * then the interface table. UNDEFINED lasts until the first start; NONE means no source
     * applies.
     */
    protected static final int DATA_SOURCE_UNDEFINED = -1;
    protected static final int DATA_SOURCE_RMON_HOST_TABLE_ON_PORT = 1;
    protected static final int DATA_SOURCE_RMON_HOST_TABLE_ON_VLAN = 2;
    protected static final int DATA_SOURCE_IF_TABLE = 3;
    protected static final int DATA_SOURCE_NONE = 4;

    protected int m_dataSource = DATA_SOURCE_UNDEFINED;

    protected ColumnDesc[] m_hostCols;
    protected ColumnDesc[] m_ifCols;

    protected HostTableHome m_hostHome;
    protected InterfaceHome m_ifHome;

    /**
     * A copy of the probe port carrying the VLAN1 interface index; it stays null until
     * checkForVLANs finds one.
     */
    protected DRPortInfo m_vlanDummyPort;

    /**
     *	Creates a host iface monitor of the specified type, using the specified
     *  column descs, resource bundle, and the specified units.
     */
    public AbstractIfaceEndStationMonitor(ColumnDesc[] hostCols,
    		ColumnDesc[] ifCols, ResourceBundle rb, String[] units) {
		super(rb, units);

		m_hostCols = hostCols;
		m_ifCols = ifCols;
    } // end of ctor


    /**
     *  Gets the host table and interface table homes from the network
     *  data source factory and sets up the health calculator.
     */
    public void setParent(BaseHealthObjectIfc parent) {
		super.setParent(parent);

		// The homes and the health calculator depend on m_parent, so they must come after
		// super.setParent.
		m_hostHome = NetworkDataSourceFactory.getHostTable(m_parent);
		m_ifHome = NetworkDataSourceFactory.getIfTable( m_parent );
		m_healthCalc = HealthCalculatorFactory.getMapMonitorHealthCalculator(
			   	this, SimpleMapMonitorHealthCalculator.class);

    } // end of setParent



    public void setState(int newState) {

		boolean prevForceDisable = isForcedDisabled();

		super.setState(newState);

		// Falls back to the next data source only on a change into self-disabled that did not
		// start from a forced disable.
		if( isSelfDisabled() && ! prevForceDisable ) {

	    	switch (m_dataSource) {
			case DATA_SOURCE_RMON_HOST_TABLE_ON_PORT:

			    // not available on the port - try the dummy VLAN port next
			    m_dataSource = DATA_SOURCE_RMON_HOST_TABLE_ON_VLAN;
			    // The data source is advanced before setState(0) re-enters this method.
			    setState(STATE_INITIALISING);

			    // check if dummy port is currently available
			    InterfaceInfoFetcher.Client ifClient = new InterfaceInfoFetcher.Client() {
				public void interfaceInfoFetched( Enumeration enumer ) {
					checkForVLANs(enumer);
			    }
			}; // end of creating new ifaceInfo fetcher
				// allowing this to go out of scope

			    new InterfaceInfoFetcher( getManagedDevice().getNodeInfo(), ifClient );

			    break;

			case DATA_SOURCE_RMON_HOST_TABLE_ON_VLAN:

			    // RMON host not available on dummy VLAN port - try I/F table
			    if( getEndStation().isPointToPointLink() ) {
					m_dataSource = this.DATA_SOURCE_IF_TABLE;
					setState(STATE_INITIALISING);
					monitorFindSources();
	            }
			    break;
			}

		} // end of setting new data source and looking for its data source
    } // end of setState



    protected void checkForVLANs( Enumeration enumer ) {

		boolean haveVlan = false;
		while(enumer.hasMoreElements()) {
		    InterfaceInfo ifInfo = (InterfaceInfo) enumer.nextElement();
		    if( ifInfo.isVLAN1() ) {
				// The port is cloned so the probe port itself keeps its own ifIndex. Only the
				// first VLAN1 interface is used.
				m_vlanDummyPort = (DRPortInfo) getManagedDevicePort().clone();
				m_vlanDummyPort.setIfIndex(ifInfo.getIndex());
				haveVlan = true;
				break;
		    }
		} // end of finding VLAN ifIndices

		// look for sources on the VLAN port if one was found, otherwise give up
		if( haveVlan ) {
		    monitorFindSources();
		}
		else {
		    setState(STATE_SELF_DISABLED);
		}

    } // end of checkForVLANs



    /**
     * Stores the rate of change from newly polled data in the monitor data.
     * This is called by the monitoring thread after a
     * successful monitoring operation.
     */
    public void monitorNewPolledData(NetworkDataSet dataSet, Object source) {

		NetworkDataRow row;

		// Only the first row is read. A value that is not a Counter leaves the previous
		// m_data.value in place.
		if ((row = dataSet.next()) != null) {
	    	NetworkDataValue nval = null;
	    	switch (m_dataSource) {

			case DATA_SOURCE_RMON_HOST_TABLE_ON_PORT:
			case DATA_SOURCE_RMON_HOST_TABLE_ON_VLAN:
			    nval = row.getValue(m_hostCols[0]);
				if( nval instanceof Counter )
				    m_data.value = ((Counter) nval).getRateOfChange();
			    break;
			case DATA_SOURCE_IF_TABLE:
				nval = row.getValue(m_ifCols[0]);
			    if(nval instanceof Counter)
			    	m_data.value = ((Counter) nval).getRateOfChange();
			    break;
        }
		}
		else {
		    Debug.log(this, Debug.ERROR, "MonitorNoDataReturned",
		    		new Object[] {monitorGetDataSourceName(source),
				getName(), getItemName()});

		    // An empty data set disables the monitor with state 3.
		    setState(STATE_SELF_DISABLED);
		}

    } // end of monitorNewPolledData



	public String monitorGetDataSourceName( Object source ) {

		// Returns null while the source is UNDEFINED or NONE.
		switch (m_dataSource) {

		case DATA_SOURCE_RMON_HOST_TABLE_ON_PORT:
		case DATA_SOURCE_RMON_HOST_TABLE_ON_VLAN:
		    return m_hostHome.getClass().toString();

		case DATA_SOURCE_IF_TABLE:
			return m_ifHome.getClass().toString();
		default:
			return null;
		}
    } // end of monitorGetDataSourceName



    /**
     * Finds out if the data sources needed by this monitor are available.
     * This implementation looks for the host table on the port or the dummy
     * VLAN port, or for the interface table, depending on the data source.
     */
    public void monitorFindSources() {

		switch (m_dataSource) {
		case DATA_SOURCE_RMON_HOST_TABLE_ON_PORT:
		   m_hostHome.find( getManagedDevice().getNodeInfo(),
		   	 getManagedDevicePort(), this);
		 	break;
		case DATA_SOURCE_RMON_HOST_TABLE_ON_VLAN:
    		// Nothing is searched until checkForVLANs has set the dummy port.
    		if(m_vlanDummyPort != null)
    			m_hostHome.find(getManagedDevice().getNodeInfo(), m_vlanDummyPort, this);
		    break;
		case DATA_SOURCE_IF_TABLE:
		   m_ifHome.find( getManagedDevice().getNodeInfo(), getManagedDevicePort(), this);
		   break;
		}

    } // end of monitorFindSources()



    /*
     * These next are all implementations of HostTableListener, dictating what to look for again to get
     * the data sources
     */

    /**
     * Returns an array of <code>ColumnDesc</code> objects describing the columns to add to the table.
     * Implementation of HostTableListener.
     */
    public ColumnDesc[] monitorGetColumns(Object source) {

		switch (m_dataSource) {

		    case DATA_SOURCE_RMON_HOST_TABLE_ON_PORT:
		    case DATA_SOURCE_RMON_HOST_TABLE_ON_VLAN:
			    return m_hostCols;

		    case DATA_SOURCE_IF_TABLE:
		    	return m_ifCols;
		}
		return null;
    } // end of monitorGetColumns()



    /**
     * Creates any additional data sources that may be needed by the monitor.
     * Only called when monitorFindSources is not able to find the needed data source.
     * This implementation creates the host table on the port or the dummy VLAN port.
     */
    public void monitorCreateSource(Object source) {

		// The interface table is only ever found, never created here. For the UNDEFINED, NONE and
		// IF_TABLE sources, nothing is created.
		switch (m_dataSource) {
		case DATA_SOURCE_RMON_HOST_TABLE_ON_PORT:
		   m_hostHome.create( getManagedDevice().getNodeInfo(),
		       	getManagedDevicePort(), this);
		   break;
		case DATA_SOURCE_RMON_HOST_TABLE_ON_VLAN:
        if(m_vlanDummyPort != null)
            m_hostHome.create( getManagedDevice().getNodeInfo(), m_vlanDummyPort, this);
        else { System.out.println("Port is null!"); }
        break;
		}

    } // end of monitorCreateSource



    public void startMonitoring(int ackedAlarmState) {
		if( isEnabled() ) {
		    if( doStartMonitoring() ) {
				// The source is chosen only on the first start. Later starts keep whatever
				// fallback setState has reached.
				if( m_dataSource == DATA_SOURCE_UNDEFINED ) {
				    m_dataSource = DATA_SOURCE_NONE;
			        // The RMON host table needs probe support and at least one MAC address on the
			        // endstation, because getMACAddresses reads the first one.
			        if( getManagedDevice().supportsRmonHost() &&
						getEndStation().getNodeInfo().getNumMacAddrs() != 0 ) {
					    m_dataSource = DATA_SOURCE_RMON_HOST_TABLE_ON_PORT;
		            }
				    else if( getEndStation().isPointToPointLink() ) {
						m_dataSource = DATA_SOURCE_IF_TABLE;
				    }
		        }
				if( m_dataSource != DATA_SOURCE_NONE ) {
					super.startMonitoring(ackedAlarmState);
				}
				else {
				    // With no usable source, polling is never started and the monitor is disabled
				    // with state 3.
				    setState(STATE_SELF_DISABLED);
		        }
		    } // end of starting monitor if polling abstraction started
		}
    } // end of startMonitoring()

} // end of class AbstractIfaceEndStationMonitor
