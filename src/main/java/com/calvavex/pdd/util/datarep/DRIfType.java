package com.calvavex.pdd.util.datarep;

/**
* Interface to store the possible Interface types.
*/
public interface DRIfType
{
    /**
     * -1 is the type a new DRIpAddressInfo holds before one is set.
     */
    int UNKNOWN = -1;
    int ETHERNET_CSMACD = 6;
    int FDDI = 15;
    int SOFTWARE_LOOPBACK = 24;
    int SLIP = 28;
    int RS232 = 33;
    int ATM = 37;
    int FAST_ETHER = 62;
    int FAST_ETHER_FX = 69;
    int GIGABIT_ETHERNET = 117;
}
