package com.calvavex.pdd.util.command;

/**
 * CMThread.run() calls CMRun() once, and the thread ends when it returns.
 */
public interface CMRunnable {
	/** Runs when the thread hosting the CMRunnable is run, user
	should do something useful!
	*/
	public void CMRun();

}
