/*
 * Opens the health manager's event settings dialog for the selection given earlier through
 * setSelection or, if none was given, for the command's current selection list. It is enabled only
 * when there is an active view without sample maps and the selection has at least one item made up
 * of devices or links, as judged by SDCommandToolkit.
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

/**
 * A class that displays the event settings dialog.
 */
public class EventSettingsCommand extends ClientCommand
{
    /// Constructor
    public EventSettingsCommand( BVCFactory cmdProcessor, BVCFrame cmdReceiver )
    {
        super( cmdProcessor, cmdReceiver, 4 );
    }

    public void execute(Point p)
    {
        HealthClientManager hcmInstance = HealthClientManager.getInstance();
        if(hcmInstance != null)
        {
            // A stored selection is used for every later execution until setSelection(null) is
            // called.
            if(m_sel == null)
            {
                hcmInstance.displayEventSettingsDialog(
                        getCurrSelectionList());
            }
            else
            {
                hcmInstance.displayEventSettingsDialog(m_sel);
            }
        }
    }

    public void setSelection(Vector sel)
    {
        m_sel = sel;
    }

    public void checkState(Vector selection)
    {
        TopologyView activeView = m_parentFrame.getActiveView();
        setEnabled( activeView != null &&
                    !activeView.containsSampleMaps() &&
                    SDCommandToolkit.isSelectionMinSingle( selection ) &&
                    SDCommandToolkit.isSelectionDeviceOrLink( selection ) );
    }

    Vector m_sel;
}
