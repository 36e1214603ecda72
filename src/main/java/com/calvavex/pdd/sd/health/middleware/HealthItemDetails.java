package com.calvavex.pdd.sd.health.middleware;

import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectTypes;

import javax.swing.ImageIcon;

/**
 * This class encodes details of a health object that can be used to display it.
 * It contains the icon, name and type of the item.
 */

public class HealthItemDetails implements MonitoredObjectTypes
{

	private String m_name;
	private int m_type;
	/**
	 * There is a setter for name and icon but none for type, so the type is fixed once the object
	 * is constructed.
	 */
	private ImageIcon m_icon;

	public String toString()
	{
		String result = "HealthItemDetails:\n"          +
							"\tName='" + getName() + "'" +
							", type = "   + getType();
		// A missing icon prints as "null", because string concatenation converts it that way.
		result += ", icon = " + getIcon();
		result += "\n";
		return result;
	}

	public HealthItemDetails(String itemName, int itemType, ImageIcon itemIcon)
	{
		m_name = itemName;
		m_type = itemType;
		m_icon = itemIcon;
	}

	public HealthItemDetails(String itemName, int itemType)
	{
		m_name = itemName;
		m_type = itemType;
		m_icon = null;
	}

	/**
	 * Delegates with type 0, which in turn leaves the icon null.
	 */
	public HealthItemDetails(String itemName)
	{
		this(itemName, 0);
	}

	/**
		Returns the ImageIcon.
	**/
	public ImageIcon getIcon() {
		return m_icon;
	}

	/**
		Sets the ImageIcon.
	**/
	public void setIcon(ImageIcon _icon) {
		m_icon = _icon;
	}

	/**
	 * Returns the name.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
		Returns the type.
	**/
	public int getType()
	{
		return m_type;
	}

	public void setName(String name)
	{
		m_name = name;
	}

}
