package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Default Topology class. Any default class in the Node Model should
 * follow this interface whether it be the direct one subclasssed from
 * this interface or a derived one.
 */

public abstract class NMDefaultTopology extends NMDefaultElement
{

/**
 * Default topology object constructor.
 */
public NMDefaultTopology ()
{
super();
}

/**
 * getConnectedPorts method
 * This base class version returns null. Each subclass would need to
 * define this method and return all of the connected ports.
 * @return Array of connected DRPortInfo objects, null for the default implementation.
 */
public DRPortInfo[] getConnectedPorts()
{
// Returns null, not an empty array, so callers must handle null.
return null;
}

}
