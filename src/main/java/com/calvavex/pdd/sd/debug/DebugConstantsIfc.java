/*
 * Log severity levels for the logging calls; a smaller number is more severe, from FATAL at 1 to
 * INFO at 4.
 */
package com.calvavex.pdd.sd.debug;

public interface DebugConstantsIfc
{
    final static int INFO =        4;
    final static int WARNING =     3;
    final static int ERROR =       2;
    final static int FATAL =       1;
    //------------------------------------------------------------
}
