package com.calvavex.pdd.util.datarep;

import java.io.Serializable;

/**
* This is an abstract class which is inherited by the other DataRep info classes to provide
* basic functionality.
*/
public abstract class DRItemInfo
	implements DRCloneable, DRComparable, Serializable
{
	protected DRItemID m_id;

    /**
     * Gets the id of the DRItemInfo object
     *
     * @return    The id value
     */
	public DRItemID getId()
	{
		return m_id;
	}

    /**
     * Sets the id attribute of the  DRItemInfo object
     *
     * @param  id  The new id value
     */
	public void setId(DRItemID id)
	{
		m_id = id;
	}

    /**
     *  A default constructor.  Called by extending classes.
     *
     */
	protected DRItemInfo()
	{
        this.m_id = null;
	}

    /**
	*   Create a new class instance to track the particular item's information.  As we
    *   initialise this object, we can pass the item's id.
    *   <br><br>
    *  @param id The id of the new instance.
	*/
    protected DRItemInfo(DRItemID id)
    {
        this.m_id = id;
    }

    /**
     *  Sets the information attribute of the DRItemInfo object, based on the passed one.
     *  <br><br>
     *  @param  itemInfo  The new source information
     */
    protected DRItemInfo(DRItemInfo itemInfo)
    {
        // The id reference is shared with the source, not cloned.
        this.m_id = itemInfo.getId();
    }

    /**
    *  This is the class's implementation of the DRComparable methods.  It
    *  will assume that the passed object is a class descendant of the DRItemInfo class.
    *  
    *  <br><br>
    *  @param  obj  This is the comparison object.  It is assumed to be castable to a DRItemInfo.
    *  @return      An integer representing the comparison value.
    */
	public int compareTo(Object obj)
	{
		DRItemInfo cmp = (DRItemInfo) obj;
		// Ordering follows the ids, so m_id must be set and the argument must be a DRItemInfo.
		return m_id.compareTo(cmp.getId());
	}

    /**
     *  Copies the passed information into the object.
     *  <br><br>
     *  @param  itemInfo  The new source information
     */
    protected void copy(DRItemInfo itemInfo)
    {
        // As in the copy constructor, the id is shared rather than copied.
        this.m_id = itemInfo.getId();
    }

    /**
    *   Implemented to perform a deep clone of this object
    *   <br><br>
    *   @return A cloned object of this <i>DRItemInfo</i> instance.
    */
	public abstract Object clone();
}
