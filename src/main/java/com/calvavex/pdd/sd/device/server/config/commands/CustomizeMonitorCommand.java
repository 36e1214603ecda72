/*
 * Applies a customizing group from the config file to monitor objects already linked under the
 * root. The value names the group and the NAME qualifier holds a port name. Each link key is
 * turned into an REStringEx and tested against that port name, and matching links whose object
 * type is 2 receive the group's commands through ConfigCompiler, using the monitor command set. A
 * missing group is recorded as a MissingGroupException and nothing is changed.
 */
package com.calvavex.pdd.sd.device.server.config.commands;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.config.ConfigCompiler;
import com.calvavex.pdd.sd.device.server.config.ConfigConstants;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.device.server.config.MonitorCompiler;
import com.calvavex.pdd.sd.device.server.config.exception.MissingGroupException;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.ConfigGroupIfc;
import com.calvavex.pdd.util.parse.KeyValuePair;
import com.calvavex.pdd.util.regexp.REStringEx;

import java.util.Enumeration;
import java.util.Vector;

public class CustomizeMonitorCommand extends BaseConfigCommand implements ConfigCommandIfc, ConfigConstants
{
    public CustomizeMonitorCommand(KeyValuePair[] qualifiers, String value)
    {
        super(qualifiers, value, "CUSTOMIZE_MONITOR", 0);
    }

    public boolean checkSyntax(KeyValuePair[] qualifiers, String value)
    {
        return qualifiers.length == 1 && qualifiers[0].getKey().equals("NAME");
    }

    public ConfigCommandIfc newInstance(KeyValuePair[] qualifiers, String value)
    {
        return new CustomizeMonitorCommand(qualifiers, value);
    }

    public ConfigCommandIfc copy()
    {
        return new CustomizeMonitorCommand(getQualifiers(), getValue());
    }

    public String getUniqueName()
    {
        // Gives CUSTOMIZE_MONITOR::P1 for NAME=P1, so repeated customizations of one port count as
        // the same command.
        return getName() + "::" + getQualifier(0).getValue();
    }

    public void modifyStructure(ConfigObject root, ConfigFileIfc config, TaskResult status, Vector parameters)
    {
        String portName = getQualifier(0).getValue();

        ConfigObject monitor = null;
        ConfigGroupIfc customizing = null;

        customizing = config.getGroup(getValue());

        if (customizing != null)
        {
            Enumeration links = root.getLinks().keys();

            while (links.hasMoreElements())
            {
                String key = (String) links.nextElement();

                // Built from the link key, with the port name as the argument, so a new instance
                // is made for each key.
                REStringEx temp = new REStringEx(key);

                String health = temp.substring(portName);

                // only links whose whole name matches the pattern are customized
                if (health != null && health.equals(key))
                {
                    ConfigObject object = root.getConfigObject(key);

                    // Only objects of type 2 are customized; other links that match are skipped.
                    if (object.getObjectType() == 2)
                    {
                        ConfigCompiler.addCustomizing(customizing, object, MonitorCompiler.getCommands(), status);
                    }
                }
            }
        }
        else
        {
            status.addException(new MissingGroupException(getValue()));
        }
    }
}
