// Stand-in for the SNMP library's MIB node (package Snmp), filled by MibModule.
package Snmp;

import java.util.Vector;

public class MibNode {
	public String label;
	public String description;
	/** Name of the entry type of a table (SEQUENCE OF x); null unless a table. */
	public String tableSequence;
	/** Index object names of a table entry; null unless an entry. */
	public Vector indexNames;
	/** Syntax of a leaf; null unless a leaf. */
	public LeafSyntax syntax;
	/** 0xAAAA read-only, 0xAAAB write-only, 0xAABA read-write, 0 not accessible. */
	public int access;
	public Vector childList;
	public MibNode parent;

	String parentName;
	long[] arcs; // sub-identifiers below parentName
	long[] oid;
	String augments;

	MibNode(String label) {
		this.label = label;
	}

	/** The full OID as a Vector of Long. */
	public Vector getOIDVectorIds() {
		Vector v = new Vector();
		for (int i = 0; i < oid.length; i++)
			v.addElement(Long.valueOf(oid[i]));
		return v;
	}

	void addChild(MibNode child) {
		if (childList == null)
			childList = new Vector();
		int i = 0;
		long sub = child.oid[child.oid.length - 1];
		while (i < childList.size() && ((MibNode) childList.elementAt(i)).oid[oid.length] < sub)
			i++;
		childList.insertElementAt(child, i);
		child.parent = this;
	}

	public String toString() {
		return label;
	}
}
