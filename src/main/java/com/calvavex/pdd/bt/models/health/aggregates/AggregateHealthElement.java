package com.calvavex.pdd.bt.models.health.aggregates;

import com.calvavex.pdd.bt.nodemodel.NMAggregateElement;
import com.calvavex.pdd.bt.nodemodel.NMContainer;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.ConfigParser;
import com.calvavex.pdd.util.parse.ParsedConfigFile;
import com.calvavex.pdd.util.systeminfo.SISystemInfo;

import java.net.URL;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * Aggregate health element that locates and caches the health config files
 * and monitors of devices, ports, links, trunks and end stations.
 */
public class AggregateHealthElement extends NMAggregateElement implements HealthElement
{
    private static String HEALTH_IFNAME = "com.calvavex.pdd.sd.device.server.core.HealthElement";
    private static String DEVICE_FILE = "/health/Device.config";
    private static String PORTS_DIR = "/ports/";
    private static String PORT_FILE = "/health/Port.config";
    private static String ETHERNET_PORTS_DIR = "/ports/health/ethernet/";
    private static String MONITORS_DIR = "/health/monitors/";
    private static String ETHERNET_MONITORS_DIR = "/ports/health/ethernet/monitors/";
    private static String MONITOR_SUFFIX = "Monitor.class";
    private static String MONITOR_CONFIG_SUFFIX = ".config";
    private static String LINKS_DIR = "/health/links/";
    private static String LINK_FILE = "/health/links/Link.config";
    private static String LINK_MONITORS = "/health/links/monitors/";
    private static String LINK_ETHERNET_MONITORS = "/ports/health/ethernet/links/monitors/";
    private static String TRUNKS_DIR = "/health/trunks/";
    private static String TRUNK_FILE = "/trunks/Trunk.config";
    private static String TRUNK_MONITORS = "/health/trunks/monitors/";
    private static String TRUNK_ETHERNET_MONITORS = "/ports/health/ethernet/trunks/monitors/";
    private static String END_STATION_DIR = "/health/endstations/";
    private static String END_STATION_FILE = "/health/endstations/EndStation.config";
    private static String END_STATION_MONITORS = "/health/endstations/monitors/";
    private static String DEVICE_ERRORS_BUNDLE      =  "com/calvavex/pdd/bt/models/health/aggregates/HealthErrorMessages";
    private static ResourceBundle m_errBundle;
    /**
     * These tables are static and shared by every instance. Hashtable synchronizes single calls
     * only, so two threads may both miss and search. Both store the same location, and the later
     * put simply overwrites.
     */
    private static Hashtable s_hFiles;
    private static String s_modelsDir;
    private static Hashtable s_hConfigFiles;
    private static Hashtable s_hMonitorLocations;
    /**
     * Holds the same models-dir path as s_modelsDir, but is read per instance.
     */
    private String m_nodeModelBaseDir = SISystemInfo.getSystemInfo().getRelativePathToModelsDir();
    
    static 
    { 
      TaskResult result= new TaskResult();

      // The bundle is loaded once for all instances, and the TaskResult of the load is not
      // examined.
      m_errBundle = ResUtil.getBundle(DEVICE_ERRORS_BUNDLE, result);
      s_hFiles  =  new Hashtable();
      s_hConfigFiles = new Hashtable(10);
      s_hMonitorLocations =  new Hashtable(10);
      s_modelsDir = SISystemInfo.getSystemInfo().getRelativePathToModelsDir();
    } 

   
    
    /**
    * Default constructor
    */
    public AggregateHealthElement()
    {
        // Registers this element under the HealthElement interface name.
        super(HEALTH_IFNAME);
    }

    /**
    * Returns true if ths element has sub-elements
    * @return true
    */
    public boolean hasSubElements() { return true; }

    /**
    * Get the device config file for the device
    * @param nElementIndex the index of the device
    * @return the Device config file or null if not found
    */
    public ConfigFileIfc getConfigFile(int nElementIndex) 
    {
       getBaseDirectory(nElementIndex);
      
      // The element base dir is searched before the shared models dir, so a per-element
      // Device.config overrides the shared one.
      ConfigFileIfc cf=loadConfigFile(new String[]{getBaseDirectory(nElementIndex),m_nodeModelBaseDir}, 
                  DEVICE_FILE);
      return (cf);
    }

