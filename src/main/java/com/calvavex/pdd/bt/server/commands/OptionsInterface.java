/*
 * Server command interface for reading and changing option sections. Each call takes an event
 * handler for the reply and returns a ServerCmdResult. IMPL_NAME holds the implementing class name
 * as a string, as the handlers' IMPL_NAME constants name their own classes. setOptions and
 * setOptionsConfirmed both take an OptionsHandler, such as one of the handlers in this package.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

public interface OptionsInterface  extends ServerCmdInterface
{
    static public final String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand";
    
    public ServerCmdResult setOptions (OptionsHandler oh, 
                                       ServerEventHandler callbackObj) 
        throws ServerException;

    public ServerCmdResult getOptions (String section, ServerEventHandler eventHandler)
        throws ServerException;

	public ServerCmdResult setOptionsConfirmed (OptionsHandler oh,
                                                ServerEventHandler eventHandler)
		throws ServerException;
}
