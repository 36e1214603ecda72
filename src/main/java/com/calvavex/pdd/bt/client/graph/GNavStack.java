package com.calvavex.pdd.bt.client.graph;

import java.util.Vector;

/**
	This is the vector of GMaps.  GMaps are inserted into 
	the Vector as following:
		when a new map is displayed, push is called with 
		the new map.  This does two things
		1) delete all elements after the current one
		2) adds new map to the end
		
		pop is called to delete the current element
		of the stack.
*/

public class GNavStack extends Vector
{
	// index of current map view
	// if -1, no maps in the stack
	int idx = -1;
	
	/** 
		delete current head of stack and return it.  If there is none, 
		return null.
	*/
	public GMap pop ()
	{
		// if nothing to return then return null
		if (idx < 0)
		{
			return null;
		}
		
		// otherwise return stack head
		GMap m = (GMap)elementAt (idx);
		// Removing the current map shifts later maps down one slot, and decrementing idx makes the
		// previous map current. Popping the only map leaves idx at -1.
		removeElementAt (idx--);
		return m;
	}
	

	public GMap getCurrentMap ()
	{
		// if nothing to return then return null
		if (idx < 0)
			return null;
		
		// otherwise return stack head
		return (GMap)elementAt (idx);
	}
	
	public void reset ()
	{
		removeAllElements();
		idx = -1;
	}

	/** 
		Just go down the stack to get more child views.
		Unlike push(), the stack isn't altered
	*/
	
	public GMap down ()
	{
		// if already at bottom of stack, there is no child
		// so return null.
		if (idx + 1 >= size())
			return null;
		
		// if we have a map under the current one
		// return it.
		return (GMap)elementAt (++idx);
	}

	public String getMapName (int n)
	{
		if (n < size())
		{
			GMap m = (GMap) elementAt(n);
			return m.getName();
		}
		else
			return null;
	}	

	public GMap getMap (int n)
	{
		if (n < size())
			return (GMap) elementAt (n);
		
		else
			return null;
	}
	
	
	/** 
	* @param m to be pushed on stack
	All of the previous elements above the current 
	element are deleted from the stack, then the 
	given map is pushed on.
	*/
	public void push (GMap m)
	{
		// increase index
		idx++;
		
		// while there are elements above, remove them
		while (idx < size())
		{
			// idx has already been advanced, so trimming to size idx puts the new map exactly at
			// idx. For example, with size 5 and idx 1, maps 2 to 4 are dropped and the new map
			// lands at 2.
			removeElementAt(size()-1);
		}
		
		addElement(m);
	}
	
	public GMap setToMap (int n)
	{
		if (n < size())
		{
			// Only idx moves here. Maps after n stay on the stack and can still be reached through
			// down().
			idx = n;
			return (GMap) elementAt (idx);
		}
		else
			return null;
	}
	
	public int getIndex() 
	{ 
		return idx; 		
	}
	
	
	/**
		Return the map above the current map.  If already
		at the top, return null.
	*/
	public GMap up ()
	{
		// if nothing above, return null
		if (idx <= 0)
		{
			// Index 0 is the first map and has nothing above it, so an empty stack (idx -1) also
			// ends here.
			return null;
		}
		
		// otherwise return the map above current map
		return (GMap) elementAt (--idx);
	}
}
