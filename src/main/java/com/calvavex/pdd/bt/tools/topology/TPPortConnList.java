package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The ports of one device with a port list, each with the nodes seen through it. Ports that are
 * resolved as the port of a directly connected end station are no longer inter-device ports.
 */
public class TPPortConnList {

    private DRNodeID m_nodeID;
    private TPMultinetTopology m_topology;

    // port infos in port list order, and port ID -> port info
    private Vector m_ports;
    private Hashtable m_portIDToConnInfo;

    public TPPortConnList(DRNodeID node, DRPortInfo[] ports, TPMultinetTopology topology) {
        m_nodeID = node;
        m_topology = topology;
        m_ports = new Vector();
        m_portIDToConnInfo = new Hashtable();

        Hashtable devices = (topology == null) ? null : topology.getPortConnListMap();
        for (int i = 0; ports != null && i < ports.length; i++) {
            DRPortID portID = (DRPortID)ports[i].getId();
            if (portID != null && m_portIDToConnInfo.get(portID) == null) {
                TPPortConnInfo info = new TPPortConnInfo(node, portID, devices);
                m_ports.addElement(info);
                m_portIDToConnInfo.put(portID, info);
            }
        }
    }

    public DRNodeID getNodeID() {
        return m_nodeID;
    }

    public TPPortConnInfo getConnInfo(DRPortID port) {
        if (port == null) {
            return null;
        }
        return (TPPortConnInfo)m_portIDToConnInfo.get(port);
    }

    public void addSeenNode(DRPortID port, DRNodeID node) {
        TPPortConnInfo info = getConnInfo(port);
        if (info != null && node != null && !node.equals(m_nodeID)) {
            info.addSeenNode(node);
        }
    }

    public void addSeenNodes(DRPortID port, DRSortedList nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            addSeenNode(port, (DRNodeID)nodes.elementAt(i));
        }
    }

    public int getNumSeenNodes(DRPortID port) {
        TPPortConnInfo info = getConnInfo(port);
        return (info == null) ? 0 : info.getSeenNodes().size();
    }

    /**
     * The infos of the ports not resolved as end station ports.
     */
    public Vector getInterDevPorts() {
        Vector ports = new Vector();
        for (int i = 0; i < m_ports.size(); i++) {
            TPPortConnInfo info = (TPPortConnInfo)m_ports.elementAt(i);
            if (!info.getIsResolvedES()) {
                ports.addElement(info);
            }
        }
        return ports;
    }

    /**
     * The infos of all ports, in port list order.
     */
    Vector getPorts() {
        return m_ports;
    }

    /**
     * Every device seen through any port, each once.
     */
    public Vector getSeenDevs() {
        DRSortedList all = new DRSortedList();
        for (int i = 0; i < m_ports.size(); i++) {
            DRSortedList devs = ((TPPortConnInfo)m_ports.elementAt(i)).getSeenDevs();
            for (int j = 0; j < devs.size(); j++) {
                if (all.getElement(devs.elementAt(j)) == null) {
                    all.addElement(devs.elementAt(j));
                }
            }
        }
        Vector result = new Vector();
        for (int i = 0; i < all.size(); i++) {
            result.addElement(all.elementAt(i));
        }
        return result;
    }

    /**
     * The number of ports through which at least one device is seen.
     */
    public int getNumPortsSeenDevs() {
        int count = 0;
        for (int i = 0; i < m_ports.size(); i++) {
            if (((TPPortConnInfo)m_ports.elementAt(i)).getSeenDevs().size() > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * The port through which the given device is seen, or null.
     */
    public TPPortConnInfo getPortSeenDev(DRNodeID dev) {
        for (int i = 0; i < m_ports.size(); i++) {
            TPPortConnInfo info = (TPPortConnInfo)m_ports.elementAt(i);
            if (info.getSeenDevs().getElement(dev) != null) {
                return info;
            }
        }
        return null;
    }

    /**
     * The port through which the given node is seen, or null.
     */
    public TPPortConnInfo getPortSeenNode(DRNodeID node) {
        for (int i = 0; i < m_ports.size(); i++) {
            TPPortConnInfo info = (TPPortConnInfo)m_ports.elementAt(i);
            if (info.getCanSeeES(node)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Records the end station as the candidate direct connection of the port. The returned info
     * goes into the unresolved end station table, where a second claim invalidates it.
     */
    public TPPortConnInfo setConnectedES(DRPortID port, DRNodeID es) {
        TPPortConnInfo info = getConnInfo(port);
        if (info != null) {
            info.setConnectedES(es);
        }
        return new TPPortConnInfo(m_nodeID, port);
    }

    /**
     * The port's candidate end station is confirmed: the port is no longer an inter-device port.
     */
    public void setResolvedESPort(DRPortID port) {
        TPPortConnInfo info = getConnInfo(port);
        if (info != null && info.getConnectedES() != null) {
            info.setResolvedES(true);
        }
    }
}
