/*
 * Opens the health manager's monitored-state dialog, for either an explicitly set selection or the
 * frame's current selection. checkState enables the command only for a suitable selection in a
 * view without sample maps.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.sd.device.client.commands.SDCommandToolkit;
import com.calvavex.pdd.sd.health.client.core.HealthClientManager;

import java.awt.Point;
import java.util.Vector;

public class MonitoredStateCommand extends ClientCommand
{
    /**
     * Override set by setSelection. While it is non-null, execute uses it in place of the current
     * selection, and it stays until setSelection(null).
     */
    Vector m_sel;

    /**
     * Shows the monitored state dialog for the set selection, or for the
     * current selection if none was set.
     */
    public void execute(Point pt)
    {
        // If no HealthClientManager instance is available, execute does nothing.
        HealthClientManager hcm = HealthClientManager.getInstance();
        if (hcm != null)
        {
           if (m_sel == null)  hcm.displayMonitoredStateDialog(getCurrSelectionList());
           else hcm.displayMonitoredStateDialog(m_sel);
        }
    }

    public MonitoredStateCommand(BVCFactory factory, BVCFrame parentFrame)
    {
        super(factory, parentFrame, 4);
    }
    
    
    public void checkState(Vector selection){
       TopologyView active = m_parentFrame.getActiveView();
       // All four must hold: an active view, no sample maps in it, and the toolkit's
       // minimum-single and device-or-link checks on the selection. The && short-circuits, so a
       // null view is never dereferenced.
       boolean state = ((active!=null)
                       &&(!active.containsSampleMaps())
                       &&(SDCommandToolkit.isSelectionMinSingle(selection))
                       &&(SDCommandToolkit.isSelectionDeviceOrLink(selection)));

       setEnabled(state);    
    }
    
    public void setSelection(Vector sel){
        m_sel = sel;
    }
}
