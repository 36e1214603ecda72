/*
 * Checks FTP on a node's port and builds configured monitors for callers. The polling logic in
 * ServiceMonImplementor calls doServiceTest when a test is due, and create passes a new monitor to
 * the caller's listener.
 */
package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessSchedulerClient;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.serviceMon.FTPTester;

/**
 * This class represents the FTP service.
 * <p>
 * This monitors the status of the FTP service at a node.
 * 
 * @see FTPTester
 */

public class ServiceMonFTPImplementor extends ServiceMonImplementor 
implements NetworkAccessSchedulerClient {

  ////////////////////////////////////////////////////////////////
  public void doServiceTest() {
    // A new tester is built for each run, aimed at the node's first IP address and the stored
    // port, with this object as its callback.
    FTPTester tester = 
       new FTPTester(getTarget(), getPort(), this);
    tester.test();
  }// end doServiceTest

  ////////////////////////////////////////////////////////////////
  public ServiceMonFTPImplementor() {
  }    

  ////////////////////////////////////////////////////////////////
  private ServiceMonFTPImplementor(DRNodeInfo nodeInfo, int port) {
    setPort(port);
    setNodeInfo(nodeInfo);
  }

  ////////////////////////////////////////////////////////////////
  public void create(
     DRNodeInfo nodeInfo, int port, 
     ServiceMonDataSourceHomeListener listener) {
    // The object create is called on stays unchanged; the new monitor goes to the listener with a
    // null exception.
    ServiceMonFTPImplementor result =
        new ServiceMonFTPImplementor(nodeInfo, port);
    listener.dataSourceCreated(result, null);
  }
  ////////////////////////////////////////////////////////////////
}
