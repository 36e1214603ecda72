/*
 * Contract for configuration commands: a command is parsed from qualifiers and a value and checked
 * with checkSyntax. It then either reshapes a ConfigObject tree through modifyStructure or is
 * later applied to a health object.
 */
package com.calvavex.pdd.sd.device.server.config.commands;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Vector;

public interface ConfigCommandIfc
{
    public String getValue();

    public KeyValuePair[] getQualifiers();

    /**
     * The second argument receives the command value, as the implementations' parameter names
     * show.
     */
    public boolean checkSyntax(KeyValuePair[] qualifiers, String key);

    public KeyValuePair getQualifier(int n);

    public void applyToHealthObject(HealthObjectIfc object, TaskResult status, Vector parameters);

    /**
     * Lets an existing instance create a new command of its own kind from freshly parsed input.
     */
    public ConfigCommandIfc newInstance(KeyValuePair[] qualifiers, String value);
    public ConfigCommandIfc copy();

    public String getName();
    public String getUniqueName();
    public int getType();

    public boolean isSameCommand(ConfigCommandIfc test);

    public void modifyStructure(ConfigObject root, ConfigFileIfc config, TaskResult status, Vector parameters);

}
