package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Home interface for <code>HostTopN</code>.
 * 
 *
 * @see HostTopN
 */
public interface HostTopNHome extends HomeIfc {
	/**
	 * Find some <code>HostTopN</code>s on a node at a port.
	 *
	 * @param nodeInfo Node to locate table on.
	 * @param port Port to locate table on.
	 * @param rateBase Search for a table with at least this many units between updates.
	 * @param timeInterval Length of a time unit.
	 * @param maxEntries Search for a table with at most this many entries.
	 * @param callback Interface to send found table to (asynchronously).
	 */
	public void find(DRNodeInfo nodeInfo, DRPortInfo port, Integer rateBase, Integer timeInterval, Integer maxEntries, RMONDataSourceHomeCallback callback);

	/**
	 * Create a new <code>HostTopN</code> host table on a node at a port.
	 *
	 * @param nodeInfo Node to create table on.
	 * @param port Port to create table on.
	 * @param rateBase Update rate of table, in the given time units.
	 * @param timeInterval Length of a time unit.
	 * @param maxEntries Max number of entries to return.
	 * @param callback Interface to send created table to (asynchronously).
	 */
	public void create(DRNodeInfo nodeInfo, DRPortInfo port, Integer rateBase, Integer timeInterval, Integer maxEntries, RMONDataSourceHomeCallback callback);
}
