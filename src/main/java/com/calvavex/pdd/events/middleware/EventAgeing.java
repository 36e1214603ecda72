/*
 * Per-severity ageing policy: a cap on the number of Events kept and a maximum age in days, each
 * with its own on/off flag; both are on by default, with 5000 Events and 30 days.
 */
package com.calvavex.pdd.events.middleware;

import java.io.Serializable;

public class EventAgeing implements Serializable
{
	Severity m_severity;
	
	// By default, ageing by number
	boolean  m_ageingByNumber = true;
	int			m_maxEvents = 5000;

	// By default, ageing by time
   boolean  m_ageingByTime = true;
   int      m_maxAgeInDays = 30;

	public int getMaxAgeInDays()
	{
		return m_maxAgeInDays;
	}

	public void setMaxAgeInDays(int i)
	{
		m_maxAgeInDays = i;
	}

	
	public EventAgeing( Severity severity)
	{
		m_severity = severity;		
	}
	
	public int getMaxEvents()
	{
		return m_maxEvents;
	}
	
	/**
	 * No range check is made; values are stored as given.
	 */
	public void setMaxEvents( int n )
	{
		m_maxEvents = n;
	}
	
	public void setAgeingByNumber(boolean b )
	{
		m_ageingByNumber = b;
	}

  public void setAgeingByTime( boolean b )
  {
     m_ageingByTime = b;
  }
	
	public Severity getSeverity()
	{
		return m_severity;
	}
	
	public boolean isAgeingByNumber()
	{
		return m_ageingByNumber;
	}

  public boolean isAgeingByTime()
  {
     return m_ageingByTime;
  }
	
}
