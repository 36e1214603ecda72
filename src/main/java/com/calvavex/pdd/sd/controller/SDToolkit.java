/*
 * Static access point for the service discovery layer, fetching platform services such as the
 * controller, component factory, database, network, scheduler and device types on demand. Health
 * access is a chain: getHealthComponent fetches and caches the factory component, getMOM casts its
 * health server to MonitoredObjectManager, and getHealthClient and getAlertManager build on that,
 * each returning null when a link is missing. The discovery hooks and btStartMonitoring forward to
 * that manager.
 */
package com.calvavex.pdd.sd.controller;

import com.calvavex.pdd.alerts.AlertManager;
import com.calvavex.pdd.bt.controller.CRContextInfo;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.controller.ClientAppInterface;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.nodemodel.NMInterface;
import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.bt.nodemodel.NMSizingInterface;
import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectManager;
import com.calvavex.pdd.sd.health.client.platform.SDClientAppInterface;
import com.calvavex.pdd.sd.health.middleware.HealthClientIfc;
import com.calvavex.pdd.sd.health.server.sink.HealthSinkMultiplexer;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;
import com.calvavex.pdd.util.scheduler.SHSchedulerInterface;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Service Discovery Toolkit
 */
public class SDToolkit
implements SDConstantsIfc, DebugConstantsIfc
{
	/**
	 * Cached after the first successful factory lookup; while it stays null, the lookup is retried
	 * on every call.
	 */
	static HealthComponentIfc s_healthComponent = null;
	/**
	 * Created once when the class loads, so every caller of getMonitoringQueue shares the same
	 * queue.
	 */
	private static CMCommandQueue m_monitoringQueue = null;
	static ClientAppInterface s_appInterface = null;
	
	static
	{
		m_monitoringQueue = new CMCommandQueue("Monitoring Queue");
	
		s_appInterface = null;
	}

	public final static String HEALTH_IFACE = "com.calvavex.pdd.sd.device.server.core.HealthElement";
	public final static String SIZING_IFACE = "com.calvavex.pdd.bt.nodemodel.NMSizingInterface";

	
	public static AlertManager getAlertManager()
	{
		// Null when no health client can be reached, for instance when the health component is
		// unavailable.
		HealthClientIfc hc = SDToolkit.getHealthClient();
		if (hc != null)
			return hc.getAlertManager();
		else
			return null;
	}
	
	/**
	 * Get the scheduler for tasks as a part of health server
	 */
	public static SHSchedulerInterface getScheduler(String appState)
	{		
		// getControllerID returns null if connecting fails, and that value is passed on to
		// getComponent unchanged.
		CRContextInfo controllerID = getControllerID(appState);
		SHSchedulerInterface si = (SHSchedulerInterface)
			SDToolkit.getCR().getComponent(controllerID, "com.calvavex.pdd.util.scheduler.SHScheduler", false);	
			
		return si;
	}
	
	public static NMInterface getInterface(String appState, String iface, NMModel nmm)
	{
		// A missing interface is logged as an error and returned as null, so callers must check
		// the result.
		NMInterface ni = nmm.getInterface(appState, iface);
		if (ni == null)
			Debug.log("SDToolkit.getInterface", ERROR, "CantGetNodeModelInterfaceForThisContext", new Object[] {appState, iface});
		return ni;
	}
	
	public static NWNetworkAccessInterface getNetworkInterface()
	{
		return (NWNetworkAccessInterface)SDToolkit.getCF().getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess",false);	
	}
	
	public static synchronized DBDatabaseAccessInterface getDB()
	{
		// Synchronized on the SDToolkit class, so concurrent callers fetch the database component
		// one at a time.
		return (DBDatabaseAccessInterface)SDToolkit.getCF().getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess",false);
	}
	

	/** Get a reference to the sizing element */
	public static NMSizingInterface getSizingElement(NMModel nmModel, String appState)
	{
		NMSizingInterface si = null;
		NMInterface            i = getInterface(SIZING_IFACE, appState,       nmModel);

		if (i != null)
			si = (NMSizingInterface)i;
		return si;
	}
	
	/**
	 * StartMonitoring Tools  
	 */
	public static void btStartMonitoring(Vector v)
	{
		Enumeration e = v.elements();

		while (e.hasMoreElements())
		{
			DRItemID id = (DRItemID) e.nextElement();
			// Null entries are skipped; the new task is not kept here, because its constructor
			// issues the monitored-object request itself.
			if (id != null)
				new BTStartMonitoringTask(id);
		}

	}
	
	public static HealthComponentIfc getHealthComponent()
	{
		if (s_healthComponent == null)
			s_healthComponent = (HealthComponentIfc)SDToolkit.getCF().getComponent(HealthComponentIfc.NAME, false);

		// Reached when the factory also returned null; the error is logged and null is returned.
		if (s_healthComponent == null)
			DGDebugger.log(null, DGDebugger.ERROR, "Couldn't get HealthComponent from Factory!");
	
		return s_healthComponent;
	}
	
	public static DTDeviceTypeInfo getDeviceTypeInfo(String sysOid)
	{
		DTDeviceTypesInterface dt = (DTDeviceTypesInterface)getCF().getComponent("com.calvavex.pdd.util.devicetypes.DTDeviceTypes",false);
			
		return dt.getDeviceType(sysOid);
	}
	/**
	 * Get the cleaner device type string for this device.
	 ***/
	public static String getDeviceType(DRNodeInfo ni)
	{
		// Takes the system OID from the node's management info and delegates to the string
		// overload.
		return getDeviceType(ni.getMgmtInfo().getSysOid());
	}

	/**
	 * Get the cleaner device type string for this device.
	 ***/
	public static String getDeviceType(String sysOid)
	{
		DTDeviceTypeInfo dti = getDeviceTypeInfo(sysOid);
		return dti.getName();
	}
	
	/**
	 * get the current controller ID for the component
	 */
	public static CRContextInfo getControllerID(String appState)
	{
		CRContextInfo connectInfo = null;
		try {
			// Any exception from connect is reported on standard output, and null is returned in
			// its place.
			connectInfo = getCR().connect(appState);
		} 
		catch (Exception ex) { 
			System.out.println("Remote Exception occurred in call to CRController.connect()");
		}
		return connectInfo;
	}
	
	
	/**
	 * Get MonitoredObjectManager.
	 */
	public static MonitoredObjectManager getMOM()
	{
		HealthComponentIfc ec = getHealthComponent();
		// HealthComponent creates a MonitoredObjectManager as its health server, which is why this
		// cast holds.
		if (ec != null) 
			return (MonitoredObjectManager)ec.getHealthServer();
		else
			return null;
	}
	
	public static CMCommandQueue getMonitoringQueue()
	{
		return m_monitoringQueue;
	}
	
	
	
	/**
	 * Get the controller from the CRController singleton class
	 **/
	public static CRController getCR()
	{
		return CRController.getController();
	}

	public static void btDiscoveryComplete()
	{
		//get MonitoredObjectManager change state to open and start monitoring
		getMOM().openMapStartMonitoring();
	}

	/**
	 * Get a reference to the component factory
	 **/
	public static CFComponentFactory getCF()
	{
		return CFComponentFactory.getComponentFactory();
	}

	/**
	 * Get the system queue
	 **/
	public static CMCommandQueue getSystemQueue()
	{
		return CRController.getController().getSystemQueue();
	}
	
	/**
	 * Return Health Client
	 */
	public static HealthClientIfc getHealthClient()
	{
		MonitoredObjectManager moManager = SDToolkit.getMOM();
		if (moManager != null)
			return moManager.getClient();
		else
			return null;
	}

	/** Get a reference to the health element*/
	public static HealthElement getHealthElement(NMModel nmModel)
	{
		HealthElement he = null;
		// Queries getInterface with HEALTH_IFACE and "*" and casts any result to HealthElement,
		// returning null when none is found.
		NMInterface            i = getInterface(HEALTH_IFACE, "*",       nmModel);
		if (i != null)
		{
			he = (HealthElement)i;
		}
		return he;
	}

	public static void btDiscoveryStarting()
	{
		getMOM().discoveryStarting();
	}

	public static HealthSinkMultiplexer createMux(CFFinishedInterface finishedObject)
	{
		// Builds a new multiplexer on each call from the shared component factory and the
		// controller's system queue, passing finishedObject through.
		return new HealthSinkMultiplexer(
			CFComponentFactory.getComponentFactory(),
			CRController.getController().getSystemQueue(),
			finishedObject);
	}

	public static ClientAppInterface getClientAppInterface()
	{
		// Created on first use and then returned as the same instance on every later call.
		if (s_appInterface == null)
			s_appInterface = new SDClientAppInterface();
		return s_appInterface;
	}
	
}
