package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
 * Creates the aggregate elements listed in the "aggregates" directory. They
 * stand for the whole node, so they get the wildcard context.
 */
public class NMAggregateElementFactory extends NMAbstractElementFactory
{
    final static String AGGFACTORY_DIRNAME = "aggregates";

    public void getElements(DBDatabaseAccessInterface dbIf, DRNodeInfo nodeInfo, boolean nwAccess)
    {
        invokeDefNotificationProtocol(processElementDir(AGGFACTORY_DIRNAME, new NMContext(NMContext.WILDCARD)));
    }
}
