/*
 * Declares the operations of the user log component and the constants it shares with callers:
 * level codes, which pick the tag writeLevelTag prints and are the level numbers read from the
 * message file, and message IDs used as keys into the parsed message table.
 */
package com.calvavex.pdd.bt.userlog;

import com.calvavex.pdd.util.compfactory.CFComponent;

import java.util.Vector;

//***************************************************************************
// interface ULUserLogInterface
//***************************************************************************
public interface ULUserLogInterface extends CFComponent
{
  /**
   * Key under which ULUserLog's static helpers and zeroRef find or release the component in the
   * factory.
   */
  public static final String NAME = "com.calvavex.pdd.bt.userlog.ULUserLog";

  // Levels
  public static final int HEADING = 1;
  /**
   * WARNING and ERROR are the only levels that raise the error and warning counters.
   */
  public static final int WARNING = 2;
  public static final int ERROR   = 3;
  public static final int INFO    = 4;
  public static final int LIST    = 5;
  public static final int LISTSTART = 6;
  public static final int LISTEND   = 7;
  public static final int EXPLAIN =   8;

  // Message IDs
  public static final int ID_DISCOVERY = 1;
  /**
   * These message IDs are passed as messageID, segNumber or iId and looked up in the table parsed
   * from userlog.msg; an ID with no entry there prints nothing.
   */
  public static final int ID_MAC_FAIL  = 2;
  public static final int ID_TOPOLOGY  = 3;
  public static final int ID_MODEL_ERROR = 4;
  public static final int ID_UNSUPPORTED_AGENT = 5;
  public static final int ID_UNKNOWN_AGENT = 6;
  public static final int ID_MULTI_VLANS = 7;
  public static final int ID_UNKNOWN_VLANS = 8;
  public static final int ID_MULTI_SEGMENTS = 9;
  public static final int ID_UNKNOWN_SEGMENTS = 10;
  public static final int ID_INVALID_PORTS = 11;
  public static final int ID_ES_PLACE_FAIL = 12;
  public static final int ID_REM_POLL_FAIL = 13;
  public static final int ID_MAC_TO_PORT_FAIL = 14;
  public static final int ID_STAGE1_ERR = 15;
  public static final int ID_SUBNET_TOO_BIG = 16;


  public abstract void closeLog(boolean debug);
  public abstract void endSection();
  /**
   * In openLog and closeLog the flag selects the debug log when true and the user log when false.
   */
  public abstract void openLog(String logName, boolean debug);
  public abstract int getNumErrors();
  public abstract CFComponent getComponent();
  public abstract void zeroRef();
  public abstract void writeDebugLogInfo(int level, String message);
  public abstract int getNumWarnings();
  public abstract void writeMessage(int messageID, String arg);
  public abstract void addUserLogInfo(int iId, Vector vData);
  public abstract void beginSection(int segNumber, String segName);

}
