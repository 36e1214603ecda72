package com.calvavex.pdd.util.devicetypes.oidconverter;

import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.util.regexp.REStringEx;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 *   The OCDeviceType class is needed by the OCDeviceTypeInfo class for 
 *   linked list management.  It is also used to encapsulate all the 
 *   methods for managing and outputting the list.
 */
 public class OCDeviceType 
{ 
    static final String OP_TYPE_DEFAULT   = "Default";
    static final String OP_TYPE_MODIFY    = "Modify";
    static final String OP_TYPE_DELETE    = "Delete";

    /**
     *  Last node inserted on list.
     */
    OCDeviceTypeInfo m_lastInsert;
    /*
     *  Default node used if applicable
     */
    OCDeviceTypeInfo m_default = null;

    /*
     *  Search node
     */
    OCDeviceTypeInfo m_search;

   /**
     *  Top node on the list.
     */
    OCDeviceTypeInfo m_head = null;

    /**
     *  Bottom node on the list.
     */
     OCDeviceTypeInfo m_foot = null;

    /**
     *  Search string.
     */
    String m_searchString;

    /**
     *  Items currently on the list.
     */
     int m_items = 0;

    /**
     * Builds a table keyed by each node's regular expression, or by its object id string when it
     * has none, and serializes it to fileName. A later node with the same key replaces the earlier
     * entry.
     */
    public void fileDump(String fileName) {

	// now create our hashtable

	Hashtable deviceHash;
	OCDeviceTypeInfo iter = null;

	deviceHash = new Hashtable();
	iter = m_head;			// reset iterator

	while (iter != null) {

	    // Defaults are written into the list nodes themselves, not only into the dumped copies.
	    // They are applied before the key is chosen, so a default regular expression also becomes
	    // the key of every node that had none.
	    if (m_default != null) {
		assignDefaults(iter);
	    }

	    if (iter.getRegExp().equals("")) {
		// put this nodes object id in the table
		deviceHash.put(iter.getObjectID().toString(), iter.getBasicInfo());
	    }
	    else {
		// put this nodes regular expression in the table
		deviceHash.put(iter.getRegExp(), iter.getBasicInfo());
	    }
	    iter = iter.getNext();
	}

	// now open the file and serialize the data

	FileOutputStream deviceFile;
	ObjectOutputStream oStream;

	// Any failure is only printed, and the caller gets no error.
	try {
	    deviceFile = new FileOutputStream(fileName);
	    oStream = new ObjectOutputStream(deviceFile);

	    oStream.writeObject(deviceHash);
	    // ObjectOutputStream buffers its output, so it is flushed before the underlying file
	    // stream is closed.
	    oStream.flush();
	    deviceFile.close();
	} catch (Exception e) { 
	    System.out.println("Could not open and serialize data.");
	}
    }

  /**
   * Drops the last component of begin, one at a time, until end starts with what is left, then
   * returns that prefix plus ".*". For example, begin 1.3.6.1.4.1.9.1.5 and end 1.3.6.1.4.1.9.1.12
   * give "1.3.6.1.4.1.9.1.*".
   */
  private String createRegExpFromObjectIDs(NWObjectID begin, NWObjectID end) {
	// Since regular expressions are not fully implemented, only
	// use this method to create the type of expression that has 
	// the '.*' characters at the end.  This method does NO 
	// error checking or expression verification.

	String tmpRegEx, tmpStr1;
	NWObjectID subRegEx;
	int loc;

	tmpStr1 = begin.toString();
	end.toString();

	tmpRegEx = "";

	do {
	    loc = tmpStr1.lastIndexOf('.');
	    if (loc == -1)
		break;
	    tmpStr1 = tmpStr1.substring(0, loc);
	    subRegEx = new NWObjectID(tmpStr1);

	    if (end.startsWith(subRegEx)) {
		tmpRegEx = tmpStr1 + ".*";
		break;
	    }
	} while (loc != -1);

	return tmpRegEx;
    }

    OCDeviceType()
    {
    }


