package com.calvavex.pdd.util.parse;

import java.util.Hashtable;

/**
 * The groups of a config file, by name.
 */
public class ParsedConfigFile implements ConfigFileIfc
{
    private Hashtable m_groups = new Hashtable();

    public ParsedConfigFile()
    {
    }

    public ConfigGroupIfc getGroup(String groupId)
    {
        return (groupId == null) ? null : (ConfigGroupIfc) m_groups.get(groupId);
    }

    /**
     * Adds a group under its ID (a group of the same ID is replaced).
     */
    protected void store(ConfigGroupIfc group)
    {
        m_groups.put(group.getID(), group);
    }
}
