package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class of every element of the node model. An element is created by
 * an element factory from the class names of an element directory, gets the
 * context (the unit indexes it serves) and the base directory it was loaded
 * from, is put into its container and is then initialised. The container
 * observes it and counts one notification per element when init is done.
 */
public class NMElement extends java.util.Observable
{
    protected DRNodeInfo  m_nodeInfo;
    protected NMContext   m_context;
    protected NMContainer m_parentContainer;

    // Contexts (NMContext) and the base directory (String) each was loaded from.
    private Vector  m_contexts = new Vector();
    private Vector  m_baseDirs = new Vector();
    private boolean m_bDefault;

    public NMElement()
    {
        this(false);
    }

    public NMElement(boolean isDefault)
    {
        m_bDefault = isDefault;
        m_context = new NMContext();
    }

    /**
     * Initialises the element for the node. The container waits for exactly
     * one notification from each element.
     */
    public void init(DRNodeInfo nodeInfo)
    {
        m_nodeInfo = nodeInfo;
        setChanged();
        notifyObservers(null);
    }

    public void setParentContainer(NMContainer container)
    {
        m_parentContainer = container;
    }

    public NMContainer getParentContainer()
    {
        return m_parentContainer;
    }

    /**
     * Sets the context of the element and the directory its description was read from.
     */
    public void setContext(NMContext context, String baseDir)
    {
        m_context = context;
        m_contexts.removeAllElements();
        m_baseDirs.removeAllElements();
        m_contexts.addElement(context);
        m_baseDirs.addElement(baseDir);
    }

    /**
     * Adds a further context (and its base directory) served by the same element.
     * Its items are merged into the element's context.
     */
    public void addContext(NMContext context, String baseDir)
    {
        if (m_contexts.isEmpty())
        {
            setContext(context, baseDir);
            return;
        }
        m_contexts.addElement(context);
        m_baseDirs.addElement(baseDir);
        // A new context object, so the contexts kept by the factories stay as they are.
        NMContext merged = new NMContext();
        for (int i = 0; i < m_contexts.size(); i++)
        {
            Enumeration items = ((NMContext) m_contexts.elementAt(i)).getItems();
            while (items.hasMoreElements())
                merged.addItem((String) items.nextElement());
        }
        m_context = merged;
    }

    public NMContext getContext()
    {
        return m_context;
    }

    /**
     * Returns the base directory of the context that contains the item, or null.
     */
    public String getBaseDir(String contextItem)
    {
        for (int i = 0; i < m_contexts.size(); i++)
        {
            if (((NMContext) m_contexts.elementAt(i)).contains(contextItem))
                return (String) m_baseDirs.elementAt(i);
        }
        return null;
    }

    public boolean isDefault()
    {
        return m_bDefault;
    }

    /**
     * Stops the notifications still due to the listener. Elements with
     * outstanding requests override this.
     */
    public void cancel(NMElementEventInterface listener)
    {
    }

    /**
     * Two elements are equal when they are of the same class.
     */
    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass();
    }

    public int hashCode()
    {
        return getClass().hashCode();
    }
}
