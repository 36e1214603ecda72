/*
 * Shared codes for command kinds and config object types, the parameter delimiter, and the
 * property file that maps interface type numbers to names.
 */
package com.calvavex.pdd.sd.device.server.config;

public interface ConfigConstants
{
    /**
     * Command kinds, a set separate from the object types below.
     */
    public static final int STRUCTURAL = 0x00;
    public static final int PROPERTY = 0x01;
    
    public static final int PORT = 0x01;
    public static final int MONITOR = 0x02;
    public static final int DEVICE = 0x03;
    public static final int LINK = 0x04;
    public static final int END_STATION = 0x05;    
    public static final int TRUNK = 0x06;
    
    public static final String PARAM_DELIM = ":";
    public static final String PROPFILE_IFTYPES = "com/calvavex/pdd/sd/ifTypes.properties";
}
