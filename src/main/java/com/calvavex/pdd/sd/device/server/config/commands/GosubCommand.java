/*
 * Lets a port configuration call another group. When the root being compiled matches the port
 * identity in the qualifiers, the group named by the value is parsed with the port compiler and
 * its commands are appended to the parameters vector supplied by the caller. A missing group is
 * recorded as a ConfigCompileException, and a root that does not match is left alone without any
 * error.
 */
package com.calvavex.pdd.sd.device.server.config.commands;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.config.AbstractPortCompiler;
import com.calvavex.pdd.sd.device.server.config.ConfigConstants;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.device.server.config.PortConfigID;
import com.calvavex.pdd.sd.device.server.config.exception.ConfigCompileException;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.ConfigGroupIfc;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Enumeration;
import java.util.Vector;

public final class GosubCommand extends BaseConfigCommand implements ConfigCommandIfc, ConfigConstants
{
    private PortConfigID m_portID;
    /**
     * Cached on the first call to getUniqueName, in the form GOSUB:: followed by the identity's
     * config string.
     */
    private String m_uniqueName = null;

    public GosubCommand(KeyValuePair[] qualifiers, String value)
    {
        super(qualifiers, value, "GOSUB", 0);

        if (qualifiers != null)
        {
            m_portID = new PortConfigID(qualifiers);
        }
    }

    public boolean checkSyntax(KeyValuePair[] qualifiers, String value)
    {
        if (qualifiers.length < 1)
        {
            return false;
        }

        return true;
    }

    public ConfigCommandIfc newInstance(KeyValuePair[] qualifiers, String value)
    {
        return new GosubCommand(qualifiers, value);
    }

    public ConfigCommandIfc copy()
    {
        return new GosubCommand(getQualifiers(), getValue());
    }

    public String getUniqueName()
    {
        if (m_uniqueName == null)
        {
            m_uniqueName = getName() + "::" + m_portID.toConfigString();
        }

        return m_uniqueName;
    }

    public void modifyStructure(ConfigObject root, ConfigFileIfc config, TaskResult status, Vector parameters)
    {
        // Unlike the customize commands, the match is made against the root itself and its parent,
        // not against the root's links.
        PortConfigID portID = new PortConfigID(root.getID());

        if (m_portID.matches(portID, root, root.getParent()))
        {
            ConfigGroupIfc group = config.getGroup(getValue());

            if (group != null)
            {
                // The parameters vector serves as an output here, so the caller must pass in a
                // mutable Vector.
                Vector commands =
                    AbstractPortCompiler.parseCommands(
                        group,
                        status);

                Enumeration elements = commands.elements();

                // the commands of the called group are appended for the caller to run
                while (elements.hasMoreElements())
                {
                    parameters.addElement(elements.nextElement());
                }
            }
            else
            {
                status.addException(new ConfigCompileException("Gosub points to non-existant group"));
            }
        }
    }
}
