package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * This instance is a factory for getting remote poll cursors.
 * <pre>
 * <b>Class attributes:</b> addr - the remote address of this cursor.
 *                       timeout - the timeout value used to for SNMP requests of this node.
 *                       retryCount - the maximum number of time to attempt a retry of a failed
 *                                    SNMP request of this node.
 * </pre>
 */
public interface RemPollTableHome
extends HomeIfc {
  /**
   * Creates a remote poll row for the address and reports the result through the callback's
   * dataSourceCreated.
   */
  public void create(DRNodeInfo info, DRPortInfo port,
    DRIpAddress addr, Integer pollInterval, Long timeout,
    Integer retries, RMONDataSourceHomeCallback c);

  /**
   * Looks for an existing remote poll row matching these settings. RemPollMonitor treats an empty
   * result as no match.
   */
  public void find(DRNodeInfo info, DRPortInfo port, DRIpAddress addr,
    Integer pollInterval, Long timeout, Integer retries,
    RMONDataSourceHomeCallback c);
}
