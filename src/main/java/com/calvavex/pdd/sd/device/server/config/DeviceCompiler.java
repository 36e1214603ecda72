package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.bt.idserver.IDItemDetails;
import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.config.commands.AddMonitorCommand;
import com.calvavex.pdd.sd.device.server.config.commands.ConfigCommandIfc;
import com.calvavex.pdd.sd.device.server.config.commands.SetCommand;
import com.calvavex.pdd.sd.device.server.config.exception.MissingConfigFileException;
import com.calvavex.pdd.sd.device.server.config.exception.MissingGroupException;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.device.server.objects.ManagedDeviceIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredEndstation;
import com.calvavex.pdd.sd.device.server.objects.MonitoredPortIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredStackIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredUnitIfc;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRItemInfo;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitInfo;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.ConfigGroupIfc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This object handles the task of compiling device config files into
 * Config Objects.  When given a ConfigFile, DeviceCompiler returns
 * a tree of ConfigObjects (one for the device, and one for each of
 * its monitors).  This object can handle both config files that need
 * monitors attached, and those that don't.
 */

public final class DeviceCompiler implements ConfigConstants, HealthSourceStateIfc {
  /**
   * Shared by all calls and filled once. Commands are keyed by getName(), and the lookup elsewhere
   * is by command name.
   */
  private static Hashtable m_hCommands; // Commands handled directly by a DeviceCompiler

  static {
    // List of commands handled by this compiler directly.  The other commands
    // are handled by specialised compilers (eg, MonitorCompiler)
    ConfigCommandIfc[] commands = {
      new SetCommand(null, null),
      new AddMonitorCommand(null, null)
    };
    
    // Capacity equals the entry count and the load factor is 1.0, so both entries fit without a
    // rehash.
    m_hCommands = new Hashtable(commands.length, 1.0f);
    for (int i = 0; i < commands.length; i++) {
      m_hCommands.put(commands[i].getName(), commands[i]);
    }
  }


  /**
  * Compile a stack into ConfigObects (excluding the monitors)
  */
  public static ConfigObject compileStack(NMModel inNodeModel, DRUnitInfo[] inUnits, TaskResult inResult) {
    // An empty port array makes the device port count 0. No links are passed either, so no port
    // config objects are compiled.
    DRPortInfo[] allPorts = new DRPortInfo[0];
    // Find the mac address at index 0 to determine which member of the stack
    // the device is compiled for
    DRMacAddress macAdddressAt0 = inNodeModel.getNodeInfo().getMacAddressAt(0);
    int unitNum = 0;
    // Scans from the last unit backwards, so the last unit carrying the MAC wins. If no unit
    // matches, unit 0 is used.
    for (int i = inUnits.length - 1;i >=0; i--) {
      if (inUnits[i].getMacAddress().equals(macAdddressAt0)) {
        unitNum = inUnits[i].getUnitNum();
        break;
      }
    }

    HealthElement he = SDToolkit.getHealthElement(inNodeModel);
    if (he == null) {
      Debug.log("DeviceCompiler", Debug.FATAL, "Call to get HealthElement returns null");
    	inResult.setSuccessful(false);
    	inResult.setFailureID(FAILURE_NO_HEALTH_ELEMENT);
    	return null;
    }
    
    // Unlike the five-argument overload, this compiles the monitors as well.
    return compileDevice(unitNum, he, allPorts, null, inNodeModel, true, inResult);
  }

  /**
  * Construct the ID Server targets inside the given monitored stack, based on
  * NMModel data, and previously compiled ConfigObjects.
  */
  public static void constructStack(MonitoredStackIfc inTarget, NMModel inNodeModel, 
                                    ConfigObject inConfig, TaskResult inResult) {                                    	
    DRPortInfo[] allPorts = new DRPortInfo[0];

    
    HealthElement he = SDToolkit.getHealthElement(inNodeModel);
    if (he == null) {
    	Debug.log("DeviceCompiler", Debug.FATAL, "Call to get HealthElement returns null");
    	inResult.setSuccessful(false);
    	inResult.setFailureID(FAILURE_NO_HEALTH_ELEMENT);
    	return;
    }
  
    // Always unit 0 with no links, so only monitors, commands and the port count are applied.
    constructDevice(inTarget, 0, he, allPorts, inConfig, null, true, inResult);
  }

