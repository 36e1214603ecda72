package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.alerts.VariableProvider;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.Severity;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.device.middleware.Importance;
import com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSource;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.y2k.Y2kTools;

import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

/**
 * MOVariableProvider returns relevant server information as a list of variables, 
 * and expands the variable given a given MonitoredObjectIfc and event info.
 *
 */

public abstract class MOVariableProvider implements DebugConstantsIfc, SDConstantsIfc
{
	// m_ho is the HealthObjectIfc on which the event occured (and has this action definition).

	protected HealthObjectIfc m_ho;
	/**
	 * Derived from m_ho. Both stay null for the no-argument setup provider, which is what selects
	 * test values.
	 */
	protected ClientHealthObjectIfc m_cho;
	protected Vector varList;

    /** Date format, used by subclasses. */
	protected DateFormat m_dateFormat;

    /** Time format, used by subclasses. */

	protected DateFormat m_timeFormat;
	/**
	 * Field initializers run before the constructor body, so the bundle is ready when
	 * createVariableList uses it.
	 */
	protected ResourceBundle bundle =
			   ResUtil.getBundle("com/calvavex/pdd/sd/device/device", new TaskResult());

	/**
	 * constructs a MOVariableProvider.
	 */
	public MOVariableProvider() {
		// The list must exist before createVariableList fills it.
		varList = new Vector();
		createVariableList();

		m_dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		m_timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		// Dates and times are shown in the server's default time zone.
		m_dateFormat.setTimeZone(TimeZone.getDefault());
		m_timeFormat.setTimeZone(TimeZone.getDefault());
		Y2kTools.dateFormatAdjust(m_dateFormat);
	}

	/**
	 * constructs a MOVariableProvider.
	 * @param health_object a HealthObjectIfc.
	 */
	public MOVariableProvider(HealthObjectIfc health_object) 
	{
		// Builds the variable list first. health_object must not be null, since
		// toClientHealthObject is called on it.
		this();         // construct this one too
		m_ho = health_object;
		m_cho = m_ho.toClientHealthObject();
	}

	/**
	 * gets the variable list
	 */

	public Vector getVariableList() {
		return varList;
	}
	/**
	 * creates the variable list.
	 */
	private void createVariableList() {
		// Row 0 is a header, and each row holds name, description and tooltip. Columns are counted
		// from row 0, so every row needs at least that many.
		final String varList_descriptions[][] = {
			{"Variable", "Description", "@Long description"},
			{"$date$", ResUtil.get(bundle,"alert.descr.date"), ResUtil.get(bundle,"alert.tip.date")},
			{"$time$", ResUtil.get(bundle,"alert.descr.time"), ResUtil.get(bundle,"alert.tip.time")},
			{"$device$", ResUtil.get(bundle,"alert.descr.name"), ResUtil.get(bundle,"alert.tip.name")},
			{"$ipAddr$", ResUtil.get(bundle,"alert.descr.ip"), ResUtil.get(bundle,"alert.tip.ip")},
			{"$importance$", ResUtil.get(bundle,"alert.descr.importance"), ResUtil.get(bundle,"alert.tip.importance")},
			{"$eventSeverity$", ResUtil.get(bundle,"alert.descr.eventSeverity"), ResUtil.get(bundle,"alert.tip.eventSeverity")},
			{"$eventDescription$", ResUtil.get(bundle,"alert.descr.eventDescr"), ResUtil.get(bundle,"alert.tip.eventDescr")},
			{"$eventExplanation$", ResUtil.get(bundle,"alert.descr.eventExpl"), ResUtil.get(bundle,"alert.tip.eventExpl")},
		};
		
		for (int i = 0; i < varList_descriptions.length; i++) {
			// the following part must create a new instance of the vector through
			// new(), otherwise the vector of vectors will contain references to just
			// a single vector.
			Vector temp = new Vector(varList_descriptions[0].length);
			for (int j = 0; j < varList_descriptions[0].length; j++) {
				temp.addElement(varList_descriptions[i][j]);
			}
			varList.addElement(temp);
		}
	}

    /**
     * Expand common variables.
     */

