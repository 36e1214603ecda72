package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventDoesNotExistException;
import com.calvavex.pdd.events.middleware.EventIterator;
import com.calvavex.pdd.events.middleware.EventServiceSession;
import com.calvavex.pdd.events.middleware.EventSourceFilter;
import com.calvavex.pdd.events.middleware.EventSubscriber;
import com.calvavex.pdd.events.middleware.GroupBy;
import com.calvavex.pdd.events.middleware.OperationInterruptedException;
import com.calvavex.pdd.events.middleware.SortBy;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.rmi.RemoteException;
import com.calvavex.pdd.thread.SwingWorker;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.util.Stack;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Class which implements the event list model for the event browser. The event
 * list is responsible for managing the list, acting as a back end to hide the
 * remote event list service session from the events client.
 * 
 */
public class EventList implements EventSubscriber {

	/**
	 * All events are retrieved in blocks of UPDATE_BLOCK_SIZE
	 */
	static final int UPDATE_BLOCK_SIZE = 100;

	/**
	 * The event service session associated with this event list
	 */
	EventServiceSession m_serverSession;

	/**
	 * Event list listeners associated with this list
	 */
	private Vector m_listeners = new Vector();

	/**
	 * Pseudo-stack to keep events for event browser panel hierarchy
	 */
	private Stack m_history = new Stack();

	/**
	 * The event list's current view
	 */
	EventView m_currentView = new EventView();

	/**
	 * True if the list is being updated
	 */
	private boolean m_isUpdating = false;

	/**
	 * Set to true if the list size is limited
	 */
	boolean m_limitListSize = false;

	/**
	 * The actual number of the maximum event list size
	 */
	int m_maxListSize;

	/**
	 * Static inner class which encapsulates the differences between different
	 * event list views. Views will have different event filters, group
	 * hierarchies and sort fields.
	 */
	static class EventView {

		public Vector m_events;

		public BasicEventFilter m_basicFilter;

		public GroupBy m_groupBy;

		public boolean m_groupByChanged;

		public SortBy m_sortBy;

		/**
		 * This is null in the root view and holds the drilled event in a child view.
		 */
		public Event m_parentEvent;

		/**
		 * Create a new event view with default members
		 */
		public EventView() {
			m_events = new Vector();
			m_basicFilter = new BasicEventFilter();
			// A null policy means the view is ungrouped, and isGrouped() also treats an empty
			// policy that way.
			m_groupBy = null;
			m_groupByChanged = false;
			m_sortBy = new SortBy();
			m_parentEvent = null;
		}
	};

	/**
	 * Get the annotation of a particular event. The event will not have
	 * annotation so it is retrieved from the server first.
	 * 
	 * @param event
	 *            the event for which the annotation is desired
	 * @param callback
	 *            completion callback
	 */
	public void getAnnotation(final Event event, final TaskCallback callback) {

		// No update start or end is fired, so this call never touches m_isUpdating.
		EventListWorker worker = new EventListWorker() {

			private String m_annotation = null;

			public Object construct() {
				try {
					m_annotation = m_serverSession.getAnnotation(event.getID());
					event.setAnnotation(m_annotation); // cache it
				} catch (EventDoesNotExistException e) {
					// For a missing event the callback receives a null annotation and a null
					// exception.
					m_eventDoesNotExist = true;
				} catch (RemoteException e) {
					DGDebugger.log(this, DGDebugger.ERROR, e.toString());
					m_exception = e;
				}

				return null;
			}

			public void finished() {
				callback.taskComplete(m_annotation, m_exception);
			}
		};
		worker.startWorking();
	}

