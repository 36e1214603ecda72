/*
 * Writes a user-facing problem log and a separate debug log, with message texts and levels parsed
 * once from the userlog.msg resource into the static s_messages table keyed by message ID. Callers
 * normally use the static helpers, which fetch the registered component through CFComponentFactory
 * and do nothing when none comes back. A user log session runs openLog, then for each section
 * beginSection, any number of addUserLogInfo and writeMessage calls, then endSection, which prints
 * every collected problem with its affected devices and explanation. endSection and writeMessage
 * raise the warning and error counters that openLog resets, and every method catches IOException,
 * so a failing file just stops the output.
 */
package com.calvavex.pdd.bt.userlog;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import com.calvavex.pdd.util.systeminfo.SISectionedProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

//***************************************************************************
// class ULUserLog
//***************************************************************************
public class ULUserLog implements ULUserLogInterface {

  /**
   * Shared with every wrapper that getComponent builds; each wrapper receives it together with
   * this instance.
   */
  public CFRef m_ref = new CFRef();
  
  /**
   * A null writer means that log is closed; writeMessage, endSection, beginSection and
   * writeDebugLogInfo test for null first, while writeLevelTag and writeExplanation rely on their
   * callers having done so.
   */
  private FileWriter m_userLog;
  private FileWriter m_debugLog;
  /**
   * Counters for the current user log session, set back to zero when openLog opens the user log.
   */
  private int m_numErrors;
  private int m_numWarnings;
  /**
   * Collection for the current section: maps an Integer message ID to a Vector whose elements are
   * device Vectors of ULDevInfo, one per addUserLogInfo call. It stays null until the first
   * beginSection, so data reported before that is dropped.
   */
  private Hashtable m_currErrors;
  /**
   * The collected IDs in the order each was first reported, since a Hashtable keeps no order;
   * endSection walks this list, not the table.
   */
  private Vector m_errorOrder;
  /**
   * Labels are looked up in the userlog resource bundle when the instance is built, falling back
   * to the given English text when the bundle or key is missing.
   */
  private String m_nameStr        = getResString ("name_str",   "Name=");
  private String m_ipStr          = getResString ("ip_str",     "IP=");
  private String m_macStr         = getResString ("mac_str",    "MAC=");
  private String m_noErrorsStr    = getResString ("noerrors_str", "There were no errors");
  private String m_errorStr       = getResString ("error_str",    "Error: ");
  private String m_warningStr     = getResString ("warning_str",  "Warning: ");
  private String m_infoStr        = getResString ("info_str",     "Information: ");

  //**************************************************************************
  // void shutdown
  //**************************************************************************
  public void shutdown () {
  }

  //**************************************************************************
  // public static void startSection
  //**************************************************************************
  public static void startSection (int messageID, String arg) {
    //-------------------------------------
    // Get the implementation of the component
    //-------------------------------------
    ULUserLogInterface userLog = (ULUserLogInterface)CFComponentFactory.getComponentFactory().getComponent (ULUserLogInterface.NAME, false);
    // A null result means no log component is available, so the section heading is skipped.
    if (userLog != null) {

      //-------------------------------------
      // Begin a new section in the user log
      //-------------------------------------
      userLog.beginSection   (messageID, arg);
    }
    
  }

  //**************************************************************************
  // public static void stopSection
  //**************************************************************************
  public static void stopSection () {
    
    //-------------------------------------
    // Get the implementation of the component
    //-------------------------------------
    ULUserLogInterface userLog = (ULUserLogInterface)CFComponentFactory.getComponentFactory().getComponent (ULUserLogInterface.NAME, false);
    if (userLog != null) {
      
      //-------------------------------------
      // End the current section in the user log
      //-------------------------------------
      userLog.endSection();
    }  
  }
  
  //**************************************************************************
  // void closeLog
  //**************************************************************************
  public void closeLog (boolean bDebugLog) {
    // The field is cleared before closing, so later writes see the log as closed even if close
    // throws, and a second call finds null and does nothing.
    try {
      FileWriter fw;
      if (bDebugLog) {
        fw = m_debugLog;
        m_debugLog = null;
      }
      else {
        fw = m_userLog;
        m_userLog = null;
      }
      if (fw != null) {
        fw.close();
      }
    } 
    catch  (IOException ie) {
    }
  }
  
