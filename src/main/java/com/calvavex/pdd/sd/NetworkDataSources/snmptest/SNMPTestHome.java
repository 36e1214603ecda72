/*
 * Home lookup contract for the SNMP test source: find registers a callback against one device's
 * node information.
 */
package com.calvavex.pdd.sd.NetworkDataSources.snmptest;

import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceHomeCallback;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

public interface SNMPTestHome extends HomeIfc{

	void find(DRNodeInfo i_nodeInfo_p, NetworkDataSourceHomeCallback i_callback_p);
}
