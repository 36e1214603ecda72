package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventSource;
import com.calvavex.pdd.events.middleware.EventSourceFilter;
import com.calvavex.pdd.events.middleware.GroupBy;
import com.calvavex.pdd.events.middleware.Severity;
import com.calvavex.pdd.events.middleware.SortBy;
import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.sd.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stores events in an Access database, the working copy, reached through UCanAccess at s_url. The
 * connection, statements, caches and listener list are static, so all instances share them:
 * opening, saving or closing the database through one instance affects every other instance.
 */
public class MSAccessEventPersister implements EventPersister {

	private static final String s_url = "jdbc:ucanaccess://";
	private static Connection s_connection = null;
	private static final String DBNAME = "EventDatabase";
	private static final String EMPTYDBNAME = "EmptyEventDatabase";
	private static final String PATH = "com/calvavex/pdd/events/server/";
	private static final String SUFFIX = " Events";
	private static final String EXTENSION = ".mdb";
	private static final String PROPERTIESFILE = "eventServer";

	// used to access IDS table, which stores the last generated IDs
	private static final String s_getNextEventIDString = "SELECT nextEventID FROM IDS";
	private static PreparedStatement s_getNextEventIDStmt = null;
	private static final String s_updateNextEventIDString = "UPDATE IDS SET nextEventID = ?";
	private static PreparedStatement s_updateNextEventIDStmt = null;

	// used to insert new events into Events table
	private static final String s_insertString = " INSERT INTO EVENTS( description, severity, timeOccurred, acknowledged, ID, sourceId ) VALUES( ?, ?, ?, ?, ?, ? )";
	private static PreparedStatement s_insertStmt = null;

	// used to modify the acknowledged flag in Events
	private static final String s_acknowledgeString = "UPDATE EVENTS SET acknowledged = ? WHERE ID = ?";
	private static PreparedStatement s_acknowledgeStmt = null;

	private static final String s_annotateString = "UPDATE EVENTS SET annotation = ? WHERE ID = ?";
	private static PreparedStatement s_annotateStmt = null;

	// used to delete events from Events
	private static final String s_deleteString = "DELETE FROM EVENTS WHERE ID = ?";
	private static PreparedStatement s_deleteStmt = null;

	// used to return rows from Events
	private static String s_selectString = "SELECT description, severity, timeOccurred, acknowledged, Events.ID, sourceId, annotation";
	private static Statement s_queryStmt = null;

	// used to mananage table listing event source classes
	private static final String s_getNextEventSrcIDString = "SELECT nextEventSourceTypeID FROM IDS";
	private static PreparedStatement s_getNextEventSrcIDStmt = null;
	private static final String s_updateNextEventSrcIDString = "UPDATE IDS SET nextEventSourceTypeID = ?";
	private static PreparedStatement s_updateNextEventSrcIDStmt = null;
	private static final String s_insertEventSrcString = " INSERT INTO EventSrcs( ID, name ) VALUES( ?, ? )";
	private static PreparedStatement s_insertEventSrcStmt = null;
	// used to read the annotation of an event
	private static final String s_getAnnotationString = "SELECT annotation FROM Events WHERE ID = ?";
	private static PreparedStatement s_getAnnotationStmt = null;
	// used to count the number of events of a particular type
	private static final String s_countString = "SELECT COUNT( severity ) AS eventCount FROM Events WHERE severity = ?";
	private static PreparedStatement s_countStmt = null;
	// used to get an events severity
	private static final String s_getSeverityString = "SELECT severity FROM Events WHERE ID = ?";
	private static PreparedStatement s_getSeverityStmt = null;
	// used to get an event's source id
	private static final String s_getEventSrcString = "SELECT sourceId FROM Events WHERE ID = ?";
	private static PreparedStatement s_getEventSrcStmt = null;

	/**
	 * s_eventSrcClasses maps a source-type ID (Integer) to its class, and s_eventSrcPersisters
	 * maps that class to its initialised persister.
	 */
	private static Hashtable s_eventSrcClasses = new Hashtable( 1 );
	private static Hashtable s_eventSrcPersisters = new Hashtable( 1 );

	private static final long MILLISECS_IN_MIN = 1000 * 60;
	private static Object s_initLock = new Object();
	/**
	 * Maps the event field names used by SortBy to column names in Events. Keys are matched
	 * exactly as written.
	 */
	private static Hashtable s_eventFieldToDBFieldMap = new Hashtable();
	static {
		s_eventFieldToDBFieldMap.put("eventSeverity", "severity");
		s_eventFieldToDBFieldMap.put("eventTime", "timeOccurred");
		s_eventFieldToDBFieldMap.put("eventDescr", "description");
		s_eventFieldToDBFieldMap.put("eventAcknowleged", "acknowledged");
	}

	private static Vector s_listeners = new Vector();

