package com.calvavex.pdd.bt.server.core;

import java.io.Serializable;

/**
 * Event a server command sends to its ServerEventHandler; carries the result of the request.
 */
public class ServerEvent implements Serializable {
    public ServerCmdResult m_result;

    public ServerEvent(ServerCmdResult result) {
        m_result = result;
    }
}
