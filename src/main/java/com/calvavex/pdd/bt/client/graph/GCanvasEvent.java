package com.calvavex.pdd.bt.client.graph;

import java.util.Vector;

/**
 * What happened on a GCanvas. Two forms:
 * <ul>
 * <li>a mouse or state event: button (1 left, 2 right, 0 none), action (1 pressed or
 * clicked, 2 released), object state (0 none, 1 object selected, 2 background, 3 link
 * created, 4 link started or failed, 6 moved, 7 scale factor changed, 9 map out of bounds),
 * click count, position and the object concerned;</li>
 * <li>a map-item event: a list of items, each with its state (3 added, 4 removed,
 * 5 details changed, 8 selection changed), the object and an optional container map.</li>
 * </ul>
 */
public class GCanvasEvent
{
	int mouseButton;
	int mouseAction;
	int objectState;
	int clickCount;
	int x;
	int y;
	GNetObject netObject;
	Object extraInfo;

	Vector itemStates = new Vector();
	Vector itemObjects = new Vector();
	Vector itemExtraInfo = new Vector();

	/**
	 * A map-item event; the items are added with addObjectDetails.
	 */
	public GCanvasEvent()
	{
	}

	public GCanvasEvent(int mouseButton, int mouseAction, int objectState,
						int clickCount, int x, int y, GNetObject obj)
	{
		this.mouseButton = mouseButton;
		this.mouseAction = mouseAction;
		this.objectState = objectState;
		this.clickCount = clickCount;
		this.x = x;
		this.y = y;
		this.netObject = obj;
	}

	public void addObjectDetails(int state, GNetObject obj)
	{
		addObjectDetails(state, obj, null);
	}

	public void addObjectDetails(int state, GNetObject obj, GMap container)
	{
		itemStates.addElement(new Integer(state));
		itemObjects.addElement(obj);
		itemExtraInfo.addElement(container);
	}

	public int getNumMapItems()
	{
		return itemObjects.size();
	}

	public int getObjectState(int k)
	{
		return ((Integer) itemStates.elementAt(k)).intValue();
	}

	public GNetObject getNetObject(int k)
	{
		return (GNetObject) itemObjects.elementAt(k);
	}

	public Object getExtraInfo(int k)
	{
		return itemExtraInfo.elementAt(k);
	}

	public int getMouseButton()
	{
		return mouseButton;
	}

	public int getMouseAction()
	{
		return mouseAction;
	}

	public int getObjectState()
	{
		return objectState;
	}

	public int getClickCount()
	{
		return clickCount;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public GNetObject getNetObject()
	{
		return netObject;
	}

	public Object getExtraInfo()
	{
		return extraInfo;
	}

	public void setExtraInfo(Object info)
	{
		extraInfo = info;
	}
}
