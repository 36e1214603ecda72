package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.thread.SwingWorker;

import java.awt.Point;
import java.util.ResourceBundle;

/**
 * Relayouts the active view's current map in a SwingWorker while a status message is shown.
 */
public class RelayoutCommand extends ClientCommand
{
	
	public RelayoutCommand(BVCFactory aFactory, BVCFrame aFrame)
	{	super(aFactory, aFrame, 4);
	}
	
	/**
	 * Execute the command.  This command relayouts the current map of the active topology view.
	 */
	public void execute(Point aLocation)
	{
		// the relayout runs in a SwingWorker rather than in a command callback thread
		TopologyView atv = m_parentFrame.getActiveView();
		if (atv == null)
			return;
		
		// Before beginRelayoutCurrMap() is called, we need to push up the status message.
		m_parentFrame.signalOpStart(Command.getResourceString(this, m_cmdResources,
				"IDS_LABEL_RELAYOUT_CURRMAP_STATUSMSG" , true/*isLabel*/));
		// No reference is kept. The worker's finished() ends the operation started above.
		new RelayoutWorker(atv,m_parentFrame);
	}
	
	// Inner class to perform the relayout as a SwingWorker.
	private static class RelayoutWorker extends SwingWorker
	{
		public RelayoutWorker(TopologyView topologyView, BVCFrame theFrame)
		{
			// the thread starts only once the fields are set
			super(false);
			m_tv = topologyView;
			m_frame = theFrame;
			startWorking();
		}
		
		/**
		 * The begin step runs here. finished() then calls endRelayoutCurrMap and only after that
		 * signals the end of the operation.
		 */
		public Object construct() {
			m_tv.beginRelayoutCurrMap();
			return null;
		}
		public void finished()
		{
			m_tv.endRelayoutCurrMap();
			m_frame.signalOpEnd();
		}

		
		private TopologyView m_tv = null;
		private BVCFrame m_frame = null;
	}
	
    /**
     * Holds the status message text. If the bundle is missing, getBundle throws
     * MissingResourceException and construction fails.
     */
    protected ResourceBundle m_cmdResources = ResourceBundle
			.getBundle("com/calvavex/pdd/bt/client/commands/RelayoutCmd");

}
