package com.calvavex.pdd.bt.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

/**
 * A serializable MIB tree whose children are kept in ascending subID order. Nodes are also indexed
 * by name through toString().
 */
public class NWMibTree implements Serializable {

	private String m_name; // name of the mib (for multiple mib support)
	private NWMibNode m_tree; // root node of the tree
	private Hashtable m_nameToNode; // given a node name, return the node
	// instance
	private Vector m_tables; // used during the parsing process: a v of tables
	private Vector m_tableIndexNames; // used during the parsing porcess: a v
	// of v, where each v contains the index
	// names for that corresponding table.
	public static final String FILE_EXT = "pcm";
	
	/*
	 * Prints the mib tree nodes to standard output, or to the given file.
	 */
	public void debugPrint(String file) {
		NWMibNode node = null;
		FileWriter fw = null;

		if (file != null) {
			try {
				fw = new FileWriter(file);
			} catch (Exception e) {
			}
		}
		node = null;
		// This is a pre-order walk from the root. Each line is indented two spaces per arc after
		// the first, so 1.3.6 gets four spaces. If the file cannot be opened, output goes to
		// standard output.
		while ((node = getNext(node)) != null) {
			String s = new String();
			for (int i = 0; i < node.getOID().getLongArray().length - 1; i++)
				s = s + "  ";
			s = s + node.toString();

			if (fw != null) {
				s = s + "\r\n";
				try {
					fw.write(s);
				} catch (Exception e) {
				}
			} else
				System.out.println(s);
		}
		if (fw != null) {
			try {
				fw.close();
				fw.flush();
			} catch (Exception e) {
			}
		}
	}

	/*
	 * Strips out the descriptions for all the nodes in the tree.
	 */
	public void removeDescrs() {
		Enumeration enu = m_nameToNode.elements();
		while (enu.hasMoreElements()) {
			NWMibNode node = (NWMibNode) enu.nextElement();
			node.setDescription(null);
		}
	}
	
	/*
	 * Constructor, which requires a name for the MIB.
	 */
	public NWMibTree(String mibName) {
		m_name = new String(mibName);
		m_nameToNode = new Hashtable();
	}

	/*
	 * Returns the instance of the NWMibNode class that matches the specified
	 * oid, or null if not found.
	 */
	
	public NWMibNode getNode(long[] oid) {
		NWMibNode node = findNearestNode(oid);
		if (node != null) {
			long[] nodeOid = node.getOID().getLongArray();

			// A mismatch inside findNearestNode yields either a shorter node or one of full length
			// whose last subID differs. So these two checks are enough for an exact match.
			if (nodeOid.length != oid.length
					|| nodeOid[nodeOid.length - 1] != oid[oid.length - 1])
				node = null;
		}
		return node;
	}

	/*
	 * Retrieve the MibNode object for a corresponding node/object name. If it
	 * exists, a reference is returned. If not, null is returned.
	 */
	public NWMibNode getNode(String name) {
		return (NWMibNode) m_nameToNode.get(name);
	}

	/*
	 * Returns the instance of the NWMibNode class that matches the specified
	 * oid, or is the nearest hierarchical node. This can be used to retrieve
	 * the nearest scalar object, or to determine if the parent table object
	 * exists.
	 */
	public NWMibNode findNearestNode(long[] oid) {
		Vector v;
		int i;
		NWMibNode parent;
		NWMibNode node = null;

		if (m_tree == null)
			return null;

		// oid must have at least one arc, and its first arc must equal the root's subID.
		if (oid[0] != m_tree.getSubID())
			return null; // mib tree doesn't contain that oid.

		parent = m_tree;
		for (i = 0; node == null; i++) {
			if (oid.length == i + 1)
				node = parent; // Reached the end of the oid.
			else {
				v = parent.getChildList();
				if (v == null || v.isEmpty())
					node = parent; // Reached the end of the tree.
				else {
					int j;
					for (j = 0; j < v.size(); j++) {
						// This relies on children being sorted by subID. It stops at the first
						// child that is equal to or greater than the wanted arc.
						if (((NWMibNode) v.elementAt(j)).getSubID() >= oid[i + 1])
							break;
					}

					if (j == v.size()) {
						// reached the end of the subIDs for this parent -
						// return last child.
						node = (NWMibNode) v.elementAt(j - 1);
					} else {
						// There is no exact child, so the next larger sibling is returned.
						if (((NWMibNode) v.elementAt(j)).getSubID() != oid[i + 1])
							node = (NWMibNode) v.elementAt(j);
						else
							// the [i+1] subID matched (found this node) - check
							// the [i+2] subID.
							parent = (NWMibNode) v.elementAt(j);
					}
				}
			}
		}
		return node;
	}

