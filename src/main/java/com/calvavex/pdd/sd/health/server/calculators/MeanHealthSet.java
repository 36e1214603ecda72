/*
 * Keeps a sliding window of the latest setSize health values and their truncated mean.
 * addHealthValue appends a value, drops the oldest once the window overflows, and recomputes the
 * mean only when the window is full. The list cursor is shared by toString and the averaging loop,
 * which both run under the object lock.
 */
package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.util.data.DoubleLinkedList;

/**
 * maintaints a linked list of health values
 */
public class
MeanHealthSet
	implements DebugConstantsIfc
{
	private int m_setSize;
	private DoubleLinkedList m_list;
	private int m_nValues;
	private int m_average;

	public synchronized String toString()	{
		String s = "MeanHealthSet, setSize = "+getSetSize();
		s += ", nValues = "+getValueCount()+"\n\t";
		int n;
		for (m_list.gotoFirst(); m_list.isLegalElement();m_list.gotoNext())	{
			n = ((Integer)m_list.getElement()).intValue();
			s += "["+n+"]";
		}
		if(hasFullSet()) {
			s += "\n\tAverage = "+getAverage();
		}
		return s;
	}

	public MeanHealthSet (int setSize)
	{
		m_setSize = setSize;
		m_nValues = 0;
		m_average = 0;
		m_list = new DoubleLinkedList();
	}

	public int getSetSize() { return m_setSize; }

	public int getAverage()
	{
		// Until the window first fills, or after clear, the stored mean is 0, and getAverage still
		// returns it after logging.
		if (!hasFullSet())	{
			Debug.log(this,
				ERROR,
				"NotEnoughValuesForMeanHealthSet",
				new Object[] { ""+getSetSize(), ""+getValueCount() });
		}
		return(m_average);
	}

	/** add a value to the health set.
	 */
	public synchronized void
		addHealthValue(int health)
	{
		m_list.append(new Integer(health));
		m_nValues = m_list.getElementCount();
		// Each append can exceed the limit by only one, so removing the first element brings the
		// count back to setSize.
		if (m_nValues > m_setSize) {
			m_list.removeFirstElement();
			m_nValues = m_setSize;
		}
		if (hasFullSet()) {
			calculateAverage();
		}
	}

	public boolean hasFullSet()
	{
		if (m_nValues != m_setSize) {
			return false;
		}
		return true;
	}

	private void
	calculateAverage()
	{
		int total = 0;
		Integer next;

		m_list.gotoFirst();
		while (m_list.isLegalElement())	{
			next = (Integer)m_list.getElement();
			total += next.intValue();
			m_list.gotoNext();
		}
		// Truncates: 70, 75 and 76 with setSize 3 give 221/3 = 73.67, stored as 73.
		m_average = (int)((double)total / (double)getSetSize());
	}

	public synchronized void clear()
	{
		m_list.clear();
		m_nValues = 0;
		m_average = 0;
	}

	public int getValueCount() { return(m_nValues); }

}
