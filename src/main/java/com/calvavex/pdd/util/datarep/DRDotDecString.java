package com.calvavex.pdd.util.datarep;

import java.io.Serializable;

/**
* DRDotDecString is a class used to store dot decimal values which would be like IP / MAC addresses.
* Extending classes such as DRIpAddress provide specific implementations
* of the DRDotDecString class.
*/
public class DRDotDecString
	implements Cloneable, DRComparable, Serializable
{
	protected long[] m_value;
	protected String m_strValue;

	/*
	  Set the m_value object.  If the length value for the source is 0, the
	  resulting destination m_value object will have an array length of 0.

	  @param obj The new value.
	  @return a boolean representation of the set's success.
	*/
	public boolean setValue(String obj) 
	{
		boolean isValid = true;

		// An empty string gives a zero-length array and is accepted as valid.
		if (obj.length() == 0) 
		{
			m_value = new long[0];
		} 
		else 
        {
			byte[] bytes = obj.getBytes();
			int decimalCount = 0;
			// digitUsed is true at the start and after each dot, so a leading, doubled or trailing
			// dot makes the string invalid.
			boolean digitUsed = true;

			for (int i = 0; i < bytes.length && isValid; i++) 
			{
				if (bytes[i] == '.') 
				{
					if (digitUsed)
						isValid = false;

					digitUsed = true;
					decimalCount++;
				} 
                else 
				{
					if (bytes[i] >= '0' && bytes[i] <= '9') 
					{
						digitUsed = false;
					} 
					else 
					{
						isValid = false;
					}
				}
			}
			if (digitUsed)
				isValid = false;

			if (isValid)
			{
				long value = 0;
				long shifter = 1;
				m_value = new long[decimalCount + 1];
				int decNumber = decimalCount;
				int digitpos = bytes.length - 1;

				// parse the components from the last one backwards
				while (digitpos >= 0) 
				{
					shifter = 1;
					value = 0;
					while (digitpos >= 0 && bytes[digitpos] != '.') 
					{
						value += (bytes[digitpos] - '0') * shifter;
						shifter *= 10;
						digitpos--;
					}
					m_value[decNumber] = value;
					// Steps over the dot; before the first part this takes digitpos to -1 and ends
					// the loop.
					digitpos--;
					decNumber--;
				}
			}
		}

		// A rejected string leaves both m_value and m_strValue as they were.
		if (isValid)
			m_strValue = obj;

		return isValid;
	}

	public boolean setValue(long[] obj) 
	{
		setValue(obj, obj.length);
		return true;
	}

	public void setValue(long[] obj, int length) 
	{
		m_value = new long[length];
		// The cached string is cleared so toString rebuilds it from the new numbers.
		m_strValue = null;
		for (int i = 0; i < length; i++)
			m_value[i] = obj[i];
	}

	
	public String toString() 
	{
		if ((m_strValue == null) && (m_value != null)) 
		{
			// The joined string is cached in m_strValue until the next setValue(long[]) clears it.
			m_strValue = new String();
			for (int i = 0; i < m_value.length; i++) 
			{
				if (i != 0)
					m_strValue = m_strValue + ".";
				m_strValue = m_strValue + Long.toString(m_value[i]);
			}
		}
		if (m_strValue != null)
			return m_strValue;
		else
			return "no value";
	}

	public DRDotDecString() 
	{
		;
	}

	public DRDotDecString(long[] src) 
	{
		setValue(src);
	}

	public DRDotDecString(long[] src, int length) 
	{
		setValue(src, length);
	}

	public DRDotDecString(String src) 
	{
		setValue(src);
	}

	public int compareTo(Object obj) 
	{
		int rc = 0;
		long[] value = ((DRDotDecString) obj).getLongArray();
		// Parts are compared in order; if one value is a prefix of the other, the shorter sorts
		// first, so 1.2 comes before 1.2.0.
		int shortest = value.length < m_value.length ? value.length : m_value.length;
	
		for (int i = 0; i < shortest; i++) 
		{
			if (m_value[i] < value[i]) 
			{
				return -1;
			} 
			else if (m_value[i] > value[i]) 
			{
				return 1;
			}
		}
		if (m_value.length < value.length) 
		{
			rc = -1;
		} 
		else if (m_value.length > value.length) 
		{
			rc = 1;
		}
	
		return rc;
	}

	public boolean startsWith(DRDotDecString other) 
	{
		// a longer value can never be a prefix of this one
		if (other.m_value.length > m_value.length)
			return false;

		boolean state = true;
		for (int i = 0; i < other.m_value.length; i++) 
		{
			if (m_value[i] != other.m_value[i]) 
			{
				state = false;
				break;
			}
		}
		return state;
	}
	
	public long[] getLongArray() 
	{
		return m_value;
	}
	
	public void append(DRDotDecString decValue) 
    {
		long[] newValue = new long[decValue.m_value.length + m_value.length];

		for (int i = 0; i < m_value.length; i++)
			newValue[i] = m_value[i];

		for (int i = m_value.length; i < newValue.length; i++)
			newValue[i] = decValue.m_value[i - m_value.length];

		setValue(newValue, newValue.length);
	}
	
	public void append(long decValue) 
	{
		long[] newValue = new long[m_value.length + 1];

		for (int i = 0; i < m_value.length; i++)
			newValue[i] = m_value[i];

		newValue[m_value.length] = decValue;

		setValue(newValue, newValue.length);
	}
	
	public Object clone() 
	{
		// setValue copies the array, so the clone shares no array with this object.
		return new DRDotDecString(m_value);
	}
}
