package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.userlog.ULUserLog;
import com.calvavex.pdd.util.datarep.DRCloudID;
import com.calvavex.pdd.util.datarep.DRCloudInfo;
import com.calvavex.pdd.util.datarep.DRConnectionInfo;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRPortID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * TPNetworkTree turns the nodes seen on the ports of the devices of a
 * multinet into links.
 *
 * Every device with a port list becomes a TPTreeDev. All of them start in
 * the root set, whose root is the chosen root device. Orientated devices
 * (those that know the port leading to the root) take the devices of their
 * set that they see through another port into the child set of that port,
 * and the devices of each set try to orientate themselves, until nothing
 * changes. End stations are then put in the set of the port that sees them
 * deepest in the tree. Finally each child set gives its links: a set with a
 * single member is linked straight to the owner port, a set with several
 * members is a shared segment, a cloud linked to the owner port and to each
 * member.
 */
public class TPNetworkTree {

    // node ID -> TPPortConnList
    private Hashtable m_nodeIDToPortConnList;

    // the devices, in the order given
    private DRNodeID[] m_deviceIDs;

    private TPMultinetTopology m_topology;

    // node ID -> TPTreeDev
    private Hashtable m_nodeIDToTreeDev;

    // end station node ID -> set it was put in
    private Hashtable m_esToSet;

    private TPDeviceSet m_rootSet;

    // end stations that help orientation (routers, management station)
    private Vector m_topESs;

    public TPNetworkTree(Hashtable nodeIDToPortConnList, DRNodeID[] deviceIDs,
            TPMultinetTopology topology) {
        m_nodeIDToPortConnList = nodeIDToPortConnList;
        m_deviceIDs = deviceIDs;
        m_topology = topology;
        m_nodeIDToTreeDev = new Hashtable();
        m_esToSet = new Hashtable();
        m_rootSet = null;
        m_topESs = null;
    }

    /**
     * Builds the set tree from the given root device.
     */
    public void buildTree(DRNodeID rootDevice, Vector interestingESs) {
        m_topESs = interestingESs;
        m_rootSet = new TPDeviceSet(null, null, null, 0);

        for (int i = 0; i < m_deviceIDs.length; i++) {
            TPPortConnList connList = (TPPortConnList)m_nodeIDToPortConnList.get(m_deviceIDs[i]);
            if (connList == null) {
                continue;
            }
            boolean isRoot = m_deviceIDs[i].equals(rootDevice);
            TPTreeDev dev = new TPTreeDev(connList, m_rootSet, isRoot);
            m_nodeIDToTreeDev.put(m_deviceIDs[i], dev);
            if (isRoot) {
                m_rootSet.setRootDev(dev);
            } else {
                m_rootSet.addDevice(dev);
            }
        }

        // without a root device no device can be orientated
        if (m_rootSet.getRootDev() == null) {
            return;
        }

        // every pass either orientates a device or moves one deeper, so this ends
        while (arrangeSet(m_rootSet)) {
        }
    }

    /**
     * Puts each end station found directly on a port at that port.
     */
    public void addResolvedESs() {
        for (int i = 0; i < m_deviceIDs.length; i++) {
            TPTreeDev dev = (TPTreeDev)m_nodeIDToTreeDev.get(m_deviceIDs[i]);
            if (dev == null) {
                continue;
            }
            Vector ports = dev.getConnList().getPorts();
            for (int j = 0; j < ports.size(); j++) {
                TPPortConnInfo info = (TPPortConnInfo)ports.elementAt(j);
                DRNodeID es = info.getConnectedES();
                if (info.getIsResolvedES() && es != null && m_esToSet.get(es) == null) {
                    addES(dev, info, es);
                }
            }
        }
    }

    /**
     * Puts each unresolved end station in the deepest set in which it is seen.
     */
    public void addUnresolvedESs() {
        if (m_rootSet == null || m_rootSet.getRootDev() == null) {
            return;
        }
        for (Enumeration e = m_topology.getESList().keys(); e.hasMoreElements(); ) {
            DRNodeID es = (DRNodeID)e.nextElement();
            if (m_esToSet.get(es) != null) {
                continue;
            }
            TPDeviceSet set = m_rootSet;
            while (set != null) {
                TPDeviceSet next = null;
                Vector members = getMembers(set);
                for (int i = 0; i < members.size() && next == null; i++) {
                    TPTreeDev dev = (TPTreeDev)members.elementAt(i);
                    if (!dev.getIsOrientated()) {
                        continue;
                    }
                    TPPortConnInfo info = dev.getConnList().getPortSeenNode(es);
                    if (info != null && info != dev.getRootPort()) {
                        next = addES(dev, info, es);
                    }
                }
                set = next;
            }
        }
    }

    /**
     * Creates the links of the tree, a Vector of DRLinkInfo.
     */
    public Vector createLinks() {
        Vector links = new Vector();
        for (int i = 0; i < m_deviceIDs.length; i++) {
            TPTreeDev dev = (TPTreeDev)m_nodeIDToTreeDev.get(m_deviceIDs[i]);
            if (dev == null) {
                continue;
            }
            TPDeviceSet set = dev.getNextChildSet(null);
            while (set != null) {
                addSetLinks(links, dev, set);
                set = dev.getNextChildSet(set);
            }
        }
        ULUserLog.debugLog(3, "Links found = " + links.size());
        return links;
    }

