/*
 * Criteria keyed by field name that apply tests against an EventSource; clone is declared public
 * so callers can copy a configured filter.
 */
package com.calvavex.pdd.events.middleware;

public interface EventSourceFilter extends Cloneable {
    public void reset();
    public Class getEventSourceClass();
    public String getFilterDescription();
    public String[] getFilteredFields();
    public void setCriteria(String p_fieldName, Object p_value);
    public Object getCriteria(String p_fieldName);
    public boolean apply(EventSource p_eventElement);
    public boolean isNull();
    public Object clone();
}
