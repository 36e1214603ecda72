package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
 * The NMDefaultElementFactory class is used to create 
 * NMElements out of the defaults directory.
 */

@SuppressWarnings("unchecked")
public class NMDefaultElementFactory extends NMAbstractElementFactory
{

    /**
     * Every node gets the same defaults. dbIf, nodeInfo and the network flag are ignored, and the
     * elements get an empty context.
     */
    final static String DEFFACTORY_DIRNAME    = "defaults";

/**
 * getElements method.
 * This method gets the elements in the defaults directory
 * and passes them to the notification mechanism.
 * @param dbIf pointer to the Managment model database
 * @param nodeInfo node to inspect
 * @param networkIf network access flag (not used)
 */

@SuppressWarnings("unchecked")
public void getElements(DBDatabaseAccessInterface dbIf,
                                  DRNodeInfo     nodeInfo,
                      boolean        networkIf)
{

    // Invoke notification mechanism with the elements of the defaults directory
    invokeDefNotificationProtocol(processElementDir(DEFFACTORY_DIRNAME,
  new NMContext()));
}




}
