/*
 * Holds optional criteria for Events and tests each Event against them, where a null field means
 * no restriction on that aspect. apply checks severity, acknowledgement and the time window itself
 * and lets an attached EventSourceFilter decide the rest, while getFilterDescription and
 * getFilteredFields report the non-null fields as text and as field names. setCriteria and
 * getCriteria handle only the severity key and forward any other key to the EventSourceFilter.
 * Copies made through the copy constructor or clone get their own Date objects and a cloned
 * EventSourceFilter.
 */
package com.calvavex.pdd.events.middleware;

import com.calvavex.pdd.resource.ResUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * BasicEventFilter
 *<br>
 *
 * <br>
 * <b>Supported Field Names: </b>
 * <pre>
 *    eventSeverity (of Severity)
 *    eventTime (start and end times)
 *    eventAcknowleged (Boolean)
 * </pre>
 */
public class BasicEventFilter implements EventFilter, Serializable, Cloneable
{
    /**
     * Severity to Filter on. No filter if null.
     */
    Severity m_severity;

    /**
     * Events must be after this time. No filter if null.
     */
    Date m_startTime;

    /**
     * Events must be before this time. No filter if null.
     */
    Date m_endTime;


    /**
     * Acknowledgement filter: TRUE keeps only acknowledged Events, FALSE only unacknowledged ones,
     * null keeps both.
     */
    Boolean m_acknowledged;

    /**
     * Description filter. No filter if null.
     */
    String m_description;

    /**
     * Annotation filter. No filter if null.
     */
    String m_annotation;

    /**
     * If non-null, then the EventSource must pass this filter.
     */
    EventSourceFilter m_eventSourceFilter;

    public void setAnnotation(String s)
    {
        m_annotation = s;
    }

