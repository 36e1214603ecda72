package com.calvavex.pdd.sd.device.server.config.commands;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.config.ConfigConstants;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Vector;

/**
 * Records a data-source override for one named entry. modifyStructure only stores the command on
 * the config object. Later, applyToHealthObject passes the NAME qualifier's value and the command
 * value to the health object's setDataSourceOverride.
 */
public class ReplaceDataSourceCommand extends BaseConfigCommand implements ConfigCommandIfc, ConfigConstants
{
    public ReplaceDataSourceCommand(KeyValuePair[] qualifiers, String value)
    {
        super(qualifiers, value, "REPLACE:DATASOURCE", 1);
    }

    public boolean checkSyntax(KeyValuePair[] qualifiers, String value)
    {
        return qualifiers.length == 1 && qualifiers[0].getKey().equals("NAME");
    }

    public void applyToHealthObject(HealthObjectIfc object, TaskResult status, Vector parameters)
    {
        object.setDataSourceOverride(getQualifier(0).getValue(), getValue());
    }

    public ConfigCommandIfc newInstance(KeyValuePair[] qualifiers, String value)
    {
        return new ReplaceDataSourceCommand(qualifiers, value);
    }

    public ConfigCommandIfc copy()
    {
        return new ReplaceDataSourceCommand(getQualifiers(), getValue());
    }

    public String getUniqueName()
    {
        // Gives REPLACE:DATASOURCE::cpu for NAME=cpu, so only overrides for the same name count as
        // duplicates.
        return getName() + "::" + getQualifier(0).getValue();
    }

    public void modifyStructure(ConfigObject root, ConfigFileIfc config, TaskResult status, Vector parameters)
    {
        // The tree is not reshaped; the command is queued on the root for the later health-object
        // step.
        root.addCommand(this);
    }
}
