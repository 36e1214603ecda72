package com.calvavex.pdd.bt.network;

/**
 * Describes one attribute of an NWRequest: its MIB name, scope and result.
 */
public class NWAttribInfo {
	private String m_name;
	private int m_scope;
	private int m_result = NWValue.NWR_NO_VALUE;

	public String getName() {
		return m_name;
	}

	public int getScope() {
		return m_scope;
	}

	public int getResult() {
		return m_result;
	}

	void set(String name, int scope, int result) {
		m_name = name;
		m_scope = scope;
		m_result = result;
	}
}