  /**
  * Compile a config file for something that appear in the node model, but that does not
  * correspond to a supported device.
  */
  private static ConfigObject compileUnsupported(ConfigGroupIfc inConfigGroup, ConfigFileIfc inConfigFile, 
                                                 CompilerPluginIfc inPlugin, TaskResult inResult) {

    ConfigObject result = null;

    ConfigCommandIfc command = null;

    Vector vCommands = ConfigCompiler.parseCommands(inConfigGroup, m_hCommands, inResult);
    if (inResult.isSuccessful()) {
      Vector vCommandsStripped = ConfigCompiler.stripDuplicates(vCommands);

      result = new ConfigObject(3, "No Name");
      
      // Walks backwards so that removeElementAt(i) never shifts an element not yet visited. Type 1
      // commands stay on the device, and the rest go to monitor compilation.
      for (int i = vCommandsStripped.size() - 1; i >= 0; i--) {
        command = (ConfigCommandIfc)vCommandsStripped.elementAt(i);
        if (command.getType() == 1) {
          result.addCommand(command);
          vCommandsStripped.removeElementAt(i);
  		}
      }

      ConfigCompiler.compileMonitorCommands(inPlugin, vCommandsStripped, result, inConfigFile, inResult);
    }
    
    // Any failure, including one from monitor compilation, discards the partly built object.
    if (inResult.isSuccessful() == false) {
  	  result = null;
    }
        
    return result;     
  }

  private static void timestamp(String inStr) {
  	System.out.println("" + System.currentTimeMillis() + " : " + inStr);
  }
  
  public static ConfigObject compileDevice(int inUnitNum, HealthElement inHealthElement, 
    DRPortInfo[] inAllPorts, IDItemDetails[] inLinks, NMModel inNodeModel, 
  	TaskResult inResult) {
  		
  	return compileDevice( inUnitNum, inHealthElement, inAllPorts, inLinks, inNodeModel, false, inResult) ;
  }
  	
  /**
  * Compile a DeviceCompiler config, but only the part that is corresponds to
  * the unit number passed in.  Failure to find the correct config file/group
  * is captured, and added to inResult.
  */
  
  public static ConfigObject compileDevice(int inUnitNum, HealthElement inHealthElement, 
                                                  DRPortInfo[] inAllPorts, IDItemDetails[] inLinks, 
                                                  NMModel inNodeModel,
                                                  boolean inCompileMonitors,
                                                  TaskResult inResult) {
  	
  	ConfigObject result = null;
  	
  	ConfigFileIfc config = inHealthElement.getConfigFile(inUnitNum);
  	if (config == null) {
  		inResult.addException(new MissingConfigFileException("Device"));
  	} else {
  		ConfigGroupIfc group = config.getGroup("MAIN");
  		if (group == null) {
  			inResult.addException(new MissingGroupException("MAIN"));
  		} else {
  			result = compileDeviceFile(inUnitNum, config, inAllPorts, inLinks, 
  			 	group, inNodeModel, inHealthElement, inCompileMonitors, inResult);
  		}
  	}
  	
  	// Failure ID 1 is set whenever inResult is unsuccessful, even for a failure recorded before
  	// this call.
  	if (inResult.isSuccessful() == false) {
  		inResult.setFailureID(FAILURE_COMPILE_ERROR);
  	}
  	
  	return result;
  }
  
  public static ConfigObject compileUnsupportedDevice(TaskResult inResult) {
  	UnsupportedDevicePlugin plugin = new UnsupportedDevicePlugin();

  	ConfigFileIfc config = plugin.getConfigFile();
  	ConfigObject result = null;
  	
  	if (config == null) {
  		inResult.addException(new MissingConfigFileException("Device"));
  	} else {
  		ConfigGroupIfc group = config.getGroup("MAIN");
  		if (group == null) {
  			inResult.addException(new MissingGroupException("MAIN"));
  		} else {
  			result = compileUnsupported(group, config, plugin, inResult);
  		}
  	}
  	
  	if (inResult.isSuccessful() == false) {
  		inResult.setFailureID(FAILURE_COMPILE_ERROR);
  	}
  	
  	return result;
  }
  
