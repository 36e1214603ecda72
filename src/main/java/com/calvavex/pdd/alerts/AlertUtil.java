package com.calvavex.pdd.alerts;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.PropertyManager;
import com.calvavex.pdd.resource.ResUtil;

import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class AlertUtil
{
  public static String TYPEFILE = "/com/calvavex/pdd/alerts/alertTypes.properties";
  public static String SIAPPINFO = "/com/calvavex/pdd/util/systeminfo/SIAppInf.properties";
  public static String SYSALERTFILE = "/com/calvavex/pdd/alerts/sysalerts.properties";
  
  public static String RESOURCEFILE = "com/calvavex/pdd/alerts/alerts";
  private static ResourceBundle resBundle = null;
  private static String userFile = null;
  
  /**
   * Read once from SIAPPINFO and cached. If the property is absent, the result is null and the
   * lookup repeats on the next call.
   */
  public static String getUserFile()
  {
      if(userFile == null)
      {
          userFile = PropertyManager.getProperty(SIAPPINFO,"UserAlertFile");
      }
      return userFile;
  }
  
  
  /**
   * prefix is a TYPEFILE key whose value names the help topic.
   */
  public static void helpClicked(String prefix)
  {
    HelpUtil.callHelp("com/calvavex/pdd/alerts", PropertyManager.getProperty(TYPEFILE, 
                                                                         prefix));
  }

  protected AlertUtil()
  {
  }
   
  // ~~--------------------------------------------------------------------------------------
  // ~~
  // ~~ expandAllVariables
  // ~~
  // ~~Description:  The method to expand variables of the form $variable$.  The input
  // ~~              should always have an even number of '$'.  The parsing engine is simple
  // ~~              and will not handle other cases.
  // ~~--------------------------------------------------------------------------------------
  // ~~
  public static String expandAllVariables(String inputString, VariableProvider varProvider)
  {
     // A null input is returned as is. varProvider is consulted only when a '$' pair closes.
     if(inputString == null)
       return inputString;

     // Char array represention of input string
     char[] string = inputString.toCharArray();

     // Buffers for the variable being read and the return string
     StringBuffer var = new StringBuffer("");
     StringBuffer retString = new StringBuffer("");
     StringBuffer curBuf = retString;

     int i = 0;
     // The name passed to expandVariable includes both dollar signs. For example, "Hi $user$!"
     // yields the value of expandVariable("$user$") followed by "!".
     while(i < inputString.length())
     {
       if(string[i] == '$')
       {
         if(curBuf == var)
         {
           curBuf.append(string[i++]);
           curBuf = retString;
           String expVal = varProvider.expandVariable(var.toString());
           curBuf.append(expVal);
           var.setLength(0);
           if(i == inputString.length())
            break;
           continue; // Already incremented
         }
         else
         {
           curBuf = var;
         }
       }
       curBuf.append(string[i++]);
     }
     // An unclosed '$' and the text after it are kept literally, so "cost $5" stays "cost $5".
     if(var.length() > 0)
     {
       retString.append(var);
     }
     return retString.toString();
  }
  
  // ~~--------------------------------------------------------------------------------------
  // ~~
  // ~~ tokenize
  // ~~
  // ~~Description:  Chops up a string into tokens whose delimiters are characters.
  // ~~--------------------------------------------------------------------------------------
  // ~~
  public static String[] tokenize(String inputString, String delimiters)
  {
    // A null input gives an empty array. Each character of delimiters splits on its own, and empty
    // tokens are dropped, so "a,,b" gives {"a", "b"}.
    if(inputString == null)
      return new String[0];
      
    Vector tokens = new Vector();

    StringTokenizer tokenizer = new StringTokenizer(inputString, 
                                                    delimiters);
    while(tokenizer.hasMoreTokens())
    {
      tokens.addElement(tokenizer.nextToken());
    }
    String[] tokenArray = new String[tokens.size()];
    for(int i = 0; i < tokenArray.length; i++)
    {
      tokenArray[i] = (String)tokens.elementAt(i);
    }
    return tokenArray; 
  }
  
  // ~~--------------------------------------------------------------------------------------
  // ~~
  // ~~ makeOneLine
  // ~~
  // ~~Description:  Places all text with carriage returns on a single line by putting in
  // ~~              \n escape sequences.  This is so we can write out some text in the
  // ~~              property file and not lose our properties file format.
  // ~~--------------------------------------------------------------------------------------
  // ~~
  public static String makeOneLine(String cText)
  {
    // cText must not be null. Blank lines and a trailing newline are lost, so "a\n\nb\n" becomes
    // a, backslash, n, b.
    if(cText.length() == 0)
      return cText;
    
    String[] cLines = tokenize(cText, "\n");
    
    StringBuffer cOneLine = new StringBuffer();
    
    for(int i = 0; i < cLines.length; i++)
    {
      // Writes a literal backslash followed by n, which the final two-character trim removes after
      // the last line.
      cOneLine.append(cLines[i] + "\\n");
    }
    // Drop the trailing escape sequence
    if(cOneLine.length() >= 2)
      cOneLine.setLength(cOneLine.length() - 2);
    
    return cOneLine.toString();
  }
  
  /**
   * Every backslash is doubled; for example, a\b becomes a\\b.
   */
  public static String doubleSlash(String expr)
  {
    char[] charArray = expr.toCharArray();
    StringBuffer sb = new StringBuffer();
    
    for(int i = 0; i < charArray.length; i++)
    {
      if(charArray[i] == '\\')
  	    sb.append('\\');
  	  sb.append(charArray[i]);
    }
    return sb.toString();
  }
  
  /**
   * The bundle is loaded once and shared by all callers.
   */
  public static ResourceBundle getResBundle()
  {
    if(resBundle == null)
    {
      TaskResult result = new TaskResult();
      resBundle = ResUtil.getBundle(RESOURCEFILE, result);
    }
    return resBundle;
  }
}
