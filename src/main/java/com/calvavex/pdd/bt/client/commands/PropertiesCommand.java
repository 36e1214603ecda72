package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.dialogs.properties.PropertiesDlg;
import com.calvavex.pdd.bt.client.graph.GBTCloud;
import com.calvavex.pdd.bt.client.graph.GBTFollowLink;
import com.calvavex.pdd.bt.client.graph.GNetObject;

import java.awt.Point;
import java.util.Vector;

/**
 * Shows the properties dialog for the current selection.
 */
public class PropertiesCommand extends ClientCommand implements ClientCommandCallbackIf
{

	
	public PropertiesCommand(BVCFactory aFactory, BVCFrame aFrame) {
		super(aFactory, aFrame, 4);
	}
	
	/** {@inheritDoc} */
	public void threadCallback()
	{
		// Uses the selection as it is when the callback runs, not as it was when execute was
		// called.
		PropertiesDlg dlg = new PropertiesDlg(m_parentFrame, m_parentFrame, getCurrSelectionList());
		dlg.show();
	}
	/**
	 * Execute the command.  Creates the thread for the callback
	 */
	public void execute(Point aLocation)
	{
		callbackInThread(getClientCmdQ(), this);
	}
    /**
     * Enables the command unless every selected item is a cloud or a follow link.
     */
    public void checkState(Vector currSingleSelectionList)
    {
        // if cloud or follow link, not supported
        int numNotSupported = 0;

        // An empty selection counts 0 of 0 unsupported and so disables the command.
        if (currSingleSelectionList != null)
        {
            for (int i = 0; i < currSingleSelectionList.size(); i++)
            {
                // Every element must be a GNetObject; any other type throws ClassCastException.
                GNetObject gnItem = (GNetObject) currSingleSelectionList.elementAt(i);
                // Example: a cloud, a follow link and a device give 2 of 3 unsupported, so the
                // command stays enabled.
                if ((gnItem instanceof GBTCloud) || (gnItem instanceof GBTFollowLink))
                {
	                numNotSupported++;
                }
            }
        }

        // disable only when none of the selected objects is supported
        if ((currSingleSelectionList == null) || (numNotSupported == currSingleSelectionList.size()))
            setEnabled(false);
        else
            setEnabled(true);
    }
}