	/**
	 * Callback for new events reported by the server
	 */
	public void inform(final Event newEvent) throws RemoteException {

		// The new event is applied on the Swing thread, the same thread that appends fetched
		// blocks, so the list is only changed from that thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// prepend event to list to make it newest
				m_currentView.m_events.insertElementAt(newEvent, 0);
				fireListChanged(new EventListEvent(
						EventListEvent.NEW_EVENT_ARRIVED, 0, 0));
				// Listeners get the generic change at row 0 first, then the event itself.
				fireListNewEvent(newEvent);
			}
		});
	}

	/**
	 * Get an array of event IDs from an array of events
	 * 
	 * @param events
	 *            the array of events for which the event IDs are desired
	 * @return an array of event IDs, one for each event in the events array
	 */
	private int[] getEventIDs(Event[] events) {

		// An empty input gives an empty ID array.
		int[] ids = new int[events.length];
		for (int i = 0; i < events.length; i++) {
			ids[i] = events[i].getID();
		}
		return ids;
	}

	/**
	 * Get events from the server. The events are retrieved in blocks of
	 * UPDATE_BLOCK_SIZE, and each block is appended to the list on the Swing
	 * thread as it arrives.
	 * 
	 * @throws RemoteException
	 */
	void getEvents() throws RemoteException {
		EventIterator it = m_serverSession.getEvents(m_currentView.m_basicFilter,
				m_currentView.m_groupBy, m_currentView.m_sortBy);
		// A fresh array is made for every block because the queued Runnable keeps a reference to
		// it; reusing one array would let the next next_n call overwrite a block before the Swing
		// thread has appended it.
		Event[] eventList = new Event[UPDATE_BLOCK_SIZE];
		// Fetching stops when the iterator reports no more data or, with a limit set, once the
		// list holds exactly m_maxListSize events.
		while (it.next_n(UPDATE_BLOCK_SIZE, eventList)
				&& !(m_limitListSize && m_currentView.m_events.size() == m_maxListSize)) {
			final Event[] newData = eventList;
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					int startIndex = m_currentView.m_events.size();

					// A null entry marks the end of the filled part of a short final block. The
					// size limit is re-checked for each element, so a block can be cut short when
					// the list fills up.
					for (int i = 0; i < newData.length
							&& newData[i] != null
							&& !(m_limitListSize && m_currentView.m_events.size() == m_maxListSize); i++) {
						m_currentView.m_events.addElement(newData[i]); // append
																		// event
					}
					// The range is inclusive. With 200 events already listed and a full block of
					// 100 appended, startIndex is 200 and endIndex is 299. If nothing was added,
					// endIndex is startIndex - 1.
					int endIndex = m_currentView.m_events.size() - 1;
					fireListChanged(new EventListEvent(
							EventListEvent.NEW_DATA, startIndex, endIndex));
				}
			});

			// Replaces the array captured by the Runnable above, leaving that block untouched.
			eventList = new Event[UPDATE_BLOCK_SIZE];
		}
	}

	/**
	 * Ask the server to cause this list to age its events. The list is
	 * updated afterwards to reflect this.
	 */
	public void ageEvents() {
		// m_isUpdating is set here before the worker starts and cleared in finished().
		fireUpdateStart();
		EventListWorker worker = new EventListWorker() {

			public Object construct() {
				try {
					m_serverSession.ageEvents();
				} catch (OperationInterruptedException e) {
					m_opInterrupted = true;
				} catch (RemoteException e) {
					DGDebugger.log(this, DGDebugger.ERROR, e.toString());
					m_exception = e;
				}
				return null;
			}

			public void finished() {
				// fireUpdateEnd() must come before update(), because update() returns at once
				// while m_isUpdating is still true.
				fireUpdateEnd();

				if (m_opInterrupted) {
					fireListChanged(new EventListEvent(
							EventListEvent.OPERATION_INTERRUPTED));
				} else {
					if (m_exception != null) {
						fireListChanged(new EventListEvent(ResUtil.get(
								EventBrowser.getResBundle(), "UpdateFailed")));
					} else {
						update();
					}
				}
			}
		};
		worker.startWorking();
	}

	/**
	 * Set a maximum limit on the number of events included in the list
	 * 
	 * @param maxListSize
	 *            the maximum size of the list
	 */
	public void setMaxListSize(int maxListSize) {
		m_maxListSize = maxListSize;
		// Setting a limit always turns limiting on. A limit of 0 stops getEvents() before the
		// first block is appended.
		m_limitListSize = true; // turn it on
	}

	/**
	 * 
	 * @return the maximum size of the list
	 */
	public int getMaxListSize() {
		return m_maxListSize;
	}

	/**
	 * When in a drilled-down view, get the parent event.
	 * 
	 * @return the parent event or null if we are in the root view
	 */
	public Event getParentEvent() {
		return m_currentView.m_parentEvent;
	}

	/**
	 * If the current view is grouped or not
	 * 
	 * @return true if grouped
	 */
	public boolean isGrouped() {
		return (m_currentView.m_groupBy != null && m_currentView.m_groupBy
				.size() != 0);
	}

	/**
	 * Get a particular event
	 * 
	 * @param index
	 *            the row of the event desired
	 */
	public Event getEventAt(int index) {
		return (Event) m_currentView.m_events.elementAt(index);
	}

	/**
	 * Acknowledge or unacknowledge a set of events.
	 * 
	 * @param events
	 *            the set of events to acknowledge or unacknowledge
	 * @param ack
	 *            true=acknowledge, false=unacknowledge
	 */
	private void doAcknowledge(final Event events[], final boolean ack) {
		// IDs are collected on the calling thread before the worker starts.
		final int[] eventIDs = getEventIDs(events);

		fireUpdateStart();
		EventListWorker worker = new EventListWorker() {

			public Object construct() {
				try {
					if (ack) {
						m_serverSession.acknowledge(eventIDs);
					} else {
						m_serverSession.unacknowledge(eventIDs);
					}
					// update local events with new ACK status
					for (int i = 0; i < events.length; i++) {
						// Local flags change only after the server call returns normally; if it
						// throws, this loop does not run.
						events[i].setAcknowledged(ack);
					}
				} catch (OperationInterruptedException e) {
					m_opInterrupted = true;
				} catch (EventDoesNotExistException e) {
					m_eventDoesNotExist = true;
				} catch (RemoteException e) {
					DGDebugger.log(this, DGDebugger.ERROR, e.toString());
					m_exception = e;
				}
				return null;
			}

			public void finished() {
				fireUpdateEnd();
				EventListEvent listEvent = null;
				if (m_opInterrupted) {
					listEvent = new EventListEvent(
							EventListEvent.OPERATION_INTERRUPTED);
				} else if (m_eventDoesNotExist) {
					listEvent = new EventListEvent(
							EventListEvent.EVENT_DOES_NOT_EXIST);
				} else if (m_exception != null) {
					listEvent = new EventListEvent(ResUtil.get(EventBrowser
							.getResBundle(), "UpdateFailed"));
				} else {
					listEvent = new EventListEvent();
				}
				fireListChanged(listEvent);
			}
		};
		worker.startWorking();
	}

	/**
	 * Drill down on a particular event. The result set will be all events whose
	 * values match those of the event specified for the fields used for the
	 * current grouping policy.
	 * 
	 * @param parentEvent
	 *            drill down on this event
	 */
	public void drillDown(Event parentEvent) {

		{
			// A leaf returns before anything is pushed, so the history and current view are
			// unchanged.
			if (parentEvent.getNumChildren() == 0) {
				return; // ignore if a leaf node already
			}
		}
		// goBack() pops this view to undo the drill down.
		m_history.push(m_currentView);
		EventView view = new EventView();

		view.m_parentEvent = parentEvent;

		// set filter to be the same as the current filter
		view.m_basicFilter = new BasicEventFilter(m_currentView.m_basicFilter);

		// make sure the source filter is specified
		if (view.m_basicFilter.getEventSourceFilter() == null) {
			EventSourceFilter f = null;
			try {
				f = (EventSourceFilter) parentEvent.getSource()
						.getFilterClass().newInstance();
			} catch (Exception e) {
				DGDebugger.log(this, DGDebugger.ERROR, e.toString());
			}
			// If the source's filter class cannot be instantiated, f stays null and null is set.
			view.m_basicFilter.setEventSourceFilter(f);
		}

		// set the additional filter criteria for the parent event
		for (int i = 0; i < m_currentView.m_groupBy.size(); i++) {
			view.m_basicFilter.setCriteria(
					m_currentView.m_groupBy.getField(i), parentEvent
							.getValue(m_currentView.m_groupBy
									.getField(i)));
		}

		view.m_events = new Vector();
		// The new view must be current before getChildren() runs, because its queued blocks append
		// to m_currentView.
		m_currentView = view;
		// The children cached on the parent by an earlier getChildren() are reused; only a null
		// cache goes to the server.
		Event[] children = parentEvent.getChildren();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				view.m_events.addElement(children[i]);
			}
			fireListChanged(new EventListEvent());
		} else {
			getChildren(parentEvent);
		}
	}

	/**
	 * Update the event list. This will completely refresh the list by both
	 * removing all existing events and getting the new ones and feeding them to
	 * the model block by block
	 */
	public void update() {
		// Every operation that calls fireUpdateStart() holds this flag, so a refresh is skipped
		// while an acknowledge, annotate, delete or age is running.
		if (m_isUpdating)
			return;
		int size = m_currentView.m_events.size();
		m_currentView.m_events.removeAllElements();
		// No deletion is fired for an empty list, which avoids the range 0..-1.
		if (size != 0) {
			fireListChanged(new EventListEvent(EventListEvent.EVENTS_DELETED,
					0, size - 1));
		}
		fireUpdateStart();
		EventListWorker worker = new EventListWorker() {

			public Object construct() {
				try {
					getEvents();
				} catch (RemoteException e) {
					DGDebugger.log(this, DGDebugger.ERROR, e.toString());
					m_exception = e;
				}
				return null;
			}

			public void finished() {
				fireUpdateEnd();
				EventListEvent listEvent = null;
				if (m_exception != null) {
					listEvent = new EventListEvent(ResUtil.get(EventBrowser
							.getResBundle(), "UpdateFailed"));
				} else {
					listEvent = new EventListEvent();
				}
				fireListChanged(listEvent);
				// MAX_SIZE_REACHED fires only when the count equals the limit exactly.
				if (m_limitListSize
						&& m_currentView.m_events.size() == m_maxListSize) {
					fireListChanged(new EventListEvent(
							EventListEvent.MAX_SIZE_REACHED));
				}
			}
		};
		worker.startWorking();
	}

	/**
	 * Returns the total number of events in the current event list view.
	 * 
	 * @return int the number of events
	 */
	public int getEventCount() {
		return m_currentView.m_events.size();
	}

	/**
	 * Create a thead to get the children of an event from the server in blocks
	 * of <code>UPDATE_BLOCK_SIZE</code>s.
	 * 
	 * @param event
	 *            the parent event
	 */
	private void getChildren(final Event event) {
		final EventView view = m_currentView;
		EventListWorker worker = new EventListWorker() {
			// This field shadows the worker's m_exception, and finished() in this class reads this
			// one.
			private Exception m_exception = null;

			public Object construct() {
				try {
					EventIterator it = m_serverSession.getChildren(event
							.getID());
					Event[] eventList = new Event[UPDATE_BLOCK_SIZE];
					while (it.next_n(UPDATE_BLOCK_SIZE, eventList)) {
						final Event[] newData = eventList;
						// Queue the list update code to execute later in the
						// swing thread, since the model belongs to the AWT
						// thread.
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {

								int startIndex = view.m_events.size();
								for (int i = 0; i < newData.length
										&& newData[i] != null; i++) {
									view.m_events
											.addElement(newData[i]);
								}
								int endIndex = view.m_events.size() - 1;
								if (view == m_currentView) {
									fireListChanged(new EventListEvent(
											EventListEvent.NEW_DATA, startIndex,
											endIndex));
								}
							}
						});

						eventList = new Event[UPDATE_BLOCK_SIZE];
					}

				} catch (RemoteException e) {
					DGDebugger.log(this, DGDebugger.ERROR, e.toString());
					m_exception = e;
				}
				return null;
			}

			public void finished() {
				// What the child view holds after a successful fetch is cached on the parent
				// event, and later drill downs reuse it.
				if (m_exception == null) {
					Event[] kids = new Event[view.m_events.size()];
					view.m_events.copyInto(kids);
					event.setChildren(kids);
				}
				EventListEvent listEvent = null;
				if (m_exception != null) {
					listEvent = new EventListEvent(ResUtil.get(EventBrowser
							.getResBundle(), "UpdateFailed"));
				} else {
					listEvent = new EventListEvent();
				}
				fireListChanged(listEvent);
			}
		};
		worker.startWorking();
	}

	/**
	 * Notify listeners that an update is beginning
	 */
	private void fireUpdateStart() {
		m_isUpdating = true;
		fireListChanged(new EventListEvent(EventListEvent.UPDATE_START));
	}

	/**
	 * Add a new listener to the event list listener list
	 * 
	 * @param listener
	 *            the lister to add to the list
	 */
	synchronized public void addEventListListener(EventListListener listener) {
		// A listener already registered is not added again.
		if (!m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	/**
	 * Close this event list. Events will be deallocated and listeners will be
	 * removed.
	 */
	public void close() {
		m_listeners.removeAllElements();
		m_currentView.m_events.removeAllElements();
	}

	/**
	 * Acknowledge a set of events
	 * 
	 * @param events
	 *            the set of events to be acknowledged
	 */
	public void acknowledge(Event[] events) {
		doAcknowledge(events, true);
	}

	/**
	 * Get a particlar value returned by the event field iterator of a
	 * particpar event in the list.
	 * 
	 * @param row
	 *            the row of the event
	 * @param key
	 *            unique descriptor key of the value desired
	 * @return the value of the event's particular key
	 */
	public Object getValue(int row, String key) {
		Event event = (Event) m_currentView.m_events.elementAt(row);
		return event.getValue(key);
	}

	/**
	 * Notify list listeners of an event.
	 * 
	 * @param event
	 *            the list event to notify listeners of
	 */
	void fireListChanged(EventListEvent event) {
		// Listeners are notified in the order they were registered, on the caller's thread.
		for (int i = 0; i < m_listeners.size(); i++) {
			((EventListListener) m_listeners.elementAt(i)).eventListChanged(event);
		}
	}

	/**
	 * 
	 * @return true if the list is updating, false otherwise
	 */
	public boolean isUpdating() {
		return m_isUpdating;
	}

	/**
	 * EventList Constructor
	 * 
	 * @param serverSession
	 *            session to the event server
	 */
	public EventList(EventServiceSession serverSession) {
		m_serverSession = serverSession;

		// Set up sort field
		m_currentView.m_sortBy.addSortField("eventTime", false);
		m_currentView.m_sortBy.addSortField("eventSeverity", false);

		// We get event updates in real time
		EventListWorker worker = new EventListWorker() {
			public Object construct() {
				try {
					// From here on the server calls inform() on this list for each new event.
					m_serverSession.enableRealTimeUpdates(EventList.this);
				} catch (RemoteException e) {
					DGDebugger.log(this, DGDebugger.ERROR, e.toString());
					m_exception = e;
				}
				return null;
			}

			public void finished() {
				if (m_exception != null) {
					EventListEvent listEvent = new EventListEvent(ResUtil.get(
							EventBrowser.getResBundle(), "EnableUpdatesFailed"));
					fireListChanged(listEvent);
				}
			}
		};
		worker.startWorking();
	}

	/**
	 * Annotate a set of events
	 * 
	 * @param events
	 *            the set of events to be annotated
	 * @param annot
	 *            the annotation for the new accompanying events
	 */
	public void annotate(final Event events[], final String annot) {
		final int[] eventIDs = getEventIDs(events);

		fireUpdateStart();
		EventListWorker worker = new EventListWorker() {

			public Object construct() {
				try {
					m_serverSession.annotate(eventIDs, annot);
					// update local events with new annotation
					for (int i = 0; i < events.length; i++) {
						events[i].setAnnotation(annot);
					}
				} catch (OperationInterruptedException e) {
					m_opInterrupted = true;
				} catch (EventDoesNotExistException e) {
					m_eventDoesNotExist = true;
				} catch (RemoteException e) {
					DGDebugger.log(this, DGDebugger.ERROR, e.toString());
					m_exception = e;
				}
				return null;
			}

			public void finished() {
				fireUpdateEnd();
				EventListEvent listEvent = null;
				if (m_opInterrupted) {
					listEvent = new EventListEvent(
							EventListEvent.OPERATION_INTERRUPTED);
				} else if (m_eventDoesNotExist) {
					listEvent = new EventListEvent(
							EventListEvent.EVENT_DOES_NOT_EXIST);
				} else if (m_exception != null) {
					listEvent = new EventListEvent(ResUtil.get(EventBrowser
							.getResBundle(), "UpdateFailed"));
				}
				// On success no list event is fired beyond UPDATE_END, because annotations do not
				// change rows.
				if (listEvent != null) {
					fireListChanged(listEvent);
				}
			}
		};
		worker.startWorking();
	}

	/**
	 * Stop the current event update operation. The thread completion may not be
	 * instantaneous.
	 */
	public void stopUpdate() {
		EventListWorker worker = new EventListWorker() {

			public Object construct() {
				try {
					m_serverSession.stopOperation();
				} catch (RemoteException e) {
					DGDebugger.log(this, DGDebugger.ERROR, e.toString());
					m_exception = e;
				}
				return null;
			}

			public void finished() {
				EventListEvent listEvent = null;
				if (m_exception != null) {
					listEvent = new EventListEvent(ResUtil.get(EventBrowser
							.getResBundle(), "UpdateFailed"));
					fireListChanged(listEvent);
				}
			}
		};
		worker.startWorking();
	}

	private void doUpdate() {
	}

	/**
	 * Notify listeners of and arriving event
	 * 
	 * @param event
	 *            the event which just arrived
	 */
	void fireListNewEvent(Event event) {
		for (int i = 0; i < m_listeners.size(); i++) {
			((EventListListener) m_listeners.elementAt(i)).eventListNewEvent(event);
		}
	}

	/**
	 * Set the grouping policy for this event list. Note that the current list
	 * will not reflect this change until <code>update()</code> is called.
	 * 
	 * @param g
	 *            the new grouping policy
	 */
	public void setGroupByPolicy(final GroupBy g) {
		m_currentView.m_groupBy = g;
		m_currentView.m_groupByChanged = true;
	}

	/**
	 * Get this event list's grouping policy.
	 * 
	 * @return the grouping policy
	 */
	public GroupBy getGroupByPolicy() {
		return m_currentView.m_groupBy;
	}

	/**
	 * Get this event list's filter. Note that some modifications must call
	 * <code>update()</code> for the effects to be reflected in the list.
	 * 
	 * @return the events filter
	 */
	public BasicEventFilter getFilter() {
		return m_currentView.m_basicFilter;
	}

	/**
	 * Set this event list's new filter. To reflect these changes, the caller
	 * must perform <code>update()</code>.
	 */
	public void setFilter(BasicEventFilter filter) {
		m_currentView.m_basicFilter = filter;
	}

	/**
	 * Get the current list's sort policy.
	 * 
	 * @return the current sort policy
	 */
	public SortBy getSortByPolicy() {
		return m_currentView.m_sortBy;
	}

	/**
	 * Set a new sort policy for this list. Note that <code>update()</code> must
	 * be called to have this change reflected in the list.
	 * 
	 * @param s
	 *            the new sort policy
	 */
	public void setSortByPolicy(SortBy s) {
		// A null or empty sort policy is ignored, and the current one is kept.
		if (s != null && s.getNumFields() != 0) {
			m_currentView.m_sortBy = s;
		}
	}

	/**
	 * Restore the previous drilldown state, if drilldown history is not empty.
	 */
	public void goBack() {

		// With an empty history nothing happens. No list event is fired either way, so listeners
		// must refresh themselves.
		if (!m_history.empty()) {
			m_currentView = (EventView) m_history.pop();
		}
	}

	/**
	 * Notify event list listeners that the event update has completed
	 * (successfully or otherwise)
	 */
	void fireUpdateEnd() {
		m_isUpdating = false;
		fireListChanged(new EventListEvent(EventListEvent.UPDATE_END));
	}

	/**
	 * Remove an event list listener from the listener list
	 * 
	 * @param listener
	 */
	synchronized public void removeEventListListener(EventListListener listener) {
		m_listeners.removeElement(listener);
	}

	/**
	 * Unacknowledge a set of events
	 * 
	 * @param events
	 *            the set of events to be marked as unacknowledged
	 */
	public void unacknowledge(Event[] events) {
		doAcknowledge(events, false);
	}

	/**
	 * Delete a set of events.
	 * 
	 * @param events
	 *            the array of events to be deleted
	 */
	public void delete(final Event events[]) {
		final int[] eventIDs = getEventIDs(events);
		final Event[] deletedEvents = events;

		fireUpdateStart();
		EventListWorker worker = new EventListWorker() {

			public Object construct() {
				try {
					m_serverSession.delete(eventIDs);
				} catch (OperationInterruptedException e) {
					m_opInterrupted = true;
				} catch (EventDoesNotExistException e) {
					m_eventDoesNotExist = true;
				} catch (RemoteException e) {
					DGDebugger.log(this, DGDebugger.ERROR, e.toString());
					m_exception = e;
				}
				return null;
			}

			public void finished() {
				fireUpdateEnd();
				EventListEvent listEvent = null;
				if (m_opInterrupted) {
					listEvent = new EventListEvent(
							EventListEvent.OPERATION_INTERRUPTED);
				} else if (m_eventDoesNotExist) {
					listEvent = new EventListEvent(
							EventListEvent.EVENT_DOES_NOT_EXIST);
				} else if (m_exception != null) {
					listEvent = new EventListEvent(ResUtil.get(EventBrowser
							.getResBundle(), "UpdateFailed"));
				} else {
					// remove list events from local list
					for (int i = 0; i < deletedEvents.length; i++) {
						// Each event is removed by its first equal element, and events not in the
						// current view are ignored.
						m_currentView.m_events.removeElement(deletedEvents[i]);
					}
					listEvent = new EventListEvent(
							EventListEvent.EVENTS_DELETED);
				}
				fireListChanged(listEvent);
			}
		};
		worker.startWorking();
	}

	/**
	 * Remove any size restraints on this event list
	 */
	public void setListSizeUnrestricted() {
		m_limitListSize = false;
		// -1 marks the unlimited state, and m_limitListSize is what the fetch loops check.
		m_maxListSize = -1;
	}

	/**
	 * Get the session associated with this list
	 * 
	 * @return the event list's event service session
	 */
	public EventServiceSession getEventServiceSession() {
		return m_serverSession;
	}

	/**
	 * Static abstract inner class representing a worker used to handle
	 * asynchronous server calls. It holds the error state of the call, and the
	 * anonymous inner classes only need to represent the actual methods to
	 * invoke on the remote interface.
	 */
	static abstract class EventListWorker extends SwingWorker {
		/**
		 * Subclasses set these in construct() and read them in finished() to pick the list event
		 * to fire.
		 */
		Exception m_exception;

		boolean m_opInterrupted = false;
		boolean m_eventDoesNotExist = false;

		EventListWorker() {
			super(false);
		}
	};

}
