/*
 * Holds the bounding rectangle kept with a node for display; it can be copied and serialized.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.graph.BoundRect;
import com.calvavex.pdd.util.datarep.DRCloneable;

import java.io.Serializable;

public class NodeDBUiInfo 
    implements DRCloneable, Serializable
{
    public BoundRect m_boundRect;

    /*
    ** NodeDBUiInfo
    */
    public NodeDBUiInfo (BoundRect boundRect)
    {
        m_boundRect = boundRect;
    }

    /*
    ** DRCloneable
    */
    public Object clone ()
    {
        // The copy shares the same BoundRect object with the original rather than duplicating it.
        return new NodeDBUiInfo (m_boundRect);
    }
}
