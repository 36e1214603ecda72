package com.calvavex.pdd.util.command;

import com.calvavex.pdd.util.data.FifoList;

/**
 * Each queue is its own thread, so commands pushed from any thread run one at a time, in push
 * order, on this thread.
 */
public class CMCommandQueue extends CMThread {
	
	String m_name;

	//Use a fifo to buffer the event delivery to this thread
	FifoList m_queue = new FifoList();

	
	/** This method adds a command to the queue, making sure to 
	 * notify the thread if necessary.
	 *
	 * @param ip_command the command to add to the queue.
	 */
	public void addCommandToQueue(CMCommandPattern ip_command) {
		//Place the incoming command on the fifo buffer 
		synchronized(m_queue) {
			m_queue.push(ip_command);
			//Wake up our thread, if he's waiting.
			m_queue.notifyAll();
		}
	}
	
	
	/** the constructor of this command queue, must insure that
		its a real thread started waiting for commands on its queue.
	 */ 
	public CMCommandQueue(String ip_name) {
		super(ip_name);
		// The thread starts inside the constructor, so commands can be queued as soon as the queue
		// exists.
		start();
	}
	
	
	/** This method should never return unless the queue's thread is told it should
		is to wait on the queue for commands and run them each as they arrive.
	 */
	public void CMRun() {
		CMCommandPattern command;
		for(;;) {
			//Wait for some command traffic
			if (m_queue.isEmpty()) {
				synchronized(m_queue) {
					// Rechecks emptiness after every wake-up; interrupts are swallowed and the
					// thread simply waits again.
					while (m_queue.isEmpty()) {
					 	try {
							m_queue.wait();
						} catch (InterruptedException v) {
							//ignore these
						}
					}
				}	
			}
			//Handle the command
			if (m_queue.isEmpty() == false) {
				synchronized(m_queue) {
					command = (CMCommandPattern)m_queue.pop();
				}
				// Runs outside the lock so other threads can keep pushing while a long command
				// runs.
				command.runCommand();
			}
		} // end for()
	}

}
