package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.ObjectTypes;

import java.awt.Graphics;
import java.util.Vector;

/**
 * A generic device in the graph.
 */

public abstract class GDevice extends GNode
{
	//The basic width of the node's box.

	public static final float BASIC_MARGIN = 25.0f;

	//The basic width and length of the node's box.

	public static final float INNER_WIDTH = 200.0f;

 	//The extra margin a node can draw into.

	public static final float EXTRA_MARGIN = 12.5f;
	
	/**
	 * Type specified by ObjectTypes.*
	 */

	public int	specificType = 0;
	public int	genericType = 0;
	
	/* Local coordinate and draw coordinate caches.
	 */

	GraphTransform	localtrans = new GraphTransform();
	GraphTransform	drawtrans = new GraphTransform();
	
	/**
	 * The interfaces that emanate from this device.
	 */

	protected Vector ifVec = new Vector();
	
	/**
	 * Get the GNode at the other end of the link with a specified index
	 */

	public GNode getNode (int idx)
	{
		return (getLink(idx).getOtherNode(this));
	}
	
	/**
	 * Remove all links from a device.  And remove our interface from
	 * each link. 
	 */

	public boolean removeAllLinks()
	{
		int	i;

		// Our ifVec is not changed inside this loop, so index i keeps pointing at the same link
		// while each neighbour drops its side.
		for (i = 0; i < getNumLinks(); ++i)
		{
			// Get the link and the other end GNode of the connection.

			GConnLink	connlink = getLink(i);
			GNode		neighbornode = connlink.getOtherNode(this);

			// Now remove our interface from that link.
			neighbornode.removeLink (connlink);
		}

		// Reset our own list of interfaces.
		ifVec.removeAllElements();
		
		return (true);
	}
	
	/**
	 * Get the number of  GNode connections
	 */

	public int getNumNodes ()
	{
		// There is one interface per link, so the node, link and interface counts are always the
		// same value.
		return (ifVec.size ());
	}
	
	/**
	 * Remove a GConnInterface.
	 */
	
	public boolean removeInterface(int idx)
	{
		// Vector.removeElement drops the first element that equals the one at idx. A bad idx
		// throws ArrayIndexOutOfBoundsException.
		return (ifVec.removeElement (ifVec.elementAt (idx)));
	}
	
	/**
	 * Sets the current type of this device
	 */
	
	public abstract void setGenericType (int type);

	/**
	 * Returns the current type of this device
	 */
	
	public int getGenericType ()
	{
		return (this.genericType);
	}
	
	/**
	 * Erase.  Erase this device from a geographic
	 * transformation coordinate relative to its parent subnet.
	 */

	public abstract void erase(Graphics g, GraphTransform coord);
	
	/**
	 * transforms this node position to screen cordinate 
	 */
	
 	public void applyTransform(GraphTransform coord)
 	{
 		super.applyTransform(coord);
 	}	

	/** Set the type (Generic type) of this element
	 */
	
	public void setType (int type)
	{
		setGenericType(type);
	}

	/** Return the current type of this device
	 */
	
	public int getType ()
	{
		return (this.genericType);
	}
	
	/**
	 * Sets the current type of this device
	 */
	
	public abstract void setSpecificType (int type);

	/**
	 * Returns the current type of this device
	 */
	
	public int getSpecificType ()
	{
		return (this.specificType);
	}
	
	/**
	 * Get the number of  GConnInterfaces
	 */

	public int getNumInterfaces ()
	{
		return(ifVec.size ());
	}

	/**
	 * Remove a lnk.  And remove our interface from
	 * the link. 
	 */

	public boolean removeLink(GConnLink connlink)
	{
		int	i;
		
		for (i = 0; i < getNumLinks(); ++i)
		{
			// Link index i is also interface index i, which is why removeInterface(i) drops the
			// interface for this link.
			if (getLink(i) == connlink)
				return (removeInterface(i));
		}

		// Link not found

		return (false);
	}
	
	/**
	 * Get the number of  GConnInterfaces.  This is actually
	 * the same as the number of node connections.
	 */

	public int getNumLinks()
	{
		return(ifVec.size ());
	}

	/**
	 * Removes all the current interfaces that emanate from this device.
	 */

