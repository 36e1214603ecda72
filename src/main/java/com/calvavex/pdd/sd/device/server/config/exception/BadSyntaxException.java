/*
 * Builds an exception whose message reports a malformed instruction together with its parsed
 * parameters.
 */
package com.calvavex.pdd.sd.device.server.config.exception;

import com.calvavex.pdd.exception.SheepdipException;
import com.calvavex.pdd.sd.device.server.config.ConfigTools;
import com.calvavex.pdd.util.parse.ConfigInstruction;

public class BadSyntaxException extends SheepdipException
{
  public BadSyntaxException(ConfigInstruction instruction)
  {
    super(createErrorMessage(instruction));
  }

  public static String createErrorMessage(ConfigInstruction instruction)
  {
    String msg = "Bad Syntax in Instruction - " + instruction;
    // Appends an indented second line holding ConfigTools.parseParameters applied to the
    // instruction's value.
    msg = msg + "\n  Parameters = " + ConfigTools.parseParameters(instruction.getValue());
    return msg;
  }
}
