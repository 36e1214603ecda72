/*
 * Passes a caller-built message straight to SheepdipException, so this error can be caught by its
 * own type.
 */
package com.calvavex.pdd.sd.device.server.config.exception;

import com.calvavex.pdd.exception.SheepdipException;

public class ConfigCompileException extends SheepdipException
{
  public ConfigCompileException(String message)
  {
    super(message);
  }
}
