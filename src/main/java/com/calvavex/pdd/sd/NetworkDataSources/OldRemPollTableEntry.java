/*
 * Read-only view of one remote poll row: target address and response time.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRIpAddress;

public interface OldRemPollTableEntry
{
	public DRIpAddress getAddress();

	public long getResponseTime();
}