  //**************************************************************************
  // void endSection
  //**************************************************************************
  public void endSection () {

    // Prints everything collected since beginSection: each message ID in first-seen order gets its
    // description line, a block from LS to LE with one L line per device vector, and its
    // explanation lines. It needs a prior beginSection, which creates m_errorOrder and
    // m_currErrors.
    try {
       //-------------------------------------
      // If the user log is open
      //-------------------------------------
      if (m_userLog != null) {
 
        //-------------------------------------
        // If there are no problems, write out statement
        //-------------------------------------
        if (m_errorOrder.size() == 0) {
          writeLevelTag (INFO);
          m_userLog.write (m_noErrorsStr + "\r\n");
        }
        
        //-------------------------------------
        // Loop through all errors - in order of occurrence
        //-------------------------------------
        for (int nError=0; nError<m_errorOrder.size(); nError++) {

          //-------------------------------------
          // Get the error ID (integer)
          //-------------------------------------
          Integer id = (Integer)m_errorOrder.elementAt(nError);
          
          //-------------------------------------
          // Get the message for this error
          //-------------------------------------
          ULMessageInfo mi = (ULMessageInfo)s_messages.get (id);
          if (mi == null) {
            continue;
          }

          //-------------------------------------
          // Get the description level
          //-------------------------------------
          int nLevel = mi.getDescLevel();
          // Collected IDs with no entry in s_messages are skipped. The
          // description level sets both the tag and which counter rises.
          writeLevelTag (nLevel);
          
          //-------------------------------------
          // Write the error description
          //-------------------------------------
          if (mi.getDescription() != null) {
            m_userLog.write (mi.getDescription() + "\r\n");
          }

          //-------------------------------------
          // Now we need to write out the devices that are affected
          // NOTE: that in the case of one device and duplicate
          //       ips, we only log the device once
          //-------------------------------------
          
          //----------------------------
          // Vector of devices ips associated with this error
          //----------------------------
          Hashtable devHash = new Hashtable();   
          // devHash is rebuilt for each message ID, so an address suppressed here can still be
          // listed under another ID.
          Vector devices = (Vector)m_currErrors.get (id);

          //----------------------------
          // List start
          //----------------------------
          writeLevelTag (LISTSTART);
          
          //-------------------------------------
          // Write the name, ip, and mac address of the 
          // affected devices - one line for each device
          //-------------------------------------
          for (int nDev=0; nDev<devices.size(); nDev++) {
            
            //-------------------------------------
            // Get the next device
            //-------------------------------------
            Vector vDev = (Vector)devices.elementAt (nDev);
            
            //------------------------------
            // If size is one, we must be 
            // dealing with one ip address
            //------------------------------
            if (vDev.size() == 1) {
                
              //------------------------------
              // Get ULDevInfo for address
              //------------------------------
              ULDevInfo devInfo = (ULDevInfo)vDev.elementAt (0); 
                
              //------------------------------
              // Get the ip address
              //------------------------------
              DRIpAddress ip = devInfo.getIpAddr();
                
              //------------------------------
              // Already listed, skip printing it
              //------------------------------
              if (ip != null && devHash.get(ip) != null) {
                // Only single-device vectors are checked and recorded, and a repeat is skipped
                // before its L line and before the counters rise. Example: vectors [A with ip1],
                // [B with ip1], [C with ip2] under one ERROR-level ID give two L lines and add two
                // to m_numErrors.
                continue;
              }
              
              //------------------------------
              // Add the ip address to the hash table
              //------------------------------
              if (ip != null) {
                // Entries without an IP are never recorded, so each of them is printed.
                devHash.put (ip, devInfo);
              }
              
            }
            
            //------------------------------
            // Print "List" tag
            //------------------------------
            writeLevelTag (LIST);
            
            //------------------------------
            // Write each ULDevInfo entry in the list
            //------------------------------
            for (int nCurDev=0; nCurDev < vDev.size(); nCurDev++) {

              //------------------------------
              // Get ULDevInfo for address
              //------------------------------
              ULDevInfo devInfo = (ULDevInfo)vDev.elementAt (nCurDev); 

              //------------------------------
              // Separate multiple devices
              //------------------------------ 
              if (nCurDev > 0) {
                // Several ULDevInfo in one vector share a single L line, separated by commas.
                m_userLog.write (", ");
              }

              //------------------------------
              // Write Name, if defined
              //------------------------------ 
              int nNumWritten = 0;
              // nNumWritten decides whether a comma goes before the IP or MAC part, so absent
              // parts leave no empty fields; a device with only a name and a MAC prints as Name=
              // with the name, a comma, then MAC= with the address.
              if (devInfo.getName() != null) {
                m_userLog.write (m_nameStr + devInfo.getName());
                nNumWritten++;
              }

              //------------------------------
              // Write IP Address, if defined
              //------------------------------ 
              if (devInfo.getIpAddr() != null) {
                if (nNumWritten > 0) {
                  m_userLog.write (", ");
                }
                
                m_userLog.write (m_ipStr + devInfo.getIpAddr().toString());
                nNumWritten++;
              }

              //------------------------------
              // Write MAC Address, if defined
              //------------------------------ 
              if (devInfo.getMacAddr() != null) {
                if (nNumWritten > 0) {
                  m_userLog.write (", ");
                }
                
                m_userLog.write (m_macStr + devInfo.getMacAddr().toString());
                nNumWritten++;
              }
            }
            
            // Ends the L line once every device in this vector has been written.
            m_userLog.write ("\r\n");

            //------------------------------
            // Count warnings and errors
            //------------------------------
            if (nLevel == WARNING) {
              // Counted once per printed device line, not once per message ID: an ERROR-level ID
              // with four listed vectors adds four to m_numErrors. Levels other than WARNING and
              // ERROR count nothing.
              m_numWarnings++;
            }
            else if (nLevel == ERROR) {
              m_numErrors++;
            }
          }
          
          //----------------------------
          // List End
          //----------------------------
          writeLevelTag (LISTEND);
          
          //-------------------------------------
          // Now write out explanation 
          //-------------------------------------
          writeExplanation (mi);
        }

        //-------------------------------------
        // Flush the file
        //-------------------------------------
        m_userLog.flush();
      }
    }
    catch (IOException io) {
    }
  }

