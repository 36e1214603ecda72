/*
 * Measures one counter for the device port serving an end station, reading either an RMON host
 * table or a repeater port table. startMonitoring picks the table once, and monitorFindSources
 * locates it. When the device supports the new repeater MIB, the port's ifIndex is first fetched
 * over SNMP. monitorNewPolledData then stores the first column's per-second rate in m_data.value.
 * m_dataSource is the shared state every callback reads to choose the home, columns and name.
 * setState rewrites it when the host table disables itself on a point-to-point link, falling back
 * to the repeater table.
 */
package com.calvavex.pdd.bt.models.health.endstations.monitors;

import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.Counter;
import com.calvavex.pdd.sd.NetworkDataSources.HostTableHome;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataValue;
import com.calvavex.pdd.sd.NetworkDataSources.RepeaterPortHome;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.ResourceBundle;

public abstract class AbstractPortEndStationMonitor
    extends AbstractEndStationMonitor
{
    /**
     * Values for m_dataSource: UNDEFINED means nothing has been chosen yet, and NONE means neither
     * table applies, so the monitor disables itself.
     */
    protected static final int DATA_SOURCE_UNDEFINED   = -1;
    protected static final int DATA_SOURCE_RMON_HOST_TABLE    = 1;
    protected static final int DATA_SOURCE_REPEATER_TABLE = 2;
    protected static final int DATA_SOURCE_NONE            = 3;

    /**
     * Only the first row is read and any further rows are ignored. Only column 0 of the active
     * column array is used, and the value is stored only when it is a Counter, so any other value
     * type leaves the previous m_data.value in place.
     */
    public void monitorNewPolledData( NetworkDataSet data, Object obj )
    {
	NetworkDataRow	row	= null;
	NetworkDataValue	value	= null;

	//-----------------------------------
	// we shouldn't get more than 1 set of data values, but
	// we should get at least 1.
	//-----------------------------------
	if( (row=data.next()) == null )
	{
	    // An empty data set counts as a failure and the monitor disables itself. With the host
	    // table active, that can set off the repeater-table fallback in setState below.
	    Debug.log( this, Debug.ERROR, "MonitorNoDataReturned",
		new Object[] {
		    monitorGetDataSourceName( obj ),
		    getName(),
		    getItemName()
		} );
	    setState( STATE_SELF_DISABLED );
	    return;
	}

	// The else branch reads m_rptrCols for every source other than the host table.
	if ( m_dataSource == DATA_SOURCE_RMON_HOST_TABLE )
	{
	    value = row.getValue( m_hostCols[0] );
	    if ( (value instanceof Counter) )
	    {
		m_data.value = ((Counter)value).getRateOfChange();
	    }
	}
	else
	{
	    // m_dataSource == DATA_SOURCE_REPEATER_TABLE
	    value = row.getValue( m_rptrCols[0] );
	    if ( (value instanceof Counter) )
	    {
		m_data.value = ((Counter)value).getRateOfChange();
	    }
	}

    }

    /**
     * Adds a fallback to the inherited state change. The monitor switches to the repeater table
     * and restarts discovery only when all of these hold: this call leaves it self-disabled, it
     * was not forced-disabled on entry, the host table is active, repeater columns exist and the
     * end station is on a point-to-point link.
     */
    public void setState(int n)
    {
	// Read before super.setState, so the test below sees the forced-disabled flag as it was on
	// entry and not as the new state leaves it.
	boolean	disabled_start	= isForcedDisabled();

	super.setState(n);

	if (! isSelfDisabled() || disabled_start)
	{
	    return;
	}

	if (m_dataSource == DATA_SOURCE_RMON_HOST_TABLE)
	{
	    if( m_rptrCols == null)
	    {
		return;
	    }

	    if ( getEndStation().isPointToPointLink() == true )
	    {
		//-----------------------------------------------------------
		// the host table disabled itself; fall back to the
		// repeater table for a point-to-point link
		//-----------------------------------------------------------
		m_dataSource = DATA_SOURCE_REPEATER_TABLE;
		// The source is switched before this nested setState, so the nested call can never take
		// this fallback path a second time.
		setState( STATE_INITIALISING );
		monitorFindSources();
	    }
	}
    }

    /**
     * Both homes are obtained in setParent and stay null until then, so monitorFindSources and
     * monitorCreateSource depend on setParent having run.
     */
    protected HostTableHome 	m_hostHome;
    protected RepeaterPortHome 	m_rptrHome;
    /**
     * Element 0 of each array is the column read on every poll. m_rptrCols may be null, which
     * rules out the repeater table both at start and as a fallback.
     */
    protected ColumnDesc[]	m_hostCols;
    protected ColumnDesc[] 	m_rptrCols;
    protected DRPortInfo	m_portInfo; // to hold ifindex...

    /**
     * Filled by the first setParent call of any instance and reused by every later one.
     */
    private static Class	simpleMapMonitorHealthCalculatorClass;

    protected int m_dataSource = DATA_SOURCE_UNDEFINED; // valid values are DATA_SOURCE_* constants

    public AbstractPortEndStationMonitor(
	ColumnDesc[] rmon_host_columns,
	ColumnDesc[] rptr_columns,
	ResourceBundle rb,
	String[] items )
    {
	super( rb, items );
	m_hostCols = rmon_host_columns;
	m_rptrCols = rptr_columns;
    }

    public void setParent( BaseHealthObjectIfc owner )
    {
	super.setParent( owner );

	m_hostHome = NetworkDataSourceFactory.getHostTable( m_parent );
	m_rptrHome = NetworkDataSourceFactory.getRepeaterPort( m_parent );
	// The class is loaded by name only while the static cache is empty, and it is stored in the
	// same expression. A missing class surfaces as NoClassDefFoundError from classForName.
	m_healthCalc = HealthCalculatorFactory.getMapMonitorHealthCalculator(
				this, simpleMapMonitorHealthCalculatorClass !=null
				? simpleMapMonitorHealthCalculatorClass :
                        (simpleMapMonitorHealthCalculatorClass =
			   classForName( "com.calvavex.pdd.sd.health.server.calculators.SimpleMapMonitorHealthCalculator" ) ));
    }

    /**
     * Set once the SNMP lookup has stored the port's ifIndex, so later calls to monitorFindSources
     * go straight to the host table find.
     */
    protected	boolean		m_gotRepeaterIfIndex = false;
    /**
     * Issues an asynchronous SNMP get of rptrPortRptrId for this port, with the callback handed to
     * the monitoring queue. On success the callback stores the integer as the port's ifIndex and
     * re-enters monitorFindSources. A request error or a missing value self-disables the monitor
     * instead.
     */
    private void getRepeaterIfIndex()
    {
	NWNetworkAccessInterface	na;

	na = (NWNetworkAccessInterface)(CFComponentFactory.getComponentFactory().
		getComponent( "com.calvavex.pdd.bt.network.NWNetworkAccess",
		  false ) );

	NWRequest	nwrequest =
	    new NWRequest( null, getManagedDevice().getNodeInfo() );
	StringBuffer	sb	= new StringBuffer();

	// The attribute instance is unit.port; for example, unit 2 port 5 gives "2.5".
	sb.append( getManagedDevicePort().getUnitNum() );
	sb.append( "." );
	sb.append( getManagedDevicePort().getPortNum() );

	nwrequest.addAttribute( "rptrPortRptrId", 0, sb.toString(), null, 0 );

	na.get( null, 
	    new NWSnmpEventInterface()
	    {
		public void	handleSnmpEvent( NWSnmpEvent ev )
		{
		    NWRequest		req	= ev.getRequest();

		    if ( req.getRequestIsInError() == false )
		    {
			String		attribute	= "";
			NWValueInfo	vi		= new NWValueInfo();

			if ( req.nextGoodValue( "rptrPortRptrId", 0, attribute, vi ) == true)
			{
			    NWInteger	ifIndex;

			    // The raw value is cast to NWInteger, so any other type would throw
			    // ClassCastException here.
			    ifIndex = (NWInteger)vi.getRawValue();

			    // This writes to the cached port object from getManagedDevicePort. The flag must
			    // be set before monitorFindSources so that the re-entered call takes the host
			    // table find rather than issuing another lookup.
			    getManagedDevicePort().
				setIfIndex( ifIndex.getInt() );
			    m_gotRepeaterIfIndex = true;
			    monitorFindSources();
			}
			else
			{
			    setStateSelfDisabled();
			}
		    }
		    else
		    {
			setStateSelfDisabled();
		    }
		}

	    }, SDToolkit.getMonitoringQueue(), nwrequest, null );

    }

    /**
     * Does nothing for UNDEFINED or NONE. The host table path can take two passes: first the
     * ifIndex lookup, whose callback calls back in here, then the actual find.
     */
    public void monitorFindSources()
    {
	switch( m_dataSource )
	{
	  case DATA_SOURCE_RMON_HOST_TABLE:
	    if ( getManagedDevice().supportsNewRepeaterMIB() &&
		m_gotRepeaterIfIndex == false )
	    {
		getRepeaterIfIndex();
	    }
	    else
	    {
		m_hostHome.find( getManagedDevice().getNodeInfo(),
		    getManagedDevicePort(), this );
	    }
	    break;

	  case DATA_SOURCE_REPEATER_TABLE:
	    m_rptrHome.find( getManagedDevice().getNodeInfo(),
		getManagedDevicePort(), this );
	    break;
	}
    }

    /**
     * Returns null when no table has been chosen; the no-data error log uses this name.
     */
    public String monitorGetDataSourceName( Object obj )
    {
	String	dataSourceName	= null;
	switch( m_dataSource )
	{
	  case DATA_SOURCE_RMON_HOST_TABLE:
	    dataSourceName = m_hostHome.getClass().toString();
	    break;

	  case DATA_SOURCE_REPEATER_TABLE:
	    dataSourceName = m_rptrHome.getClass().toString();
	    break;
	}
	return( dataSourceName );
    }

    /**
     * Only the host table is created on demand; for every other source this does nothing.
     */
    public void monitorCreateSource( Object src )
    {
	switch( m_dataSource )
	{
	  case DATA_SOURCE_RMON_HOST_TABLE:
	    m_hostHome.create( getManagedDevice().getNodeInfo(),
		getManagedDevicePort(), this );
	    break;
	}
    }

    /**
     * Caches the result of clone() on the inherited port info at first use. Every later call,
     * including the ifIndex update, then sees that same object rather than what super returns.
     */
    protected DRPortInfo getManagedDevicePort()
    {
	if ( m_portInfo == null )
	{
	    m_portInfo = (DRPortInfo)(super.getManagedDevicePort().clone());
	}
	return( m_portInfo );
    }

   /**
    * @param clazzName name of a class
    * @return Class for the name passed
    **/
    private  static Class	classForName( String clazzName )
    {
	Class	c	= null;

	try
	{
	    c = Class.forName( clazzName );
	}
	catch( ClassNotFoundException cnfe )
	{
	    throw new NoClassDefFoundError( cnfe.getMessage() );
	}

	return( c );
    }

    /**
     * Returns null, as monitorGetDataSourceName does, while no table is chosen.
     */
    public ColumnDesc[] monitorGetColumns(Object obj)
    {
    ColumnDesc[] cols = null;

	switch( m_dataSource )
	{
	  case DATA_SOURCE_RMON_HOST_TABLE:
	    cols = m_hostCols;
	    break;

	  case DATA_SOURCE_REPEATER_TABLE:
	    cols = m_rptrCols;
	    break;
	}
    return( cols );
    }

    /**
     * The choice is made only while the source is UNDEFINED, so it happens once. Every later call
     * reuses the stored choice, NONE included.
     */
    public void startMonitoring( int overrideHealth )
    {

	if ( isEnabled() == true && doStartMonitoring() == true )
	{
	    if ( m_dataSource == DATA_SOURCE_UNDEFINED )
	    {
		// try host first
		m_dataSource = DATA_SOURCE_NONE;
		// The host table wins when the device supports RMON host and the end station has at least
		// one MAC address. Otherwise the repeater table is used if repeater columns exist and the
		// link is point-to-point. For example, no RMON host support, a point-to-point link and
		// repeater columns give the repeater table.
		if ( getManagedDevice().supportsRmonHost()  &&
		     getEndStation().getNodeInfo().getNumMacAddrs() != 0 )
		{
		    m_dataSource = DATA_SOURCE_RMON_HOST_TABLE;
		}
		else if ( m_rptrCols != null &&
		    getEndStation().isPointToPointLink() == true )
		{
		    m_dataSource = DATA_SOURCE_REPEATER_TABLE;
		}
	    }

	    if ( m_dataSource != DATA_SOURCE_NONE )
	    {
		super.startMonitoring( overrideHealth );
	    }
	    else
	    {
		// With source NONE, the setState override skips its fallback, so the monitor simply stays
		// disabled.
		setState( STATE_SELF_DISABLED );
	    }
	}
    }



}
