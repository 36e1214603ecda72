/*
 * Checks a TCP port on a node and builds configured monitors for callers. The scheduler drives
 * doServiceTest through the base class polling checks, and create hands a new monitor to the
 * listener with no exception.
 */
package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessSchedulerClient;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.serviceMon.TcpTester;

/**
 * This class represents the TCP service.
 * <p>
 * This monitors the status of the TCP service at a node.
 * 
 * @see TcpTester
 */

public class ServiceMonTCPImplementor extends ServiceMonImplementor 
implements NetworkAccessSchedulerClient {

  ////////////////////////////////////////////////////////////////
  public void doServiceTest() {
    // Each run creates a fresh tester for the node's first IP address and stored port, and this
    // object is the callback for its result.
    TcpTester tester = 
       new TcpTester(getTarget(), getPort(), this);
    tester.test();
  }// end doServiceTest

  ////////////////////////////////////////////////////////////////
  public ServiceMonTCPImplementor() {
  }    

  ////////////////////////////////////////////////////////////////
  private ServiceMonTCPImplementor(DRNodeInfo nodeInfo, int port) {
    setPort(port);
    setNodeInfo(nodeInfo);
  }

  ////////////////////////////////////////////////////////////////
  public void create(
     DRNodeInfo nodeInfo, int port, 
     ServiceMonDataSourceHomeListener listener) {
    // A separate monitor is built, so the object used as the home keeps its own port and node.
    ServiceMonTCPImplementor result =
        new ServiceMonTCPImplementor(nodeInfo, port);
    listener.dataSourceCreated(result, null);
  }
  ////////////////////////////////////////////////////////////////
}
