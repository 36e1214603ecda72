/*
 * Compiles and constructs link configuration. getLinkInfo gathers the node's health element, the
 * link type name taken from the port's ifType, and the unit number into a LinkConfigInfo.
 * compileLink turns that data into a LinkPlugin for AbstractPortCompiler, with the device as
 * parent. constructLink uses the same data to add link monitors to a ConfigObject and then apply
 * its commands.
 */
package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.device.server.objects.MonitoredLinkIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Utility class for compiling a link
 */
public final class LinkCompiler implements ConfigConstants {
	/**
	 * drInfo is dereferenced without a null check. The health element is stored as returned, even
	 * if it is null.
	 */
	private static LinkConfigInfo getLinkInfo(NMModel theNode, DRPortInfo drInfo){
		LinkConfigInfo lci = new LinkConfigInfo();
		lci.m_node = theNode;
		lci.m_portInfo = drInfo;
		lci.m_he = SDToolkit.getHealthElement(lci.m_node);
		lci.m_linkType = ConfigCompiler.getTypeName(lci.m_portInfo.getIfType());
		lci.m_unitIndex = lci.m_portInfo.getUnitNum();
		return lci;
	}

	public static ConfigObject compileLink(NMModel theNode, DRPortInfo drInfo, MonitoredObjectIfc device, TaskResult tr){
		LinkConfigInfo lci = getLinkInfo(theNode, drInfo);
		// The port number comes straight from drInfo, while the unit index was already read into
		// lci.
		LinkPlugin plugin = new LinkPlugin(lci.m_he, drInfo.getPortNum(), drInfo, lci.m_unitIndex);
		plugin.setParent(ConfigCompiler.createFakeConfigObject(device));
		return(AbstractPortCompiler.compile(plugin, tr));
	}
	
	public static void constructLink(MonitoredLinkIfc link, NMModel theNode, DRPortInfo drInfo, ConfigObject co) {
		constructLink(link, theNode, drInfo, co, new TaskResult());
	}
	
	public static void constructLink(MonitoredLinkIfc link, NMModel theNode, DRPortInfo drInfo, ConfigObject co, TaskResult tr) {
		//Create the monitors for the link
		LinkConfigInfo lci = getLinkInfo(theNode, drInfo);
		//add the monitors from the HealthElement
		ConfigCompiler.addMonitors(lci.m_unitIndex, lci.m_he, co, link, lci.m_linkType, tr);
		// This runs after addMonitors with the same TaskResult, so failures from both steps
		// accumulate in tr.
		ConfigCompiler.applyCommands(co, link, tr);
	}
}
