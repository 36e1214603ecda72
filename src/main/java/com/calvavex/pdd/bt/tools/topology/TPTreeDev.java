/*
 * Places one device in a tree of device sets and works out its root port: the port through which
 * it reaches the tree's top. Each device belongs to one containing set, whose owning device is its
 * parent, and keeps one child set per non-root port, created on demand. attemptOrientation walks
 * up the ancestor chain and across sibling branches to decide which local port must face upward.
 * Once a device has a root port (or is the top root), checkForChildDevs and addChildES hang
 * devices and endstations under the right child set.
 */
package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.bt.userlog.ULUserLog;
import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Hashtable;
import java.util.Vector;

/**
 * TPTreeDev represents a device placed in the set tree of the multinet
 * topology.
 */

public class TPTreeDev implements DRComparable {

  ////////
  //
  //  Attributes
  //

    // Device represented by this class
  private DRNodeID m_device;

    // Descriptions of ports, links to the tree devices of seen ports
  private TPPortConnList m_connList;

    // root port of this device
  private TPPortConnInfo m_rootPort;

    // set containing this device
  private TPDeviceSet m_containingSet;

    // root of the entire set tree
  private TPDeviceSet m_rootSet;

    // list of child sets
  private Vector m_childSets;

    // flags that this device is a top level root for the entire tree
  private boolean m_bIsRoot;

    // maps port id to child set
  private Hashtable m_portIDtoChildSet;

  //
  ////////

  void debugOrientation(TPMultinetTopology topology, Vector topEndstations) {

    // Logs how this device relates to its ancestors, their other branches and the top endstations,
    // using the same facts attemptOrientation tests.
    ULUserLog.debugLog(1,
	new String ("Orientating " + topology.getDebugName (getNodeID ())));

    String ancestor = new String("Ancestors: ");

    Vector[] ancestorStuff = getAncestorPorts();
    if (ancestorStuff != null) {

      Vector ancestors = ancestorStuff[0];
      Vector decendantPorts = ancestorStuff[1];

      for (int infi=0; infi<ancestors.size(); infi++) {

        if (infi>0) { ancestor += ", "; }
        TPTreeDev anc = (TPTreeDev) ancestors.elementAt(infi);
        ancestor += topology.getDebugName(anc.getNodeID()) + " ";
        ancestor += topology.getPortName
            (((TPPortConnInfo) decendantPorts.elementAt(infi))
            .getPortID());

        // A trailing "*" marks an ancestor that this device sees through one of its own ports.
        if (m_connList.getPortSeenDev(anc.getNodeID())!=null) {
          ancestor += "*";
        }
      }

      ULUserLog.debugLog(3, ancestor);

      // Passing the descendant port makes getAllChildren skip the branch that holds this device,
      // so this list only holds devices in sibling branches of each ancestor.
      Vector allStuffBelow = new Vector();
      for (int infi=0; infi<ancestors.size(); infi++) {
        TPTreeDev anc = (TPTreeDev) ancestors.elementAt(infi);
        String children = new String(topology.getDebugName(anc.getNodeID())
            + " children: ");
        Vector subStuff = new Vector();
        anc.getAllChildren(subStuff,
          (TPPortConnInfo) decendantPorts.elementAt(infi));
        for (int infj=0; infj<subStuff.size(); infj++) {
          if (infj>0) { children += ", "; }
          TPTreeDev tmp = (TPTreeDev) subStuff.elementAt(infj);
          children += topology.getDebugName(tmp.getNodeID());
          allStuffBelow.addElement(tmp);
          if (m_connList.getPortSeenDev(tmp.getNodeID())!=null) {
            children += "*";
          }
        }

        ULUserLog.debugLog(3, children);
      }

      // For each top endstation this device sees, lists where else it is seen off this device's
      // own branch.
      if (topEndstations!=null) {
        for (int infi=0; infi<topEndstations.size(); infi++) {
          DRNodeID anES = (DRNodeID) topEndstations.elementAt(infi);
          if (m_connList.getPortSeenNode(anES)!=null) {
            String esID = new String("Seen ES ("
                + topology.getDebugName(anES) + "):");
            for (int infj=0; infj<ancestors.size(); infj++) {
              TPTreeDev anc = (TPTreeDev) ancestors.elementAt(infj);
              TPPortConnInfo seenPort =
                anc.getConnList().getPortSeenNode(anES);
              // An ancestor seeing the endstation through the port that leads down to this device
              // says nothing about direction, so that port is left out.
              if ((seenPort!=null) &&
                  (seenPort!=(TPPortConnInfo) decendantPorts.elementAt(infj))) {
                esID += topology.getDebugName(anc.getNodeID());
                esID = esID + " " + topology.getPortName(seenPort.getPortID());
                esID += ", ";
              }
            }

            for (int infj=0; infj<allStuffBelow.size(); infj++) {
              TPTreeDev anc = (TPTreeDev) allStuffBelow.elementAt(infj);
              // Only oriented devices have a root port to compare against.
              if (!anc.getIsOrientated()) { continue; }
              TPPortConnInfo seenPort = anc.getConnList().getPortSeenNode(anES);
              if ((seenPort!=null) &&
                  (seenPort!=anc.getRootPort())) {
                esID += topology.getDebugName(anc.getNodeID());
                esID = esID + " " + topology.getPortName(seenPort.getPortID());
                esID += ", ";
              }
            }

            ULUserLog.debugLog(3, esID);
          }
        }
      }

    }

  }

