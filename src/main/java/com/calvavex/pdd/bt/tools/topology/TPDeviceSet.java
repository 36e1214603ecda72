/*
 * Groups topology tree devices and end stations under one owner port, forming a tree of sets whose
 * root set has no owner port. Adding a device to a set first removes it from its previous set, so
 * it is listed in at most one. All sets in a tree share the root set's map from port ID to device,
 * which both addDevice and setRootDev fill.
 */
package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Hashtable;
import java.util.Vector;

/**
 * TPDeviceSet is a group of devices seen from a port
 *
 */
public class TPDeviceSet {

    private DRSortedList m_devices = new DRSortedList();
    private DRSortedList m_endStations = new DRSortedList();
    private TPTreeDev m_rootDev;
    private TPPortConnInfo m_ownerPort;
    private TPTreeDev m_ownerDev;
    private TPDeviceSet m_rootSet;
    private Hashtable m_portIDtoTreeDev;
    private int m_childNum;

    /**
     * A null owner port marks the root set: it creates the shared port map and points m_rootSet at
     * itself, ignoring the rootSet argument. Other sets reach the map only through the rootSet
     * they are given.
     */
    TPDeviceSet(TPPortConnInfo ownerPort, TPTreeDev ownerDev, TPDeviceSet rootSet,
            int childNum) {
        super();
        m_ownerPort = ownerPort;
        m_ownerDev = ownerDev;
        m_rootSet = rootSet;
        m_childNum = childNum;
        if (m_ownerPort == null) {
            m_portIDtoTreeDev = new Hashtable();
            m_rootSet = this;
        }
    }

    TPTreeDev getOwnerDev() {
        return (m_ownerDev);
    }

    void addDevices(DRSortedList devices) {
        for (int i = 0; i < devices.size(); i++) {
            addDevice((TPTreeDev)devices.elementAt(i));
        }
    }

    void addDevice(TPTreeDev dev) {
        // Detaching from the old set keeps the device in one list only; its port IDs then go into
        // the root map, where a later device with the same port ID replaces the earlier entry.
        TPDeviceSet oldSet = dev.getContainingSet();
        if (oldSet != null) {
            oldSet.removeDevice(dev);
        }

        dev.setContainingSet(this);
        m_devices.addElement(dev);
        mapPorts(dev);

    }

    // Enters the ports of a device in the root set's port ID map.
    private void mapPorts(TPTreeDev dev) {
        Vector ports = dev.getConnList().getPorts();
        for (int i = 0; i < ports.size(); i++) {
            m_rootSet.m_portIDtoTreeDev.put(((TPPortConnInfo)ports.elementAt(i)).getPortID(), dev);
        }
    }

    TPDeviceSet getRootSet() {
        return (m_rootSet);
    }

    /**
     * The root device is tagged with this set and its ports mapped, but it is not put in
     * m_devices, so getNextDevice never returns it.
     */
    void setRootDev(TPTreeDev rootDev) {
        m_rootDev = rootDev;
        m_rootDev.setContainingSet(this);
        mapPorts(rootDev);
    }

    TPTreeDev getRootDev() {
        return (m_rootDev);
    }

    void removeDevice(TPTreeDev dev) {
        dev.setContainingSet(null);
        m_devices.removeElement(dev);
    }

    /**
     * Cursor walk: null gives the first device, otherwise the one after the given device. With
     * three devices, passing the third gives pos 3 and returns null, which ends the walk.
     */
    TPTreeDev getNextDevice(TPTreeDev after) {
        int pos = 0;
        TPTreeDev next;

        next = null;

        if (after != null) {
            pos = m_devices.getElementPos(after) + 1;
        }

        if (pos < m_devices.size()) {
            next = (TPTreeDev)(m_devices.elementAt(pos));
        }

        return (next);
    }

    int getTotalNumNodes() {
        return (m_devices.size() + m_endStations.size());
    }

    void addEndstation(DRNodeID endstation, TPDeviceSet oldSet) {
        m_endStations.addElement(endstation);
        if (oldSet != null) {
            oldSet.removeEndstation(endstation);
        }
    }

    void removeEndstation(DRNodeID endstation) {
        m_endStations.removeElement(endstation);
    }

    DRNodeID getNextEndstation(DRNodeID after) {
        int pos = 0;
        DRNodeID next;

        next = null;

        if (after != null) {
            pos = m_endStations.getElementPos(after) + 1;
        }

        if (pos < m_endStations.size()) {
            next = (DRNodeID)(m_endStations.elementAt(pos));
        }

        return (next);
    }

    /**
     * Non-root sets forward to the root set, so a lookup through any set in the tree reads the
     * same map.
     */
    TPTreeDev getTreeDev(DRPortID portID) {
        TPTreeDev retDev;
        retDev = null;
        if (!getIsRootSet()) {
            retDev = m_rootSet.getTreeDev(portID);
        } else {
            retDev = (TPTreeDev)(m_portIDtoTreeDev.get(portID));
        }
        return (retDev);
    }

    boolean getIsRootSet() {
        if (m_ownerPort != null) {
            return (false);
        }

        return (true);
    }

    int getChildNum() {
        return (m_childNum);
    }

    TPPortConnInfo getOwnerPort() {
        return (m_ownerPort);
    }
}
