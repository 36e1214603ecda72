package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * Sizing merge result event; running it calls handleMergeSizingEvent on the handler given to the
 * constructor.
 */
public class MGMergeSizingEvent extends MGMergeEvent
{		
	// ************************************************************************
	// PUBLIC METHODS
	// ************************************************************************

	/**
	 * MGMergeSizingEvent construct.
	 * @param result of the sizing merge operation.
	 * @param q is the command queue used to run this event in the correct thread.
	 * @param mti is the object that handles this sizing merge event
	 * @param data is opaque data that is returned as part of this sizing merger
	 * event.
	 */
	public MGMergeSizingEvent(
		int result,
		CMCommandQueue q,
		MGMergeToolEventInterface mti,
		Object data)
	{
		// Result, queue, handler and data are all stored by MGMergeEvent.
		super(result, q, mti, data);
	}

	// ************************************************************************
	// CMCommand INTERFACE METHODS
	// ************************************************************************

	/**
	 * Processes the MGMergeSizingEvent event by sending it to its target 
	 * handleMergeSizingEvent().
	 */
	public void runCommand()
	{
		m_targetObj.handleMergeSizingEvent(this);
	}
}