  TPTreeDev( TPPortConnList connList, TPDeviceSet rootSet,
     boolean bIsRoot ) {
    m_connList = connList;
    // The device identity comes from the connection list, which must already carry its node ID.
    m_device = connList.getNodeID();
    m_rootPort = null;
    m_containingSet = null;
    m_childSets = new Vector();
    m_rootSet = rootSet;
    m_bIsRoot = bIsRoot;
    m_portIDtoChildSet = new Hashtable();
  }

  // Collects all devices below this one, skipping the child set owned by prt
  void getAllChildren (Vector children, TPPortConnInfo prt) {
    // Depth-first pre-order walk: each device is added before its own descendants, and child sets
    // are visited in creation order.
    TPDeviceSet tmpSet = getNextChildSet(null);
    while (tmpSet!=null) {
      if (tmpSet.getOwnerPort()!=prt) {
        TPTreeDev tmp = tmpSet.getNextDevice(null);
        while (tmp!=null) {
          children.addElement(tmp);
          // Below the first level nothing is skipped, so the walk passes null as the port.
          tmp.getAllChildren (children, null);
          tmp = tmpSet.getNextDevice(tmp); // tmp->successor
        }
      }
      tmpSet = getNextChildSet( tmpSet );
    }
  }

  // Returns the ancestors and the ports through which they lead down to
  // this device, or null if there is no parent
  Vector[] getAncestorPorts() {
   Vector ancestors = null;
   Vector decendantPorts = null;
   // Entry i pairs the i-th ancestor, nearest first, with that ancestor's port which owns the set
   // leading down to this device. For example, with grandparent G and parent P, this gives
   // ancestors [P, G] and ports [P's port to us, G's port to P].
   TPTreeDev par = getParentDev();
   if (par != null) {
      ancestors = new Vector();
      decendantPorts = new Vector();
      TPDeviceSet parsSet = getContainingSet();
      while (par!=null) {
	ancestors.addElement(par);
	decendantPorts.addElement(parsSet.getOwnerPort());
	// Moves up one level: the next owner port is the one owning the set that holds the current
	// ancestor.
	parsSet = par.getContainingSet();
	par = par.getParentDev();
      }
    }

    Vector[] retVal = null;
    if (ancestors!=null) {
      retVal = new Vector[2];
      retVal[0] = ancestors;
      retVal[1] = decendantPorts;
    }
    return retVal;
  }

  // Parent / Child relationship methods
  TPTreeDev getParentDev()
  {
    // Needs setContainingSet to have been called; the top device's set has no owner, which ends
    // the upward walks.
    return getContainingSet().getOwnerDev();
  }

