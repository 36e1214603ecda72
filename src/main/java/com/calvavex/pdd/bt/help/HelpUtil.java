/*
 * Connects this package's help resources to the shared help routines in AbstractHelpUtil. Each
 * public call passes on the topic properties path, the help file path and the single compiler made
 * when the class loads; callHelp also passes a fallback id of -1.
 */
package com.calvavex.pdd.bt.help;

import com.calvavex.pdd.help.AbstractHelpUtil;
import com.calvavex.pdd.help.HelpCompilerIfc;
import com.calvavex.pdd.help.RobohelpCompiler;

public class HelpUtil extends AbstractHelpUtil {

  public static String TOPIC_FILE_NAME = "/com/calvavex/pdd/bt/help/btsdhelp.properties";
  public static String HELP_FILE_NAME = "com/calvavex/pdd/bt/help/btsdhelp.hlp";

  public static final int FALLBACK_ID = -1;
  public static HelpCompilerIfc s_helpCompiler = null;

  static {
    // This runs when the class loads, so s_helpCompiler is set before any call method reads it.
    s_helpCompiler = new RobohelpCompiler();
  }

  public static void main(String args[]) {
    // Opens the welcome topic and then ends the JVM.
    callHelp("/com/calvavex/pdd/bt/client/dialogs/welcome", "WelcomeHelp");
    System.exit(0);
  } // main

  public static void callHelp(String topicId, String windowName) {
    AbstractHelpUtil.callHelp(topicId, windowName, TOPIC_FILE_NAME,
        HELP_FILE_NAME, FALLBACK_ID, s_helpCompiler);
  }

  public static void callHelpFinder() {
    AbstractHelpUtil.callHelpFinder(TOPIC_FILE_NAME, HELP_FILE_NAME,
        s_helpCompiler);
  }

  public static void callHelpIndex() {
    AbstractHelpUtil.callHelpIndex(TOPIC_FILE_NAME, HELP_FILE_NAME,
        s_helpCompiler);
  }
} // HelpUtil
