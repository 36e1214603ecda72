/*
 * Opens the event help by passing a reference path and topic key, together with the fixed
 * topic-property and help file paths, FALLBACK_ID and a shared RobohelpCompiler, to
 * AbstractHelpUtil. The compiler is created once, in the static block, and every call uses it.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.help.AbstractHelpUtil;
import com.calvavex.pdd.help.HelpCompilerIfc;
import com.calvavex.pdd.help.RobohelpCompiler;

/**
 * Specialized help compiler utility for BT_SD.
 */
public class EventHelpUtil extends AbstractHelpUtil
{
    public static String TOPIC_FILE_NAME = "/com/calvavex/pdd/bt/help/btsdhelp.properties";

    public static String HELP_FILE_NAME = "/com/calvavex/pdd/bt/help/btsdhelp.hlp";

    public static final int FALLBACK_ID = -1;

    public static HelpCompilerIfc s_helpCompiler = null;

    static
    {
        s_helpCompiler = new RobohelpCompiler();
    }

    public EventHelpUtil()
    {
    }

    /**
     * refPath and topicKey select the topic; everything else is fixed by this class.
     */
    public static void callHelp(String refPath, String topicKey)
    {
        AbstractHelpUtil.callHelp(refPath, topicKey, TOPIC_FILE_NAME,
                HELP_FILE_NAME, FALLBACK_ID, s_helpCompiler);
    }

    /**
     * Calls the help compilers HelpFinder() method.
     */
    public static void callHelpFinder()
    {
        AbstractHelpUtil.callHelpFinder(TOPIC_FILE_NAME, HELP_FILE_NAME,
                s_helpCompiler);
    }

}
