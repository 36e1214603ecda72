package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFRef;

import java.util.Vector;

/**
 * This tool merges the topology of the discovered map or the user created map with
 * the map the server has.
 */
public class MGMergeTool implements MGMergeToolInterface
{
	/**
	 * This reference is shared with every wrapper that getComponent returns.
	 */
	public CFRef m_ref = new CFRef();

	// ************************************************************************
	// PUBLIC METHODS
	// ************************************************************************

	/**
	 * Merge topology from sourceDbdai into idb.
	 * @param mergetoolei is the merge tool event where event handlers are
	 * @param data is opaque data that is passed as part of the topology merge event.
	 * @param dq is the command queue that merge events are sent to.
	 * @param idb is the interface to the imported database
	 * @param sourceDbdai is the source database
	 */
	public void mergeTopology(
			MGMergeToolEventInterface mergetoolei,
			Object data,
			CMCommandQueue dq,
			DBDatabaseAccessInterface idb,
			DBDatabaseAccessInterface sourceDbdai)
	{
		// A fresh MGTopology is made for each call, so no state carries over between merges.
		MGTopology topology = new MGTopology();
		topology.merge(mergetoolei, data, dq, idb, sourceDbdai);
	}
	
	// ************************************************************************
	// MERGETOOL INTERFACE METHODS
	// ************************************************************************
		
	/**
	 * Returns the <code>CFComponent</code> specified by this <code>MGMergeTool</code>.
	 * @return a <code>CFComponent</code> specified by this <code>MGMergeTool</code>.
	 */
	public CFComponent getComponent() {
		// Each call returns a new wrapper, and all of them share m_ref and this instance.
		return new MGMergeToolWrapper(m_ref, this);
	}
	
	/**
	 * Called by the component factory to tell the component to
	 * zero its reference.
	 */
	public void zeroRef() {
		CFComponentFactory cf = CFComponentFactory.getComponentFactory();
		// The component is released under NAME, the same name the interface declares.
		cf.dereferenceComponent(NAME, this);
	}

	/**
	 * Merge discovered nodes and networks from sourceDbdai into idb.
	 * 
	 * @param mergetoolei is the merge tool event where event handlers are
	 * @param data is opaque data that is passed as part of the discovery merge event.
	 * @param dq is the command queue that merge events are sent to.
	 * @param idb is the interface to the imported database
	 * @param sourceDbdai is the source database
	 * @param nets specifies the networks to merge. If null or empty, all networks are merged.
	 */
	public void mergeDiscovery(
			MGMergeToolEventInterface mergetoolei,
			Object data,
			CMCommandQueue dq,
			DBDatabaseAccessInterface idb,
			DBDatabaseAccessInterface sourceDbdai, 
			Vector nets)
	{
		// A fresh MGDiscovery is made for each call; results reach mergetoolei only through the
		// event sent on dq.
		MGDiscovery discovery = new MGDiscovery();
		discovery.merge(mergetoolei, data, dq, idb, sourceDbdai, nets);
	}

	/**
	 * This has nothing to release, so it does nothing.
	 */
	public void shutdown() {
		;
	}
	
	
	/**
	 * Used to merge sizing information into a single database.
	 * 
	 * @param mergetoolei is the merge tool event where event handlers are
	 * @param data is opaque data that is passed as part of the sizing merge event.
	 * @param dq is the command queue that merge events are sent to.
	 * @param idb is the interface to the imported database
	 * @param sourceDbdai is the source database
	 */ 
	public void mergeSizing(
			MGMergeToolEventInterface mergetoolei,
			Object data,
			CMCommandQueue dq,
			DBDatabaseAccessInterface idb,
			DBDatabaseAccessInterface sourceDbdai)
	{
		// A fresh MGSizing is made for each call.
		MGSizing sizing = new MGSizing();
		sizing.merge(mergetoolei, data, dq, idb, sourceDbdai);
	}	
}
