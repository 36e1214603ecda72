/*
 * Server event that hands an OptionsHandler, such as one of the handlers in this package, to an
 * event handler along with the command result.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

public class OptionsEvent 
    extends ServerEvent 
{
    public OptionsHandler  m_oh;

    /*
    ** OptionsEvent
    */
    public OptionsEvent (OptionsHandler oh, ServerCmdResult cmdResult)
    {
        super (cmdResult);
        m_oh = oh;
    }
}
