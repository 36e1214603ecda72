/*
 * Callback contract for receivers of health updates: either a status change for one item, or a
 * data report giving a sample count and an average health. Each call names the multiplexer that
 * delivered it, and HEALTH_MUX is the name HealthSinkMultiplexer uses.
 */
package com.calvavex.pdd.sd.health.server.sink;

import com.calvavex.pdd.sd.health.middleware.HealthStatesIfc;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRItemID;

public interface HealthSinkIfc extends HealthStatesIfc
{
    public final static String HEALTH_MUX = "HealthSinkMultiplexer";

    public void notifyStatusChange(CFSinkMultiplexer  xMultiplexer,
                                   DRItemID           idItem,
                                   int                nNewStatus);

    public void notifyData(CFSinkMultiplexer           xMultiplexer,
                           DRItemID                    idItem,
                           int                         nSamples,
                           int                         nAverageHealth);
}
