/*
 * Restricts the dotted-decimal value to an IPv4 address: exactly four parts, each from 0 to 255.
 * Increment, decrement, hashing and masking all go through getAsInt and setAsInt, which pack the
 * four parts big-endian into one int.
 */
package com.calvavex.pdd.util.datarep;

/**
 * A class which stores the IP Address for devices in the DataRep packages.
 */
public class DRIpAddress extends DRDotDecString 
{
	public boolean setValue(String obj) 
	{
		// Saved so that a rejected string restores the previous parts; the cached text is set to
		// null on failure.
		long[] oldValue = m_value;
		boolean state = super.setValue(obj);
		if (state) 
		{
			if (m_value.length != 4) 
			{
				state = false;
			}
			else 
			{
				for (int i = 0; i < 4; i++) 
				{
					if ((m_value[i] > 255) || (m_value[i] < 0)) 
					{
						state = false;
					}
				}
			}
		}

		if (!state) 
		{
			m_value = oldValue;
			m_strValue = null;
		}
		return state;
	}

	public boolean setValue(long[] obj) 
	{
		boolean state = false;
		if (obj.length == 4)
		{
			int i = 0;

			// Stops at the first part outside 0 to 255, so i reaches 4 only when all four parts
			// pass.
			while ((obj[i] <= 255) && (obj[i] >= 0)) 
			{
				i++;
				if (i >= 4) 
                {
					break;
                }
			}

			if (i == 4) 
            {
				super.setValue(obj);
				state = true;
			}
		}
		return state;
	}

	public void increment() 
	{
		int temp = getAsInt();
		temp++;
		setAsInt(temp);
	}

	public int hashCode() 
	{
		return getAsInt();
	}

	public void decrement() 
	{
		int temp = getAsInt();
		temp--;
		setAsInt(temp);
	}

	public boolean equals(Object obj) 
	{
		if (this.compareTo(((DRIpAddress) obj)) != 0)
			return false;
		else
			return true;
	}
	
	public void normalise(DRIpAddress mask)
	{
		int netzAddress = getAsInt();
		int maskedAddress = netzAddress & mask.getAsInt();
		setAsInt(maskedAddress);
	}

	public Object clone() 
	{
		DRIpAddress newDRIpAddress = new DRIpAddress();
		newDRIpAddress.setValue(m_value);
		return newDRIpAddress;
	}
	
	public int getAsInt()
	{
		int asInt = 0;

		if (m_value != null)
		{
			asInt = (int) 
	            (m_value[3] | (m_value[2] << 8) | (m_value[1] << 16) | (m_value[0] << 24));
		}
		return asInt;
	}

	public void setAsInt(int ipadd)
	{
		if (m_value == null)
		{
			m_value = new long[4];
		}
		long unsignedAddress = 0x00000000ffffffffL & ipadd;
		m_value[0] = 0x00000000000000ffL & (unsignedAddress >> 24);
		m_value[1] = 0x00000000000000ffL & (unsignedAddress >> 16);
		m_value[2] = 0x00000000000000ffL & (unsignedAddress >> 8);
		m_value[3] = 0x00000000000000ffL & unsignedAddress;
		m_strValue = null;
	}
}
