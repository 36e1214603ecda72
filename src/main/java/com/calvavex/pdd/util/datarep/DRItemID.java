package com.calvavex.pdd.util.datarep;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
* This class is used to mimic the "id" value of items within the DataRep system.  It is used to
* differentiate between items.  Within the packages and for developers extending the DataRep
* classes, one may use the constant values specified as part of this class.
*/
public class DRItemID
	implements Serializable, DRComparable
{
 
    /**
	*  This is used to designate an invalid value.<br><i>Value:</i> -1
	*/
	public static final int DUMMY = -1;

    /**
	*  This is a constant used to specify that this ID refers to a port map item.
    *<br><i>Value:</i> 0
	*/
    public static final int PORT = 0;

    /**
	*  This is a constant used to specify that this ID refers to a node map item.
    *<br><i>Value:</i> 1
	*/
    public static final int NODE = 1;

    /**
	*  This is a constant used to specify that this ID refers to a link map item.
    *<br><i>Value:</i> 2
	*/
	public static final int LINK = 2;

    /**
	*  This is a constant used to specify that this ID refers to a submap map item.
    *<br><i>Value:</i> 3
	*/
	public static final int SUBMAP = 3;

    /**
	*  This is a constant used to specify that this ID refers to a unit map item.
    *<br><i>Value:</i> 4
	*/
	public static final int UNIT = 4;

    /**
	*  This is a constant used to specify that this ID refers to a cloud map item.
    *<br><i>Value:</i> 5
	*/
	public static final int CLOUD = 5;

    /**
	*  This is a constant used to specify that this ID refers to a subnet map item.
    *<br><i>Value:</i> 6
	*/
	public static final int SUBNET = 6;

    /**
	*  This is a constant used to specify that this ID refers to a multinet map item.
    *<br><i>Value:</i> 7
	*/
	public static final int MULTINET = 7;

    /**
	* This is the constant value for forming the Item ID string.
    *<br><i>Value:</i> ":"
	*/
    private static final String IDSEPARATOR = ":";
        
	protected int m_id;
	protected int m_type;

    /**
     *  This method is used to retrieve the object instance's id value.
     *  
     * @return      Returns the id value for the object instance
     */
	public int getID()
    {
        return (m_id);
    }

    public String toString()
    {
        return  "DRItemID: id = " + getID() + ", type = " + getType() + "\n";
    }

	/**
    *  Private constructor.  We must always use the other constructor
    *  to make a valid instance.
    *
	*/
	private DRItemID() {}

    /**
	*   Create a new class instance to track the particular item id's information.  As we
    *   initialise this object, we can pass the item type as well as the item id.
    *   <br><br>
    *  @param id This is the id value for the particular item
    *  @param type This is an enumeration as specified by the other constants.  This is used to specify what
    *  type of item this id refers to.
	*/
	public DRItemID(int id, int type)
	{
		m_id = id;
		m_type = type;
	}

    public int hashCode()
    {
        // Type is weighted by 100000, so a node with id 7 hashes to 100007 and ids below 100000 of
        // different types never collide.
        return m_id + m_type * 100000;
    }

	/**
	 * Orders by type first and then by id, so every port sorts before every node.
	 */
	public int compareTo(Object obj)
	{
		int rc = 0;
		DRItemID target = (DRItemID) obj;

		if (m_type < target.m_type) 
		{
			rc = -1;
		} 
		else if (m_type > target.m_type) 
		{
			rc = 1;
		} 
		else if (m_id < target.m_id) 
		{
			rc = -1;
		} 
		else if (m_id > target.m_id) 
		{
			rc = 1;
		}

		return rc;
	}

	public boolean equals(Object obj)
	{
		// The argument must be a DRItemID; both id and type have to match.
		return ((((DRItemID) obj).getID() == m_id) && (((DRItemID) obj).getType() == m_type));
	}

	/**
	 * Parses "type:id", e.g. "2:15" gives a DRLinkID with id 15; a non-number returns null, and a
	 * string with one part throws NoSuchElementException.
	 */
	public static DRItemID fromIDString(String str)
	{
		DRItemID itemID = null;
		StringTokenizer st = new StringTokenizer(str, IDSEPARATOR);

		try
		{
    		int type = Integer.parseInt(st.nextToken());
    		int id = Integer.parseInt(st.nextToken());
    		switch (type)
            {
			case NODE :
				itemID = new DRNodeID(id);
				break;
			case LINK :
				itemID = new DRLinkID(id);
				break;
			default :
				// Types other than NODE and LINK get a plain DRItemID, not a subclass.
				itemID = new DRItemID(id, type);
            }
		}
		catch (NumberFormatException nfe) {}
		
		return itemID;
	}

    /**
	*   This is used to retrieve the Item's type as specified by the static constant variables.
    *   <br><br><B>Note</B>:
    *   When one is extending this object, please update the constant values within this class and
    *   update the documentation.<br><br>
    *
	*/
	public int getType()
	{
		return m_type;
	}

	/**
	 * Type comes first, matching the order fromIDString reads.
	 */
	public String toIDString()
	{
		return m_type + IDSEPARATOR + m_id;
	}
}
