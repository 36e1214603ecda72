package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.psmsg.ObjectStatus;

import java.io.Serializable;

/**
 * One end of a link on a device: the device, the link, and the port's status, duplex and
 * resilience modes and tooltip text.
 */
public class GConnInterface implements Serializable
{
	int id;
	String name;
	GDevice device;
	GConnLink connLink;
	ObjectStatus status = null;
	int duplexMode = 0;
	int resilienceMode = 0;
	String toolTipText = null;

	public GConnInterface(GDevice device, GConnLink link, int id, String name)
	{
		this.device = device;
		this.connLink = link;
		this.id = id;
		this.name = name;
	}

	/**
	 * Copies every field; the device and link are shared until the caller resets them.
	 */
	public GConnInterface(GConnInterface other)
	{
		id = other.id;
		name = other.name;
		device = other.device;
		connLink = other.connLink;
		status = other.status;
		duplexMode = other.duplexMode;
		resilienceMode = other.resilienceMode;
		toolTipText = other.toolTipText;
	}

	public int getId()
	{
		return id;
	}

	public GDevice getDevice()
	{
		return device;
	}

	public void setDevice(GDevice device)
	{
		this.device = device;
	}

	public GConnLink getConnLink()
	{
		return connLink;
	}

	public void setConnLink(GConnLink link)
	{
		connLink = link;
	}

	public void setStatus(ObjectStatus status)
	{
		this.status = status;
	}

	public void setStatusCategory(int category)
	{
		if (status != null)
			status.setStatusCategory(category);
	}

	/**
	 * The value of the current category, 0 while no status has arrived.
	 */
	public int getCurrentStatusValue()
	{
		return status != null ? status.getCurrentStatusValue() : 0;
	}

	public int getDuplexMode()
	{
		return duplexMode;
	}

	public void setDuplexMode(int mode)
	{
		duplexMode = mode;
	}

	public int getResilienceMode()
	{
		return resilienceMode;
	}

	public void setResilienceMode(int mode)
	{
		resilienceMode = mode;
	}

	public String getToolTipText()
	{
		return toolTipText;
	}

	public void setToolTipText(String txt)
	{
		toolTipText = txt;
	}

	public String toString()
	{
		return "GConnInterface: " + name + " ID " + id;
	}
}