    /**
     * Get the monitor from the monitor hashtable
     * @param monitorKey the index of monitor
     * @return the monitor  or null if not found
     * */
    private static MonitorIfc getMonitorFromCache(String monitorKey)
    {
    	MonitorIfc monitor= null;
    	// The cache holds file locations, not monitor objects. A hit still builds a new instance
    	// through newInstance, so callers never share a monitor object.
    	String filename= (String)s_hMonitorLocations.get(monitorKey);
		if (filename != null)
		{
			// Skips the existence check because the location was already found and loaded when it
			// was cached.
			monitor= loadMonitor(filename, false);
		}
    	return (monitor);
    }
    
    /**
    * Get the monitor of a link
    * @param nElementIndex the index of the device
    * @param sLink the link to load the monitor for
    * @param sPort the port to use for the monitor
    * @return the monitor or null if not found
    */
    public MonitorIfc getLinkMonitor(String sLink, String sPort, int nElementIndex)
    {
    	String baseDir= getBaseDirectory(nElementIndex);
		// Cache keys are plain concatenations joined by '_'. Names that themselves contain '_' can
		// therefore yield the same key for different port/link pairs.
		String monitorKey= baseDir +  "_" +
		   sPort + "_" +
		   sLink +
		   "_LINK_MONITOR";
    	MonitorIfc monitor= getMonitorFromCache(monitorKey);
       if(monitor == null)
       {           
           String[] locations= getLinkMonitorLocations(sLink, sPort, nElementIndex);
           monitor= loadMonitor(locations, monitorKey);
       }
      return (monitor);
    }
    
   /**
    * Load a monitor from a file or from an application's Jar file
    * @param loc the location of the monitor in the jar or as a filename string array
    * @return the monitor if it was found in the location
    */
    public static MonitorIfc loadMonitor(String[] loc)
    {
       // No key, so the found location is not cached and every call searches again.
       return (loadMonitor(loc, null));
    }
    
    public static MonitorIfc loadMonitor(String[] loc, String monitorKey)
    {
       String file=null;
       MonitorIfc monitor=null;
       for (int i=0; i<loc.length; i++)
       {
          file= formatFileName(loc[i]+MONITOR_SUFFIX);
          // Existence is checked first. A file that exists but fails to load, cast or instantiate
          // is logged inside loadMonitor, and the search moves on to the next location.
          monitor=loadMonitor(file, true);
          if (monitor != null)
          {
          	if (monitorKey != null)
          	{
          		// A location is recorded only after a monitor was actually created from it, and
          		// only when a key is given.
          		s_hMonitorLocations.put(monitorKey, file);
          	}
          	break;
          }
       }
       return monitor;
    }
    
    /**
    * Get a monitor config file
    * @param nElementIndex the index of the device
    * @return the monitor config file or null if not found
    */
    public ConfigFileIfc getMonitorConfigFile(int nElementIndex, String sName)
    {
       ConfigFileIfc retval= null;
       String baseDir= getBaseDirectory(nElementIndex);
       String configFileKey= baseDir +  "_" +
                             sName +
                             "_DEVICE_MONITOR";
       
       String[] locations= getDeviceMonitorLocations(nElementIndex, sName);
       retval= getMonitorConfigFile(configFileKey, locations);
       
       return (retval);
    }
    
    /**
    * Get a monitor config file
    * @param nElementIndex the index of the device
    * @return the monitor config file or null if not found
    */
    public ConfigFileIfc getMonitorConfigFile(int nElementIndex, String sName, String linkname, String portName)
    {
       ConfigFileIfc retval= null;
       String baseDir= getBaseDirectory(nElementIndex);
       String configFileKey= baseDir +  "_" +
                             linkname +  "_" +
                             portName + "_" +
                             sName +
                             "_PORT_MONITOR";
       String[] locations= getPortMonitorLocations(nElementIndex, sName, linkname, portName);       
       retval= getMonitorConfigFile(configFileKey, locations);
       
       return (retval);
    }
     

