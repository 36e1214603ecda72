/*
 * Builds a fixed configuration in the constructor: one group with ID "MAIN" holding two SET
 * instructions, a port name and a help reference, and then stores that group.
 */
package com.calvavex.pdd.sd.device.server.config.test;

import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.ConfigGroupIfc;
import com.calvavex.pdd.util.parse.ConfigInstruction;
import com.calvavex.pdd.util.parse.KeyValuePair;
import com.calvavex.pdd.util.parse.ParsedConfigFile;

public class PortConfigFile extends ParsedConfigFile implements ConfigFileIfc
{
  public PortConfigFile()
  {
    // The same one-element array is filled again for the second instruction, not reallocated.
    KeyValuePair[] kvpa = new KeyValuePair[1];
    kvpa[0] = new KeyValuePair("NAME", "name");
    ConfigGroupIfc cgroup = new TestConfigGroup("MAIN");
    cgroup.addInstruction(new ConfigInstruction("SET",kvpa,"10/100Base-TX Port"));
    kvpa[0] = new KeyValuePair("NAME","HelpReference");
    cgroup.addInstruction(new ConfigInstruction("SET",kvpa,"HLP_PORT_10_100_BASETX"));
    // This is called last, so the group is stored with both instructions already added.
    store(cgroup);
  }

}