	/*
	 * Retrieves the very next mib node, for iterative searches. Returns the
	 * first child if the specified node has a non-empty child list, otherwise
	 * the next sibling of the node or of its nearest ancestor that has one.
	 */
	public NWMibNode getNext(NWMibNode node) {
		Vector v;
		NWMibNode parent;
		NWMibNode next = null;

		if (node == null)
			return m_tree;

		// For a node still in the tree this returns the node itself.
		parent = findNearestNode(node.getOID().getLongArray());
		if (parent == null)
			return null;

		v = parent.getChildList();
		if (v == null || v.isEmpty()) {
			// Leaf node - walk up until an unvisited sibling is found.

			next = parent;
			while (next != null) {
				if (next.getParent() == null)
					next = null;
				else {
					v = next.getParent().getChildList();
					int i;
					// Identity search. next must be in its parent's child list.
					for (i = 0; v.elementAt(i) != next; i++);

					if (v.size() != i + 1) {
						next = (NWMibNode) next.getParent().getChildList()
								.elementAt(i + 1);
						break;
					} else
						next = next.getParent();
				}
			}
		} else {
			next = (NWMibNode) parent.getChildList().elementAt(0);
		}
		return next;
	}
 
	/*
	 * Resolves all the indexes for tables that were specified by name during
	 * the parsing phase.
	 */
	public void resolveIndexNames() {
		int i, j;
		NWMibNode table;

		// Index names are resolved only after every node is inserted, because an index object may
		// be defined after its table. Unknown names become null entries.
		if (m_tables == null)
			return;

		for (i = 0; i < m_tables.size(); i++) {
			table = (NWMibNode) m_tables.elementAt(i);
			Vector v = (Vector) m_tableIndexNames.elementAt(i);

			NWMibNode[] indexes = new NWMibNode[v.size()];
			for (j = 0; j < v.size(); j++)
				indexes[j] = (NWMibNode) m_nameToNode.get(v.elementAt(j));

			table.setIndexes(indexes);
		}
		// The parsing lists are cleared so they are not serialized by save.
		m_tables = null;
		m_tableIndexNames = null;
	}

	/*
	 * file name is the name of the mib with FILE_EXT.
	 */
	public boolean save(String dir) {
		boolean success = false;
		String fileName;

		if (dir == null)
			fileName = new String(m_name);
		else {
			dir = new String(dir);
			dir = dir + File.separator;
			fileName = dir + m_name;
		}
		// For example, dir "out" with name "m" gives "out" + separator + "m.pcm". The file is a
		// GZIP-compressed serialized copy of this tree.
		fileName = fileName + ".";
		fileName = fileName + FILE_EXT;

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			GZIPOutputStream gos = new GZIPOutputStream(fos);
			ObjectOutputStream os = new ObjectOutputStream(gos);

			os.writeObject(this);
			os.flush();
			os.close();
			success = true;
		} catch (IOException e) {
			System.out.println("Failed to save MIB: " + m_name);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return success;
	}

	/*
	 * Returns the name of the MIB (for multiple MIB support).
	 */
	public String getName() {
		return m_name;
	}

	/*
	 * Sets the name of the MIB (for multiple MIB support).
	 */
	public void setName(String name) {
		m_name = new String(name);

	}

	/**
	 * m_tables and m_tableIndexNames are parallel vectors. Entry i of one always pairs with entry
	 * i of the other.
	 */
	public void setIndexNames(NWMibNode table, Vector indexNames) {
		if (m_tables == null)
			m_tables = new Vector();

		if (m_tableIndexNames == null)
			m_tableIndexNames = new Vector();

		m_tables.addElement(table);
		m_tableIndexNames.addElement(indexNames);
	}

