/*
 * Identifies a monitored object by device item ID, unit, port and monitor IDs and a monitor type,
 * and converts it to and from a comma-separated string. toIDString writes five fields in the order
 * device, unit, type, port, monitor, writing type 0 as "*". parseIDString reads the same order
 * back, turns "*" into 0 and returns null if any field is bad.
 */
package com.calvavex.pdd.sd.events.middleware;

import com.calvavex.pdd.events.middleware.EventSourceID;
import com.calvavex.pdd.sd.datarep.PersistentID;
import com.calvavex.pdd.sd.datarep.PersistentIDParser;
import com.calvavex.pdd.sd.datarep.WildCardID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.util.StringTokenizer;

public class SheepDipEventSourceID implements EventSourceID, DebugConstantsIfc {


  /**
   * Type constants for the monitorType field; 0 is also used and stands for a wildcard type in the
   * string form.
   */
  public static final int PORT_MONITOR = 0x01;

  public static final int DEVICE_MONITOR = 0x02;

  public static final String TOKEN = ",";


  private DRItemID         m_itemID;

  private PersistentID    m_unitID;

  private PersistentID    m_portID;

  private int             m_monitorType;

  private PersistentID    m_monitorID;



  public DRItemID getID() {
    return m_itemID;
  }

  public String toString() {
    return "SheepdipEventSourceID: '" + toIDString() + "'";
  }

  public SheepDipEventSourceID(DRItemID itemID, 
                               PersistentID unitID, 
                               PersistentID portID, 
                               PersistentID monitorID) {
    this(itemID, PORT_MONITOR, unitID, portID, monitorID);
  }


  public SheepDipEventSourceID(DRItemID itemID, PersistentID unitID, PersistentID monitorID) {
    // Device monitors have no port, so the port is filled with a WildCardID.
    this(itemID, DEVICE_MONITOR, unitID, new WildCardID(), monitorID);
  }


  public SheepDipEventSourceID(DRItemID itemID,
                               int monitorType,
                               PersistentID unitID,
                               PersistentID portID,
                               PersistentID monitorID) {

    m_itemID       = itemID;
    m_monitorType  = monitorType;
    m_unitID       = unitID;
    m_portID       = portID;
    m_monitorID    = monitorID;
  }


  public PersistentID getPortID() {
    return m_portID;
  }


  /**
   * Parses a sample ID string and prints the result only if parsing succeeded.
   */
  public static void main(String[] args) {
    SheepDipEventSourceID s;

    s = SheepDipEventSourceID.parseIDString("0:0,MAC(BOB),0,IFINDEX(32),STRING(Fred)");

    if (s != null) {
      System.out.println("id = '" + s + "'");
    }
  }

  public boolean isPortMonitor() {
    if (m_monitorType != PORT_MONITOR) {
      return false;
    }
    return true;
  }

  public int getType() {
    return m_monitorType;
  }

  public PersistentID getMonitorID() {
    return m_monitorID;
  }

  public PersistentID getUnitID() {
    return m_unitID;
  }


  public static SheepDipEventSourceID parseIDString(String s) {
    PersistentID unitID;
    PersistentID portID;
    PersistentID monitorID;
    DRItemID deviceID;
    int monitorType = 0;

    SheepDipEventSourceID temp = null;
    boolean allOK = false;


    StringTokenizer tok = new StringTokenizer(s, TOKEN);

    // StringTokenizer skips empty tokens, so "a,,b" counts as two tokens; any string without
    // exactly five non-empty fields gives null.
    if (tok.countTokens() == 5) {


      // Starts true and is ANDed with each field check, so one failed field makes the whole parse
      // fail while the remaining tokens are still read.
      allOK = true;

      deviceID = DRItemID.fromIDString(tok.nextToken());
      allOK &= (deviceID != null);

      String temporaryString = tok.nextToken();
      unitID = PersistentIDParser.parseID(temporaryString);

      allOK &= (unitID != null);

      try {
        temporaryString = tok.nextToken();
        monitorType = Integer.parseInt(temporaryString);
        allOK &= true;
      } catch(java.lang.NumberFormatException numE) {
        // a wildcard monitor type is stored as 0
        if(temporaryString.equals("" + '*')) {
          monitorType = 0;
          allOK &= true;
        } else {
          Debug.log("SheepDipEventSourceID", ERROR, "CannotParseToInt", temporaryString, numE);
          allOK = false;
        }
      }
      
      portID    =  PersistentIDParser.parseID(tok.nextToken());
      allOK &= (portID != null);

      monitorID =  PersistentIDParser.parseID(tok.nextToken());
      allOK &= (monitorID != null);

      if (allOK) {
        temp = new SheepDipEventSourceID(deviceID, monitorType, unitID, portID, monitorID);
      }

    }

    // Logs once for any failure, including a wrong field count, in addition to the earlier
    // integer-parse log.
    if (temp == null) {
      Debug.log("SheepDipEventSourceID", ERROR, "CannotParseToEventSourceID", s);
    }
    return temp;
  }

  public String toIDString() {

    String  ret   = getID().toIDString() + TOKEN + getUnitID().toStringRep() + TOKEN;
    // For example, type 2 gives "...,2,..." and type 0 gives "...,*,...". parseIDString reads the
    // "*" back as 0, so the round trip keeps the type.
    if(getType() == 0) {
      ret = ret + '*';
    } else {
      ret = ret + getType();
    }
    
    ret += (TOKEN + getPortID().toStringRep() + TOKEN +
            getMonitorID().toStringRep());

    return ret;
  }
}
