/*
 * Reports a failure whose message is just the given name, with no added text.
 */
package com.calvavex.pdd.sd.device.server.config.exception;

import com.calvavex.pdd.exception.SheepdipException;

public class MonitorCreationFailure extends SheepdipException
{
  public MonitorCreationFailure(String name)
  {
    super(name);
  }
}
