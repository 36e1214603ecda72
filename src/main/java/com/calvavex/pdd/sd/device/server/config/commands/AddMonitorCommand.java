/*
 * Builds a monitor configuration object from the config file and attaches it to the root under the
 * port name held in the command's NAME qualifier. The syntax check accepts only a single NAME
 * qualifier whose value is DEFAULT. modifyStructure runs MonitorCompiler, which reports into the
 * shared TaskResult, and adds its own failure entry when no object comes back.
 */
package com.calvavex.pdd.sd.device.server.config.commands;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.config.ConfigConstants;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.device.server.config.MonitorCompiler;
import com.calvavex.pdd.sd.device.server.config.exception.MonitorCreationFailure;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Vector;

public final class AddMonitorCommand extends BaseConfigCommand implements ConfigCommandIfc, ConfigConstants
{
    /**
     * Cached unique name, built on the first call to getUniqueName.
     */
    private String m_uniqueName = null;

    public AddMonitorCommand(KeyValuePair[] qualifiers, String value)
    {
        super(qualifiers, value, "ADD_MONITOR", 0);
    }

    public boolean checkSyntax(KeyValuePair[] qualifiers, String value)
    {
        return
          qualifiers.length == 1 &&
          qualifiers[0].getKey().equals("NAME") &&
          value.equalsIgnoreCase("DEFAULT");
    }

    public ConfigCommandIfc newInstance(KeyValuePair[] qualifiers, String value)
    {
        return new AddMonitorCommand(qualifiers, value);
    }

    public ConfigCommandIfc copy()
    {
        return new AddMonitorCommand(getQualifiers(), getValue());
    }

    public String getUniqueName()
    {
        if (m_uniqueName == null)
        {
            // No separator is placed between name and port, so NAME=P1 gives ADD_MONITORP1.
            m_uniqueName = getName() + getQualifier(0).getValue();
        }

        return m_uniqueName;
    }

    public void modifyStructure(ConfigObject root, ConfigFileIfc config, TaskResult status, Vector parameters)
    {
        String portName = getQualifier(0).getValue();

        ConfigObject result = MonitorCompiler.compileMonitorFile(config, status);

        // A null result means compilation failed; the error is recorded and the root is left
        // unchanged.
        if (result == null)
        {
            status.addException(new MonitorCreationFailure(portName));
        }
        else
        {
            root.addConfigObject(portName, result);

            result.setName(portName);
        }
    }
}
