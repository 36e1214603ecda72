/*
 * Fans a general-options change out to every sink the parent holds under "OptionsGeneralSink", the
 * same string as OptionsGeneralSinkIf.OPTIONS_GENERAL_SINK.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;

public class OptionsGeneralMux extends CFSinkMultiplexer 
{
    /*
    ** OptionsGeneralMux
    */
    public OptionsGeneralMux (CFComponentFactory componentFactory, 
                              CMCommandQueue targetQueue, 
                              CFFinishedInterface callbackInterface)
    {
        super (componentFactory, "OptionsGeneralSink",
               targetQueue, callbackInterface);
    }

    /*
    ** OptionsGeneralMux
    */
    void optionsChanged (OptionsGeneralHandler ogh)
    {
        // Loop through sinks and pass 'em along.
        int s = m_sinks.size();

        // The sink count is read once; sinks are called in order, and each must implement
        // OptionsGeneralSinkIf or the cast throws ClassCastException and the remaining sinks are
        // not called.
        for (int i = 0; i < s; i++)
        {
            OptionsGeneralSinkIf oq;
            oq = (OptionsGeneralSinkIf)m_sinks.elementAt(i);
            oq.generalOptionsChanged (ogh);
        }
    }
}