	String expandVariable(String expression) {
		String sub = null;

		if (sub != null) return sub;

		// The base class handles only $device$ and $ipAddr$. Null tells the subclasses to try
		// their own variables.
		if (expression.equals("$device$")) {
			// A null m_ho means test mode, where placeholder text from the bundle is used.
			if (m_ho != null) {              // not test?
				sub = m_ho.getItemName();
			} else {                         // test mode?
				sub = ResUtil.get(bundle,"alert.test.name");
			}
		}
		else if (expression.equals("$ipAddr$")) {
			if (m_ho != null) {              // not test?
				// Uses the node's first IP address; an empty address list throws
				// NoSuchElementException.
				sub = ((DRIpAddressInfo)m_ho.getNodeInfo().getIpAddresses().firstElement()).getIpAddress().toString();
			} else {                         // test mode?
				sub = ResUtil.get(bundle,"alert.test.ip");
			}
		}

		return sub;
	}

	/**
	 * Expands variables from a real event on a real health object.
	 */
	public static class live extends MOVariableProvider implements VariableProvider {
		/**
		 * constructs a MOVariableProvider.live
		 * @param health_object A HealthObjectIfc
		 * @param event An Event
		 */
		public live(HealthObjectIfc health_object, Event event) 
		{
			super(health_object);
			m_event = event;
		}
		
		/**
		 * expands a variable
		 * @return A string 
		 */ 
		public String expandVariable(String expression) 
		{
			String sub = super.expandVariable(expression);

			if (sub != null) return sub;       // already done for us!

			// $eventName$ is expanded here but is not in the variable list.
			if (expression.equals("$date$")) {
				sub = m_dateFormat.format(m_event.getTime());
			}
			else if (expression.equals("$time$")) {
				sub = m_timeFormat.format(m_event.getTime());
			}
			else if (expression.equals("$importance$")) {
				// The event source must be a MonitoredObjectEventSource, otherwise the cast
				// throws.
				sub = ((MonitoredObjectEventSource)m_event.getSource()).getImportance().toString();
			}
			else if (expression.equals("$eventName$")) {
				sub = ((MonitoredObjectEventSource)m_event.getSource()).getEventName();
			}
			else if (expression.equals("$eventSeverity$")) {
				sub = m_event.getSeverity().toString();
			}
			else if (expression.equals("$eventDescription$")) {
				sub = m_event.getDescription();
			}
			else if (expression.equals("$eventExplanation$")) 
			{
				// Needs m_cho, which the live constructor always sets from the health object.
				String subs = ((MonitoredObjectEventSource)m_event.getSource()).getExplainParams();
					
				// m_cho is a pointer to the current node
				sub = m_cho.getExplainText(subs);
			}

			// An unknown variable is logged and returned unchanged, so it stays in the text as
			// written.
			if (sub == null) {
				Debug.log(this, ERROR, "AlertUnrecognisedVariable",
					new Object[] { expression, m_ho.getName() });
				return expression;             // can't expand
			} else {
				return sub;
			}
		}
		private Event m_event;
	}

	/**
	 * Supplies fixed sample values with no event. The no-argument constructor leaves m_ho null, so
	 * the base class uses test text.
	 */
	public static class setup extends MOVariableProvider implements VariableProvider {
		/**
		 * constructs an setup  
		 * @param monitored_object A ClientHealthObjectIfc
		 */
		public setup(ClientHealthObjectIfc monitored_object) 
		{
			// The argument must also be a HealthObjectIfc, otherwise the cast throws.
			super((HealthObjectIfc)monitored_object);
		}
		/**
		 * constructs an setup
		 */
		public setup() { }

		/**
		 * expands a variable
		 * @return A string 
		 */ 
		public String expandVariable(String expression) 
		{
			String sub = super.expandVariable(expression);

			if (sub != null) return sub;       // already done for us!

			if (expression.equals("$date$")) {
				sub = m_dateFormat.format(new Date());
			}
			else if (expression.equals("$time$")) {
				sub = m_timeFormat.format(new Date());
			}
			else if (expression.equals("$importance$")) {
				sub = Importance.MAJOR.toString();
			}
			else if (expression.equals("$eventName$")) {
				sub = ResUtil.get(bundle,"alert.test.event");
			}
			else if (expression.equals("$eventSeverity$")) {
				sub = Severity.EVENT.toString();
			}
			else if (expression.equals("$eventDescription$")) {
				sub = ResUtil.get(bundle,"alert.test.eventDescr");
			}
			else if (expression.equals("$eventExplanation$")) {
				sub = ResUtil.get(bundle,"alert.test.eventExpl");
			}

			// Unlike the live provider, an unknown variable expands to an empty string here.
			if (sub == null) {
				Debug.log(this, ERROR, "AlertUnrecognisedVariable", expression);
				return "";             // can't expand
			} else {
				return sub;
			}
		}
	}
}
