package com.calvavex.pdd.util.command;

/**
 * execute() is called by the user to request the work; runCommand() does the work later, on the
 * queue's thread.
 */
public interface CMCommandPattern {
	/** what a user uses to request that a command be executed,
		it may do something else as well!
	*/
	void execute();
	/** This is the Command Queue interface of the command.
	    What will be run when we get the call when popped from
		the command queue.
	*/
	void runCommand();
}
