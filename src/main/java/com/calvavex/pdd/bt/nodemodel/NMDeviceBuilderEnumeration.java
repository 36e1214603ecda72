package com.calvavex.pdd.bt.nodemodel;

import java.util.Enumeration;

/**
 * Pre-order enumeration over a subtree of an NMDeviceBuilder tree, down to a
 * maximum depth. nextElement returns null once all nodes have been returned.
 * Depths count from the root of the tree (0); the stack is at 1, units at 2
 * and ports at 3.
 */
public class NMDeviceBuilderEnumeration implements Enumeration
{
    private NMBuilder m_start;
    private NMBuilder m_next;
    private int       m_nextDepth;
    private int       m_lastDepth;
    private int       m_maxDepth;

    NMDeviceBuilderEnumeration(NMDeviceBuilder start, int startDepth, int maxDepth)
    {
        m_start = start;
        m_next = (startDepth <= maxDepth) ? start : null;
        m_nextDepth = startDepth;
        m_lastDepth = startDepth;
        m_maxDepth = maxDepth;
    }

    public boolean hasMoreElements()
    {
        return m_next != null;
    }

    public Object nextElement()
    {
        NMBuilder node = m_next;
        if (node == null)
            return null;
        m_lastDepth = m_nextDepth;
        advance();
        return node;
    }

    /**
     * Depth of the node last returned.
     */
    public int getLastNodeDepth()
    {
        return m_lastDepth;
    }

    /**
     * Depth of the node that the next call returns (0 at the end).
     */
    public int getCurrDepth()
    {
        return (m_next == null) ? 0 : m_nextDepth;
    }

    private void advance()
    {
        NMBuilder n = m_next;
        int depth = m_nextDepth;
        if (depth < m_maxDepth && n.children() != null)
        {
            m_next = n.children();
            m_nextDepth = depth + 1;
            return;
        }
        while (n != m_start)
        {
            if (n.next() != null)
            {
                m_next = n.next();
                m_nextDepth = depth;
                return;
            }
            n = n.parent();
            depth--;
        }
        m_next = null;
    }
}
