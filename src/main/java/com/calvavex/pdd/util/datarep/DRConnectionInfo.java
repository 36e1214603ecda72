package com.calvavex.pdd.util.datarep;

import java.io.Serializable;

/**
 * A class representing a DataRep connection.  This is the class used to record the reference data which designates
 * what ports connect to what client end of the link.
 */
public class DRConnectionInfo implements Serializable, DRCloneable
{
	protected DRCloneable m_uiData;
	protected DRMapItemID m_mapItemID;
	protected DRPortID m_portID;

	public DRConnectionInfo()
	{
		m_uiData = null;
		m_mapItemID = null;
		m_portID = null;
	}

	public DRConnectionInfo(DRConnectionInfo connInfo)
	{
		// Only the UI data is cloned; the map item and port ids are shared with the source.
		if (connInfo.getUiData() != null)
		{
			m_uiData = (DRCloneable) connInfo.getUiData().clone();
		}
		else 
		{
			m_uiData = null;
		}
		m_mapItemID = connInfo.getMapItemID();
		m_portID = connInfo.getPortID();
	}

	public DRPortID getPortID()
	{
		return m_portID;
	}

	public void setPortID(DRPortID portId)
	{
		m_portID = portId;
	}

	public DRMapItemID getMapItemID()
	{
		return m_mapItemID;
	}

	public DRCloneable getUiData()
	{
		return m_uiData;
	}

	public void setUiData(DRCloneable uiData)
	{
		m_uiData = uiData;
	}

	public void setMapItemID(DRMapItemID mapItemID)
	{
		m_mapItemID = mapItemID;
	}
	
    public Object clone()
    {
        return new DRConnectionInfo(this);
    }
}