  //**************************************************************************
  // public static void logMessage
  //**************************************************************************
  public static void logMessage (int messageID, String arg) {
    //-------------------------------------
    // Get the implementation of the component
    //-------------------------------------
    ULUserLogInterface userLog = (ULUserLogInterface)CFComponentFactory.getComponentFactory().getComponent (ULUserLogInterface.NAME, false);
    if (userLog != null) {
      
      //-------------------------------------
      // Write the message to the user log
      //-------------------------------------
      userLog.writeMessage (messageID, arg);
    }
    

  }
  
  //**************************************************************************
  // void openLog
  //**************************************************************************
  public void openLog (String strLogName, boolean bDebugLog) {
    
    //---------------------------
    // Get temp directory root
    //---------------------------
    String strTempFiles = null;
    // The temp directory is only needed to build a default file name, so it is read only when no
    // name is given; it comes from the Environment section, key TempDir, of the bt application
    // info.
    if (strLogName == null) {
      SISectionedProperties sp = SIAppInfo.getAppInfo ("bt");
      if (sp != null) {
        strTempFiles = sp.getProperty("Environment", "TempDir");
      }
    }

    try {
      
      //--------------------------
      // Set up user log path name
      //--------------------------
      if (bDebugLog) {
        // An open log of the same kind is closed before the field is replaced by the new writer.
        if (m_debugLog != null) {
          m_debugLog.close();
        }

        if (strLogName == null) {
          // The default debug file name is the dbg_log_name entry of the DiscoSummary bundle,
          // placed under the temp directory.
          ResourceBundle rb = ResourceBundle.getBundle ("com.calvavex.pdd.bt.tools.reporter.generators.DiscoSummary");
          String logName = rb.getString ("dbg_log_name");
          strLogName = new String (strTempFiles + File.separator + logName);
        }
      }
      else {
        // Reopening the user log starts a new session, so this branch also resets both counters;
        // opening the debug log leaves them alone.
        if (m_userLog != null) {
          m_userLog.close();
        }
  
        if (strLogName == null) {
          ResourceBundle rb = ResourceBundle.getBundle ("com.calvavex.pdd.bt.tools.reporter.generators.DiscoSummary");
          String logName = rb.getString ("err_log_name");
          strLogName = new String (strTempFiles + File.separator + logName);
        }
        
        //-------------------------
        // Reset error count for current session
        //-------------------------
        m_numErrors = m_numWarnings = 0;
      }
      
      //---------------------------
      // Open file
      //---------------------------
      FileWriter userLog = new FileWriter(strLogName);
      
      //---------------------------
      // Get the date and time from the user's machine
      //---------------------------
      Calendar gc = Calendar.getInstance();
      // The first line of each log is the local date and time, formatted with the date_str
      // resource pattern or the default pattern MMM d, h:mm a.
      Date currDate = gc.getTime();
      DateFormat df = new SimpleDateFormat (getResString("date_str", "MMM d, h:mm a"));
      df.setTimeZone (TimeZone.getDefault());
      String strDate = df.format (currDate);
      
      //---------------------------
      // Write date and time information
      //---------------------------
      userLog.write (strDate + "\r\n");
      // Flushed at once so the header reaches the file even if nothing else is written.
      userLog.flush();
      
      //---------------------------
      // If debug log, set member variable
      //---------------------------
      if (bDebugLog) {
        // The field is set only after the header was written, so if opening or writing throws, the
        // new writer is not stored.
        m_debugLog = userLog;
      }
      else {
        m_userLog = userLog;
      }
    } 
    catch  (IOException ie) {
    }
  }

