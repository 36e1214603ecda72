package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.datarep.LinkData;
import com.calvavex.pdd.sd.health.server.monitors.IPStateListenerIfc;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Tracks the links attached to the device and forwards IP state changes to registered listeners.
 */
public abstract class MonitoredDevice 
	extends MonitoredItem 
	implements MonitoredDeviceIfc
{
	private Vector m_vLinks = new Vector();
	private Vector m_vIPListeners = new Vector();

	/**
	 * @see com.calvavex.pdd.sd.device.server.objects.MonitoredDeviceIfc#setLinks
	 */	
	public void setLinks(Vector a_links)
	{
		// Keeps the caller's vector itself. Its elements must be LinkData.
		m_vLinks = a_links;
	}
	
	/**
	 * Returns the links linked to this node
	 * 
	 * @return links in a vector
	 */
	public Vector getLinks()
	{
		return m_vLinks;
	}	
	
	/**
	* Any change to the monitoring_type of a node must be reported to all links
	* linked to that node. The links can then respond to that change.
	* 
	* @see com.calvavex.pdd.sd.device.server.objects.MonitoredItem#setMonitoringType
	*/
	public void setMonitoringType(int a_monitoringType)
	{
		// The type is stored before the links are told, so they read the new value.
		super.setMonitoringType(a_monitoringType);
		reportStatusChangeToLinks();
	}
	
	/**
	 * Each link is looked up by id in the MOM cache. Links not in the cache are skipped.
	 */
	private synchronized void reportStatusChangeToLinks()
	{
		Enumeration loop = getLinks().elements();
		while (loop.hasMoreElements())
		{
			DRItemID linkID = ((LinkData)loop.nextElement()).getID();
			BaseMonitoredLinkIfc link =
				(BaseMonitoredLinkIfc)SDToolkit.getMOM().findMOInCache(linkID);
			if (link != null)
			{
				link.linkEndStatusChanged(this);
			}			
		}
	}
	
	public void IPStateChange(boolean a_up)
	{
		// Listeners are called in the order added. There is no way to remove one.
		Enumeration e = m_vIPListeners.elements();
		while (e.hasMoreElements())
		{
			((IPStateListenerIfc)e.nextElement()).IPStateChange(a_up);
		}
	}
	
	public void addIPStateListener(IPStateListenerIfc a_listener)
	{
		m_vIPListeners.addElement(a_listener);
	}

	public void startMonitoring(int a_refreshRate)
	{
		// Super runs first, so the links see the new monitoring state.
		super.startMonitoring(a_refreshRate);
		reportStatusChangeToLinks();
	}

	public void stopMonitoring(int a_reason)
	{
		// Super runs first, so the links see the stopped state.
		super.stopMonitoring(a_reason);
		reportStatusChangeToLinks();
	}
	

}
