/*
 * Replaces the configuration of matching ports with the MAIN group of a separate port config file.
 * The caller supplies a health element and a slot number in the parameters vector, and the element
 * fetches the file named by the command value for that slot. Each linked object under the root
 * whose key matches the qualifiers' port identity and whose type is 1 is cleared. It is then
 * rebuilt by parsing MAIN with the port compiler's command set and customizing through its own
 * compiler plugin context.
 */
package com.calvavex.pdd.sd.device.server.config.commands;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.config.AbstractPortCompiler;
import com.calvavex.pdd.sd.device.server.config.CompilerPluginIfc;
import com.calvavex.pdd.sd.device.server.config.ConfigCompiler;
import com.calvavex.pdd.sd.device.server.config.ConfigConstants;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.device.server.config.PortConfigID;
import com.calvavex.pdd.sd.device.server.config.exception.ConfigCompileException;
import com.calvavex.pdd.sd.device.server.config.exception.MissingGroupException;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.ConfigGroupIfc;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Enumeration;
import java.util.Vector;

public class SetPortConfigFileCommand extends BaseConfigCommand implements ConfigCommandIfc, ConfigConstants
{
    private PortConfigID m_portID;

    public SetPortConfigFileCommand(KeyValuePair[] qualifiers, String value)
    {
        super(qualifiers, value, "SET_PORT_CONFIG_FILE", 0);

        if (qualifiers != null)
        {
            m_portID = new PortConfigID(qualifiers);
        }
    }

    public boolean checkSyntax(KeyValuePair[] qualifiers, String value)
    {
        return qualifiers.length >= 1;
    }

    public ConfigCommandIfc newInstance(KeyValuePair[] qualifiers, String value)
    {
        return new SetPortConfigFileCommand(qualifiers, value);
    }

    public ConfigCommandIfc copy()
    {
        return new SetPortConfigFileCommand(getQualifiers(), getValue());
    }

    public String getUniqueName()
    {
        return (getName() + "::" + m_portID.toConfigString());
    }

    public void modifyStructure(ConfigObject root, ConfigFileIfc config, TaskResult status, Vector parameters)
    {
        HealthElement healthElement = null;
        // Stays 0 unless the second parameter is an Integer; for parameters [element, Integer 3]
        // it becomes 3.
        int slot = 0;

        // parameters are expected as [health element, slot number]
        if (parameters.size() != 2)
        {
            status.addException(new ConfigCompileException(
                "Wrong no. of parameters - should be 2 - parameters = " + parameters));
        }
        else
        {
            // Each parameter is checked on its own, so two wrong types record two exceptions.
            if (parameters.elementAt(0) instanceof HealthElement)
            {
                healthElement = (HealthElement) parameters.elementAt(0);
            }
            else
            {
                status.addException(new ConfigCompileException(
                    "Wrong parameter - expecting health element, got " + parameters.elementAt(0)));
            }

            // If this check fails while the element is valid, slot stays 0 and the file lookup
            // below still runs with slot 0.
            if (parameters.elementAt(1) instanceof Integer)
            {
                slot = ((Integer) parameters.elementAt(1)).intValue();
            }
            else
            {
                status.addException(new ConfigCompileException(
                    "Wrong parameter - expecting Integer, got " + parameters.elementAt(1)));
            }
        }

        // A wrong parameter count, or a first parameter that is not a HealthElement, leaves this
        // null, so the command makes no change beyond the recorded errors.
        if (healthElement != null)
        {
            ConfigObject port = null;
            ConfigGroupIfc config1 = null;

            ConfigFileIfc portConfigFile = healthElement.getPortConfigFile(slot, getValue(), "");

            if (portConfigFile != null)
            {
                config1 = portConfigFile.getGroup("MAIN");
            }

            if (config1 != null)
            {
                Enumeration links = root.getLinks().keys();

                while (links.hasMoreElements())
                {
                    String key = (String) links.nextElement();

                    PortConfigID portID = new PortConfigID(key);

                    ConfigObject candidate = root.getConfigObject(key);

                    // Same matching rule as CustomizePortCommand: the port identity must match
                    // first, then the object type must be 1.
                    if (m_portID.matches(portID, candidate, root) &&
                        candidate.getObjectType() == 1)
                    {
                        candidate.clear();

                        // Parsing sits inside the loop, so MAIN is parsed once for each matching
                        // object.
                        Vector commands =
                            ConfigCompiler.parseCommands(
                                config1,
                                AbstractPortCompiler.getCommands(),
                                status);

                        // The candidate's context must be a CompilerPluginIfc; any other object
                        // makes this cast throw ClassCastException.
                        AbstractPortCompiler.customize(
                            (CompilerPluginIfc) candidate.getContext(),
                            candidate,
                            commands,
                            portConfigFile,
                            status);
                    }
                }
            }
            else
            {
                // Both a missing file and a file without a MAIN group end here, reported as a
                // missing group named by the value.
                status.addException(new MissingGroupException(getValue()));
            }
        }
    }
}
