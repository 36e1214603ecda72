package com.calvavex.pdd.util.datarep;

/**
* A class representing a DataRep link.
 */

public class DRLinkInfo extends DRItemInfo
{
	protected int m_health;
	protected boolean m_userAdded;
	protected DRCloneable m_uiData;
	protected DRConnectionInfo m_connection1;
	protected DRConnectionInfo m_connection2;
	
	public DRConnectionInfo getConnection1() 
	{
		return m_connection1;
	}

	public void setConnection1(DRConnectionInfo connection) 
	{
		m_connection1 = connection;
	}	

    /**
	 *  The constructor initializes the attribute values of the DRLinkInfo
	 *  object.
	 *
	 */
	public DRLinkInfo()
	{
		// A new link starts with the DUMMY id and no connections.
		super(new DRLinkID(DRItemID.DUMMY));
		m_userAdded = false;
		m_uiData = null;
		m_connection1 = null;
		m_connection2 = null;
	}

	/**
	 *  Create a DRLinkinfo instance from another DRLinkInfo object by
	 * copying the contents.  This is a deep copy.
	 *
	 * @param  info  The DRLinkInfo object instance to be copied.
	 */
	public DRLinkInfo(DRLinkInfo info)
	{
		super(info);
		m_health = info.getHealth();
		m_userAdded = info.isUserAdded();
        
		if (info.getUiData() != null)
		{
			m_uiData = (DRCloneable) info.getUiData().clone();
		}
		else
		{
			m_uiData = null;
		}

		// Both connections are copied, which clones their UI data; the source must have both
		// connections set.
		m_connection1 = new DRConnectionInfo(info.getConnection1());
		m_connection2 = new DRConnectionInfo(info.getConnection2());
	}

	public void setUserAdded(boolean added)
	{
		m_userAdded = added;
	}

	public DRCloneable getUiData()
	{
		return m_uiData;
	}

	public void setUiData(DRCloneable uiData)
	{
		m_uiData = uiData;
	}

	public Object clone()
	{
		return new DRLinkInfo(this);
	}

	
	/**
	 * Returns whether the link was added by the user.
	 *
	 * @return    A user added value
	 */
	public boolean isUserAdded()
	{
		return m_userAdded;
	}

	public DRConnectionInfo getConnection2() 
	{
		return m_connection2;
	}

	public void setConnection2(DRConnectionInfo connection) 
	{
		m_connection2 = connection;
	}

	public int getHealth()
	{
		return m_health;
	}

	public void setHealth(int health)
	{
		m_health = health;
	}
}
