package com.calvavex.pdd.util.data;

import java.util.NoSuchElementException;

/**
 *  This class is provided as a Stack/Fifo object which can be implemented as needed.
 */
public class FifoList extends DoubleLinkedList
{

	/**
	 * Pop the top object from the stack.
	 *
	 *@return    The object at the top of the stack.
	 */
	public synchronized Object pop() throws NoSuchElementException
	{
		// peek runs first so the returned value is read before removal; if peek throws,
		// removeFirstElement is never reached.
		Object toReturn = peek();
		removeFirstElement();
		return (toReturn);
	}

    /**
     * Gets the object at the head of the stack.
     *
     * @return    The object at the top of the stack.
     */
	public synchronized Object peek() throws NoSuchElementException
	{
		gotoFirst();
		Object toReturn = getElement();
		return (toReturn);
	}



	/**
	 * pushes the passed object onto the top of the stack
	 *
	 * @param  item  The object to be added to the stack.
	 */
	public void push(Object item)
	{
		// push goes through append while pop and peek read the first element.
		append(item);
	}
}
