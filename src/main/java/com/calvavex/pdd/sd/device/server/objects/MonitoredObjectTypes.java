/*
 * Integer codes sorting monitored objects by kind, with one negative code for an unavailable
 * object.
 */
package com.calvavex.pdd.sd.device.server.objects;

public interface MonitoredObjectTypes {
	
    /**
     * The only negative code; every other kind is positive and distinct.
     */
    static final int MO_UNAVAILABLE = -1;
    static final int MO_ENDSTATION = 1;
    static final int MO_UNIT = 2;
    static final int MO_STACK = 3;
    static final int MO_LINK = 4;
    static final int MO_TRUNK = 5;
	static final int MO_SLOT = 10;
	static final int MO_PORT = 20;
    static final int MO_MONITOR = 30;
}
