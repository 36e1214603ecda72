package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.awt.Point;

/**
 * A command that generates a fake exception.
 */
public class FakeExceptionCommand extends ClientCommand
{
	/// Constructor
    public FakeExceptionCommand(BVCFactory cmdProcessor, BVCFrame cmdReceiver)
    {
        super( cmdProcessor, cmdReceiver, 1 );
    }

	/// @see Command::execute(Point p) for details.
    public void execute( Point p )
    {
		// Nothing is thrown; only the debugger message box appears, marked with the same level
		// value as other error reports.
		DGDebugger.MessageBox(this, 1,
			"Let's pretend this is an exception.");
	}
}
