package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessSchedulerClient;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.serviceMon.DNSTester;

/**
 * This class represents the DNS service.
 * <p>
 * This monitors the status of the DNS service at a node.  The specific
 * tests that are done are defined in DNSTester.  
 * 
 * @see DNSTester
 */

public class ServiceMonDNSImplementor extends ServiceMonImplementor
implements NetworkAccessSchedulerClient {

  ////////////////////////////////////////////////////////////////
  public void doServiceTest() {
    // This object is passed as the TesterCallback, so the test result comes back through
    // serviceMonTestFinished and on to the polling listeners.
    DNSTester tester = 
       new DNSTester(getTarget(), getPort(), this);
    tester.test();
  }// end doServiceTest

  ////////////////////////////////////////////////////////////////
  public ServiceMonDNSImplementor() {
  }    

  ////////////////////////////////////////////////////////////////
  private ServiceMonDNSImplementor(DRNodeInfo nodeInfo, int port) {
    setPort(port);
    setNodeInfo(nodeInfo);
  }

  ////////////////////////////////////////////////////////////////
  public void create(
     DRNodeInfo nodeInfo, int port, 
     ServiceMonDataSourceHomeListener listener) {
    // create builds a new instance rather than setting up this one. The listener always gets a
    // null exception, so creation here never reports a failure.
    ServiceMonDNSImplementor result =
        new ServiceMonDNSImplementor(nodeInfo, port);
    listener.dataSourceCreated(result, null);
  }
  ////////////////////////////////////////////////////////////////
}
