/*
 * Base for network graph objects, adding a name, id, net id, user data, parent map and status to
 * GraphObject. Status has two sources: an assigned ObjectStatus, when present, outranks the
 * integer derived status, and statusColor is recomputed from whichever one applies.
 * setDerivedStatus is ignored while a status is assigned, and assigning a non-null status zeroes
 * the derived value. The copy constructor copies references, so the copy shares the status, user
 * data and parent map objects with the original.
 */
package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.Status;
import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.ObjectStatus;

import java.awt.Color;

// generic Network object
public abstract class GNetObject extends GraphObject
{
	/**
	 * Placement mode codes. GNetRing.calcSize resizes the bounds only for PlaceRadial.
	 */
	public static final int PlaceLine = 1;
	public static final int PlaceRadial = 2;
	public static final int PlaceTree = 3;
	
	public static final float MIN_CONN_DISTANCE = 50F;
	public static final float TREE_LEVEL_DISTANCE = 2000F; 
	public static final float NodeDiameter = 250F;

	static Color FillColor = Color.lightGray;
	static Color LightColor = new Color (220, 220, 220);
	static Color DarkColor = new Color (128, 128, 128);
	static Color SelectedFillColor = Color.blue;
	static Color SelectedLightColor = new Color (0, 0, 255);
	static Color SelectedDarkColor = new Color (0, 0, 100);
	static Color DimColor = new Color (230, 230, 230);
	
	public String  name;	
	protected int id;	
	protected Object m_userData = null;
	protected GMap m_parentMap = null;
	
	boolean dimmed = false;
	
	boolean countingHops = false;
	static final int INFINITE_HOPS = Integer.MAX_VALUE;
	int net_id = 0;

	protected ObjectStatus assignedStatus = null;
	protected int derivedStatus = 0;
	protected Color statusColor = Status.COLOR_NONE;
	protected boolean placed = false;
	protected String m_tooltipText = null;
	
	public void setId (int xid)
	{
		id = xid;
	}
	
	public int getId ()
	{
		return id;
	}
	
	public abstract void assignNetId (int id);
	
	public void setDerivedStatus (int n)
	{
		// Has no effect while a status is assigned, so a derived value can never replace an
		// assigned one.
		if (assignedStatus == null)
		{
			derivedStatus = n;
			statusColor = mapStatusToColor (n);
		}
	}
	
	public void clearParentMap ()
	{
		m_parentMap = null;
	}
	
	public int getAssignedStatusValue (int station)
	{
		// Without an assigned status, every station reads as 0.
		if (assignedStatus != null)
			return assignedStatus.getStatusValue(station);
		else
			return 0;
	}
	
	public boolean isDimmed ()
	{
		return dimmed;
	}
	
	public void setStatusCategory (int procID)
	{
		
		// With an assigned status, this switches its category and recolors from the new current
		// value. Without one, the derived status is reset to 0 and its color updated, so a later
		// deriveStatus call is needed to restore it.
		if (assignedStatus != null)
		{
			assignedStatus.setStatusCategory(procID);
			statusColor = mapStatusToColor(assignedStatus.getCurrentStatusValue ());
		}
		else
		{
			derivedStatus = 0;
			statusColor = mapStatusToColor (derivedStatus);
		}
	}

	public Color mapStatusToColor (int sv)
	{
		return Status.statusToColor(sv);
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}

	public void setNetId (int id)
	{
		net_id = id;
	}
	
	public int getNetId ()
	{
		return net_id;
	}
	
	
	public String getToolTipText (Point2D point)
	{
		// An explicit tooltip wins; with none set, the name is shown, and that may itself be null.
		return m_tooltipText != null ? m_tooltipText : name;
	}
	
	public void setToolTipText(String txt)
	{
		m_tooltipText = txt;
	}
		
	public abstract String getDescription ();
	
	public ObjectStatus getAssignedStatus ()
	{
		return assignedStatus;
	}
	
	public void setAssignedStatus (ObjectStatus as)
	{
		assignedStatus = as;
		// Passing null leaves the old derived status and color unchanged. Only a non-null status
		// recolors the object and zeroes derivedStatus.
		if (assignedStatus != null)
		{
			statusColor = mapStatusToColor (assignedStatus.getCurrentStatusValue());
			derivedStatus = 0;
		}
	}
	
	/**
	 * Objects without links simply report their current value. GNet overrides this to take the
	 * maximum over its links.
	 */
	public int deriveStatus ()
	{
		return getCurrentStatusValue ();
	}
	
	public String toString()
	{
		// Reads both corners of boundRect, so the object must already have bounds.
		return new String(name+" "+Float.toString(boundRect.min.x)+" "+Float.toString(boundRect.min.y)+" "+
			Float.toString(boundRect.max.x)+" "+Float.toString(boundRect.max.y));
	}
	
	public GNetObject ()
	{
		super();
	}
	
	public GNetObject (String name)
	{
		super();
		this.name = name;
	}


	public GNetObject (GNetObject C)
	{
		super (C);
		name = C.name;
		id = C.id;
		assignedStatus = C.assignedStatus;
		statusColor = C.statusColor;
		derivedStatus = C.derivedStatus;
		drawn = C.drawn;
		m_userData = C.m_userData;
		m_parentMap = C.m_parentMap;
	}

	
	public Color getStatusColor ()
	{
		return statusColor;
	}
	
	public void setDimmed (boolean b)
	{
		dimmed = b;
	}
	
	public void setPlaced (boolean b)
	{
		placed = b;
	}

	public void setParentMap (GMap map)
	{
		m_parentMap = map;
	}

	public GMap getParentMap ()
	{
		return m_parentMap;
	}
	
	public boolean getPlaced()
	{
		return placed;
	}

	public abstract GNetObject copy ();
	
	public void clearNetId ()
	{
		net_id = 0;
	}
	

	/**	Sets a special data structure to this NetObject for program use.
	 * @param data Object associated with the NetObject
	 */	
	public void setUserData ( Object data )
	{
		m_userData = data;
	}

	/**	Returns the program specific Object for this NetObject.
	 * @return Object associated with this NetObject
	 */	
	public Object getUserData ()
	{
		return m_userData;
	}

	/**
	 * Status is read through here: the assigned status takes priority, otherwise derivedStatus is
	 * returned.
	 */
	public int getCurrentStatusValue ()
	{
		if (assignedStatus != null)
			return assignedStatus.getCurrentStatusValue();
		else
			return derivedStatus;
	}
	
	public void postreceive ()
	{
		super.postreceive();
	}	
}