    private ConfigFileIfc getMonitorConfigFile(String sName, String sLink, int nElementIndex, String[] files, String errLabel)
    {
       ConfigFileIfc retval= null;
       String baseDir=getBaseDirectory(nElementIndex);
       // Callers pass the trunk, link or end station name as sName and the port as sLink. The key
       // reads baseDir_port_name_label, and the label keeps the three kinds apart.
       String configFileKey= baseDir +  "_" +
                             sLink +  "_" +
                             sName +
                             "_" + errLabel;


       retval= getMonitorConfigFile(configFileKey, files);
       return (retval);
    }
 
    private ConfigFileIfc getMonitorConfigFile(String key, String[] files)
    {
        ConfigFileIfc retval= null;
        retval= loadConfigFileFromCache(key);
        if (retval == null)
        {
            // Each location gets ".config" appended. Only a successful load records the key in
            // s_hConfigFiles.
            retval= loadConfigFile(files, MONITOR_CONFIG_SUFFIX, key);
        }
        return (retval);
       
    }

    
   /**
    * Load a monitor from a file or from an application's Jar file
    * @param monfile the file name of the monitor class
    * @param loadIfNotExists true to load only if the file is found
    * @return the monitor if it was found in the location
    */
    public static MonitorIfc loadMonitor(String monfile, boolean loadIfNotExists)
    {
        MonitorIfc monitor=null;
       if (!loadIfNotExists || checkFileExists(monfile))
       {
          Class mon=null;
          String name= "";
          try
          {
            // Strips the leading '/' and the trailing ".class" (6 characters), then turns path
            // separators into dots to get the class name. For example, "/a/b/XMonitor.class"
            // becomes "a.b.XMonitor". The name must therefore start with '/' and end with
            // ".class", which formatFileName and MONITOR_SUFFIX ensure for searched locations.
            name=monfile.substring(1, monfile.length()-6).replace('/', '.');
            mon=Class.forName(name);
            monitor=(MonitorIfc) mon.newInstance();
          }
          catch (ClassNotFoundException cnfe)
          {
             DGDebugger.log("AggregateHealthElement", 
                            DGDebugger.ERROR,
                            ResUtil.get(m_errBundle,
                                        "LoadClass",
                                        name,
                                        "Monitor"));            
          }
          catch (ClassCastException cce)
          {
             DGDebugger.log("AggregateHealthElement", 
                            DGDebugger.ERROR,
                            ResUtil.get(m_errBundle,
                                        "CannotCast",
                                        mon,
                                        name, 
                                        "MonitorIfc")); 
          }
          catch (IllegalAccessException iae)
          {
             DGDebugger.log("AggregateHealthElement", 
                            DGDebugger.ERROR,
                            ResUtil.get(m_errBundle,
                                        "CannotInstantiate",
                                        mon,
                                        name));                   
          }
          catch (InstantiationException ie)
          {
             DGDebugger.log("AggregateHealthElement", 
                             DGDebugger.ERROR,
                             ResUtil.get(m_errBundle,
                                         "CannotInstantiate",
                                         mon,
                                         name));    
          }
      }
      return monitor;
    }    
    
   /**
    * Clear the loaded config files
    */
    public void clearCache()
    {
        // Only the parsed-file table is cleared. The key-to-location tables for config files and
        // monitors are kept, so later cached lookups reuse those paths without checking existence.
        s_hFiles.clear();
    }
    
    public String[] getDeviceMonitorLocations(int nElementIndex, String sName)
    {
       String[] retval= null;
       String baseDir=getBaseDirectory(nElementIndex);     
       retval= new String[2];
       int index=0;
       // Two locations, element base dir first, then the models dir.
       retval[index++]=baseDir+MONITORS_DIR+sName;
       retval[index++]=m_nodeModelBaseDir+MONITORS_DIR+sName;
       
       return (retval);
    }
    
    public ConfigFileIfc getTrunkMonitorConfigFile(String sTrunk, String sPort, int nElementIndex)
    {
        return (getMonitorConfigFile(sTrunk, sPort, nElementIndex,
                getTrunkMonitorLocations(sTrunk, sPort, nElementIndex), 
                "TRUNK_MONITOR")); 
    }

    public ConfigFileIfc getEndStationMonitorConfigFile(String sEndStation, String sPort, int nElementIndex)
    {
       return (getMonitorConfigFile(sEndStation, sPort, nElementIndex,
              getEndStationMonitorLocations(sEndStation, sPort, nElementIndex),             
              "ENDSTATION_MONITOR")); 
    }

