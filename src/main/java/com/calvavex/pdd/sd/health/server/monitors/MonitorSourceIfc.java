package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.util.parse.ConfigFileIfc;

/**
 * Implemented by the Monitor which creates MonitorIfc classes.
 */
public interface MonitorSourceIfc {
    /**
     * Returns the monitor configuration file for the given file name.
     */
    public ConfigFileIfc getMonitorConfigFile(String sFile);
}
