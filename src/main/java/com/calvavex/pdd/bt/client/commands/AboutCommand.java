package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.dialogs.about.AboutDlg;

import java.awt.Point;

/**
* Class:	AboutCommand.java
* Inherits:	ClientCommand (implements ClientCommandCallbackIf)
* Description:	Client command object.
*/
public class AboutCommand
		extends ClientCommand
		implements ClientCommandCallbackIf
{
	public void threadCallback()
	{
		// display the About dialog
		new AboutDlg( m_parentFrame, m_parentFrame ).show() ;
	}

	/**
	 * The dialog is not shown here. The command is queued, and threadCallback() shows it later on
	 * the client command thread.
	 */
	public void execute( Point loc )
	{
		// Callback in client command thread,
		// threadCallback() called later by same thread,
		callbackInThread( this.getClientCmdQ(), this );
		return;
	}

	public AboutCommand( BVCFactory factory, BVCFrame parentFrame )
	{
		super( factory, parentFrame, 1 );
	}
}
