package com.calvavex.pdd.util.datarep;

/**
 * The DRCloneable interface is a simple interface which will provide the required method(s) to
 * support extending Java's Cloneable interface.
 */
public interface DRCloneable extends Cloneable
{

    /**
		Duplicate the object.

     * @return    the cloned object.
     */
    Object clone();
}
