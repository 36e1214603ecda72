package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessSchedulerClient;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.serviceMon.POP3Tester;

/**
 * This class represents the POP3 service.
 * <p>
 * This monitors the status of the POP3 service at a node.  The specific
 * tests that are done are defined in POP3Tester.
 * 
 * @see POP3Tester
 */
public class ServiceMonPOP3Implementor extends ServiceMonImplementor 
implements NetworkAccessSchedulerClient {

  ////////////////////////////////////////////////////////////////
  public void doServiceTest() {
    // This object is passed as the TesterCallback, so the result returns through
    // serviceMonTestFinished to the polling listeners.
    POP3Tester tester = 
       new POP3Tester(getTarget(), getPort(), this);
    tester.test();
  }// end doServiceTest

  ////////////////////////////////////////////////////////////////
  public ServiceMonPOP3Implementor() {
  }    

  ////////////////////////////////////////////////////////////////
  private ServiceMonPOP3Implementor(DRNodeInfo nodeInfo, int port) {
    setPort(port);
    setNodeInfo(nodeInfo);
  }

  ////////////////////////////////////////////////////////////////
  public void create(
     DRNodeInfo nodeInfo, int port, 
     ServiceMonDataSourceHomeListener listener) {
    // create builds a separate instance for the node and port. The listener always receives a null
    // exception, so creation never reports failure.
    ServiceMonPOP3Implementor result =
        new ServiceMonPOP3Implementor(nodeInfo, port);
    listener.dataSourceCreated(result, null);
  }
  ////////////////////////////////////////////////////////////////
}
