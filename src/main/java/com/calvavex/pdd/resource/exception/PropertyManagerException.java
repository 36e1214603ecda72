/*
 * Subclass of SheepdipException whose only constructor passes a message string to its superclass.
 */
package com.calvavex.pdd.resource.exception;

import com.calvavex.pdd.exception.SheepdipException;

public class PropertyManagerException extends SheepdipException
{

   public PropertyManagerException(java.lang.String x)
   {
     super(x);
   }

}
