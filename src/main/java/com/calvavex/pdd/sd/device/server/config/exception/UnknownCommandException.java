/*
 * Builds an exception whose message quotes the unrecognised command word of a parsed configuration
 * instruction.
 */
package com.calvavex.pdd.sd.device.server.config.exception;

import com.calvavex.pdd.exception.SheepdipException;
import com.calvavex.pdd.util.parse.ConfigInstruction;

public class UnknownCommandException extends SheepdipException
{
  public UnknownCommandException(ConfigInstruction instruction)
  {
    super(createErrorMessage(instruction));
  }

  public static String createErrorMessage(ConfigInstruction instruction)
  {
    // Only getCommand is reported; the instruction's value is left out of the message.
    return "Command '" + instruction.getCommand() + "' not recognised";
  }
}
