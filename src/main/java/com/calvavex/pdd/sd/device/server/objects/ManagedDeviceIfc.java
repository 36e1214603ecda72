package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Vector;

/**
 * Contract for monitored devices that own ports and can tell whether they end a given link.
 */
public interface ManagedDeviceIfc extends MonitoredDeviceIfc
{
	/**
	 * Returns the current update rate. Returns -1 if the node 
	 *  is not monitored 
	 * @return update rate
	 */
	public abstract int getUpdateRate();

	/**
	 * Remove the port.
	 * @param a_pi the port info.
	 * @return MonitoredPortIfc or null
	 */
	public abstract MonitoredPortIfc removePort(DRPortInfo a_pi);

	/**
	 * Add a monitored port to the ManagedDevice
	 * @param port the monitored port. 
	 */
	public abstract void addPort(MonitoredPortIfc port);

	/**
	 * Returns the count set through setAllPortsCount, which may differ from the number of ports
	 * added.
	 */
	public abstract int getAllPortsCount();

	public abstract void setAllPortsCount(int a_nAllPorts);

	/**
	 * In ManagedDevice this is the backing list, not a copy.
	 */
	public abstract Vector getPorts();

	/**
	 * ManagedDevice fires the device's alerts only while the device is working.
	 */
	public abstract void fireLinkAlerts(
		MonitoredItemIfc a_linkMI,
		MOEvent a_event,
		Event a_triggeredEvent);

	/**
	 * Method isEndOfLink.
	 * @param a_linkId
	 * @return boolean
	 */
	public abstract boolean isEndOfLink(DRLinkID a_linkId);

	/**
	 * Gets a port by id (from hash table)
	 * @param a_port the port info
	 * @return the monitored port
	 */
	public abstract MonitoredPortIfc getPort(DRPortInfo a_port);

	/**
	 * Gets a port by id (from hash table)
	 * @param a_portID the port id
	 * @return the monitored port
	 */
	public abstract MonitoredPortIfc getPort(DRPortID a_portID);

}
