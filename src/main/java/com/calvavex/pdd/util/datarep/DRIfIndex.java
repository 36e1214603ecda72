package com.calvavex.pdd.util.datarep;

/**
* Interface to store the possible Interface indices.
*/
public interface DRIfIndex
{
    /**
     * -1 is the index a new DRIpAddressInfo holds before one is set.
     */
    int UNKNOWN = -1;
}