  //**************************************************************************
  // int getNumErrors
  //**************************************************************************
  public int getNumErrors () {
    return m_numErrors;
  }
  
  /**
   * One parsed message ID: an optional description and an optional explanation, each with its own
   * level read from the message file. Levels start at 0, for which writeLevelTag prints no tag.
   * Instances live in the static s_messages table, and the constructor's parser merges the DESC
   * and EXPL entries of one ID into the same object.
   */
  class ULMessageInfo
  {
    private String m_description;
    private String m_explanation;
    private int m_ID;
    private int m_descLevel;
    private int m_explLevel;
    
    //**************************************************************************
    // int getID
    //**************************************************************************
    int getID () {
      return m_ID;
    }
    
    //**************************************************************************
    // void setDescription
    //**************************************************************************
    void setDescription (String description, int nLevel) {
      m_description = description;
      m_descLevel = nLevel;
    }
    
    //**************************************************************************
    // String getDescription
    //**************************************************************************
    String getDescription () {
      return m_description;
    }
    
    //**************************************************************************
    // void setExplanation
    //**************************************************************************
    void setExplanation (String explanation, int nLevel) {
      m_explanation = explanation;
      m_explLevel = nLevel;
    }
    
    //**************************************************************************
    // String getExplanation
    //**************************************************************************
    String getExplanation () {
      return m_explanation;
    }
        
    //**************************************************************************
    // ULMessageInfo constructor
    //**************************************************************************
    public ULMessageInfo (int ID) {
      m_ID = ID;
      m_descLevel = m_explLevel = 0;
    }

    //**************************************************************************
    // int getDescLevel
    //**************************************************************************
    int getDescLevel() {
      return m_descLevel;
    }
    
    //**************************************************************************
    // int getExplLevel
    //**************************************************************************
    int getExplLevel() {
      return m_explLevel;
    }
    
  }
  
