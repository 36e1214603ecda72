/*
 * Gives a compiler its inputs: the config file to compile, the ID and parent for the new object, a
 * factory for that object, and lookups of monitor config files and monitors by name.
 */
package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;

public interface CompilerPluginIfc
{   
    public String getID();
    //-----------------------------------------------------------------------
    public ConfigObject getParent();
    //-----------------------------------------------------------------------
    public ConfigObject createConfigObject();
    //-----------------------------------------------------------------------
    public ConfigFileIfc getMonitorConfigFile(String fileName);
    //-----------------------------------------------------------------------
    public MonitorIfc getMonitor(String name);
    //-----------------------------------------------------------------------
    public ConfigFileIfc getConfigFile();    
}
