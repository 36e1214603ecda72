/*
 * Pairs a unit number with an agent version string; both are set once in the constructor and only
 * read afterwards.
 */
package com.calvavex.pdd.bt.nodemodel;

/**
 * @exclude from public documentation
 */
public class NMUnitAgentVersion
{
	private int m_unitNum;
	private String m_agentVersion;

	public String getAgentVersion ()
	{
		return m_agentVersion;
	}
	
	
	public NMUnitAgentVersion (int unitNum, String agentVersion)
	{
		m_unitNum = unitNum;
		m_agentVersion = agentVersion;
	}
	
	public int getUnitNum ()
	{
		return m_unitNum;
	}
	
}
