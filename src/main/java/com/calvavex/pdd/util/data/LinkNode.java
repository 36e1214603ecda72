package com.calvavex.pdd.util.data;

/**
 * LinkNode is a simple class which supports the data Container Classes.  Each node holds a data
 * object and links to its right, left, up and down neighbours.
 */
public class LinkNode
{
	/**
	 * Each link is set on its own, so linking two nodes takes a setter call on each side.
	 */
	private LinkNode m_right = null;
	private LinkNode m_left = null;
	private LinkNode m_up = null;
	private LinkNode m_down = null;
	private Object m_data = null;


   	/**
   	 * All four links start null; only the data is set here.
   	 */
   	public LinkNode(Object obj)
   	{
    	m_data = obj;
    }
    
    /**
     *  This is an access function for the m_up member variable
	 *
	 * @return    The up value
	 */
	public LinkNode getUp()
	{
		return m_up;
	}

    /**
     *  This function will set the m_up data member
     *
	 * @param  item  The new up value
	 */
	public void setUp(LinkNode item)
	{
		m_up = item;
	}

    /**
     *  This is an accessor for the m_right data member
	 *
	 * @return    The next value
	 */
	public LinkNode getNext()
	{
		return m_right;
	}

    /**
     *   This function will set the value for the m_right data member
     *
	 * @param  node  The new m_right data member value.
	 */
	public void setNext(LinkNode node)
	{
		// setNext writes the same right link that getRight returns.
		setRight(node);
	}

    /**
     *  This is an accessor for the m_left data member
	 *
	 * @return    The m_left value
	 */
	public LinkNode getPrevious()
	{
		return m_left;
	}

    /**
     * This function returns the m_right member value.
	 *
	 * @return    The right value
	 */
	public LinkNode getRight()
	{
		return m_right;
	}

    /**
     *  This function will set the m_right data member value.
	 *
	 * @param  item  The new right value
	 */
	public void setRight(LinkNode item)
	{
		m_right = item;
	}
	
	/**
	 * This function will set the value for the m_left data member
	 *
	 * @param  node  The new left value
	 */
	public void setPrevious(LinkNode node)
	{
		// setPrevious writes the same left link that getLeft and getPrevious return.
		setLeft(node);
	}

    /**
     * This function returns the m_data value.
	 *
	 * @return    The data value
	 */
	public Object getData()
	{
		return m_data;
	}

    /**
     *  This function will set the m_data member value.
	 *
	 * @param  item  The new data value
	 */
	public void setData(Object item)
	{
		m_data = item;
	}

    /**
     *  This function will return the m_left member value
	 *
	 * @return    The left value
	 */
	public LinkNode getLeft()
	{
		return m_left;
	}

    /**
     *  This function will set the value for the m_left member
	 *
	 * @param  item  The new left value
	 */
	public void setLeft(LinkNode item)
	{
		m_left = item;
	}

    /**
     *  This function will return the m_down member.
	 *
	 * @return    The down value
	 */
	public LinkNode getDown()
	{
		return m_down;
	}

    /**
     *  This function will set the m_down member.
	 *
	 * @param  item  The new down value
	 */
	public void setDown(LinkNode item)
	{
		m_down = item;
	}
}
