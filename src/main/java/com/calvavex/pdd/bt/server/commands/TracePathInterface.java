/*
 * Declares the command that finds trace paths between two nodes. Results reach objcb as a
 * TracePathEvent holding one Vector of item IDs per path, and TestTracePath loads the
 * implementation through IMPL_NAME.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.datarep.DRNodeID;

public interface TracePathInterface extends ServerCmdInterface {
    final static String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.TracePathSrvCommand";
    
    ServerCmdResult getTracePaths(DRNodeID node1,DRNodeID node2, ServerEventHandler objcb) throws ServerException;
}
