/*
 * Uses the given name alone as the exception message, under a separate catchable type.
 */
package com.calvavex.pdd.sd.device.server.config.exception;

import com.calvavex.pdd.exception.SheepdipException;

public class MissingMonitorException extends SheepdipException
{
  public MissingMonitorException(String name)
  {
    super(name);
  }
}
