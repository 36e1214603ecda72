package com.calvavex.pdd.util.parse;

/**
 * One instruction of a config group: a command, its qualifiers (KEY=VALUE pairs)
 * and a value, e.g. SET(NAME=THRESHOLD) = 80.
 */
public class ConfigInstruction
{
    private String m_command;
    private KeyValuePair[] m_qualifiers;
    private String m_value;

    /**
     * @param command the command name, e.g. "SET"
     * @param qualifiers the qualifiers, in the order written (the array is kept, not copied)
     * @param value the value
     */
    public ConfigInstruction(String command, KeyValuePair[] qualifiers, String value)
    {
        m_command = command;
        m_qualifiers = qualifiers;
        m_value = value;
    }

    public String getCommand()
    {
        return m_command;
    }

    public KeyValuePair[] getQualifiers()
    {
        return m_qualifiers;
    }

    public String getValue()
    {
        return m_value;
    }

    /**
     * @return the instruction as written in a config file: COMMAND(K=V, K=V) = value
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(m_command);
        if (m_qualifiers != null && m_qualifiers.length > 0)
        {
            sb.append('(');
            for (int i = 0; i < m_qualifiers.length; i++)
            {
                if (i > 0)
                {
                    sb.append(", ");
                }
                sb.append(m_qualifiers[i]);
            }
            sb.append(')');
        }
        return sb.append(" = ").append(m_value).toString();
    }
}
