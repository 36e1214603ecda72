/*
 * Abstract checked exception base whose only constructor passes the message to Exception.
 */
package com.calvavex.pdd.exception;

/** 
* PDD Exception.java<br>
*
*
*/
public abstract class PDDException extends Exception
{
    public PDDException(String msg)
    {
        super(msg);
    }

}
