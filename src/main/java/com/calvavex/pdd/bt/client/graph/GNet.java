/*
 * Abstract network node that reaches other nodes through a list of GConnLink objects, each joining
 * this net to one other node. Its status is the worst status found among its links, and its media
 * speed also sets the width used to draw it.
 */
package com.calvavex.pdd.bt.client.graph;

import java.util.Vector;

public abstract class GNet extends GNode
{
	int mediaType;
	int mediaSpeed;
	boolean trunk = false;
	
	// a Vector of GConnLink 's
	Vector connVec = new Vector();
	

	
	public int getNumLinks()
	{
		return connVec.size();
	}
	
	/**
	 * Keeps the largest value over all links. For a GConnP2N it uses the status of that link's
	 * interface; for any other link it uses the link's own derived status. With no links, 0 is
	 * passed to setDerivedStatus. The result comes from getCurrentStatusValue, so an assigned
	 * status outranks the derived one.
	 */
	public int deriveStatus()
	{
		int status = 0;
		int n = status;
		for (int i=0, ll = getNumLinks(); i<ll; i++)
		{
			GNetObject obj = getLink(i);
			if (obj instanceof GConnP2N)
			{
				GConnP2N c2n = (GConnP2N)obj;
				n = c2n.getIf().getCurrentStatusValue();
			}
			else
			{
				n = obj.deriveStatus();
			}
			if (n > status)
				status = n;
		}
		setDerivedStatus (status);
		return getCurrentStatusValue();
	}
	
	
	
	public GNet()
	{
		super();
	}

	public GNet(GNet C)
	{
		super(C);
		mediaType = C.mediaType;
		trunk = C.trunk;
		setMediaSpeed(C.mediaSpeed);
	}


	
	public GNet(String xName, int xMediaType, int xSpeed)
	{
		super();
	 	name = xName;
		mediaType = xMediaType;
		setMediaSpeed (xSpeed);	
	}
	

	public GNet(int xMediaType, int xSpeed)
	{
		super();
		mediaType = xMediaType;
		setMediaSpeed (xSpeed);
	}


	/** Get the node at the end of link with index n
	@param n index of the link
	@return requested GNode 
	*/
	
	public GNode getNode(int n)
	{
		GConnLink link = getLink(n);
		return link.getOtherNode(this);
	}


	public void addLink(GConnLink link)
	{
		connVec.addElement(link);
	}
	
	/* remove all links both from the GNet node and 
		from the link array in the remote GNode.
	*/
	public boolean removeAllLinks()
	{
		for (int i=0; i<getNumLinks(); i++)
		{
			GConnLink link = getLink(i);
			GNode node = link.getOtherNode(this);
			// Each remote node drops the same link object, so neither end keeps it. The local list
			// is cleared only after the loop, so the indices stay valid while iterating.
			node.removeLink (link);
		}
		connVec.removeAllElements();
		return true;
	}
	
	public void setTrunk(boolean b)
	{
		trunk = b;
	}

	public int getNumNodes()
	{
		return connVec.size();
	}
	
	public void setMediaType(int xMediaType)
	{
		mediaType = xMediaType;
	}
	
	public int getMediaType() {return mediaType;}	
	
	public void setMediaSpeed (int xSpeed)
	{
		mediaSpeed = xSpeed;
		// Width grows with the natural log of the speed: 100 gives about 4.6 * 5 = 23, and 1 gives
		// 0.
		lineWidth = (float) Math.log(xSpeed) * 5f;
	}
	
	public int getMediaSpeed() {return mediaSpeed;}
	
	public boolean isTrunk ()
	{
		return trunk;
	}

	
	public GConnLink getLink(int n)
	{
		return ((GConnLink) connVec.elementAt(n));
	}
	
	
	public boolean replaceLink(GConnLink gl, GConnLink nl)
	{
		// The new link is added only if the old one was found. It goes to the end of the list,
		// which shifts the link indices.
		if (removeLink (gl))
		{
			addLink (nl);
			return true;
		}
		else
			return false;
	}
	
	
	public boolean removeLink(GConnLink link)
	{
		return connVec.removeElement(link);
	}
}
