package com.calvavex.pdd.bt.network;

import Snmp.LeafSyntax;
import Snmp.MibModule;
import Snmp.MibNode;
import Snmp.SnmpAPI;

import com.calvavex.pdd.util.debugger.DGDebugger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/** 
 * This class takes care of merging MIB's into one.
 */

public class NWMibList 
{
	// Hashtable key=name, value=NWMibTree object
	private Hashtable m_MibList;
	
	
	// A list of syntax name, value=NWLeafType object
	private Hashtable m_wellKnownTypes;
	
	// A local list will store when a more detailed textual convention will appear
	private Hashtable m_localTypes;
	
	// SMI (Structure of Management Information) data type and definition

	private static final String COUNTER_NAME = "Counter";
	private static final String DISPLAY_STRING_NAME = "DisplayString";
	private static final String OID_NAME = "OBJECT IDENTIFIER";
	// four octets: 0-255.0-255.0-255.0-255
	private static final String IPADDRESS_NAME = "IpAddress";
	private static final String OCTET_STRING_NAME = "OCTET STRING";
	private static final String TIMETICKS_NAME = "TimeTicks";
	// int (min-value, max-value)
	private static final String INTEGER_NAME = "INTEGER";
	private static final String GAUGE_NAME = "Gauge";
	private static final String OPAQUE_NAME = "Opaque";
	
	/**
	* Gets the LeafType SMI (Structure of Management Information) object
	* regarding to the well-known definitions.
	* Calling this method requires the SMI must be loaded (see the constructor)
	*
	* @param syntax the MIB SMI leaf syntax type
	* @param module the MIB module
	* @return NWLeafType SMI type
	*/
	private NWLeafType getLeafTypeOjbect(LeafSyntax syntax, MibModule module)
	{
		NWLeafType theLeaf = null;
		
		// Step 1  - Check without equivalences (well-known)
		if (syntax.equivName == null) // No equiv definition, must match well-known definition
		{
			theLeaf = (NWLeafType)(m_wellKnownTypes.get(syntax.name));
			
			// Step 2 - get SMI basic type, no size or MIN/MAX
			if (theLeaf == null) // NOT a SMI type
			{
				// Try to discover the base type by type enum
				theLeaf = getBasicType(syntax);
				
				if (theLeaf == null)
				{
					System.out.println("ERROR: Cannot get SMI type for " + syntax.name);
				}
				else
				{
					System.out.println("Warning: Cannot get SMI type for " + syntax.name +
									   ", using: " + theLeaf.getName());
				}
			}
		}
		else // Has equivalence definition, must match syntax.equivName definition
		{
		 	// One-level local search
			theLeaf = (NWLeafType)(m_localTypes.get(syntax.name));
			
			// Now, theLeaf has a local definition, otherwise continue
			if (theLeaf == null)
			{
				// This is not the final definition, because is based on
				// syntax.equivName, so we have to go deeper,
				// level by level
				NWLeafType equivLeafDef = (NWLeafType)(m_wellKnownTypes.get(syntax.equivName));
				
				// If equivLeafDef is known or exist as STX then get further
				LeafSyntax equivLeafSyntaxDef = (LeafSyntax)(module.syntaxList.get(syntax.equivName));
				
				// Check if is a SMI type
				while (equivLeafDef == null && equivLeafSyntaxDef != null && equivLeafSyntaxDef.equivName != null)
				{
					equivLeafDef = (NWLeafType)(m_wellKnownTypes.get(equivLeafSyntaxDef.equivName));
					equivLeafSyntaxDef = (LeafSyntax)(module.syntaxList.get(equivLeafSyntaxDef.equivName));
				}
				
				// equivLeafDef now holds the definition
				if (equivLeafDef == null)
				{
					// Probably SMI is not defined, trying to find the base type by
					// looking on STX 'type' code
					equivLeafDef = getBasicType(syntax);
					if (equivLeafDef == null)
					{
						System.out.println("ERROR: Cannot get SMI type for " + syntax.name);
					}
					else
					{
						System.out.println("Warning: Cannot get SMI type for " + syntax.name 
											+ ", using: " + equivLeafDef.getName());
					}
				}
				
				// Ensure we have a valid equivLeafDef, otherwise return with an invalid value
				if (equivLeafDef != null)
				{
					// Check trivial info like SIZE, MIN, MAX, ENUM
					NWEnumList theEnum = null;
					if (syntax.enumLabel != null && syntax.enumLabel.length > 0)
					{
						theEnum = new NWEnumList(syntax.enumLabel, syntax.enumInt);
					}
				
					// Create the LEAF definition from all collected values
					theLeaf = new NWLeafType(syntax.name, equivLeafDef.getWellKnownID(), 
											 syntax.size, syntax.MIN, syntax.MAX, theEnum);
									
					// Store the leaf definition in the local list
					m_localTypes.put(syntax.name, theLeaf);
				}
			}
		}

		return theLeaf;
	}
	