	/**
	 * Source persisters are shut down before the connection they were initialised with is closed.
	 * If any close fails, the remaining closes are skipped and s_connection keeps its value, but
	 * both caches are cleared either way. odbcStart refills them from the EventSrcs table of the
	 * next database.
	 */
	private void odbcStop() {
		if (s_connection == null) {
			return;
		}
		try {
			s_getNextEventIDStmt.close();
			s_insertStmt.close();
			s_updateNextEventIDStmt.close();
			s_acknowledgeStmt.close();
			s_deleteStmt.close();
			s_queryStmt.close();
			s_annotateStmt.close();
			s_getNextEventSrcIDStmt.close();
			s_updateNextEventSrcIDStmt.close();
			s_insertEventSrcStmt.close();
			s_getAnnotationStmt.close();
			s_countStmt.close();
			s_getSeverityStmt.close();
			s_getEventSrcStmt.close();
			Enumeration srcPersisters = s_eventSrcPersisters.elements();
			while (srcPersisters.hasMoreElements()) {
				((SQLEventSourcePersister) srcPersisters.nextElement())
						.shutdown();
			}
			s_connection.close();
			s_connection = null;
		} catch (SQLException e) {
			System.out.println( e );
			Debug.log(this, Debug.FATAL, "ODBCShutdownFailed", e);
		}
		s_eventSrcClasses.clear();
		s_eventSrcPersisters.clear();
	}

	/**
	 * 
	 * filter holds the parameters which should be used to choose which events
	 * to return. The other parameters are used as follows:
	 * 
	 * Parameters: groupBy - indicates fields by which the data should be
	 * grouped. If this object is null or empty then the data is not grouped.
	 * sortBy - indicates the order in which the data should be sorted. If this
	 * field is null or empty then the data is not sorted.
	 * 
	 * taskInfo is used to determine when the method should return - when
	 * continueTask returns false. It is also set when the method finishes
	 * with setFinished( boolean isFinished ).
	 * 
	 * pushResultData( Object data ) is called to pass a result ( in this case
	 * an Event) to the taskinfo.
	 */
	public synchronized void getEvents(BasicEventFilter filter,
			GroupBy groupBy, SortBy sortBy, TaskInfo taskInfo )
			throws EventPersisterException {
		// With no open connection, the task is finished with no results.
		if (odbcStopped()) {
			taskInfo.setFinished(true);
			return;
		}

		/*
		 * to perform the query requested 3 methods are called in turn to build
		 * the SQL string. eg. if all possible choices are filled out the SQL
		 * string passed to the database would look something like: SELECT, ID,
		 * severity, timeOccurred, acknowledged, description FROM Events tables
		 * WHERE severity = <severity> AND timeOccurred > <startTime> AND
		 * timeOccurred < <endTime> AND acknowledged = <acknowledged> AND
		 * description LIKE '<description>' AND ( event - source fields ) = (
		 * event source parameters > ORDER BY <fields in sortby>
		 */
		StringBuffer queryString = new StringBuffer( s_selectString );
        try {
			boolean dataOutsorted = groupBy != null && groupBy.size() != 0;
			int numSortFields = 0;
    		// The source columns must be appended before the FROM clause because they extend the
    		// select list. restoreEvent reads columns 1 to 7 by position, and each source
    		// persister reads its own columns after them. Events.ID is qualified in the select
    		// string so the column stays unambiguous once source tables are joined.
    		getEventSourceColumns(queryString);
            getFromClause(filter, queryString);
            getWhereClause(filter, queryString);   
			/*
			 * if data is not grouped the sort fields which can be mapped to
			 * database fields are sorted using SQL. If some of the fields
			 * can't be sorted using SQL, the events are collected in the
			 * result vector and sorted using the DefaultEventSorter object.
			 * if all the fields can be sorted by SQL the events are passed on
			 * in the order the query returns them.
			 * 
			 * Data which is grouped is always collected in the result vector,
			 * grouped using the DefaultEventGrouper object and then sorted
			 * using the DefaultEventSorter object.
			 */
			boolean needToSort = true;
			// Grouped queries skip the SQL ORDER BY, so needToSort stays true and numSortFields
			// stays 0. As a result, the result vector is created whenever dataOutsorted is true.
			if (dataOutsorted == false) {
				// perform sorting by sql
				numSortFields = getSortByClause(sortBy, queryString);
				// fields which couldn't be sorted using SQL are sorted using
				// the DefaultEventSorter class
				needToSort = sortBy != null && numSortFields != sortBy.getNumFields();
			}
			// When SQL has ordered every sort field, rows are pushed to taskInfo in query order
			// and result stays null. Otherwise rows are collected and finished in memory.
			Vector result = null;			
			if (needToSort) {				
					// the Events are collected in the result Vector
					// and sorted afterwards.
					result = new Vector();
			}
			System.out.println(queryString.toString());
			ResultSet resultSet = s_queryStmt.executeQuery(queryString.toString());

			// construct events and put them into a vector
			while (resultSet.next()) {
				// A row rejected by the event source filter comes back as null and is dropped. The
				// row is restored before the cancel check, so one more restore runs after
				// cancellation.
				Event e = restoreEvent(resultSet, filter);
				if (taskInfo.continueTask() == false) {
					break;
				}
				if (e != null) {
					if (needToSort || dataOutsorted) {
						result.addElement(e);
					} else {
						taskInfo.pushResultData(e);
					}
				}
			}
			resultSet.close();

			Event[] gbResult = null;
			if (dataOutsorted || needToSort) {
				gbResult = new Event[result.size()];
				result.copyInto(gbResult);
			}
			if (dataOutsorted && result.size() != 0) {
				/*
				 * Group events by groupBy criteria
				 */
				DefaultEventGrouper dg = new DefaultEventGrouper();
				gbResult = dg.groupEvents( gbResult, groupBy );
			}
			if (needToSort && result.size() != 0) {
				DefaultEventSorter sorter = new DefaultEventSorter();
				// numSortFields tells the sorter how many leading fields the query has already
				// ordered.
				sorter.sortEvents(gbResult, sortBy, numSortFields);
			}
			if (dataOutsorted || needToSort) {
				// gbResult contains all of the sorted data
				for (int i = 0; i < gbResult.length; i++) {
					taskInfo.pushResultData(gbResult[i]);
				}
			}
			taskInfo.setFinished(true);
		} catch (Exception e) {
			// Failures are reported through taskInfo.setException rather than thrown, and
			// setFinished is not called on this path.
			Debug.log(this, Debug.ERROR, "ErrorRetrieivingEvents",
					queryString.toString(), e);
			taskInfo.setException(new EventPersisterException( e.getMessage()));
		}
	}

