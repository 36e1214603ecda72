package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.bt.database.DBDatabaseAccess;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRMacAddressInfo;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.datarep.DRSubmapInfo;
import com.calvavex.pdd.util.datarep.DRSubnetID;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * MGDiscovery is used to merge 2 BT maps. The networks and nodes of the source 
 * map are added to the target database.
 */
public class MGDiscovery {
		
	// ************************************************************************
	// PUBLIC METHODS
	// ************************************************************************

	/**
	 * Merge nodes and network info into dbdai from the source database being managed by 
	 * sourceDbdai.
	 * @param mgmtei is the merge tool event where event handlers are
	 * @param data is opaque data that is passed as part of the discovery merge event.
	 * @param dq is the command queue that merge events are sent to.
	 * @param dbdai is the target database where data is merged.
	 * @param sourceDbdai is the source database
	 * @param nets specifies the networks to merge. If null or empty, all networks are merged.
	 */
	public void merge(
		MGMergeToolEventInterface mgmtei,
		Object data,
		CMCommandQueue dq,
		DBDatabaseAccessInterface dbdai, 
		DBDatabaseAccessInterface sourceDbdai, 
		Vector nets) {
			
		// Create LUT of all the multinets(from the target DB) to submaps
		DRSubmapID baseSubmap = dbdai.getBaseSubmapID();
		// This table is built before mergeNets because mergeNets adds every submap it creates to
		// it, and mergeNodes later reads the same table when placing nodes on submaps.
		Hashtable multiToSubmapLUT = MGUtils.createMultinetIdToSubmapIdLookUp(dbdai, baseSubmap);
		// merge the nets
		Hashtable subVsSubIdLUT = mergeNets(dbdai, sourceDbdai, nets, baseSubmap, multiToSubmapLUT);			
		
		// merge the nodes		
		int result = mergeNodes(dbdai, sourceDbdai, subVsSubIdLUT, multiToSubmapLUT);
				
		// The result, NO_ERROR or ERROR_MAX_NODES_EXCEEDED, is reported through the queue dq to
		// the handler; merge itself returns nothing.
		MGMergeDiscoveryEvent mde = new MGMergeDiscoveryEvent(result, dq, mgmtei, data);
		mde.execute(); 		
	}

	// ************************************************************************
	// PRIVATE/HELPER  METHODS
	// ************************************************************************

	/**
	 * Returns true if the name specified in nodeInfo is the default name
	 * based on the SNMP sysname, IP address, MAC address, or DNS name.
	 * If the name is not the default name, we want to keep it. 
	 * @param nodeInfo specifies the node to work with. The name and IP
	 * addresses are fetched from this object.
	 * @return boolean indicating whether the node name is the default name and
	 * should be overwritten when merging networks.
	 */
	private boolean isDefaultNodeName(DRNodeInfo nodeInfo) {
		String nodeName = nodeInfo.getName();
		// A null name never counts as a default name, so this returns false for it.
		if(nodeName != null) {
			Vector ips = nodeInfo.getIpAddresses();
			if(ips != null) {
				DRIpAddressInfo ipInfo;
				DRDotDecString ipAddr;
				for(int i=0; i<ips.size(); i++) {
					ipInfo = (DRIpAddressInfo)ips.elementAt(i);
					// does node name equal the IP name?
					if(nodeName.equals(ipInfo.getDnsName()))
						return true;
					// does node name equal the IP address?
					ipAddr = ipInfo.getIpAddress();
					if(ipAddr != null && nodeName.equals(ipAddr.toString()))
						return true;					
				}
			}
			// does node name equal the SNMP sysname?
			DRMgmtInfo mgmtInfo = nodeInfo.getMgmtInfo();
			// This is checked after all IP addresses, but any single match is enough, so the order
			// does not change the result.
			if(mgmtInfo != null && nodeName.equals(mgmtInfo.getSysName()))
				return true;
			// does node name equal the MAC address?
			Vector macs = nodeInfo.getMacAddresses();
			if(macs != null) {
				DRMacAddress macAddr;
				for(int i=0; i<macs.size(); i++) {
					macAddr = ((DRMacAddressInfo)macs.elementAt(i)).getMacAddress();
					// Both the plain and the vendor form of the MAC are accepted as default names.
					if(macAddr != null && (nodeName.equals(macAddr.toString()) ||
						nodeName.equals(macAddr.toVendorString())))
							return true;
				}			
			}
		} // end if name is not null
		// default is not to overwrite node name
		return false;
	}