	/**
	 * Gets the main MIB tree (NWMibTree) by name.
	 *
	 * @param name name of MIB tree 
	 * @return the MIB tree, or NULL if doesn't exist
	 */
	public NWMibTree getMibTree(String name)
	{
		return (NWMibTree)(m_MibList.get(name));
	}

	/**
	 * Save the specified MIB from memory to disk
	 *
	 * @param path save path
	 * @param name name of MIB tree to be saved
	 * @return true if successfuly
	 */
	public boolean saveMib(String path, String name)
	{
		boolean bOk = false;
		
		// Get the mib tree
		NWMibTree mib = getMibTree(name); 
		if (mib != null)
		{
			bOk = mib.save(path);
		}

		return bOk;
	}

	/** 
	 * Merge two or more MIB trees to one.
	 *
	 * @param source Vector of source MIB, name only (get the MIB tree internal)
	 * @param destination destination name of the new MIB
	 * @param messages messages formated status during operation
	 * @return true if mib has been merged
	 */
	public boolean mergeMibs(Vector source, String destination, Vector messages)
	{
		boolean bStop = false; // if set then the merged tree is not stored
		
		// Create the new MIB storage
		NWMibTree newMib = new NWMibTree(destination);
		Vector messList = null;
		if (messages != null)
			messList = messages;
		else
			messList = new Vector();
			
		// Parse each branch and merge
		for (int i = 0; i < source.size(); i++)
		{
			NWMibTree mib = getMibTree((String)(source.elementAt(i))); // Get the current MIB
			
			// Test if MIB did not has an error during the loading
			if (mib != null)
			{
				// Process the vector
				NWMibNode node = null;
				
				// Get first node
				while ( (node = mib.getNext(node)) != null )
				{
					// No match, merge and continue
					String name = node.toString();
					
					// Create the list for the current node
					NWMibNode current;
					Vector nodeList = new Vector();
					
					// Check if node is my new tree
					if ((current = newMib.getNode(name)) == null)
					{
						// Add the actual node
						nodeList.addElement(node);
						
						// Scan all next mibs until all matching are found
						for (int j = i + 1; j < source.size(); j++)
						{
							// Find matching node to the current reference
							NWMibTree mib1 = getMibTree((String)(source.elementAt(j)));
							
							// See if this dont has an error in the file
							if (mib1 != null)
							{
								// Try to retrieve the node
								current = mib1.getNode(name);
							
								// Test if ok (then append to the list)
								if (current != null)
								{
									// Add to the list and access next
									nodeList.addElement(current);
								}
							}
						}
						
						// Decide what node to keep from the list
						// Vector of INDEX attribute if given
						Vector indexes = null;
						if (node.getNodeType() == NWMibNode.NODE_TYPE_TABLE_ENTRY)
						{
							indexes = new Vector();
						}
						
						NWMibNode chosenNode = getBestNode(nodeList, messList, indexes);
						
						// Test and add to the list
						if (chosenNode == null)
						{
							messList.addElement(new String("ERROR: Couldn't merge node '" + name + "'"));
							bStop = true;
						}
						else
						{
							// Add this as selected to the tree
							newMib.insertNode(chosenNode);
				
							// Assign indexes (if any)
							if (indexes != null)
								newMib.setIndexNames(chosenNode, indexes);
						}
					} // end if this node doesn't exist already
				} // end for parse each leaf
			}
			else
			{
				// No such MIB
				String strError = new String("ERROR: MIB " + (String)(source.elementAt(i)) + " does not exist.");
				messList.addElement(strError);
			}
		}
		
		if (!bStop)
		{
			// Resolve OID-referenced indexes
			newMib.resolveIndexNames();
			
			// Store the new tree
			m_MibList.put(destination, newMib);
		}
		
		// Display messages in command line
		for (int i = 0; i < messList.size(); i++)
		{
			String message = (String)(messList.elementAt(i));
			System.out.println(message);
		}
		
		
		return (!bStop);
	}
	
