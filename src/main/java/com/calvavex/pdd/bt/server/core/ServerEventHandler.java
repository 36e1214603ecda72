package com.calvavex.pdd.bt.server.core;

/**
 * Receiver of the events that a server command sends back when its work is done.
 */
public interface ServerEventHandler {
    void handleServerEvent(ServerEvent event) throws ServerException;
}
