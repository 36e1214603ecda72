package com.calvavex.pdd.events.middleware;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.util.data.Comparator;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * This is the class encapsulating an Event. It
 * contains a reference to the EventSource
 * that this Event is related to.
 *
 */
public class Event implements Serializable
{
        
 /** <p>ID of event</p>
 **/
 public static final String ID = "eventID";        
        
        
 /** <p>Description of event</p>
 **/
 public static final String DESCRIPTION = "eventDescr";
        

 /** <p>Time of event</p>
 **/
 public static final String TIME = "eventTime";
        

 /** <p>Severity of event</p>
 **/
 public static final String SEVERITY = "eventSeverity";
        

 /** <p>Has Event been acknowledged?</p>
 **/
 public static final String ACKNOWLEDGED = "eventAcknowleged";
        
        
 /** <p>Has Event been annotated?</p>
 **/
 public static final String ANNOTATED = "eventAnnotated";
        
        
 /** <p>Actual Annotation for Event</p>
 **/
 public static final String ANNOTATION = "eventAnnotation";
        
        
 /** <p>Number Of Child Events</p>
 **/
 public static final String NUM_CHILDREN = "eventNumChildren";
 
 
 
 /** <P>Internal <code>String</code> array containing
   * the default field names for the basic Events
   * and is used to differentiate between the default
   * information for every Event and the optional
   * information from an EventSource if it exists</P>
	**/
	private static final String[] s_fields = { "eventID", "eventDescr",
	                                               "eventTime", "eventSeverity", 
	                                                   "eventAcknowleged", "eventAnnotated",
	                                                      "eventAnnotation", "eventNumChildren" };
        

 /** <p>ResourceBundle enabling the use of
   * localised text.</P>
	**/
 public static ResourceBundle s_resources = ResUtil.getBundle( "com/calvavex/pdd/events/middleware/event", 
                                                               new TaskResult() );
        
	/**
	 * Values of the default fields, keyed by field name.
	 */
	protected Hashtable m_values = new Hashtable<String,Object>(5);		 
	
	
	/**
	 * Each default field lives both in its typed member and in m_values under its field-name key.
	 * getValue reads m_values, so every setter must update both.
	 */
	private Integer  m_ID;
	private String    m_description;
	private Severity  m_severity;
	private Date      m_time;
	private Boolean   m_acknowledged;
    private Boolean   m_annotated;
    private String    m_annotation;

    private EventSource m_eventSource;

	/**
	 * Non-null only for a group event. The acknowledged and annotation setters push their value
	 * down to every child.
	 */
	private  Event[] m_children;	
	private int 		  m_numChildren = 0;
	private GroupBy   m_groupedBy;
	
	
        
        
/** <p>Getter accessor
  * to return the annotation of the Event</p>
	**/
 public String getAnnotation()
 {
 	 return m_annotation;
 }
        
        
        
 public void setAnnotation( String s )
 {
 	 m_annotation = s;
 	 // Hashtable rejects null values, hence this guard.
 	 if ( m_annotation != null )
 	 {
	 	 m_values.put(ANNOTATION, m_annotation);
  }
  else
  {
  	 m_values.remove(ANNOTATION);
  }
  if ( m_children != null )
  {
 		for ( int i = 0; i < m_children.length; i++ )
 		{
 			m_children[i].setAnnotation( s );
 		}
 	}
  
  // The event counts as annotated exactly when the text is non-null; this also cascades to the
  // children.
  setAnnotated( ( m_annotation != null ) );
        	  
 }
        