	/**
	 * Simple constructor, no params, inits variables
	 *
	 */
	public NWMibList()
	{
		m_MibList = new Hashtable();
		m_wellKnownTypes = new Hashtable();
		m_localTypes = new Hashtable();
		
		// Loads the SMI (prelim) attributes to compare with
		// syntaxes found in MIB and original descriptions
		long MAXMIN;
		long MIN;
		long MAX;
		
		// Maximum size is the signed 32-bit maximum for every type
		long MAXSIZE = (long)Math.pow(2,31)-1;
		
		String strTag;
		
		// Maxim unsigned = 2^32-1 = 4294967295 = (long)Math.pow(2,32)-1;
		MAXMIN = (long)Math.pow(2,32)-1;
		// 0 to 4294967295
		MIN = 0;
		MAX = MAXMIN;
		strTag = new String(COUNTER_NAME);
		m_wellKnownTypes.put(strTag, 
			new NWLeafType(strTag, 10, (int)MAXSIZE, MIN, MAX, null));

		// Maxim signed = 2^31-1 = 2147483647 = (long)Math.pow(2,31)-1;
		MAXMIN = (long)Math.pow(2,31)-1;
		// -2147483648 to 2147483647
		MIN = -MAXMIN-1;
		MAX = MAXMIN;
		strTag = new String(DISPLAY_STRING_NAME);
		m_wellKnownTypes.put(strTag, 
			new NWLeafType(strTag, 6, (int)MAXMIN, MIN, MAX, null));

		// Maxim signed = 2^31-1 = 2147483647 = (long)Math.pow(2,31)-1;
		MAXMIN = (long)Math.pow(2,31)-1;
		// -2147483648 to 2147483647
		MIN = -MAXMIN-1;
		MAX = MAXMIN;
		strTag = new String(OID_NAME);
		m_wellKnownTypes.put(strTag, 
			new NWLeafType(strTag, 4, (int)MAXMIN, MIN, MAX, null));

		// Four octets: 0-255.0-255.0-255.0-255
		MAXMIN = (long)Math.pow(2,31)-1;
		// -2147483648 to 2147483647
		MIN = -MAXMIN-1;
		MAX = MAXMIN;
		strTag = new String(IPADDRESS_NAME);
		m_wellKnownTypes.put(strTag, 
			new NWLeafType(strTag, 2, 4, MIN, MAX, null));
			
		// Maxim signed = 2^31-1 = 2147483647 = (long)Math.pow(2,31)-1;
		MAXMIN = (long)Math.pow(2,31)-1;
		// -2147483648 to 2147483647
		MIN = -MAXMIN-1;
		MAX = MAXMIN;
		strTag = new String(OCTET_STRING_NAME);
		m_wellKnownTypes.put(strTag, 
			new NWLeafType(strTag, 7, (int)MAXMIN, MIN, MAX, null));

		// Maxim unsigned = 2^32-1 = 4294967295 = (long)Math.pow(2,32)-1;
		MAXMIN = (long)Math.pow(2,32)-1;
		// 0 to 4294967295
		MIN = 0;
		MAX = MAXMIN;
		strTag = new String(TIMETICKS_NAME);
		m_wellKnownTypes.put(strTag, 
			new NWLeafType(strTag, 8, (int)MAXSIZE, MIN, MAX, null));
			
		// Maxim signed = 2^31-1 = 2147483647 = (long)Math.pow(2,31)-1;
		MAXMIN = (long)Math.pow(2,31)-1;
		// -2147483648 to 2147483647
		MIN = -MAXMIN-1;
		MAX = MAXMIN;
		strTag = new String(INTEGER_NAME);
		m_wellKnownTypes.put(strTag, 
			new NWLeafType(strTag, 1, (int)MAXMIN, MIN, MAX, null));
			
		// Maxim unsigned = 2^32-1 = 4294967295 = (long)Math.pow(2,32)-1;
		MAXMIN = (long)Math.pow(2,32)-1;
		// 0 to 4294967295
		MIN = 0;
		MAX = MAXMIN;
		strTag = new String(GAUGE_NAME);
		m_wellKnownTypes.put(strTag, 
			new NWLeafType(strTag, 11, (int)MAXSIZE, MIN, MAX, null));
			
		// Maxim signed = 2^31-1 = 2147483647 = (long)Math.pow(2,31)-1;
		MAXMIN = (long)Math.pow(2,31)-1;
		// -2147483648 to 2147483647
		MIN = -MAXMIN-1;
		MAX = MAXMIN;
		strTag = new String(OPAQUE_NAME);
		m_wellKnownTypes.put(strTag, 
			new NWLeafType(strTag, 9, (int)MAXMIN, MIN, MAX, null));
	}

