package com.calvavex.pdd.sd.device.server.config.commands;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.config.ConfigConstants;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Vector;

/**
 * Stores itself on the config object and later sets a health-calculator override on the health
 * object, keyed by the single qualifier's value, with the command value as the replacement.
 */
public class ReplaceHealthCalculatorCommand extends BaseConfigCommand implements ConfigCommandIfc, ConfigConstants
{
    public ReplaceHealthCalculatorCommand(KeyValuePair[] qualifiers, String value)
    {
        super(qualifiers, value, "REPLACE_HEALTH_CALCULATOR", 1);
    }

    public boolean checkSyntax(KeyValuePair[] qualifiers, String value)
    {
        // The qualifier's key is not checked; any single qualifier is accepted.
        if (qualifiers.length != 1)
        {
            return false;
        }

        return true;
    }

    public void applyToHealthObject(HealthObjectIfc object, TaskResult status, Vector parameters)
    {
        object.setHealthCalculatorOverride(getQualifier(0).getValue(), getValue());
    }

    public ConfigCommandIfc newInstance(KeyValuePair[] qualifiers, String value)
    {
        return new ReplaceHealthCalculatorCommand(qualifiers, value);
    }

    public ConfigCommandIfc copy()
    {
        return new ReplaceHealthCalculatorCommand(getQualifiers(), getValue());
    }

    public String getUniqueName()
    {
        // Returns the name only, without the qualifier, so isSameCommand treats any two of these
        // commands as the same whatever their qualifier or value.
        return getName();
    }

    public void modifyStructure(ConfigObject root, ConfigFileIfc config, TaskResult status, Vector parameters)
    {
        // Nothing is applied here; the effect happens when applyToHealthObject runs.
        root.addCommand(this);
    }
}
