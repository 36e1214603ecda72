/*
 * Builds tables that map ids of objects in a delta database to ids of matching objects in a target
 * database, plus two helpers that tie clouds and submaps to multinets. The matchers chain: matched
 * multinets decide which subnets are compared, matched subnets decide which delta nodes are looked
 * up, and matched nodes drive both port matching and cloud matching. Each matcher returns a new
 * Hashtable keyed by delta id, and pairs with no match are left out. The cloud matcher also
 * removes matched entries from the two cloud tables it is given.
 */
package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.datarep.DRCloudID;
import com.calvavex.pdd.util.datarep.DRCloudInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRSortedList;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.datarep.DRSubmapInfo;
import com.calvavex.pdd.util.datarep.DRSubnetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;
import com.calvavex.pdd.util.datarep.DRUnitID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MGUtils {

  /**
   * Pairs each delta multinet with the target multinet whose id the target returns for the delta's
   * info. A null or empty list means every multinet in the delta. Multinets with no match are left
   * out.
   */
  public static Hashtable createMultinetIdLookUp(DBDatabaseAccessInterface targetDb, DBDatabaseAccessInterface deltaDb, Vector multinetIds) {
    Hashtable multinetIdLookUp = new Hashtable();

    if (multinetIds == null || multinetIds.size() == 0) {
      multinetIds = deltaDb.getMultinets();
    }

    for (int i = 0; i < multinetIds.size(); i++) {
      DRMultinetID deltaMNID = (DRMultinetID) multinetIds.elementAt(i);
      DRMultinetInfo mni = deltaDb.getMultinet(deltaMNID);
      // The delta subnets are attached to the info before it is handed to the target lookup.
      mni.setSubnets(deltaDb.getSubnetsOnMultinet(deltaMNID));

      DRMultinetID targetMNID = targetDb.getMultinetID(mni);
      if (targetMNID != null) {
        multinetIdLookUp.put(deltaMNID, targetMNID);
      }
    }

    return multinetIdLookUp;
  }

  /**
   * Matches nodes on the matched delta subnets in two passes. First it looks for a target node
   * equal in everything but IP addresses. Nodes that fail are then tried with everything but MAC
   * addresses, and those hits are kept only as fallbacks.
   */
  public static Hashtable createNodeIdLookUp(DBDatabaseAccessInterface targetDb, DBDatabaseAccessInterface deltaDb, Hashtable subnetIdLookUp) {
    Hashtable nodeIdLookUp = new Hashtable();
    Hashtable reverseNodeIdLookUp = new Hashtable();
    Hashtable nodesWithSameMacAddrLookUp = new Hashtable();

    targetDb.getAllNodeInfos();

    Enumeration deltaSubnetIds = subnetIdLookUp.keys();
    while (deltaSubnetIds.hasMoreElements()) {
      Vector deltaNodes = deltaDb.getNodesOnSubnet((DRSubnetID) deltaSubnetIds.nextElement());
      for (int i = 0; deltaNodes != null && i < deltaNodes.size(); i++) {
        DRNodeInfo deltaNi = (DRNodeInfo) deltaNodes.elementAt(i);
        DRNodeInfo lookUpNi = new DRNodeInfo(deltaNi);
        //looking up with no ips in case some order thing change
        lookUpNi.setIpAddresses(null);
        //get nodes where everything but ip addresses match
        DRNodeID nodeId = targetDb.getNodeID(lookUpNi);
        if (nodeId != null) {
          nodeIdLookUp.put(deltaNi.getId(), nodeId);
          reverseNodeIdLookUp.put(nodeId, deltaNi.getId());
        } else {
          // Second try: restore the delta IPs and blank the MAC addresses instead.
          lookUpNi.setIpAddresses(deltaNi.getIpAddresses());
          lookUpNi.setMacAddresses(null);
          //get nodes where everything but mac addresses match
          nodeId = targetDb.getNodeID(lookUpNi);
          if (nodeId != null) {
            // Fallbacks are held apart until every subnet has been walked, so a primary match
            // found on a later subnet still wins.
            nodesWithSameMacAddrLookUp.put(deltaNi.getId(), nodeId);
          }
        }
      }
    }

    //now walk through fall back list and only add in ones
    // that haven't been matched already by walking
    // the multinets and subnets
    Enumeration keys = nodesWithSameMacAddrLookUp.keys();
    while (keys.hasMoreElements()) {
      DRNodeID deltaNodeId = (DRNodeID) keys.nextElement();
      DRNodeID targetNodeId = (DRNodeID) nodesWithSameMacAddrLookUp.get(deltaNodeId);
      //add to lookUp only if neither the delta node nor the target node
      //has been matched already
      if (!nodeIdLookUp.containsKey(deltaNodeId) && !reverseNodeIdLookUp.containsKey(targetNodeId)) {
        nodeIdLookUp.put(deltaNodeId, targetNodeId);
        reverseNodeIdLookUp.put(targetNodeId, deltaNodeId);
      }
    }

    return nodeIdLookUp;
  }

  /**
   * For each matched node, pairs units that have the same unit number. Inside that unit pair it
   * pairs ports with the same port number, and the first target port with that number wins. Ports
   * with no equal number are left out.
   */
  public static Hashtable createPortIdLookUp(DBDatabaseAccessInterface targetDb, DBDatabaseAccessInterface deltaDb, Hashtable nodeIdLookUp) {
    Hashtable portIdLookUp = new Hashtable();
    Enumeration deltaNodeIds = nodeIdLookUp.keys();
    while (deltaNodeIds.hasMoreElements()) {
      DRNodeID deltaNodeId = (DRNodeID) deltaNodeIds.nextElement();
      Vector deltaUnitIds = deltaDb.getUnitsOnNode(deltaNodeId);
      // The target node is taken from the lookup, so only nodes that were already matched are
      // compared.
      Vector targetUnitIds = targetDb.getUnitsOnNode((DRNodeID) nodeIdLookUp.get(deltaNodeId));

      for (int i = 0; deltaUnitIds != null && i < deltaUnitIds.size(); i++) {
        DRUnitID deltaUnitId = (DRUnitID) deltaUnitIds.elementAt(i);
        int unitNum = deltaDb.getUnit(deltaUnitId).getUnitNum();
        int j = 0;

        while (targetUnitIds != null && j < targetUnitIds.size()) {
          DRUnitID targetUnitId = (DRUnitID) targetUnitIds.elementAt(j);
          if (unitNum != targetDb.getUnit(targetUnitId).getUnitNum()) {
            j++;
            continue;
          }

          Vector deltaPortIds = deltaDb.getPortsOnUnit(deltaUnitId);
          Vector targetPortIds = targetDb.getPortsOnUnit(targetUnitId);
          for (int k = 0; deltaPortIds != null && k < deltaPortIds.size(); k++) {
            DRPortID deltaPortId = (DRPortID) deltaPortIds.elementAt(k);
            int portNum = deltaDb.getPort(deltaPortId).getPortNum();
            int l = 0;
            while (targetPortIds != null && l < targetPortIds.size()) {
              DRPortID targetPortId = (DRPortID) targetPortIds.elementAt(l);
              if (portNum == targetDb.getPort(targetPortId).getPortNum()) {
                portIdLookUp.put(deltaPortId, targetPortId);
                break;
              }
              l++;
            }
          }
          // Only the first target unit with the same number is used, and the scan of target units
          // ends there.
          break;
        }
      }
    }
    return portIdLookUp;
  }

  /**
   * Pairs clouds by the nodes they hold. The exact pass needs equal sizes and each delta node,
   * mapped through nodeIdLookUp, to equal the target node at the same index of the sorted list. A
   * greedy best-overlap pass then handles the rest. Matched clouds are removed from both cloud
   * tables, so callers get back only the unmatched ones.
   */
  public static Hashtable createCloudIdLookUp(Hashtable deltaCloudsOnNode,
      Hashtable targetCloudsOnNode,
      Hashtable deltaCloudToMultinetIdLookUp,
      Hashtable targetCloudToMultinetIdLookUp,
      Hashtable multinetIdLookUp,
      Hashtable nodeIdLookUp) {

    Hashtable cloudLookUp = new Hashtable();
    Enumeration deltaCloudIds = deltaCloudsOnNode.keys();

    while (deltaCloudIds.hasMoreElements()) {
      DRCloudID deltaCloudId = (DRCloudID) deltaCloudIds.nextElement();
      DRSortedList deltaNodes = (DRSortedList) deltaCloudsOnNode.get(deltaCloudId);

      Enumeration targetCloudIds = targetCloudsOnNode.keys();
      DRCloudID targetCloudId = null;

      while (targetCloudIds.hasMoreElements()) {
        targetCloudId = (DRCloudID) targetCloudIds.nextElement();
        DRSortedList targetNodes = (DRSortedList) targetCloudsOnNode.get(targetCloudId);

        //if number of nodes not the same equal can't be the same
        if (deltaNodes.size() != targetNodes.size()) {
          // Cleared so that if the enumeration ends on a mismatch, no target is recorded.
          targetCloudId = null;
          continue;
        }

        for (int i = 0; i < deltaNodes.size(); i++) {
          // Each node in a delta cloud must have an entry in nodeIdLookUp, because the looked-up
          // id is used directly.
          if (!((DRNodeID) nodeIdLookUp.get(deltaNodes.elementAt(i))).equals(targetNodes.elementAt(i))) {
            targetCloudId = null;
            break;
          }
        }

        if (targetCloudId != null) {
          break;
        }
      }

      if (targetCloudId != null) {
        cloudLookUp.put(deltaCloudId, targetCloudId);
        // Matched clouds drop out so no later delta cloud, and not the straggler pass, can claim
        // them again.
        deltaCloudsOnNode.remove(deltaCloudId);
        targetCloudsOnNode.remove(targetCloudId);
      }
    }

    //walk over stragglers and try to find the ones that match best
    while (deltaCloudsOnNode.size() > 0) {
      int max = 0;
      DRCloudID bestDeltaCloudId = null;
      DRCloudID bestTargetCloudId = null;
      deltaCloudIds = deltaCloudsOnNode.keys();
      while (deltaCloudIds.hasMoreElements()) {
        DRCloudID deltaCloudId = (DRCloudID) deltaCloudIds.nextElement();

        DRMultinetID deltaId = (DRMultinetID) deltaCloudToMultinetIdLookUp.get(deltaCloudId);
        DRSortedList deltaNodes = (DRSortedList) deltaCloudsOnNode.get(deltaCloudId);

        Enumeration targetCloudIds = targetCloudsOnNode.keys();
        while (targetCloudIds.hasMoreElements()) {
          DRCloudID targetCloudId = (DRCloudID) targetCloudIds.nextElement();

          //check if the cloud is on a different Multinet
          DRMultinetID targetId = (DRMultinetID) targetCloudToMultinetIdLookUp.get(targetCloudId);
          // The target cloud's multinet must be the target id matched to the delta cloud's
          // multinet.
          if (!targetId.equals(multinetIdLookUp.get(deltaId))) {
            continue;
          }

          DRSortedList targetNodes = (DRSortedList) targetCloudsOnNode.get(targetCloudId);

          int match = 0;
          for (int i = 0; i < deltaNodes.size(); i++) {
            DRNodeID nodeId = (DRNodeID) nodeIdLookUp.get(deltaNodes.elementAt(i));
            for (int j = 0; j < targetNodes.size(); j++) {
              if (nodeId.equals(targetNodes.elementAt(j))) {
                match++;
                break;
              }
            }
          }

          if (match > 0 && match > max) {
            max = match;
            bestDeltaCloudId = deltaCloudId;
            bestTargetCloudId = targetCloudId;
          }
        }
      }

      //if found a match clean up data structures if not we are done
      if (bestDeltaCloudId != null && bestTargetCloudId != null) {
        cloudLookUp.put(bestDeltaCloudId, bestTargetCloudId);
        deltaCloudsOnNode.remove(bestDeltaCloudId);
        targetCloudsOnNode.remove(bestTargetCloudId);
      } else {
        break;
      }
    }

    return cloudLookUp;
  }

  /**
   * Maps each cloud id in one database to the multinet it lies on. If a cloud is on several
   * multinets, the last one visited is kept.
   */
  public static Hashtable createCloudIdToMultinetIdLookUp(DBDatabaseAccessInterface db) {
    Hashtable cloudToMultinetLookUp = new Hashtable();
    Vector multinets = db.getMultinets();

    for (int i = 0; multinets != null && i < multinets.size(); i++) {
      DRMultinetID multinetId = (DRMultinetID) multinets.elementAt(i);
      Vector clouds = db.getCloudsOnMultinet(multinetId);
      for (int j = 0; clouds != null && j < clouds.size(); j++) {
        DRCloudInfo cloud = (DRCloudInfo) clouds.elementAt(j);
        cloudToMultinetLookUp.put(cloud.getId(), multinetId);
      }
    }

    return cloudToMultinetLookUp;
  }

  /**
   * The keys of multinetIdLookUp are delta ids, so only subnets of matched delta multinets are
   * offered to the target lookup. Subnets with no match are left out.
   */
  public static Hashtable createSubnetIdLookUp(DBDatabaseAccessInterface targetDb, DBDatabaseAccessInterface deltaDb, Hashtable multinetIdLookUp) {
    Hashtable subnetIdLookUp = new Hashtable();

    Enumeration multinetIds = multinetIdLookUp.keys();
    while (multinetIds.hasMoreElements()) {
      // subnets of each delta multinet that has a match in the target
      Vector deltaSubnets = deltaDb.getSubnetsOnMultinet((DRMultinetID) multinetIds.nextElement());
      for (int i = 0; i < deltaSubnets.size(); i++) {
        DRSubnetInfo deltaSubnet = (DRSubnetInfo) deltaSubnets.elementAt(i);

        DRSubnetID targetId = targetDb.getSubnetID(deltaSubnet);
        if (targetId != null) {
          subnetIdLookUp.put(deltaSubnet.getId(), targetId);
        }
      }
    }
    return subnetIdLookUp;
  }

  /**
   * Looks only at the submap items directly on the given submap and does not recurse. If two items
   * share a multinet, the later one replaces the earlier.
   */
  public static Hashtable createMultinetIdToSubmapIdLookUp(DBDatabaseAccessInterface db, DRSubmapID submapId) {
    Hashtable multinetIdToSubmapItemIdLookUp = new Hashtable();
    Vector items = db.getMapItemsOnSubmap(submapId);

    for (int i = 0; items != null && i < items.size(); i++) {
      DRMapItemID itemId = (DRMapItemID) items.elementAt(i);
      // type 3 is a submap item
      if (itemId.getType() == DRItemID.SUBMAP) {
        DRMultinetID multinetId = ((DRSubmapInfo) db.getMapItem(itemId)).getMultinet();
        if (multinetId != null) {
          multinetIdToSubmapItemIdLookUp.put(multinetId, itemId);
        }
      }
    }

    return multinetIdToSubmapItemIdLookUp;
  }

  /**
   * Starts the recursive walk at the base submap with no inherited multinet.
   */
  public static Hashtable createSubmapIdToMultinetIdLookUp(DBDatabaseAccessInterface db) {
    return createSubmapIdToMultinetIdLookUp(db, db.getBaseSubmapID(), null);
  }

  /**
   * Walks the submap tree depth first. At the top level each submap takes its own multinet. Below
   * that every submap inherits the multinet passed down from its ancestor. A top-level submap with
   * no multinet is skipped together with its whole subtree.
   */
  private static Hashtable createSubmapIdToMultinetIdLookUp(DBDatabaseAccessInterface db, DRSubmapID parent, DRMultinetID pm) {
    Hashtable submapIdToMultinetIdLookUp = new Hashtable();
    Vector submaps = db.getMapItemsOnSubmap(parent);

    for (int i = 0; i < submaps.size(); i++) {
      DRMapItemID map = (DRMapItemID) submaps.elementAt(i);
      // type 3 is a submap item
      if (map.getType() != DRItemID.SUBMAP) {
        continue;
      }

      DRSubmapInfo sub = (DRSubmapInfo) db.getMapItem(map);

      DRMultinetID multi = null;
      if (pm == null) {
        multi = sub.getMultinet();
      } else {
        // Once an ancestor has a multinet, descendants take it whatever their own info says.
        multi = pm;
      }

      if (multi == null) {
        continue;
      }

      //add in submap
      submapIdToMultinetIdLookUp.put(map, multi);

      //look down one level within submap
      Hashtable childLookUp = createSubmapIdToMultinetIdLookUp(db, (DRSubmapID) map, multi);
      // Child entries are merged into this level's table so the top call returns the whole tree.
      Enumeration keys = childLookUp.keys();
      while (keys.hasMoreElements()) {
        DRSubmapID returnedSubmap = (DRSubmapID) keys.nextElement();
        submapIdToMultinetIdLookUp.put(returnedSubmap, childLookUp.get(returnedSubmap));
      }
    }

    return submapIdToMultinetIdLookUp;
  }
}
