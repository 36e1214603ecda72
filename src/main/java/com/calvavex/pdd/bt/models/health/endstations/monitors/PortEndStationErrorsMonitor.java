/*
 * Sets up the port-based end-station monitor to rate errors. It reads the host table's OutErrors
 * or the repeater port table's TotalErrors, whichever table AbstractPortEndStationMonitor selects.
 * The parent turns that counter into errors per second, and the EndStationErrors bundle supplies
 * the text.
 */
package com.calvavex.pdd.bt.models.health.endstations.monitors;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.HostTableEntry;
import com.calvavex.pdd.sd.NetworkDataSources.RepeaterPortEntry;

import java.util.ResourceBundle;

public class PortEndStationErrorsMonitor
    extends AbstractPortEndStationMonitor {


    /**
     * The static fields below are initialised when the class loads, before this constructor can
     * run, so their position after it is harmless.
     */
    public PortEndStationErrorsMonitor()
    {
	super( HOST_COLS, RPTR_COLS, s_rb, s_units );
    }

    private static final ResourceBundle s_rb =
	ResUtil.getBundle(
	    "com/calvavex/pdd/bt/models/health/endstations/monitors/EndStationErrors",
	    new TaskResult());

    private static final String[] s_units = new String[]
    {
	"errors/s"
    };

   /**
    * An array of counter column descriptions for the host table
    **/
    private static final ColumnDesc[] HOST_COLS =
    {
	HostTableEntry.OutErrors
    };
   /**
    * An array of counter column descriptions for the repeater port table
    **/
    private static final ColumnDesc[] RPTR_COLS =
    {
	RepeaterPortEntry.TotalErrors
    };
}
