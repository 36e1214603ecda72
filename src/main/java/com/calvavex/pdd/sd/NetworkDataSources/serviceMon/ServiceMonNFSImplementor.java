/*
 * Checks NFS on a node's port and builds configured monitors for callers. A test starts only when
 * the base class decides a poll is due, and create passes a new monitor to the listener.
 */
package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessSchedulerClient;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.serviceMon.NFSTester;

/**
 * This class represents the NFS service.
 * <p>
 * This monitors the status of the NFS service at a node.
 * 
 * @see NFSTester
 */

public class ServiceMonNFSImplementor extends ServiceMonImplementor 
implements NetworkAccessSchedulerClient {

  ////////////////////////////////////////////////////////////////
  public void doServiceTest() {
    // Each run gets its own tester using the first IP address of the node and the stored port, and
    // this object receives the result through its callback.
    NFSTester tester = 
       new NFSTester(getTarget(), getPort(), this);
    tester.test();
  }// end doServiceTest

  ////////////////////////////////////////////////////////////////
  public ServiceMonNFSImplementor() {
  }    

  ////////////////////////////////////////////////////////////////
  private ServiceMonNFSImplementor(DRNodeInfo nodeInfo, int port) {
    setPort(port);
    setNodeInfo(nodeInfo);
  }

  ////////////////////////////////////////////////////////////////
  public void create(
     DRNodeInfo nodeInfo, int port, 
     ServiceMonDataSourceHomeListener listener) {
    // The private constructor sets the port and node, so the new monitor is ready to poll when the
    // listener receives it.
    ServiceMonNFSImplementor result =
        new ServiceMonNFSImplementor(nodeInfo, port);
    listener.dataSourceCreated(result, null);
  }
  ////////////////////////////////////////////////////////////////
}
