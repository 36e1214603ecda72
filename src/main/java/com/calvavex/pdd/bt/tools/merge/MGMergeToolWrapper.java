/*
 * Forwards each merge call and shutdown unchanged to the component held in the inherited
 * m_component field, cast to MGMergeToolInterface. MGMergeTool.getComponent builds one around
 * itself with its own CFRef.
 */
package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;

import java.util.Vector;

public class MGMergeToolWrapper extends CFComponentWrapper implements MGMergeToolInterface {

	public void mergeTopology(
			MGMergeToolEventInterface mgmtei,
			Object data,
			CMCommandQueue dq,
			DBDatabaseAccessInterface dbdai,
			DBDatabaseAccessInterface sourceDbdai)
	{
		((MGMergeToolInterface)m_component).mergeTopology(mgmtei, data, dq, dbdai, sourceDbdai);
	}

	/**
	 * Package-private, so callers outside this package obtain wrappers through
	 * MGMergeTool.getComponent; if m_component is not an MGMergeToolInterface, every forwarding
	 * cast throws ClassCastException.
	 */
	MGMergeToolWrapper(CFRef ref, CFComponent delegate) {
		super(ref, delegate);
	}

	/**
	 * Returns whatever the wrapped tool returns; for MGMergeTool that is a new wrapper, not this
	 * one.
	 */
	public CFComponent getComponent() {
		return ((MGMergeToolInterface)m_component).getComponent();
	}

	public void mergeDiscovery(
			MGMergeToolEventInterface mgmtei,
			Object data,
			CMCommandQueue dq,
			DBDatabaseAccessInterface dbdai,
			DBDatabaseAccessInterface sourceDbdai, 
			Vector nets) {
		((MGMergeToolInterface)m_component).mergeDiscovery(mgmtei, data, dq, dbdai, sourceDbdai, nets);
		
	}

	public void mergeSizing(
			MGMergeToolEventInterface mgmtei,
			Object data,
			CMCommandQueue dq,
			DBDatabaseAccessInterface dbdai, 
			DBDatabaseAccessInterface sourceDbdai) {
		((MGMergeToolInterface)m_component).mergeSizing(mgmtei, data, dq, dbdai, sourceDbdai);
	}

	/**
	 * Compiles because MGMergeToolInterface extends CFComponent, which supplies shutdown.
	 */
	public void shutdown() {
		((MGMergeToolInterface)m_component).shutdown();
	}


}
