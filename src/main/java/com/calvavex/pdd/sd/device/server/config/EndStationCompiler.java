/*
 * Builds end-station configuration in two steps. compileEndStation wraps the node's health element
 * and port data in an EndStationPlugin and lets AbstractPortCompiler produce a ConfigObject.
 * constructEndStation then adds end-station monitors from that ConfigObject to a device and
 * applies its commands. When the node is null, both methods go on with a null health element and
 * unit 0. When a node is given but has no health element, they mark the TaskResult failed with
 * FAILURE_NO_HEALTH_ELEMENT and stop.
 */
package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.device.server.objects.ManagedDevice;
import com.calvavex.pdd.sd.device.server.objects.MonitoredEndstationIfc;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public class EndStationCompiler implements ConfigConstants {

	public static ConfigObject compileEndStation(NMModel theNode, ManagedDevice model, DRPortInfo drInfo, TaskResult tr) {
		HealthElement he = null;
		int portNum = 0, unitIndex = 0;
		// A null node skips this block, so he stays null, which makes EndStationPlugin load the
		// no-probe configuration files under the models directory.
		if (theNode != null) {
			he = SDToolkit.getHealthElement(theNode);
			if (he == null) {
				Debug.log("EndStationCompiler", Debug.FATAL, "Call to get HealthElement returns null");
				tr.setSuccessful(false);
				tr.setFailureID(HealthSourceStateIfc.FAILURE_NO_HEALTH_ELEMENT);
				return(null);
			}
			unitIndex = drInfo.getUnitNum();
			portNum = drInfo.getPortNum();
		}
		// drInfo is only read inside the node branch, so it may be null here when the node is
		// null.
		EndStationPlugin plugin = new EndStationPlugin(he, portNum, drInfo, unitIndex);
		ConfigObject parent = null;
		// A null model leaves the plugin without a parent ConfigObject.
		if (model != null)
			parent = ConfigCompiler.createFakeConfigObject(model);
		plugin.setParent(parent);
		return(AbstractPortCompiler.compile(plugin, tr));
	}
	
	public static void constructEndStation(MonitoredEndstationIfc device, NMModel theNode, DRPortInfo drInfo, ConfigObject co) {
		// This overload gives the work a new TaskResult that the caller never sees.
		constructEndStation(device, theNode, drInfo, co, new TaskResult());
	}
	
	public static void constructEndStation(MonitoredEndstationIfc device, NMModel theNode, DRPortInfo drInfo, ConfigObject co, TaskResult tr) {
		HealthElement he = null;
		String type = null;
		int unitIndex = 0;
		if (theNode != null) {
			he = SDToolkit.getHealthElement(theNode);
			if (he == null) {
				Debug.log("EndStationCompiler", Debug.FATAL, "Call to get HealthElement returns null");
				tr.setSuccessful(false);
				tr.setFailureID(HealthSourceStateIfc.FAILURE_NO_HEALTH_ELEMENT);
				return;
			}
			unitIndex = drInfo.getUnitNum();
			// Without a node, type stays null and unitIndex stays 0 for the monitor lookup.
			type = ConfigCompiler.getTypeName(drInfo.getIfType());
		}
		ConfigCompiler.addEndStationMonitors(unitIndex, he, co, device, type, tr);
		// Commands are applied only after the monitors have been added, and both steps record into
		// the same TaskResult.
		ConfigCompiler.applyCommands(co, device, tr);
	}
}
