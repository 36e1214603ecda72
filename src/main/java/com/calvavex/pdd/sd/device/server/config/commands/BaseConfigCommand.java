/*
 * Holds the parsed qualifiers, value, command name and numeric type that the concrete commands
 * share, with accessors, a readable toString, a no-op applyToHealthObject and comparison by unique
 * name. Subclasses add syntax checks, newInstance, copy, getUniqueName and modifyStructure.
 */
package com.calvavex.pdd.sd.device.server.config.commands;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Vector;

public abstract class BaseConfigCommand implements ConfigCommandIfc
{
    private KeyValuePair[] m_qualifiers;
    private String m_value;
    private String m_name;
    /**
     * Set to 0 by the structure-changing commands and to 1 by SET and the REPLACE commands, which
     * are the ones here that override applyToHealthObject.
     */
    private int m_type;

    public String getValue()
    {
        return m_value;
    }

    public KeyValuePair[] getQualifiers()
    {
        return m_qualifiers;
    }

    public BaseConfigCommand(KeyValuePair[] qualifiers, String value, String name, int type)
    {
        m_qualifiers = qualifiers;
        m_value = value;

        m_name = name;
        m_type = type;
    }

    public String toString()
    {
        // For name SET, qualifiers a and b and value x this yields: Command 'SET(a, b) value = x,
        // using each qualifier's own toString.
        String str = "Command '" + getName() + "(";

        for (int n = 0; n < getQualifiers().length; n++)
        {
            str = str + getQualifier(n).toString();

            if (n < getQualifiers().length - 1)
            {
                str = str + ", ";
            }
        }

        return str + ") value = " + getValue();
    }

    public abstract boolean checkSyntax(KeyValuePair[] qualifiers, String key);

    public KeyValuePair getQualifier(int n)
    {
        return m_qualifiers[n];
    }

    public void applyToHealthObject(HealthObjectIfc object, TaskResult status, Vector parameters)
    {
    }

    public abstract ConfigCommandIfc newInstance(KeyValuePair[] qualifiers, String value);
    public abstract ConfigCommandIfc copy();

    public String getName()
    {
        return m_name;
    }

    public abstract String getUniqueName();

    public int getType()
    {
        return m_type;
    }

    public boolean isSameCommand(ConfigCommandIfc test)
    {
        // Two commands count as the same when their unique names are equal, so each subclass's
        // getUniqueName decides what a duplicate is.
        return test.getUniqueName().equals(getUniqueName());
    }

    public abstract void modifyStructure(ConfigObject root, ConfigFileIfc config, TaskResult status, Vector parameters);

}