  /** <P>This is used by <code>getValue</code> and the <code>setValue</code>
    * methods to differentiate between default fieldnames and
    * EventSource fieldnames</P>
    *
    * @param fieldName the <code>String</code> object to be searched for
    * through the fields in the <b>String[] fields</b>
    * @return the specified <b>String fieldName</b> found or not
    * from within the fields array of <code>String</code>
  **/
 private boolean isDefaultField( String fieldName )
 {
  boolean found = false;
  
  for ( int i = 0; i < s_fields.length; i++ )
  {
   if ( s_fields[i].equals( fieldName ) )
   {
    found = true;
    break;
   }
  }
  
  return found;
 }        
        
        
  /** <p>Getter accessor
    * to return the ID of the Event</p>
	**/
	public int getID()
	{
		// Unboxes m_ID, so calling this before setID throws NullPointerException.
		return m_ID;
	}

	
  /** <p>Getter accessor
    * to return the description of the Event</p>
	**/
	public String getDescription()
	{
		return m_description;
	}
	
	
  public void setID( int id )
  {
  	m_ID = new Integer( id );
  	m_values.put( ID, m_ID );
  }
  
  
  
private void setDescription( String description )
{
 m_description = description;
 m_values.put(DESCRIPTION, m_description );
}


        
 /**
  * Needs m_children to be set. The first non-null value seeds the maximum, and on a tie
  * Comparator.compare keeps the earlier child.
  */
 private Object getMaxChildValue( String fieldName )
 {
 	
 	Object maxValue = null;

  // loop through and find the max of whatever calue it is
 	for ( int i = 0; i < m_children.length; i++ )
 	{
 		Object value = m_children[i].getValue( fieldName );
 		
 		if ( maxValue == null )
 		{
 			maxValue = value;
 			continue;
 		}
 		
 		if ( Comparator.compare( value, maxValue ) > 0 )
 		{
 			maxValue = value;
 		}
 	}
 	
 	return maxValue;
 }
 
        
  /** <P>Returns the 'value' of a default field name or EventSource
   *  field name</P>
   *
   * @param fieldName the <code>String</code> object that needs
   * to be asscoiated with a <code>Object</code> value
   * @return the <code>Object</code> represented by the field
   * name
  **/
	public Object getValue( String fieldName )
	{
		// Default fields are read from m_values first. Any name missing there, including a default
		// field that was never set, falls back to the EventSource.
		Object eventSourceField = m_values.get(fieldName);
		
        if ( eventSourceField == null &&  m_eventSource != null )
        {
            eventSourceField = m_eventSource.getValue(fieldName);
        }
        
        return eventSourceField;
	}


 /**
  * A default name updates only m_values, not the typed member, so getters such as getSeverity do
  * not see it. Other names go to the EventSource and are dropped when there is none.
  */
 private void setValue( String fieldName, Object value )
 {
  if ( isDefaultField( fieldName ) )
  {
   m_values.put( fieldName, value );
  }
  else if ( m_eventSource != null )
  {
  	m_eventSource.putValue( fieldName, value );
  }
 }
 
 

 
 
        
	public String toString()
	{
		return "Event #" + m_ID + " " + m_description + "\n\t" + m_eventSource;	
	}
	

	
		
	/**
	 * Starts unacknowledged, with the current time and no ID.
	 */
	public Event(String description, Severity severity)
	{
		setDescription( description );
		setSeverity( severity );
		setAcknowledged( false );
		setTime( new Date() );
	}
	
	public Event(String description, Severity severity, EventSource eventSource)
	{
		this( description, severity );
    m_eventSource = eventSource;
	}
	
	/**
	 * These setters run after the chained constructor, so the given time and acknowledged flag
	 * replace its defaults. A null annotation leaves the event unannotated.
	 */
	public Event(int ID,String description, Severity severity, Date time, boolean acknowledged,
                                                   String annotation, EventSource eventSource ) 
	{
		this( description, severity, eventSource );
		setID( ID );
		setTime( time );
		setAcknowledged( acknowledged );
		setAnnotation( annotation  );
	}
        
        
 public Event(int ID, String description, Severity severity, Date time, boolean acknowledged,
                                                     boolean annotated, EventSource eventSource )
 {
  this( description, severity, eventSource );
  setID( ID );
  setTime( time );
  setAcknowledged( acknowledged );
  setAnnotated( annotated );
 }         
        
        
	/**
	 * childEvents must be non-empty. The children are set first because deriving the group fields
	 * reads them, and the first child supplies the ID, the source class and the grouped values.
	 */
	public Event( Event[] childEvents, GroupBy groupedBy )
	{
		m_groupedBy = groupedBy;
		setChildren( childEvents );	
		setEventGroupFields( groupedBy );
	}
	

  /** <p>Getter  method for field
    */
	public boolean getAnnotated()
	{
		// Reads as false when the flag was never set.
		return m_annotated != null ? m_annotated.booleanValue() : false;
	}

	  /** <p>Getter  method for field
	    */
		public Date getTime()
		{
			return m_time;
		}
	