	/**
	 * Adds a MIB node in the MIB tree from the MIB module.
	 * 
	 * @param root MIB object tree
	 * @param start MIB object 
	 * @param module MIB module to get SMI values and syntax names
	 * @return new NWMibNode object
	 */
	private NWMibNode createNode(NWMibTree root, MibNode start, MibModule module)
	{
		NWMibNode node = new NWMibNode();
		
		// set name
		node.setName(start.label);
		// set OID
		Vector v = start.getOIDVectorIds();
		long[] longArray = new long[v.size()];
		
		for (int i = 0; i < longArray.length; i++){
			longArray[i] = ((Long)(v.elementAt(i))).longValue();
		}
		node.setOID(longArray, longArray.length);
		
		// set description
		if (start.description != null)
			node.setDescription(start.description);
		
		// set type
		if (start.tableSequence != null)
        { 
			node.setNodeType(NWMibNode.NODE_TYPE_TABLE);
        }
		else if (start.indexNames != null) // Is a table entry
		{
			node.setNodeType(NWMibNode.NODE_TYPE_TABLE_ENTRY);

			// Add the index or indexes
			root.setIndexNames(node, start.indexNames);
		}
		else if (start.syntax != null) // is a leaf
		{
			node.setNodeType(NWMibNode.NODE_TYPE_LEAF);
			
			// syntax
			NWLeafType syntax = getLeafTypeOjbect(start.syntax, module);
			if (syntax == null)
				System.out.println("Warning: No leaf definition for " + start.toString());
				
			node.setLeafType(syntax);
			
			if (syntax == null)
			{
				if (DGDebugger.isDiagOn)
					DGDebugger.log(this, DGDebugger.ERROR, "Error converting MIB node: " + start.toString());
			}
				
			// access
			int access = 0;
			switch (start.access)
			{
				case 0xAAAA:
					access = NWMibNode.ACCESS_READ;
					break;
					
				case 0xAAAB:
					access = NWMibNode.ACCESS_WRITE;
					break;
					
				case 0xAABA:
					access = NWMibNode.ACCESS_READ + NWMibNode.ACCESS_WRITE;
					break;
					
				default:
					break;
			}
			
			node.setAccess(access);
		}
		else
		{
			node.setNodeType(NWMibNode.NODE_TYPE_GROUP);
		}

		// Add this node to the tree
		root.insertNode(node);
		
		return node;
	} 

