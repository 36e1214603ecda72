package com.calvavex.pdd.bt.client.psmsg;

import java.io.Serializable;

// make sure this class is serializable
public class MapItemDetailsChange implements Serializable {

    // indicates which type of item details have changed
    public static final int NODENAME_CHANGE		= 1;
    public static final int NODESYSOID_CHANGE	= 2;
    public static final int LINKINFO_CHANGE	= 3;	// change is a LinkInfoChangeDetails object

    public Object	m_itemID;			// identifies the node or link
    public int		m_changeType;		// describes what detail has changed
    public Object	m_changeDetails;	// the changed detail, its type depends on m_changeType

    /**
     * Nothing checks that changeType is one of the constants above or that the details match it.
     * Readers cast m_changeDetails according to m_changeType.
     */
    public MapItemDetailsChange(Object itemID, int changeType, Object changeDetails)
    {
        m_itemID = itemID;
        m_changeType = changeType;
        m_changeDetails = changeDetails;
    }

}