    /**
     * Copies only the fields that are set in changes. An empty string or a zero means "leave as
     * is", so this path can never clear a field or set it to zero.
     */
    private void modifyNode(OCDeviceTypeInfo nodeToChange, OCDeviceTypeInfo changes)
    {
	if (!changes.getName().equals("")) {
	    nodeToChange.setName(changes.getName());
	}

	if (!changes.getImageFile().equals("")) {
	    nodeToChange.setImageFile(changes.getImageFile());
	}

	if (!changes.getType().equals("")) {
	    nodeToChange.setType(changes.getType());
	}

	if (!changes.getDescription().equals("")) {
	    nodeToChange.setDescription(changes.getDescription());
	}

	if (changes.getImageSize() != 0) {
	    nodeToChange.setImageSize(changes.getImageSize());
	}

	if (!changes.getRegExp().equals("")) {
	    nodeToChange.setRegExp(changes.getRegExp());
	}

	if (changes.getFamily() != 0) {
	    nodeToChange.setFamily(changes.getFamily());
	}

	if (!changes.getSnmpReadCommunity().equals("")) {
	    nodeToChange.setSnmpReadCommunity(changes.getSnmpReadCommunity());
	}

	if (!changes.getSnmpWriteCommunity().equals("")) {
	    nodeToChange.setSnmpWriteCommunity(changes.getSnmpWriteCommunity());
	}

	if (changes.getSnmpRetries() != 0) {
	    nodeToChange.setSnmpRetries(changes.getSnmpRetries());
	}

	if (changes.getSnmpTimeout() != 0) {
	    nodeToChange.setSnmpTimeout(changes.getSnmpTimeout());
	}

	if (changes.getMaxPDUSize() != 0) {
	    nodeToChange.setMaxPDUSize(changes.getMaxPDUSize());
	}

	if (!changes.getHttpUsername().equals("")) {
	    nodeToChange.setHttpUsername(changes.getHttpUsername());
	}

	if (!changes.getHttpPassword().equals("")) {
	    nodeToChange.setHttpPassword(changes.getHttpPassword());
	}

	if (changes.getHttpRetries() != 0) {
	    nodeToChange.setHttpRetries(changes.getHttpRetries());
	}

	if (changes.getHttpTimeout() != 0) {
	    nodeToChange.setHttpTimeout(changes.getHttpTimeout());
	}
    }

 /**
  * A single node gives a Modify entry keyed by its object id. A range gives an entry keyed by a
  * prefix expression built from its first and last ids. The name, type and family come from the
  * first node.
  */
 private String CondenseInfo(OCDeviceTypeInfo nodeIter1, OCDeviceTypeInfo nodeIter2) {
        
	// Build a suggestion entry for the nodes from nodeIter1
	// through nodeIter2.

	String rv = "";

	if ( nodeIter2 == nodeIter1) {

	    rv = "\n#Device Info: '" + nodeIter1.getName() + "' '" +
	    nodeIter1.getType() + "'";

	    rv += "\nKey \"Modify\" : \"" + nodeIter1.getObjectID() + "\"\n{\n    Family " +
	    nodeIter1.getFamily() + "\n}\n";

	} else if (nodeIter2 != nodeIter1) {

	    String regExpression = createRegExpFromObjectIDs(nodeIter1.getObjectID(), 
		    nodeIter2.getObjectID());

	    rv = "\n#Device Info: '" + nodeIter1.getName() + "' '" +
	    nodeIter1.getType() + "'";

	    rv += "\nKey \"Modify\" : \"" + regExpression + "\"\n{\n    ObjectID \"" +
	    regExpression  + "\"";

	    rv += "\n    Family " + nodeIter1.getFamily() + "\n}\n";
	    rv += "#This Regular expression was formed from the following nodes.\n";

	    // Walks from nodeIter1 through nodeIter2 inclusive, so nodeIter2 must come after nodeIter1
	    // on the list. Each node gets the expression as its regExp, which fileDump later uses as
	    // that node's key.
	    while (nodeIter1 != nodeIter2.getNext()) {
		// print comments showing items consolidated
		rv += "    #" + nodeIter1.getObjectID() + "\n";
		// set reg exp for the nodes summarized
		nodeIter1.setRegExp(regExpression);
		nodeIter1 = nodeIter1.getNext();
	    }
	}

	return rv;
    }

    public int getNumItems()
    {
        return (m_items);
    }