	/**
	 * Merges all nodes from the source database into the 
	 * the imported DB.
	 * @param idb interface to the imported database
	 * @param sdb interface to the source database
	 * @param subVsSubIdLUT is a hashtable of subnets in the source DB that map
	 * to the target DB. The key to the hashtable is a subnet ID in the source DB,
	 * the value is the corresponding subnet ID that is used if the node is created or moved.
	 * @param multiToSubmapLUT is a hashtable of the multinet IDs from the target DB
	 * to their submap in the target DB.
	 * @return int representing the error code. The values can be NO_ERROR or
	 * ERROR_MAX_NODES_EXCEEDED.
	 */
	private int mergeNodes(
		DBDatabaseAccessInterface idb,
		DBDatabaseAccessInterface sdb,
		Hashtable subVsSubIdLUT,
		Hashtable multiToSubmapLUT) {
		
		DRSubnetID sourceSubnetID, targetSubnetID;
		DRNodeInfo sourceNode, originalTargetNode;
		Vector nodes;
		// Only subnets that mergeNets mapped are visited, so nodes on source subnets outside the
		// merged multinets are not merged.
		Enumeration e = subVsSubIdLUT.keys();

		// for each network
		while(e.hasMoreElements()) {
			sourceSubnetID = (DRSubnetID)e.nextElement();
			// get the nodes on the subnet in the source DB
			nodes = sdb.getNodesOnSubnet(sourceSubnetID);
			// This is never null here, because every key came from the same table.
			targetSubnetID = (DRSubnetID)subVsSubIdLUT.get(sourceSubnetID);
			// first merge the nodes with at least one MAC address, then the nodes
			// without one. This ensures that important nodes like routers are merged
			// with their MAC address first
			for(int i=0; i<2; i++) {
				// iterate through all nodes for this subnet 
				for(int j=0; j<nodes.size(); j++) {
					// Each node is visited twice, once per pass, and acted on in exactly one pass,
					// depending on whether it has a MAC address.
					sourceNode = (DRNodeInfo)nodes.elementAt(j);
					// if nodes with a MAC address is supposed to be merged  
					// or a node without a MAC address is supposed to be merged
					if(((i == 0) && (sourceNode.getNumMacAddrs() > 0)) ||
						((i == 1) && (sourceNode.getNumMacAddrs() == 0)))
					{
						// we do not want to set the units
						DRNodeInfo createNode = new DRNodeInfo(sourceNode);
						// The units are cleared so a new node starts without the source units; an
						// existing node gets the target units back below.
						createNode.setUnits(null);
						
						// have we already merged a node with this MAC address on a different
						// network?
						// create it or find its ID in the target database
						DRNodeID nodeID = (DRNodeID)idb.createMapItem(createNode);
						// A null ID means createMapItem found an existing target node with a
						// matching MAC, so the source data overwrites that node instead.
						if(nodeID != null)
							// no node already exist in the target DB with the same MAC address
							// so newly created node is properly added to the target network
							idb.addNodeToSubnet(nodeID, targetSubnetID);
						else 
						{
							// there is already a node in the target DB with same MAC address
							// so add the source node to the new database over the target node
							// by using the same node ID
							nodeID = idb.getNodeID(sourceNode);
							
							// remember the original target node so it's properties can be preserved
							originalTargetNode = (DRNodeInfo)idb.getMapItem(nodeID);
							// get the target node ID and prop array IDs set properly
							createNode.setId(nodeID);
							// remember the units from the original target node
							createNode.setUnits(originalTargetNode.getUnits());
							// restore the original node name if not the default and
							// not null.
							if(originalTargetNode.getName() != null && !isDefaultNodeName(originalTargetNode))
								createNode.setName(originalTargetNode.getName());
							
							// keep retrying until the node gets overwritten 
							boolean replacedNode = false;
							// Each failed write deletes the other target node that conflicts with
							// createNode, then tries again; the loop ends only when setMapItem
							// succeeds.
							while(!replacedNode) {

								// overwrite the old NodeInfo object 
								replacedNode = idb.setMapItem(createNode);
								if(!replacedNode)
								{
									// we failed, so delete the conflicting node and try again
									idb.deleteMapItem(idb.getNodeID(createNode, nodeID), true);
								}
							} 

							// delete this node's membership on all the subnets on the target
							// database and add it to the appropriate subnet
							resolveNodeSubnetMembership(idb, nodeID, targetSubnetID, sourceNode); 
						}									
					}
				}
			}
		} // finished merging nodes on each network

		// then go through resolve submap membership
		int result = MGMergeEvent.NO_ERROR;
		// check the max node limit
		if(idb.getNumNodes() <= DBDatabaseAccess.getNodeLimit()) 
			resolveNodeSubmapMembership(idb, multiToSubmapLUT);
		else
			result = MGMergeEvent.ERROR_MAX_NODES_EXCEEDED;

		return result;		
	}

