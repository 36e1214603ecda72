package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * An SNMP request to one device and, once answered, its results.
 * It holds attributes keyed by MIB object name and scope. Each attribute holds
 * NWValues ordered by index. Scope 0 holds exact instances and all results;
 * scope N > 0 asks for N get-next steps from each index, scope -1 for the rest
 * of the column from each index. Values whose result is NWR_DONE (-2) are held
 * back and not sent.
 */
public class NWRequest {
	/** One attribute: name, scope, MIB node and the values in index order. */
	static class Attribute {
		String m_name;
		int m_scope;
		NWMibNode m_node;
		Vector m_values = new Vector();
		int m_result = NWValue.NWR_NO_VALUE;
	}

	private String m_mibName;
	private NWMibTree m_mibTree;
	private Vector m_mibTreeList;
	private DRNodeInfo m_nodeInfo;
	private Vector m_attributes = new Vector();
	private int m_mode;
	private int m_maxPduSize;
	private boolean m_bRemoveZeroTableIndex;
	private boolean m_bInError;

	/**
	 * @param mibName name of the MIB tree to resolve the names with, null for "default"
	 * @param nodeInfo the device
	 */
	public NWRequest(String mibName, DRNodeInfo nodeInfo) {
		m_mibName = (mibName == null) ? NWNetworkAccess.DEFAULT_MIB : mibName;
		m_nodeInfo = nodeInfo;
		m_mibTree = NWNetworkAccess.getSharedMibTree(m_mibName);
		m_mibTreeList = new Vector();
		if (m_mibTree != null)
			m_mibTreeList.addElement(m_mibTree);
	}

	/**
	 * Returns a Vector of the loaded MIB trees with the given names.
	 */
	public static Vector createMibList(String[] mibNames) {
		Vector list = new Vector();
		for (int i = 0; i < mibNames.length; i++) {
			NWMibTree tree = NWNetworkAccess.getSharedMibTree(mibNames[i]);
			if (tree != null)
				list.addElement(tree);
		}
		return list;
	}

	// ******************* attributes

	Attribute findAttribute(String name, int scope) {
		for (int i = 0; i < m_attributes.size(); i++) {
			Attribute a = (Attribute) m_attributes.elementAt(i);
			if (a.m_scope == scope && a.m_name.equals(name))
				return a;
		}
		return null;
	}

	Attribute getOrAddAttribute(String name, int scope) {
		Attribute a = findAttribute(name, scope);
		if (a == null) {
			a = new Attribute();
			a.m_name = name;
			a.m_scope = scope;
			a.m_node = (m_mibTree != null) ? m_mibTree.getNode(name) : null;
			m_attributes.addElement(a);
		}
		return a;
	}

	Vector getAttributes() {
		return m_attributes;
	}

	Vector getMibTreeList() {
		return m_mibTreeList;
	}

	NWMibTree getMibTree() {
		return m_mibTree;
	}

	/** The position of the value with this index, or -(insertion point) - 1. */
	private static int findPos(Attribute a, NWObjectID index) {
		int lo = 0;
		int hi = a.m_values.size() - 1;
		while (lo <= hi) {
			int mid = (lo + hi) >>> 1;
			int c = ((NWValue) a.m_values.elementAt(mid)).getIndexObj().compareTo(index);
			if (c < 0)
				lo = mid + 1;
			else if (c > 0)
				hi = mid - 1;
			else
				return mid;
		}
		return -(lo + 1);
	}

	private static NWObjectID toIndex(String index) {
		NWObjectID oid = new NWObjectID();
		if (index != null && index.length() > 0 && !oid.setValue(index))
			return null;
		return oid;
	}

	/** The value with this index in the attribute, created if missing. */
	NWValue getOrAddValue(Attribute a, NWObjectID index) {
		int pos = findPos(a, index);
		if (pos >= 0)
			return (NWValue) a.m_values.elementAt(pos);
		NWValue v = new NWValue(m_mibTreeList, a.m_node);
		v.setIndexObj((NWObjectID) index.clone());
		a.m_values.insertElementAt(v, -pos - 1);
		return v;
	}

	/**
	 * Adds a value of an attribute.
	 *
	 * @param attr MIB object name
	 * @param scope 0 exact, N get-next steps, -1 the rest of the column
	 * @param index instance index (dotted), null or "" for none
	 * @param value value text for a set, null for a get
	 * @param result initial result (NWR_DONE holds the value back)
	 * @return false if the index is not a dotted number
	 */
	public boolean addAttribute(String attr, int scope, String index, String value, int result) {
		NWObjectID oid = toIndex(index);
		if (attr == null || oid == null)
			return false;
		NWValue v = getOrAddValue(getOrAddAttribute(attr, scope), oid);
		v.setValue(value);
		v.setResult(result);
		return true;
	}

