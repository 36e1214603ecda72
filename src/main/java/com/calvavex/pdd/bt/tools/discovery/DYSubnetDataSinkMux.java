package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.util.Vector;

/**
  * <code>DYSubnetDataSinkMux</code>
  * This class sends subnet discovery data to
  * the registered data sinks.
  */
public class DYSubnetDataSinkMux extends CFSinkMultiplexer {
DYSubnetDataSinkMux(CFComponentFactory factory,
                               CMCommandQueue queue,
                               CFFinishedInterface requester) {

 // Every sink is cast to DYSubnetDiscoverySink, so each registered sink must implement it.
 super(factory, "DYDiscoveryDataSink", queue, requester);
}
/**
  * Method acceptSubnetDiscoveryData.
  * When the discovery data for a subnet is available this
  * method advises the listeners using the multiplexer
  * to inform each client in the list.
  */
void acceptSubnetDiscoveryData(DRSubnetInfo   subnet,
                               Vector         noRouters,
                               DRMultinetInfo multiNet) {
  for (int i = 0; i < m_sinks.size(); i++) {
   ((DYSubnetDiscoverySink)(m_sinks.elementAt(i))).acceptSubnetDiscoveryData(this,
   subnet,
   noRouters,
   multiNet);
   // Counted once for each sink, after its call returns; if a sink throws, neither its count nor
   // later sinks are reached.
   incRequestCount();
  }
}
}
