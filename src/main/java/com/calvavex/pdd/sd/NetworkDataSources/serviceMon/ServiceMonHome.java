package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
 * This defines the ServiceMonHome.  a ServiceMonHome needs to find by 
 * a combination of NodeInfo and port.
 */

public interface ServiceMonHome extends HomeIfc {
  /**
   * A service monitor is identified by node and port together, so both must be given to create and
   * to find.
   */
  public void create(
    DRNodeInfo theNodeInfo, int port, 
    ServiceMonDataSourceHomeListener listener);
  ////////////////////////////////////////////////////////////////
  public void find(
    DRNodeInfo info, int port, 
    ServiceMonDataSourceHomeListener clientCallback);
  ////////////////////////////////////////////////////////////////
}
