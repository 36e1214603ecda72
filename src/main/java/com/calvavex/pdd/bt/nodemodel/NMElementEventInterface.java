package com.calvavex.pdd.bt.nodemodel;

/**
 * Common type of every listener that an element of the node model calls back
 * (sizing, topology and remote poll listeners). A listener is handed to
 * NMInterface.cancel to stop the notifications it would still receive.
 */
public interface NMElementEventInterface
{
}