	/**
	 * Removes a MIB tree from the list
	 * 
	 * @param name represents the name of the tree to remove
	 */
	public void removeMib(String name)
	{
		m_MibList.remove(name);
	}

	/**
	 * From the List, find the best leaf regarding to syntax definition.
	 *  
	 * @param list the list
	 * @param messageList list containing messages
	 * @param indexesWrapper where an empty Vector(not-null) indicates
	 * where the node is an entity
	 * @return a best-definition NWMibNode leaf
	 */
	private NWMibNode getBestNode(Vector list, Vector messageList, Vector indexesWrapper)
	{
		boolean bOk = true; // flag when ok to go ahead
		
		// Newly created node
		NWMibNode newNode = new NWMibNode();
		
		NWMibNode firstNode = (NWMibNode)(list.elementAt(0));
		
		// set name
		String strName = firstNode.toString();
		newNode.setName(strName);
		
		// set OID
		long[] longArray = firstNode.getOID().getLongArray();
		newNode.setOID(longArray, longArray.length);
		
		// set type
		newNode.setNodeType(firstNode.getNodeType());

		// Process description, choose the longest description
		String strDescription = firstNode.getDescription();
						
		NWLeafType chosenSyntax = null;
		
		if (firstNode.getNodeType() == NWMibNode.NODE_TYPE_TABLE_ENTRY)
		{
			// Store the indexes
			NWMibNode[] indexes = firstNode.getIndexes();
			for (int i = 0; i < indexes.length; i++)
			{
				indexesWrapper.addElement(indexes[i].toString());
			}
		}
		else if (firstNode.getNodeType() == NWMibNode.NODE_TYPE_LEAF)
		{
			// access
			newNode.setAccess(firstNode.getAccess());
			
			// syntax
			chosenSyntax = firstNode.getLeafType();
		}

		// Ensure all are the same OID and type -  if not - conflict situation !!!
		String strError1 = null;
		String strError2 = null;
		String strError3 = null;
		String strError4 = null;
		String strWarning = null;
		for (int i = 1; i < list.size(); i++)
		{
			NWMibNode node = (NWMibNode)(list.elementAt(i));

			// OID check
 			if (strError1 == null && node.getOID().compareTo(firstNode.getOID()) != 0)
			{
				// Conflict
				messageList.addElement(new String("ERROR: Node '" +  strName +  "' has confilicting OID's"));
				bOk = false;
				break;
			}

			// Type check
			if (strError2 == null && node.getNodeType() != firstNode.getNodeType())
			{
				// Conflict
				messageList.addElement(new String("ERROR: Node '" +  strName +  "' has conflicting node types"));
				bOk = false;
				break;
			}
				
			// Description - choose longest, proveded the name is the same
			// no loss of information
			if (node.getDescription() != null)
			{
				if (strDescription != null)
				{
					if (strDescription.length() < node.getDescription().length())
					{
						strDescription = node.getDescription();
					}
				}
				else
				{
					strDescription = node.getDescription();
				}
			}

			// ? TABLE ENTRY check - Indexes must be the same (if
			// not the same - then conflict eror)
			if (firstNode.getNodeType() == NWMibNode.NODE_TYPE_TABLE_ENTRY && strError3 == null)
			{
				// Same number, Same names?
				boolean bError = false;
				NWMibNode[] nodeIndexes = node.getIndexes();
				if (nodeIndexes != null)
				{
					if (nodeIndexes.length == indexesWrapper.size()) // same number
					{
						for (int j = 0; j < nodeIndexes.length; j++)
						{
							if (nodeIndexes[j].toString().equals((String)(indexesWrapper.elementAt(j))) == false)
							{
								// Conflict
								bError = true;
								break;
							}
						}
					}
					else
					{
						bError = true;
					}
				}
				else
				{
					bError = true;
				} 

				if (bError)
				{
					// Conflict
					strError3 = new String("ERROR: Node '" +  strName + "' has conflicting indexes");
					messageList.addElement(strError3);
					bOk = false;
				}
			}

			// ? LEAF check - should be limited, if is the same SMI else is an error
			// in the original MIB, or is a SMI allowed INTEGER type
			// at least the same type of structure, otherwise conflict error
			if (firstNode.getNodeType() == NWMibNode.NODE_TYPE_LEAF && strError4 == null
					&& chosenSyntax != null && node.getLeafType() != null)
			{
				boolean bError = false;
				NWLeafType type = node.getLeafType();
				
				if (chosenSyntax.getWellKnownID() != type.getWellKnownID())
				{
					bError = true;
				}
				else
				{
					// Same type, different names
					if (chosenSyntax.getName().length() != type.getName().length())
					{
						if (strWarning == null)
						{
							strWarning = new String("WARNING: Node '" +  strName + "' has different syntax definitions");
							messageList.addElement(strWarning);
						}
						
						// keep the syntax with the longest name
						if (chosenSyntax.getName().length() < type.getName().length())
						{
							chosenSyntax = type;
						}
					}
				}
				
				if (bError)
				{
					// Conflict
					strError4 = new String("ERROR: Node '" +  strName + "' has conflicting leaf definitions");
					messageList.addElement(strError4);
					bOk = false;
				}
			}
		} // end loop

		if (bOk)
		{
			// Assign node values
			// set description
			if (strDescription != null)
			{
				newNode.setDescription(strDescription);
			}
			
			// Compress the syntax (pointers to same SMI or common)
			if (chosenSyntax != null)
			{
				NWLeafType smiSyntax;
				
				// First try the SMI list
				smiSyntax = (NWLeafType)(m_wellKnownTypes.get(chosenSyntax.getName()));
				if (smiSyntax != null)
				{
					// Use a pointer to the SMI
					chosenSyntax = smiSyntax;
				}
				else
				{
					// try the local list
					smiSyntax = (NWLeafType)(m_localTypes.get(chosenSyntax.getName()));
					if (smiSyntax != null)
					{
						// Use a pointer to the local definition
						chosenSyntax = smiSyntax;	
					}
					else
					{
						m_localTypes.put(chosenSyntax.getName(), chosenSyntax);
					}
				}
			
				newNode.setLeafType(chosenSyntax);
			}
		}
		else
		{
			newNode = null;
		}

		return newNode;
	}

