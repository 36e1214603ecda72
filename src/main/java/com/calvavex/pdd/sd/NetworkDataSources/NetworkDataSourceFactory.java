/*
 * Resolves network data source classes by name at run time and hands them to
 * FactoryUtil.getImplementation, whose result is cast to each getter's return type. Each public
 * getter lazily loads a home class and an implementor class through loadClass, caches both in
 * static fields, and passes them on with the shared instance me as the override provider. The
 * service-monitor getters supply only their protocol-specific implementor and delegate to
 * getServiceMon, which adds the common ServiceMonHome class. getOverride prefixes a configured
 * override with the package path.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.sd.NetworkDataSources.bridge.BridgeHome;
import com.calvavex.pdd.sd.NetworkDataSources.bridge.BridgePortHome;
import com.calvavex.pdd.sd.NetworkDataSources.serviceMon.ServiceMonHome;
import com.calvavex.pdd.sd.NetworkDataSources.snmptest.SNMPTest;
import com.calvavex.pdd.sd.device.server.objects.FactoryUtil;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectConfigIfc;

public class NetworkDataSourceFactory implements FactoryUtil.OverrideIfc
{
	/**
	 * Package prefix for every class name loaded here. getOverride also prepends it, so an
	 * override ".Foo" becomes "com.calvavex.pdd.sd.NetworkDataSources.Foo".
	 */
	static final String defaultPath = "com.calvavex.pdd.sd.NetworkDataSources";
	/**
	 * Single instance of this factory, passed as the override argument in every
	 * FactoryUtil.getImplementation call; it is created during class initialisation, so it exists
	 * before any static getter runs.
	 */
	static FactoryUtil.OverrideIfc me = new NetworkDataSourceFactory ();	
	/**
	 * Each static Class field below caches one loaded class; it stays null until its getter first
	 * succeeds, and later calls read the field instead of calling Class.forName again.
	 */
	private static Class serviceMonSMTPImplementorClass;
	private static Class serviceMonPingImplementorClass;
	private static Class serviceMonFTPImplementorClass;
	private static Class serviceMonPOP3ImplementorClass;
	private static Class snmptestSNMPTestHomeClass;
	private static Class snmptestSNMPTestClass;
	private static Class repeaterPortHomeClass;
	private static Class repeaterPortClass;
	private static Class bridgeBridgePortHomeClass;
	private static Class bridgeBridgePortClass;
	private static Class hostTableHomeClass;
	private static Class hostTableClass;
	private static Class remPollTableHomeClass;
	private static Class remPollTableClass;
	private static Class oldRemPollTableHomeClass;
	private static Class oldRemPollTableClass;
	private static Class serviceMonTCPImplementorClass;
	private static Class bridgeBridgeHomeClass;
	private static Class bridgeBridgeClass;
	private static Class interfaceHomeClass;
	private static Class interfaceClass;
	private static Class serviceMonHTTPImplementorClass;
	private static Class serviceMonNFSImplementorClass;
	private static Class serviceMonHomeClass;
	private static Class etherStatsHomeClass;
	private static Class etherStatsClass;
	private static Class hostTopNHomeClass;
	private static Class hostTopNClass;
	private static Class serviceMonDNSImplementorClass;
	
public static ServiceMonHome getSMTPServiceMon (MonitoredObjectIfc object)
{
	// The assignment inside the conditional both stores and yields the loaded class, so the first
	// call loads ServiceMonSMTPImplementor and later calls read the cached field. If loadClass
	// throws, the field stays null and the next call retries.
	Class implementorClass = (serviceMonSMTPImplementorClass != null) ? serviceMonSMTPImplementorClass
									: (serviceMonSMTPImplementorClass = loadClass(defaultPath + ".serviceMon.ServiceMonSMTPImplementor"));
	
	// Only the implementor differs between protocols; getServiceMon supplies the shared home
	// class.
	return getServiceMon (object, implementorClass);
}/*endMethod*/


public static ServiceMonHome getPingServiceMon (MonitoredObjectIfc object)
{
	Class implementorClass = (serviceMonPingImplementorClass != null) ? serviceMonPingImplementorClass
									: (serviceMonPingImplementorClass = loadClass(defaultPath + ".serviceMon.ServiceMonPingImplementor"));
	
	return getServiceMon (object, implementorClass);
}/*endMethod*/


public static ServiceMonHome getFTPServiceMon (MonitoredObjectIfc object)
{
	Class implementorClass = (serviceMonFTPImplementorClass != null) ? serviceMonFTPImplementorClass
									: (serviceMonFTPImplementorClass = loadClass(defaultPath + ".serviceMon.ServiceMonFTPImplementor"));
	
	return getServiceMon (object, implementorClass);
}/*endMethod*/