    public ConfigFileIfc getLinkMonitorConfigFile(String sLink, String sPort, int nElementIndex)
    {
       return (getMonitorConfigFile(sLink, sPort, nElementIndex,
              getLinkMonitorLocations(sLink, sPort, nElementIndex),
              "LINK_MONITOR"));
    }

   /**
    * Get a Link config file
    * @param nElementIndex the index of the device
    * @param sLink the name of the link to get the config file for
    * @return the Link config file or null if not found
    */
    public ConfigFileIfc getLinkConfigFile(String sLink, int nElementIndex) 
    {
       String baseDir=getBaseDirectory(nElementIndex);
       // LINK_FILE starts with "/health/links/", so each entry gains that path. For example, the
       // ethernet dir yields ".../ports/health/ethernet/health/links/Link.config" after
       // collapsing.
       ConfigFileIfc cf=loadConfigFile(new String[]{                                                  
                                                   baseDir+PORTS_DIR+sLink,
                                                   baseDir+ETHERNET_PORTS_DIR,
                                                   baseDir,
                                                  m_nodeModelBaseDir+PORTS_DIR+sLink,
                                                   m_nodeModelBaseDir+ETHERNET_PORTS_DIR,
                                                   m_nodeModelBaseDir},
                                                  LINK_FILE);
       return (cf);
    }

   /**
    * Get a Trunk config file
    * @param sTrunk the name of the trunk to get the config file for
    * @param nElementIndex the index of the device
    * @return the Trunk config file or null if not found
    */
    public ConfigFileIfc getTrunkConfigFile(String sTrunk, int nElementIndex)
    {
       String baseDir=getBaseDirectory(nElementIndex);
       // TRUNK_FILE is appended to each entry. For example, baseDir+"/health" gives
       // ".../health/trunks/Trunk.config", and the ethernet dir gives
       // ".../ports/health/ethernet/trunks/Trunk.config" once "//" is collapsed.
       ConfigFileIfc cf=loadConfigFile(new String[]{
                                                   baseDir+PORTS_DIR+sTrunk+"/health",
                                                   baseDir+ETHERNET_PORTS_DIR,
                                                   baseDir+"/health",
                                                   m_nodeModelBaseDir+PORTS_DIR+sTrunk+"/health",
                                                   m_nodeModelBaseDir+ETHERNET_PORTS_DIR,
                                                   m_nodeModelBaseDir+"/health"},
                                                  TRUNK_FILE);
       return (cf);
    }

   /**
    * Get an End Station config file
    * @param sEndStation the name of the end station to get the config file for
    * @param nElementIndex the index of the device
    * @return the End Station config file or null if not found
    */
    public ConfigFileIfc getEndStationConfigFile(String sEndStation, int nElementIndex)
    {
       String baseDir=getBaseDirectory(nElementIndex);
       ConfigFileIfc cf=loadConfigFile(new String[]{
                                                   baseDir+PORTS_DIR+sEndStation,
                                                   baseDir+ETHERNET_PORTS_DIR,
                                                   baseDir,
                                                   m_nodeModelBaseDir+PORTS_DIR+sEndStation,
                                                   m_nodeModelBaseDir+ETHERNET_PORTS_DIR,
                                                   m_nodeModelBaseDir},
                                                  END_STATION_FILE);
       return (cf);
    }
    
    public static ConfigFileIfc loadConfigFile(String[] files, String suffix)
    {
    	return (loadConfigFile(files, suffix, null));
    }
    
   /**
    * Load a config file from a file or URL in the specified locations
    * @param files the locations of the config file
    * @return the config file if it is found
    */
    public static ConfigFileIfc loadConfigFile(String[] files, String suffix, String cacheKey)
    {
       ConfigFileIfc config=null;
       String file=null;
       for (int i=0; i<files.length; i++)
       {
          file= formatFileName(files[i]+suffix);
          config=loadConfigFile(file, true);
          if (config != null)
          {
        	if (cacheKey != null)
            {
            	// Caches the resolved file name, not the parsed config. A cache hit reparses
            	// through loadConfigFile with the existence check skipped.
            	s_hConfigFiles.put(cacheKey, file);
            }        	  
            break;
          }
       }
       return (config);
    }
    
