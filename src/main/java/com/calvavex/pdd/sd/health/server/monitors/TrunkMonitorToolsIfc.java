package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Methods that have to be implemented if the trunked version of a class is
 * to be used.
 */
public interface TrunkMonitorToolsIfc extends PortMonitorIfc {

  /**
   * New port monitoring data for the rest of this monitor to use. Cast to
   * the data class inside the monitor
   */
  public Object trunkNewPortData(DRPortInfo port);
} // TrunkMonitorToolsIfc
