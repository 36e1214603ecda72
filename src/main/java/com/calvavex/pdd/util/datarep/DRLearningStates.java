package com.calvavex.pdd.util.datarep;

/**
* Interface to store the possible Learning states.
 */
public interface DRLearningStates
{
    /**
     * UNKNOWN is -1 so it stays apart from the 0 and 1 states.
     */
    int UNKNOWN = -1;
    int DISABLED = 0;
    int ENABLED = 1;
}
