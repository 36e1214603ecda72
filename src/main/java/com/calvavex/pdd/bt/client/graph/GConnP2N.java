package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.IHashtable;
import com.calvavex.pdd.bt.client.psmsg.ObjectTypes;

/**
 * A point-to-network link: a device interface joined to a ring or shared network.
 */
public class GConnP2N extends GConnLink
{
	GConnInterface gif;
	GNet net;

	public GConnP2N(String name, int mediaType, int mediaSpeed)
	{
		super(name, mediaType, mediaSpeed);
	}

	public GConnP2N(GConnP2N c)
	{
		super(c);
		net = c.net;
		if (c.gif != null) {
			gif = new GConnInterface(c.gif);
			gif.setConnLink(this);
		}
	}

	public GConnInterface getIf()
	{
		return gif;
	}

	public void setIf(GConnInterface gif)
	{
		this.gif = gif;
	}

	public GNet getNet()
	{
		return net;
	}

	public void setNet(GNet net)
	{
		this.net = net;
	}

	/** The device end. */
	public GNode getNode1()
	{
		return gif != null ? gif.getDevice() : null;
	}

	/** The network end. */
	public GNode getNode2()
	{
		return net;
	}

	public int deriveStatus()
	{
		setDerivedStatus(gif.getCurrentStatusValue());
		return getCurrentStatusValue();
	}

	public String getDescription()
	{
		return getName() + ", " + getMediaSpeed() + " Mbs " +
			ObjectTypes.getMediaTypeDescription(getMediaType());
	}

	public GNetObject copy()
	{
		return new GConnP2N(this);
	}

	/**
	 * Attaches a new interface to the copy of the template's device and joins the copy of
	 * its network, both looked up by id.
	 */
	public void connect(GConnLink conn, IHashtable nodes, IHashtable interfaces)
	{
		GConnP2N t = (GConnP2N) conn;
		gif = new GConnInterface(t.gif);
		GDevice device = (GDevice) nodes.get(t.gif.getDevice().getId());
		gif.setDevice(device);
		gif.setConnLink(this);
		device.addInterface(gif);
		net = (GNet) nodes.get(t.net.getId());
		net.addLink(this);
	}

	public String toString()
	{
		return "GConnP2N: " + name + " ID " + id + " if " + gif + " net " +
			(net != null ? net.getName() : null);
	}
}
