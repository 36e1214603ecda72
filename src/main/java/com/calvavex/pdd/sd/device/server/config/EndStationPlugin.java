package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.bt.models.health.aggregates.AggregateHealthElement;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.systeminfo.SISystemInfo;

/**
 * This class acts as an interface to the HealthElement needed by the
 * AbstractPortCompiler class.
 */
public class EndStationPlugin implements CompilerPluginIfc, ConfigConstants {
	/**
	 * These paths are appended to the relative models directory.
	 */
	private static String NO_PROBE_ENDSTATION_FILE = "/health/endstations/NoProbeEndstation.config";
	private static String NO_PROBE_MONITOR_DIR = "/health/monitors/";
	private static String[] NO_PROBE_MONITOR_DIRS = {"/health/monitors"};
	
	private HealthElement m_he;
	private int m_portIndex;
	private DRPortInfo m_portInfo;
	private int m_unitIndex;
	private String m_portType, m_portName;
	private ConfigObject m_parent = null;
	private String m_configFileName = null;

	/**
	 * Set the port type. Overrides what was passed into constructor.
	 */
	public void setPortType(String portType) {m_portType = portType;}

	public String getID() { 
		String result = null;
		// Without port info there is no PortConfigID, so a fixed text stands in as the ID.
		if (m_portInfo == null) {
			result="No ID for EndStation without Probe";
		} else {
			result = new PortConfigID(m_portInfo, m_portIndex).toConfigString(); 
		}
		return result;
	}
	public ConfigObject getParent() {return(m_parent);}
	public EndStationPlugin(HealthElement he, int portIndex, DRPortInfo info, int unitIndex){
		m_he = he;
		m_portIndex = portIndex;
		m_unitIndex = unitIndex;
		m_portInfo = info;
		// With null info the port type, and so the name, stays null.
		if (m_portInfo != null)
			m_portType = ConfigCompiler.getTypeName(m_portInfo.getIfType());
		// The name is copied once here; a later setPortType does not change it.
		m_portName = m_portType;	//all endStations have their name based
									// on the port type.
	}
	public void setParent(ConfigObject parent) {m_parent = parent;}
	public ConfigObject createConfigObject(){
		// Kind 5 marks end stations; links use 4.
		return(new ConfigObject(5, m_portName));
	}
	public ConfigFileIfc getMonitorConfigFile(String name){
		ConfigFileIfc cfi = null;
		// With no HealthElement this loads <models>/health/monitors/<name>.config.
		if (m_he == null) {
			String relPathToModels = SISystemInfo.getSystemInfo().getRelativePathToModelsDir();
			cfi = AggregateHealthElement.loadConfigFile(relPathToModels +
													NO_PROBE_MONITOR_DIR +
													name + 
													".config", false);
		} else {
			cfi = m_he.getEndStationMonitorConfigFile(name, m_portType, m_unitIndex);
		}
		return(cfi);
	}
	public void setPortIndex(int index) {m_portIndex = index;}
	public void setPortInfo(DRPortInfo di) {m_portInfo = di;}
	public MonitorIfc getMonitor(String name){
		return EndStationPlugin.getMonitor(name, m_portType, m_unitIndex, m_he);
	}
	
	/**
	 * Find a monitor with the given name.
	 * @param name String the monitor name to find
	 * @param portType String the type of port to find the monitor relative to.
	 * @param unitIndex the unit to find the monitor relative to.
	 * @param he HealthElement the object to find the monitor on. If null,
	 * the monitor will be found in /health/monitors
	 * @return MonitorIfc the monitor found.
	 */
	public static MonitorIfc getMonitor(String name, String portType,
											int unitIndex, HealthElement he) {
		MonitorIfc mon = null;
		// The no-probe path has no ".config" suffix here and is passed as a one-element array.
		if (he == null) {
			String relPathToModels = SISystemInfo.getSystemInfo().getRelativePathToModelsDir();
			StringBuffer strBuff = new StringBuffer(relPathToModels);
			strBuff.append(NO_PROBE_MONITOR_DIR);
			strBuff.append(name);
			mon = AggregateHealthElement.loadMonitor(new String[]{strBuff.toString()});
		} else {
			mon = he.getEndStationMonitor(name, portType, unitIndex);
		}
		return(mon);
	}
	
	public ConfigFileIfc getConfigFile(){
		ConfigFileIfc cfi = null;
		if (m_he == null) {
			// The file name is built once and cached for later calls.
			if (m_configFileName == null) {
				String relPathToModels = SISystemInfo.getSystemInfo().getRelativePathToModelsDir();
				StringBuffer strBuff = new StringBuffer(relPathToModels);
				strBuff.append(NO_PROBE_ENDSTATION_FILE);
				m_configFileName = strBuff.toString();
			}
			cfi = AggregateHealthElement.loadConfigFile(m_configFileName, false);
		} else {
			cfi = m_he.getEndStationConfigFile(m_portType, m_unitIndex);
		}
		return(cfi);
	}
}