	public boolean addAttribute(String attr, boolean isGetNext, String index, String value, int result) {
		return addAttribute(attr, isGetNext ? 1 : 0, index, value, result);
	}

	public boolean addAttribute(String attr, boolean isGetNext, NWObjectID index, NWMibVar value, int result,
			int reserved) {
		if (attr == null)
			return false;
		NWValue v = getOrAddValue(getOrAddAttribute(attr, isGetNext ? 1 : 0),
				(index == null) ? new NWObjectID() : index);
		if (value != null)
			v.setValueObj((NWMibVar) value.clone());
		v.setResult(result);
		return true;
	}

	public boolean removeAttribute(String attr, int scope) {
		return m_attributes.removeElement(findAttribute(attr, scope));
	}

	public boolean removeValue(String attr, int scope, String index) {
		Attribute a = findAttribute(attr, scope);
		NWObjectID oid = toIndex(index);
		if (a == null || oid == null)
			return false;
		int pos = findPos(a, oid);
		if (pos < 0)
			return false;
		a.m_values.removeElementAt(pos);
		return true;
	}

	/** Copies all values of an attribute into another attribute of the same scope. */
	public void copyAttribute(String attr, int scope, String newAttrName) {
		Attribute a = findAttribute(attr, scope);
		if (a == null)
			return;
		Attribute copy = getOrAddAttribute(newAttrName, scope);
		copy.m_result = a.m_result;
		for (int i = 0; i < a.m_values.size(); i++) {
			NWValue v = (NWValue) a.m_values.elementAt(i);
			NWValue c = getOrAddValue(copy, v.getIndexObj());
			copyValue(v, c);
		}
	}

	private static void copyValue(NWValue from, NWValue to) {
		if (from.getValueObj() != null)
			to.setValueObj((NWMibVar) from.getValueObj().clone());
		else
			to.setValue(from.getValue());
		to.setResult(from.getResult());
	}

	/** Moves the value at oldIndex to newIndex. */
	public void changeIndex(String attr, int scope, String oldIndex, String newIndex) {
		Attribute a = findAttribute(attr, scope);
		NWObjectID oldOid = toIndex(oldIndex);
		NWObjectID newOid = toIndex(newIndex);
		if (a == null || oldOid == null || newOid == null)
			return;
		int pos = findPos(a, oldOid);
		if (pos < 0)
			return;
		NWValue v = (NWValue) a.m_values.elementAt(pos);
		a.m_values.removeElementAt(pos);
		int newPos = findPos(a, newOid);
		if (newPos >= 0)
			a.m_values.removeElementAt(newPos);
		else
			newPos = -newPos - 1;
		v.setIndexObj(newOid);
		a.m_values.insertElementAt(v, newPos);
	}

	public void clear() {
		m_attributes.removeAllElements();
		m_bInError = false;
	}

	// ******************* reading values

	public boolean getValue(String attr, int scope, String index, NWValueInfo out) {
		NWObjectID oid = toIndex(index);
		return (oid != null) && getValue(attr, scope, oid, out);
	}

	public boolean getValue(String attr, int scope, NWObjectID index, NWValueInfo out) {
		Attribute a = findAttribute(attr, scope);
		if (a == null || index == null)
			return false;
		int pos = findPos(a, index);
		if (pos < 0)
			return false;
		NWValue v = (NWValue) a.m_values.elementAt(pos);
		out.setValueObj(v, pos);
		// A value that was never obtained (no answer, or an error) is not there to read.
		return v.getResult() == NWValue.NWR_OK || v.getResult() == NWValue.NWR_DONE;
	}

	public boolean nextValue(String attr, int scope, String afterIndex, NWValueInfo out) {
		NWObjectID oid = (afterIndex == null || afterIndex.length() == 0) ? null : toIndex(afterIndex);
		if (afterIndex != null && afterIndex.length() > 0 && oid == null)
			return false;
		return nextValue(attr, scope, oid, out);
	}

	/** The first value with an index after the given one (null: the first value). */
	public boolean nextValue(String attr, int scope, NWObjectID afterIndex, NWValueInfo out) {
		return next(attr, scope, afterIndex, out, false);
	}