    /**
     *   This routine inserts an OCDeviceTypeInfo node into the linked list.
     *   @param node The OCDeviceTypeInfo (node) to be inserted.
     **/
    private void insert(OCDeviceTypeInfo node)
    {
        // Keeps the list in ascending object id order. The empty list must be handled by the
        // caller, because m_head, m_foot and m_lastInsert are used here without checks.
        OCDeviceTypeInfo curNode = null;
       	NWObjectID _objectID = node.getObjectID();

	if (node != null) {

            // check for head insert
            // if the new objects objectID is less than the head of
            // the list then insert before the head
            if    (node.getObjectID().compareTo(m_head.getObjectID())
                == -1)
            {
        	    node.setNext(m_head);
        	    m_head.setLast(node);
        	    m_head = node;
		    m_lastInsert = node;
		    return;
            }

            // check for foot insert
            // if the new object objectID is not less than the foot of the list
            // then insert after the foot
            if    (node.getObjectID().compareTo(m_foot.getObjectID())
                >= 0)
            {
        	    node.setLast(m_foot);
        	    m_foot.setNext(node);
        	    m_foot = node;
		    m_lastInsert = node;
		    return;
            }

            // where to start the search
            if    (node.getObjectID().compareTo(m_lastInsert.getObjectID())
                == -1)
                curNode = m_head;
	    else
                curNode = m_lastInsert;

	    // Starting at m_lastInsert when the new id is not smaller saves a walk from the head for
	    // ascending input. Equal ids are passed over, so a new node goes after the nodes it
	    // equals.
	    while (_objectID.compareTo(curNode.getObjectID()) >= 0 )
               	curNode = curNode.getNext();

	    if (curNode != null) {
		curNode.getLast().setNext(node);
		node.setNext(curNode);
		node.setLast(curNode.getLast());
		curNode.setLast(node);
		m_lastInsert = node;
	    }
	}
    }

    /**
     * Groups runs of consecutive nodes with the same type and name and writes one suggestion per
     * run. Nodes in runs longer than one get their regExp set even when the file could not be
     * opened.
     */
    public void condenseUsingOIDRange(String suggestions) 
    {


	// go through the list and condence any items of like name and
	// type, construct a regular expression and set the optimized
	// item info field to reflect the regular expression.
	OCDeviceTypeInfo nodeIter1, nodeIter2, nodeEnd;
	nodeIter1 = m_head;
	String result;
	FileWriter suggestFile;

	nodeIter2 = null;
	nodeEnd = null;
	suggestFile = null;

	try {
	    suggestFile = new FileWriter(suggestions);
	} catch (Exception e) {
	    System.out.println("Could not open and write to suggestions file " + suggestions);
	}

	// The open range runs from nodeIter2 to nodeEnd. It grows while each next node matches the
	// range start's type and name.
	while (nodeIter1 != null) {
	    // initialize
	    if (nodeIter2 == null) {
		nodeIter2 = nodeIter1;
		nodeEnd = nodeIter1;

	    } else if (nodeIter1.equals(nodeIter2.getType(), nodeIter2.getName())) {
		// They are the same, extend the current range
		nodeEnd = nodeIter1;

	    } else {
		// No longer the same item, first create the suggestion string
		// then write it to the file.
		result = CondenseInfo(nodeIter2, nodeEnd);
		try {
		    if (suggestFile != null) {
			suggestFile.write(result);
		    }
		} catch (IOException e) {
		    System.out.println("Cannot write to suggestions file.\n");
		}
		// Finally, start a new range at nodeIter1
		nodeEnd = nodeIter1;
		nodeIter2 = nodeIter1;
	    }
	    nodeIter1 = nodeIter1.getNext();
	}
	// The last range is never closed inside the loop, so it is written here.
	result = (nodeIter2 != null) ? CondenseInfo(nodeIter2, nodeEnd) : "";

	try {
	    if (suggestFile != null) {
		suggestFile.write(result);
		suggestFile.close();
	    }
	} catch (IOException e) {
	    System.out.println("Cannot close suggestions file.\n");
	}
	return;
    }

    /**
     * Sets the icon on every node with this type and name, not only the first. A message is
     * printed only when none matched.
     */
    public void setIconFilename(String type, String name, String iconFile) {

	OCDeviceTypeInfo nodeIter = m_head;
	boolean foundIt = false;

	while (nodeIter != null) {

	    if (nodeIter.equals(type, name)) {
		nodeIter.setImageFile(iconFile);
		foundIt = true;
	    }
	    nodeIter = nodeIter.getNext();
	}

	if (foundIt == false) {
	    System.out.println("Failed to set Icon filename to " + iconFile + 
		    " for node of Type:" + type + " and Name:" + name);
	}
	return;
    }

    /**
     * Same matching rule as setIconFilename: every matching node is changed, and a message is
     * printed only when none matched.
     */
    public void setIconCursorSize(String type, String name, int cursorSize) {

	OCDeviceTypeInfo nodeIter = m_head;
	boolean foundIt = false;

	while (nodeIter != null) {

	    if (nodeIter.equals(type, name)) {
		nodeIter.setImageSize(cursorSize);
		foundIt = true;
	    }
	    nodeIter = nodeIter.getNext();
	}

	if (foundIt == false) {
	    System.out.println("Failed to set Icon cursor size to " + cursorSize +
		    " for node of Type:" + type + " and Name:" + name);
	}
	return;
    }

