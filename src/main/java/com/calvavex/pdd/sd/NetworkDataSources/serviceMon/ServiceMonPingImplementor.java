package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessSchedulerClient;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.serviceMon.PingTester;

/**
 * This class represents the ICMP echo service.
 * <p>
 * This monitors the status of the echo service at a node.  The port
 * is not used.
 * 
 * @see PingTester
 */
public class ServiceMonPingImplementor extends ServiceMonImplementor 
implements NetworkAccessSchedulerClient {

  ////////////////////////////////////////////////////////////////
  public void doServiceTest() {
    // An ICMP echo has no port, so only the target is passed.
    PingTester tester = 
       new PingTester(getTarget(), this);
    tester.test();
  }// end doServiceTest

  ////////////////////////////////////////////////////////////////
  public ServiceMonPingImplementor() {
  }    

  ////////////////////////////////////////////////////////////////
  private ServiceMonPingImplementor(DRNodeInfo nodeInfo) {
    setNodeInfo(nodeInfo);
  }

  ////////////////////////////////////////////////////////////////
  public void create(
     DRNodeInfo nodeInfo, int port, 
     ServiceMonDataSourceHomeListener listener) {
    // Any port given to create is ignored, and the new instance keeps the default port of zero.
    // The port comparison in equals therefore always matches between two Ping sources built here.
    ServiceMonPingImplementor result =
        new ServiceMonPingImplementor(nodeInfo);
    listener.dataSourceCreated(result, null);
  }
  ////////////////////////////////////////////////////////////////
}