  //**************************************************************************
  // class ULUserLog constructor
  //**************************************************************************
  public ULUserLog() {

    //---------------------------
    // If we already read file(s), return
    //---------------------------
    if (s_messages != null) {
      // s_messages is static, so only the first instance parses the message file and later
      // instances reuse the table.
      return;
    }

    String strMsgFile = new String ("/com/calvavex/pdd/bt/userlog/userlog.msg");
    // Loaded from the classpath; if the resource is absent the table stays empty and every lookup
    // returns null, so messages for any ID are skipped.
    InputStream isMsgFile = getClass().getResourceAsStream (strMsgFile);
    // The table is created before parsing so it exists even when the file is missing.
    s_messages = new Hashtable();
    if (isMsgFile != null) {
      InputStreamReader msgFileReader = new InputStreamReader (isMsgFile);
      LineNumberReader lnr = new LineNumberReader (msgFileReader);
         
      String strCurrLine = null;
      String strMessage = null;
      boolean bEndBrackets;
      int nType = 0;
      int nLevel = 0;
      
      // Each message starts on a line of the form ID, number, underscore, DESC or EXPL, level,
      // then = {{ and its text, and it may continue over further lines until one ends with }}.
      // Example: a line ID3_DESC2 = {{Topology could not followed by a line be built}} gives ID 3
      // a level 2 (WARNING) description reading Topology could not be built.
      try {
        ULMessageInfo mi = null;
        while ((strCurrLine = lnr.readLine()) != null) {
           // Set only when the current line closes the message text with }}.
           bEndBrackets = false;
           strCurrLine = strCurrLine.trim();
           try {
             //-------------------------------------
             // If we are getting the ID, Type, and level of message
             //-------------------------------------
             if (mi == null) {
                // Outside a message, blank lines and # lines raise a dead-space exception that is
                // dropped silently; any other line not starting with ID is reported.
                if (!strCurrLine.startsWith ("ID")) {
                  boolean bIsDeadSpace = (strCurrLine.length() == 0 || strCurrLine.startsWith("#"));
                  throw new ULBadLineException (this, "Invalid first token", lnr.getLineNumber(), bIsDeadSpace);
                }
                int nPos = strCurrLine.indexOf("_");
                if (nPos < 0) {
                  throw new ULBadLineException (this, "Missing underscore", lnr.getLineNumber(), false);
                }
                // The ID is the text between ID and the first underscore, e.g. 12 in ID12_EXPL8.
                String strID = strCurrLine.substring (2, nPos);
                int ID = 0;
                try {
                  ID = Integer.parseInt (strID);
                }
                catch (NumberFormatException nfe) {
                  throw new ULBadLineException (this, "Bad ID value", lnr.getLineNumber(), false);
                }
                nType = 0;
                // The type word must begin right after the underscore: DESC selects the
                // description (type 1), EXPL the explanation (type 2).
                if (strCurrLine.indexOf ("DESC") == nPos+1) {
                  nType = 1;
                }
                else if (strCurrLine.indexOf ("EXPL") == nPos+1) {
                  nType = 2;
                }
                else {
                  throw new ULBadLineException (this, "Invalid type", lnr.getLineNumber(), false);
                }

                //--------------------------------------
                // Get the level of the message
                //--------------------------------------
                int nLevelStart = nPos+5;
                // Both type words have four letters, so the level digits start at nPos+5 and run
                // up to the first space, tab or equals sign. For ID12_EXPL8 = {{...} the
                // underscore is at index 4, the level starts at 9, and the level is 8.
                nPos = nLevelStart;
                while (nPos < strCurrLine.length() && 
                       strCurrLine.charAt(nPos) != ' ' && strCurrLine.charAt(nPos) != '\t' && strCurrLine.charAt(nPos) != '=') {
                  ++nPos;
                }
                // Requires at least one level character plus a terminator after it; a line that
                // ends right after the level is reported as a missing level.
                if (nPos > nLevelStart && nPos < strCurrLine.length()) {
                  String strLevel = strCurrLine.substring (nLevelStart, nPos);
                  try {
                    nLevel = Integer.parseInt (strLevel);
                  }
                  catch (NumberFormatException nfe) {
                    throw new ULBadLineException (this, "Bad level value", lnr.getLineNumber(), false);
                  }
                  // The rest, from the terminator on, must start with = and then {{; otherwise mi
                  // stays null and the line is reported as an invalid format.
                  strCurrLine = strCurrLine.substring(nPos, strCurrLine.length()).trim();
                 
                  //-------------------------------------
                  // Check for equal sign
                  //-------------------------------------
                  if (strCurrLine.charAt(0)== '=') {
                    strCurrLine = strCurrLine.substring(1, strCurrLine.length()).trim();
                    if (strCurrLine.startsWith ("{{")) {
                      Integer iID = new Integer(ID);
                      // An ID already in the table is reused, so its DESC and EXPL entries end up
                      // on one object; a second DESC for the same ID replaces the earlier text.
                      mi = (ULMessageInfo)s_messages.get(iID);
                      if (mi == null) {
                        mi = new ULMessageInfo(ID);
                        s_messages.put (iID, mi);
                      }
                      strCurrLine = strCurrLine.substring(2, strCurrLine.length());
                      // A one-line message closes here: ID5_DESC3 = {{Agent not supported}} yields
                      // the text Agent not supported and is stored at once.
                      if (strCurrLine.endsWith("}}")) {
                        strCurrLine = strCurrLine.substring(0, strCurrLine.length()-2);
                        bEndBrackets = true;
                      }
                    }
                  }
                  if (mi==null) {
                    throw new ULBadLineException (this, "Invalid format", lnr.getLineNumber(), false);
                  }
                }
                else {
                  throw new ULBadLineException (this, "Missing level", lnr.getLineNumber(), false);
                }
             }
             else {
               // Inside a message every line, blank or # lines included, counts as text; only a
               // trailing }} ends it.
               if (strCurrLine.endsWith("}}")) {
                 strCurrLine = strCurrLine.substring(0, strCurrLine.length()-2);
                 bEndBrackets = true;
               }
             }

             // Pieces are joined with one space, so a line break in the file becomes a space in
             // the message.
             if (strMessage == null) {
               strMessage = strCurrLine;
             }
             else {
               strMessage = new String (strMessage + " " + strCurrLine);
             }
            
             // The closed text goes to the description or the explanation, as the type chose, with
             // the level from the ID line; clearing mi makes the next line be read as a new ID
             // line.
             if (bEndBrackets) {
               if (nType == 1) {
                 mi.setDescription (strMessage, nLevel);
               }
               else {
                 mi.setExplanation (strMessage, nLevel);
               }
               
               //--------------------------------------
               // Reset variable to null
               //--------------------------------------
               mi = null;
               strMessage = null;
             }
             
           }
           catch (ULBadLineException bex) {
             // Format errors are printed as the reason followed by at line and the reader's
             // current line number, and parsing goes on with the next line.
             if (!bex.getIsDeadSpace())
               System.out.println (bex.toString());
           }
         } 
       }
       catch (IOException ie) {
       }
       finally {
         try {
           // The reader is closed on every path, which also closes the underlying resource stream.
           lnr.close();
         }
         catch (IOException ioe) {
         }
       }
    }
    else {
      System.out.println ("Could not open file: userlog.msg");
    }
    
  }
  
