/*
 * Command that BRSnmpReadRequester executes with two Vectors of DRNodeInfo, one for successful
 * reads and one for failed reads. When run, it passes itself to handleSnmpRead on its target.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

import java.util.Vector;

public class BRSnmpReadEvent extends CMCommand  {

	public void setSuccessList (Vector l) {
		m_successList = l;
	}

	public Vector getSuccessList () {
		return m_successList;
	}

	/**
	 * The queue variant passes q to the CMCommand constructor; the other constructor uses its
	 * default.
	 */
	public BRSnmpReadEvent (BRSnmpReadEventInterface e, CMCommandQueue q) {
		super (q);
		m_event = e;
	}

	public void runCommand () {
		m_event.handleSnmpRead (this);
	}

	public BRSnmpReadEvent (BRSnmpReadEventInterface e) {
		super ();
		m_event = e;
	}

	public void setFailedList (Vector l)  {
		m_failedList = l;
	}

	public Vector getFailedList ()  {
		return m_failedList;
	}

	private Vector m_successList;
	private Vector m_failedList;
	private BRSnmpReadEventInterface m_event;
}
