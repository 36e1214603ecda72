package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Hashtable;

/**
 * The connection state of one port of a device with a port list: the nodes seen through it and
 * the end station found directly on it. The same class holds an end station's candidate
 * connection in the unresolved end station table, where it is valid while exactly one port
 * claims the end station.
 */
public class TPPortConnInfo {

    private DRNodeID m_nodeID;
    private DRPortID m_portID;
    private boolean m_bIsValid;

    // every node seen through this port
    private DRSortedList m_seenNodes;

    // node ID -> port list of the multinet; its keys are the devices
    private Hashtable m_devices;

    // end station directly on this port, and whether that was confirmed
    private DRNodeID m_connectedES;
    private boolean m_bResolvedES;

    public TPPortConnInfo(DRNodeID node, DRPortID port) {
        m_nodeID = node;
        m_portID = port;
        // NOT_CONNECTED (no port) is never a valid connection
        m_bIsValid = (port != null);
        m_seenNodes = new DRSortedList();
        m_devices = null;
        m_connectedES = null;
        m_bResolvedES = false;
    }

    /**
     * The device map tells devices (nodes with a port list) from end stations.
     */
    TPPortConnInfo(DRNodeID node, DRPortID port, Hashtable devices) {
        this(node, port);
        m_devices = devices;
    }

    public DRNodeID getNodeID() {
        return m_nodeID;
    }

    public DRPortID getPortID() {
        return m_portID;
    }

    public boolean getIsValid() {
        return m_bIsValid;
    }

    public void setIsValid(boolean valid) {
        m_bIsValid = valid;
    }

    void addSeenNode(DRNodeID node) {
        if (node != null && m_seenNodes.getElement(node) == null) {
            m_seenNodes.addElement(node);
        }
    }

    DRSortedList getSeenNodes() {
        return m_seenNodes;
    }

    /**
     * The devices seen through this port.
     */
    public DRSortedList getSeenDevs() {
        DRSortedList devs = new DRSortedList();
        if (m_devices != null) {
            for (int i = 0; i < m_seenNodes.size(); i++) {
                DRNodeID id = (DRNodeID)m_seenNodes.elementAt(i);
                if (m_devices.get(id) != null && !id.equals(m_nodeID)) {
                    devs.addElement(id);
                }
            }
        }
        return devs;
    }

    /**
     * True when the given node is seen through this port.
     */
    public boolean getCanSeeES(DRNodeID es) {
        return es != null && m_seenNodes.getElement(es) != null;
    }

    void setConnectedES(DRNodeID es) {
        m_connectedES = es;
    }

    DRNodeID getConnectedES() {
        return m_connectedES;
    }

    void setResolvedES(boolean resolved) {
        m_bResolvedES = resolved;
    }

    boolean getIsResolvedES() {
        return m_bResolvedES;
    }
}