public static ServiceMonHome getPOP3ServiceMon (MonitoredObjectIfc object)
{
	Class implementorClass = (serviceMonPOP3ImplementorClass != null) ? serviceMonPOP3ImplementorClass
									: (serviceMonPOP3ImplementorClass = loadClass(defaultPath + ".serviceMon.ServiceMonPOP3Implementor"));
	
	return getServiceMon (object, implementorClass);
}/*endMethod*/


public static SNMPTest getSNMPTest (MonitoredObjectIfc object)
{
	// Home and implementor are loaded as separate classes, and a failure in either loadClass call
	// ends the method with NoClassDefFoundError before getImplementation is reached.
	Class homeClass = (snmptestSNMPTestHomeClass != null) ?
							snmptestSNMPTestHomeClass : 
							(snmptestSNMPTestHomeClass = loadClass(defaultPath + ".snmptest.SNMPTestHome"));
								
	Class implementorClass = (snmptestSNMPTestClass != null) ?
									snmptestSNMPTestClass : 
									(snmptestSNMPTestClass = loadClass(defaultPath + ".snmptest.SNMPTest"));
	
	
	// The Object returned by getImplementation is cast to SNMPTest; a result of another type
	// raises ClassCastException here.
	return (SNMPTest) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/

													 
public static RepeaterPortHome getRepeaterPort (MonitoredObjectIfc object)
{
	// Names without a subpackage segment resolve directly under defaultPath, here
	// com.calvavex.pdd.sd.NetworkDataSources.RepeaterPortHome.
	Class homeClass = (repeaterPortHomeClass != null) ?
							repeaterPortHomeClass : 
							(repeaterPortHomeClass = loadClass(defaultPath + ".RepeaterPortHome"));
								
	Class implementorClass = (repeaterPortClass != null) ?
									repeaterPortClass : 
									(repeaterPortClass = loadClass(defaultPath + ".RepeaterPort"));
	
	
	return (RepeaterPortHome) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/

													 
/**
 * Bridge classes are found by appending a .bridge segment to defaultPath.
 */
public static BridgePortHome getBridgePort (MonitoredObjectIfc object)
{
	Class homeClass = (bridgeBridgePortHomeClass != null) ?
							bridgeBridgePortHomeClass : 
							(bridgeBridgePortHomeClass = loadClass(defaultPath + ".bridge.BridgePortHome"));
								
	Class implementorClass = (bridgeBridgePortClass != null) ?
									bridgeBridgePortClass : 
									(bridgeBridgePortClass = loadClass(defaultPath + ".bridge.BridgePort"));
	
	
	return (BridgePortHome) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/


public static HostTableHome getHostTable (MonitoredObjectIfc object)
{
	Class homeClass = (hostTableHomeClass != null) ?
							hostTableHomeClass :
							(hostTableHomeClass = loadClass(defaultPath + ".HostTableHome"));
								
	Class implementorClass = (hostTableClass != null) ?
									hostTableClass :
									(hostTableClass = loadClass(defaultPath + ".HostTable"));
	
	
	return (HostTableHome) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/


public static RemPollTableHome getRemPollTable (MonitoredObjectIfc object)
{
	Class homeClass = (remPollTableHomeClass != null) ?
							remPollTableHomeClass :
							(remPollTableHomeClass = loadClass(defaultPath + ".RemPollTableHome"));
								
	Class implementorClass = (remPollTableClass != null) ?
									remPollTableClass :
									(remPollTableClass = loadClass(defaultPath + ".RemPollTable"));
	
	
	return (RemPollTableHome) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/


/**
 * Uses its own cached pair, separate from getRemPollTable, so both table classes can be loaded
 * side by side.
 */
public static OldRemPollTableHome getOldRemPollTable (MonitoredObjectIfc object)
{
	Class homeClass = (oldRemPollTableHomeClass != null) ?
							oldRemPollTableHomeClass :
							(oldRemPollTableHomeClass = loadClass(defaultPath + ".OldRemPollTableHome"));
								
	Class implementorClass = (oldRemPollTableClass != null) ?
									oldRemPollTableClass :
									(oldRemPollTableClass = loadClass(defaultPath + ".OldRemPollTable"));
	
	
	return (OldRemPollTableHome) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/

public static ServiceMonHome getTCPServiceMon (MonitoredObjectIfc object)
{
	Class implementorClass = (serviceMonTCPImplementorClass != null) ? serviceMonTCPImplementorClass
									: (serviceMonTCPImplementorClass = loadClass(defaultPath + ".serviceMon.ServiceMonTCPImplementor"));
	
	return getServiceMon (object, implementorClass);
}/*endMethod*/

													 
public static BridgeHome getBridge (MonitoredObjectIfc object)
{
	Class homeClass = (bridgeBridgeHomeClass != null) ?
							bridgeBridgeHomeClass : 
							(bridgeBridgeHomeClass = loadClass(defaultPath + ".bridge.BridgeHome"));
								
	Class implementorClass = (bridgeBridgeClass != null) ?
									bridgeBridgeClass : 
									(bridgeBridgeClass = loadClass(defaultPath + ".bridge.Bridge"));
	
	
	return (BridgeHome) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/

	/**
	 * The object must implement HealthObjectConfigIfc or the cast throws ClassCastException. A
	 * null override is returned as null; otherwise the relative name is made absolute by
	 * prepending defaultPath without adding a dot, so the stored value must begin with one to form
	 * a valid class name.
	 */
	public String getOverride(BaseHealthObjectIfc object, String pattern) 
	{
		String override = ((HealthObjectConfigIfc) object).getDataSourceOverride (pattern);
		if (override != null)
			override = defaultPath + override;
		return override;
	}/*endMethod*/
	
													 
public static InterfaceHome getIfTable (MonitoredObjectIfc object)
{
	Class homeClass = (interfaceHomeClass != null) ?
							interfaceHomeClass : 
							(interfaceHomeClass = loadClass(defaultPath + ".InterfaceHome"));
								
	Class implementorClass = (interfaceClass != null) ?
									interfaceClass : 
									(interfaceClass = loadClass(defaultPath + ".Interface"));
	
	
	return (InterfaceHome) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/


/**
 * Converts the checked ClassNotFoundException into the unchecked NoClassDefFoundError, keeping the
 * message, so the static getters need no throws clause and a missing class surfaces as an Error
 * rather than as a null.
 */
private static Class loadClass (String name)
{
	try
	{
		// Class.forName uses this class's defining loader and initialises the loaded class.
		return (Class.forName(name));
	}
	catch (ClassNotFoundException e)
	{
		throw new NoClassDefFoundError (e.getMessage());
	}/*endTryCatch*/
}/*endMethod*/


public static ServiceMonHome getHTTPServiceMon (MonitoredObjectIfc object)
{
	Class implementorClass = (serviceMonHTTPImplementorClass != null) ? serviceMonHTTPImplementorClass
									: (serviceMonHTTPImplementorClass = loadClass(defaultPath + ".serviceMon.ServiceMonHTTPImplementor"));
	
	return getServiceMon (object, implementorClass);
}/*endMethod*/


public static ServiceMonHome getNFSServiceMon (MonitoredObjectIfc object)
{
	Class implementorClass = (serviceMonNFSImplementorClass != null) ? serviceMonNFSImplementorClass
									: (serviceMonNFSImplementorClass = loadClass(defaultPath + ".serviceMon.ServiceMonNFSImplementor"));
	
	return getServiceMon (object, implementorClass);
}/*endMethod*/

/**
 * Shared by all service-monitor getters: every protocol uses the same cached ServiceMonHome home
 * class, paired with the caller's implementor class.
 */
private static ServiceMonHome getServiceMon (MonitoredObjectIfc object, Class implementorClass)
{
	Class homeClass = (serviceMonHomeClass != null) ? serviceMonHomeClass
									: (serviceMonHomeClass = loadClass(defaultPath + ".serviceMon.ServiceMonHome"));
	
	
	return (ServiceMonHome) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/



public static EtherStatsHome getEtherStats (MonitoredObjectIfc object)
{
	// If EtherStatsHome loads but EtherStats does not, the home class stays cached and only the
	// implementor is retried on the next call.
	Class homeClass = (etherStatsHomeClass != null) ?
							etherStatsHomeClass : 
							(etherStatsHomeClass = loadClass(defaultPath + ".EtherStatsHome"));
								
	Class implementorClass = (etherStatsClass != null) ?
									etherStatsClass : 
									(etherStatsClass = loadClass(defaultPath + ".EtherStats"));
	
	
	return (EtherStatsHome) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/


public static HostTopNHome getHostTopN (MonitoredObjectIfc object)
{
	Class homeClass = (hostTopNHomeClass != null) ?
							hostTopNHomeClass :
							(hostTopNHomeClass = loadClass(defaultPath + ".HostTopNHome"));
								
	Class implementorClass = (hostTopNClass != null) ?
									hostTopNClass :
									(hostTopNClass = loadClass(defaultPath + ".HostTopN"));
	
	
	return (HostTopNHome) FactoryUtil.getImplementation (object, me, homeClass, implementorClass);
}/*endMethod*/


public static ServiceMonHome getDNSServiceMon (MonitoredObjectIfc object)
{
	// As with the other protocol getters, the DNS implementor is paired with the shared
	// ServiceMonHome.
	Class implementorClass = (serviceMonDNSImplementorClass != null) ? serviceMonDNSImplementorClass
									: (serviceMonDNSImplementorClass = loadClass(defaultPath + ".serviceMon.ServiceMonDNSImplementor"));
	
	return getServiceMon (object, implementorClass);
}/*endMethod*/

}/*endClass*/
