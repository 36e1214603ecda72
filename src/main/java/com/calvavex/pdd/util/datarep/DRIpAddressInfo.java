package com.calvavex.pdd.util.datarep;

import java.io.Serializable;

/**
* This class is used to store all of the IP address information for hosts / devices within
* Data Rep.  This is a container class.
*/
public class DRIpAddressInfo 
	implements DRCloneable, Serializable
{

	protected DRIpAddress m_ipAddress;
	protected DRIpAddress m_routerNetMask;
	protected DRIpAddress m_deviceNetMask;
	protected int m_ifIndex;
	protected int m_ifType;
	// DNS name for IP address
	protected String m_dnsName;

	public DRIpAddress getDeviceNetMask() 
	{
		return m_deviceNetMask;
	}

	public void setDeviceNetMask(DRIpAddress devAddress) 
	{
		m_deviceNetMask = devAddress;
	}
	
	public String toString()
	{
		String output = new String("\tIPAddress = \n");
		
		output += "\tIP Address = ";
		if (m_ipAddress != null)
			output += m_ipAddress.toString() + "\n";

		output += "\tRouter NetMask = "; 
		if (m_routerNetMask != null)
			output += m_routerNetMask.toString() + "\n";

		output += "\tDevice NetMask = "; 
		if (m_deviceNetMask != null)
			output +=	m_deviceNetMask.toString() + "\n";
			
		output += "\tI/F = " + Integer.toString(m_ifIndex) + "\n";
		
		output += "\tifType = " + Integer.toString(m_ifType) + "\n";
		
		output += "\tDNS Name = " + m_dnsName + "\n";
		
		return output;
		
	}

	/**
	 *  The constructor initializes the attribute values.
	 *
	 */
	public DRIpAddressInfo() 
	{
		m_ipAddress = null;
		m_routerNetMask = null;
		m_deviceNetMask = null;
		// The -1 constants mark the interface index and type as not yet known.
		m_ifIndex = DRIfIndex.UNKNOWN;
		m_ifType = DRIfType.UNKNOWN;
        m_dnsName = null;
	}

	/**
	 *  Create a DRIpAddressInfo instance from another DRIpAddressInfo object by
	 * copying the contents.  This is a deep copy.
	 *
	 * @param  addressInfo  The DRIpAddressInfo object instance to be copied.
	 */
	public DRIpAddressInfo(DRIpAddressInfo addressInfo) 
	{
		// The IP address is cloned without a null check, so the source must hold one; the masks
		// and DNS name may be null.
		m_ipAddress = (DRIpAddress) addressInfo.getIpAddress().clone();
		
		if (addressInfo.getRouterNetMask() != null)
		{
			m_routerNetMask = (DRIpAddress) addressInfo.getRouterNetMask().clone();
		}
		
		if (addressInfo.getDeviceNetMask() != null)
		{
			m_deviceNetMask = (DRIpAddress) addressInfo.getDeviceNetMask().clone();
		}
		
		m_ifIndex = addressInfo.getIf();
		
		m_ifType = addressInfo.getIfType();
		
        if (addressInfo.getDnsName() != null)
        {
            // The copy gets its own String instance for the DNS name.
            m_dnsName = new String(addressInfo.getDnsName());
        }
	}

	/**
	 * Gets the routerNetMask of the DRIpAddressInfo object
	 *
	 * @return    The routerNetMask value
	 */
	public DRIpAddress getRouterNetMask() 
    {
		return m_routerNetMask;
	}

	/**
	 * Sets the routerNetMask of the DRIpAddressInfo object
	 *
	 * @param  mask  The new routerNetMask value
	 */
	public void setRouterNetMask(DRIpAddress mask) 
	{
		m_routerNetMask = mask;
	}

	/**
	 * Gets the ipAddress of the DRIpAddressInfo object
	 *
	 * @return    The ipAddress value
	 */
	public DRIpAddress getIpAddress() 
	{
		return m_ipAddress;
	}

	/**
	 * Sets the ipAddress of the DRIpAddressInfo object
	 *
	 * @param  address  The new ipAddress value
	 */
	public void setIpAddress(DRIpAddress address) 
	{
		m_ipAddress = address;
	}

	/**
	 * Gets the ifType of the DRIpAddressInfo object
	 *
	 * @return    The ifType value
	 */
	public int getIfType() 
	{
		return m_ifType;
	}
	
	/**
	 * Sets the ifType of the DRIpAddressInfo object
	 *
	 * @param  ifType  The new ifType value
	 */
	public void setIfType(int ifType) 
	{
		m_ifType = ifType;
	}
	
	/**
	 * Gets the ifIndex of the DRIpAddressInfo object
	 *
	 * @return    The ifIndex value
	 */
	public int getIf() 
	{
		return m_ifIndex;
	}
	
	/**
	 * Sets the ifIndex of the DRIpAddressInfo object
	 *
	 * @param  ifIndex  The new ifIndex value
	 */
	public void setIf(int ifIndex) 
	{
		m_ifIndex = ifIndex;
	}
	
   /**
	* Gets the dnsName value
	* 
	* @return The dnsName value 
	*/
	public String getDnsName()
    {
        return m_dnsName;
    }
	
	/**
	* Sets the dnsName value
	* 
	* @param name The value for the object instance's dns name.
	*/    
    public void setDnsName(String name) 
    {
        this.m_dnsName = name;
    }
	
	/**
	 *  This method will normalise the IP Address with the router's netmask.
	 *
	 */
	public void normalise()
	{ 
        // Cloning first keeps a DRIpAddress shared with another object from being masked; the
        // router netmask must be set before this call.
        m_ipAddress = (DRIpAddress) m_ipAddress.clone();
		m_ipAddress.normalise(m_routerNetMask);
	}

   /**
	* Clones this object 
	* 
    * @return   The cloned information object's copy.
    */
	public Object clone()
    {
        // Cloning goes through the copy constructor, so the same non-null IP address rule applies.
        return new DRIpAddressInfo(this);
    }

}
