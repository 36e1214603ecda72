package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.device.server.config.commands.ConfigCommandIfc;
import com.calvavex.pdd.sd.device.server.config.commands.SetCommand;
import com.calvavex.pdd.sd.device.server.config.exception.MissingGroupException;
import com.calvavex.pdd.sd.device.server.config.exception.MissingMonitorException;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.ConfigGroupIfc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Utility class for compiling monitor configuration files
 */
public final class MonitorCompiler implements ConfigConstants, DebugConstantsIfc {
	// manager for Commands that can occur within a Monitor block
	private static Hashtable m_hCommands;
	public static long s_time = 0;
	
	//Initialize the static Commands Hashtable
	static {
		// Only SetCommand is registered, keyed by its getName().
		ConfigCommandIfc[] commands = {new SetCommand(null, null)};
		//create a Hashtable with load factor set to 1
		m_hCommands = new Hashtable(commands.length, 1);
		for (int i = 0 ; i < commands.length; i++)
			m_hCommands.put(commands[i].getName(), commands[i]);
	}
	
	/**
	 * The monitor is looked up by the config object's name. A miss records a
	 * MissingMonitorException and returns null. he must not be null.
	 */
	public static MonitorIfc constructDeviceMonitor(int unitIndex, HealthElement he,
			ConfigObject co, MonitoredObjectIfc device, TaskResult result) {
		//load the monitor for the health element
		MonitorIfc mon = he.getMonitor(unitIndex, co.getName());
		if (mon == null) {
			//If the monitor is null, record a missing monitor
			result.addException(new MissingMonitorException(co.getName()));
		} else {
			//set the monitors parent
			configureMonitor(mon, co, device, result);
		}
		return(mon);
	}
	
	/**
	 * The order is fixed: parent first, then Set properties, then the threshold update.
	 * isSuccessful covers everything already recorded in result, so any earlier failure also skips
	 * the update.
	 */
	private static void configureMonitor(MonitorIfc mon, ConfigObject co, MonitoredObjectIfc device, TaskResult result) {
			mon.setParent(device);
			//apply any Commands found within the Monitor block
			applyCommands(co, mon, result);
			//update the monitors default threshold(s)
			if (result.isSuccessful()) mon.updateDefaultThreshold();
	}

	public static MonitorIfc constructLinkMonitor(HealthElement he, ConfigObject co, String type, int unitIndex, MonitoredObjectIfc link, TaskResult result) {
		//load the monitor for the health element
		MonitorIfc mon = he.getLinkMonitor(co.getName(), type, unitIndex);
		if (mon == null) {
			//If the monitor is null, record a missing monitor
			result.addException(new MissingMonitorException(co.getName()));
		} else {
			//set the monitors parent
			configureMonitor(mon, co, link, result);
		}
		return(mon);
	}
	
	public static MonitorIfc constructUnsupportedMonitor(ConfigObject co, CompilerPluginIfc plugin, MonitoredObjectIfc port, TaskResult result) {
		MonitorIfc mon = plugin.getMonitor(co.getName());
		if (mon == null) {
			//If the monitor is null, record a missing monitor
			result.addException(new MissingMonitorException(co.getName()));
		} else {
			//set the monitors parent
			configureMonitor(mon, co, port, result);
		}
		return(mon);
	}

	private static void applyCommands(ConfigObject co, MonitorIfc mon,  TaskResult result) {
		//apply each Set command as a property of the monitor
		for(Enumeration e1 = co.getCommands(); e1.hasMoreElements(); ) {
			ConfigCommandIfc monCmd = (ConfigCommandIfc)e1.nextElement();
			if (monCmd instanceof SetCommand) {
				// The first qualifier gives the property name and the command value gives its
				// value. Commands other than Set are ignored.
				mon.setProperty(monCmd.getQualifier(0).getValue(), monCmd.getValue());
			}
		}
	}
	/**
	 * This returns the shared table itself, so changes affect all later parsing.
	 */
	public static Hashtable getCommands(){return(m_hCommands);}
	
	public static MonitorIfc constructPortMonitor(int unitIndex, HealthElement he,
			String type, String parentName, ConfigObject co,MonitoredObjectIfc port, TaskResult result) {
		//create the monitor for the port
		MonitorIfc mon = he.getMonitor(unitIndex, co.getName(), type, parentName);
		if (mon == null) {
			//If the monitor is null, record a missing monitor
			result.addException(new MissingMonitorException(co.getName()));
		} else {
			//set the monitors parent
			configureMonitor(mon, co, port, result);
			mon.setVisibleToClient(false); //hide monitors from the client
		}
		return(mon);
	}
	
	public static MonitorIfc constructTrunkMonitor(HealthElement he, ConfigObject co, String type, int unitIndex, MonitoredObjectIfc trunk, TaskResult result) {
		//load the monitor for the health element
		MonitorIfc mon = he.getTrunkMonitor(co.getName(), type, unitIndex);
		if (mon == null) {
			//If the monitor is null, record a missing monitor
			result.addException(new MissingMonitorException(co.getName()));
		} else {
			//set the monitors parent
			configureMonitor(mon, co, trunk, result);
		}
		return(mon);
	}
	
	/**
	 * parentName is used as the port type. A null he loads from the no-probe monitor directory.
	 */
	public static MonitorIfc constructEndStationMonitor(int unitIndex, HealthElement he, ConfigObject co, String parentName, MonitoredObjectIfc es, TaskResult result) {
		//create the monitor for the end station
		MonitorIfc mon = EndStationPlugin.getMonitor(co.getName(), parentName, unitIndex, he);
		if (mon == null) {
			//If the monitor is null, record a missing monitor
			result.addException(new MissingMonitorException(co.getName()));
		} else {
			//set the monitors parent
			configureMonitor(mon, co, es, result);
		}
		return(mon);
	}
	/**
	 * Returns null when cfi is null, when MAIN is missing, or when tr is unsuccessful after
	 * parsing. Otherwise it returns a kind-2 object named "No Name" holding the parsed commands.
	 */
	public static ConfigObject compileMonitorFile(ConfigFileIfc cfi, TaskResult tr){
		ConfigObject result = null;
		if (cfi != null) {
			ConfigGroupIfc monGroup = cfi.getGroup("MAIN");
			//record a MissingGroupException if "MAIN" is missing from Monitor Config File
			if(monGroup == null){
				tr.addException(new MissingGroupException("MAIN"));
			}
			else {
				result = new ConfigObject(2,"No Name");
				Vector commandList = ConfigCompiler.parseCommands(monGroup, m_hCommands, tr);
				//if there aren't any errors, add the Commands to result
				if (tr.isSuccessful()) {
					for (Enumeration e = commandList.elements(); e.hasMoreElements(); ){
						ConfigCommandIfc co = (ConfigCommandIfc)e.nextElement();
						result.addCommand(co);
					}
				} else {
					result = null;
				}
			}
		} else {
			//Should never happen, noted because having the stack trace of this
			//would be helpful if it does.
			Debug.log("MonitorCompiler.compileMonitorFile", ERROR,"UnexpectedMissingConfigFile", new Exception());
		}
		return(result);
	}
}
