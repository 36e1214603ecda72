/*
 * Creates MonitoredPort objects for single ports and for trunks. Each new port is registered with
 * its device, and the commands directly beneath its config block are then applied to it.
 * compilePort hands a PortPlugin to AbstractPortCompiler to produce the port's ConfigObject.
 */
package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredPort;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Utility class for compiling a port
 */
public final class PortCompiler implements ConfigConstants {

	public static void constructPortWithoutMonitors(int unitIndex, HealthElement he, ManagedDeviceIfc device, DRPortInfo drInfo, ConfigObject co, DRLinkID linkID, String type, int portIndex, TaskResult tr) {
		MonitoredPort port = new MonitoredPort(device, drInfo, type, linkID, null, portIndex);
		// The port is added to the device before any commands from the config block are applied to
		// it.
		device.addPort(port);
		//apply any Commands found directly beneath the Port block
		ConfigCompiler.applyCommands(co, port, tr);			
	}

	public static ConfigObject compilePort(PortPlugin plugin, TaskResult tr){
		return(AbstractPortCompiler.compile(plugin, tr));
	}

	/**
	 * A trunk becomes one MonitoredPort built from the whole drInfos array rather than one port
	 * per entry.
	 */
	public static void constructTrunkPort(int unitIndex, ManagedDeviceIfc device, DRPortInfo[] drInfos, ConfigObject trunkCO, DRLinkID linkID, String type, int portIndex, TaskResult tr) {
		MonitoredPort port = new MonitoredPort(device, drInfos, type, linkID, null, portIndex);
		device.addPort(port);
		//apply any Commands found directly beneath the Port block
		ConfigCompiler.applyCommands(trunkCO, port, tr);			
	}
}
