/*
 * A test command whose run prints its data; m_data must hold a String or the cast fails.
 */
package com.calvavex.pdd.util.scheduler;

import com.calvavex.pdd.util.command.CMCommand;

public class SHTestObject 
        extends CMCommand
{
    public void runCommand() 
    {
        System.out.println(
            "Well, I've been called.  Whoop, I'm sure... Oh yeah... data and stuff - " + (String) m_data);
    }
}