  //**************************************************************************
  // void writeLevelTag
  //**************************************************************************
  private void writeLevelTag (int nLevel) {
    // Each tag is a letter code padded to four characters and a colon; WARNING, ERROR and INFO
    // also append their label, and LISTSTART and LISTEND form whole lines. Any other value writes
    // nothing, so a message with such a level prints its text with no prefix.
    try {
      switch (nLevel) {
      case HEADING:
        m_userLog.write ("H  : "); 
        break;
      
      case WARNING:
        m_userLog.write ("W  : " + m_warningStr); 
        break;
  
      case ERROR:
        m_userLog.write ("E  : " + m_errorStr); 
        break;
  
      case INFO:
        m_userLog.write ("I  : " + m_infoStr); 
        break;
      
      case LIST:
        m_userLog.write ("L  : "); 
        break;
  
      case LISTSTART:
        m_userLog.write ("LS :" + "\r\n"); 
        break;
    
      case LISTEND:
        m_userLog.write ("LE :" + "\r\n"); 
        break;

      case EXPLAIN:
        m_userLog.write ("X  : "); 
        break;
      }
    }
    catch (IOException io) {
    }
  }

  //**************************************************************************
  // CFComponent getComponent
  //**************************************************************************
  public CFComponent getComponent () {
    // Each call builds a new wrapper around this instance and the shared m_ref.
    return new ULUserLogWrapper (m_ref,this);
  }

  /**
   * Static: filled once by the first constructor and shared by every instance; maps an Integer
   * message ID to its ULMessageInfo.
   */
  static Hashtable s_messages;
  
