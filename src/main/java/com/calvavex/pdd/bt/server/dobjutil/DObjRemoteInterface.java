package com.calvavex.pdd.bt.server.dobjutil;

/**
 * Interface used by both CORBA and RMI implementations.
 */
public interface DObjRemoteInterface {
}
