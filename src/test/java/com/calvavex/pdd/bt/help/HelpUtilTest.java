/*
 * Captures standard output while HelpUtil is asked for the "Key" topic of the client commands, and
 * checks that the printed help call names topic 1 of the btsdhelp.hlp help file.
 */
package com.calvavex.pdd.bt.help;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HelpUtilTest
{
    @Test
    public void helpCallReachesTheWinHelpCallerWithTheTopicOfTheMap()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(bytes, true));
        try
        {
            // as Help > Map Key asks: topic 1 of btsdhelp.hh
            HelpUtil.callHelp("/com/calvavex/pdd/bt/client/commands", "Key");
        }
        finally
        {
            // Restored in finally so that a throwing callHelp cannot leave later tests writing
            // into the buffer.
            System.setOut(out);
        }
        String said = bytes.toString();
        // (?s) lets .* cross line breaks, and \S* accepts any directory prefix in front of the
        // package path of the help file.
        assertTrue(said, said.matches("(?s).*WinHelp stand-in: topic 1 of help file '/\\S*/com/calvavex/pdd/bt/help/btsdhelp\\.hlp'.*"));
    }
}
