/*
 * Abstract PDDException subtype that only forwards its message upward.
 */
package com.calvavex.pdd.exception;

public abstract class SheepdipException extends PDDException
{
    public SheepdipException(String msg)
    {
        super(msg);
    }

}
