package com.calvavex.pdd.bt.server.core;

import com.calvavex.pdd.util.command.CMCommand;

/**
 * Base of the server commands: the interface methods keep their arguments, call execute() to
 * queue the command, and runCommand() does the work on the queue and answers m_cbObj.
 */
public class ServerCommand extends CMCommand {
    protected ServerEventHandler m_cbObj;

    public ServerCommand() {
        super();
    }
}
