package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.bt.models.health.aggregates.AggregateHealthElement;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.systeminfo.SISystemInfo;

/** 
 * This class implements the interface required by the <code>AbstractDeviceCompiler</code> and thus
 * provides device specific information so that the device compilation process may occur.  In this case,
 * it's for non-supported devices...
 */
public final class UnsupportedDevicePlugin
	implements CompilerPluginIfc, ConfigConstants {

	private static final String UNSUP_CONFIG_FILENAME_REL = "/health/unsupported/Device.config";
	private static String s_unsupportedConfigFilename = null;

	/**
	 * Resolved once, when the class loads.
	 */
	private static final String MODELS_DIR = SISystemInfo.getSystemInfo().getRelativePathToModelsDir();

	public String getID() {
		// Callers receive null for both the ID and the parent.
		return null;
	}
	
	public ConfigObject getParent() {
		return null;
	}
	
	public UnsupportedDevicePlugin() {
       // Every instance writes the same value to this static field. It is always set before
       // getConfigFile can run on an instance.
       s_unsupportedConfigFilename = MODELS_DIR + UNSUP_CONFIG_FILENAME_REL;
	}

	public ConfigObject createConfigObject() {
		// 3 is the unsupported device config object type
		return new ConfigObject(3, "Unsupported");
	}
	
	public ConfigFileIfc getMonitorConfigFile(String filename) {
		String names[] = new String[2];
		// Candidate paths in order: the unsupported-device monitors directory, then the shared
		// monitors directory.
		names[0] = MODELS_DIR + "/health/unsupported/monitors/" + filename;
		names[1] = MODELS_DIR + "/health/monitors/" + filename;
	    return AggregateHealthElement.loadConfigFile(names, ".config");
	}

	public MonitorIfc getMonitor(String key) {
		String names[] = new String[2];
		names[0] = MODELS_DIR + "/health/unsupported/monitors/" + key;
		names[1] = MODELS_DIR + "/health/monitors/" + key;
		MonitorIfc monitor = AggregateHealthElement.loadMonitor(names);
		return monitor;
	}

	public ConfigFileIfc getConfigFile() {
		return AggregateHealthElement.loadConfigFile(s_unsupportedConfigFilename, false);
	}
}
