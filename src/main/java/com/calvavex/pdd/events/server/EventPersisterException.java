/*
 * Persistence error carrying a message or a reason code; getType reports OTHER unless the int
 * constructor supplied another code.
 */
package com.calvavex.pdd.events.server;

public class EventPersisterException extends Exception
{
	public static final int EVENT_DOES_NOT_EXIST = 1;
	public static final int OTHER = 2;

public EventPersisterException()
{
	
}
public EventPersisterException(String m)
{
	super(m);
}
public EventPersisterException(int why)
{
	m_type = why;
}
public int getType()
{
	return m_type;
}
private int m_type = OTHER;
}
