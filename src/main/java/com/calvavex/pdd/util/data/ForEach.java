package com.calvavex.pdd.util.data;

/**
 * Implementations are the callback passed to Iteration.iterate, called once per item.
 */
public interface ForEach 
{
	/**
	 *	forEach gets called for each item for each container being iterated using the iterate
	 *  method.  If the return value is true, the iteration will be stopped and control will return.
	 *  If the return value is false, the iteration will continue.
	 *
	 * @param  item  The current item of the iteration
	 * @return      true to stop the iteration, false to continue
	 */
	boolean forEach(Object item);
}
