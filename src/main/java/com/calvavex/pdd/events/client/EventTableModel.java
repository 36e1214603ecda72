/*
 * Declares the table model behind the event browser, adding event operations to Swing's
 * TableModel. Views read rows as events through getEventAt. They change sorting, filtering or
 * grouping through the setters and then call update to reload; isUpdating reports a reload in
 * progress. Acknowledge, annotate and delete act on arrays of selected events. Problems and
 * notices reach registered EventListListeners. Only the ageing-policy accessors declare
 * RemoteException.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventDatabaseAgeing;
import com.calvavex.pdd.events.middleware.GroupBy;
import com.calvavex.pdd.events.middleware.SortBy;
import com.calvavex.pdd.sd.rmi.RemoteException;

import javax.swing.table.TableModel;

public interface EventTableModel extends TableModel {
	public EventDatabaseAgeing getEventAgeingPolicy() throws RemoteException;

	public void setEventAgeingPolicy(EventDatabaseAgeing ageing) throws RemoteException;

	public void ageEvents();

	public void annotate(Event[] event, String annotation);

	public void addSortField(int col);

	public void setSortField(int col);

	public void getAnnotation(Event event, TaskCallback callback);

	public void acknowledge(Event[] event);

	public void addEventListListener(EventListListener listener);

	public void delete(Event[] event);

	public void unacknowledge(Event[] events);

	public void close();

	public void setGroupByPolicy(GroupBy groupBy);

	public GroupBy getGroupByPolicy();

	public SortBy getSortByPolicy();

	public void setSortByPolicy(SortBy sortBy);

	public String[] getGroupingFields();

	public void drillDown(Event event);

	public boolean isUpdating();

	/**
	 * Paired with drillDown and goBack for moving into and out of an event's children.
	 */
	public Event getParentEvent();

	public void setFilter(BasicEventFilter filter);

	public BasicEventFilter getFilter();

	public void update();

	public Event getEventAt(int row);

	public void goBack();

	public void stopUpdate();

	public String getFieldName(String field);

	public void removeEventListListener(EventListListener listener);
}