    public String[] getLinkMonitorLocations(String sLink, String sPort, int nElementIndex)
    {
       String[] retval= null;
      
       String baseDir= getBaseDirectory(nElementIndex);
       String fn=LINK_MONITORS+sLink;
       retval= new String[7];
       //Configured On Port
       int index=0;
       retval[index++]=baseDir+PORTS_DIR+sPort+fn;
       //Configured On Ethernet
       retval[index++]=baseDir+LINK_ETHERNET_MONITORS+sLink;
       //Configured in Health
       retval[index++]=baseDir+fn;

       //From Models Dir
       
       //Configured On Port
       retval[index++]=m_nodeModelBaseDir+PORTS_DIR+sPort+fn;
      
       //Configured On Ethernet
       retval[index++]=m_nodeModelBaseDir+LINK_ETHERNET_MONITORS+sLink;
       //Configured in Health
       retval[index++]=m_nodeModelBaseDir+fn;
      //Configured On Link
       retval[index++]=m_nodeModelBaseDir+MONITORS_DIR+sLink;
      
        // Appends the 8 port-monitor paths to the 7 link-specific ones, giving 15 locations. The
        // link name is passed as the monitor name and the port as both link and port. Array order
        // is search priority and the first existing class wins.
        String[] tmp= getPortMonitorLocations(nElementIndex, sLink, sPort, sPort);
        String[] retval2= new String[retval.length+tmp.length];
        System.arraycopy(retval, 0, retval2, 0, retval.length);
        System.arraycopy(tmp, 0, retval2, retval.length, tmp.length);
        
       return (retval2);
    }
    
    private static ConfigFileIfc loadConfigFileFromCache(String sKey)
    {
       ConfigFileIfc retval=null;
       String sFileName= (String)s_hConfigFiles.get(sKey);
       if (sFileName != null)
       {
    	   retval= loadConfigFile(sFileName, false);
       }
       return (retval);
    }
    
   /**
    * Load the config file from a file or the App jar file
    * @param filename the name of the config file
    * @param loadIfNotExists true to load only if the file is found
    * @return the config file if it is found in the location
    */
    public static ConfigFileIfc loadConfigFile(String filename, boolean loadIfNotExists)
    {
       ParsedConfigFile parsedFile=null;
       // When loadIfNotExists is false the file is parsed without checking for it; only cached
       // locations take that path.
       if (!loadIfNotExists || checkFileExists(filename))
       {
         // The shared s_hFiles table and the models dir are handed to the parser on every load.
         // The TaskResult is created and then discarded here.
         parsedFile=ConfigParser.parseFile(filename, s_modelsDir, s_hFiles, 
                                           new TaskResult());
       }
       return parsedFile;
       
    }
    
    
    
    private String getBaseDirectory(int nElementIndex)
    {
       String sBaseDir= null;
       try
       {
          NMContainer parent = getParentContainer();
          // The index is passed as its decimal string. Any exception, including a missing parent
          // container, is logged and yields null. Callers then concatenate "null" into paths and
          // cache keys, so lookups still run against "null/..." names.
          sBaseDir = parent.getElementBaseDir("" + nElementIndex);
       }
       catch (Exception e0)
       {
          DGDebugger.log(this, DGDebugger.ERROR,
                         ResUtil.get(m_errBundle,
                                    "GetBaseDirectory",
                                    new Integer(nElementIndex)));
          e0.printStackTrace();
       }
       return sBaseDir;
    }

    public MonitorIfc getTrunkMonitor(String sTrunk, String sPort, int nElementIndex)
    {
       String baseDir= getBaseDirectory(nElementIndex);
       String monitorKey= baseDir +  "_" +
                          sPort + "_" +
                          sTrunk +
                          "_TRUNK_MONITOR";
       MonitorIfc monitor= getMonitorFromCache(monitorKey);
       if (monitor == null)
       {
           String[] locations= getTrunkMonitorLocations(sTrunk, sPort, nElementIndex);
           monitor= loadMonitor(locations, monitorKey);
       }
       return (monitor);
    }

