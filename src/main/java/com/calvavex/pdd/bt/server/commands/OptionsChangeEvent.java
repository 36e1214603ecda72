/*
 * Server event that carries a list of option changes to an event handler, together with the
 * command result handed to ServerEvent.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

import java.util.Vector;

public class OptionsChangeEvent 
    extends ServerEvent 
{
    /**
     * The list is stored as given; no copy is made.
     */
    public Vector  m_optionsInfoChangeList;

    /*
    ** OptionsChangeEvent
    */
    public OptionsChangeEvent (Vector optionsInfoChangeList, 
                               ServerCmdResult cmdResult)
    {
        super (cmdResult);
        m_optionsInfoChangeList = optionsInfoChangeList;
    }
}
