package com.calvavex.pdd.bt.server.core;

/**
 * Common super-interface of every server command interface. The controller hands out only
 * classes that implement it (CRController.getServerCmdObj).
 */
public interface ServerCmdInterface {
}