	/** 
	 * Add all module tree modules in the NWMibNode structure
	 *
	 * @param convertTree NW MIB representation tree, partial or empty
	 * @param api holds the parsed modules to be converted
	 */
	void addModules(NWMibTree convertTree, SnmpAPI api)
	{
		for (int m = 0; m < api.modules.size(); m++)
		{
			// Access each module
			MibModule module = (MibModule)(api.modules.elementAt(m));
	
			// add base OID
			for (int i = 0; i < module.rootOID.length; i++)
			{
				// Check if this base OID already exists, if not create it !!!
				NWMibNode oidNode;

				if ( (oidNode = convertTree.getNode(module.rootOIDString[i])) == null)
				{
					oidNode = new NWMibNode();
					oidNode.setName(module.rootOIDString[i]);
					oidNode.setOID(module.rootOID, i+1);
					convertTree.insertNode(oidNode);
				}
			}

			// parse each tree node creating equivalent values
			MibNode start = module.root;
			while (start != null)
			{
				// add child (if it's already in the tree skip it)
				if (convertTree.getNode(start.toString()) == null)
				{
					createNode(convertTree, start, module);
				}
				
				// ..travel depth first
				if (start.childList == null || start.childList.isEmpty())
				{
					// ..travel at the same tree level OR at a upper level
					while (start != null)
					{
						if (start.parent != null)
						{
							// Get index in the parent
							int index = 0;
							while (start.parent.childList.elementAt(index) != start)
							{
								index++;
							}

							// Is the last one or not at the same level ?
							if (start.parent.childList.size() != (index + 1))
							{
								start = (MibNode)(start.parent.childList.elementAt(index+1));
								break;
							}
							else
							{
								start = start.parent;
							}
						}
						else
						{
							start = null;
						}
					}
				}
				else
				{
					start = (MibNode)(start.childList.elementAt(0)); // Get the first child
				}
			}
		}
		
		// Resolve OID-referenced indexes
		convertTree.resolveIndexNames();

		// Add the tree to the list
		m_MibList.put(convertTree.getName(), convertTree);
	}

