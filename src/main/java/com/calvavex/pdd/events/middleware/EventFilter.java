package com.calvavex.pdd.events.middleware;

/**
 * Filter that forms a 'predicate' for Events.
 */
public interface EventFilter
{
	/**
	 * reset fields that are filtered on to Null
	 */
	public void reset();
	public String getFilterDescription();
	/**
	 * A copy is returned.
	 */
    public String[] getFilteredFields();
	/**
	 * Returns true when the event passes; a filter whose isNull is true lets every event through.
	 */
	public boolean apply(Event event);
    public EventSourceFilter getEventSourceFilter();
    public void setEventSourceFilter(EventSourceFilter filter);

	/**
	 * If no filtering occurs, return true.
	 */
	public boolean isNull();

}
