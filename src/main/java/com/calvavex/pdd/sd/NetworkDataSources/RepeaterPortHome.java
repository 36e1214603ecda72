/*
 * Declares the lookup that reports a repeater port data source for a node and port to a callback.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public interface RepeaterPortHome extends HomeIfc
{
	void find(DRNodeInfo node, DRPortInfo port, NetworkDataSourceHomeCallback callback);
}
