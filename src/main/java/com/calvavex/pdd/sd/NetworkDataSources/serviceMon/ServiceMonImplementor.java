/*
 * Base for service monitors that keeps a node and port, acts as its own home for find and create,
 * and runs one test per due scheduler call. startPolling registers with NetworkAccessScheduler,
 * whose calls to networkAccessScheduled start doServiceTest once the first listener's update rate
 * has passed. The subclass tester reports through serviceMonTestFinished, which hands a one-row
 * result set to each listener.
 */
package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessScheduler;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessSchedulerClient;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.PolledDataListener;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.serviceMon.ServiceMonResult;
import com.calvavex.pdd.util.serviceMon.TesterCallback;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the base class for all service monitors.
 * </p>
 * This takes care of most work required to implement a 
 * NetworkDataSource.
 */

public abstract class ServiceMonImplementor extends NetworkDataSource 
implements 
   ServiceMonHome, 
   TesterCallback, 
   NetworkAccessSchedulerClient {
  private int m_port;
  /**
   * Millisecond time of the last test start; zero makes the next check due.
   */
  private long m_lastPollTime;

  ////////////////////////////////////////////////////////////////
  public String getTarget() {
    // Only address index 0 of the node is tested.
    return getNodeInfo().getIpAddressAt(0).toString();
  }
  ////////////////////////////////////////////////////////////////
  public abstract void doServiceTest();

  ////////////////////////////////////////////////////////////////
  public void serviceMonTestFinished(ServiceMonResult result) {
            
    Vector dataRows = new Vector();
    dataRows.addElement(new ServiceMonEntry(result));
    Enumeration rows = null;
         
    //notify all listeners
                  
    for (Enumeration e = m_listeners.elements(); e.hasMoreElements() ; ) {
      // The enumeration is used up once read, so it is reset before each listener; all listeners
      // get the same single ServiceMonEntry.
      m_resultSet.setIterator(dataRows.elements());
      ((PolledDataListener)e.nextElement()).newData(this.m_resultSet);
    }
  }// end serviceMonTestFinished
  
  /////////////////////////////////////////////////////////////////
  public abstract void create(
     DRNodeInfo nodeInfo, int port,
     ServiceMonDataSourceHomeListener listener);

  ////////////////////////////////////////////////////////////////
  public void networkAccessScheduled() {
         
    long currentTime  = System.currentTimeMillis();
    // Whole seconds, truncated: last poll at 10000 ms and now 25500 ms give 15, so an update rate
    // of 15 runs the test and 16 does not.
    long timeDiff     = (currentTime - m_lastPollTime) / 1000;

    //has it been long enough since we last polled For data
    //nobody is going to use if more often than they are going to poll.
       
    if (m_listeners != null && m_listeners.size() > 0 &&
       timeDiff >= ((PolledDataListener)m_listeners.elementAt(0)).getUpdateRate()) {
         // The time is stamped before the test starts, so the interval counts from the start of a
         // test, not from its result.
         m_lastPollTime = currentTime ;
         doServiceTest() ;
    }         
  }// end networkAccessScheduled

  ////////////////////////////////////////////////////////////////
  public Vector getHomeClients() {
    return m_homeClients;
  }  

  ///////////////////////////////////////////////////////////////////
  public boolean equals(NetworkDataSource nds) {
    // The cast runs only after the inherited comparison succeeds; two monitors then match only if
    // their ports agree.
    return super.equals(nds) 
       && this.getPort() == ((ServiceMonImplementor)nds).getPort();
  }

  ////////////////////////////////////////////////////////////////
  public void startPolling() {
    if (!isPolling()) {
      // we aren't polling, start it
      m_lastPollTime = 0;
      // With the last poll time zeroed, the first scheduler call after this is due at once if a
      // listener exists.
      setPolling(true);
      NetworkAccessScheduler.addClient(this);
    }
  }// end startPolling

  ////////////////////////////////////////////////////////////
  public void stopPolling() {
    if (isPolling()) {
      // we are polling, stop it
      setPolling(false);
      NetworkAccessScheduler.removeClient(this);
    }
  }// end stopPolling

  ////////////////////////////////////////////////////////////////
  public void setNodeInfo(DRNodeInfo info) {
    m_nodeInfo = info;
  }
  ////////////////////////////////////////////////////////////////
  public DRNodeInfo getNodeInfo() {
    return m_nodeInfo;
  }
  ////////////////////////////////////////////////////////////////
  public void find(
      DRNodeInfo info, int port, 
      ServiceMonDataSourceHomeListener clientCallback) {
    // Port and node are set on this object before the callback is queued and the inherited lookup
    // steps run.
    setPort(port);
    setNodeInfo(info);
    getHomeClients().addElement(clientCallback);
    matchingDataSourceAlreadyKnown();
    finishedFindOperation(null);
  }// end find
  ////////////////////////////////////////////////////////////////
  public void setPort(int port) {
    m_port = port;
  }

  ////////////////////////////////////////////////////////////////
  public int getPort() {
    return m_port;
  }
}
