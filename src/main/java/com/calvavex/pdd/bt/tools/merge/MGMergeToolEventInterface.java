/*
 * Callbacks that each merge event's runCommand invokes, one per merge kind: topology, discovery or
 * sizing.
 */
package com.calvavex.pdd.bt.tools.merge;

public interface MGMergeToolEventInterface {

	public void handleMergeTopologyEvent(MGMergeTopologyEvent mte);
	public void handleMergeDiscoveryEvent(MGMergeDiscoveryEvent mte);
	public void handleMergeSizingEvent(MGMergeSizingEvent mte);
}