    public MonitorIfc getEndStationMonitor(String sEndStation, String sPort, int nElementIndex)
    {
       String baseDir= getBaseDirectory(nElementIndex);
       String monitorKey= baseDir +  "_" +
                          sPort + "_" +
                          sEndStation +
                          "_ENDSTATION_MONITOR";
       MonitorIfc monitor= getMonitorFromCache(monitorKey);
       if (monitor == null)
       {
           String[] locations= getEndStationMonitorLocations(sEndStation, sPort, nElementIndex);
           monitor= loadMonitor(locations, monitorKey);
       }
       return (monitor);
    }

   /**
    * Get a Port config file
    * @param nElementIndex the index of the device
    * @param sLink the link of the port
    * @param sPort the port to get the config file for
    * @return the Port config file or null if not found
    */
    public ConfigFileIfc getPortConfigFile(int nElementIndex, String sLink, String sPort)
    {
       String baseDir= getBaseDirectory(nElementIndex);
       String configFileKey= baseDir +  "_" +
                             sLink +  "_" +
                             sPort + "_" +
                             PORT_FILE;
       // The key includes PORT_FILE so it cannot clash with monitor config keys that use the same
       // base, link and port.
       ConfigFileIfc cf= loadConfigFileFromCache(configFileKey);
       if (cf == null)
       {
          // Search order: the link dir, then the port dir, then the ethernet dir under the element
          // base. In the models dir the link dir is not searched, and the generic ports dir is the
          // last fallback.
          cf= loadConfigFile(new String[]{
                                          baseDir+PORTS_DIR+sLink,
                                          baseDir+PORTS_DIR+sPort,
                                          baseDir+ETHERNET_PORTS_DIR,
                                          m_nodeModelBaseDir+PORTS_DIR+sPort,
                                          m_nodeModelBaseDir+ETHERNET_PORTS_DIR,
                                          m_nodeModelBaseDir+PORTS_DIR},
                             PORT_FILE, configFileKey);
       }
       return (cf);
    }
    
   /**
    * Get the parent container of this element
    */
    public NMContainer getParentContainer()
    {
        return m_parentContainer;
    }
    
    public String[] getPortMonitorLocations(int nElementIndex, String sName, 
                                            String sLink, String sPort)
    {
       String[] retval= null;

       String baseDir=getBaseDirectory(nElementIndex);
       retval= new String[8];
       //Configured On Link
       //Configured On Port
       int index=0;
       retval[index++]=baseDir+PORTS_DIR+sLink+MONITORS_DIR+sName;
       retval[index++]=baseDir+PORTS_DIR+sPort+MONITORS_DIR+sName;
       //Configured On Ethernet
       retval[index++]=baseDir+ETHERNET_MONITORS_DIR+sName;
       //Configured in Health
       retval[index++]=baseDir+MONITORS_DIR+sName;
       
       //From Models Dir       
       //Configured On Port
       retval[index++]=m_nodeModelBaseDir+PORTS_DIR+sPort+MONITORS_DIR+sName;
       // PORTS_DIR already ends with '/', so the leading '/' of MONITORS_DIR is dropped: "/ports/"
       // + "health/monitors/" gives "/ports/health/monitors/". Other joins that leave a "//" are
       // collapsed later by formatFileName.
       retval[index++]=m_nodeModelBaseDir+PORTS_DIR+MONITORS_DIR.substring(1)+sName;
       retval[index++]=m_nodeModelBaseDir+ETHERNET_MONITORS_DIR+sName;
       //Configured in Health
       retval[index++]=m_nodeModelBaseDir+MONITORS_DIR+sName;        

       return (retval);
    }
    
    public MonitorIfc getMonitor(int nElementIndex, String sName)
    {
       MonitorIfc retval=null;
       String[] locations= getDeviceMonitorLocations(nElementIndex, sName);
       // This overload never uses the location cache and repeats the two-location search on every
       // call.
       retval= loadMonitor(locations);
       return (retval);
       
    }
    
