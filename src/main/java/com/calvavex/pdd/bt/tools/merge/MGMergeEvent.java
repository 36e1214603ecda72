package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * Base for merge result events. It carries the result code and the handler that each subclass's
 * runCommand calls.
 */
public class MGMergeEvent extends CMCommand
{
	/**
	 * These result codes are the values that getResult returns.
	 */
	public static final int NO_ERROR = 0;
	public static final int ERROR_LOADING_NODE_MODEL = 1;
	public static final int ERROR_MERGING_DATABASES = 2;
	public static final int ERROR_MAX_NODES_EXCEEDED = 3;

	protected MGMergeToolEventInterface m_targetObj;
	
	private int m_result;

	/**
	 * MGMergeEvent construct.
	 * @param result of the merge engine
	 * @param data is opaque data that is returned as part of this event
	 */
	public MGMergeEvent(
		int result, 
		CMCommandQueue q,
		MGMergeToolEventInterface mti,
		Object data)
	{
		// This constructor binds the event to a command queue; the one below passes none.
		super(q);
		m_result = result;
		m_targetObj = mti;
		// setData is inherited from CMCommand and holds the caller's opaque object for the
		// handler.
		setData(data);
	}

	/**
	 * MGMergeEvent construct.
	 * @param result of the merge engine
	 * @param data is opaque data that is returned as part of this event
	 */
	public MGMergeEvent(
		int result, 
		MGMergeToolEventInterface mti,
		Object data)
	{
		super();
		m_result = result;
		m_targetObj = mti;
		setData(data);
	}

	// ************************************************************************
	// PUBLIC INTERFACE METHODS
	// ************************************************************************

	/**
	 * Accesses the result code of this merge operation
	 * @return int containing the result code. The possible result code values
	 * are NO_ERROR, ERROR_LOADING_NODE_MODEL, ERROR_MERGING_DATABASES or
	 * ERROR_MAX_NODES_EXCEEDED.
	 */
	public int getResult() { return m_result; }
}
