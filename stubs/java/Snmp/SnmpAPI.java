// Stand-in for the SNMP library's API object (package Snmp): here only the holder of the MIB
// modules read so far (MibModule), so that later modules can use the names of earlier ones.
package Snmp;

import java.util.Vector;

public class SnmpAPI {
	/** The MibModules read into this API, in reading order. */
	public Vector modules = new Vector();

	/** The node of that name in any module read so far, or null. */
	MibNode findNode(String label) {
		for (int i = 0; i < modules.size(); i++) {
			MibNode n = (MibNode) ((MibModule) modules.elementAt(i)).nodes.get(label);
			if (n != null)
				return n;
		}
		return null;
	}

	/** The syntax of that name in any module read so far, or null. */
	LeafSyntax findSyntax(String name) {
		for (int i = 0; i < modules.size(); i++) {
			LeafSyntax s = (LeafSyntax) ((MibModule) modules.elementAt(i)).syntaxList.get(name);
			if (s != null)
				return s;
		}
		return null;
	}
}