	/**
	 * This method creates the name of the file in which the database is
	 * stored, copies it over the working database and opens a connection to
	 * it. If the file doesn't exist a new empty database is used.
	 */
	public synchronized void openDatabase(String path, String name) throws EventPersisterException  {
		// The connection is stopped before the working file is overwritten. An empty or null path
		// fails at charAt and is reported as an EventPersisterException.
		try {
			odbcStop();
			StringBuffer dbFile = new StringBuffer(path);
			if (path.charAt(path.length() - 1) != File.separatorChar) {
				dbFile.append(File.separatorChar);
			}
			dbFile.append(name);
			// For path "logs" and name "Plant", with '/' as the separator, the file is "logs/Plant
			// Events.mdb".
			dbFile.append(SUFFIX);
			dbFile.append(EXTENSION);
			File file = new File(dbFile.toString());
			if (file.exists() == false) {
				createEmptyDatabase();
			} else {
				// The working copy lives next to the empty template, so its directory is taken
				// from the template's location. The chosen file is copied over the working copy.
				File sourceDB = FileFind.findFile(PATH + EMPTYDBNAME + EXTENSION);
				String parent = sourceDB.getParent();
				copyFile(file, new File(parent + File.separatorChar + DBNAME + EXTENSION ));
			}
			odbcStart();
		} catch (Exception e) {
            System.out.println( e );
            Debug.log(this, Debug.ERROR, "ErrorOpeningDatabase", new Object[] {
                    name, path }, e);
			throw new EventPersisterException ("Could not open database " + name);
		}
	}

	/**
	 * This method copies the current database onto the disk under a new name.
	 */
	public synchronized void saveDatabase(String path, String name) throws EventPersisterException {
		File dbFile = null;
		try {
			odbcStop();
			StringBuffer newFile = new StringBuffer(path);
			if (path.charAt(path.length() - 1) != File.separatorChar) {
				newFile.append(File.separatorChar);
			}
			newFile.append(name);
			newFile.append(SUFFIX);
			newFile.append(EXTENSION);
			dbFile = new File(newFile.toString());
			copyFile( FileFind.findFile(PATH + DBNAME + EXTENSION ), dbFile );
			odbcStart();
		} catch (Exception e) {
            System.out.println( e );
            Debug.log(this, Debug.ERROR, "ErrorSavingDatabase",
                    new Object[] { name, path }, e);
			// A partly written copy is deleted and the connection restarted. If the restart itself
			// fails, its exception propagates instead of this one.
			if (dbFile != null) {
				dbFile.delete();
			}
			odbcStart();
			throw new EventPersisterException ("Could not save database " );
		}
	}

	private void getEventSourceColumns(StringBuffer queryString) throws EventPersisterException {
		// add the fields from all the event sources
		Enumeration eventSrcs = s_eventSrcClasses.elements();
		SQLEventSourcePersister sp = null;
		String selectFields = null;
		while ( eventSrcs.hasMoreElements() ) {
			sp = getEventSourcePersister(((Class) eventSrcs.nextElement()));
			selectFields = sp.getSelectFields();
			if ( selectFields != null ) {
				queryString.append( ", " );
				queryString.append( selectFields );
			}
		}
	}

	/**
	 * While no database is open, public operations return without effect: void methods do nothing,
	 * countEvents gives 0 and the getters give null.
	 */
	private boolean odbcStopped() {
		if (s_connection != null) {
			return false;
		}
		return true;
	}

	/**
	 * Commits everything since beginTransaction and returns to auto-commit.
	 */
	public synchronized void endTransaction() throws EventPersisterException {
		if (odbcStopped()) {
			return;
		}
		try {
			s_connection.commit();
			s_connection.setAutoCommit(true);
		} catch (SQLException e) {
			throw new EventPersisterException( e.getMessage());
		}
	}

	/**
	 * Annotates the event withe the text provided. If the event already has
	 * associated text, the text will be replaced.
	 * 
	 * Parameters: into - the event to be annotated text - the comment to add to
	 * the event
	 */
	public synchronized void addAnnotation(Event e, String annotation) throws EventPersisterException {
		doAnnotate(e.getID(), annotation);
	}

	/**
	 * Annotates the event withe the text provided. If the event already has
	 * associated text, the text will be replaced.
	 * 
	 * Parameters: into - the id of the event to be annotated text - the comment
	 * to add to the event
	 */
	public synchronized void addAnnotation(int eventID, String annotation) throws EventPersisterException {
		doAnnotate(eventID, annotation);
	}