    /**
     * Orientates the devices of the set, lets the orientated ones take their children, and does
     * the same for every set below. Returns true if anything changed.
     */
    private boolean arrangeSet(TPDeviceSet set) {
        boolean changed = false;
        Vector members = getMembers(set);

        for (int i = 0; i < members.size(); i++) {
            TPTreeDev dev = (TPTreeDev)members.elementAt(i);
            if (dev.getContainingSet() == set && !dev.getIsOrientated()
                    && dev.attemptOrientation(m_topESs)) {
                changed = true;
            }
        }

        for (int i = 0; i < members.size(); i++) {
            TPTreeDev dev = (TPTreeDev)members.elementAt(i);
            if (dev.getContainingSet() != set || !dev.getIsOrientated()) {
                continue;
            }
            for (int j = 0; j < members.size(); j++) {
                TPTreeDev other = (TPTreeDev)members.elementAt(j);
                // only devices still beside this one can move, and never the root
                if (other == dev || other == set.getRootDev() || other.getContainingSet() != set) {
                    continue;
                }
                if (dev.checkForChildDevice(other)) {
                    changed = true;
                }
            }
        }

        members = getMembers(set);
        for (int i = 0; i < members.size(); i++) {
            TPTreeDev dev = (TPTreeDev)members.elementAt(i);
            TPDeviceSet child = dev.getNextChildSet(null);
            while (child != null) {
                if (arrangeSet(child)) {
                    changed = true;
                }
                child = dev.getNextChildSet(child);
            }
        }
        return changed;
    }

    /**
     * The devices of a set, its root device first.
     */
    private Vector getMembers(TPDeviceSet set) {
        Vector members = new Vector();
        if (set.getRootDev() != null) {
            members.addElement(set.getRootDev());
        }
        TPTreeDev dev = set.getNextDevice(null);
        while (dev != null) {
            members.addElement(dev);
            dev = set.getNextDevice(dev);
        }
        return members;
    }

    /**
     * Moves the end station to the set the device's port leads to, and returns that set.
     */
    private TPDeviceSet addES(TPTreeDev dev, TPPortConnInfo port, DRNodeID es) {
        TPDeviceSet target;
        if (port == dev.getRootPort()) {
            target = dev.getContainingSet();
        } else {
            target = dev.getChildSet(port);
        }
        dev.addChildES(es, port.getPortID(), (TPDeviceSet)m_esToSet.get(es));
        m_esToSet.put(es, target);
        return target;
    }

    /**
     * One link from the owner port to the only member of the set, or a cloud linked to the owner
     * port and to every member.
     */
    private void addSetLinks(Vector links, TPTreeDev owner, TPDeviceSet set) {
        int numMembers = set.getTotalNumNodes();
        DRPortID ownerPort = set.getOwnerPort().getPortID();

        if (numMembers == 0) {
            return;
        }
        if (numMembers == 1) {
            TPTreeDev child = set.getNextDevice(null);
            if (child != null) {
                links.addElement(createLink(owner.getNodeID(), ownerPort,
                    child.getNodeID(), getPortID(child.getRootPort())));
            } else {
                links.addElement(createLink(owner.getNodeID(), ownerPort,
                    set.getNextEndstation(null), null));
            }
            return;
        }

        DRCloudID cloud = createCloud();
        if (cloud == null) {
            return;
        }
        links.addElement(createLink(owner.getNodeID(), ownerPort, cloud, null));
        TPTreeDev child = set.getNextDevice(null);
        while (child != null) {
            links.addElement(createLink(child.getNodeID(), getPortID(child.getRootPort()), cloud, null));
            child = set.getNextDevice(child);
        }
        DRNodeID es = set.getNextEndstation(null);
        while (es != null) {
            links.addElement(createLink(es, null, cloud, null));
            es = set.getNextEndstation(es);
        }
    }

    private DRPortID getPortID(TPPortConnInfo info) {
        return (info == null) ? null : info.getPortID();
    }

    /**
     * Creates a cloud on the multinet, for a shared segment.
     */
    private DRCloudID createCloud() {
        DBDatabaseAccessInterface db = m_topology.getDB();
        DRCloudInfo cloudInfo = new DRCloudInfo();
        cloudInfo.setName("");
        DRCloudID cloud = (DRCloudID)db.createMapItem(cloudInfo);
        if (cloud != null) {
            db.addCloudToMultinet((DRMultinetID)m_topology.getMultinetInfo().getId(), cloud);
        }
        return cloud;
    }

    private DRLinkInfo createLink(DRMapItemID item1, DRPortID port1, DRMapItemID item2,
            DRPortID port2) {
        DRConnectionInfo conn1 = new DRConnectionInfo();
        conn1.setMapItemID(item1);
        conn1.setPortID(port1);
        DRConnectionInfo conn2 = new DRConnectionInfo();
        conn2.setMapItemID(item2);
        conn2.setPortID(port2);
        DRLinkInfo link = new DRLinkInfo();
        link.setConnection1(conn1);
        link.setConnection2(conn2);
        return link;
    }
}
