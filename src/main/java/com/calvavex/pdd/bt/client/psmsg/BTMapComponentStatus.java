/*
 * Pairs an item identifier with its ObjectStatus in a Serializable holder; both values are fixed
 * by the constructor, since there are no setters.
 */
package com.calvavex.pdd.bt.client.psmsg;

import java.io.Serializable;

// Needed so we can Serialize this class
public class BTMapComponentStatus implements Serializable {
    private Object        m_itemID;

    private ObjectStatus  m_itemStatus;

    public BTMapComponentStatus( Object itemID, ObjectStatus itemStatus)
    {
        m_itemID = itemID;
        m_itemStatus = itemStatus;
    }

    public ObjectStatus getItemStatus()
    {
        return m_itemStatus;
    }

    public Object getItemID()
    {
        return m_itemID;
    }

}
