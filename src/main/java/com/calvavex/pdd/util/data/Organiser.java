package com.calvavex.pdd.util.data;

import java.util.Enumeration;

/**
 *  The Organiser Interface
 */
public interface Organiser
{

   	/**
     *  Removes the passed item if it exists.
	 *
	 * @param  item  The item to be removed
	 */
	void removeItem(Comparable item);

   	/**
     *  Gets a list of values.
	 *
	 * @return    Returns an enumeration of elements
	 */
	Enumeration elements();

	/**
     *  This method will add an item to the list.  The items being added must implement the
     *  Comparable interface.
	 *
	 * @param  item  The new item
	 */
	void addItem(Comparable item);

    /**
     *	This method is used to find the entry for the item specified.
     *
	 * @param  item  The item
	 * @return      The found value
	 */
	Object find(Comparable item);
}
