package com.calvavex.pdd.bt.nodemodel;

import java.util.Enumeration;

/**
 * An element that offers one interface for the whole node by combining the
 * standard elements of its container that offer the same interface (its
 * sub-interfaces, for example one per unit of a stack).
 */
public abstract class NMAggregateElement extends NMElement implements NMInterface
{
    // Full name of the interface this element aggregates.
    protected String m_interfaceName;

    public NMAggregateElement(String interfaceName)
    {
        super(false);
        m_interfaceName = interfaceName;
    }

    /**
     * The standard elements of the container that offer the interface.
     */
    protected Enumeration getSubIfs()
    {
        return m_parentContainer.getStdElementMap().getElements(m_interfaceName).elements();
    }

    /**
     * The standard element offering the interface for a context item (a unit index).
     */
    protected NMInterface getSubIf(String contextItem)
    {
        return (NMInterface) m_parentContainer.getStdElementMap().getElement(m_interfaceName, contextItem);
    }

    public boolean hasSubElements()
    {
        return getSubIfs().hasMoreElements();
    }
}
