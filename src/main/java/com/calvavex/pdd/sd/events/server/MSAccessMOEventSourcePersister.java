package com.calvavex.pdd.sd.events.server;

import com.calvavex.pdd.events.middleware.EventSource;
import com.calvavex.pdd.events.middleware.EventSourceFilter;
import com.calvavex.pdd.events.middleware.EventSourceID;
import com.calvavex.pdd.events.server.EventPersisterException;
import com.calvavex.pdd.events.server.SQLEventSourcePersister;
import com.calvavex.pdd.events.server.SQLUtils;
import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.sd.datarep.MACAddress;
import com.calvavex.pdd.sd.datarep.WildCardID;
import com.calvavex.pdd.sd.events.middleware.EventFieldsIfc;
import com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSource;
import com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSourceFilter;
import com.calvavex.pdd.sd.events.middleware.SheepDipEventSourceID;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The connection, the statements prepared on it and the object list belong to each instance. Only
 * the initialisation lock is shared.
 */
public class MSAccessMOEventSourcePersister implements SQLEventSourcePersister,
                                                            MOEventSourcePersister,
                                                            EventFieldsIfc {


  private static final String LINK_TO          = " to ";                                                       
  /**
   * The qualified column that ties a source row to its event. store and delete key rows on the
   * same eventID.
   */
  private static final String s_linkField      = "MonitoredObjectEventSource"
                                                 + "."
                                                 + "eventID";
  public String
    getLinkedField() {

    return(s_linkField);
  }   
  
    
  /** Connection object used.
    */
  private Connection s_connection = null;



  //
  // Persistor prperties
  //
  private static final String s_url = "jdbc:ucanaccess://";
  // The working copy of the event database, kept by MSAccessEventPersister
  private static final String s_dbFile = "com/calvavex/pdd/events/server/EventDatabase.mdb";

  // Insert statement properties
  //
  private static final String s_insertString = "INSERT INTO MonitoredObjectEventSource( " +
                                               "eventID" + ", " +
                                               "networkObject" + ", " +
                                               "networkObjectType" + ", " +
                                               "monitor" + ", " +
                                               "explainParams" + ", " +
                                               "importance" + ", " +
                                               "srcID" 
                                               + " )" +
                                               " VALUES( ?, ?, ?, ?, ?, ?, ? )";

  // Insert statement used.
  private PreparedStatement s_insertStmt = null;


  // Query statement properties
  //
  private static final String s_selectColumns = "networkObject" + ", " + 
                                                "networkObjectType" + ", " +
                                                "monitor" + ", " +
                                                "explainParams" + ", " +
                                                "importance" + ", " +
                                                "deprecated" + ", " +
                                                "srcID";


  // Delete statement proerties
  //
  private static final String s_deleteString = "DELETE FROM MonitoredObjectEventSource " + 
                                               "WHERE " + "eventID" + " = ?";
  // Delete statement used.
  private PreparedStatement s_deleteStmt = null;


  // Deprecate statement used.                                               
  private static final String s_deprecateString = "UPDATE MonitoredObjectEventSource " +
                                                  "SET " + 
                                                  "deprecated" + " = TRUE " + 
                                                  "WHERE " + "srcID";    
  /**
   * A plain Statement is used because the deprecate SQL text changes with the wildcard.
   */
  private Statement s_deprecateStmt = null;

  
  // Get all distinct managed objects for this event source
  //
  private static final String s_getMonitoredObjectsString = "SELECT DISTINCT " + 
                                                            "networkObject" + " FROM " + 
                                                            "MonitoredObjectEventSource";
                                                            
  // Define objesct used to sync initialisation threads
  //
  private static Object s_initLock = new Object();

  /**
   * Distinct networkObject values. They are loaded in initDB and extended by store.
   */
  private Vector m_monitoredObjects = new Vector();  


  // Event field to database column map
  //
  private static Hashtable s_eventFieldToDBFieldMap = new Hashtable(10);

  static {
  
    s_eventFieldToDBFieldMap.put("networkObject",
                                 "networkObject");
    s_eventFieldToDBFieldMap.put("networkObjectType",
                                 "networkObjectType");
    s_eventFieldToDBFieldMap.put("importance",
                                 "importance");
    s_eventFieldToDBFieldMap.put("monitor",
                                 "monitor");
    s_eventFieldToDBFieldMap.put("explainParams",
                                 "explainParams");
  }
  
  
  /**
   *
   *  Shut the persister down
   *
   * throws SQLException
   *   if an error occurs
   *
   */                                                        
  public void
    shutdown()
    throws SQLException {

    // Not connected means nothing to close. The connection is dropped but not closed, and the next
    // initDB opens a new one.
    if (s_connection == null) {
      return;
    }

    s_insertStmt.close();
    s_insertStmt = null;

    s_deprecateStmt.close();
    s_deprecateStmt = null;

    s_deleteStmt.close();
    s_deleteStmt = null;

    s_connection = null;

  }



  public Object[]
    getMonitoredObjects()
    throws EventPersisterException {

    // A copy, so callers cannot change the cached list.
    Object ai[] = new Object[m_monitoredObjects.size()];
    m_monitoredObjects.copyInto(ai);
    return(ai);
  }  
  
  
  
  
  /**
   *
   *  Add a condition to the supplied SQL buffer
   *
   */
  private void
    addCondition(StringBuffer sb, String field, String val) {

    // Only conditions after the first are joined with AND. Values are quoted after
    // SQLUtils.fixString.
    if (sb.length() != 0)
      sb.append(" AND ");
    sb.append(field)
      .append(" = '");

    sb.append(SQLUtils.fixString(val));
    sb.append("'");
  }                                             




  /**
   *
   * Restore and return a MonitoredObjectEventSource
   *
   * @param rs
   *   Resultset containing a MonitoredObjectEventSource definition
   *
   * throws SQLException
   *   if an error occurs
   *
   * return
   *   An event source object
   *
   */
  public EventSource
    restore(ResultSet rs)
    throws SQLException {

    // srcID is parsed back into an ID. The importance int is narrowed to short.
    SheepDipEventSourceID eventSourceID = SheepDipEventSourceID.parseIDString(rs.getString("srcID"));
    return(new MonitoredObjectEventSource(eventSourceID, 
                                          rs.getString("networkObject"), 
                                          rs.getString("networkObjectType"),
                                          com.calvavex.pdd.sd.device.middleware.Importance.fromValue((short) rs.getInt("importance")),
                                          rs.getString("explainParams"),
                                          rs.getString("monitor"),
                                          rs.getBoolean("deprecated")));
  }                              



  /**
   * Store a MonitoredObjectEventSource
   *
   * @param evtSrc
   *   Event Source that defines the MonitoredObjectEventSource
   *
   * @param eventID
   *   The event it is associated with
   *
   * throws EventPersisterException
   *   if an error occurs
   *
   */
  public void
    store(EventSource evtSrc, int eventID)
    throws EventPersisterException {

    // store does not call initDB, so initialise must have run first.
    if (s_connection == null) {
      throw new EventPersisterException("DB connection not set");
    }
    try {
      MonitoredObjectEventSource monitoredObjectEventSource = (MonitoredObjectEventSource) evtSrc;

      s_insertStmt.setInt(1, eventID);
      s_insertStmt.setString(2, monitoredObjectEventSource.getItemName());
      s_insertStmt.setString(3, monitoredObjectEventSource.getItemType());
      s_insertStmt.setString(4, monitoredObjectEventSource.getEventName());

      String explainStr = monitoredObjectEventSource.getExplainParams();
      if (explainStr == null) {
        // A null explain string is stored as fixed text.
        explainStr = "explain params go here";
      }

      s_insertStmt.setString(5, explainStr);
      s_insertStmt.setInt(6, monitoredObjectEventSource.getImportance().getValue());
      SheepDipEventSourceID eventSourceID = (SheepDipEventSourceID) monitoredObjectEventSource.getEventSourceID();
      String idString = eventSourceID.toIDString();
      s_insertStmt.setString(7, idString);
      
      s_insertStmt.executeUpdate();
      // Cleared so no values carry over into the next insert.
      s_insertStmt.clearParameters();
      
      // The name is added only after a successful insert. The contains check keeps the list
      // distinct, like the SELECT DISTINCT load.
      if (!m_monitoredObjects.contains(monitoredObjectEventSource.getItemName())) {
        m_monitoredObjects.addElement(monitoredObjectEventSource.getItemName());
      }
    }
    catch (Exception e) {
      throw new EventPersisterException(e.getMessage());
    }
  }                                    




  /**
   * Map a caller specified EventSource field to a field in the event source table
   * returned from the persister
   *
   * @param lbl
   *   EventSource field label to be map
   *
   * return
   *   The field name in the returned persisters table..
   *
   */
  public String
    mapEventSourceFieldToDBField(String lbl) {

    return((String) s_eventFieldToDBFieldMap.get(lbl));
  }



  /**
   * Return a WHERE clause based on supplied event source filter
   *
   * @param esf
   *   Supplied event source filter
   *
   * return
   *   A WHERE clause defined by the event source filter
   *
   */
  public String
    getWhereClause(EventSourceFilter esf) {

    StringBuffer sb = new StringBuffer("");
    MonitoredObjectEventSourceFilter evtSrc = (MonitoredObjectEventSourceFilter) esf;

    // Our item - matches the monitored object itself or any link
    // to or from it
    if (evtSrc.getItemName() != null) {
      
      // A plain name also matches links. For "r1" this matches 'r1', '% to r1' and 'r1 to %'. A
      // name containing " to " is matched exactly.
      if (evtSrc.getItemName().indexOf(LINK_TO) == -1) {

        // sb is always empty at this point, since this is the first clause.
        if (sb.length() != 0) {
          sb.append(" AND ");
        }

        sb.append("( ( ");

        sb.append("networkObject")
          .append(" = '");

        sb.append(SQLUtils.fixString(evtSrc.getItemName()));
        sb.append("'");

        sb.append(" ) OR ( ");

        sb.append("networkObject")
          .append(" LIKE '%")
          .append(LINK_TO);

        sb.append(SQLUtils.fixString(evtSrc.getItemName()));
        sb.append("'");

        sb.append(" ) OR ( ");

        sb.append("networkObject")
          .append(" LIKE '");

        sb.append(SQLUtils.fixString(evtSrc.getItemName()));

        sb.append(LINK_TO)
          .append("%'");
            
        sb.append(" ) )");
        
      } // end standard item_name lookup
      else {
        
        // link mo event source filter
        addCondition(sb, "networkObject", evtSrc.getItemName());
      }
      
    }
    
    // Our item type
    if (evtSrc.getItemType() != null) {
      addCondition(sb, "networkObjectType", evtSrc.getItemType());
    }

    // Our item importance
    if (evtSrc.getImportance() != null) {

      // Importance is numeric, so it is not quoted.
      if (sb.length() != 0) {
        sb.append(" AND ");
      }

      sb.append("importance");
      sb.append(" = ");
      sb.append(evtSrc.getImportance().getValue());
    }

    // Our monitor
    if (evtSrc.getEventName() != null) {
      addCondition(sb, "monitor", evtSrc.getEventName());
    }
    // Returns an empty string when the filter sets no fields.
    return(sb.toString());
  }



  /**
   *
   * Deprecate events based on supplied Event Source ID
   *
   * @param esid
   *   Supplied event source ID for which to deprecate events against
   *
   * throws EventPersisterException
   *   if an error occurs
   *
   */
  public void
    deprecate(EventSourceID esid)
    throws EventPersisterException {

    String srcID = new String( ((SheepDipEventSourceID) esid).toIDString() );

    // Handle wild card
    //
    boolean wildCard = false;
    // A '*' anywhere in the ID switches to LIKE with every '*' turned into '%'. For example,
    // "a*b*" becomes LIKE 'a%b%'.
    if (srcID.indexOf('*') != -1) {
      wildCard = true;
    }

    String lic = (wildCard) ? " LIKE " : " = ";

    StringBuffer sb = new StringBuffer(s_deprecateString);
    sb.append(lic)
      .append("'");

    if (!wildCard) {
      sb.append(SQLUtils.fixString(srcID));
    }
    else {
      sb.append(SQLUtils.fixString(srcID.replace('*', '%')));
    }

    sb.append("'");

    String st = sb.toString();
    int numUpdated = 0;
    try {
      // Unlike store, this opens the connection itself if needed.
      initDB();
      s_deprecateStmt.executeUpdate(st);
    }
    catch (SQLException sqle) {
      throw new EventPersisterException(sqle.getMessage());
    }
  }                              



  /**
   * Manual test entry point.
   */
  public static void
    main(String[] args) {

    MSAccessMOEventSourcePersister a = new MSAccessMOEventSourcePersister();
    DRItemID deviceID = new DRItemID(0, 0);
    int systemType = 2;
    MACAddress unitID = new MACAddress("HenryTheMACAddress");
    WildCardID portID = new WildCardID();
    WildCardID monitorID = new WildCardID();

    try {
      SheepDipEventSourceID esid = new SheepDipEventSourceID(deviceID, systemType, unitID, portID, monitorID);
      a.deprecate(esid);
    }
    catch (Exception ex) {
    }
  }




  public void
    initialise(Connection conn)
    throws SQLException {

    // A new connection does not replace statements already prepared, because initDB prepares only
    // while s_insertStmt is null.
    synchronized (s_initLock) {

      s_connection = conn;
      initDB();
    }
  }




  /**
   * Return the fields returned by the persister for a meaningfull
   * DB SELECT statement.
   *
   * return
   *   A SQL formatted string containing list of column names
   *   that the persister wants in a SELECT statement.
   *
   */
  public String getSelectFields() {
    return(s_selectColumns);
  }



  /**
   * Delete the speicified MonitoredObjectEventSource
   *
   * @param eventID
   *   The private ID of the event that this source belongs to
   *
   * throws EventPersisterException
   *   if an error occurs
   *
   */
  public void
    delete(int eventID)
    throws EventPersisterException {

    try {
      // Before initDB, s_deleteStmt is null. The resulting NullPointerException is rewrapped as an
      // EventPersisterException.
      s_deleteStmt.setInt(1, eventID);
      s_deleteStmt.executeUpdate();
    }
    catch (Exception e) {
      throw new EventPersisterException(e.getMessage());
    }
  }



  /**
   * Load a driver and get a connection to the data store
   *
   * throws SQLException
   *   if an error occurs
   *
   */
  private void
    initDB()
    throws SQLException {

    // The lock is static, so initialisation is serialised across all instances.
    synchronized (s_initLock) {

      if (s_connection == null) {

        try {
          // Load the UCanAccess driver.
          Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
        }
        catch (ClassNotFoundException cnfe) {
          throw new SQLException(cnfe.getMessage());
        }
        File dbFile = FileFind.findFile(s_dbFile);
        if (dbFile == null) {
          throw new SQLException("No event database " + s_dbFile);
        }
        s_connection = DriverManager.getConnection(s_url + dbFile.getAbsolutePath()
                                                   + ";immediatelyReleaseResources=true", "", "");
      }
      // s_insertStmt marks that all three statements and the object list have been prepared.
      if (s_insertStmt == null) {

        s_insertStmt = s_connection.prepareStatement(s_insertString);
        s_deprecateStmt = s_connection.createStatement();
        s_deleteStmt = s_connection.prepareStatement(s_deleteString);

        // Build monitored object list
        //
        Statement stmt = s_connection.createStatement();
        ResultSet rs = stmt.executeQuery(s_getMonitoredObjectsString);

        // Cleared so a reload does not duplicate names.
        m_monitoredObjects.removeAllElements();
        while (rs.next()) {

          String item = rs.getString(1);
          m_monitoredObjects.addElement(item);
        }
        rs.close();                        
      }
    }
  }



  // Get the from clause table name
  //
  public String
    getFromClauseTable() {

    // Must match the table named in the SQL strings above.
    return("MonitoredObjectEventSource");
  }


   
}
