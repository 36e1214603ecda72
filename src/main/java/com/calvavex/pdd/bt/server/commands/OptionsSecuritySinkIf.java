/*
 * Declares a callback that receives the security options handler whenever those options change.
 */
package com.calvavex.pdd.bt.server.commands;

public interface OptionsSecuritySinkIf
{
   public static final String OPTIONS_SECURITY_SINK="OptionsSecuritySink";
   
   void securityOptionsChanged(OptionsSecurityHandler oh);
}
