package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.dialogs.addnode.AddNodeDlg;
import com.calvavex.pdd.bt.client.dialogs.wait.WaitDlg;
import com.calvavex.pdd.bt.client.dialogs.wait.WaitDlgHandler;
import com.calvavex.pdd.util.command.CMRunnable;
import com.calvavex.pdd.util.command.CMThread;

import java.awt.Point;
import java.util.ResourceBundle;

/**
 * Class:	AddNodeCommand.java
 * Inherits:	ClientCommand
 * Description:	Adds a node to the current selected map by means of the
 *		AddNodeDlg.
 */
public class AddNodeCommand
		extends ClientCommand
		implements CMRunnable, WaitDlgHandler
{
	/**
	 * Built once and reused by later execute() calls until clearDialog() drops it.
	 */
	AddNodeDlg						m_dlg;
		
		
	public void execute( Point loc )
	{
		if (m_dlg == null)
			{
			// The first use builds the dialog on its own thread, with a wait dialog shown during
			// construction.
			CMThread thread =
				new CMThread("BT - AddNodeCommand - Wait dlg thread.", this);
			thread.start();
			}
		else
			{
			// Already initialised;
			// Reset, show & return.
			m_dlg.resetDialog();
			m_dlg.show();
			}		

		return;
	}


	public AddNodeCommand( BVCFactory factory, BVCFrame parentFrame )
	{
		super( factory, parentFrame, 4 );
	}


	/**
	 * The next execute() rebuilds the dialog from scratch.
	 */
	public void clearDialog()
	{
		m_dlg = null;
	}


	/*
	 *	CMRunnable
	 */

	public void CMRun()
	{
		ResourceBundle resources = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/AddNodeCmd");

		WaitDlg waitDlg = new WaitDlg(m_parentFrame,
										m_parentFrame,
										resources.getString("IDS_LABEL_PleaseWait"));

		// show the wait dialog while the node dialog is built
		waitDlg.startDialog();

		m_dlg = new AddNodeDlg( m_parentFrame, m_parentFrame, m_factory );

		// handleWaitFinished gets called once waiting is over
		waitDlg.stopDialog(this);
	}


	/**
	 *	Called by the WaitDlg when waiting has finished.
	 */
	public void handleWaitFinished()
	{
		// Safe to use m_dlg here because CMRun() assigns it before calling stopDialog().
		m_dlg.resetDialog();

		m_dlg.show();
	}

}
