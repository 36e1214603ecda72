/*
 * Read-only view of one service test result: flag, time, status, comment.
 */
package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

public interface ServiceMonEntryIfc {
  
  public int   getServiceFlag();
  public long  getTime();
  public int   getStatus();
  public String getComment();
}
