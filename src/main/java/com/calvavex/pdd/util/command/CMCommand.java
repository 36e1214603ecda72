package com.calvavex.pdd.util.command;

import com.calvavex.pdd.bt.controller.CRController;

/** This command object is an abstract superclass, it has 2 halfs,
    one that can be queued and run (the runCommand() method), the other
    one that is for a user of command, this method is the execute() method.  In essence
    the cilent uses execute() to indicate the desire of executing the command, therefore
    a command can have more than one execute(), i.e., It can have a execute() that behaves
    differently than the standard execute.
*/
public class CMCommand implements CMCommandPattern {
	
	/**
	 * Queue that execute() pushes this command onto; while it is null, execute() does nothing and
	 * runCommand() is never called.
	 */
	protected CMCommandQueue m_queue;
	protected Object m_data;
	
	/** This will be called by a User, it will cause the command to be
	 * added to a Queue.  Subclasses may override this method.
	 */
	public void execute() {
		// A command built with no queue is silently dropped here rather than run in place.
		if (m_queue != null) {
			m_queue.addCommandToQueue(this);
		}
	}
	
	/** A subclass wanting to be the run() method when they are
	 * pulled from the queue must override this method.
	 */
	public void runCommand() {
	}
	
	/** Create a command based on the system command queue.
	 */
	public CMCommand() {
		// Reads the system queue once, at construction; commands built before the controller
		// provides a queue keep a null queue.
		CRController control = CRController.getController();
		CMCommandQueue queue = control.getSystemQueue();
		if (queue != null) {
			m_queue = queue;
		}
	}
	
	/** Create a command to work with the supplied queue rather than
	 * the system queue.
	 */
	public CMCommand(CMCommandQueue queue) {
		m_queue = queue;
	}
	
	/** Specify the data that will constitute the body of this command;
	    its fruit, its nightmare, etc...
	 */
	public void setData(Object ip_data) {
		m_data = ip_data;
	}

	/** Get the data for this command.
	*/
	public Object getData() {
		return m_data;
	}
}