	/*
	 * Deletes every node that is neither on the path to nor inside a branch of
	 * one of the named nodes. Returns false if a named node doesn't exist.
	 */
	public boolean keepNodes(Vector v) {
		NWMibNode node;
		NWMibNode nextNode;
		boolean delete;
		int i, j;

		// All names are checked before anything is deleted. A missing name returns false with the
		// tree unchanged.
		NWObjectID[] oids = new NWObjectID[v.size()];
		for (i = 0; i < v.size(); i++) {
			node = getNode((String) v.elementAt(i));
			if (node == null) {
				System.out.println("Node does not exist - " + v.elementAt(i));
				return false;
			} else
				oids[i] = node.getOID();
		}

		node = getNext(null);
		while (node != null) {
			// Check if the oid has a match in the keep list.
			NWObjectID nodeOid = node.getOID();

			delete = true;
			for (j = 0; j < oids.length; j++) {
				// A node is kept if it lies in a kept branch or on the path to a kept node. For
				// example, keeping 1.3.6.1.2 keeps 1.3.6 and 1.3.6.1.2.1 but deletes 1.3.6.1.4.
				if (nodeOid.getLongArray().length > oids[j].getLongArray().length) {
					if (nodeOid.startsWith(oids[j])) {
						// keeping this node.
						delete = false;
						break;
					}
				} else {
					if (oids[j].startsWith(nodeOid)) {
						// keeping this node.
						delete = false;
						break;
					}
				}
			}
			if (delete) {
				deleteNode(node);
				// The deleted node is gone from its parent's list. The search therefore lands on
				// the next larger sibling, the last remaining sibling, or the parent, and the walk
				// resumes there.
				node = findNearestNode(node.getOID().getLongArray());
			} else
				node = getNext(node);
		}
		return true;
	}

	/*
	 * Adds a node into the tree. If the parent doesn't exist, the node is not
	 * added.
	 */
	public boolean insertNode(NWMibNode node) {
		long[] intOid = node.getOID().getLongArray();

		if (m_tree == null) {
			// The first node must be a single-arc root.
			if (intOid.length != 1)
				return false;
			m_tree = node; // Add new tree.
		} else {
			NWMibNode parent = findNearestNode(intOid);
			if (parent == null)
				return false;

			long[] parentOid = parent.getOID().getLongArray();
			// The nearest node has the same depth but a different last arc, so the new node
			// becomes that node's sibling. A duplicate OID, or a node whose parent is absent,
			// falls through to false.
			if (intOid.length == parentOid.length
					&& node.getSubID() != parent.getSubID()) {
				// A sibling - add to children of parent.
				NWMibNode nwparent = parent.getParent();
				nwparent.insertChild(node);
			} else if (intOid.length == parentOid.length + 1
					&& node.getOID().startsWith(parent.getOID())) {
				// A child - add to children of parent
				parent.insertChild(node);
			} else
				return false;
		}

		// A node with the same name replaces the earlier entry in the name index.
		m_nameToNode.put(node.toString(), node);
		return true;
	}

	/*
	 * Removes a node and all its children from the tree.
	 */
	public void deleteNode(NWMibNode delNode) {
		Vector children;
		NWMibNode parent;
		NWMibNode node = delNode;

		// Names are removed while the subtree is still linked, since getNext walks the links. The
		// walk stops at the first node outside delNode's OID prefix.
		while (node != null) {
			if (node.getOID().startsWith(delNode.getOID())) {
				// Delete node from hash table.
				m_nameToNode.remove(node.toString());
				node = getNext(node);
			} else
				node = null;
		}
		// delNode must have a parent, so the root cannot be removed here.
		parent = delNode.getParent();
		children = parent.getChildList();
		for (int i = 0; i < children.size(); i++) {
			NWMibNode child = (NWMibNode) children.elementAt(i);
			if (child.getOID().compareTo(delNode.getOID()) == 0) {
				children.removeElementAt(i);
				break;
			}
		}
	}
}