    /**
     * Anchors devStr at both ends, escapes '.', and turns '*' into ".*". For example, "1.3.*"
     * becomes "^1\.3\..*$". Other characters are copied unchanged.
     */
    private String createExactRegularExpression(String devStr) {
	String exactExp;

	int    count;
	char   tmp;

	count = 0;
	exactExp = "^";

	while (count < devStr.length()) {
	    tmp = devStr.charAt(count);

	    switch(tmp) {
		case '.': {
		    // print but backslash it
		    exactExp += "\\" + tmp;
		    break;
		}

		case '*': {
		    // print and add regular expression 
		    // token '.' to change it's meaning
		    exactExp += ".*";
		    break;
		}

		default: {
		    // just print it
		    exactExp += tmp;
		    break;
		}
	    }
	    count++;
	}

	exactExp += "$";

	return exactExp;
    }

    /**
     * Default only stores changes for fileDump to apply. Delete unlinks every node whose object id
     * matches rawStr. Modify changes every match, and when there is none it adds rawStr as a node
     * and changes that node.
     */
    public void modifyList(String opType, String rawStr, OCDeviceTypeInfo changes) {

        /**     
         *  Search the device list and modify all of the entries that match the specified device string.
         *  @param opType Operation to perform (Default, Modify or Delete)
         *  @param rawStr Search for this string   
         *  @param changes Use this OCDeviceTypeInfo for replacement values
         */
        OCDeviceTypeInfo nodeToChange = m_head;
	boolean nodeModified = false;	
	String devStr;

	devStr = createExactRegularExpression(rawStr);
	
	if (opType.equals(OP_TYPE_DEFAULT)) {
	    m_default = changes;	// set new defaults
	    return;
	}

	while (nodeToChange != null) {

	    REStringEx iter = new REStringEx(nodeToChange.getObjectID().toString());

	    if (iter.index(devStr) != -1) {
		if (opType.equals(OP_TYPE_DELETE)) {
		    // deleteNode leaves the removed node's own next link in place, so the walk can
		    // continue from it.
		    deleteNode(nodeToChange);
		    m_items--;
		}

		if (opType.equals(OP_TYPE_MODIFY)) {
		    modifyNode(nodeToChange, changes);
		    nodeModified = true;
		}
	    }
	    nodeToChange = nodeToChange.getNext();
	}

	// no nodes were modifed in the main loop
	// if this was a modify then match the reg
	// exp and possibly add it.

	if (opType.equals(OP_TYPE_MODIFY) && nodeModified == false) {
	    
	    OCDeviceTypeInfo tmpNode;
	    // addNode returns the node already on the list when one has the same id or expression.
	    tmpNode = addNode(rawStr);
	    if (tmpNode != null) {
		modifyNode(tmpNode, changes);
	    }
	}	
    }
    
    /**
     * If NWObjectID rejects devStr, the new node holds it as a regular expression instead of an
     * object id. A duplicate returns the listed node, and m_items counts only nodes that were
     * actually added.
     */
    public OCDeviceTypeInfo addNode(String devStr) {
	/**
	 *   Add the specified node to the list if not already there.
	 *   @param   The device string (object id, or reg. exp.) 
	 *   to add.
	 *   @return  If allready on list or added, then returns node.
	 *   else new node.
	 **/
	OCDeviceTypeInfo t1, t2;

	t1 = new OCDeviceTypeInfo();
	NWObjectID devObjID = new NWObjectID();

	// Let the NWObjectID class decide if this
	// a regular expression or an object id

	if (devObjID.setValue(devStr) == false) {
	    t1.setRegExp(devStr);
	} else {
	    t1.setOID(devStr);
	}

        // first node on the list
        if (m_head == null)
        {
            m_head = t1;
            m_foot = t1;
            m_lastInsert = t1;
	    m_items++;
        } else {

	    // we need to check for duplicates
	    // nodeExists will return t1 if it 
	    // does not find it.

	    t2 = nodeExists(t1);

	    if (t2 == t1) {
		insert (t1);
		m_items++;
	    } else {
		t1 = t2;
	    }
        }
	return t1;	
    }

