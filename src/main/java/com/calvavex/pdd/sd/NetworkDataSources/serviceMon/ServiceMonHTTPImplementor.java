/*
 * Checks HTTP on a node's port and builds configured monitors for callers. The base class polling
 * logic calls doServiceTest once the update interval has passed, and create gives a new monitor to
 * the listener rather than changing this one.
 */
package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessSchedulerClient;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.serviceMon.HTTPTester;

/**
 * This class represents the HTTP service.
 * <p>
 * This monitors the status of the HTTP service at a node.
 * 
 * @see HTTPTester
 */

public class ServiceMonHTTPImplementor extends ServiceMonImplementor 
implements NetworkAccessSchedulerClient {

  ////////////////////////////////////////////////////////////////
  public void doServiceTest() {
    // The tester targets the first IP address of the node and uses this object as its
    // TesterCallback, whose serviceMonTestFinished publishes the result to listeners.
    HTTPTester tester = 
       new HTTPTester(getTarget(), getPort(), this);
    tester.test();
  }// end doServiceTest

  ////////////////////////////////////////////////////////////////
  public ServiceMonHTTPImplementor() {
  }    

  ////////////////////////////////////////////////////////////////
  private ServiceMonHTTPImplementor(DRNodeInfo nodeInfo, int port) {
    setPort(port);
    setNodeInfo(nodeInfo);
  }

  ////////////////////////////////////////////////////////////////
  public void create(
     DRNodeInfo nodeInfo, int port, 
     ServiceMonDataSourceHomeListener listener) {
    ServiceMonHTTPImplementor result =
        new ServiceMonHTTPImplementor(nodeInfo, port);
    // The exception argument is always null here because building the monitor cannot report a
    // failure.
    listener.dataSourceCreated(result, null);
  }
  ////////////////////////////////////////////////////////////////
}
