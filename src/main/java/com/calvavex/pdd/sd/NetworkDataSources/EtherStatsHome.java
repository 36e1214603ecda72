package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
	This interface presents the entry points to the NetworkDataSource - a home interface.
*/
public interface EtherStatsHome extends HomeIfc
{
	void create(DRNodeInfo nodeInfo, DRPortInfo portInfo, RMONDataSourceHomeCallback homeClient);

	/**
	 * Both operations report their result to homeClient instead of returning it.
	 */
	void find(DRNodeInfo nodeInfo, DRPortInfo portInfo, RMONDataSourceHomeCallback homeClient);
}
