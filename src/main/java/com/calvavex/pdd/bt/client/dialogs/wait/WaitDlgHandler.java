package com.calvavex.pdd.bt.client.dialogs.wait;

/**
 * Invoked from WaitDlg's stop thread, not the Swing event thread.
 */
public interface WaitDlgHandler {
//	Called once the wait dialog has been closed.
	public void handleWaitFinished ();
}