  //**************************************************************************
  // main
  //**************************************************************************
  public static void main (String[] args) {
    
    // Construction fills the static table; Hashtable enumeration order is not defined, so IDs
    // print in no particular order.
    new ULUserLog();
    Enumeration e = s_messages.elements();
    while (e.hasMoreElements()) {
      ULMessageInfo mi = (ULMessageInfo)e.nextElement();

      System.out.println ("ID = " + mi.getID());
      if (mi.getDescription() != null) {
        System.out.println ("\tDesc = " + mi.getDescription());
        System.out.println ("\tLevel = " + mi.getDescLevel());
      }
      if (mi.getExplanation() != null) {
        System.out.println ("\tExpl = " + mi.getExplanation());
        System.out.println ("\tLevel = " + mi.getExplLevel());
      }
    }
  }

  //**************************************************************************
  // void getResString   - gets resource string, uses default if no resource string 
  //                       is defined
  //**************************************************************************
  private String getResString (String strResID, String strDefault) {
    String strResource = null;
    try {
      // The bundle is looked up on every call; a missing bundle and a missing key both raise
      // MissingResourceException and give the default.
      ResourceBundle rb = ResourceBundle.getBundle ("com.calvavex.pdd.bt.userlog.userlog");
      strResource = rb.getString(strResID);
    }
    catch (MissingResourceException mre) {
    }
    
    if (strResource==null) {
      strResource = strDefault;
    }
    
    return strResource;
  }
  
  //**************************************************************************
  // void zeroRef
  //**************************************************************************
  public void zeroRef () {
    // Releases this instance from the component factory under the interface NAME.
    CFComponentFactory.getComponentFactory().dereferenceComponent (ULUserLogInterface.NAME, this);
  }
  
  //**************************************************************************
  // void writeDebugLogInfo
  //**************************************************************************
  public void writeDebugLogInfo(int level, String message) {
    if (m_debugLog != null) {
      try {
        // Non-heading lines are indented with a tab so entries nest under their heading; every
        // line is flushed at once.
        if (level != HEADING) {
          m_debugLog.write ("\t");
        }
        m_debugLog.write (message + "\r\n");
        m_debugLog.flush();
      }
      catch (IOException io) {
      }
    }
  }
  
  //**************************************************************************
  // int getNumWarnings
  //**************************************************************************
  public int getNumWarnings() {
    return m_numWarnings;
  }

  //**************************************************************************
  // void writeExplanation
  //**************************************************************************
  private void writeExplanation(ULMessageInfo mi) {
    try {
      if (mi.getExplanation() != null) {
         String strExplanation = mi.getExplanation();
         int nPos = -1;
         // Splits on the two-character sequence backslash n as written in the message file, giving
         // one X line per piece. Text after each break is trimmed; text before it is not. Example:
         // Check the cable\n Retry gives an X line Check the cable and an X line Retry.
         while ((nPos=strExplanation.indexOf ("\\n", 0)) >= 0) {
           String strInfo = strExplanation.substring(0, nPos);
           writeLevelTag (EXPLAIN);
           m_userLog.write (strInfo + "\r\n");
           strExplanation = strExplanation.substring(nPos+2).trim();
         }
         // The text after the last break, or the whole explanation when there is no break, still
         // gets its own X line.
         writeLevelTag (EXPLAIN);
         m_userLog.write (strExplanation + "\r\n");
       }
    }
    catch (IOException io) {
    }
  }
  
  //**************************************************************************
  // void writeMessage
  //**************************************************************************
  public void writeMessage (int messageID, String arg) {
    // Writes one message at once instead of collecting it for endSection. Here the counter rises
    // once per call, and it rises even when the message has no description and nothing is printed.
    if (m_userLog != null) {
      try {
        Integer id = new Integer (messageID);
        ULMessageInfo mi = (ULMessageInfo)s_messages.get (id);
        
        if (mi != null && mi.getDescLevel() == WARNING) {
          m_numWarnings++;
        }
        else if (mi != null && mi.getDescLevel() == ERROR) {
          m_numErrors++;
        }
        if (mi != null && mi.getDescription() != null) {
          String desc = mi.getDescription();
          
          if (arg!=null) {
            Object[] arguments = { arg };
            // MessageFormat replaces {0} in the description with arg and applies its usual quoting
            // rules for apostrophes; with a null arg the text is written unchanged.
            desc = MessageFormat.format (desc, arguments);
          }
          
          writeLevelTag (mi.getDescLevel());
          m_userLog.write (desc + "\r\n");
          writeExplanation (mi);
          m_userLog.flush();
        }
      }
      catch (IOException io) {
      }
    }
  }
  
