package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Topology interface for the node model
 *
 */

public interface NMTopologyInterface extends NMInterface 
{
	/**
	 * Gives the currently connected linkable ports of the node model.
	 */
	public DRPortInfo[] getConnectedPorts ();
}
