package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessSchedulerClient;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.serviceMon.SMTPTester;

/**
 * This class represents the SMTP service.
 * <p>
 * This monitors the status of the SMTP service at a node.  The specific
 * tests that are done are defined in SMTPTester.
 * 
 * @see SMTPTester
 */
public class ServiceMonSMTPImplementor extends ServiceMonImplementor 
implements NetworkAccessSchedulerClient {

  ////////////////////////////////////////////////////////////////
  public void doServiceTest() {
    // This object is passed as the TesterCallback, so the result returns through
    // serviceMonTestFinished to the polling listeners.
    SMTPTester tester = 
       new SMTPTester(getTarget(), getPort(), this);
    tester.test();
  }// end doServiceTest

  ////////////////////////////////////////////////////////////////
  public ServiceMonSMTPImplementor() {
  }    

  ////////////////////////////////////////////////////////////////
  private ServiceMonSMTPImplementor(DRNodeInfo nodeInfo, int port) {
    setPort(port);
    setNodeInfo(nodeInfo);
  }

  ////////////////////////////////////////////////////////////////
  public void create(
     DRNodeInfo nodeInfo, int port, 
     ServiceMonDataSourceHomeListener listener) {
    // create builds a separate instance for the node and port. The listener always receives a null
    // exception, so creation never reports failure.
    ServiceMonSMTPImplementor result =
        new ServiceMonSMTPImplementor(nodeInfo, port);
    listener.dataSourceCreated(result, null);
  }
  ////////////////////////////////////////////////////////////////
}
