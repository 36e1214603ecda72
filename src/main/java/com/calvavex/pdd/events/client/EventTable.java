/*
 * Shows event rows from an EventTableModel in a Swing table and turns mouse and selection actions
 * into calls on that model. The table registers itself with the model as an EventListListener and
 * reports problems through dialogs. It passes selection changes on to its EventSelectorListeners.
 * A double click drills into the event under the pointer. A header click re-sorts and reloads the
 * model. A right click pops up the shared menu from EventDisplayInfo while keeping a multi-row
 * selection. Column widths, renderers and header lookups all go through resource-bundle keys, so
 * header text must match those bundle strings.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Acts both as the view and as the model's listener; the constructor subscribes it, so model
 * notices such as errors arrive in eventListChanged.
 */
class EventTable extends JTable implements EventSelector, EventListListener {
	private Vector m_listeners;
	private TableCellRenderer m_severityRenderer;
	private TableCellRenderer m_ackRenderer;
	/**
	 * True until the first tableChanged call, which then attaches the severity and acknowledged
	 * renderers once.
	 */
	private boolean m_firstUpdate;
	EventDisplayInfo m_displayInfo;
	private EventTableModel m_model;
	/**
	 * Loaded once in the static block below, before any instance exists; every header, dialog and
	 * size lookup reads from it.
	 */
	private static ResourceBundle s_bundle;
	private static Class dateClass;

	public void clearEventSelection() {
		clearSelection();
	}

	public void tableChanged(TableModelEvent event) {
		super.tableChanged(event);
		if (m_firstUpdate) {
			m_firstUpdate = false;
			getColumnModel().getColumn(findColumn(ResUtil.get(s_bundle, "EventSeverity"))).setCellRenderer(m_severityRenderer);
			getColumnModel().getColumn(findColumn(ResUtil.get(s_bundle, "EventAcknowledged"))).setCellRenderer(m_ackRenderer);		
		}
		// A first row of -1 (TableModelEvent.HEADER_ROW) marks a structure change, after which
		// JTable may rebuild its columns and drop custom renderers, so they are set again and the
		// columns refitted.
		if (event.getFirstRow() == -1) {
			getColumnModel().getColumn(findColumn(ResUtil.get(s_bundle, "EventSeverity"))).setCellRenderer(m_severityRenderer);
			getColumnModel().getColumn(findColumn(ResUtil.get(s_bundle, "EventAcknowledged"))).setCellRenderer(m_ackRenderer);		
			sizeColumnsToFit(-1);		
		}

		// clear any stale selection once the table has no rows left
		if (event.getType() == TableModelEvent.UPDATE && getModel().getRowCount() == 0) {
			getSelectionModel().clearSelection();
		}		
	}

	public void valueChanged(ListSelectionEvent e) {
		// The superclass call runs first so the selection is current when listeners ask for it.
		// Listeners are told on every selection event, including intermediate ones while the user
		// drags.
		super.valueChanged(e);

		Enumeration listeners = m_listeners.elements();
		while (listeners.hasMoreElements()) {
			((EventSelectorListener) listeners.nextElement()).eventSelectionChanged(this);
		}
	}

	public EventTableModel getEventTableModel() {
		return (EventTableModel) getModel();
	}

