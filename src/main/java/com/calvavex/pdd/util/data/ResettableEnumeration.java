/*
 * Presents a Vector, a Hashtable's values or an object array as one Enumeration that can be
 * rewound with reset. Each constructor picks one of three private inner implementations and keeps
 * it as the delegate, and every public method forwards to it. The Vector and Hashtable forms
 * rewind by taking a fresh enumeration from the collection, while the array form sets its index
 * back to zero.
 */
package com.calvavex.pdd.util.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 *  This class provides an implementation of Java's Enumeration interface with the
 *  resetting enhancement.
 */
public class ResettableEnumeration 
	implements ResettableEnumerationIfc 
{
	/**
	 * Set by whichever constructor ran, so it is never null once construction finishes.
	 */
	private ResettableEnumerationIfc delegate;

    /**
     *  This function is used to reset the iteration to the start.
     */
	public void reset() 
	{
		delegate.reset();
	}

    /**
     *  The next element in the inner resettable object.  Can throw the NoSuchElementException exception.
     *
     * @return    The next element
     */
	public Object nextElement() 
	{
		// Checked first so that an exhausted array form throws NoSuchElementException rather than
		// an array index error.
		if (!hasMoreElements())
			throw new NoSuchElementException();
		return delegate.nextElement();
	}

   	public ResettableEnumeration(Vector data) 
   	{
		delegate = new ResettableEnumerationVector(data);
	}

   	public ResettableEnumeration(Hashtable data) 
   	{
		delegate = new ResettableEnumerationHashtable(data);
	}

   	public ResettableEnumeration(Object[] data) 
   	{
		delegate = new ResettableEnumerationArray(data);
	}

   	public boolean hasMoreElements() 
   	{
		return delegate.hasMoreElements();
	}

   private class ResettableEnumerationVector
		implements ResettableEnumerationIfc 
	{
		private Vector vector;
		private Enumeration enumeration;

		public void reset() 
		{
			enumeration = vector.elements();
		}

		public Object nextElement() 
		{
			return enumeration.nextElement();
		}

        public ResettableEnumerationVector(Vector data) 
        {
			vector = data;
			enumeration = data.elements();
		}

		public boolean hasMoreElements() 
		{
			return enumeration.hasMoreElements();
		}
	}

   private class ResettableEnumerationHashtable
		implements ResettableEnumerationIfc 
	{
		private Hashtable hashtable;
		private Enumeration enumeration;

		public void reset() 
		{
			// Hashtable.elements yields the stored values, not the keys.
			enumeration = hashtable.elements();
		}

		public Object nextElement() 
		{
			return enumeration.nextElement();
		}

        public ResettableEnumerationHashtable(Hashtable data) 
        {
			hashtable = data;
			enumeration = data.elements();
		}

		public boolean hasMoreElements() 
		{
			return enumeration.hasMoreElements();
		}
	}

   private class ResettableEnumerationArray implements ResettableEnumerationIfc 
   {
		private Object[] array;
		/**
		 * Index of the next element to return; it equals array.length once every element has been
		 * returned.
		 */
		private int index = 0;

		public void reset() 
		{
			index = 0;
		}

		public Object nextElement() 
		{
			// Returns the current slot and then advances; with two elements this gives array[0],
			// then array[1], after which hasMoreElements is false.
			return array[index++];
        }

        public ResettableEnumerationArray(Object[] data) 
        {
			array = data;
		}

		public boolean hasMoreElements() 
		{
			if (index >= array.length)
				return false;
			else
				return true;
		}
	}
}
