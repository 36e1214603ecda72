/*
 * Builds an exception reporting that a new command clashes with one already held, adding dumps of
 * the current group and object for context.
 */
package com.calvavex.pdd.sd.device.server.config.exception;

import com.calvavex.pdd.exception.SheepdipException;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.device.server.config.commands.ConfigCommandIfc;
import com.calvavex.pdd.util.parse.ConfigGroupIfc;

public class CommandClashException extends SheepdipException
{
  public CommandClashException(
      ConfigGroupIfc currentGroup,
      ConfigObject currentObject,
      ConfigCommandIfc newCommand,
      ConfigCommandIfc existingCommand)
  {
    super(createErrorMessage(currentGroup, currentObject, newCommand, existingCommand));
  }

  public static String createErrorMessage(
      ConfigGroupIfc currentGroup,
      ConfigObject currentObject,
      ConfigCommandIfc newCommand,
      ConfigCommandIfc existingCommand)
  {
    String msg = "Command '" + newCommand + "' clashes with command '" + existingCommand + "'";
    // A null command prints as null through string concatenation, but a null group or object
    // throws NullPointerException here, because toString is called on it directly.
    msg = msg + "Group:\n" + currentGroup.toString() + "\n";
    msg = msg + "ConfigObject:\n" + currentObject.toString() + "\n";
    return msg;
  }
}
