/*
 * Carries the local network information gathered by NetworkAccessSrvCommand.returnLocalInfo to the
 * caller's event handler, together with the command result.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.network.NWLocalInfo;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;

public class NetworkLocalInfoEvent  extends NetworkAccessEvent
{
    protected NWLocalInfo m_localInfo;

    /*
    ** NetworkLocalInfoEvent
    */
    public NetworkLocalInfoEvent (NWLocalInfo localInfo,
                                  ServerCmdResult cmdResult)
    {
        // Passes the code 3 to the parent, the same value as
        // NetworkAccessSrvCommand.GET_LOCAL_INFO.
        super (3, cmdResult);
        m_localInfo = localInfo;
    }

    /*
    ** NetworkLocalInfoEvent
    */
    public NWLocalInfo getLocalInfo ()
    {
        return m_localInfo;
    }
}
