package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.sd.device.server.config.commands.ConfigCommandIfc;
import com.calvavex.pdd.util.parse.ConfigInstruction;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ConfigTools implements ConfigConstants {
  /**
  * For diagnostics, report the given vector of commands.
  */
  public static void reportCommands(Vector inCommands) {
    String output = "\n---COMMANDS---\n";
    for (int i = 0; i < inCommands.size(); i++) {
      output += "\t" + inCommands.elementAt(i) + "\n";
    }

    System.out.println(output);
  }

  /**
  * Finds a matching command from the given Hashtable of ConfigCommandIfcs.
  *
  * @param inInstruction The instruction to match to a ConfigCommandIfc object.
  * @return The corresponding matching ConfigCommandIfc, or null if no match is found.
  */
  public static ConfigCommandIfc findCommand(ConfigInstruction inInstruction, Hashtable inCommands) {
    ConfigCommandIfc result = null;
    
    // Matching is by the instruction's command name only. Returns null when no command has that
    // name.
    Object o = inCommands.get(inInstruction.getCommand());
    if (o != null) {
      result = (ConfigCommandIfc)o;
    }
    
    return result;
  }

  /**
  * Parse the parameters into a String[] of single parameters.
  *
  * @param inParams The string 'value' part of the ConfigInstruction object.
  * @return A String array of the parameters.
  */
  public static String[] parseParameters(String inParams) {
    // StringTokenizer skips empty tokens, so "a::b:" gives ["a", "b"], and an empty string gives a
    // zero-length array.
    StringTokenizer st = new StringTokenizer(inParams, ":");
    String[] output = new String[st.countTokens()];
    int index = 0;
    while (st.hasMoreTokens()) {
      output[index] = st.nextToken();
      index++;
    }

    return output;
  }

  /**
  * Reports bad syntax in an instruction.  A message is written to the
  * system console, listing the command and the parameters in the instruction.
  */
  public static void reportBadSyntax(ConfigInstruction inInstruction) {
    System.out.println("Bad Syntax in Instruction - " + inInstruction);
    // Parameters print as "[a, b]".
    System.out.println("  Parameters = " + Arrays.toString(parseParameters(inInstruction.getValue())));
  }

  public static void reportUnknownCommand(ConfigInstruction inInstruction) {
    System.out.println("Bad Config Instruction - " + inInstruction);
    System.out.println("  Command '" + inInstruction.getCommand() + "' not recognised");
  }  
}
