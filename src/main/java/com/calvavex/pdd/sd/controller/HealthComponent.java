/*
 * Factory component that lazily creates a MonitoredObjectManager as the health server, held in a
 * static field so later instances reuse the first manager created. Callers reach it through the
 * wrapper returned by getComponent; zeroRef hands this instance back to the component factory
 * under NAME, and shutdown saves the client and server info.
 */
package com.calvavex.pdd.sd.controller;

import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectManager;
import com.calvavex.pdd.sd.health.middleware.HealthServerIfc;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFRef;

public class HealthComponent implements HealthComponentIfc, SDConstantsIfc
{
	private CFRef m_ref = new CFRef();
	private static HealthServerIfc m_healthServer = null;
	
	public HealthComponent() {
		initialise();
	}
	

	public CFComponent getComponent()
	{
		return new HealthComponentWrapper(m_ref, this);
	}

	
	public void zeroRef()
	{
		CFComponentFactory.getComponentFactory().
			dereferenceComponent(HealthComponentIfc.NAME, this);
	}
	
	private boolean initialise() {
		if (m_healthServer == null){
			m_healthServer = new MonitoredObjectManager();
		}
		
		return true;
	}
	
	public HealthServerIfc getHealthServer() {
		return m_healthServer;
	}
	
	
	public void shutdown()
	{
		SDClientInfo.save();
		SDServerInfo.save();
	}
	

}
