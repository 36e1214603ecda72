package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

/**
  * <code>DYProgressSinkMux</code>
  * This class forwards discovery progress events to
  * the registered progress sinks.
  */
public class DYProgressSinkMux  extends CFSinkMultiplexer {
/**
 * Every sink in m_sinks is cast to DYDiscoveryProgressSink, so each registered sink must implement
 * it or delivery throws ClassCastException.
 */
DYProgressSinkMux(CFComponentFactory factory,  CMCommandQueue queue , CFFinishedInterface requester) {
  super(factory, "DYDiscoveryProgressSink",queue,requester);
}
    
  
/**
 * Forwards the progress values unchanged, with this multiplexer as the source.
 */
void percentComplete(DRSubnetInfo         si,
                      int                   percent,
                      int                   stage,
                      int                   maxStage)
{
 // Sinks are called in list order on the calling thread; an exception from one stops delivery to
 // the rest.
 for (int i = 0; i < m_sinks.size(); i++)
 {
  ((DYDiscoveryProgressSink)(m_sinks.elementAt(i))).percentComplete(this,
  si, percent, stage, maxStage);
 }
}
	
/**
  * Method discoveryComplete.
  * When the discovery has completed this
  * method advises the listeners using the multiplexer
  * to inform each client in the list.
  */
public  void discoveryComplete(int  result)  {
 // Passes the result code through unchanged to every sink.
 for (int i = 0; i < m_sinks.size(); i++)
 {
  ((DYDiscoveryProgressSink)(m_sinks.elementAt(i))).discoveryComplete(this, result);
 }
}

/**
* Method subnetDiscoveryStarting.
* @param aSubnet this is the info about the subnet that we are just starting
* @param routers this is the subnet list holding the routers of the subnet we are starting
*/
void subnetDiscoveryStarting(DRSubnetInfo aSubnet, DYSubnetList routers) {
   // The routers list is passed by reference, so sinks see the same object that discovery keeps
   // using.
   for (int i =0; i<m_sinks.size(); i++) {
     ((DYDiscoveryProgressSink)(m_sinks.elementAt(i))).subnetDiscoveryStarting(this, aSubnet, routers);
   }
}

/**
  * Method subnetDiscoveryFinished.
  * When the discovery of a subnet has completed this
  * method advises the listeners using the multiplexer
  * to inform each client in the list.
  */
void subnetDiscoveryFinished(DRSubnetInfo aSubnet, boolean bSuccessful) {
  int i;
  for (i = 0; i < m_sinks.size(); i++) {
   ((DYDiscoveryProgressSink)(m_sinks.elementAt(i))).subnetDiscoveryFinished(this, aSubnet, bSuccessful);
  }
}


/**
  * Method discoNodeLimit
  * This method informs the listeners when an attempt has been
  * made to add a node when the limit has been reached.
  * It sends the events to the listeners using the multiplexer.
  */
public void discoNodeLimit(int limit) {
  // Raised when a node is refused because the limit has been reached; the limit value is passed on
  // unchanged.
  for (int i = 0; i < m_sinks.size(); i++) {
   ((DYDiscoveryProgressSink)(m_sinks.elementAt(i))).discoNodeLimit(this, limit);
  }
}

/**
  * Method discoveredNode
  * This method informs clients that a node has been discovered.
  * It accepts the subnet, the node and a dns string as arguments.   
  * It sends the events to the listeners using the multiplexer.
  */ 
void discoveredNode(DRSubnetInfo si, DRNodeInfo anIp, String dns) {
 for (int i = 0; i < m_sinks.size(); i++) {
  ((DYDiscoveryProgressSink)(m_sinks.elementAt(i))).discoveredNode(this, si, anIp, dns);
 }    
}
}
