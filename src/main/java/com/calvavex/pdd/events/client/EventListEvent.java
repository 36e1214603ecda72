package com.calvavex.pdd.events.client;

/**
 * Event which is fired by the EventList when the list model needs to be updated
 * for some reason. Event type indicates the type of update which will be done.
 */
public class EventListEvent {

	/**
	 * An error occurred during some operation on the list
	 */
	public static final int ERROR = 1;

	/**
	 * New data has been discovered so the model should be updated
	 */
	public static final int NEW_DATA = 2;

	/**
	 * Marks the start of an update
	 */
	public static final int UPDATE_START = 3;

	/**
	 * Marks the end of an update
	 */
	public static final int UPDATE_END = 4;

	/**
	 * New data (event) has arrived from the event service
	 */
	public static final int NEW_EVENT_ARRIVED = 5;

	/**
	 * One or more events was deleted from the list
	 */
	public static final int EVENTS_DELETED = 6;

	/**
	 * A long list operation was interrupted asynchronously
	 */
	public static final int OPERATION_INTERRUPTED = 7;

	/**
	 * The maximum list size has been reached (discovered).
	 */
	public static final int MAX_SIZE_REACHED = 8;

	/**
	 * An attempt was made to modify (wrt annotate, delete, acknowledge) an
	 * event that no longer exists
	 */
	public static final int EVENT_DOES_NOT_EXIST = 9;

	/**
	 * This is non-null only for events built with the error constructor.
	 */
	private String m_errorString;

	/**
	 * 0 marks a generic event, and none of the type constants uses 0.
	 */
	private int m_type = 0;

	/**
	 * Rows are inclusive and stay 0 unless the range constructor is used. An append that added
	 * nothing has an end of start - 1.
	 */
	private int m_startRow, m_endRow;

	/**
	 * Return the end row of an update
	 * 
	 * @return the end row of an update
	 */
	public int getEndRow() {
		return m_endRow;
	}

	/**
	 * Create a new (generic) EventListEvent
	 */
	public EventListEvent() {
	}

	/**
	 * Create a new EventListEvent with the specified type
	 * 
	 * @param type
	 *            the type of list event
	 */
	public EventListEvent(int type) {
		m_type = type;
	}

	/**
	 * Create a new EventListEvent with the specified type on the given range.
	 * 
	 * @param type
	 *            the type of list event
	 */
	public EventListEvent(int type, int start, int end) {
		this(type);
		m_startRow = start;
		m_endRow = end;
	}

	/**
	 * Constructor for an error message
	 * 
	 * @param errorString
	 *            a string identifying the error
	 */
	public EventListEvent(String errorString) {
		// Error events always carry type ERROR with no row range.
		this(ERROR);
		m_errorString = errorString;
	}

	/**
	 * Get the start index of this update
	 * 
	 * @return the start index
	 */
	public int getStartRow() {
		return m_startRow;
	}

	/**
	 * Get the type of this list event
	 * 
	 * @return the list event type
	 */
	public int getType() {
		return m_type;
	}

	/**
	 * If an error occured, this will be non-null and will identify the error
	 * 
	 * @return a string identifying the error, or null if none occured
	 */
	public String getError() {
		return m_errorString;
	}
}
