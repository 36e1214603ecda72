/*
 * Entry points for remote poll data sources: create adds a device row and find looks for a
 * matching one; both answer through the requestor callback.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public interface OldRemPollTableHome extends HomeIfc
{
	void create(DRNodeInfo nodeInfo, DRPortInfo port, DRIpAddress address, Integer pollRate,
		RMONDataSourceHomeCallback requestor);

	void find(DRNodeInfo nodeInfo, DRPortInfo port, DRIpAddress address, Integer pollRate,
		RMONDataSourceHomeCallback requestor);

}
