/*
 * Tracks end-station bandwidth utilization on a device port, using the host or repeater table that
 * AbstractPortEndStationMonitor chooses. Each poll stores inbound and outbound percentages in a
 * Data record created by monitorNewMonitorData and sets health to the inbound figure.
 * monitorGetExplainText then picks severe, warning or ok text, with repeater-specific message keys
 * when the repeater table is the source. Data carries both figures through its explain parameters
 * and reads them back in the same order.
 */
package com.calvavex.pdd.bt.models.health.endstations.monitors;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.HostTableEntry;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSet;
import com.calvavex.pdd.sd.NetworkDataSources.PortUtilization;
import com.calvavex.pdd.sd.NetworkDataSources.RepeaterPortEntry;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.SimpleMonitorData;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class PortEndStationUtilizationMonitor
    extends AbstractPortEndStationMonitor {

    public PortEndStationUtilizationMonitor()
    {
	super( HOST_COLS, RPTR_COLS, s_rb, s_units );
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
    * An array of counter column descriptions for the repeater port table
    **/
    private static final ColumnDesc[] RPTR_COLS =
    {
	RepeaterPortEntry.Utilization
    };

    /**
     * Replaces the parent's counter-rate polling: the row is cast to the entry type for the active
     * source and its utilization is read directly.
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
	  case DATA_SOURCE_RMON_HOST_TABLE:
	    pu = ((HostTableEntry)row).getUtilization();
	    d.inUtil = pu.getInValue();
	    d.outUtil = pu.getOutValue();
	    break;

	  case DATA_SOURCE_REPEATER_TABLE:
	    // A repeater row gives one combined figure, so it goes into inUtil and outUtil is set to
	    // 0.
	    double	u	= ((RepeaterPortEntry)row).getUtilization();

	    d.inUtil = u;
	    d.outUtil = 0;
	    break;

	  // For UNDEFINED or NONE the method returns early and the previous figures remain.
	  default:
	    return;
	}

	// Health follows inbound utilization only.
	d.value = d.inUtil;
	return;
    }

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
     * getWarningHealth is warning, and anything lower is ok.
     */
    public String monitorGetExplainText(AbstractMonitorData data)
    {
	String		sev	= null;
	HealthValue	hv	= monitorGetHealth(data);
	if ( hv.isAvailable() == true)
	{
	    int 	health	= hv.getValue();
	    Data	d	= (Data) data;
	    String	suffix;

	    // With the repeater table, every key gains ".rptr", for example explain.warning.rptr, so
	    // that source uses its own message texts.
	    if ( m_dataSource == DATA_SOURCE_REPEATER_TABLE )
	    {
		suffix = ".rptr";
	    }
	    else
	    {
		suffix = "";
	    }

	    Object[] args	= new Object[] {
		Formatter.format(d.inUtil),
		Formatter.format(d.outUtil)
	    };

	    if (health >= 100)
	    {
		sev = ResUtil.get(m_rb, "explain.severe" + suffix, args);
	    }
	    else
	    if ( health >= getWarningHealth( data ))
	    {
		sev = ResUtil.get(m_rb, "explain.warning" + suffix, args);
	    }
	    else
	    {
		sev = ResUtil.get(m_rb, "explain.ok" + suffix, args);
	    }
	}
	return(sev);
    }

    public static class Data extends SimpleMonitorData
    {

	final PortEndStationUtilizationMonitor owner;

	public Data( PortEndStationUtilizationMonitor owner,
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
         * Percentages from the last poll, both starting at 0.0; outUtil stays 0 while the repeater
         * table is the source.
         */
        double inUtil;
        double outUtil;
    }
}
