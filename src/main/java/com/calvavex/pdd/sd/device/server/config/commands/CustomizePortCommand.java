/*
 * Applies a customizing group to each object under the root whose link matches the port identity
 * given in the qualifiers. The identity is built once from the qualifiers as a PortConfigID.
 * modifyStructure rebuilds an identity from each link key and asks the stored one to match it,
 * together with the linked object and the root. Matches of object type 1 are customized with the
 * port compiler's command set, and a missing group, named by the value, is recorded as a
 * MissingGroupException.
 */
package com.calvavex.pdd.sd.device.server.config.commands;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.config.AbstractPortCompiler;
import com.calvavex.pdd.sd.device.server.config.ConfigCompiler;
import com.calvavex.pdd.sd.device.server.config.ConfigConstants;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.device.server.config.PortConfigID;
import com.calvavex.pdd.sd.device.server.config.exception.MissingGroupException;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.ConfigGroupIfc;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Enumeration;
import java.util.Vector;

public class CustomizePortCommand extends BaseConfigCommand implements ConfigCommandIfc, ConfigConstants
{
    /**
     * Set only when the constructor receives non-null qualifiers; getUniqueName and
     * modifyStructure both read it.
     */
    private PortConfigID m_portID;

    public CustomizePortCommand(KeyValuePair[] qualifiers, String value)
    {
        super(qualifiers, value, "CUSTOMIZE_PORT", 0);

        if (qualifiers != null)
        {
            m_portID = new PortConfigID(qualifiers);
        }
    }

    public boolean checkSyntax(KeyValuePair[] qualifiers, String value)
    {
        // Any number of qualifiers from one upward is accepted, since all of them go into the port
        // identity.
        return qualifiers.length >= 1;
    }

    public ConfigCommandIfc newInstance(KeyValuePair[] qualifiers, String value)
    {
        return new CustomizePortCommand(qualifiers, value);
    }

    public ConfigCommandIfc copy()
    {
        return new CustomizePortCommand(getQualifiers(), getValue());
    }

    public String getUniqueName()
    {
        return (getName() + "::" + m_portID.toConfigString());
    }

    public void modifyStructure(ConfigObject root, ConfigFileIfc config, TaskResult status, Vector parameters)
    {
        ConfigObject port = null;
        ConfigGroupIfc customizing = null;

        customizing = config.getGroup(getValue());

        if (customizing != null)
        {
            Enumeration links = root.getLinks().keys();

            while (links.hasMoreElements())
            {
                String key = (String) links.nextElement();

                PortConfigID portID = new PortConfigID(key);

                ConfigObject candidate = root.getConfigObject(key);

                // The identity match is tested first, and only then the type check, which limits
                // the change to objects of type 1.
                if (m_portID.matches(portID, candidate, root) &&
                    candidate.getObjectType() == 1)
                {
                    ConfigCompiler.addCustomizing(
                        customizing,
                        candidate,
                        AbstractPortCompiler.getCommands(),
                        status);
                }
            }
        }
        else
        {
            status.addException(new MissingGroupException(getValue()));
        }
    }
}
