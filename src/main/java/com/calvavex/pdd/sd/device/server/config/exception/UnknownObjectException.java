/*
 * Builds an exception whose message quotes both arguments joined by a colon.
 */
package com.calvavex.pdd.sd.device.server.config.exception;

import com.calvavex.pdd.exception.SheepdipException;

public class UnknownObjectException extends SheepdipException
{
  public UnknownObjectException(String args, String objName)
  {
    super(createErrorMessage(args, objName));
  }

  public static String createErrorMessage(String args,String objName)
  {
    // For example, args "port" and objName "3" give Object = 'port:3'.
    return "Object = '" + args + ":" + objName + "'";
  }
}