	/**
	* Renames a MIB already in the internal list.
	*
	* @param oldName old name
	* @param newName new name
	* @return successful or false (if old name do not exist)
	*/
	public boolean renameMib(String oldName, String newName)
	{
		boolean bOk = true;
		
		NWMibTree mibTree = getMibTree(oldName);
		
		if (mibTree != null)
		{
			removeMib(oldName);
			mibTree.setName(newName);
			m_MibList.put(newName, mibTree);
		}
		else
		{
			bOk = false;
 		}
 		
 		return bOk;
	}
	
	/**
	* Returns the MIB list, a hashtable with all loaded MIB's.
	*
	* @return Hashtable object with key=MIB name, value=NWMibTree object
	*/
	public Hashtable getMibList()
	{
		return m_MibList;
	}


	/** 
	 * Walks the syntax definitions (ASN.1 textual conventions)
	 * of the module.
	 *
	 * @param tree main tree
	 * @param module MIB module where are the new leaf types
	 */
	private void addTextualConventions(NWMibTree tree, MibModule module)
	{
		Enumeration iter = module.syntaxList.elements();
		
		while (iter.hasMoreElements())
		{
			LeafSyntax leaf = (LeafSyntax)(iter.nextElement());
			// IMPLEMENTATION NOT FINISHED
		}
	}

	/**
	* Loads a MIB from external (disk) path. The MIB
	* should be compressed (GZIP).
	*
	* @param strPath MIB full path
	* @param mibName MIB name used in the tree and mib list
	* @return true if loaded
	*/
	public boolean loadMib(String strPath, String mibName)
	{
		FileInputStream stream = null;
		boolean bLoaded = false;
		
		try
		{
	    	stream = new FileInputStream(strPath);
	    }
	    catch (Exception e)
	    {
	    	if (DGDebugger.isDiagOn)
	    		DGDebugger.log(this, DGDebugger.ERROR, "loadMib:" + e.toString());
	    }
	    
	    if (stream != null)
	    {
	    	try
	    	{
	    		bLoaded = loadMib(stream, mibName);
	    	}
	    	finally
	    	{
	    		try { stream.close(); } catch (IOException e) {}
	    	}
	    }
	    	
	    return bLoaded;
	}
	
	/**
	* Loads the MIB from external input stream. The MIB
	* should be compressed (GZIP).
	*
	* @param stream Input stream file containing MIB
	* @param mibName MIB name used in the tree and mib list
	* @return true if loaded
	*/
	public boolean loadMib(InputStream stream, String mibName)
	{
		NWMibTree tree = null;
		boolean bLoaded = false;
		
		try
		{
			GZIPInputStream gzStream = new GZIPInputStream(stream);
		
		    // load MIB
		    ObjectInputStream oiStream = new ObjectInputStream(gzStream)
		    {
		    	protected Class resolveClass(ObjectStreamClass desc)
		    		throws IOException, ClassNotFoundException
		    	{
		    		if (!isMibClass(desc.getName()))
		    			throw new InvalidClassException(desc.getName(), "unexpected class in MIB stream");
		    		return super.resolveClass(desc);
		    	}
		    };
			tree = (NWMibTree)(oiStream.readObject());
    	}
    	catch (Exception e)
    	{
    		if (DGDebugger.isDiagOn)
    			DGDebugger.log(this, DGDebugger.ERROR, "loadMib:" + e.toString());
		}

		if (tree != null)
		{
			// Add to the tree
			m_MibList.put(mibName, tree);
			
			// The tree takes the given MIB name
			tree.setName(mibName);
			
			bLoaded = true;
		}
		
		return bLoaded;
	}

