package com.calvavex.pdd.util.datarep;

/**
* Interface to store the possible Link states.<br><br>
 */
public interface DRLinkStates
{
    /**
     * UNKNOWN is -1 so it stays apart from the 0 and 1 states.
     */
    int UNKNOWN = -1;
    int ABSENT = 0;
    int PRESENT = 1;
}