	/** Like nextValue, skipping values whose result is not NWR_OK. */
	public boolean nextGoodValue(String attr, int scope, String afterIndex, NWValueInfo out) {
		NWObjectID oid = (afterIndex == null || afterIndex.length() == 0) ? null : toIndex(afterIndex);
		if (afterIndex != null && afterIndex.length() > 0 && oid == null)
			return false;
		return next(attr, scope, oid, out, true);
	}

	private boolean next(String attr, int scope, NWObjectID afterIndex, NWValueInfo out, boolean goodOnly) {
		Attribute a = findAttribute(attr, scope);
		if (a == null)
			return false;
		int pos = 0;
		if (afterIndex != null) {
			pos = findPos(a, afterIndex);
			pos = (pos >= 0) ? pos + 1 : -pos - 1;
		}
		for (; pos < a.m_values.size(); pos++) {
			NWValue v = (NWValue) a.m_values.elementAt(pos);
			if (!goodOnly || v.getResult() == NWValue.NWR_OK) {
				out.setValueObj(v, pos);
				return true;
			}
		}
		return false;
	}

	public boolean setValue(String attr, int scope, String index, String value, int result) {
		NWObjectID oid = toIndex(index);
		Attribute a = findAttribute(attr, scope);
		if (a == null || oid == null)
			return false;
		NWValue v = getOrAddValue(a, oid);
		v.setValue(value);
		v.setResult(result);
		return true;
	}

	public boolean setResult(String attr, int scope, int result, String index) {
		NWObjectID oid = toIndex(index);
		Attribute a = findAttribute(attr, scope);
		if (a == null || oid == null)
			return false;
		int pos = findPos(a, oid);
		if (pos < 0)
			return false;
		((NWValue) a.m_values.elementAt(pos)).setResult(result);
		return true;
	}

	// ******************* attributes info

	public boolean getAttribute(String attr, int scope, NWAttribInfo out) {
		Attribute a = findAttribute(attr, scope);
		if (a == null)
			return false;
		out.set(a.m_name, a.m_scope, a.m_result);
		return true;
	}

	/** The attribute after the given one ("" for the first), in the order they were added. */
	public boolean nextAttribute(String afterName, int afterScope, NWAttribInfo out) {
		int pos = 0;
		if (afterName != null && afterName.length() > 0) {
			Attribute a = findAttribute(afterName, afterScope);
			if (a == null)
				return false;
			pos = m_attributes.indexOf(a) + 1;
		}
		if (pos >= m_attributes.size())
			return false;
		Attribute a = (Attribute) m_attributes.elementAt(pos);
		out.set(a.m_name, a.m_scope, a.m_result);
		return true;
	}

	// ******************* settings

	public int getMode() {
		return m_mode;
	}

	public void setMode(int mode) {
		m_mode = mode;
	}

	public DRNodeInfo getNodeInfo() {
		return m_nodeInfo;
	}

	/** True when the last execution timed out or the agent answered with an error. */
	public boolean getRequestIsInError() {
		return m_bInError;
	}

	void setRequestIsInError(boolean inError) {
		m_bInError = inError;
	}

	public String getMibName() {
		return m_mibName;
	}

	/** Largest PDU to send, in bytes (0: no limit). */
	public void setMaxPduSize(int size) {
		m_maxPduSize = size;
	}

	int getMaxPduSize() {
		return m_maxPduSize;
	}

	/** Table walks from index "0" start at the bare column instead. */
	public void setRemoveZeroTableIndex() {
		m_bRemoveZeroTableIndex = true;
	}

	boolean getRemoveZeroTableIndex() {
		return m_bRemoveZeroTableIndex;
	}

	/**
	 * Prints the attributes and values to the file, or standard output when null.
	 * A level below 0 also prints the result codes.
	 */
	public void debugPrint(String file, int level) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_attributes.size(); i++) {
			Attribute a = (Attribute) m_attributes.elementAt(i);
			sb.append(a.m_name).append(" scope ").append(a.m_scope);
			if (level < 0)
				sb.append(" result ").append(NWValue.getErrorString(a.m_result));
			sb.append(System.getProperty("line.separator"));
			for (int j = 0; j < a.m_values.size(); j++) {
				NWValue v = (NWValue) a.m_values.elementAt(j);
				sb.append("  [").append(v.getIndex()).append("] = ").append(v.getValue());
				if (level < 0)
					sb.append(" (").append(NWValue.getErrorString(v.getResult())).append(")");
				sb.append(System.getProperty("line.separator"));
			}
		}
		if (file == null) {
			System.out.print(sb);
		} else {
			try {
				FileWriter fw = new FileWriter(file, true);
				fw.write(sb.toString());
				fw.close();
			} catch (IOException e) {
				System.out.print(sb);
			}
		}
	}
}