	public void removeAllInterfaces ()
	{
		ifVec.removeAllElements ();
	}
	
	/** Get a String Describing this device
	 */

	public String getDescription ()
	{
		String description = getName ();

		description += ", " + ObjectTypes.getSpecificDescription(getSpecificType());
		description += " " + ObjectTypes.getGenericDescription(getType());
		
		return (description);
	}
	
	/**
	 * Get a Vector of GConnInterface that emanate from this device.
	 */

	public Vector getInterfaces ()
	{
		// The live Vector is returned, so changes made by callers change this device.
		return (ifVec);
	}

	/**
	 * Get the gconninterface with a specified index.
	 */

	public GConnInterface getInterface (int idx)
	{
		return ((GConnInterface)(ifVec.elementAt (idx)));
	}	

	/**
	 * Get the gconninterface attached to a specified GNode
	 */

	public GConnInterface getInterface (GNode node)
	{
		int 	i;

		for (i = 0; i < ifVec.size (); ++i)
		{
			GConnInterface gci = (GConnInterface)(ifVec.elementAt (i));
			GConnLink   link = gci.getConnLink ();
			// Every interface in ifVec must have a connection link here. The first interface whose
			// far end is node, by identity, wins.
			GNode   othernode = link.getOtherNode (this);

			if (othernode == node)
				return (gci);
		}

		return (null);
	}

	/**
	 * Draw this device in geographic space.
	 */

	public abstract void draw (Graphics g, GraphTransform toscreen);

	/**
	 * Create an empty GDevice
	 */
	
	public GDevice()
	{
	}

	/**
	 * Clone a GDevice
	 */
	
	public GDevice(GDevice source)
	{
		super (source);
		// These abstract setters run the subclass versions before the subclass's own fields are
		// initialised. The clone starts with no interfaces.
		setSpecificType (source.specificType);
		setGenericType (source.genericType);
		
		// Cache coordinate copy
		localtrans.setToTransform(source.localtrans);
		// The clone keeps its own GraphTransform objects and takes its values from the source
		// instead of sharing them.
		drawtrans.setToTransform(source.drawtrans);
	}
	
	/**
	 * Create a  GDevice with the specified name.
	 */
	
	public GDevice(String name)
	{
		this.name = name;
	}
	
	/**
	 * Create a  GDevice with the specified name, generic and specific type.
	 */
	
	public GDevice(String name, int genericType, int specificType)
	{
		this.name = name;
		setSpecificType (specificType);
		setGenericType (genericType);
	}

	/**
	 * Paint graph decorations.
	 */
	
	public abstract void paint (Graphics g, GraphTransform coord);
	
	/**
	 * Clip a line against this device.
	 */
	
	public abstract void clipLine (Point2D start, Point2D end);
	
	public String toString()
	{
		return (new String ("GDevice: " + name + " with " +
											getNumNodes() + " connections"));
	}

	/**
	 * Place the center of the device.
	 */

	public void placeCenter (float x, float y)
	{
		super.placeCenter(x, y);
	}
	
	/**
	 * Adds a GConnInterface that emanates from this device.
	 */

	public void addInterface (GConnInterface gconninterface)
	{
		ifVec.addElement (gconninterface);
	}

	/**
	 * Calculate the position of the bounding rectangle, given the
	 * position of the center.
	 */

	protected abstract void calcBoundRect ();

	/**
	 * Get the numbered link.  Polymorphic on getInterface (int)
	 */

	public GConnLink getLink (int idx)
	{
		// Relies on index idx being the same in the interface list and the link list.
		return (getInterface (idx).getConnLink ());
	}

	/**
	 * Replace a link.
	 */

	public boolean replaceLink (GConnLink oldlink, GConnLink newlink)
	{
		int 	i;


		for (i = 0; i < getNumLinks (); ++i)
		{
			GConnInterface gci = getInterface (i);
			if (gci.getConnLink () == (oldlink))
			{
				// Only the first interface on oldlink is repointed. The ends stored in newlink are
				// not touched.
				gci.setConnLink (newlink);
				return (true);
			}
		}
		return (false);
	}

	/* Implementation of a post-receiver hook on an GDevice.
	 * 
	 */
	
	public void postreceive ()
	{
		super.postreceive();
	}
}
