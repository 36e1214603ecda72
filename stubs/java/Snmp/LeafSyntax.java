// Stand-in for the SNMP library's MIB leaf syntax (package Snmp), filled by MibModule.
package Snmp;

public class LeafSyntax {
	/** Name of the syntax: a base type, a textual convention, or the object's label for an inline enumeration. */
	public String name;
	/** Name of the syntax this one is defined from; null for a base type. */
	public String equivName;
	public String[] enumLabel;
	public int[] enumInt;
	public int size;
	public long MIN;
	public long MAX;
	/** ASN.1 tag of the base type. */
	public int type;

	LeafSyntax(String name, String equivName, int type) {
		this.name = name;
		this.equivName = equivName;
		this.type = type;
	}

	public String toString() {
		return name;
	}
}