	/**
	 * Tells whether a class may appear in a stored MIB tree.
	 *
	 * @param className serialized class name
	 * @return true if the class belongs to the MIB tree structure
	 */
	private static boolean isMibClass(String className)
	{
		String name = className;
		while (name.startsWith("["))
			name = name.substring(1);
		if (className.startsWith("[") && name.length() == 1)
			return true; // primitive array
		if (name.startsWith("L") && name.endsWith(";"))
			name = name.substring(1, name.length() - 1);
		return name.startsWith("com.calvavex.pdd.")
			|| name.startsWith("java.lang.")
			|| name.startsWith("java.util.");
	}

	/** Loads a ASN-1 MIB from external path. Returns the name of the
	 * new MIB tree or null if error.
	 * 
	 * @param strPath MIB full path.  
	 * @return the name of the MIB just compiled.
	 */
	public String compileMib(String strPath)
	{
	    SnmpAPI api = new SnmpAPI();
		String mibTreeName = null;
		
	    try
	    {
	    	new MibModule(strPath, api, false);
	    	
	        // get the name of the mib
	        mibTreeName = new File(strPath).getName();
	        int index = mibTreeName.indexOf('.');
	        
	        if (index != -1)
	        {
	            mibTreeName = mibTreeName.substring(0, index);
	        }

			// Add tree from the modules parsed by the api
			addModules(new NWMibTree(mibTreeName), api);
	    }
	    catch (Exception e)
	    {
	        System.out.println(e.toString());
	        mibTreeName = null;
	    }

	    return mibTreeName;
	}
	
	/**
	 * Returns the LeafType structure with syntax, size, and name matching
	 * "type" SMI definition.
	 *
	 * @param syntax SNMP API LeafSyntax reference
	 * @return NWLeafType 
	 */
	private NWLeafType getBasicType(LeafSyntax syntax)
	{
		NWLeafType leafType = null;
		
		switch (syntax.type)
		{
			case 2: //<primitive syntax> ::= INTEGER | <obsolete:Integer32>
				leafType = (NWLeafType)(m_wellKnownTypes.get(INTEGER_NAME));
				break;
				
			case 4: //<primitive syntax> ::= OCTET_STRING
				leafType = (NWLeafType)(m_wellKnownTypes.get(OCTET_STRING_NAME));
				break;
		
			case 6: //<primitive syntax> ::= OBJECT_IDENTIFIER
				leafType = (NWLeafType)(m_wellKnownTypes.get(OID_NAME));
				break;
				
			case 64: //<application-wide> ::= <type> [APPLICATION 0]
				leafType = (NWLeafType)(m_wellKnownTypes.get(IPADDRESS_NAME));
				break;
				
			case 65: //<application-wide> ::= <type> [APPLICATION 1] IMPLICIT <obsolete:Integer32>
				leafType = (NWLeafType)(m_wellKnownTypes.get(COUNTER_NAME));
				break;
				
			case 66: //<application-wide> ::= <type> [APPLICATION 2] IMPLICIT <obsolete:Integer32>
				leafType = (NWLeafType)(m_wellKnownTypes.get(GAUGE_NAME));
				break;
				
			case 67: //<application-wide> ::= <type> [APPLICATION 3]
				leafType = (NWLeafType)(m_wellKnownTypes.get(TIMETICKS_NAME));
				break;
			
			case 68: //<application-wide> ::= <type> [APPLICATION 4]
				leafType = (NWLeafType)(m_wellKnownTypes.get(OPAQUE_NAME));
				break;
		
			default:
				leafType = null;
				break;
		}
		
		return leafType;
	}
}
