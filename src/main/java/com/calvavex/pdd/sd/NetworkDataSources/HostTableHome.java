/*
 * Home for host-table data sources; create and find each take a node, a port and the callback that
 * receives the result.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public interface HostTableHome
    extends HomeIfc
{

    public abstract void create(DRNodeInfo nodeinfo, DRPortInfo portinfo, RMONDataSourceHomeCallback rmondatasourcehomecallback);

    public abstract void find(DRNodeInfo nodeinfo, DRPortInfo portinfo, RMONDataSourceHomeCallback rmondatasourcehomecallback);
}