    /**
     * Despite its name, sLink holds the trunk name here.
     */
    public String[] getTrunkMonitorLocations(String sLink, String sPort, int nElementIndex)
    {
       String[] retval= null;
       
       String baseDir=getBaseDirectory(nElementIndex);
       String fn=TRUNK_MONITORS+sLink;
       retval= new String[7];
       //Configured On Port
       int index=0;
       retval[index++]=baseDir+PORTS_DIR+sPort+fn;
       //Configured On Ethernet
       retval[index++]=baseDir+TRUNK_ETHERNET_MONITORS+sLink;
       //Configured in Health
       retval[index++]=baseDir+fn;

       //From Models Dir
       
       //Configured On Port
       retval[index++]=m_nodeModelBaseDir+PORTS_DIR+sPort+fn;
      
       //Configured On Ethernet
       retval[index++]=m_nodeModelBaseDir+TRUNK_ETHERNET_MONITORS+sLink;
       //Configured in Health
       retval[index++]=m_nodeModelBaseDir+fn;
      //Configured On Link
       retval[index++]=m_nodeModelBaseDir+MONITORS_DIR+sLink;
	  
        // Same layout as for links: 7 trunk-specific paths, then 8 port-monitor paths using the
        // trunk name as the monitor name, for 15 in total.
        String[] tmp= getPortMonitorLocations(nElementIndex, sLink, sPort, sPort);
        String[] retval2= new String[retval.length+tmp.length];
        System.arraycopy(retval, 0, retval2, 0, retval.length);
        System.arraycopy(tmp, 0, retval2, retval.length, tmp.length);
	 
	 return (retval2);
    }

    public String[] getEndStationMonitorLocations(String sEndStation, String sPort, int nElementIndex)
    {
       String[] retval= null;
       
       String baseDir=getBaseDirectory(nElementIndex);
       String fn=END_STATION_MONITORS+sEndStation;
       // End stations search only these 5 locations and get no port-monitor fallback. The last one
       // is the generic device monitors directory in the models dir.
       retval= new String[5];
       //Configured On Port
       int index=0;
       retval[index++]=baseDir+PORTS_DIR+sPort+fn;      
       retval[index++]=baseDir+fn;
       //with m_nodeModelBaseDir
       retval[index++]=m_nodeModelBaseDir+PORTS_DIR+sPort+fn;
       retval[index++]=m_nodeModelBaseDir+fn;
       retval[index++]=m_nodeModelBaseDir+MONITORS_DIR+sEndStation;
      
       return (retval);
    }

   

   /**
   * Check if the file exists
   * @param filename The name of the file to check for or URL
   * @return true if it exists or false if it doesn't
   */
   private static boolean checkFileExists(String filename)
   {
      // A location counts as existing only when FileFind resolves it to a URL.
      URL fileurl= FileFind.getURL(filename, false);
      return (fileurl != null);
   }
   
   
   /**
    * Get the monitor from the location for the port
    * @param nElementIndex the index of the device
    * @param sMonitorName the name of the monitor to get
    * @param sLink the link of the port
    * @param sPort the port to get the monitor for
    * @return the monitor found 
    */
   public MonitorIfc getMonitor(int nElementIndex,
                         String sMonitorName,
                         String sLink,
                         String sPort)
   {

       MonitorIfc retval=null;
       String baseDir= getBaseDirectory(nElementIndex);
       String sMonitorKey= baseDir +  "_" +
                           sMonitorName + "_" +
                           sLink +  "_" +
                           sPort +
                           "_PORT_MONITOR";

     retval= getMonitorFromCache(sMonitorKey);
     if (retval == null)
     {
          String[] locations= getPortMonitorLocations(nElementIndex, sMonitorName, sLink, sPort);
          retval= loadMonitor(locations, sMonitorKey);
     }
     return (retval);
   }


   /**
    * Format the input filename
    * Need to replace the backslashes with forward slashes,
    * collapse double slashes and prefix the name with /
    * @param filename The name to format
    * @return a formatted filename
    */
   private static String formatFileName(String filename)
   {
      String name= null;
      name= filename.replace('\\', '/');

     // Each pass removes one slash of the first "//" until none remain, so "a///b" becomes "a//b"
     // and then "a/b". Backslashes were turned into '/' first, so mixed separators collapse too.
     int nextOff= name.indexOf("//");

      while(nextOff != -1)
      {
          String n0= name.substring(0, nextOff);
          String n1=n0+name.substring(nextOff+1);
          name= n1;
          nextOff= name.indexOf("//");
      }
      
      //Prefix with '/'
     if (name.charAt(0) != '/') 
     {
         name= "/"+name;
     }
     
     return (name);
  }
    
    
}
