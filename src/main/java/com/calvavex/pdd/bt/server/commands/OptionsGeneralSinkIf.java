/*
 * Callback for components that are told about saved general options, invoked through
 * OptionsGeneralMux.
 */
package com.calvavex.pdd.bt.server.commands;

public interface OptionsGeneralSinkIf
{
    static public final String OPTIONS_GENERAL_SINK = "OptionsGeneralSink";

    /*
    ** OptionsGeneralSinkIf
    */
    public void generalOptionsChanged (OptionsGeneralHandler ogh);
}
