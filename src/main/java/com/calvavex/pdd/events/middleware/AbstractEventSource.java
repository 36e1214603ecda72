package com.calvavex.pdd.events.middleware;

import java.util.Hashtable;

/**
 * This is an abstract class that is extended by all
 * EventSources to provide a certain amount of common
 * functionality.
 */
public abstract class AbstractEventSource implements EventSource
{
    /**
     * Not likely to have too many name-value pairs, so
     * we set the initial table size to 5.
     */
    protected Hashtable m_values = new Hashtable<String,Object>(5);

    public Object getValue( String name )
    {
        return m_values.get( name );
    }

    /**
     * Hashtable throws NullPointerException on a null name or value, so an absent field is the
     * only way to read back null.
     */
    public void putValue( String name, Object obj )
    {
        m_values.put( name, obj );
    }

    public abstract Class  getFilterClass();

    /**
     * Only non-null if it uses a primary key.
     */
    public EventSourceID getEventSourceID()
    {
        // Subclasses that use a primary key override this.
        return null;
    }

}
