/*
 * Declares the evaluation-period command. getTimeBombInfo reports the status to a handler as an
 * event, setRegistered marks the installation as registered, and IMPL_NAME names the implementing
 * class.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

public interface TimeBombInterface extends ServerCmdInterface {
	final static String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.TimeBombSrvCommand";
    
    ServerCmdResult getTimeBombInfo(ServerEventHandler objcb) throws ServerException;
    
    ServerCmdResult setRegistered() throws ServerException;
}
