package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * Discovery merge result event; running it calls handleMergeDiscoveryEvent on the handler given to
 * the constructor.
 */
public class MGMergeDiscoveryEvent extends MGMergeEvent
{
	// ************************************************************************
	// PUBLIC METHODS
	// ************************************************************************

	/**
	 * MGMergeDiscoveryEvent construct.
	 * @param result of the discovery merge operation.
	 * @param q is the command queue used to run this event in the correct thread.
	 * @param mti is the object that handles this discovery merge event
	 * @param data is opaque data that is returned as part of this discovery merger
	 * event.
	 */
	public MGMergeDiscoveryEvent(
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
	 * Processes the MGMergeDiscoveryEvent event by sending it to its target 
	 * handleMergeDiscoveryEvent().
	 */
	public void runCommand()
	{
		m_targetObj.handleMergeDiscoveryEvent(this);
	}
}
