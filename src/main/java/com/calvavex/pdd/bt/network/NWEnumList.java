package com.calvavex.pdd.bt.network;

import java.io.Serializable;

/**
 * The labels and numbers of an enumerated INTEGER syntax.
 */
public class NWEnumList implements Serializable {
	private String[] m_labels;
	private int[] m_values;

	public NWEnumList(String[] labels, int[] values) {
		m_labels = labels;
		m_values = values;
	}

	/** Returns the label of the given number, or null. */
	public String getLabel(int value) {
		for (int i = 0; i < m_values.length && i < m_labels.length; i++)
			if (m_values[i] == value)
				return m_labels[i];
		return null;
	}

	/** Returns the number of the given label, or null. */
	public Integer getValue(String label) {
		for (int i = 0; i < m_values.length && i < m_labels.length; i++)
			if (m_labels[i].equals(label))
				return Integer.valueOf(m_values[i]);
		return null;
	}
}