	/**
	 * Resolve node membership on submaps after merging nodes and networks.
	 * The remote base submap ID is the submap ID where node objects
	 * are maintained. 
	 * @param dbdai interface to imported database
	 * @param multiToSubmapLUT is a hashtable of the multinet IDs from the target DB
	 * to their submap in the target DB.
	 */	
	private void resolveNodeSubmapMembership(DBDatabaseAccessInterface dbdai, Hashtable multiToSubmapLUT) {
		Vector nodes;
		DRNodeID nodeID;
		Vector nodesSubmaps;
		// This is a snapshot of each node's submaps before resolution. Entries removed from these
		// vectors are kept, and whatever is left at the end is removed from the node.
		Hashtable oldNodesSubmapsLUT = new Hashtable();
		Hashtable submapsMultinetLUT = null;
		Vector allNodesInfo = dbdai.getAllNodeInfos();
		
		// First get a list of node IDs with their associated submap IDs
		for(int i=0; allNodesInfo != null && i<allNodesInfo.size(); i++)
		{
			nodeID = (DRNodeID)((DRNodeInfo)allNodesInfo.elementAt(i)).getId();
			nodesSubmaps = dbdai.getSubmapMembership(nodeID); 
			if(nodesSubmaps != null)
				oldNodesSubmapsLUT.put(nodeID, nodesSubmaps);
		}
		DRSubmapID baseSubmapID = dbdai.getBaseSubmapID();
		Vector multies, subMultiList;
		DRMultinetID multinetID;
		DRNodeInfo nodeInfo;
		DRSubnetID subnetID;
		Hashtable nodesMultiLUT = new Hashtable();
		DRSubmapID submapID;

		// Go through all multinets, subnets, and their nodes and get their multinet IDs.
		// Just incase there are multinet IDs for this node that are not in the nodesMultiLUT,
		// put the multinet ID, submap ID in nodesMultiLUT, and 
		// remove the unknown from the nodesSubmapsLUT.
		multies = dbdai.getMultinets();
		for(int i=0; multies != null && i<multies.size(); i++)
		{
			multinetID = (DRMultinetID)multies.elementAt(i);
			subMultiList = dbdai.getSubnetsOnMultinet(multinetID);
			// go through the subnets on the multiSubnetLUT and get the nodes
			// on those subnets.
			for(int j=0; j<subMultiList.size(); j++)
			{
				subnetID = (DRSubnetID)((DRSubnetInfo)subMultiList.elementAt(j)).getId();
				nodes = dbdai.getNodesOnSubnet(subnetID);
				for(int k=0; nodes != null && k<nodes.size(); k++) 
				{
					nodeInfo = (DRNodeInfo)nodes.elementAt(k);
					nodeID = (DRNodeID)nodeInfo.getId();
					
					// save all nodes IDs with their multinet IDs
					// to a lookup table of node IDs to a single multinet ID.
					submapID = null;
					
					// does the node have capability bit 8 set?
					if((nodeInfo.getCapabilities() & DRNodeInfo.ROUTING) == DRNodeInfo.ROUTING)
					{
						// yes, place the node on the base submap only
						submapID = baseSubmapID;
					} else
					{
						// no, place the node on the submap for its network
						submapID = (DRSubmapID)multiToSubmapLUT.get(multinetID);
					}

					// A node on subnets of several multinets is overwritten here each time, but
					// the table is only used for containsKey below.
					nodesMultiLUT.put(nodeID, submapID);

					// remove the corresponding multinet Id from the node's multinet Id vector
					nodesSubmaps = (Vector)oldNodesSubmapsLUT.get(nodeID);
					// Removing the submap from the old list marks the node's existing membership
					// as one to keep, so no database call is needed.
					if(nodesSubmaps != null && nodesSubmaps.contains(submapID)) {
						// this is the common case, so optimize it
						nodesSubmaps.removeElement(submapID);
					} else {
						// the node does not belong on at least one of its submap or not on any submap
						boolean skipNet = false;
						// If the submap to work with is not the base submap,
						// we need to check if it is okay to keep
						// the target nodes on a submap other than the base submap.
						if(!submapID.equals(baseSubmapID))
						{
							for(int knownSubIdx=0; nodesSubmaps  != null && knownSubIdx < nodesSubmaps.size(); knownSubIdx++)
							{
								DRSubmapID knownSubmapID = (DRSubmapID)nodesSubmaps.elementAt(knownSubIdx);
								// does target node exist on a multinet submap?
								if(!knownSubmapID.equals(baseSubmapID)) 
								{
									// The submap-to-multinet table is built at most once per call,
									// and only when a node is found on a non-base submap it does
									// not belong to.
									if(submapsMultinetLUT == null)
										submapsMultinetLUT = MGUtils.createSubmapIdToMultinetIdLookUp(dbdai);
									DRMultinetID knownMultinetID = 
										(DRMultinetID)submapsMultinetLUT.get(knownSubmapID);
									// if the target node's multinet can't be looked up or
									// is the same as the source node's multinet
									if((knownMultinetID == null) || multinetID.equals(knownMultinetID))
									{
										// skip the source node because the target
										// node is already a member of the appropriate submap
										// for the network
										nodesSubmaps.removeElementAt(knownSubIdx);
										skipNet = true;
										break;
									}
								}
							}
						}
						if(!skipNet)
						{
							// This runs when the node is not yet on the submap and no equivalent
							// membership was found.
							dbdai.addMapItemToSubmap(nodeID, submapID); 	
						}						
					}
				}
			}			       	
		}
		// remove all the nodes submaps.
		// we currently have all the nodes listed under their proper multinetId
		// or have no multiId. All the multiIds left have to be removed from
		// multiId vector.
		// Start removing from submaps
		Enumeration e = oldNodesSubmapsLUT.keys();
		
		while(e.hasMoreElements())
		{
			nodeID = (DRNodeID)e.nextElement();

			// only remove the node from a submap if the lookup table has the node
			// in it.
			if(nodesMultiLUT.containsKey(nodeID))
			{
				nodesSubmaps = (Vector)oldNodesSubmapsLUT.get(nodeID);

				// remove the node from each submap that is left
				for(int i=0; i<nodesSubmaps.size(); i++) 
					dbdai.removeMapItemFromSubmap(nodeID, 
						(DRSubmapID)nodesSubmaps.elementAt(i));	
			}
		}		
	}