    /**
     * Get the description filter.
     */
    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String s)
    {
        m_description = s;
    }

    /**
     * reset to a Null filter with no fields
     */
    public void reset()
    {
        m_severity = null;
        m_startTime = null;
        m_endTime = null;
        m_acknowledged = null;
        m_description = null;
        m_annotation = null;
    }

    public BasicEventFilter( )
    {
    }

    /**
     * Copies each field so that later changes to the given filter's Dates or EventSourceFilter
     * don't reach this one; Severity is shared by reference, and null fields stay null.
     */
    public BasicEventFilter( BasicEventFilter filter )
    {
        m_severity = filter.m_severity;
        if ( filter.m_startTime != null )
        {
           m_startTime = new Date( filter.m_startTime.getTime());
        }
        if ( filter.m_endTime != null )
        {
            m_endTime = new Date( filter.m_endTime.getTime());
        }
        if ( filter.m_acknowledged != null )
        {
            m_acknowledged = new Boolean( filter.m_acknowledged.booleanValue());
        }
        if ( filter.m_description != null )
        {
            m_description = new String( filter.m_description);
        }
        if ( filter.m_annotation != null )
        {
            m_annotation = new String( filter.m_annotation);
        }

        if ( filter.m_eventSourceFilter != null )
        {
            m_eventSourceFilter =
                (EventSourceFilter)filter.m_eventSourceFilter.clone();
        }


    }

    /* -------------------------------------------------------------------
       EventFilter Interface

    ------------------------------------------------------------------- */

    public String getFilterDescription()
    {
        // Builds a comma-separated summary: each non-null field adds its localised phrase, and ",
        // " goes in only when s already holds something. For example, a WARNING severity plus
        // acknowledged FALSE gives the SeverityTitle text, then ", ", then the UnackFiltering
        // text.
        String s = new String("");
        ResourceBundle rs = Event.s_resources;
        if ( m_severity != null )
        {
            ResUtil.get(rs,"");
            // Any severity other than WARNING is described with the SeverityEvent label.
            if ( m_severity.equals(Severity.WARNING) )
            {
                s += ResUtil.get(rs,"SeverityTitle", ResUtil.get(rs,"SeverityWarning") );
            }
            else
            {
                s += ResUtil.get(rs,"SeverityTitle", ResUtil.get(rs,"SeverityEvent") );
            }
        }

        if ( m_startTime != null )
        {
            if ( s.length() != 0 )
            {
                s += ", ";
            }
            // Times are shown in the JVM's default locale and zone.
            s += ResUtil.get(rs,"StartTimeTitle", m_startTime.toLocaleString() );
        }
        if ( m_endTime != null )
        {
            if ( s.length() != 0 )
            {
                s += ", ";
            }
            s += ResUtil.get(rs,"EndTimeTitle", m_endTime.toLocaleString() );
        }

        if ( m_acknowledged != null )
        {
            if ( s.length() != 0 )
            {
                s += ", ";
            }
            if ( ! m_acknowledged.booleanValue() )
            {
                s += ResUtil.get(rs,"UnackFiltering" );
            }
            else
            {
                s += ResUtil.get(rs,"AckFiltering" );
            }
        }

        if ( m_description != null )
        {
            if ( s.length() != 0 )
            {
                s += ", ";
            }
            s += ResUtil.get(rs,"DescriptionFiltering" );
        }

        if ( m_annotation != null )
        {
            if ( s.length() != 0 )
            {
                s += ", ";
            }
            s += ResUtil.get(rs,"AnnotationFiltering" );
        }

        // The source filter's text is appended only when non-empty, so an empty one adds no stray
        // separator.
        if ( getEventSourceFilter() != null )
        {
            String esFilter = getEventSourceFilter().getFilterDescription();
            if ( esFilter.length() != 0 )
            {
                if ( s.length() != 0 )
                {
                    s += ", ";
                }
                s += esFilter;
            }
        }
        
        return s;
    }


    public Date getEndTime()
    {
        return m_endTime;
    }

    public void setEndTime(Date d)
    {
        m_endTime = d;
    }

    public void setEndTime( int daysAgo)
    {
        // Counts back whole days from the current moment and keeps the time of day: daysAgo 7 at
        // 14:30 gives 14:30 seven days earlier, and a negative value lands in the future.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0-daysAgo );
        m_endTime = calendar.getTime();
    }

    /**
     * Must match up with setCriteria and getCriteria.
     */
    public String[] getFilteredFields()
    {
        // Field names are added in the same order as the checks in getFilterDescription;
        // Event.TIME is added once per time bound, so twice when both are set.
        Vector vector = new Vector();
        if ( m_severity != null )
        {
            vector.addElement(Event.SEVERITY);
        }

        if ( m_startTime != null )
        {
            vector.addElement(Event.TIME);
        }

        if ( m_endTime != null )
        {
            vector.addElement(Event.TIME);
        }

        if ( m_acknowledged != null )
        {
            vector.addElement(Event.ACKNOWLEDGED);
        }

        if ( m_description != null )
        {
            vector.addElement(Event.DESCRIPTION);
        }

        if ( m_annotation != null )
        {
            vector.addElement(Event.ANNOTATION);
        }

        // Fields from the source filter follow this filter's own.
        if ( m_eventSourceFilter != null )
        {
            String[] sourceFields =  m_eventSourceFilter.getFilteredFields();
            for ( int i = 0; i < sourceFields.length; i++ )
            {
                vector.addElement( sourceFields[i] );
            }
        }

        String s[] = new String[vector.size()];
        vector.copyInto(s);
        return s;
    }


    /**
     * Only eventSeverity is handled directly; other fields are passed
     * to the EventSourceFilter.
     */
    public void setCriteria( String field, Object value )
    {
        // Any key other than Event.SEVERITY is forwarded to the EventSourceFilter, and is dropped
        // when none is set.
        if ( field.equals(Event.SEVERITY) )
        {
            // The value must be a Severity or null; null clears the severity criterion.
            setSeverity( (Severity)value );
        }
        else
        {
            if ( m_eventSourceFilter != null )
            {
                m_eventSourceFilter.setCriteria( field, value );
            }
        }
    }


    /**
     * Only eventSeverity is handled directly; other fields are read
     * from the EventSourceFilter.
     */
    public Object getCriteria( String field )
    {
        if ( field.equals(Event.SEVERITY) )
        {
            return getSeverity();
        }
        else
        {
            if ( m_eventSourceFilter != null )
            {
                return m_eventSourceFilter.getCriteria( field );
            }
        }
        // Also reached for a non-severity key when no EventSourceFilter is set.
        return null;
    }


    /**
     * Returns false at the first failed criterion; when all pass, the EventSourceFilter, if any,
     * gives the final answer on the Event's source.
     */
    public boolean apply( Event event )
    {
        if ( (m_severity != null) && !(m_severity.equals( event.getSeverity()) ) )
        {
            return false;
        }

        if ( m_acknowledged != null )
        {
            // Want to show only acknowledged
            if ( m_acknowledged.equals(Boolean.TRUE) && !event.getAcknowledged()  )
            {
                return false;
            }
            // Want to show only unacknowledged
            if ( m_acknowledged.equals(Boolean.FALSE) && event.getAcknowledged() )
            {
                return false;
            }
        }


        // Both bounds are inclusive: before and after are strict, so an Event stamped exactly at
        // m_startTime or m_endTime passes.
        if ( (m_startTime != null) && (event.getTime().before(m_startTime)) )
        {
            return false;
        }

        if ((m_endTime != null) && (event.getTime().after(m_endTime)) )
        {
            return false;
        }

        if ( m_eventSourceFilter != null )
        {
            // The source filter receives the EventSource, not the Event, and its result is
            // returned directly.
            return m_eventSourceFilter.apply(event.getSource());
        }

        return true;
    }

    public EventSourceFilter getEventSourceFilter()
    {
        return m_eventSourceFilter;
    }

    public void setEventSourceFilter(EventSourceFilter filter)
    {
        m_eventSourceFilter = filter;
    }

    /**
     * True only when every own field is null and any attached EventSourceFilter is itself null, so
     * an attached but empty source filter still counts as no filtering.
     */
    public boolean isNull()
    {
        if ( m_severity != null )
        {
            return false;
        }
        if ( m_startTime != null )
        {
            return false;
        }

        if ( m_endTime != null )
        {
            return false;
        }

        if ( m_acknowledged != null )
        {
            return false;
        }

        if ( m_description != null )
        {
            return false;
        }

        if ( m_annotation != null )
        {
            return false;
        }

        if ( (m_eventSourceFilter != null) && !m_eventSourceFilter.isNull() )
        {
            return false;
        }

        return true;


    }



    /*  ----------------------------------------------------------------------

        Accessors

    ---------------------------------------------------------------------- */



    public Date getStartTime()
    {
        return m_startTime;
    }

    public Severity getSeverity()
    {
        return m_severity;
    }

    public void setSeverity(Severity s)
    {
        m_severity = s;
    }

    /**
     * only affects astart time, not the end time.
     */
    public void setStartTime(Date date)
    {
        // Accepts null to remove the lower bound.
        m_startTime = date;
    }

    /**
     * Set the Start Time so many days ago.
     */
    public void setStartTime( int daysAgo)
    {
        // Same day arithmetic as setEndTime(int): daysAgo 30 gives this moment thirty days back.
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.DATE, 0-daysAgo  );

        m_startTime = calendar.getTime();


    }

    /**
     * Cloneable Interface
     */
    public Object clone()
    {
        // Delegates to the copy constructor, so the clone has its own Dates and its own
        // EventSourceFilter copy.
        return new BasicEventFilter( this );
    }

    public Boolean getAcknowledged()
    {
        return m_acknowledged;
    }

    /**
     * null removes the acknowledgement criterion; see m_acknowledged for TRUE and FALSE.
     */
    public void setAcknowledged(Boolean b)
    {
        m_acknowledged = b;
    }

    public String getAnnotation()
    {
        return m_annotation;
    }

}
