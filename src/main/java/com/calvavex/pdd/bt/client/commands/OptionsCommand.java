package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.dialogs.options.OptionsDlg;

import java.awt.Point;

/**
 * Shows the options dialog.
 */
public class OptionsCommand extends ClientCommand implements ClientCommandCallbackIf {
	
	/**
	 * Construct a new OptionsCommand object.
	 */
	public OptionsCommand(BVCFactory aFactory, BVCFrame aFrame) {
		super(aFactory, aFrame, 1);
	}

	/** {@inheritDoc} */
	public void threadCallback() {
		// Runs on the command queue thread started by execute. A new dialog is built for each
		// call.
		OptionsDlg dlg = new OptionsDlg(m_parentFrame, m_parentFrame);
		dlg.show();
	}


	/**
	 * Execute the command.  This method creates a new thread that executes the threadCallback method.
	 */
	public void execute(Point aLocation) {
		callbackInThread(getClientCmdQ(), this);
	}
}
