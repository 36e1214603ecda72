package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Home interface for <code>Interface</code>.
 * 
 *
 * @see Interface
 */
public interface InterfaceHome extends HomeIfc {
	/**
	 * Find an <code>Interface</code> on a node at a port.
	 *
	 * @param nodeInfo Node to locate interface on.
	 * @param port Port to locate interface on.
	 * @param callback Interface to send found interface to (asynchronously).
	 */
	public void find(DRNodeInfo nodeInfo, DRPortInfo port, NetworkDataSourceHomeCallback callback);
}
