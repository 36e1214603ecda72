/*
 * Tracks end-station bandwidth utilization through an interface-based monitor. It reads a
 * PortUtilization from an RMON host table row or an interface table row and keeps inbound and
 * outbound percentages in its own Data record. monitorNewMonitorData supplies that record, and
 * monitorNewPolledData fills it on each poll, using the inbound figure as the health value.
 * monitorGetExplainText turns the health into severe, warning or ok text showing both figures.
 * Data appends both figures to the inherited explain parameters and reads them back in the same
 * order.
 */
package com.calvavex.pdd.bt.models.health.endstations.monitors;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.HostTableEntry;
import com.calvavex.pdd.sd.NetworkDataSources.InterfaceEntry;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.PortUtilization;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.SimpleMonitorData;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class IfaceEndStationUtilizationMonitor
    extends AbstractIfaceEndStationMonitor {

    public IfaceEndStationUtilizationMonitor()
    {
	super( HOST_COLS, IF_COLS, s_rb, s_units );
    }

    private static final ResourceBundle s_rb =
	ResUtil.getBundle(
	    "com/calvavex/pdd/bt/models/health/endstations/monitors/EndStationUtilization",
	    new TaskResult());

    private static final String[] s_units = new String[]
    {
	"% bandwidth"
    };

   /**
    * An array of counter column descriptions for the host table
    **/
    private static final ColumnDesc[] HOST_COLS =
    {
	HostTableEntry.Utilization
    };

   /**
    * An array of counter column descriptions for the iftable
    **/
    private static final ColumnDesc[] IF_COLS =
    {
	InterfaceEntry.Utilization
    };

    /**
     * Unlike the counter monitors, this casts the whole row to its entry type and takes no Counter
     * rate, because the utilization object already holds the percentages. Both host table variants
     * are read the same way.
     */
    public void monitorNewPolledData( NetworkDataSet data, Object obj )
    {
	NetworkDataRow	row	= null;

	//-----------------------------------
	// we shouldn't get more than 1 set of data values, but
	// we should get at least 1.
	//-----------------------------------
	if( (row=data.next()) == null )
	{
	    Debug.log( this, Debug.ERROR, "MonitorNoDataReturned",
		new Object[] {
		    monitorGetDataSourceName( obj ),
		    getName(),
		    getItemName()
		} );
	    setState( STATE_SELF_DISABLED );
	    return;
	}

	Data		d	= getData();
	PortUtilization pu	= null;

	switch (m_dataSource)
	{
	  case DATA_SOURCE_RMON_HOST_TABLE_ON_PORT:
	  case DATA_SOURCE_RMON_HOST_TABLE_ON_VLAN:
	    pu = ((HostTableEntry)row).getUtilization();
	    break;

	  case DATA_SOURCE_IF_TABLE:
	    pu = ((InterfaceEntry)row).getUtilization();
	    break;

	  // Any other source returns early and leaves the previous figures in place.
	  default:
	    return;
	}

	d.inUtil = pu.getInValue();
	d.outUtil = pu.getOutValue();

	// Only inbound utilization drives health; the outbound figure is kept for the explain text.
	d.value = d.inUtil;
	return;
    }

    /**
     * Depends on m_data being the Data built by monitorNewMonitorData; any other type throws
     * ClassCastException.
     */
    private final Data getData()
    {
	return((Data) m_data);
    }

    public AbstractMonitorData monitorNewMonitorData()
    {
	return (new Data( this, this ));
    }

    /**
     * Returns null when health is unavailable. A health of 100 or more is severe, at or above
     * getWarningHealth is warning, and anything lower is ok. For example, with a warning level of
     * 70, a health of 85 gives explain.warning. Every message gets the formatted inbound and
     * outbound figures.
     */
    public String monitorGetExplainText(AbstractMonitorData data)
    {
	String		sev	= null;
	HealthValue	hv	= monitorGetHealth(data);
	if ( hv.isAvailable() == true)
	{
	    int 	health	= hv.getValue();
	    Data	d	= (Data) data;

	    Object[] args	= new Object[] {
		Formatter.format(d.inUtil),
		Formatter.format(d.outUtil)
	    };

	    if (health >= 100)
	    {
		sev = ResUtil.get(m_rb, "explain.severe", args);
	    }
	    else
	    if ( health >= getWarningHealth( data ))
	    {
		sev = ResUtil.get(m_rb, "explain.warning", args);
	    }
	    else
	    {
		sev = ResUtil.get(m_rb, "explain.ok", args);
	    }
	}
	return(sev);
    }

    public static class Data extends SimpleMonitorData
    {

	final IfaceEndStationUtilizationMonitor owner;

	public Data( IfaceEndStationUtilizationMonitor owner,
	    AbstractMonitorData.Ifc ifc)
	{
	    super(ifc);
	    this.owner = owner;
	    inUtil = outUtil = 0.0;
	}

	 /**
	  * Reads the two entries formExplainParams appended, in the same order, after super.refresh
	  * has consumed its own; swapping either side would swap in and out.
	  */
	 public Enumeration refresh(Vector vT) {
	    Enumeration en = super.refresh(vT);
	    inUtil = Double.valueOf((String) en.nextElement()).doubleValue();
	    outUtil = Double.valueOf((String) en.nextElement()).doubleValue();
	    return en;
	}

	public Vector formExplainParams() {
	    Vector v = super.formExplainParams();
	    v.addElement(new Double(inUtil).toString());
	    v.addElement(new Double(outUtil).toString());
	    return v;
	}

        /**
         * Percentages from the last poll; both start at 0.0.
         */
        double inUtil;
        double outUtil;
    }

}
