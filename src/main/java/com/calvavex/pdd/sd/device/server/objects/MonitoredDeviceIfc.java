package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.health.server.monitors.IPStateListenerIfc;

import java.util.Vector;

/**
 * Interface implemented by all monitored nodes (node and endstations);
 */

public interface MonitoredDeviceIfc extends MonitoredItemIfc,IPStateListenerIfc
{
	/**
	 * Sets the links to this node. 
	 * 
	 * @param a_links
	 */
	public void setLinks(Vector a_links);

	/**
	 * Provides a list of links linked to this node
	 */
	public Vector getLinks();

	/**
	 * The listener receives every IPStateChange passed to this device.
	 */
	public void addIPStateListener(IPStateListenerIfc a_listener);	
}
