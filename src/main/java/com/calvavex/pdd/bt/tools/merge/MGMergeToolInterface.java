package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;

import java.util.Vector;

/**
 * The MERGETOOL interface specifies tools for merging map information.
 */
public interface MGMergeToolInterface extends CFComponent {

	/** Name of the MERGETOOL component */
	public static final String NAME = "com.calvavex.pdd.bt.tools.merge.MGMergeTool"; //$NON-NLS-1$

	/**
	 * Merges topology information from sdb into idb. 
	 * @param mergetoolei is the merge tool event where event handlers are
	 * @param data is opaque data that is passed as part of the topology merge event.
	 * @param dq is the command queue that merge events are sent to.
	 * @param idb is the target database
	 * @param sdb is the source database
	 */
	public void mergeTopology(
			MGMergeToolEventInterface mergetoolei,
			Object data,
			CMCommandQueue dq,
			DBDatabaseAccessInterface idb,
			DBDatabaseAccessInterface sdb);
	
	/**
	 * Returns the CFComponent specified by this merge tool.
	 * @return the CFComponent specified by this merge tool.
	 */
	public CFComponent getComponent();
	
	/**
	 * Called by the component factory to tell the component to
	 * zero its reference.
	 */
	public void zeroRef();
	
	/**
	 * Merges the discovery information from sdb into idb.
	 * @param mergetoolei is the merge tool event where event handlers are
	 * @param data is opaque data that is passed as part of the discovery merge event.
	 * @param dq is the command queue that merge events are sent to.
	 * @param idb is the target database.
	 * @param sdb is the source database
	 * @param nets specifies the networks to merge. If null or empty, all
	 * networks are merged.
	 */
	public void mergeDiscovery(
			MGMergeToolEventInterface mergetoolei,
			Object data,
			CMCommandQueue dq,
			DBDatabaseAccessInterface idb,
			DBDatabaseAccessInterface sdb,
			Vector nets);

	/**
	 * Used to merge sizing information into a single database.
	 * 
	 * @param mergetoolei is the merge tool event where event handlers are
	 * @param data is opaque data that is passed as part of the sizing merge event.
	 * @param dq is the command queue that merge events are sent to.
	 * @param idb target database
	 * @param sdb is the source database
	 */ 
	public void mergeSizing(
			MGMergeToolEventInterface mergetoolei,
			Object data,
			CMCommandQueue dq,
			DBDatabaseAccessInterface idb,
			DBDatabaseAccessInterface sdb);
}
