/*
 * Fans a security-options change out to every sink the parent holds under "OptionsSecuritySink",
 * calling each one in turn with the OptionsSecurityHandler that was just saved.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;

public class OptionsSecurityMux extends CFSinkMultiplexer 
{
    /*
    ** OptionsSecurityMux
    */
    public OptionsSecurityMux (CFComponentFactory componentFactory, 
                              CMCommandQueue targetQueue, 
                              CFFinishedInterface callbackInterface)
    {
        super (componentFactory, "OptionsSecuritySink",
               targetQueue, callbackInterface);
    }

    /*
    ** OptionsSecurityMux
    */
    void optionsChanged (OptionsSecurityHandler osh)
    {
        // Loop through sinks and pass 'em along.
        int s = m_sinks.size();

        // The sink count is read once before the loop; each sink must implement
        // OptionsSecuritySinkIf or the cast throws ClassCastException and the remaining sinks are
        // not called.
        for (int i = 0; i < s; i++)
        {
            OptionsSecuritySinkIf oq;
            oq = (OptionsSecuritySinkIf)m_sinks.elementAt(i);
            oq.securityOptionsChanged (osh);
        }
    }
}
