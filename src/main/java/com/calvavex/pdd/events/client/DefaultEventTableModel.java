package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventDatabaseAgeing;
import com.calvavex.pdd.events.middleware.EventService;
import com.calvavex.pdd.events.middleware.EventServiceSession;
import com.calvavex.pdd.events.middleware.GroupBy;
import com.calvavex.pdd.events.middleware.SortBy;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.rmi.RemoteException;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * DefaultEventTableModel obtains a session from the <code>EventService</code>
 * passed to the constructor. The <code>EventList</code> used by this class
 * reports changes to this model, which passes them on to the table as
 * table model events.
 *
 * @see		EventListListener
 * @see		EventList
 */

public class DefaultEventTableModel
   extends AbstractTableModel
   implements EventListListener, EventTableModel
{
    /**
     * Default column order. These ids must match the keys in s_fieldNames and the checks in
     * getColumnClass, including the spelling "eventAcknowleged".
     */
    private static String[]  s_fields = new String[] {
		"eventDescr",
		"eventTime",
		"eventSeverity",
		"eventAcknowleged",
		"eventAnnotation",
    };

	/**
	 * Declared before the static block so it is already set when the block runs; static
	 * initializers run in textual order.
	 */
	protected static ResourceBundle s_bundle = EventBrowser.getResBundle();
    protected static Hashtable s_fieldNames;

	protected String[] m_fields = s_fields;
	protected ResourceBundle	m_bundle = s_bundle;


    protected EventList m_eventList;
    protected Vector m_listeners;
    /** The entry point from which all the management stuff must be initiated. */
    protected EventServiceSession m_session;
    /** The root server into which this model (and the session)is connected. */
    protected EventService m_server;
	static {
		s_fieldNames = new Hashtable();
		s_fieldNames.put(s_fields[0],ResUtil.get(s_bundle,"EventDescription"));
		s_fieldNames.put(s_fields[1],ResUtil.get(s_bundle,"EventTime"));
		s_fieldNames.put(s_fields[2],ResUtil.get(s_bundle,"EventSeverity"));
		s_fieldNames.put(s_fields[3],ResUtil.get(s_bundle,"EventAcknowledged"));
		s_fieldNames.put(s_fields[4],ResUtil.get(s_bundle,"EventAnnotation"));
	}

	/**
	 * Returns field name for showing in the GUI (usually a column header),
	 * given the field, which is usually just an event field.
	 */
	public String getFieldName(String field)
	{
		// Returns null for a field with no entry, such as "eventNumChildren" or a grouping field
		// outside the five defaults.
		return (String)s_fieldNames.get(field);
	}
	/**
	 * Ages the events in the m_eventList - think of this
	 * as a trim.
	 */
	public void ageEvents()
	{
		m_eventList.ageEvents();
	}

	/** Returns current "current" event list. */
  public EventList getEventList()
    {
        return (m_eventList);
    }

	    /**
     * Returns current "parent" event (as defined by the GUI) for the current "current" event list.
     */
    public Event getParentEvent()
    {
        return m_eventList.getParentEvent();
    }

    public Event getEventAt(int row)
    {
        return m_eventList.getEventAt(row);
    }

	/** Returns the column name (field name) for a given column index. */
	public String getColumnName(int column)
	{
     	// The index is into getFields(), so with grouping active every default column shifts
     	// right.
     	return getFieldName(getFields()[column]);
	}

	/** Returns the column header (field name) for a given field. */
	public String getColumnName(String field)
	{
		// Returns null when the field is not currently shown.
		for (int i=0;i< getFields().length;i++)
		{
			if (field.equals( getFields()[i] ) )
			{
				return getFieldName(getFields()[i]);
			}
		}
		return null;
	}

	/**
	 * Traverses one level down the tree of events, below the given event.
	 */
	public void drillDown(Event parent)
	{
		m_eventList.drillDown(parent);
	}

    /**
     * Requests an update of (the "current") event list.
     */
    public void update()
    {
        m_eventList.update();
    }

	/** Adds an EventListListener as a listener to changes in the events in the
	 *	 current "current" event list. */
	public void addEventListListener(EventListListener   elistener)
	{
	  m_eventList.addEventListListener(elistener);
	}

	public String[] getGroupingFields()
	{
    	return null;
	}

	/**
     * Sets the max number of table columns to use for sorting.
     */
	public void setMaxSortFields(int maxFields)
  {
      // Only forwards to the sort policy; the model fires no table event here.
      m_eventList.getSortByPolicy().setMaxSortFields(maxFields);
  }
	/**
     * Sets the sort table column by this index.
     */
	public void setSortField(int fieldIndex)
    {
        // The index is into getFields(), so with grouping, index 0 is "eventNumChildren".
        m_eventList.getSortByPolicy().setSortField(getFields()[fieldIndex]);
    }

    public void close()
    {
         try
		{
			// A failed release is ignored so the local cleanup below still runs.
			m_server.releaseSession(m_session);
		}
		catch (RemoteException re) {}

		m_listeners.removeAllElements();
		m_eventList.close();
	}

	/**
     * Acknowledges all events passed.
     */
    public void acknowledge(final Event[] events)
    {
		m_eventList.acknowledge(events);
    }

    /**
     * Returns number of rows in the current "current" event list. */
    public int getRowCount()
    {
        return (m_eventList.getEventCount());
    }
    public boolean isUpdating()
    {
        return (m_eventList.isUpdating());
    }

	/**
     * Stops the model from communicating with the server to update the
     * events.
     */
    public void stopUpdate()
    {
        m_eventList.stopUpdate();
    }

	public void annotate(Event[] events,String string)
	{
		m_eventList.annotate(events,string);
	}

    /**
     * Returns number of columns.
     */
    public int getColumnCount()
    {
	return getFields().length;
    }
    /**
     * Creates a table model - this is done automatically
     * for the GUI bean
     */
    public DefaultEventTableModel(EventService server)
    {
        m_listeners = new Vector();
        // get a handle to a currently usable server session that forms
        // the connection to the root server
        m_server = server;
        try
        {
		    // On failure the error is only logged and m_session stays null; the EventList below is
		    // still built with it.
		    m_session = m_server.getSession();
	    }
	    catch (Exception  ex)
	    {
	        Debug.log(this,Debug.ERROR,"NoEventServerSession");
	    }
	    // m_eventList maintains the events of the session
        m_eventList = new EventList(m_session);
        // Zero leaves the EventList's own size limit unchanged.
        int maxEvents =
            ResUtil.getInteger(
                s_bundle,
                "MaxDisplayableEvents");
        // a value of 0 leaves the list size of EventList unchanged
	if (maxEvents != 0) {
			m_eventList.setMaxListSize(maxEvents);
	}
        // Registers this model so list changes reach the table as table model events.
        m_eventList.addEventListListener(this);
    }


	/**
     * Returns the GroupByPolicy that defines where events
     * are to be grouped.
     */
    public GroupBy getGroupByPolicy()
    {
    	return m_eventList.getGroupByPolicy();
    }

	/**
     * Adds the
     * sort table column by this index.
     */
    public void addSortField(int fieldIndex)
    {
        m_eventList.getSortByPolicy().addSortField(getFields()[fieldIndex]);
    }

    /**
     * Sets the GroupByPolicy.
     * @param newGbp - the new GroupByPolicy
     */
    public void setGroupByPolicy(GroupBy newGbp)
    {
		m_eventList.setGroupByPolicy(newGbp);
    }

	/**
	 * <P>Returns the SortByPolicy that defines where events
	 * are placed in the list.
     */
	public SortBy getSortByPolicy()
	{
		return m_eventList.getSortByPolicy();
	}

	/**
	 * <P>Sets the SortByPolicy that defines where events
	 * are placed in the list.
     *
     * @param newSortBy - the new SortBy policy.
     */
	public void setSortByPolicy(SortBy newSortBy)
	{
		m_eventList.setSortByPolicy(newSortBy);
	}

    /** The filter object for the current "current" event list uses. */
    public BasicEventFilter getFilter()
    {
        return m_eventList.getFilter();
    }
    public void setFilter(BasicEventFilter filter)
    {
		m_eventList.setFilter(filter);
    }
        /** Returns the current server side event ageing policy. */
    public EventDatabaseAgeing getEventAgeingPolicy()
        throws
            RemoteException
    {
        return m_session.getEventAgeingPolicy();
    }
    /** Sets the current server side event ageing policy. */
    public void setEventAgeingPolicy(EventDatabaseAgeing edam)
        throws
            RemoteException
    {
        m_session.setEventAgeingPolicy(edam);
    }

    public void goBack()
    {
        m_eventList.goBack();
    }

    /**
     * Gets the fields that the views on the tables
     * displaying are to use. With grouping, the number of children and
     * the grouping fields come first.
     */
    public String[] getFields()
    {
        String[] fields = m_fields;
        GroupBy groupBy = m_eventList.getGroupByPolicy();
        // Without grouping, the shared array is returned as is.
        if(groupBy == null
           || groupBy.size() == 0)
        {
            return fields;
        }

        Vector vec = new Vector();
        String eventNumChildrenField = "eventNumChildren";
        vec.addElement(eventNumChildrenField);
        for(int i=0;i<groupBy.size();i++)
        {
            vec.addElement(groupBy.getField(i));
        }
        for(int i=0;i<m_fields.length;i++)
        {
            // Grouping fields already listed are not repeated. For example, grouping by
            // "eventSeverity" gives ["eventNumChildren", "eventSeverity", "eventDescr",
            // "eventTime", "eventAcknowleged", "eventAnnotation"].
            if(!vec.contains(m_fields[i]))
            {
                vec.addElement(m_fields[i]);
            }
        }
        fields = new String[vec.size()];
        vec.copyInto(fields);
        return fields;
    }
    /**
     * Returns value of a particular field at an index.
     * @param row which row of the model
     * @param col which column of the row to display for
     * @return the object
     */
    public Object getValueAt(int row, int col) {
        // Values are looked up by field name, so cells follow the column order that getFields()
        // produces.
        return m_eventList.getValue(row, getFields()[col]);
    }
    /**
     * An event has happened on the event list - react accordingly -
     */
	public void eventListChanged(EventListEvent event) {
        switch (event.getType()) {
    	    // basically in some way need to tell the table that
            // the underlying model has changed
            case EventListEvent.NEW_DATA:
            case EventListEvent.NEW_EVENT_ARRIVED:
                fireTableRowsInserted(event.getStartRow(), event.getEndRow());
            break;
            case EventListEvent.EVENTS_DELETED:
			     fireTableDataChanged();
			break;
            default:
			     fireTableDataChanged();
        }
	}

	// hold the classes here once they're obtained the first time
	private static Class booleanClass;
	/**
	 * Cached lazily without locking; a race only repeats the lookup.
	 */
	private static Class severityClass;
	private static Class dateClass;
	private static Class integerClass;

	/**
	 * Sets up some table columns differently based on the data types.
	 */
    public Class getColumnClass(int c)
    {
       	if(getFields()[c].equals("eventAcknowleged"))
       	{
       		if(booleanClass != null) return booleanClass;
			else return booleanClass = classForName("java.lang.Boolean");
       	}
       	else if(getFields()[c].equals("eventSeverity"))
        {
       		if(severityClass != null) return severityClass;
			else return severityClass = classForName("com.calvavex.pdd.events.middleware.Severity");
        }
       	else if(getFields()[c].equals("eventTime"))
        {
       		if(dateClass != null) return dateClass;
			else return dateClass = classForName("java.util.Date");
        }
        else if(getFields()[c].equals("eventNumChildren"))
        {
       		if(integerClass != null) return integerClass;
			else return integerClass = classForName("java.lang.Integer");
        }
       	else return super.getColumnClass(c);
    }

	private static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			// Rethrown as an Error so getColumnClass need not declare a checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
     * Unacknowledges the events passed.
     */
    public void unacknowledge(final Event[] events)
	{
        m_eventList.unacknowledge(events);
    }
	/**
     * Deletes the events passed.
     */
    public void delete(final Event[] events)
	{
        m_eventList.delete(events);
	}

    public void removeEventListListener(EventListListener eListener) {
        m_eventList.removeEventListListener(eListener);
    }

    public void getAnnotation(Event event, TaskCallback callback)
    {
        m_eventList.getAnnotation(event,callback);
    }


    /**
     * An event has been added to the event list.
     */
	public void eventListNewEvent(Event newEvent) {
	}


}
