/*
 * Uses the given name as the whole message, adding no wording, under its own catchable type.
 */
package com.calvavex.pdd.sd.device.server.config.exception;

import com.calvavex.pdd.exception.SheepdipException;

public class MissingConfigFileException extends SheepdipException
{
  public MissingConfigFileException(String name)
  {
    super(name);
  }
}
