package com.calvavex.pdd.bt.network;

import java.io.Serializable;

/**
 * The SMI syntax of a MIB leaf: its name, the well-known base type id (see
 * NWMibNode.createMibVar), size, range and enumeration.
 */
public class NWLeafType implements Serializable {
	private String m_name;
	private int m_wellKnownID;
	private int m_size;
	private long m_min;
	private long m_max;
	private NWEnumList m_enums;

	public NWLeafType(String name, int wellKnownID, int size, long min, long max, NWEnumList enums) {
		m_name = name;
		m_wellKnownID = wellKnownID;
		m_size = size;
		m_min = min;
		m_max = max;
		m_enums = enums;
	}

	public String getName() {
		return m_name;
	}

	public int getWellKnownID() {
		return m_wellKnownID;
	}

	public int getSize() {
		return m_size;
	}

	public long getMin() {
		return m_min;
	}

	public long getMax() {
		return m_max;
	}

	public NWEnumList getEnumList() {
		return m_enums;
	}
}
