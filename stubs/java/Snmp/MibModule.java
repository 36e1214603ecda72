// Stand-in for the SNMP library's MIB module reader (package Snmp). A small reader of SMI MIB
// text: OBJECT IDENTIFIER, OBJECT-TYPE (and other ::= { parent n } assignments), and type
// assignments / TEXTUAL-CONVENTIONs. It builds the node tree below the module's root.
package Snmp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MibModule {
	/** Syntax name to LeafSyntax, for the textual conventions and inline enumerations. */
	public Hashtable syntaxList = new Hashtable();
	/** OID of the module's root node. */
	public long[] rootOID;
	/** Names of the arcs of rootOID, from the first. */
	public String[] rootOIDString;
	/** The module's root node. */
	public MibNode root;

	/** Label to MibNode of the nodes defined here. */
	Hashtable nodes = new Hashtable();
	private Vector m_order = new Vector();
	private SnmpAPI m_api;

	private static final String[][] WELL_KNOWN = { { "iso", "1" }, { "org", "1.3" }, { "dod", "1.3.6" },
			{ "internet", "1.3.6.1" }, { "directory", "1.3.6.1.1" }, { "mgmt", "1.3.6.1.2" },
			{ "mib-2", "1.3.6.1.2.1" }, { "transmission", "1.3.6.1.2.1.10" }, { "experimental", "1.3.6.1.3" },
			{ "private", "1.3.6.1.4" }, { "enterprises", "1.3.6.1.4.1" }, { "security", "1.3.6.1.5" },
			{ "snmpV2", "1.3.6.1.6" }, { "ccitt", "0" }, { "joint-iso-ccitt", "2" } };

	/**
	 * Reads a MIB file and adds the module to api.modules.
	 *
	 * @param file path of the MIB text
	 * @param api the API collecting the modules
	 * @param unused kept for the callers
	 */
	public MibModule(String file, SnmpAPI api, boolean unused) throws Exception {
		m_api = api;
		Vector tokens = tokenize(file);
		parse(tokens);
		resolve();
		api.modules.addElement(this);
	}

	// ******************* reading

	private static Vector tokenize(String file) throws IOException {
		StringBuffer text = new StringBuffer();
		BufferedReader br = new BufferedReader(new FileReader(file));
		for (String line; (line = br.readLine()) != null;)
			text.append(line).append('\n');
		br.close();
		Vector tokens = new Vector();
		int n = text.length();
		for (int i = 0; i < n;) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
				// comment up to the end of the line or the next "--"
				i += 2;
				while (i < n && text.charAt(i) != '\n' && !(text.charAt(i) == '-' && i + 1 < n && text.charAt(i + 1) == '-'))
					i++;
				if (i < n && text.charAt(i) == '-')
					i += 2;
			} else if (c == '"') {
				int j = text.indexOf("\"", i + 1);
				if (j < 0)
					j = n;
				tokens.addElement("\"" + text.substring(i + 1, j));
				i = j + 1;
			} else if (text.indexOf("::=", i) == i) {
				tokens.addElement("::=");
				i += 3;
			} else if (text.indexOf("..", i) == i) {
				tokens.addElement("..");
				i += 2;
			} else if ("{}(),;|[]".indexOf(c) >= 0) {
				tokens.addElement(String.valueOf(c));
				i++;
			} else {
				int j = i;
				while (j < n && !Character.isWhitespace(text.charAt(j)) && "{}(),;|[]\"".indexOf(text.charAt(j)) < 0
						&& text.indexOf("::=", j) != j && text.indexOf("..", j) != j)
					j++;
				if (j == i)
					j++;
				tokens.addElement(text.substring(i, j));
				i = j;
			}
		}
		return tokens;
	}

	private Vector m_tokens;
	private int m_pos;

	private String peek(int ahead) {
		int p = m_pos + ahead;
		return (p < m_tokens.size()) ? (String) m_tokens.elementAt(p) : "";
	}

	private String next() {
		String t = peek(0);
		m_pos++;
		return t;
	}

	/** Skips a balanced group starting at the current "{" or "(". */
	private void skipGroup() {
		String open = peek(0);
		String close = open.equals("{") ? "}" : ")";
		int depth = 0;
		do {
			String t = next();
			if (t.equals(open))
				depth++;
			else if (t.equals(close))
				depth--;
		} while (depth > 0 && m_pos < m_tokens.size());
	}

	private void parse(Vector tokens) {
		m_tokens = tokens;
		m_pos = 0;
		while (m_pos < m_tokens.size()) {
			String t = peek(0);
			if (t.equals("IMPORTS") || t.equals("EXPORTS")) {
				while (m_pos < m_tokens.size() && !next().equals(";"))
					;
			} else if (peek(1).equals("MACRO")) {
				while (m_pos < m_tokens.size() && !next().equals("END"))
					;
			} else if (peek(1).equals("OBJECT") && peek(2).equals("IDENTIFIER") && peek(3).equals("::=")) {
				String label = t;
				m_pos += 4;
				defineNode(label);
			} else if (peek(1).equals("::=") && !t.equals("DEFINITIONS") && t.length() > 0
					&& Character.isUpperCase(t.charAt(0))) {
				m_pos += 2;
				defineType(t);
			} else if (t.length() > 0 && Character.isLowerCase(t.charAt(0)) && isMacroName(peek(1))) {
				m_pos += 2;
				defineObject(t, peek(-1));
			} else {
				m_pos++;
			}
		}
	}

	private static boolean isMacroName(String t) {
		return t.equals("OBJECT-TYPE") || t.equals("MODULE-IDENTITY") || t.equals("OBJECT-IDENTITY")
				|| t.equals("OBJECT-GROUP") || t.equals("NOTIFICATION-GROUP") || t.equals("NOTIFICATION-TYPE")
				|| t.equals("MODULE-COMPLIANCE") || t.equals("AGENT-CAPABILITIES") || t.equals("TRAP-TYPE");
	}

	/** Reads "{ parent arc ... }" after "::=" and records the node. */
	private MibNode defineNode(String label) {
		if (!peek(0).equals("{"))
			return null; // e.g. a TRAP-TYPE number
		next();
		MibNode node = new MibNode(label);
		Vector arcs = new Vector();
		node.parentName = next();
		while (m_pos < m_tokens.size() && !peek(0).equals("}")) {
			String t = next();
			if (t.equals("(")) {
				// name(number): the number counts
				String num = next();
				next();
				arcs.setElementAt(num, arcs.size() - 1);
			} else {
				arcs.addElement(t);
			}
		}
		next();
		node.arcs = new long[arcs.size()];
		try {
			for (int i = 0; i < arcs.size(); i++)
				node.arcs[i] = Long.parseLong((String) arcs.elementAt(i));
		} catch (NumberFormatException e) {
			return null;
		}
		nodes.put(label, node);
		m_order.addElement(node);
		return node;
	}

	/** An OBJECT-TYPE or other macro value, up to its "::= { ... }". */
	private void defineObject(String label, String macro) {
		LeafSyntax syntax = null;
		String sequence = null;
		Vector indexNames = null;
		String augments = null;
		String description = null;
		int access = 0;
		while (m_pos < m_tokens.size() && !peek(0).equals("::=")) {
			String t = next();
			if (t.equals("SYNTAX") && macro.equals("OBJECT-TYPE")) {
				if (peek(0).equals("SEQUENCE") && peek(1).equals("OF")) {
					m_pos += 2;
					sequence = next();
				} else {
					syntax = readSyntax(label);
				}
			} else if (t.equals("ACCESS") || t.equals("MAX-ACCESS")) {
				String a = next();
				access = a.equals("read-only") ? 0xAAAA : a.equals("write-only") ? 0xAAAB
						: (a.equals("read-write") || a.equals("read-create")) ? 0xAABA : 0;
			} else if (t.equals("DESCRIPTION") && peek(0).startsWith("\"")) {
				description = next().substring(1);
			} else if (t.equals("INDEX") && peek(0).equals("{")) {
				next();
				indexNames = new Vector();
				while (m_pos < m_tokens.size() && !peek(0).equals("}")) {
					String n = next();
					if (!n.equals(",") && !n.equals("IMPLIED"))
						indexNames.addElement(n);
				}
				next();
			} else if (t.equals("AUGMENTS") && peek(0).equals("{")) {
				next();
				augments = next();
				while (m_pos < m_tokens.size() && !next().equals("}"))
					;
			} else if (t.equals("{") || t.equals("(")) {
				m_pos--;
				skipGroup();
			}
		}
		next(); // ::=
		MibNode node = defineNode(label);
		if (node == null || !macro.equals("OBJECT-TYPE"))
			return;
		node.description = description;
		node.tableSequence = sequence;
		node.indexNames = indexNames;
		node.augments = augments;
		if (sequence == null && indexNames == null && augments == null) {
			node.syntax = syntax;
			node.access = access;
		}
	}

	/** A type assignment: a TEXTUAL-CONVENTION, SEQUENCE (skipped) or another type. */
	private void defineType(String name) {
		if (peek(0).equals("SEQUENCE") && peek(1).equals("{")) {
			next();
			skipGroup();
			return;
		}
		if (peek(0).equals("TEXTUAL-CONVENTION")) {
			while (m_pos < m_tokens.size() && !peek(0).equals("SYNTAX")) {
				if (peek(0).equals("{") || peek(0).equals("("))
					skipGroup();
				else
					next();
			}
			next();
		}
		if (peek(0).equals("[")) {
			// tagged type: [APPLICATION n] IMPLICIT x
			while (m_pos < m_tokens.size() && !next().equals("]"))
				;
			if (peek(0).equals("IMPLICIT"))
				next();
		}
		LeafSyntax base = readSyntax(name);
		LeafSyntax syntax = new LeafSyntax(name, base.name.equals(name) ? base.equivName : base.name, base.type);
		syntax.enumLabel = base.enumLabel;
		syntax.enumInt = base.enumInt;
		syntax.size = base.size;
		syntax.MIN = base.MIN;
		syntax.MAX = base.MAX;
		syntaxList.put(name, syntax);
	}

	/**
	 * Reads a SYNTAX value. A base type gives a LeafSyntax of that name with no
	 * equivName; an enumeration gives one named owner, defined from INTEGER.
	 */
	private LeafSyntax readSyntax(String owner) {
		String t = next();
		String name;
		int type;
		if (t.equals("INTEGER") || t.equals("Integer32")) {
			name = "INTEGER";
			type = 2;
		} else if (t.equals("OCTET") || t.equals("BITS")) {
			if (t.equals("OCTET"))
				next(); // STRING
			name = "OCTET STRING";
			type = 4;
		} else if (t.equals("OBJECT")) {
			next(); // IDENTIFIER
			name = "OBJECT IDENTIFIER";
			type = 6;
		} else if (t.equals("IpAddress") || t.equals("NetworkAddress")) {
			name = "IpAddress";
			type = 64;
		} else if (t.equals("Counter") || t.equals("Counter32") || t.equals("Counter64")) {
			name = "Counter";
			type = 65;
		} else if (t.equals("Gauge") || t.equals("Gauge32") || t.equals("Unsigned32")) {
			name = "Gauge";
			type = 66;
		} else if (t.equals("TimeTicks")) {
			name = "TimeTicks";
			type = 67;
		} else if (t.equals("Opaque")) {
			name = "Opaque";
			type = 68;
		} else if (t.equals("DisplayString")) {
			name = "DisplayString";
			type = 4;
		} else {
			name = t;
			LeafSyntax known = (LeafSyntax) syntaxList.get(t);
			if (known == null) {
				known = m_api.findSyntax(t);
				if (known != null)
					syntaxList.put(t, known);
			}
			if (known != null) {
				// a textual convention: the object takes it as it is
				if (peek(0).equals("(") || peek(0).equals("{"))
					skipGroup();
				return known;
			}
			type = 4;
		}
		LeafSyntax syntax = new LeafSyntax(name, null, type);
		syntax.MIN = (type == 2) ? Integer.MIN_VALUE : 0;
		syntax.MAX = (type == 2) ? Integer.MAX_VALUE : 4294967295L;
		if (peek(0).equals("{") && type != 6) {
			readEnums(syntax);
			if (!name.equals(owner)) {
				syntax.equivName = name;
				syntax.name = owner;
			}
		} else if (peek(0).equals("(")) {
			readRange(syntax);
		}
		return syntax;
	}

	private void readEnums(LeafSyntax syntax) {
		Vector labels = new Vector();
		Vector values = new Vector();
		next(); // {
		while (m_pos < m_tokens.size() && !peek(0).equals("}")) {
			String t = next();
			if (peek(0).equals("(")) {
				next();
				labels.addElement(t);
				values.addElement(next());
				next(); // )
			}
		}
		next(); // }
		syntax.enumLabel = new String[labels.size()];
		syntax.enumInt = new int[values.size()];
		for (int i = 0; i < labels.size(); i++) {
			syntax.enumLabel[i] = (String) labels.elementAt(i);
			syntax.enumInt[i] = Integer.parseInt((String) values.elementAt(i));
		}
	}

	/** Reads "(a..b)" or "(SIZE (a..b | c))"; the last upper bound counts. */
	private void readRange(LeafSyntax syntax) {
		int start = m_pos;
		skipGroup();
		boolean isSize = false;
		boolean first = true;
		for (int i = start; i < m_pos; i++) {
			String t = (String) m_tokens.elementAt(i);
			if (t.equals("SIZE"))
				isSize = true;
			try {
				long v = Long.parseLong(t);
				if (isSize) {
					syntax.size = (int) v;
				} else {
					if (first)
						syntax.MIN = v;
					syntax.MAX = v;
					first = false;
				}
			} catch (NumberFormatException e) {
				// not a number
			}
		}
	}

	// ******************* building the tree

	/** The OID of a name: defined here, in an earlier module, or well known. */
	private long[] oidOf(String label, int depth) {
		MibNode node = (MibNode) nodes.get(label);
		if (node != null) {
			if (node.oid == null && depth < 64) {
				long[] parent = oidOf(node.parentName, depth + 1);
				if (parent == null)
					return null;
				node.oid = new long[parent.length + node.arcs.length];
				System.arraycopy(parent, 0, node.oid, 0, parent.length);
				System.arraycopy(node.arcs, 0, node.oid, parent.length, node.arcs.length);
			}
			return node.oid;
		}
		node = m_api.findNode(label);
		if (node != null)
			return node.oid;
		for (int i = 0; i < WELL_KNOWN.length; i++)
			if (WELL_KNOWN[i][0].equals(label))
				return parse(WELL_KNOWN[i][1]);
		return null;
	}

	private static long[] parse(String dotted) {
		String[] parts = dotted.split("\\.");
		long[] oid = new long[parts.length];
		for (int i = 0; i < parts.length; i++)
			oid[i] = Long.parseLong(parts[i]);
		return oid;
	}

	/** The name of the node at an OID, for the nodes above the defined ones. */
	private String nameOf(long[] oid, int len) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++)
			sb.append(i == 0 ? "" : ".").append(oid[i]);
		String dotted = sb.toString();
		for (int i = 0; i < WELL_KNOWN.length; i++)
			if (WELL_KNOWN[i][1].equals(dotted))
				return WELL_KNOWN[i][0];
		for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
			MibNode n = (MibNode) e.nextElement();
			if (n.oid != null && java.util.Arrays.equals(n.oid, java.util.Arrays.copyOf(oid, len)))
				return n.label;
		}
		for (int m = 0; m < m_api.modules.size(); m++)
			for (Enumeration e = ((MibModule) m_api.modules.elementAt(m)).nodes.elements(); e.hasMoreElements();) {
				MibNode n = (MibNode) e.nextElement();
				if (n.oid != null && java.util.Arrays.equals(n.oid, java.util.Arrays.copyOf(oid, len)))
					return n.label;
			}
		return dotted;
	}

	/** Works out the OIDs, the root and the child lists. */
	private void resolve() throws Exception {
		Vector placed = new Vector();
		long[] common = null;
		for (int i = 0; i < m_order.size(); i++) {
			MibNode node = (MibNode) m_order.elementAt(i);
			long[] oid = oidOf(node.label, 0);
			if (oid == null) {
				nodes.remove(node.label);
				continue;
			}
			placed.addElement(node);
			int parentLen = oid.length - 1;
			if (common == null) {
				common = java.util.Arrays.copyOf(oid, parentLen);
			} else {
				int n = 0;
				while (n < common.length && n < parentLen && common[n] == oid[n])
					n++;
				common = java.util.Arrays.copyOf(common, n);
			}
			if (node.augments != null)
				node.indexNames = new Vector();
		}
		if (common == null || common.length == 0)
			throw new Exception("No MIB objects found");
		rootOID = common;
		rootOIDString = new String[common.length];
		for (int i = 0; i < common.length; i++)
			rootOIDString[i] = nameOf(common, i + 1);
		root = new MibNode(rootOIDString[common.length - 1]);
		root.oid = common;

		// Nodes by dotted OID, with group nodes made for gaps between the root and the defined nodes.
		Hashtable byOid = new Hashtable();
		byOid.put(key(common, common.length), root);
		for (int i = 0; i < placed.size(); i++)
			byOid.put(key(((MibNode) placed.elementAt(i)).oid, ((MibNode) placed.elementAt(i)).oid.length),
					placed.elementAt(i));
		for (int i = 0; i < placed.size(); i++) {
			MibNode node = (MibNode) placed.elementAt(i);
			MibNode child = node;
			for (int len = node.oid.length - 1; len >= common.length && child.parent == null; len--) {
				MibNode parent = (MibNode) byOid.get(key(node.oid, len));
				if (parent == null) {
					parent = new MibNode(nameOf(node.oid, len));
					parent.oid = java.util.Arrays.copyOf(node.oid, len);
					byOid.put(key(node.oid, len), parent);
				}
				parent.addChild(child);
				child = parent;
			}
			if (node.augments != null) {
				MibNode base = (MibNode) nodes.get(node.augments);
				if (base == null)
					base = m_api.findNode(node.augments);
				if (base != null && base.indexNames != null)
					node.indexNames = base.indexNames;
			}
		}
	}

	private static String key(long[] oid, int len) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++)
			sb.append('.').append(oid[i]);
		return sb.toString();
	}
}
