/*
 * Keeps the monitored ports of a device twice: in a vector that preserves insertion order for
 * listing and dumping, and in a hashtable keyed by port info id for lookup. addPort fills both and
 * sets this device as the port's parent, removePort clears both, and getPort reads only the table.
 * startMonitoring stores the refresh rate before the inherited start runs, and until then
 * getUpdateRate returns -1.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Hashtable;
import java.util.Vector;

public abstract class ManagedDevice extends MonitoredDevice implements ManagedDeviceIfc, DebugConstantsIfc
{
	private Vector m_ports;
	/**
	 * Holds the same ports keyed by port info id. A second port with an equal id replaces the
	 * earlier entry here, while both stay in m_ports.
	 */
	private Hashtable m_hPorts;
	/**
	 * Set only through setAllPortsCount and not derived from m_ports, so it can differ from the
	 * number of ports held.
	 */
	private int m_nAllPorts;
	private int m_updateRate = -1;
	
	public String getDump(String a_indent)
	{
		String dump = "\n" + a_indent + "ManagedDevice Trace";
		dump+= super.getDump(a_indent);
		dump += a_indent+"  Ports\n";
		// child type 2 selects the ports
		MonitoredPortIfc[] ports = (MonitoredPortIfc[]) getChildren(CHILD_PORT);
		for (int i = 0; i < ports.length; i++)
		{
			dump += ports[i].getDump("  " + a_indent);	
		}

		dump += "\n";
		return dump;
	}

	public String toString()
	{
		return getDump("");
	}
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc#getUpdateRate()
	 */
	public int getUpdateRate() {
		return m_updateRate;
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc#removePort(com.calvavex.pdd.util.datarep.DRPortInfo)
	 */
	public synchronized MonitoredPortIfc removePort(DRPortInfo a_port) {
		// The port is found by id in the table, and that object is then removed from the vector.
		// An unknown id changes nothing and returns null.
		MonitoredPortIfc mop = (MonitoredPortIfc) m_hPorts.remove(a_port.getId());
		if (mop != null)
			m_ports.removeElement(mop);
		return mop;
	}

	public ManagedDevice(NMModel a_node)
	{
		setNodeInfo(a_node);
		m_ports = new Vector();
		m_hPorts = new Hashtable(10);
	}
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc#addPort(MonitoredPortIfc)
	 */
	public void addPort(MonitoredPortIfc port)
	{
		m_ports.addElement(port);
		port.setParent(this);
		m_hPorts.put(port.getPortInfo().getId(), port);
	}

	/**
	 * Returns the healthObjectID for the node.
	 * 
	 * @return a HealthObjectID.
	 */
	public HealthObjectID getHealthObjectID()
	{
		Debug.log(this, ERROR, "MethodShouldBeImplementedByChild", "getHealthObjectID", new Exception());
		//should be overwritten in subclass
		return null;
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc#getAllPortsCount()
	 */
	public int getAllPortsCount() {
		return m_nAllPorts;
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc#setAllPortsCount(int)
	 */
	public void setAllPortsCount(int a_nAllPorts) {
		m_nAllPorts = a_nAllPorts;
	}

	
	/**
	 * @see com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc#getChildren()
	 */
	public BaseHealthObjectIfc[] getChildren(byte a_childType)
	{
		Object result[] = null;
		switch (a_childType)
		{
			case CHILD_PORT:
				// Typed as a MonitoredPortIfc array so that callers such as getDump can cast the
				// result back. With no ports it is an empty array, not null.
				result = new MonitoredPortIfc[m_ports.size()];
				m_ports.copyInto((MonitoredPortIfc[]) result);
				break;
			default:
				result = super.getChildren(a_childType);
				break;
		}
		return (BaseHealthObjectIfc[]) result;		
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc#getPorts()
	 */
	public Vector getPorts()
	{
		// Returns the stored vector itself, not a copy, so changes made through it do not reach
		// the id table.
		return m_ports;
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc#fireLinkAlerts()
	 */
	public void fireLinkAlerts(MonitoredItemIfc a_linkMI, MOEvent a_event, Event a_triggeredEvent)
	{
		// Alerts for a link event go out only while this device is in the working state.
		if (isWorking())
		{
			fireAlerts(a_event, a_triggeredEvent);
		}
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredDeviceIfc#startMonitoring(int)
	 */
	public void startMonitoring(int a_iRefreshRate) {
		// Stored first so that getUpdateRate already gives the new rate while the inherited start
		// runs and notifies the attached links.
		m_updateRate = a_iRefreshRate;
		super.startMonitoring(a_iRefreshRate);
	}

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc#isEndOfLink(DRLinkID)
	 */
	public abstract boolean isEndOfLink(DRLinkID a_linkId);
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc#getPort(DRPortInfo)
	 */
	public MonitoredPortIfc getPort(DRPortInfo a_port)
	{
		// The id is cast to DRPortID, so an id of another type throws ClassCastException before
		// any lookup.
		return getPort((DRPortID)a_port.getId());
	}
	
	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc#getPort(DRPortID)
	 */
	public MonitoredPortIfc getPort(DRPortID a_portID)
	{
		return (MonitoredPortIfc) m_hPorts.get(a_portID);
	}
}