    /**
     * Compares by regular expression when n1 has one, otherwise by object id. This is a linear
     * scan from the head.
     */
    private OCDeviceTypeInfo nodeExists(OCDeviceTypeInfo n1) {
        /**
         *  This routine determines if a node is allready on the list.
         *  @param n1 Node to check.
         *  @return Returns the node on the list if found, otherwise n1.
         */
        OCDeviceTypeInfo n2 = m_head;

	while (n2 != null) {
	    if (!n1.getRegExp().equals("")) {
		// we know that a regular expression is set in n1
		// do the compare this way
		if (n2.equals(n1.getRegExp())) {
		    return n2;
		}
	    } else {
		// check using object id's instead
		if (n2.equals(n1.getObjectID())) {
		    return n2;
		}
	    }
	    n2 = n2.getNext();
	} 
        return n1;
    }

    /**
     * Fills only empty or zero fields, so values already on the node win over the defaults.
     * Callers must have set m_default.
     */
    private void assignDefaults(OCDeviceTypeInfo assignTo)
    {
	if (assignTo.getName().equals("")) {
	    assignTo.setName(m_default.getName());
	}

	if (assignTo.getImageFile().equals("")) {
	    assignTo.setImageFile(m_default.getImageFile());
	}

	if (assignTo.getType().equals("")) {
	    assignTo.setType(m_default.getType());
	}

	if (assignTo.getDescription().equals("")) {
	    assignTo.setDescription(m_default.getDescription());
	}

	if (assignTo.getImageSize() == 0) {
	    assignTo.setImageSize(m_default.getImageSize());
	}

	if (assignTo.getRegExp().equals("")) {
	    assignTo.setRegExp(m_default.getRegExp());
	}

	if (assignTo.getFamily() == 0) {
	    assignTo.setFamily(m_default.getFamily());
	}

	if (assignTo.getSnmpReadCommunity().equals("")) {
	    assignTo.setSnmpReadCommunity(m_default.getSnmpReadCommunity());
	}

	if (assignTo.getSnmpWriteCommunity().equals("")) {
	    assignTo.setSnmpWriteCommunity(m_default.getSnmpWriteCommunity());
	}

	if (assignTo.getSnmpRetries() == 0) {
	    assignTo.setSnmpRetries(m_default.getSnmpRetries());
	}

	if (assignTo.getSnmpTimeout() == 0) {
	    assignTo.setSnmpTimeout(m_default.getSnmpTimeout());
	}

	if (assignTo.getMaxPDUSize() == 0) {
	    assignTo.setMaxPDUSize(m_default.getMaxPDUSize());
	}

	if (assignTo.getHttpUsername().equals("")) {
	    assignTo.setHttpUsername(m_default.getHttpUsername());
	}

	if (assignTo.getHttpPassword().equals("")) {
	    assignTo.setHttpPassword(m_default.getHttpPassword());
	}

	if (assignTo.getHttpRetries() == 0) {
	    assignTo.setHttpRetries(m_default.getHttpRetries());
	}

	if (assignTo.getHttpTimeout() == 0) {
	    assignTo.setHttpTimeout(m_default.getHttpTimeout());
	}

	return;
    }

    /**
     * Items are numbered from 1. For example, display(2, 3) prints items 2 and 3, while any max
     * below 1 prints every node and ignores min.
     */
    public void display(int min, int max)
    {
        /**
         *  This routine displays the nodes numbered min to max
         *  (all nodes if max is less than 1) to the screen.
         */

        OCDeviceTypeInfo iter = m_head;
        int i = 1;

	while (iter != null)
        {
	    if ((i < min || i > max) && max >= 1) {
		iter = iter.getNext();
		i++;
		continue;
	    }

            System.out.println("Item " + i + " - " +
                               iter.toString());
            iter = iter.getNext();
            i++;
        }
        return;
    }

    /**
     * Patches the neighbours around the node and moves m_head or m_foot when the node was at an
     * end. The node's own links are left untouched.
     */
    private void deleteNode(OCDeviceTypeInfo node) {
        /**
         *  This is a private routine used to unlink a node from the list.
         *  @param node Node to delete.
         */

        // remove the node from the list.
        if (node.getLast() != null) {
            if (node.getNext() != null)
                node.getLast().setNext(node.getNext());
            else {
                node.getLast().setNext(null);
                m_foot = node.getLast();
            }
        }
        if (node.getNext() != null) {
            if (node.getLast() != null)
                node.getNext().setLast(node.getLast());
            else {
                node.getNext().setLast(null);
                m_head = node.getNext();
            }
        }
        if (node == m_head && node == m_foot) {
            m_head = null;
            m_foot = null;
        }
    }
} // OCDeviceType