  /** <p>Getter  method for field
    */
	public GroupBy getGroupedBy()
	{
		return m_groupedBy;
	}
	

	private void setTime(Date time)
	{
		m_time = time;
		m_values.put(TIME,m_time);
	}
	
	public void setAnnotated(boolean annotated)
	{
		m_annotated = new Boolean( annotated );
		 m_values.put(ANNOTATED,m_annotated);
		
		 if ( m_children != null )
		 {
		 	for ( int i = 0; i < m_children.length; i++ )
		 	{
		 		m_children[i].setAnnotated( annotated );
		 	}
         }
		
	}
	

  /** <p>Getter  method for field
    */
	public int getNumChildren()
	{
		return m_numChildren;
	}
	
	
	protected void setEventGroupFields( GroupBy groupedBy )
	{
	 try
	 {
		 // Makes a fresh source of the first child's class through its no-argument constructor. If
		 // that fails, m_eventSource stays null and grouped non-default fields are dropped.
		 m_eventSource = ( EventSource ) m_children[0].getSource().getClass().newInstance();
	 }
	 catch ( Exception e ) {}
	 
	 
	 setID( m_children[0].getID() );
	 Event event = m_children[0]; // pick the first child to do the group
	
	 // build up the description from the grouped field values
   
   StringBuffer sb = new StringBuffer( ResUtil.get(s_resources,"EventGroupDescrPrefix") );
   sb.append(" ( ");
   // For example, grouping on two fields whose values are A and B appends " ( A, B )" after the
   // prefix.
   for ( int i = 0; i < groupedBy.size(); i++ )
   {
   	Object value = event.getValue( groupedBy.getField(i) );
   	if ( value != null )
   	{
   		setValue( groupedBy.getField( i ), value );
   	}
   	sb.append( String.valueOf( value ) );
   	if ( i == groupedBy.size() - 1 )
   	{
   	}
   	else
   	{
   		sb.append( ", ");
   	}
   }
   sb.append( " )");
	 setDescription( sb.toString() );
	
	 // set the severity to be the max in the group
	 setSeverity( (Severity)getMaxChildValue( SEVERITY ) );
	 
	 // use the latest time 
	 setTime( (Date)getMaxChildValue( TIME ) );
	
	 // set the acknowledged bit
	 // this has to be all children
 	boolean acknowledged = true;
 	// The group counts as acknowledged only when every child is. The flag is written directly
 	// rather than through setAcknowledged, which would overwrite every child.
 	for ( int i = 0; i < m_children.length; i++ )
 	{
 		if ( !m_children[i].getAcknowledged() )
 		{
 			acknowledged = false;
 			break;
 		}
 	}
 	
 	m_acknowledged = new Boolean( acknowledged );
 	m_values.put(ACKNOWLEDGED,m_acknowledged);
	
	}
	
	/**
	 * childEvents must be non-null. This does not re-derive the group's fields.
	 */
	public void setChildren( Event[] childEvents )
	{
		m_children = childEvents;
		m_numChildren = childEvents.length;
		m_values.put( NUM_CHILDREN, new Integer( m_numChildren ) );
	}
	

  /** <p>Getter  method for field
    */
	public Event[] getChildren()
	{
		return m_children;
	}
	

  /** <p>Getter  method for field
    */
	public Severity getSeverity()
	{
		return m_severity;
	}
	
	private void setSeverity( Severity severity )
	{
		m_severity = severity;
		m_values.put(SEVERITY,m_severity);
	}
	

  /** <p>Getter  method for field
    */
	public boolean getAcknowledged()
	{
		return m_acknowledged != null ? m_acknowledged.booleanValue() : false;
	}
	
	
	/**
	 * Cascades, so acknowledging a group acknowledges every member.
	 */
	public void setAcknowledged( boolean acknowledged )
	{
			
		m_acknowledged = new Boolean(acknowledged);
		m_values.put(ACKNOWLEDGED,m_acknowledged);
		
  if ( m_children != null )
  {
 		for ( int i = 0; i < m_children.length; i++ )
 		{
 			m_children[i].setAcknowledged( acknowledged );
 		}
 	}
 		
	}
	

  /** <p>Getter  method for field
    */
	public EventSource getSource()
	{
		return m_eventSource;
	}
}