	/**
	 * An UPDATE that matches no row affects zero rows without an SQLException, so an unknown ID
	 * passes silently. Code 1 is raised only when the statement fails and the row is also absent.
	 */
	private void doAcknowledge(boolean acknowledged, int eventID) throws EventPersisterException {
		if (odbcStopped()) {
			return;
		}
		try {
			s_acknowledgeStmt.setBoolean(1, acknowledged);
			s_acknowledgeStmt.setInt(2, eventID);
			s_acknowledgeStmt.executeUpdate();
		} catch (SQLException sqe) {
            Debug.log(this, Debug.ERROR,
                    "ErrorAcknowledgingEvent", sqe);
			if (eventExistsInDB(eventID) == false) {
				throw new EventPersisterException(EventPersisterException.EVENT_DOES_NOT_EXIST);
			}
			throw new EventPersisterException( sqe.getMessage());
		}
	}

	private void doAnnotate(int eventID, String annotation) throws EventPersisterException {
		if (odbcStopped()) {
			return;
		}
		try {
			// A null annotation is written as SQL NULL, which is how removeAnnotation clears it.
			if (annotation != null) {
				s_annotateStmt.setString(1, annotation);
			} else {
				s_annotateStmt.setNull(1, Types.VARCHAR );
			}
			s_annotateStmt.setInt(2, eventID);
			s_annotateStmt.executeUpdate();
		} catch (SQLException sqe) {
			Debug.log(this, Debug.ERROR, "ErrorAnnotatingEvent", sqe);
			if (eventExistsInDB(eventID) == false) {
				throw new EventPersisterException(EventPersisterException.EVENT_DOES_NOT_EXIST);
			}
			throw new EventPersisterException( sqe.getMessage());
		}
	}

	/**
	 * Instance methods synchronize on each object separately, while the connection is static.
	 * s_initLock keeps two instances from opening it at the same time.
	 */
	private void odbcStart() throws EventPersisterException {
		// opens the connection to the database if it is closed
		synchronized (s_initLock) {
			if (s_connection == null) {
				try {
					// Loading the driver class lets it register itself with DriverManager before
					// the connection is requested.
					Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
					s_connection = DriverManager.getConnection(s_url
							+ FileFind.findFile(PATH + DBNAME + EXTENSION).getAbsolutePath()
							+ ";immediatelyReleaseResources=true", "", "");
					checkForWarning(s_connection.getWarnings());
					// get the ID of the last generated event
					s_getNextEventIDStmt = s_connection
							.prepareStatement(s_getNextEventIDString);
					// insert a new event
					s_insertStmt = s_connection.prepareStatement(s_insertString);
					// update the ID of the last generated event
					s_updateNextEventIDStmt = s_connection
							.prepareStatement(s_updateNextEventIDString);
					// acknowledge an event
					s_acknowledgeStmt = s_connection
							.prepareStatement(s_acknowledgeString);
					// delete an event
					s_deleteStmt = s_connection.prepareStatement(s_deleteString);
					// query events
					s_queryStmt = s_connection.createStatement();
					// annotate an event
					s_annotateStmt = s_connection
							.prepareStatement(s_annotateString);
					// used to mananage table listing event source classes
					s_getNextEventSrcIDStmt = s_connection
							.prepareStatement(s_getNextEventSrcIDString);
					s_updateNextEventSrcIDStmt = s_connection
							.prepareStatement(s_updateNextEventSrcIDString);
					s_insertEventSrcStmt = s_connection
							.prepareStatement(s_insertEventSrcString);
					// get the annotation string
					s_getAnnotationStmt = s_connection.prepareStatement(s_getAnnotationString);
					// get count of events
					s_countStmt = s_connection.prepareStatement(s_countString);
					// get event severity
					s_getSeverityStmt = s_connection.prepareStatement(s_getSeverityString);
					// get event source id
					s_getEventSrcStmt = s_connection.prepareStatement(s_getEventSrcString);
					// retrieve the event source classes who store events here
					// and initialise a persister for each of them
					ResultSet rs = s_queryStmt.executeQuery("SELECT ID, name FROM EventSrcs");
					while ( rs.next() ) {
						// Every class named in EventSrcs must be loadable. One that is not aborts
						// startup with an EventPersisterException.
						Class currentClass = Class.forName( rs.getString( 2 ));
						s_eventSrcClasses.put( new Integer( rs.getInt( 1 )), currentClass );
						SQLEventSourcePersister sp = (SQLEventSourcePersister) EventPersistanceFactory.getEventSourcePersister(currentClass);
						sp.initialise( s_connection );
						s_eventSrcPersisters.put( currentClass, sp );
					}
					rs.close();
				} catch ( Exception e ) {
					Debug.log(this, Debug.FATAL, "ODBCInitialisationFailed", e);
					throw new EventPersisterException( e.getMessage());
				}
			}
		}
	}

	private int getEventSourceClassId(Event e) throws EventPersisterException {
		// check to see if the object is one of those we already know about
		EventSource source = e.getSource();
		Enumeration keys = s_eventSrcClasses.keys();
		Integer key = null;
		boolean match = false;
		while (keys.hasMoreElements()) {
			key = (Integer) keys.nextElement();
			// Classes are compared with equals, so a subclass of a known source gets an ID of its
			// own.
			if (source.getClass().equals(s_eventSrcClasses.get(key))) {
				match = true;
				break;
			}
		}

		if (match) {
			return key.intValue();
		}
		// new eventSource type- so persist it's name in the database
		int newID = 0;
		// Source types use the same scheme as getEventId: a stored 3 becomes this class's ID and
		// the counter becomes 4. The class name is recorded so that odbcStart can reload the class
		// from the table.
		try {
			ResultSet rs = s_getNextEventSrcIDStmt.executeQuery();
			if (rs.next()) {
				newID = rs.getInt(1);
			} else {
				throw new EventPersisterException(Debug
						.getDebugMessage("FailedToGenerateEventSrcID"));
			}
			rs.close();
			// insert the new id and class name into db
			s_insertEventSrcStmt.setInt(1, newID);
			s_insertEventSrcStmt.setString(2, source.getClass().getName());
			s_insertEventSrcStmt.executeUpdate();
			s_eventSrcClasses.put(new Integer(newID), source.getClass());
			// now update the ids
			s_updateNextEventSrcIDStmt.clearParameters();
			s_updateNextEventSrcIDStmt.setInt(1, newID + 1);
			s_updateNextEventSrcIDStmt.executeUpdate();
			return newID;
		} catch (Exception ex) {
			Debug.log(this, Debug.ERROR,
					"ErrorRetrievingEventSourceID", keys);
			throw new EventPersisterException(ex.getMessage());
		}
	}

