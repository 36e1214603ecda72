package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRIpAddress;

/**
 * Defines the methods that a RemPollTable entry
 * must support.
 *
 */
public interface RemPollTableEntry {
  /**
   * Returns the address of this remote poll entry.
   */
  public DRIpAddress getAddress();


  /**
   * Returns the response time of this remote poll entry.
   */
  public long getResponseTime();
}
