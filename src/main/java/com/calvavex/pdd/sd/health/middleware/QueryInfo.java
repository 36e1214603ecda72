/*
 * Carries a reason and three link counts to QueryListenerIfc.receiveQuery. Each count stays -1
 * until its setter is called.
 */
package com.calvavex.pdd.sd.health.middleware;

public class QueryInfo
{

	/**
	 * Values for the reason field: one for monitoring links and one for stopping them.
	 */
	public static final int QUERY_MONITOR_LINKS = 0;
	public static final int QUERY_STOP_LINKS = 1;

	private int  m_reason;
	/**
	 * -1 marks a count that has not been set, since the constructor sets only the reason.
	 */
	private int  m_nLinks = -1;
	private int  m_nCoreLinks = -1;
	private int  m_nMonitoredLinks = -1;

	public QueryInfo(int reason)
	{
		m_reason = reason;
	}

	public void setReason(int reason)
	{
		m_reason = reason;
	}

	public int getReason()
	{
		return m_reason;
	}

	public void setLinkCount(int links)
	{
		m_nLinks = links;
	}

	public void setMonitoredLinksCount(int monitoredlinks)
	{
		m_nMonitoredLinks = monitoredlinks;
	}

	public int getLinkCount()
	{
		return m_nLinks;
	}

	public int getMonitoredLinksCount()
	{
	   return m_nMonitoredLinks;
	}

	public void setCoreLinkCount(int coreLinks)
	{
		m_nCoreLinks = coreLinks;
	}

	public int getCoreLinkCount()
	{
		return m_nCoreLinks;
	}

}