	/**
	 * Close the database and delete the working copy of it.
	 * 
	 * @exception EventPersisterException
	 *                Thrown when this operation is not performed successfully
	 */
	public synchronized void closeDatabase() throws EventPersisterException {
		try {
			odbcStop();
			// If findFile returns null, the failure surfaces here and is reported as a close
			// failure.
			FileFind.findFile(PATH + DBNAME + EXTENSION ).delete();
		} catch (Exception e) {
			System.out.println( e );
			Debug.log(this, Debug.ERROR, "ErrorClosingDatabase", e );
			throw new EventPersisterException ("Could not close database " );
		}
	}

	/**
	 * This method adds a new eventPersisterListener to the database. it will
	 * thenceforth be notified whenever a new event is created or an old one is
	 * deleted.
	 * 
	 * Parameters: listener - the listener to add to the database
	 */
	public synchronized void addEventPersisterListener(
			EventPersisterListener listener) {
		s_listeners.addElement(listener);
	}

	/**
	 * The stored value is the ID handed out, and the table is then left holding the next one: a
	 * stored 41 gives this event 41 and leaves 42. If IDS has no row, an exception is raised
	 * instead of returning 0.
	 */
	private int getEventId() throws EventPersisterException {
		int result = 0;
		try {
			ResultSet rs = s_getNextEventIDStmt.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			} else {
				throw new EventPersisterException(Debug
						.getDebugMessage("FailedToGenerateEventID"));
			}
			rs.close();
			int next = result + 1;
			// update next event id
			s_updateNextEventIDStmt.clearParameters();
			s_updateNextEventIDStmt.setInt(1, next);
			s_updateNextEventIDStmt.executeUpdate();
		} catch (Exception e) {
			Debug.log(this, Debug.ERROR, "ErrorRetrievingNextEventID",
					e);
			throw new EventPersisterException(e.getMessage());
		}
		return result;
	}

	/**
	 * Retrieves the number of events in the database of a particular severity
	 * 
	 */
	public synchronized int countEvents(Severity severity) throws EventPersisterException {
		if (odbcStopped()) {
			return 0;
		}
		int result = 0;
		try {
			s_countStmt.setShort(1, severity.getValue());
			ResultSet rs = s_countStmt.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}
			rs.close();
		} catch (SQLException e) {
			Debug.log(this, Debug.ERROR,"ErrorCountingEvents", e);
			throw new EventPersisterException( e.getMessage());
		}
		return result;
	}

	/**
	 * Only the leading run of fields that map to database columns goes into ORDER BY, because the
	 * first unmappable field ends the loop. With three sort fields where the second cannot be
	 * mapped, the clause holds only the first field and 1 is returned. Returns 0 and adds nothing
	 * when sortBy is null or empty.
	 */
	private int getSortByClause(SortBy sortBy, StringBuffer queryString) {
		if (sortBy == null || sortBy.getNumFields() == 0) {
			return 0;
		}
        int numSortFields = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sortBy.getNumFields(); i++) {
            String field = mapEventFieldToDBField(sortBy.getField( i ));
            if (field == null) {
                break;
            }
            numSortFields++;
            if (i != 0) {
                sb.append (", ");
            }
            sb.append ( field );
            String orderBy = sortBy.getAscending(i) ? "ASC" : "DESC";
            sb.append( ' ');
            sb.append( orderBy );
        }
        if ( sb.length() != 0 ) {
    		queryString.append( " ORDER BY " );
            queryString.append( sb.toString() );
        }
		return numSortFields;
	}
    
	/**
	 * The empty template is copied over any existing working copy.
	 */
	private void createEmptyDatabase() throws IOException {
        File f = FileFind.findFile(PATH + EMPTYDBNAME + EXTENSION );
        String parent = f.getParent();
		copyFile(f, new File( parent + File.separatorChar + DBNAME + EXTENSION ));
	}

	/**
	 * Copies the contents of sourceFile to destFile.
	 */
	private void copyFile(File sourceFile, File destFile) throws IOException {
		FileInputStream source = null;
		FileOutputStream dest = null;
		try {
			source = new FileInputStream(sourceFile);
			dest = new FileOutputStream(destFile);
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = source.read(buffer)) != -1) {
				dest.write(buffer, 0, bytesRead);
			}
		} finally {
			if (source != null) {
				source.close();
			}
			if (dest != null) {
				dest.close();
			}
		}
	}

	/**
	 * Core event fields are looked up first, then each source persister from the factory in
	 * enumeration order. The first non-null mapping wins, and null means the field cannot be
	 * sorted in SQL.
	 */
	private String mapEventFieldToDBField( String eventField ) {
		Object result = null;
		result = s_eventFieldToDBFieldMap.get( eventField );
		if ( result != null ) {
			return ( String ) result;
		}
		Enumeration seps = EventPersistanceFactory.getEventSourcePersisters();
		String s;
		while( seps.hasMoreElements() ) {
			s = ((SQLEventSourcePersister) seps.nextElement())
				.mapEventSourceFieldToDBField( eventField );
			if ( s != null ) {
				return s;
			}
		}
		return (String) result;
	}

	/**
	 * Set the acknowledged flag to true
	 */
	public synchronized void acknowledge(Event e) throws EventPersisterException {
		doAcknowledge(true, e.getID());
	}

	/**
	 * Set the acknowledged flag to be true
	 */
	public synchronized void acknowledge(int eventID) throws EventPersisterException {
		doAcknowledge(true, eventID);
	}

	/**
	 * Begin a new transaction
	 */
	public synchronized void beginTransaction()  throws EventPersisterException {
		// Auto-commit stays off until endTransaction.
		if (odbcStopped()) {
			return;
		}
		try {
			s_connection.setAutoCommit(false);
		} catch (SQLException e) {
			throw new EventPersisterException( e.getMessage());
		}
	}

	/**
	 * Remove the annotation of an event by setting it to null.
	 * 
	 * Parameters: from - the event to be annotated
	 */
	public synchronized void removeAnnotation(Event e) throws EventPersisterException {
		doAnnotate(e.getID(), null );
	}

	/**
	 * Remove the annotation of an event by setting it to null.
	 * Parameters: from - the event to be annotated
	 */
	public synchronized void removeAnnotation(int eventID) throws EventPersisterException {
		doAnnotate(eventID, null );
	}

	/**
	 * Truncates rather than rounds: 150,000 ms divided by 60,000 is 2.5 and is stored as minute 2,
	 * so every stored event loses its seconds. The int cast holds the number of minutes since the
	 * epoch.
	 */
	private int getTimeToNearestMin( Date d ) {
		return (int) (d.getTime() / MILLISECS_IN_MIN);
	}

	/**
	 * This method checks for and outputs all warnings in the warning chain
	 */
	private static boolean checkForWarning(SQLWarning warn) throws SQLException {
		boolean rc = false;
		// If a SQLWarning object was given, display the
		// warning messages. Note that there could be
		// multiple warnings chained together
		if (warn != null) {
			System.out.println("\n *** Warning ***\n");
			rc = true;
			while (warn != null) {
				System.out.println("SQLState: " + warn.getSQLState());
				System.out.println("Message:  " + warn.getMessage());
				System.out.println("Vendor:   " + warn.getErrorCode());
				System.out.println("");
				warn = warn.getNextWarning();
			}
		}
		return rc;
	}

	/**
	 * Create an instance of an event in the database
	 * 
	 * @exception EventPersisterException
	 *                Thrown when this operation is not performed successfully
	 */
	public synchronized void create(Event e) throws EventPersisterException {
		if (odbcStopped()) {
			return;
		}
		int next = 0;
		short severity = e.getSeverity().getValue();
		int time = getTimeToNearestMin(e.getTime());
		int sourceClassID = getEventSourceClassId(e);
		boolean acknowledged = e.getAcknowledged();
		try {
			next = getEventId();
			// The event object carries its new ID even if the insert below fails.
			e.setID(next);
			// insert the event into the database
			s_insertStmt.setString(1, e.getDescription());
			s_insertStmt.setInt(2, severity);
			s_insertStmt.setInt(3, time);
			s_insertStmt.setBoolean(4, acknowledged);
			s_insertStmt.setInt( 5, next );
			s_insertStmt.setInt( 6, sourceClassID );
			s_insertStmt.executeUpdate();
			s_insertStmt.clearParameters();
			// now pass the event source on to the event source persister
			getEventSourcePersister((Class) e.getSource().getClass()).store(e
					.getSource(), next);
			// Listeners hear of the event only after both the event row and its source data have
			// been written. The source data is stored under the same ID, which is the value the
			// query joins against Events.id.
			Enumeration listeners = s_listeners.elements();
			while (listeners.hasMoreElements()) {
				((EventPersisterListener) listeners.nextElement())
						.eventAdded(e);
			}
		} catch (Exception ex) {
			Debug.log(this, Debug.ERROR, "ErrorPersistingEvent", ex);
			throw new EventPersisterException(ex.getMessage());
		}
	}

	/**
	 * No argument constructor; no database is opened.
	 */
	public MSAccessEventPersister() throws EventPersisterException {
	}

	/**
	 * Construct an event persister, opening the database called name in the
	 * directory path.
	 */
	public MSAccessEventPersister(String initialPath, String initialName) throws EventPersisterException {
		openDatabase( initialPath, initialName );
	}

	private Event restoreEvent( ResultSet rs , BasicEventFilter filter )
			throws SQLException, IllegalAccessException, InstantiationException, EventPersisterException {
		String description = rs.getString( 1 );
		Severity severity = Severity.fromValue(( short ) rs.getInt( 2 ));
		int numMins = rs.getInt( 3 );
		// numMins is an int but MILLISECS_IN_MIN is a long, so the product is computed as a long
		// and does not overflow. Minute 2 comes back as 120,000 ms.
		Date time = new Date( numMins * MILLISECS_IN_MIN );
		boolean acknowledged = rs.getBoolean( 4 );
		int id = rs.getInt( 5 );
		Integer eventSrcClassID = new Integer( rs.getInt( 6 ));
		Class eventSrcClass = (Class) s_eventSrcClasses.get(eventSrcClassID);
		String annotation = rs.getString(7);
		EventSource eventSrc = getEventSourcePersister(eventSrcClass)
		.restore( rs );
		Event e = null;
		EventSourceFilter esFilter = filter.getEventSourceFilter();
		if ( esFilter == null || esFilter.apply(eventSrc)) {
			e = new Event( id, description, severity, time, acknowledged, annotation, eventSrc );
		}
		return e;
	}

	/**
	 * A persister not loaded at startup is created, initialised with the current connection and
	 * cached on first use.
	 */
	private SQLEventSourcePersister getEventSourcePersister(Class esClass) throws EventPersisterException {
		SQLEventSourcePersister sp = (SQLEventSourcePersister) s_eventSrcPersisters
				.get(esClass);
		if (sp != null) {
			return sp;
		}
		try {
			sp = (SQLEventSourcePersister) EventPersistanceFactory
					.getEventSourcePersister(esClass);
			sp.initialise( s_connection );
			s_eventSrcPersisters.put(esClass, sp);
			return sp;
		} catch (Exception e) {
			throw new EventPersisterException(Debug
					.getDebugMessage("FailedToGetEventSourcePersister",
							new Object[] { esClass }));
		}
	}

	/**
	 * Each joined table adds one opening parenthesis before EVENTS and one closing parenthesis
	 * after its join, which nests the joins as "FROM ( ( EVENTS LEFT JOIN A ON ... ) LEFT JOIN B
	 * ON ... )". LEFT JOIN keeps events that have no row in a source table.
	 */
	private void getFromClause(BasicEventFilter filter, StringBuffer queryString) throws EventPersisterException {
		queryString.append( " FROM" );
		//	create the from clause
		StringBuffer fromTables = new StringBuffer();
		// Every source table is joined, because the select list names the columns of all of them.
		// The filter's table is joined too while no event of its type is stored yet.
		Vector eventSrcs = new Vector( s_eventSrcClasses.values() );
		EventSourceFilter esFilter = filter.getEventSourceFilter();
		if ( esFilter != null && !eventSrcs.contains( esFilter.getEventSourceClass() ) ) {
			eventSrcs.addElement( esFilter.getEventSourceClass() );
		}
		for ( int i = 0; i < eventSrcs.size(); i++ ) {
			queryString.append( " (" );
			SQLEventSourcePersister sp = getEventSourcePersister( (Class) eventSrcs.elementAt( i ));
			fromTables.append( " LEFT JOIN ");
			fromTables.append( sp.getFromClauseTable() );
			fromTables.append( " ON Events.id = ");
			fromTables.append( sp.getLinkedField() );
			fromTables.append( " ) " );
		}
		queryString.append( " EVENTS " );
		queryString.append( fromTables );
	}

	public synchronized void newDatabase() throws EventPersisterException {
		try {
			odbcStop();
			File f = FileFind.findFile(PATH + DBNAME + EXTENSION );
			if ( f != null ) {
				f.delete();
			}
			createEmptyDatabase();
			odbcStart();
		} catch (Exception e) {
			System.out.println( e );
			Debug.log(this, Debug.ERROR,
					"ErrorCreatingNewDatabase", e );
			throw new EventPersisterException ("Could not create new database " );			
		}
	}

	private void getWhereClause(BasicEventFilter filter, StringBuffer queryString) throws EventPersisterException {
		// add the where clause
		StringBuffer whereClause = new StringBuffer("");
		if (filter.getSeverity() != null ) {
			whereClause.append("severity = ");
			whereClause.append(filter.getSeverity().getValue());
		}
		if (filter.getStartTime() != null ) {
			if (whereClause.length() != 0) {
				whereClause.append(" AND ");
			}
			// Both time bounds are strict and compare whole minutes, so an event in the same
			// minute as a bound is excluded. A start of 10:05:30 becomes minute 10:05, and an
			// event at 10:05:10, also stored as 10:05, fails the test.
			whereClause.append("timeOccurred > ");
			whereClause.append(new Integer(getTimeToNearestMin(filter.getStartTime() )));
		}
		if (filter.getEndTime() != null) {
			if (whereClause.length() != 0) {
				whereClause.append(" AND ");
			}
			whereClause.append("timeOccurred < ");
			whereClause.append(new Integer(getTimeToNearestMin(filter.getEndTime() )));
		}
		if (filter.getAcknowledged() != null) {
			if (whereClause.length() != 0) {
				whereClause.append(" AND ");
			}
			whereClause.append("acknowledged = ");
			whereClause.append(filter.getAcknowledged().toString());
		}
		// Description and annotation filters match anywhere in the text because '%' is placed on
		// both sides. Severity and acknowledged are written as literals, the latter as true or
		// false.
		if (filter.getDescription() != null ) {
			if (whereClause.length() != 0) {
				whereClause.append(" AND ");
			}
			whereClause.append("description LIKE ");
			whereClause.append("'%");
			whereClause.append(SQLUtils.fixString(filter.getDescription()));
			whereClause.append("%'");
		}
		if (filter.getAnnotation() != null) {
			if (whereClause.length() != 0) {
				whereClause.append(" AND ");
			}
			whereClause.append("annotation LIKE ");
			whereClause.append("'%");
			whereClause.append(SQLUtils.fixString(filter.getAnnotation()));
			whereClause.append("%'");
		}
		// Only the filter's own source class contributes conditions, and an empty string from it
		// adds nothing.
		if ( filter.getEventSourceFilter() != null ) {
			// add the conditions of the event source filter
			SQLEventSourcePersister sp = 
				getEventSourcePersister( filter.getEventSourceFilter().getEventSourceClass() );
			String extraFilters = sp.getWhereClause(filter.getEventSourceFilter());
			if ( extraFilters.length() != 0 ) {
				if (whereClause.length() != 0) {
					whereClause.append(" AND ");
				}
				whereClause.append( extraFilters );
			}
		}
		if (whereClause.length() != 0) {
			queryString.append(" WHERE ");
			queryString.append(whereClause);
		}
	}

	/**
	 * Removes the listener from the listeners list. Parameters: listener
	 * - the listener to remove.
	 */
	public synchronized void removeEventPersisterListener(
			EventPersisterListener listener) {
		s_listeners.removeElement(listener);
	}

	/**
	 * Set the acknowledged flag to be false
	 */
	public synchronized void unacknowledge(Event e) throws EventPersisterException {
		doAcknowledge(false, e.getID());
	}

	/**
	 * Set the acknowledged flag to be false
	 */
	public synchronized void unacknowledge(int eventID) throws EventPersisterException {
		doAcknowledge(false, eventID);
	}

	/**
	 * Returns null both when no database is open and when no event has this ID.
	 */
	public synchronized Severity getSeverity(int eventID) throws EventPersisterException {
		if (odbcStopped()) {
			return null;
		}
		Severity retValue = null;
		try {
			s_getSeverityStmt.setInt(1, eventID );
			ResultSet result = s_getSeverityStmt.executeQuery();
			if (result.next()) {
				retValue = Severity.fromValue( result.getShort( 1 ));
			}
			result.close();
		} catch (SQLException e) {
			Debug.log(this, Debug.ERROR, "ErrorRetrievingSeverity", e );
			throw new EventPersisterException( e.getMessage());
		}
		return retValue;
	}

	/**
	 * Reuses the severity query. Any SQL error counts as not found, so a failing lookup also leads
	 * callers to report code 1.
	 */
	private boolean eventExistsInDB(int eventID) {
		try {
			s_getSeverityStmt.setInt(1, eventID );
			ResultSet result = s_getSeverityStmt.executeQuery();
			if (result.next()) {
				return true;
			} else {
				return false;
			}
		} catch (SQLException sqe) {
			return false;
		}
	}

	/**
	 * Removes the event with id ID from the database. If there is no event in
	 * the database with this id, an EventPersisterException is thrown.
	 */
	public synchronized void delete(int ID) throws EventPersisterException {
		if (odbcStopped()) {
			return;
		}
		try {
			// inform all listeners before the event is deleted, so they
			// can still retrieve its data
			Enumeration listeners = s_listeners.elements();
			while (listeners.hasMoreElements()) {
				((EventPersisterListener) listeners.nextElement())
						.deletingEvent(ID);
			}
			s_getEventSrcStmt.setInt( 1, ID);
			ResultSet rs = s_getEventSrcStmt.executeQuery();
			// Every event must have a sourceId, and the source data is removed before the event
			// row. If no event row is found, an exception is raised and nothing is deleted.
			if ( rs.next() ) {
				Integer eventSrcId = new Integer( rs.getInt( 1 ) );
				rs.close();
				SQLEventSourcePersister sp = 
					getEventSourcePersister(
							(Class) s_eventSrcClasses.get( eventSrcId ));
				sp.delete( ID );
			} else {
				rs.close();
				throw new EventPersisterException(
						Debug.getDebugMessage("FailedToGetEventSrc", 
								new Object[] { new Integer( ID )}));
			}
			// now delete the event
			s_deleteStmt.setInt(1, ID);
			s_deleteStmt.executeUpdate();
		} catch (Exception e) {
			// Listeners have already been told by the time any later step fails. A missing event
			// is reported with code 1, and any other failure with the underlying message.
			Debug.log(this, Debug.ERROR, "ErrorDeletingEvent", e);
            if (eventExistsInDB(ID) == false) {
                throw new EventPersisterException(EventPersisterException.EVENT_DOES_NOT_EXIST);
            }
            throw new EventPersisterException(e.getMessage());
        }
	}

	/**
	 * Remove the event from the database.
	 */
	public synchronized void delete(Event e) throws EventPersisterException {
		delete(e.getID());
	}

	public synchronized String getAnnotation(int ID)  throws EventPersisterException {
		if (odbcStopped()) {
			return null;
		}
		String annotation = null;
		try {
			s_getAnnotationStmt.setInt(1, ID );
			ResultSet result = s_getAnnotationStmt.executeQuery();
			// This exception is not an SQLException, so it passes the catch below unchanged.
			if (result.next() == false ) {
				throw new EventPersisterException(
						Debug.getDebugMessage("FailedToGetAnnotation", 
								new Object[] { new Integer( ID )}));
			}
			annotation = result.getString( 1 );
			result.close();
		} catch (SQLException sqe) {
			Debug.log(this, Debug.ERROR,"ErrorRetrieivingAnnotation", sqe );
			if (eventExistsInDB( ID ) == false) {
				throw new EventPersisterException(EventPersisterException.EVENT_DOES_NOT_EXIST);
			}
			throw new EventPersisterException( sqe.getMessage());
		}
		return annotation;
	}

}
