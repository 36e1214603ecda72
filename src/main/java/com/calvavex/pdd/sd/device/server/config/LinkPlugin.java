package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.parse.ConfigFileIfc;

/**
 * This class acts as an interface to the HealthElement needed by the
 * AbstractPortCompiler class.
 */
public final class LinkPlugin implements CompilerPluginIfc, ConfigConstants {
	private HealthElement m_he;
	private int m_portIndex;
	private DRPortInfo m_portInfo;
	private int m_unitIndex;
	private String m_portType, m_portName;
	private ConfigObject m_parent = null;

	/**
	 * Allows the PortType to be set, overriding the one derived in the constructor.
	 */
	public void setPortType(String portType) {m_portType = portType;}
	public String getID() { return new PortConfigID(m_portInfo, m_portIndex).toConfigString(); }
	public ConfigObject getParent() {return(m_parent);}
	/**
	 * info must not be null, because the port type is derived from it immediately.
	 */
	public LinkPlugin(HealthElement he, int portIndex, DRPortInfo info, int unitIndex){
		m_he = he;
		m_portIndex = portIndex;
		m_unitIndex = unitIndex;
		m_portInfo = info;
		m_portType = ConfigCompiler.getTypeName(m_portInfo.getIfType());
		// The name is fixed here; setPortType afterwards does not rename the link.
		m_portName = m_portType;	//all links have their name based
									// on the port type.
	}
	public void setParent(ConfigObject parent) {m_parent = parent;}
	public ConfigObject createConfigObject(){
		// Kind 4 marks links; end stations use 5.
		return(new ConfigObject(4, m_portName));
	}
	/**
	 * Every lookup delegates to m_he, so a HealthElement is required.
	 */
	public ConfigFileIfc getMonitorConfigFile(String name){
		return(m_he.getLinkMonitorConfigFile(name, m_portType, m_unitIndex));
	}
	public void setPortIndex(int index) {m_portIndex = index;}
	public void setPortInfo(DRPortInfo di) {m_portInfo = di;}
	public MonitorIfc getMonitor(String name){
		return(m_he.getLinkMonitor(name, m_portType, m_unitIndex));
	}
	public ConfigFileIfc getConfigFile(){
		return(m_he.getLinkConfigFile(m_portType, m_unitIndex));
	}
}