	private void addMouseListeners() {
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					int row = rowAtPoint(e.getPoint());
					if (row != -1) {
						Event event = getEventTableModel().getEventAt(row);
						// Clearing first fires valueChanged, so selector listeners see an empty
						// selection before the model drills into the event.
						clearEventSelection();
						getEventTableModel().drillDown(event);
					}
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (!e.isPopupTrigger())
					return;

				// getSelectedEvents returns null when the model has no rows, so no popup appears
				// on an empty table.
				Event[] events = getSelectedEvents();
				if (events == null)
					return;

				m_displayInfo.getPopupMenu().show(EventTable.this, e.getX(), e.getY());
			}

		});

	}

	public EventTable(EventTableModel model, EventDisplayInfo displayInfo) {
		super(model);
		m_firstUpdate = true;
		m_listeners = new Vector();
		// Safe before m_model is set because getEventTableModel reads the model the superclass
		// constructor installed.
		m_ackRenderer = new AcknowledgeCellRenderer(getEventTableModel());
		m_severityRenderer = new SeverityCellRenderer();
		m_model = model;
		m_model.addEventListListener(this);
		m_displayInfo = displayInfo;

		// Date cells get TableDateRenderer; the Date class is looked up once and cached in the
		// static field.
		setDefaultRenderer((dateClass != null) ? dateClass : (dateClass = classForName("java.util.Date")), new TableDateRenderer());

		setShowHorizontalLines(false);
		setShowVerticalLines(false);

		setPreferredScrollableViewportSize(new Dimension(475, 200));
		addMouseListeners();
		addTableHeaderListener();
		// Widths come from bundle integers; AUTO_RESIZE_OFF below keeps JTable from redistributing
		// them afterwards.
		setColumnWidths();
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setToolTipText(null);

	}

	/**
	 * A right-button press that is not a popup trigger, made on a row already selected, is
	 * consumed so JTable does not collapse a multi-row selection. The popup menu then acts on all
	 * selected rows. On an unselected row the event passes through and selects it normally.
	 */
	protected void processMouseEvent(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			if (e.isPopupTrigger()) {
				super.processMouseEvent(e);
			} else {
				boolean selected = false;
				int row = rowAtPoint(e.getPoint());
				int[] rows = getSelectedRows();

				if (rows != null) {
					for (int i = 0; i < rows.length; i++) {
						if (rows[i] == row) {
							selected = true;
							break;
						}
					}
				}

				if (selected) {
					e.consume();
				} else {
					super.processMouseEvent(e);
				}
			}
		} else {
			super.processMouseEvent(e);
		}
	}

	/**
	 * Collects the events behind the selected view rows, skipping any index at or beyond the
	 * model's row count. For example, rows {1, 4} with 3 model rows yields one event. It returns
	 * null rather than an empty array when the model has no rows.
	 */
	public Event[] getSelectedEvents() {
		int[] rows = getSelectedRows();
		if (rows == null) {
			return null;
		}

		int modelRows = getModel().getRowCount();

		if (modelRows == 0) {
			return null;
		}

		Vector result = new Vector();
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] < modelRows) {
				result.addElement(getEventTableModel().getEventAt(rows[i]));
			}
		}

		Event eventArray[] = new Event[result.size()];
		result.copyInto(eventArray);
		return eventArray;
	}

	private void setColumnSize(String key, int size) {
		// findColumn falls back to column 0 when no header matches, so a missing bundle key sizes
		// the first column instead.
		TableColumn col = getColumnModel().getColumn(findColumn(ResUtil.get(s_bundle, key)));
		if (col != null) {
			col.setPreferredWidth(size);
			col.setWidth(size);
		}
	}

	/**
	 * Right-button drags are consumed so they cannot extend or change the selection.
	 */
	protected void processMouseMotionEvent(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			e.consume();
		} else {
			super.processMouseMotionEvent(e);
		}
	}

	/**
	 * Dialogs are parented on the table's container. For an interrupted operation or a vanished
	 * event the user chooses Yes to reload the model.
	 */
	public void eventListChanged(EventListEvent event) {

		switch (event.getType()) {
		case EventListEvent.ERROR:
			JOptionPane.showMessageDialog(getParent(), event.getError(), ResUtil.get(s_bundle, "Error"), JOptionPane.ERROR_MESSAGE);
			break;

		case EventListEvent.OPERATION_INTERRUPTED:
			int option = JOptionPane.showConfirmDialog(getParent(), ResUtil.get(s_bundle, "OperationInterrupted"), ResUtil.get(s_bundle, "Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (option == JOptionPane.YES_OPTION) {
				getEventTableModel().update();
			}
			break;

		case EventListEvent.MAX_SIZE_REACHED:
			JOptionPane.showMessageDialog(getParent(), ResUtil.get(s_bundle, "MaxDisplayableEventsReached"), ResUtil.get(s_bundle, "Warning"), JOptionPane.INFORMATION_MESSAGE);
			break;

		case EventListEvent.EVENT_DOES_NOT_EXIST:
			int opt = JOptionPane.showConfirmDialog(getParent(), ResUtil.get(s_bundle, "EventDoesNotExist"), ResUtil.get(s_bundle, "Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (opt == JOptionPane.YES_OPTION) {
				getEventTableModel().update();
			}
			break;

		default:
			break;
		}

	}

	public void removeEventSelectorListener(EventSelectorListener listener) {
		m_listeners.removeElement(listener);
	}

	private void addTableHeaderListener() {
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				// do not change sort order if updating
				if (getEventTableModel().isUpdating()) {
					return;
				}

				int viewColumn = getColumnModel().getColumnIndexAtX(e.getX());
				int realColumn = convertColumnIndexToModel(viewColumn);
				// A column of -1 means the click fell outside any column. Shift adds a further
				// sort key, while a plain click replaces the sort. Either way the model is
				// reloaded to apply it.
				if (e.getClickCount() == 1 && realColumn != -1) {
					if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0)
						getEventTableModel().addSortField(realColumn);
					else
						getEventTableModel().setSortField(realColumn);
					getEventTableModel().update();
				}
			}
		});
	}

	private static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an unchecked error so the lookup can sit inside an
			// expression.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public void addEventSelectorListener(EventSelectorListener listener) {
		m_listeners.addElement(listener);
	}

	public void eventListNewEvent(Event event) {
	}

	static {
		s_bundle = EventBrowser.getResBundle();
	}

	public void setColumnWidths() {
		setColumnSize("EventDescription", ResUtil.getInteger(s_bundle, "EventDescriptionSize"));
		setColumnSize("EventTime", ResUtil.getInteger(s_bundle, "EventTimeSize"));
		setColumnSize("EventSeverity", ResUtil.getInteger(s_bundle, "EventSeveritySize"));
		setColumnSize("EventAcknowledged", ResUtil.getInteger(s_bundle, "EventAcknowledgedSize"));
		setColumnSize("EventAnnotation", ResUtil.getInteger(s_bundle, "EventAnnotationSize"));
	}

	/**
	 * Matches header text exactly against the given localized name. It returns the view index of
	 * the first match, or 0 if none matches.
	 */
	private int findColumn(String name) {
		int result = 0;
		for (int i = 0; i < getColumnCount(); i++) {
			TableColumn c = getColumnModel().getColumn(i);
			Object value = c.getHeaderValue();
			if (value instanceof String) {
				if (((String) value).equals(name)) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

}