	/**
	 * Merge all the nets into the IDB from the SDB.
	 * @param idb interface to the imported database
	 * @param sdb interface to the source database
	 * @param nets specifies the networks ID to merge. If null or empty, all
	 * multinets of the source database are merged.
	 * @param baseSubmap ID of the base submap
	 * @param multiToSubmapIDs is the hashtable that maps target multinet IDs 
	 * to submaps as they exist in the imported DB.
	 * @return hashtable key: subnet ID as they exist in source DB
	 *   value: corresponding target subnet ID
	 */
	public Hashtable mergeNets(
		DBDatabaseAccessInterface idb,
		DBDatabaseAccessInterface sdb,
		Vector nets,
		DRSubmapID baseSubmap,
		Hashtable multiToSubmapIDs) {

		DRMultinetInfo sourceMultinet;
		DRMultinetID sourceMultinetID, targetMultinetID;
		DRSubnetID sourceSubnetID, targetSubnetID;
		DRSubnetInfo subnetInfo;
		DRSubmapID targetSubmapID;
		Vector nodes;
		DRMapItemInfo submapInfo;		

		// source multinet ID, target multinet ID	
		Hashtable mulSubLUT = new Hashtable();
		// subnet source ID, subnet target ID
		Hashtable subnetLUT = new Hashtable();
		
		// A null or empty nets argument means every multinet in the source database is merged.
		if(nets == null || nets.size() == 0)
			nets = sdb.getMultinets();

		// First supply all multinets their information and create the submap or
		// update the submap name to match the multinet.
		for(int i=0; i<nets.size(); i++)
		{
			sourceMultinetID = (DRMultinetID)nets.elementAt(i);

			// get complete information of multinet
			sourceMultinet = sdb.getMultinet(sourceMultinetID);
			// Despite the name, nodes holds the subnet infos of the multinet; they are attached so
			// createMultinet sees the subnets.
			nodes = sdb.getSubnetsOnMultinet(sourceMultinetID);
			sourceMultinet.setSubnets(nodes);
			// create the multinet
			targetMultinetID = idb.createMultinet(sourceMultinet); 

			// A null ID means the multinet already exists in the target, so its details are
			// overwritten under the existing target ID.
			if(targetMultinetID == null)
			{
				// the multinet already exists in the target database, so
				// update the subnets for the multi and the multinet name
				targetMultinetID = idb.getMultinetID(sourceMultinet);
				sourceMultinet.setId(targetMultinetID);
				idb.setMultinetDetails(sourceMultinet);
			}
			mulSubLUT.put(sourceMultinetID, targetMultinetID);

			// The lookup uses the target multinet ID, because the table describes the target
			// database.
			targetSubmapID = (DRSubmapID)multiToSubmapIDs.get(targetMultinetID);

			// A new submap is placed on the base submap and recorded in the table so later
			// multinets and mergeNodes find it.
			if(targetSubmapID == null) {
				// create a submap since the multinet does not have a submap
				DRSubmapInfo newSubmapInfo = new DRSubmapInfo();
				newSubmapInfo.setUiData(null);
				newSubmapInfo.setUiMapItems(new Vector());
				newSubmapInfo.setMapItems(new Vector());
				newSubmapInfo.setName(sourceMultinet.getName());
				// set the multinet on the submap
				newSubmapInfo.setMultinet(targetMultinetID);
				// create the submap			 		
				targetSubmapID = (DRSubmapID)idb.createMapItem(newSubmapInfo);
				newSubmapInfo.setId(targetSubmapID);
				// put the submap id on the base map
				idb.addMapItemToSubmap(targetSubmapID, baseSubmap);
				// add it to the lookup table
				multiToSubmapIDs.put(targetMultinetID, targetSubmapID);
			} else {
				// update the multinet name 
				submapInfo = idb.getMapItem(targetSubmapID);
				// For an existing submap, only the name is updated to match the source multinet.
				submapInfo.setName(sourceMultinet.getName());
				idb.setMapItem(submapInfo);
			}

			// for each networks on the multinet, make it the appropriate network
			// on the target database.
			for(int j=0; j<nodes.size(); j++) {
				
				subnetInfo = (DRSubnetInfo)nodes.elementAt(j);
				sourceSubnetID = (DRSubnetID)subnetInfo.getId();	

				// for new networks, try to set all other info 
				targetSubnetID = idb.createSubnet(subnetInfo);

				// if the network wasn't successfully created
				if(targetSubnetID == null)
				{
					// get the target ID.
					targetSubnetID = idb.getSubnetID(subnetInfo);
					subnetInfo.setId(targetSubnetID);
					// overwrite the subnet details in the case where a 
					// subnet was created without a mask, then re-created later 
					// with a mask.
					idb.setSubnetDetails(subnetInfo);
					// Make sure that the target subnet is removed from the multinet
					// it currently belongs to.
					sourceMultinetID = idb.getMultinetMembership(targetSubnetID);
					// The subnet is detached here and reattached in the second loop, so it ends up
					// only on the multinet it belongs to in the source.
					if(sourceMultinetID != null)
						idb.removeSubnetFromMultinet(targetSubnetID, sourceMultinetID);
				}
				// put the subnet info in the lookup hashtable
				subnetLUT.put(sourceSubnetID, targetSubnetID);
			}
		}

		// then go through to set the multinet membership
		for(int i=0; i<nets.size(); i++)
		{
			// Membership is set only after every subnet has been detached in the first loop, so a
			// later detach cannot undo an add.
			sourceMultinetID = (DRMultinetID)nets.elementAt(i);
			targetMultinetID = (DRMultinetID)mulSubLUT.get(sourceMultinetID);
			nodes = sdb.getSubnetsOnMultinet(sourceMultinetID);
						
			for(int j=0; j<nodes.size(); j++) {
				DRSubnetInfo sn = (DRSubnetInfo)nodes.elementAt(j);
				sourceSubnetID = (DRSubnetID)sn.getId();
				idb.addSubnetToMultinet((DRSubnetID)subnetLUT.get(sourceSubnetID), targetMultinetID);
			}			
		}
		// The table maps source subnet IDs to target subnet IDs; mergeNodes iterates over its
		// keys.
		return subnetLUT;
	}

