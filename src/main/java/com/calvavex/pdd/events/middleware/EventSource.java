/*
 * Field-by-name access to one event source, tied to its filter class and identifier.
 */
package com.calvavex.pdd.events.middleware;

public interface EventSource {
    public Object getValue(String fieldName);
    public void putValue(String fieldName, Object fieldValue);
    public Class getFilterClass();
    public EventSourceID getEventSourceID();
}
