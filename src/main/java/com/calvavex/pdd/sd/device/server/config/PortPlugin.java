/*
 * Supplies the port compiler with what it needs for one port: an ID string, a new config object,
 * and config files and monitors fetched from the health element. Every lookup passes the unit
 * index, port name and port type, so setPortName and setPortType change which files and monitors
 * are found.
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
public final class PortPlugin
    implements CompilerPluginIfc, ConfigConstants {
	private HealthElement m_he = null;
	private String m_portName = "UNKNOWN";
	private String m_portType = "UNKNOWN";
	private int m_unitIndex = -1;
	private ConfigObject m_parent = null;
	private int m_portIndex = -1;
	private DRPortInfo m_portInfo = null;
	
	public void setPortName(String portName) {
		m_portName = portName;
	}

	public void setPortType(String portType) {
		m_portType = portType;
	}

	public String getID() {
		// Builds the ID from whatever port info and index are set at call time, so setPortInfo or
		// setPortIndex change later results; only non-wildcard entries appear, in reverse order,
		// e.g. "MEDIA_MODE=HALF-DUPLEX, PORTINDEX=1, IFSPEED=10000000, IFINDEX=2, IFTYPE=…".
		PortConfigID id = new PortConfigID(m_portInfo, m_portIndex);
		return id.toConfigString();
	}


	public ConfigObject getParent() {
		return m_parent;
	}
	
	public PortPlugin(HealthElement he, int portIndex, DRPortInfo portInfo, int unitIndex) {
		super();
		m_he = he;
		m_portIndex = portIndex;
		m_unitIndex = unitIndex;
		m_portInfo = portInfo;
		
		// Default the customized version from the default version
		m_portType = ConfigCompiler.getTypeName(portInfo.getIfType());
		// The name starts out equal to the type, so both lookup arguments match until setPortName
		// is called.
		m_portName = m_portType;
	}

	public void setParent(ConfigObject parent) {
		m_parent = parent;
	}
	
	public ConfigObject createConfigObject() {
		// 1 is the port config object type
		return new ConfigObject(1,  m_portName);
	}
	
	public ConfigFileIfc getMonitorConfigFile(String filename) {
		return m_he.getMonitorConfigFile(m_unitIndex, filename, m_portName, m_portType);
	}

	public void setPortIndex(int portIndex) {
		m_portIndex = portIndex;
	}

	public void setPortInfo(DRPortInfo portInfo) {
		m_portInfo = portInfo;
	}

	public MonitorIfc getMonitor(String key) {
		return m_he.getMonitor(m_unitIndex, key, m_portName, m_portType);
	}

	public ConfigFileIfc getConfigFile() {
		return m_he.getPortConfigFile(m_unitIndex, m_portName, m_portType);
	}

}