  void setContainingSet( TPDeviceSet s )
  {
    m_containingSet = s;
  }
  TPDeviceSet getContainingSet()
  {
    return m_containingSet;
  }
  boolean getIsOrientated() {
    // The top root counts as oriented even though it has no root port.
    return m_rootPort != null || m_bIsRoot;
  }

  // Returns true if the given device is seen through a port other than
  // the root port; it is then added to the child set for that port.
  boolean checkForChildDevice( TPTreeDev tmpDev ) {
    boolean retBool = false;
    if (m_bIsRoot || getIsOrientated()) {
      // A device seen on the root port lies above this one, so only non-root ports yield children.
      TPPortConnInfo tmpLinkInfo = m_connList.getPortSeenDev(tmpDev.getNodeID());
      if (tmpLinkInfo != null && tmpLinkInfo!=m_rootPort ) {
        getChildSet(tmpLinkInfo).addDevice (tmpDev);
        retBool = true;
      }
    }

    return retBool;
  }
  boolean checkForChildDevs( DRSortedList nodes ) {
    boolean retBool = false;
    if (!m_bIsRoot && !getIsOrientated()) {
      return retBool;
    }
    int i;
    // Every node is checked even after a match, so all children are placed in one pass.
    for ( i=0; i<nodes.size(); i++ ) {
      if (checkForChildDevice ((TPTreeDev) nodes.elementAt(i)) ) {
        retBool = true;
      }
    }

    return retBool;
  }

  TPPortConnInfo getRootPort() {
    return m_rootPort;
  }

  DRNodeID getNodeID() {
    return m_device;
  }
  TPPortConnList getConnList()
  {
    return m_connList;
  }

  // Ancestor / Child Relationship methods
  TPDeviceSet getChildSet( TPPortConnInfo inf ) {

    // Child sets are keyed by port ID, so repeated lookups for the same port return the same set.
    TPDeviceSet retSet = (TPDeviceSet) m_portIDtoChildSet.get(inf.getPortID());
    if (retSet==null) {

      // The new set's child number is its index in m_childSets, which getNextChildSet relies on to
      // find the following set.
      retSet = new TPDeviceSet
                (inf, this, m_rootSet, m_childSets.size());

      m_childSets.addElement(retSet);
      m_portIDtoChildSet.put(inf.getPortID(), retSet);

    }

    return retSet;
  }

  // Returns the child set after index (the first one if index is null),
  // or null if there is none.
  TPDeviceSet getNextChildSet( TPDeviceSet index ) {
    TPDeviceSet retVal = null;
    int i = 0;
    // The set after the one at index k is at k+1; beyond the end the result is null.
    if (index!=null) { i = index.getChildNum()+1; }
    if (i<m_childSets.size()) {
      retVal = (TPDeviceSet) m_childSets.elementAt(i);
    }
    return retVal;
  }

  int getDepth() {
    int i = 0;
    TPTreeDev tmp = this;
    // Counts parent hops; the top device is 0, and a device in the top device's child set is 1.
    while ((tmp = tmp.getParentDev()) != null ) {
      i++;
    }
    return i;
  }

  void addChildES( DRNodeID es, DRPortID po, TPDeviceSet sn ) {

    TPPortConnInfo inf = m_connList.getConnInfo(po);

    // An endstation seen on the root port lies upward, so it joins this device's own containing
    // set rather than a child set.
    if (inf==m_rootPort) {
      getContainingSet().addEndstation (es, sn);
    }
    else {
      getChildSet( inf ).addEndstation (es, sn);
    }

  }

  // Orders devices by node ID
  public int compareTo(Object p) {
    TPTreeDev dev = (TPTreeDev) p;
    // Ordering and equality follow the node ID alone.
    return m_device.compareTo(dev.m_device);
  }

