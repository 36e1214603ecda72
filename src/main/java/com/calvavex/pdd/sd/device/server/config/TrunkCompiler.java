package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredTrunkIfc;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/** 
 *
 * A static utility class with methods used in the process of
 * compiling a trunk configuration.
 * 
 */
public final class TrunkCompiler 
	implements ConfigConstants {
	/**
	 * All context comes from one port's info: type from its interface type, unit from its unit
	 * number. The health element is looked up from the node.
	 */
	private static TrunkConfigInfo getTrunkInfo(NMModel node, DRPortInfo trunkInfo) {
		TrunkConfigInfo actInfo = null;
		actInfo = new TrunkConfigInfo();		

		actInfo.m_node = node;
		actInfo.m_portInfo = trunkInfo;
		actInfo.m_he = SDToolkit.getHealthElement(actInfo.m_node);

		actInfo.m_TrunkType = ConfigCompiler.getTypeName(actInfo.m_portInfo.getIfType());

		actInfo.m_unitIndex = actInfo.m_portInfo.getUnitNum();
		
		return actInfo;
	}
	
	/**
	 * Handles the compilation of a trunk into aggregate element in the new object based model.
	 * In the OO model, a configuration object contains all of the relevant high
	 * level information about the Trunk, and the instructions needed to
	 * set it up in the HealthElement.  These trunk configuration objectives
	 * are encapsulated in a trunk type object.  
	 * 
	 */
	public static ConfigObject compileTrunk(NMModel node, DRPortInfo[] trunkInfo, MonitoredObjectIfc mo, TaskResult result) {
		// Only the first entry of trunkInfo is used, so the array must hold at least one element.
		// The other members do not affect compilation.
		TrunkConfigInfo actInfo = getTrunkInfo(node, trunkInfo[0]);

		int portIndex = trunkInfo[0].getPortNum();
		TrunkPortPlugin plugin = new TrunkPortPlugin(actInfo.m_he, portIndex, trunkInfo[0], actInfo.m_unitIndex);
		// The parent is a config object built from the monitored object, and it must be set before
		// compile runs.
		plugin.setParent(ConfigCompiler.createFakeConfigObject(mo));
		ConfigObject trunkWrapper = AbstractPortCompiler.compile(plugin, result);
		return trunkWrapper;
	}

	/**
	 * Handles the construction of the trunk aggregate in the new object based model.
	 * In the OO model, a configuration object contains all of the relevant high
	 * level information about the Trunk, and the instructions needed to
	 * set it up in the HealthElement.  These trunk configuration objectives
	 * are encapsulated in a trunk type object.  
	 * 
	 */
	public static void constructTrunk(MonitoredTrunkIfc trunk, NMModel node, DRPortInfo[] trunkInfo, ConfigObject trunkWrapper) {
		// A fresh TaskResult is used, so problems reported during construction are not visible to
		// the caller.
		constructTrunk(trunk, node, trunkInfo, trunkWrapper, new TaskResult());
	}
	
	/**
	 * Handles the construction of the trunk aggregate in the new object based model.
	 * In the OO model, a configuration object contains all of the relevant high
	 * level information about the Trunk, and the instructions needed to
	 * set it up in the HealthElement.  These trunk configuration objectives
	 * are encapsulated in a trunk type object.  
	 * 
	 */
    public static void constructTrunk(MonitoredTrunkIfc trunk, NMModel node, DRPortInfo[] trunkInfo, ConfigObject trunkWrapper, TaskResult result) {
		// Context is rebuilt from the first port, the same one compileTrunk uses, so the trunk
		// type here matches the one trunkWrapper was compiled for.
		TrunkConfigInfo actInfo = getTrunkInfo(node, trunkInfo[0]);
		// now add the monitors required by the trunk
		ConfigCompiler.addMonitors(actInfo.m_unitIndex, actInfo.m_he, trunkWrapper, trunk, actInfo.m_TrunkType, result);

		ConfigCompiler.applyCommands(trunkWrapper, trunk, result);
    }
}
