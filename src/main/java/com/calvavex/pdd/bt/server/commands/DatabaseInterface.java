/*
 * Contract for database commands on the server: lookups by map item, node, link, port or multinet
 * ID, IP-use checks, node-limit and unused-port queries, subnet membership, and confirmation and
 * write operations. Every method returns a ServerCmdResult and may throw ServerException. Most
 * methods take a ServerEventHandler, but setMapItem, setMapItems and setLink take none.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRSubnetID;

import java.util.Vector;

public interface DatabaseInterface extends ServerCmdInterface {
	/**
	 * Fully qualified class name held as a plain string, so nothing in this interface ties it to
	 * the type. Renaming or moving that class means updating this value by hand.
	 */
	public static final String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand";

	ServerCmdResult getMapItem(DRMapItemID a_mapItemID, ServerEventHandler a_handler) throws
		ServerException;

	ServerCmdResult getMapItemIp(DRMapItemID a_mapItemID, ServerEventHandler a_handler) throws
		ServerException;

	ServerCmdResult getFullNode(DRNodeID a_nodeID, ServerEventHandler a_handler) throws
		ServerException;

	ServerCmdResult getLink(DRLinkID a_linkID, ServerEventHandler a_handler) throws ServerException;

	ServerCmdResult getPort(DRPortID a_portID, ServerEventHandler a_handler) throws ServerException;

	ServerCmdResult getMultinet(DRMultinetID a_multinetID, ServerEventHandler a_handler) throws
		ServerException;

	ServerCmdResult isIpUsed(DRIpAddress a_ipAddress, ServerEventHandler a_handler) throws
		ServerException;

	ServerCmdResult getNodeLimitInfo(ServerEventHandler a_handler) throws ServerException;

	ServerCmdResult getUnusedPorts(DRNodeID a_nodeID, ServerEventHandler a_handler) throws
		ServerException;

	ServerCmdResult getAddToSubnetList(DRNodeID a_nodeID, ServerEventHandler a_handler) throws
		ServerException;

	ServerCmdResult addNodeToSubnet(DRNodeInfo a_nodeInfo, DRSubnetID a_subnetID, ServerEventHandler a_handler) throws
		ServerException;

	ServerCmdResult setMapItemConfirmed(DRMapItemInfo a_mapItemInfo, ServerEventHandler a_handler) throws
		ServerException;

	/**
	 * Takes a raw Vector, so the type of its elements is not checked at compile time;
	 * setMapItemConfirmed is the form for a single item.
	 */
	ServerCmdResult setMapItemsConfirmed(Vector a_mapItemVector, ServerEventHandler a_handler) throws
		ServerException;

	ServerCmdResult setMapItem(DRMapItemInfo a_mapItemInfo) throws
		ServerException;

	/**
	 * Unlike the confirm methods, the set methods take no ServerEventHandler, so the returned
	 * result is the only channel this contract gives them.
	 */
	ServerCmdResult setMapItems(Vector a_mapItemVector) throws
		ServerException;

	ServerCmdResult setLink(DRLinkInfo a_linkInfo) throws
		ServerException;

	ServerCmdResult hasChanged(ServerEventHandler a_handler) throws ServerException;

}
