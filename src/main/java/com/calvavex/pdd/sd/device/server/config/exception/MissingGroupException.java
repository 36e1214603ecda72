/*
 * Passes the caller's message unchanged to SheepdipException under a separate catchable type.
 */
package com.calvavex.pdd.sd.device.server.config.exception;

import com.calvavex.pdd.exception.SheepdipException;

public class MissingGroupException extends SheepdipException
{
  public MissingGroupException(String mesg)
  {
    super(mesg);
  }
}
