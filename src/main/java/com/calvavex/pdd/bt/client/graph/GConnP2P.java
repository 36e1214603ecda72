package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.IHashtable;
import com.calvavex.pdd.bt.client.psmsg.ObjectTypes;

/*
 * Point to Point connection in graph
 */

public class GConnP2P extends GConnLink
{
	GConnInterface	if1, if2;

	/**
	 * Get the other GConnInterface from one GConnInterface.
	 */

	public GConnInterface getOtherInterface(GConnInterface gci)
	{
		// Ends are matched by identity, not equals; an interface that is neither end gives null.
		if (gci == if1)
			return (if2);
		else if (gci == if2)
			return (if1);
		else
			return (null);
	}

	/**
	 * Get the 1st end GNode of this P2P connection.
	 */

	public GNode getNode1()
	{
		
		return ((GNode) getDevice1());
	}

	/**
	 * set the two interface
	 */
	
	public void setInterfaces(GConnInterface if1, GConnInterface if2)
	{
		// Only stores the references; the interfaces' own connection link is left as it was.
		this.if1 = if1; this.if2 = if2;
	}

	/** Get a String Describing this connection
	 */

	public String getDescription ()
	{
		String description = getName ();

		// For example "name, 100 Mbs " followed by the media type description.
		description += ", " + getMediaSpeed() + " Mbs " +
			ObjectTypes.getMediaTypeDescription (getMediaType());
		
		return (description);
	}
	
	/** Derive status from the two end interfaces */

	public int deriveStatus()
	{
		// The link takes the larger of its two end status values, so ends at 1 and 3 give 3. Both
		// interfaces must be set before this is called.
		setDerivedStatus(Math.max(if1.getCurrentStatusValue(), if2.getCurrentStatusValue()));
		
		return (getCurrentStatusValue());
	}

	/**
	 * get the 1st end device
	 */

	public GDevice getDevice1()
	{
		return (if1.getDevice());
	}

	public String toString()
	{
		return new String ("GConnP2P: " + name + " ID "
				   + id + " if1 " + if1 + " if2 " + if2);
	}

	/**
	 * Create an empty P2P connection
	 */

	public GConnP2P ()
	{
	}

	/**
	 * Clone a GConnP2P
	 */

	public GConnP2P (GConnP2P conn)
	{
		// The interfaces are rebuilt and pointed back at this copy, so the copy and the source
		// never share interface objects.
		super (conn);
		if1 = new GConnInterface (conn.if1);
		if2 = new GConnInterface (conn.if2);
		
		if1.setConnLink(this);
		if2.setConnLink(this);
	}

	/**
	 * Create an P2P spec with specified ID and media type
	 */

	public GConnP2P (int id, int mediatypeid)
	{
		super (id, mediatypeid);
	}



	/**
	 * Create an P2P spec with specified name, ID and media type
	 */

	public GConnP2P (String name, int id, int mediatypeid)
	{
		super (name, id, mediatypeid);
	}

	/**
	 * Create an P2P spec with specified ID and media type
	 * and the two end interfaces
	 */

	public GConnP2P (int id, int mediatypeid,
						 GConnInterface if1,
						 GConnInterface if2)
	{
		super (id, mediatypeid);
		this.if1 = if1;
		this.if2 = if2;
	}

	/**
	* get if2
	* @return if2
	*/

	public GConnInterface getIf2()
	{
		return (this.if2);
	}

	/**
	* set if2
	* @param if2 New value to set.
	*/

	public void setIf2(GConnInterface if2)
	{
		this.if2 = if2;
	}

	/**
	 * Copy function
	 */

	public GNetObject copy ()
	{
		return (new GConnP2P(this));
	}

	/**
	* get if1
	* @return if1
	*/

	public GConnInterface getIf1()
	{
		return (this.if1);
	}

	/**
	* set if1
	* @param if1 New value to set.
	*/

	public void setIf1(GConnInterface if1)
	{
		this.if1 = if1;
	}

	/**
	 * Get the other end device from a device
	 */

	public GDevice getOtherDevice(GDevice device)
	{
		// Compared by identity, so only the exact device objects at the two ends match; any other
		// device gives null.
		if (device == getDevice1())
			return (getDevice2());
		else
			if (device == getDevice2())
				return (getDevice1());
			else
				return ((GDevice)null);
	}

	/**
	 * Get the 2ed end GNode of this P2P connection.
	 */

	public GNode getNode2()
	{
		return ((GNode) getDevice2());
	}

	/**
	 * get the 2ed device
	 */

	public GDevice getDevice2()
	{
		return (if2.getDevice());
	}

	/**
	 * Connect a link to a Hashtable of devices, and another hashtable
	 * of interfaces.
	 */

	public void connect(GConnLink conn, IHashtable Devices,
				IHashtable Interfaces)
	{
		// conn must be a GConnP2P, or the cast throws ClassCastException.
		GConnP2P    templink = (GConnP2P)conn;
		GConnInterface  templif1=templink.if1;
		GConnInterface  templif2=templink.if2;

		if1 = new GConnInterface (templif1);
		if2 = new GConnInterface (templif2);

		// Devices
		GNetObject  tmpdevice;
		GDevice     newdevice1, newdevice2;

		// Look up the matching devices by ID
		tmpdevice = (GNetObject)templif1.getDevice ();
		// The template's devices are used only for their IDs; the new interfaces are attached to
		// the matching devices in Devices.
		newdevice1 = (GDevice)Devices.get (tmpdevice.getId ());
		tmpdevice = (GNetObject)templif2.getDevice ();
		newdevice2 = (GDevice)Devices.get (tmpdevice.getId ());

		// hook everything up
		if1.setDevice (newdevice1);
		if1.setConnLink (this);
		if2.setDevice (newdevice2);
		if2.setConnLink (this);
		// Each device gets one new interface for this link, which keeps its link count in step
		// with its interfaces.
		newdevice1.addInterface (if1);
		newdevice2.addInterface (if2);
	}
}
