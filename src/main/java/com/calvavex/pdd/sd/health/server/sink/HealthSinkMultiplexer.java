/*
 * Fans health updates out to every registered sink. Each notify method walks the inherited sink
 * list in order and forwards the same arguments, passing itself as the multiplexer. The
 * constructor hands HealthSinkIfc.HEALTH_MUX to the base class as its name.
 */
package com.calvavex.pdd.sd.health.server.sink;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.util.Enumeration;
import java.util.Vector;

public class HealthSinkMultiplexer extends CFSinkMultiplexer
{
    public HealthSinkMultiplexer(CFComponentFactory componentFactory,
                                 CMCommandQueue     cmdQueue,
                                 CFFinishedInterface cffi)
    {
        super(componentFactory, HealthSinkIfc.HEALTH_MUX, cmdQueue, cffi);
    }

    public void notifyStatusChange(DRItemID idItem, int nNewStatus)
    {
        HealthSinkIfc sink = null;

        Enumeration sinkEnum = getSinks().elements();

        while (sinkEnum.hasMoreElements())
        {
            sink = (HealthSinkIfc)sinkEnum.nextElement();
            sink.notifyStatusChange(this, idItem, nNewStatus);
            // The request count goes up once per sink delivered to, so three sinks add three per
            // notification. A sink that throws ends the loop, and the sinks after it are not
            // notified.
            incRequestCount();
        }
    }

    public Vector getSinks() { return m_sinks; }

    public void notifyData(DRItemID idItem, int nSamples, int nAverageHealth)
    {
        HealthSinkIfc sink = null;

        Enumeration sinkEnum = getSinks().elements();

        while (sinkEnum.hasMoreElements())
        {
            sink = (HealthSinkIfc)sinkEnum.nextElement();
            sink.notifyData(this, idItem, nSamples, nAverageHealth);
            incRequestCount();
        }
    }

}