  /**
  * Construct an endstation that corresponds to a generic device
  */
  public static void constructUnsupportedDevice(MonitoredEndstation inDevice, 
                                                ConfigObject inConfig, TaskResult inResult) {
    ConfigObject oMonitor = null;

    // Get an array of MonitorIfc objects
    Vector vMonitors = new Vector();

    UnsupportedDevicePlugin plugin = new UnsupportedDevicePlugin();
    
    // Monitor order follows Hashtable key enumeration, which is unspecified.
    for (Enumeration e = inConfig.getLinks().keys(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      oMonitor = inConfig.getConfigObject(key);
      
      vMonitors.addElement(MonitorCompiler.constructUnsupportedMonitor(oMonitor, plugin, inDevice, inResult));
    }

    MonitorIfc[] monitors = new MonitorIfc[vMonitors.size()];
    for (int i = vMonitors.size() - 1; i >= 0; i--) {
      monitors[i] = (MonitorIfc)vMonitors.elementAt(i);
    }

    inDevice.setMonitors(monitors);
    
    // Commands are applied only after the monitors have been set on the device.
    ConfigCompiler.applyCommands(inConfig, inDevice, inResult);
  }
  
  /**
   * Collects the ports on this device and unit used by the given link items. A null inItems gives
   * an empty vector.
   */
  private static Vector getActivePorts(IDItemDetails[] inItems, DRItemID inDeviceID, int inUnitNum) {
	Vector result = new Vector();
	DRPortInfo[] ports = null;

    if (inItems != null) {
  	  DRItemInfo device1OnTrunk = null;
  	  DRItemInfo device1OnLink = null;
  	  DRPortInfo linkPortOnDevice1 = null;
  	  
  	  boolean usesTrunk;
    
  	  for (int i = 0; i < inItems.length; i++) {
  	    // An item counts as a trunk when neither link end is set. Otherwise it is a single-port
  	    // link.
  	    usesTrunk = (inItems[i].getDevice1OnLink() == null && inItems[i].getDevice2OnLink() == null);
      
        if (usesTrunk){
          device1OnTrunk = inItems[i].getDevice1OnTrunk();
          // A null device-1 end is treated as the other device, so the device-2 ports are taken.
          if ((device1OnTrunk == null) || (device1OnTrunk.getId().equals(inDeviceID) == false)) {
            ports = inItems[i].getPortsOnDevice2();
          } else {
            ports = inItems[i].getPortsOnDevice1();
          }   
          
          // Sanity Check
          if (ports != null && ports.length != 0) {
            // Only the first port's unit is checked, so a trunk's ports are taken or skipped as a
            // whole.
            if (ports[0].getUnitNum() == inUnitNum) {
              for (int j = 0; j < ports.length; j++) {
              	result.addElement(ports[j]);
              }
            }
          }
        } else {
          device1OnLink = inItems[i].getDevice1OnLink();
          if ((device1OnLink == null) || (device1OnLink.getId().equals(inDeviceID) == false)) {
            linkPortOnDevice1 = inItems[i].getLinkPortOnDevice2();
          } else {
            linkPortOnDevice1 = inItems[i].getLinkPortOnDevice1();
          }
          
          if (linkPortOnDevice1 != null) {
            if (linkPortOnDevice1.getUnitNum() == inUnitNum) {
            	result.addElement(linkPortOnDevice1);
            }
          }                               	
        }
      }
    }
    
    return result;
  }
  
  /**
  * Attach monitors to the given port.  This method first builds a fresh ConfigObject
  * for the port, then adds the monitors for it.
  */
  public static void attachPortMonitors(MonitoredUnitIfc inUnit, NMModel inNodeModel,
   DRPortInfo inPort, TaskResult inResult) {

   HealthElement he = SDToolkit.getHealthElement(inNodeModel);
    if (he == null) {
      Debug.log("DeviceCompiler", Debug.FATAL, "Call to get HealthElement returns null");
      inResult.setSuccessful(false);
      inResult.setFailureID(FAILURE_NO_HEALTH_ELEMENT);
      return;
    }
   	
  	attachPortMonitors(inUnit, he, inPort, inResult);
  }
  
  public static void attachPortMonitors(MonitoredUnitIfc inUnit, HealthElement inHealth,
  										DRPortInfo inPort, TaskResult inResult) {
  	ConfigObject oUnit = inUnit.getConfigObject();
  	MonitoredPortIfc oPort = inUnit.getPort(inPort);
  	
    int unitNum = inPort.getUnitNum();
    PortPlugin plugin = new PortPlugin(inHealth, inPort.getPortNum(), inPort, unitNum);
  	plugin.setParent(oUnit);
    ConfigObject configPort = PortCompiler.compilePort(plugin, inResult);

    // If compilePort failed, nothing is linked and no monitors are added.
    if (inResult.isSuccessful() && configPort != null) {
        	  	
      // Add the port & config to the unit
      oUnit.addConfigObject(configPort.getID(), configPort);      
      // The port config is linked to the unit only while the monitors are added, then unlinked
      // again. It keeps the unit as its parent afterwards, because removeConfigObject does not
      // reset that.
      configPort.setContext(plugin);
      
      ConfigCompiler.addMonitors(unitNum, inHealth, configPort, oPort, inResult);
      
      // Remove the port from the unit
      oUnit.removeConfigObject(configPort.getID());
    }

    // Mark the port as having had its monitors attached, even if compiling failed

    oPort.setMonitorsAttached(true);
  }

  /**
  * Construct an endstation that corresponds to a device within a stack.
  * 1) Add monitors to the endstation
  * 2) Apply commands associated with the endstation-level of the device
  * 3) Set the count of ports on the device
  * 4) Make any trunk and link ports used by the device.
  */
  public static void constructDevice(ManagedDeviceIfc inTarget, int inUnitNum, HealthElement inHealthElement, 
                                     DRPortInfo[] inPorts, ConfigObject inConfig, IDItemDetails[] inLinks, 
                                     boolean inCreateMonitors, TaskResult inResult) {

    // Add monitors to the endstation.
    ConfigCompiler.addMonitors(inUnitNum, inHealthElement, inConfig, inTarget, inResult);
    
    // Apply the relevant commands
    ConfigCompiler.applyCommands(inConfig, inTarget, inResult);
    
    // Set the count of ports
    inTarget.setAllPortsCount(inConfig.getDevicePortCount());
 
    // Make the trunks
    DRItemInfo device1OnTrunk = null;
    DRItemInfo device1OnLink = null;
    
    boolean usesTrunk;
    
    DRPortInfo[] ports = null;
    DRPortInfo linkPortOnDevice1 = null;

    if (inLinks != null) {
      for (int i = 0; i < inLinks.length; i++) {
        usesTrunk = (inLinks[i].getDevice1OnLink() == null && inLinks[i].getDevice2OnLink() == null);
      
        if (usesTrunk){
          device1OnTrunk = inLinks[i].getDevice1OnTrunk();
          if ((device1OnTrunk == null) || (device1OnTrunk.getId().equals(inTarget.getID()) == false)) {
            ports = inLinks[i].getPortsOnDevice2();
          } else {
            ports = inLinks[i].getPortsOnDevice1();
          }   
          
          // Only the first port is used for getting the port num; this is the one set up for the trunk.

          DRPortInfo portInfo = (ports == null || ports.length == 0) ? null : ports[0];
		   if (portInfo == null){
		   	System.out.println("Null at both ends of the trunk!");
		   }             
          else{
          	if (portInfo.getUnitNum() == inUnitNum) {        			
          		// The port config is looked up under its PortConfigID string. If nothing was
          		// compiled under that key, null is passed.
          		PortCompiler.constructTrunkPort(inUnitNum, inTarget, ports,
					inConfig.getConfigObject(new PortConfigID(portInfo, portInfo.getPortNum()).toConfigString()),
					(DRLinkID)inLinks[i].getId(), inLinks[i].getItemName(), inLinks[i].getImportance(), inResult);
          	}
          }
        } else {
          device1OnLink = inLinks[i].getDevice1OnLink();
          if ((device1OnLink == null) || (device1OnLink.getId().equals(inTarget.getID()) == false)) {
            linkPortOnDevice1 = inLinks[i].getLinkPortOnDevice2();
          } else {
            linkPortOnDevice1 = inLinks[i].getLinkPortOnDevice1();
          }

          if (linkPortOnDevice1 == null) {
            System.out.println("Port Info is null at this end of the link");
          } else {
            if (linkPortOnDevice1.getUnitNum() == inUnitNum) {
              PortCompiler.constructPortWithoutMonitors(inUnitNum, inHealthElement, inTarget, linkPortOnDevice1,
              		inConfig.getConfigObject(new PortConfigID(linkPortOnDevice1, linkPortOnDevice1.getPortNum()).toConfigString()),
              		(DRLinkID)inLinks[i].getId(), inLinks[i].getItemName(), inLinks[i].getImportance(), inResult);              
            }
          }
        }
      }
    }

    // Clear the links used by the config object that is passed in before
    // handing it to the unit.
    if (inTarget instanceof MonitoredUnitIfc) {
      // This drops the port configs compiled into inConfig, so it must stay after the trunk and
      // link ports above have read them.
      inConfig.clearLinks();
      ((MonitoredUnitIfc)inTarget).setConfigObject(inConfig);
    }
  }

  /**
  * Compile the given ConfigFile, getting only the config group specified
  * by the unit number.
  */
  private static ConfigObject compileDeviceFile(int inUnitNum, ConfigFileIfc inConfigFile, DRPortInfo[] inAllPorts, 
    IDItemDetails[] inLinks, ConfigGroupIfc inConfigGroup, NMModel inNodeModel, HealthElement inHealthElement,
    boolean inCompileMonitors, TaskResult inResult) {

    ConfigObject result = null;
    Vector vCommands;
    ConfigCommandIfc command = null;
    ConfigObject configPort = null;
    PortPlugin portPlugin = null;

    // Type 3 is DEVICE. The name stays "No Name" unless set later.
    result = new ConfigObject(3, "No Name");

    vCommands = ConfigCompiler.stripDuplicates(ConfigCompiler.parseCommands(inConfigGroup, m_hCommands, inResult));
    
    // If the caller wants to compile monitors, then do that here.
    if (inCompileMonitors) {
    	// Runs before the success check, so a monitor compile failure also makes this method
    	// return null.
    	ConfigCompiler.compileDeviceMonitorCommands(inUnitNum, vCommands, result, inHealthElement, inConfigFile, inResult);
    }
    
    if (inResult.isSuccessful()) {
      // Unlike compileUnsupported, the type 1 commands are not removed from the vector here.
      for (int i = vCommands.size() - 1; i >= 0; i--) {
        command = (ConfigCommandIfc)vCommands.elementAt(i);
        if (command.getType() == 1) {
          result.addCommand(command);
  		}
      }

      // With null inLinks there are no active ports, so no port configs are compiled.
      Vector activePorts = getActivePorts(inLinks, inNodeModel.getNodeInfo().getId(), inUnitNum);
      
      // Tell the result about how many ports are on this device
      result.setDevicePortCount(inAllPorts.length);

      DRPortInfo portInfo;
      for (Enumeration e = activePorts.elements(); e.hasMoreElements(); ) {
      	portInfo = (DRPortInfo)e.nextElement();

        portPlugin = new PortPlugin(inHealthElement, portInfo.getPortNum(), portInfo, inUnitNum);
        portPlugin.setParent(result);
        configPort = PortCompiler.compilePort(portPlugin, inResult);

        // A null port config is skipped. If compilePort also marked inResult as failed, the whole
        // device result is discarded below.
        if (configPort != null) {
  	      // Add the port and its config object to the device info object
          result.addConfigObject(configPort.getID(), configPort);
          configPort.setContext(portPlugin);
        }
      }                		        			
    }
    
    if (inResult.isSuccessful() == false) {
  	   result = null;
    }
        
    return result;     
  }

}
