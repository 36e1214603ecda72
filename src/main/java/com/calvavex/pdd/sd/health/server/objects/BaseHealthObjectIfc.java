/*
 * Interface for monitored health objects arranged as a tree. Each object can report its parent,
 * parent device and parent item, and can list its children filtered by a bit mask. It also exposes
 * its name, type, state and enabled configuration, its health value (optionally under a
 * tolerance), and volatile settings that can be read and replaced.
 */
package com.calvavex.pdd.sd.health.server.objects;

import com.calvavex.pdd.sd.device.server.config.settings.VolatileSettings;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectTypes;
import com.calvavex.pdd.sd.health.middleware.HealthTolerance;
import com.calvavex.pdd.sd.health.middleware.HealthValue;

/**
 * Interface to define the common methods for sed to databrowser equipment.
 *
 */
public interface BaseHealthObjectIfc extends HealthObjectConstsIfc,
                                             MonitoredObjectTypes
{
    /**
     * Bit flags for the getChildren mask. Each is a distinct power of two, so they can be ORed
     * together; for example, CHILD_UNIT | CHILD_MONITOR gives 0x05.
     */
    final byte CHILD_UNIT    = (byte)0x01;
    final byte CHILD_PORT    = (byte)0x02;
    final byte CHILD_MONITOR = (byte)0x04;

    public BaseHealthObjectIfc getParentDevice();

    public int getState();

    public BaseHealthObjectIfc getParent();

    public BaseHealthObjectIfc getParentItem();

    public int getEnabledConfig();

    public void setEnabledConfig(int nEnabledConfig);

    public String getItemName();

    public String getItemType();

    public BaseHealthObjectIfc[] getChildren(byte nChildMask);

    public String getName();

    public int getType();

    public HealthValue getHealth();

    public HealthValue getHealth(HealthTolerance tolerance);

    public VolatileSettings getVolatileSettings();

    public void setVolatileSettings(VolatileSettings volatileSettings);

}
