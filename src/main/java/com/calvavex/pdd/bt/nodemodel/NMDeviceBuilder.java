package com.calvavex.pdd.bt.nodemodel;

/**
 * A node of the device tree that the sizing elements build: the root (name
 * and index ""), the stack, its units and their ports. Each node has a name,
 * an index, client data (the DRUnitInfo or DRPortInfo) and a state used when
 * two trees are merged (NMSizingElement.NODE_*). A node is found by its name
 * and index; the pair "", "" stands for the node itself.
 */
public class NMDeviceBuilder extends NMBuilder
{
    private String m_index;
    private Object m_clientData;
    private int    m_state;

    public NMDeviceBuilder(String name, String index, Object clientData)
    {
        this(name, index, clientData, NMSizingElement.NODE_NEW);
    }

    public NMDeviceBuilder(String name, String index, Object clientData, int state)
    {
        this(null, name, index, clientData, state);
    }

    private NMDeviceBuilder(NMDeviceBuilder parent, String name, String index, Object clientData, int state)
    {
        super(parent, name);
        m_index = index;
        m_clientData = clientData;
        m_state = state;
    }

    /**
     * Appends a child node and returns it.
     */
    public NMDeviceBuilder addNode(String name, String index, Object clientData)
    {
        return addNode(name, index, clientData, NMSizingElement.NODE_NEW);
    }

    public NMDeviceBuilder addNode(String name, String index, Object clientData, int state)
    {
        return new NMDeviceBuilder(this, name, index, clientData, state);
    }

    /**
     * Returns the node with that name and index below this one (children
     * first, then deeper), or null.
     */
    public NMDeviceBuilder getChildNode(String name, String index)
    {
        for (NMBuilder c = children(); c != null; c = c.next())
        {
            if (((NMDeviceBuilder) c).matches(name, index))
                return (NMDeviceBuilder) c;
        }
        for (NMBuilder c = children(); c != null; c = c.next())
        {
            NMDeviceBuilder found = ((NMDeviceBuilder) c).getChildNode(name, index);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Removes the node with that name and index below this one, with its subtree.
     */
    public void removeNode(String name, String index)
    {
        NMDeviceBuilder node = getChildNode(name, index);
        if (node != null)
            node.parent(null);
    }

    public Object getClientData()
    {
        return m_clientData;
    }

    public void setClientData(Object clientData)
    {
        m_clientData = clientData;
    }

    public int getState()
    {
        return m_state;
    }

    public void setState(int state)
    {
        m_state = state;
    }

    public String getNodeName()
    {
        return name();
    }

    public String getNodeIndex()
    {
        return m_index;
    }

    /**
     * Pre-order enumeration of this node and all the nodes below it.
     */
    public NMDeviceBuilderEnumeration elements()
    {
        return new NMDeviceBuilderEnumeration(this, getDepth(), Integer.MAX_VALUE);
    }

    /**
     * Pre-order enumeration from the node with that name and index ("", ""
     * for this node), down to maxDepth (the root of the tree is at depth 0).
     */
    public NMDeviceBuilderEnumeration elements(String name, String index, int maxDepth)
    {
        NMDeviceBuilder start = findNode(name, index);
        return new NMDeviceBuilderEnumeration(start, (start == null) ? 0 : start.getDepth(), maxDepth);
    }

    /**
     * Writes the name and index of the child that follows the one named in
     * nameIndex (the first child for "", "") of the node parentName,
     * parentIndex into nameIndex.
     *
     * @return NMBaseElement.DM_OKAY, or DM_FAILURE when there is no such child
     */
    public int getNextChild(String parentName, String parentIndex, String[] nameIndex)
    {
        return (getNextChild2(parentName, parentIndex, nameIndex) != null) ? NMBaseElement.DM_OKAY : NMBaseElement.DM_FAILURE;
    }

    /**
     * As getNextChild, but returns the child node, or null.
     */
    public NMDeviceBuilder getNextChild2(String parentName, String parentIndex, String[] nameIndex)
    {
        NMDeviceBuilder parent = findNode(parentName, parentIndex);
        if (parent == null)
            return null;
        return parent.getNextChild2(nameIndex);
    }

    /**
     * The child of this node that follows the one named in nameIndex (the
     * first child for "", ""); its name and index are written into nameIndex.
     */
    public NMDeviceBuilder getNextChild2(String[] nameIndex)
    {
        NMBuilder next = null;
        if (getName(nameIndex).length() == 0 && getIndex(nameIndex).length() == 0)
            next = children();
        else
        {
            for (NMBuilder c = children(); c != null; c = c.next())
            {
                if (((NMDeviceBuilder) c).matches(getName(nameIndex), getIndex(nameIndex)))
                {
                    next = c.next();
                    break;
                }
            }
        }
        if (next == null)
            return null;
        NMDeviceBuilder child = (NMDeviceBuilder) next;
        setNameIndex(nameIndex, child.name(), child.m_index);
        return child;
    }

    public static void setNameIndex(String[] nameIndex, String name, String index)
    {
        nameIndex[0] = name;
        nameIndex[1] = index;
    }

    public static String getName(String[] nameIndex)
    {
        return (nameIndex[0] == null) ? "" : nameIndex[0];
    }

    public static String getIndex(String[] nameIndex)
    {
        return (nameIndex[1] == null) ? "" : nameIndex[1];
    }

    /**
     * Depth of this node in its tree (the root is 0).
     */
    int getDepth()
    {
        int depth = 0;
        for (NMBuilder p = parent(); p != null; p = p.parent())
            depth++;
        return depth;
    }

    private boolean matches(String name, String index)
    {
        return name.equals(name()) && index.equals(m_index);
    }

    // This node for "", "", else the node below it with that name and index.
    private NMDeviceBuilder findNode(String name, String index)
    {
        if (name.length() == 0 && index.length() == 0)
            return this;
        return getChildNode(name, index);
    }
}
