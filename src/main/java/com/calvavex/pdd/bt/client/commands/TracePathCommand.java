/*
 * Traces a path between two nodes. execute queues threadCallback, which opens the wizard seeded
 * with the current selection. If the wizard returns 0, the command disables itself, starts a wait
 * dialog and asks the server's trace-path object for paths, with this object as the reply handler.
 * handleServerEvent stores the paths and stops the wait dialog. The dialog then calls
 * handleWaitFinished, which draws the first path and opens the toolbar. The toolbar reports its
 * closing through handleTPToolbarClosed, which re-enables the command.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.dialogs.tracepath.toolbar.TPToolbarDlg;
import com.calvavex.pdd.bt.client.dialogs.tracepath.toolbar.TPToolbarFinishedIf;
import com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TPData;
import com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TracePathWizardDlg;
import com.calvavex.pdd.bt.client.dialogs.wait.WaitDlg;
import com.calvavex.pdd.bt.client.dialogs.wait.WaitDlgHandler;
import com.calvavex.pdd.bt.server.commands.TracePathEvent;
import com.calvavex.pdd.bt.server.commands.TracePathInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.awt.Point;
import java.util.ResourceBundle;
import java.util.Vector;

public class TracePathCommand extends ClientCommand implements ServerEventHandler, 
										WaitDlgHandler, ClientCommandCallbackIf, TPToolbarFinishedIf
{
	/**
	 * Static, so it is shared by every instance. closeToolbar on any instance reaches the toolbar
	 * opened most recently.
	 */
	protected static TPToolbarDlg s_toolbar;
	
	DRNodeID m_startNode;
	DRNodeID m_endNode;
	DRNodeInfo m_startNodeInfo;
	DRNodeInfo m_endNodeInfo;
	boolean m_isOverlay;
	WaitDlg m_waitDlg;
	Vector m_paths;

	/**
	 * Enable the command?
	 */
	boolean m_enableCommand = true;
	
	/**
	 * Opens the tracepath wizard.
	 */
	public void threadCallback()
	{		
		// Copies the selection into a fresh vector so the wizard gets its own list, not the
		// selection list object.
		Vector srcNodes = new Vector();
		Vector sel = getCurrSelectionList();
		if (sel != null)
		{
			for (int i = 0; i < sel.size(); i++)
				srcNodes.addElement(sel.elementAt(i));
		}
					
		TracePathWizardDlg dlg = new TracePathWizardDlg(m_parentFrame, srcNodes);
		
		// Any result other than 0 leaves the fields and enablement unchanged.
		if (dlg.m_result == 0)
		{
			// Disable command from running while the trace is in progress.
			this.setEnabled(false);
			// checkState enables from this flag, so clearing it keeps later state checks from
			// re-enabling the command during the trace.
			m_enableCommand = false;

			// Get the info.
			ResourceBundle rb = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.commands.TracePath");
			m_waitDlg = new WaitDlg(m_parentFrame , m_parentFrame, rb.getString("IDS_LABEL_PleaseWait"));
			m_waitDlg.startDialog();

			TPData tpd = dlg.m_tpd;
			
			m_startNode = tpd.m_startNode;
			m_endNode = tpd.m_endNode;
			m_startNodeInfo = tpd.m_startNodeInfo;
			m_endNodeInfo = tpd.m_endNodeInfo;
			m_isOverlay = tpd.m_isOverlay;
			
			ServerSession ss = m_parentFrame.getServer();
			try
			{
				TracePathInterface tp = (TracePathInterface)ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.TracePathSrvCommand");
				// The reply arrives through handleServerEvent on this object, not as a return
				// value.
				tp.getTracePaths(m_startNode, m_endNode, this);
			}
			catch (Exception e)
			{
				// An empty handler is used here, so handleWaitFinished, which reads m_paths, is
				// not run after a failed request.
				m_waitDlg.stopDialog(new WaitDlgHandler()
				{
					public void handleWaitFinished()
					{
					}
				});
				// Restores the flag and enablement so the user can retry.
				m_enableCommand = true;
				this.setEnabled(true);
				ServerSession.processException(this, 2, 
											   "WelcomeCommand.execute (Remote Exception): Unable to get app info.", e);
			}
		}
	}
	
	/**
 	 * Runs the tracepath wizard in the command thread.
 	 */
	public void execute(Point p)
	{
		this.callbackInThread(getClientCmdQ(), this);
	}
		
	/**
	 * Constructor for this class.
	 */
	public TracePathCommand(BVCFactory factory, BVCFrame cmdReceiver)
	{
		super(factory, cmdReceiver, 4);
	}
	
	public void closeToolbar(boolean bCloseStartNodes)
	{
		if (s_toolbar != null)
			s_toolbar.closeToolbar(bCloseStartNodes);
	}
	
	public void checkState(Vector adornedItems)
	{
		// Enablement follows only the trace-in-progress flag and ignores the selection.
		setEnabled(m_enableCommand);
	}
	
	/**
	 * Server message handling callback method.
	 */
	public void handleServerEvent(ServerEvent se)
	{
		m_paths = ((TracePathEvent)se).getTracePaths();
		// Passing this makes the wait dialog call handleWaitFinished afterwards, so drawing and
		// the toolbar come after the dialog stops.
		m_waitDlg.stopDialog(this);
	}

	public void handleWaitFinished()
	{
		// Only the first path is drawn. With an empty list nothing is drawn, but the toolbar still
		// opens.
		if (m_paths.size() > 0)
			m_parentFrame.getActiveView().displayPath((Vector)m_paths.elementAt(0), m_isOverlay);
		
		s_toolbar = new TPToolbarDlg(m_parentFrame, m_parentFrame, m_paths, 
										  m_startNodeInfo.getName(), m_endNodeInfo.getName(), 
										  this, m_isOverlay);
		s_toolbar.show();
		
	}
	
	/**
	 * Clears the flag set in threadCallback once the toolbar closes.
	 */
	public void handleTPToolbarClosed()
	{
		// Dropping the static reference means a later closeToolbar call does nothing until a new
		// toolbar opens.
		s_toolbar = null;
		setEnabled(true);
		m_enableCommand = true;
	}
	
}
