/*
 * Keeps a tree of named nodes in which each node holds its parent, the head of its child list and
 * links to its previous and next siblings, so children form a doubly linked list. The constructor
 * hands the node to parent(), which unlinks it from any old siblings and appends it after the
 * parent's last child. find searches depth-first: children first, then following siblings, then
 * the node itself. replace, reparent and removechild relink nodes and have to keep the parent's
 * head pointer and both sibling links in step.
 */
package com.calvavex.pdd.bt.nodemodel;

public class NMBuilder
{
	
	// A named tree node with a parent, a first child and sibling links.

	private String m_Name;

	private NMBuilder m_pParent;
	private NMBuilder m_pNext;
	private NMBuilder m_pPrev;
	private NMBuilder m_pChildren;

	String name()
	{
	    return m_Name;
	}

	boolean name(String name)
	{
	    // An empty name is rejected, leaves the old name in place and returns false.
	    if (name.equals(""))  return false;
	    m_Name = name;
	    return true;
	}

	NMBuilder find(String name)
	{
	    NMBuilder builder = null;

	    // children are searched first, then the following siblings, then this node
	    if (children() != null) builder = children().find(name);
	    // Following siblings are searched as well, so a call on a first child covers every later
	    // sibling and its subtree. For example, if node A is named "x" and its child B is too,
	    // find("x") on A returns B.
	    if (builder == null && next() != null) builder = next().find(name);

	    if (builder == null) {
	    	if (m_Name.equals("") || name.equals(""))
	    		return null;
	    	if (name.equals(m_Name))
		        builder = this;
		}
	    return builder;
	}

	NMBuilder top()
	{
	    if (m_pParent !=null)
            return m_pParent.top();
	    return this;
	}

	void replace(NMBuilder replacer)
	{
	    // replacer takes this builder's place among its siblings.
	    if (replacer.parent() != null) replacer.parent().removechild(replacer);
	    // This node needs a parent, since parent() is dereferenced here; the replacer has already
	    // been detached from its own parent's child list.
	    if (parent().children() == this) parent().children(replacer);
	    if (m_pPrev != null) m_pPrev.next(replacer);
	    if (m_pNext != null) m_pNext.prev(replacer);
	    replacer.prev(m_pPrev);
	    replacer.next(m_pNext);
	    replacer.m_pParent = m_pParent;
	    m_pParent = null;
	    prev(null);
	    next(null);
	}

	NMBuilder parent()
	{
	    return m_pParent;
	}

	void parent(NMBuilder parent)
	{
	    // note-- if a child is set as another child's parent,
	    // the parent's parent will not be reset.

	    if (m_pParent != null)
	    {
			// If this node heads its parent's child list, the head moves to the next sibling
			// before the links are cleared.
			if (m_pParent.children() == this) m_pParent.children(next());
			if (m_pPrev != null)
			    m_pPrev.next(m_pNext);
			if (m_pNext != null)
			    m_pNext.prev(m_pPrev);
			}
        prev(null);
        next(null);
		m_pParent = parent;
		if (parent != null) parent.child(this);
	}


	NMBuilder children()
	{
	    return m_pChildren;
	}


	void children(NMBuilder childGroup)
	{
	m_pChildren = childGroup;
	}

	void child(NMBuilder aChild)
	{
		NMBuilder lastChild = null;
		NMBuilder current = children();

		while (current != null)
		{
		    lastChild = current;
		    current = current.next();
		}
		// Appending walks the whole sibling list, so the cost grows with the number of children.
		if (lastChild != null)
		{
			 lastChild.next(aChild);
			 aChild.prev(lastChild);
		 }
		else
		{
			 children(aChild);
			 aChild.prev(null);
			 aChild.next(null);
		 }
	}

	 void reparent(NMBuilder newParent)
	{
	    if (parent() != null) parent().removechild(this);
	    newParent.child(this);
	    // child() only links the node into the list, so the parent field is set here.
	    m_pParent = newParent;
	}

	 NMBuilder next()
	{
	    return m_pNext;
	}

	void next(NMBuilder nextSibling)
	{
	    m_pNext = nextSibling;
	}

	 NMBuilder prev()
	{
	    return m_pPrev;
	}

	void prev(NMBuilder prevSibling)
	{
	    m_pPrev = prevSibling;
	}

	void removechild(NMBuilder child)
	{
	    // Removing the head moves m_pChildren to the next sibling; otherwise the neighbours are
	    // linked past the child. The child's parent field is left unchanged.
	    if (m_pChildren == child)
		    {
	    		m_pChildren = child.next();
			if (child.next() != null)
			    child.next().prev(null);
		}
	    else
		{
			if (child.prev() != null)
			    child.prev().next(child.next());
			if (child.next() != null)
			    child.next().prev(child.prev());
		}
	    child.prev(null);
	    child  .next(null);
	}

    public NMBuilder(NMBuilder parent, String name)
	{
	    m_Name = new String(name);
	    m_pParent = null;
	    m_pNext = null;
	    m_pPrev = null;
	    m_pChildren = null;
	    parent(parent);
	}

    protected void finalize() throws Throwable
   	{
	    NMBuilder next;
    	NMBuilder child;

	    child = children();
	    while (child != null)
	    {
	        next = child.next();
	        child = null;
	        child = next;
	    }
	    // parent(null) unlinks this node from its siblings and from its parent's child list.
	    parent(null);

   	    super.finalize();

	}



};