  boolean attemptOrientation(Vector topEndstations) {

    TPPortConnInfo newRoot = null;

    // Orientation is done once; an oriented device returns true without changing its root port.
    boolean bOrientated = getIsOrientated();

    // already done, should be rooted in the set of the RootBridge
    if (bOrientated) {
      return bOrientated;
    }

    Vector ancestors = null;
    Vector decendantPorts = null;
    Vector subStuff = null;
    Vector ancsEnd = null;

    Vector[] ancestorStuff = getAncestorPorts();
    if ((ancestorStuff != null)) {

      ancestors = ancestorStuff[0];
      decendantPorts = ancestorStuff[1];

      int i;
      // for every ancestors, if we've seen a link anywhere on
      // that ancestor then I must be rooted to that link
      for (i=0; i<ancestors.size(); i++) {
        // First test: if this device sees any ancestor, nearest first, the port it sees it on must
        // lead upward.
        TPTreeDev aTnk = (TPTreeDev) ancestors.elementAt(i);
        TPPortConnInfo inf =
          m_connList.getPortSeenDev(aTnk.getNodeID());
        if (inf!=null) {
          newRoot = inf;
          bOrientated = true;
          break;
        }
      }

      if (!bOrientated) {
        ancsEnd = new Vector();
        // Second test: a device in another branch below an ancestor also lies outside this
        // subtree. The inner break ends only the scan of one ancestor; the loop condition stops
        // the rest. The devices scanned are kept in ancsEnd for the third test.
        for (i=0; i<ancestors.size() && !bOrientated; i++) {
          TPTreeDev aTnk = (TPTreeDev) ancestors.elementAt(i);
          subStuff = new Vector();
          aTnk.getAllChildren (subStuff, (TPPortConnInfo) decendantPorts.elementAt(i));
          for (int infj=0; infj<subStuff.size(); infj++) {
            TPTreeDev tmp = (TPTreeDev) subStuff.elementAt(infj);
            ancsEnd.addElement(tmp);
            TPPortConnInfo inf =
              m_connList.getPortSeenDev(tmp.getNodeID());
            if (inf!=null) {
              newRoot = inf;
              bOrientated = true;
              break;
            }
          }
        }

        if (!bOrientated) {

          // Third test: a top endstation this device sees, which is also seen away from this
          // subtree, fixes this device's root port as the port it sees that endstation on.
          if (topEndstations != null) {
            for (int infi=0; infi<topEndstations.size() && !bOrientated; infi++) {
              DRNodeID es = (DRNodeID) topEndstations.elementAt(infi);
              TPPortConnInfo inf =
                m_connList.getPortSeenNode(es);
              if (inf!=null) {
                for (int infj=0; infj<ancestors.size(); infj++) {
                  TPTreeDev aTnk = (TPTreeDev) ancestors.elementAt(infj);
                  TPPortConnInfo inf2 =
                    aTnk.getConnList().getPortSeenNode(es);
                  if (inf2!=null) {
                    // The endstation counts only if the ancestor sees it on a port other than the
                    // one leading down here.
                    if (inf2!=(TPPortConnInfo) decendantPorts.elementAt(infj)) {
                      newRoot = inf;
                      bOrientated = true;
                      break;
                    }
                  }
                }

                if (bOrientated) {
                  break;
                }

                // Next, check oriented devices in sibling branches that see the endstation on a
                // non-root port.
                for (int infj=0; infj<ancsEnd.size(); infj++) {
                  TPTreeDev aTnk = (TPTreeDev) ancsEnd.elementAt(infj);
                  // Devices that are not oriented have no root port to test against, so they are
                  // skipped.
                  if (!aTnk.getIsOrientated()) { continue; }
                  TPPortConnInfo inf2 =
                    aTnk.getConnList().getPortSeenNode(es);
                  if (inf2!=null) {
                    if (inf2!=aTnk.getRootPort()) {
                      newRoot = inf;
                      bOrientated = true;
                      break;
                    }
                  }
                }

              }
            }
          }
        }
      }
    }
    else {
      // With no parent, the device is in the top set, and its upward port is the one that sees the
      // set's root device.
      TPPortConnInfo inf =
        m_connList.getPortSeenDev(m_rootSet.getRootDev().getNodeID());
      if (inf!=null) {
        newRoot = inf;
        bOrientated = true;
      }
    }

    // Stays null if no test matched, so a later call can retry after more of the tree has been
    // oriented.
    m_rootPort = newRoot;

    return bOrientated;
  }

}
