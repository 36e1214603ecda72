/*
 * Supplies the port compiler with a trunk port's ID, config object, config files and monitors. The
 * ID comes from the port info and index. Every health element lookup goes through the
 * trunk-specific calls, which take only the port type and unit index.
 */
package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.parse.ConfigFileIfc;

/** 
 * This class implements the interface required by the <code>AbstractPortCompiler</code> and thus
 * provides port specific information so that the port compilation process may occur.
 */
public final class TrunkPortPlugin
    implements CompilerPluginIfc, ConfigConstants {
	private HealthElement m_he = null;
	private String m_portType = null;
	private String m_portName = null;
	private int m_unitIndex = -1;
	private ConfigObject m_parent = null;
	private int m_portIndex = -1;
	private DRPortInfo m_portInfo = null;
	
	public void setPortType(String portType) {
		m_portType = portType;
	}

	public String getID() {
		// Recomputed on each call from the current port info and index, so setPortInfo and
		// setPortIndex before this call change the returned string.
		PortConfigID id = new PortConfigID(m_portInfo, m_portIndex);
		return id.toConfigString();
	}


	public ConfigObject getParent() {
		return m_parent;
	}
	
	public TrunkPortPlugin(HealthElement he, int portIndex, DRPortInfo portInfo, int unitIndex) {
		super();
		m_he = he;
		m_portIndex = portIndex;
		m_unitIndex = unitIndex;
		m_portInfo = portInfo;
		
		// Default the customized version from the default version
		m_portType = ConfigCompiler.getTypeName(portInfo.getIfType());
		// No setter exists for the name, so it stays at the type found here, even after
		// setPortType; it only labels the object from createConfigObject.
		m_portName = m_portType;
	}

	public void setParent(ConfigObject parent) {
		m_parent = parent;
	}
	
	public ConfigObject createConfigObject() {
		// 6 is the trunk port config object type
		return new ConfigObject(6,  m_portName);	
	}

	public ConfigFileIfc getMonitorConfigFile(String filename) {
		// Unlike the plain port plugin, trunk lookups ignore the name and pass filename, type and
		// unit index in this order.
		return m_he.getTrunkMonitorConfigFile(filename, m_portType, m_unitIndex);
	}

	public void setPortIndex(int portIndex) {
		m_portIndex = portIndex;
	}

	public void setPortInfo(DRPortInfo portInfo) {
		m_portInfo = portInfo;
	}

	public MonitorIfc getMonitor(String key) {
		return m_he.getTrunkMonitor(key, m_portType, m_unitIndex);
	}

	public ConfigFileIfc getConfigFile() {
		return m_he.getTrunkConfigFile(m_portType, m_unitIndex);
	}

}
