package com.calvavex.pdd.util.parse;

/**
 * A config file: its groups, by name.
 */
public interface ConfigFileIfc
{
    /**
     * @return the group of that name, or null when the file has none
     */
    ConfigGroupIfc getGroup(String groupId);
}
