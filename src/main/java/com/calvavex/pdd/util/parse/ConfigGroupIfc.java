package com.calvavex.pdd.util.parse;

import java.util.Enumeration;

/**
 * A named group of config instructions. Every config file has a group "MAIN";
 * the other groups are named by the values of instructions such as GOSUB.
 */
public interface ConfigGroupIfc
{
    String getID();

    /**
     * @return the ConfigInstructions of the group, in file order
     */
    Enumeration getInstructions();

    void addInstruction(ConfigInstruction instruction);
}