  //**************************************************************************
  // static void userLog
  //**************************************************************************
  public static void userLog (int iId, Vector vDev) {
    //-------------------------------------
    // Get the implementation of the component
    //-------------------------------------
    ULUserLogInterface userLog = (ULUserLogInterface)CFComponentFactory.getComponentFactory().getComponent (ULUserLogInterface.NAME, false);
    if (userLog != null) {
      userLog.addUserLogInfo (iId, vDev);
    }
  }

  //**************************************************************************
  // static void debugLog
  //**************************************************************************
  public static void debugLog (int level, String message) {
    //-------------------------------------
    // Get the implementation of the component
    //-------------------------------------
    ULUserLogInterface userLog = (ULUserLogInterface)CFComponentFactory.getComponentFactory().getComponent (ULUserLogInterface.NAME, false);
    if (userLog != null) {
      userLog.writeDebugLogInfo (level, message);
    }
  }
  
  //**************************************************************************
  // addUserLogInfo
  //**************************************************************************
  public void addUserLogInfo (int iId, Vector vData) {
    // Before the first beginSection m_currErrors is null and the data is dropped.
    if (m_currErrors != null) {
      Integer iIntId = new Integer (iId);
      Vector vHashErrors = (Vector)m_currErrors.get (iIntId);
    
      // The first report of an ID also records it in m_errorOrder, so endSection prints IDs in the
      // order first seen; later reports only append their device vector.
      if (vHashErrors == null) {
        vHashErrors = new Vector();
        m_currErrors.put (iIntId, vHashErrors);
        m_errorOrder.addElement (iIntId);
      }
      
      // vData is stored as given and must be a Vector of ULDevInfo, because endSection casts each
      // of its elements to ULDevInfo.
      vHashErrors.addElement (vData);
    }
  }

  //**************************************************************************
  // beginSection
  //**************************************************************************
  public void beginSection (int segNumber, String segName) {

    // Prints the section heading taken from the message table, with {0} replaced by segName, then
    // starts a fresh collection for endSection.
    try {
       //-------------------------------------
       // If the user log is open
       //-------------------------------------
       if (m_userLog != null) {
          //-------------------------------------
          // Get the message ID (integer)
          //-------------------------------------
          Integer id = new Integer(segNumber);
          
          //-------------------------------------
          // Get the message for this section
          //-------------------------------------
          ULMessageInfo mi = (ULMessageInfo)s_messages.get (id);
          
          //-------------------------------------
          // Write the segment description
          //-------------------------------------
          if (mi != null && mi.getDescription() != null) {
            String desc = mi.getDescription();
            
            if (segName != null) {
               
              Object[] arguments = { segName }; 
              desc = MessageFormat.format (desc, arguments);
              
            }
            
            // The heading goes out as an H line and is flushed; with no message or description for
            // segNumber nothing is written, but the collection is still restarted.
            writeLevelTag (HEADING);
            m_userLog.write (desc + "\r\n");
            m_userLog.flush();
          }
       }
     }
     catch (IOException io) {
     }
     
     //---------------------
     // Start collecting errors for this section
     //---------------------
     m_currErrors = new Hashtable();
     // The collections are replaced even when the user log is closed, discarding anything
     // endSection has not yet printed.
     m_errorOrder = new Vector();
  }


  //***************************************************************************
  // static class ULBadLineException
  //***************************************************************************
  static class ULBadLineException extends Exception {
     private String m_message;
     private int m_lineNum;
     private boolean m_bDeadSpace;

     /**
      * The printed form is the reason, then at line, then the line number the reader had reached.
      */
     public String toString() {
       return new String (m_message + " at line " + m_lineNum);
     }
    
     public ULBadLineException (ULUserLog log, String message, int lineNum, boolean bIsDeadSpace) {
       m_message = message;
       m_lineNum = lineNum;
       m_bDeadSpace = bIsDeadSpace;
     }
     
     /**
      * True for blank or # lines met outside a message, which the parser drops without printing.
      */
     boolean getIsDeadSpace () {
      return m_bDeadSpace;
    }
  }
 
}
