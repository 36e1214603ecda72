package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * Topology merge result event; running it calls handleMergeTopologyEvent on the handler given to
 * the constructor.
 */
public class MGMergeTopologyEvent extends MGMergeEvent
{
	// ************************************************************************
	// PUBLIC METHODS
	// ************************************************************************

	/**
	 * MGMergeTopologyEvent construct.
	 * @param result of the topology merge operation.
	 * @param q is the command queue used to run this event in the correct thread.
	 * @param mti is the object that handles this topology merge event
	 * @param data is opaque data that is returned as part of this topology merger
	 * event.
	 */
	public MGMergeTopologyEvent(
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
	 * Processes the MGMergeTopologyEvent event by sending it to its target 
	 * handleMergeTopologyEvent().
	 */
	public void runCommand()
	{
		m_targetObj.handleMergeTopologyEvent(this);
	}
}
