package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;

import java.awt.Point;

public class DiscoWizardCommand extends ClientCommand implements ClientCommandCallbackIf
{
	Point m_loc;

	public void
	execute(Point loc)
	{
		// Stored for threadCallback, which runs later on the client command queue thread.
		m_loc = loc;
		
		// run the discovery command on the client command queue thread
		callbackInThread(getClientCmdQ(), this);

	}

	// This method is called on another thread. It launches the
        // client side portion of the discovery command.
        //
	public void
        threadCallback()
        {
		// A fresh DiscoTopoCommand is made for each run, and setTopoOnly(false) selects the wizard
		// path.
		DiscoTopoCommand cmd = new DiscoTopoCommand(m_factory, m_parentFrame);
		cmd.setTopoOnly(false);
		cmd.execute(m_loc);
        }


	public DiscoWizardCommand(
		BVCFactory factory, 
		BVCFrame jtop)
	{
		super(factory, jtop, 4);
	}

}
