package com.calvavex.pdd.util.data;

/**
 *  Iteration is a simple interface which provides a mechanism for implementing iterator support
 */
public interface Iteration
{
	/**
     *  iterate will step through the container calling forEach for each item.
     *  If forEach returns true, then the iteration will stop.
	 *
	 * @param  foreach  This is the object instance which is called for each iteration item in the container.
	 */
	void iterate(ForEach foreach);

	/**
     *  This method permits one to iterate the container one step at a time.
	 *
	 * @return    The current iteration item.
	 */
	Object forEachItem();
}