	/**
	 * Delete node membership of all the subnets on the database and 
	 * adds the node to the appropriate subnets for the target
	 * database.
	 * This is used by the merge operation because the new subnet ID (nodeSubnetID)
	 * may be different than the target subnet ID .
	 * @param dbdai is the target database.
	 * @param nodeID specifies the node to work with.
	 * @param nodeSubnetID specifies the default subnet ID of the node 
	 * in the target database.
	 * @param nodeDbid specifies the node to work with.
	 */	
	private void resolveNodeSubnetMembership (
		DBDatabaseAccessInterface dbdai, 
		DRNodeID nodeID, 
		DRSubnetID nodeSubnetID, 
		DRNodeInfo nodeDbid) {
	
		// These are the node's subnets before any change; entries still left after matching are
		// removed from the node.
		Vector nodeSubnets = dbdai.getSubnetMembership(nodeID);

		DRSubnetInfo subnet;
		Vector subs, subnetZero = new Vector();
		DRSubnetInfo gateway;

		// subnetZero will consist of the broadest networks. When a subnet lies
		// within one that is already kept, the one with the bigger address space
		// is kept.
		subs = dbdai.getSubnets();
		for(int i=0; subs != null && i<subs.size(); i++) {

			subnet = dbdai.getSubnet((DRSubnetID)subs.elementAt(i));	
			// put the subnet with the biggest address space in subnetZero 
			int j;
			for(j=0; j<subnetZero.size(); j++) 
			{
				gateway = (DRSubnetInfo)subnetZero.elementAt(j);
				// only compare the subnet with a kept subnet that contains its address
				if(gateway.isOnSubnet(subnet.getIpAddress()))
				{
					if(gateway.getMaxAddresses() < subnet.getMaxAddresses())
						subnetZero.setElementAt(subnet, j);
					break; 
				}
			}
			// j equals the size only when no kept subnet contains this subnet's address, so it
			// becomes a new broad subnet.
			if(j == subnetZero.size())
				subnetZero.addElement(subnet);
		}
		// put all the subnets of the target node in a vector
		Vector ips = nodeDbid.getIpAddresses();
	    Vector gatewayMultinets = new Vector();
		// A node with IP addresses goes on every broad subnet that holds one of them. If none
		// match, the list stays empty and the node leaves all of its subnets.
		if(ips != null && ips.size() > 0) 
		{
			for(int i=0; i<subnetZero.size(); i++) 
			{
				subnet = (DRSubnetInfo)subnetZero.elementAt(i);

				for(int j=0; j<ips.size(); j++) 
				{
					DRIpAddressInfo ipinfo = (DRIpAddressInfo)ips.elementAt(j);
					if(subnet.isOnSubnet(ipinfo.getIpAddress())) 
					{
					  gatewayMultinets.addElement(subnet.getId());	
					  break;
					}
				}
			}
		}
		else
			gatewayMultinets.addElement(nodeSubnetID); 
		// all the information to make the decision on the what subnet to place a node
		// has been gathered. Now either delete it from subnets that are not in the 
		// gatewayMultinets vector or move it to that new subnet. We want to minimize
		// the number a database calls.
		if(nodeSubnets != null)
                {
		for(int i=0; i<nodeSubnets.size(); i++)
		{
			for(int j=0; j<gatewayMultinets.size(); j++)
			{
				if(nodeSubnets.elementAt(i).equals(gatewayMultinets.elementAt(j))) 
				{
					// if this node is already on one of the networks it is already on, 
					// remove this entry from both the list.
					nodeSubnets.removeElementAt(i--);
					gatewayMultinets.removeElementAt(j--);
					break;					
				}
			}
		}

		// at this point, the only subnet IDs that are left in nodeSubnets should be removed
		// from the node.
		for(int i=0; i<nodeSubnets.size(); i++)
		{
			dbdai.removeNodeFromSubnet(nodeID, (DRSubnetID)nodeSubnets.elementAt(i));
		}
                }

		// now add the node to all the appropriate subnet IDs left in gatewayMultinets
		for(int i=0; i<gatewayMultinets.size(); i++){
			// Only subnets the node was not already on are left, so no membership is added twice.
			dbdai.addNodeToSubnet(nodeID, (DRSubnetID)gatewayMultinets.elementAt(i));
		}
	}
}
