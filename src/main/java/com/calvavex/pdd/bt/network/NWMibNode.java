package com.calvavex.pdd.bt.network;

import java.io.Serializable;
import java.util.Vector;

public class NWMibNode implements Serializable
{

	// node types constants
	public static final int NODE_TYPE_GROUP 	 = 1;
	public static final int NODE_TYPE_TABLE 	 = 2;
	public static final int NODE_TYPE_TABLE_ENTRY = 3;
	public static final int NODE_TYPE_LEAF 		 = 4;
	
	// access constants
	public static final int ACCESS_READ  = 1;
	public static final int ACCESS_WRITE = 2;

	private int 		m_nodeType;
	private NWLeafType  m_leafType;
	private String 		m_name;
	private int 		m_access;
	
	private NWObjectID 	 m_OID;
	private Vector 		 m_childList;
	private NWMibNode 	 m_parent;
	private NWMibNode[]  m_indexes; // used if is a ENTRY node type only
	private String 		 m_description;
	private long		 m_subID;
	
	public NWMibNode()
	{
		m_nodeType 	= NODE_TYPE_GROUP; // standard
	}

	//************ Helper functions

	/**
	* Get the corresponding MIB value attribute object to this leaf node
	* based on it's leaf type definition (SMI).
	* 
	* @return subnode NWMibVar object (available only for leaf nodes) 
	*/
	public NWMibVar createMibVar()
	{
		NWMibVar mibVar = null;
		
		// Instantiate the new NULL InstanceID
		switch(this.getLeafType().getWellKnownID())
		{
			case 1:
				mibVar = new NWInteger();
				break;
				
			case 7:
				mibVar = new NWOctetString();
				break;
				
			case 4:
				mibVar = new NWObjectID();
				break;
				
			case 6:
				mibVar = new NWDisplayString();
				break;
				
			case 2:
				mibVar = new NWIpAddress();
				break;
				
			case 11:
				mibVar = new NWGauge();
				break;
				
			case 10:
				mibVar = new NWCounter();
				break;
				
			case 9:
				mibVar = new NWOpaque();
				break;
				
			case 8:
				mibVar = new NWTimeticks();
				break;
				
			case 3:
				mibVar = new NWUInt();
				break;
				
			case 5:
				mibVar = new NWMacAddress();
				break;
				
			default:
				break;
		}
		
		return mibVar;
	}

	/**
	* Set the node type - see the list of available node types.
	*
	* @param nType node type
	*/
	public void setNodeType(int nType)
	{
		m_nodeType = nType;
	}
	
	/**
	* Insert a children in the parent list. Note that the children
	* are sorted by their own subID, ascending.
	*
	* @param other other child node tree
	* @see getSubID()
	*/
	public void insertChild(NWMibNode other)
	{
		if (m_childList == null)
		{
			m_childList = new Vector();
			m_childList.addElement(other);
		}
		else
		{
			// From the list, get the first one GREATER or the last one
			int index = 0;
			while (index < m_childList.size())
			{
				if (other.getSubID() <= ((NWMibNode)(m_childList.elementAt(index))).getSubID())
				{
					break;
				}
				else
				{
					index++;
				}
			}

			if (index >= m_childList.size())
				m_childList.addElement(other);
			else
				m_childList.insertElementAt(other, index);
		}
		
		// Set the parent to this node
		other.setParent(this);
	}
	
	/**
	 * Used in the resolving indexes function to assign object pointers
	 * to tree nodes from strings.
	 *
	 * @param indexes indexes as MIB nodes
	 */
	public void setIndexes(NWMibNode[] indexes)
	{
		m_indexes = new NWMibNode[indexes.length];
		
		for (int i = 0; i < indexes.length; i++)
		{
			m_indexes[i] = indexes[i];
		}
	}


	//************* Get/Set functions


	public long getSubID()
	{
		return m_subID;
	}
	
	public NWMibNode[] getIndexes()
	{
		return m_indexes;
	}

	/**
	 * Should be a LEAF node, otherwise NULL is returned
	 *  
	 * @return leaf type definition object
	 */
	public NWLeafType getLeafType()
	{
		return m_leafType;
	}

	/**
	* Set the MIB leaf definition for this leaf
	*
	* @param leaf LeafDefinition object 
	*/
	public void setLeafType(NWLeafType leaf)
	{
		m_leafType = leaf;
	}
	
	/**
	 * Returns this node description, possibly NULL
	 *
	 * @return node description
	 */
	public String getDescription()
	{
		return m_description;
	}
	
	/**
	 * Set the description for this node.
	 *
	 * @param strDescr description characters
	 */
	public void setDescription(String strDescr)
	{
		if (strDescr != null)
		{
			m_description = new String(strDescr);
		}
		else
		{
			m_description = null;
		}
	}

	/**
	 * Returns the node type: group/table/leaf.
	 *
	 * @return node type of this node
	 */
	public int getNodeType()
	{
		return m_nodeType;
	}

	
	/**
	 * Get the object OID information.
	 *  
	 * @return OID object 
	 */
	public NWObjectID getOID()
	{
		return m_OID;
	}
	
	/** Sets the OID to this node, assigned from a long vector (1 dimension)
	 * 
	 * SNMP IDs vector: {1, 3, 6, 1, 2, 1, 1, 1} 
	 *      
	 * @param longArray long dimension vector
	 * @param size number of elements in the array
	 */
	public void setOID(long[] longArray, int size)
	{
		m_OID = new NWObjectID(longArray, size);
		m_subID = longArray[size-1];
	}
	
	/**
	 * Set node's name
	 *
	 * @param strName name of the node
	 */
	public void setName(String strName)
	{
		m_name = new String(strName);
	}

	/**
	 * Returns the childList for nodes with subtrees.
	 *
	 * @return the children vector or null if no child contained
	 */
	public Vector getChildList()
	{
		return m_childList;
	}

	/**
	 * Returns the node name.
	 *
	 * @return the name of this node
	 */
	public String toString()
	{
		return m_name;
	}

	/**
	 * @return the parent node
	 */
	public NWMibNode getParent()
	{
		return m_parent;
	}

	public void setParent(NWMibNode parent)
	{
		m_parent = parent;
	}
	
	/**
	* Return access rigths code.
	*
	* @return access rights code (see ACCESS_READ, ACCESS_WRITE constants)
	*/
	public int getAccess()
	{
		return m_access;	
	}
	
	/** Set the node's access right code (see contants)
	 * 
	 * @param access zero or a combination of masks
	 */
	public void setAccess(int access)
	{
		m_access = access;	
	}
}
