package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

import java.util.Vector;

/**
 * Command that carries two Vectors, one for successes and one for failures, and on running passes
 * itself to its BRSnmpEventInterface target through handleSnmp. Both lists stay null until their
 * setters are called.
 */
public class BRSnmpEvent extends CMCommand  {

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
	public BRSnmpEvent (BRSnmpEventInterface e, CMCommandQueue q) {
		super (q);
		m_event = e;
	}

	public void runCommand () {
		m_event.handleSnmp (this);
	}

	public BRSnmpEvent (BRSnmpEventInterface e) {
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
	private BRSnmpEventInterface m_event;
}
