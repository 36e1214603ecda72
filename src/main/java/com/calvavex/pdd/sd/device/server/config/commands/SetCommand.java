/*
 * Sets a named property on a health object. modifyStructure queues the command on the config
 * object, and applyToHealthObject later calls setProperty with the NAME qualifier's value as key
 * and the command value as value.
 */
package com.calvavex.pdd.sd.device.server.config.commands;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.config.ConfigConstants;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Vector;

public final class SetCommand extends BaseConfigCommand implements ConfigCommandIfc, ConfigConstants
{
    /**
     * Cached on the first getUniqueName call, giving SET::timeout for NAME=timeout, so two SETs of
     * one property count as the same command.
     */
    private String m_uniqueName = null;

    public SetCommand(KeyValuePair[] qualifiers, String value)
    {
        super(qualifiers, value, "SET", 1);
    }

    public boolean checkSyntax(KeyValuePair[] qualifiers, String value)
    {
        // Exactly one qualifier is accepted, and its key must be NAME in exact case; the value is
        // not checked.
        return qualifiers.length == 1 && qualifiers[0].getKey().equals("NAME");
    }

    public void applyToHealthObject(HealthObjectIfc object, TaskResult status, Vector parameters)
    {
        object.setProperty(getQualifier(0).getValue(), getValue());
    }

    public ConfigCommandIfc newInstance(KeyValuePair[] qualifiers, String value)
    {
        return new SetCommand(qualifiers, value);
    }

    public ConfigCommandIfc copy()
    {
        return new SetCommand(getQualifiers(), getValue());
    }

    public String getUniqueName()
    {
        if (m_uniqueName == null)
        {
            m_uniqueName = getName() + "::" + getQualifier(0).getValue();
        }

        return m_uniqueName;
    }

    public void modifyStructure(ConfigObject root, ConfigFileIfc config, TaskResult status, Vector parameters)
    {
        root.addCommand(this);
    }
}
