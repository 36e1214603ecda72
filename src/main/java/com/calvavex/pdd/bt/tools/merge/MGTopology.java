package com.calvavex.pdd.bt.tools.merge;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRCloudID;
import com.calvavex.pdd.util.datarep.DRCloudInfo;
import com.calvavex.pdd.util.datarep.DRConnectionInfo;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRSortedList;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.datarep.DRSubmapInfo;
import com.calvavex.pdd.util.datarep.DRSubnetID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Merges the links and clouds of a source database into a destination database. Items are mapped
 * through lookups built by MGUtils, and a merge topology event is queued at the end.
 */
public class MGTopology
{
    /*---------------------------------------------------------------
     * Constants
     */
    private static final int FROM_ID = 0;
    private static final int TO_ID = 1;

    /*-------------------------------------------------------------------------
     * merge
     */
    public void merge
        ( MGMergeToolEventInterface merge
        , Object mergeData
        , CMCommandQueue commandQueue
        , DBDatabaseAccessInterface destDB
        , DBDatabaseAccessInterface srcDB)
    {
        // create the necessary mappings between the source and the destination
        // database.
        Hashtable hshMultinetIdLookUpTable = MGUtils.createMultinetIdLookUp(destDB, srcDB, null);
        // Each lookup is built from the previous one: multinets, then subnets, then nodes, then
        // ports. This order is required.
        Hashtable hshSubnetIdLookUpTable = MGUtils.createSubnetIdLookUp(destDB, srcDB, hshMultinetIdLookUpTable);
        Hashtable hshNodeIdLookUpTable = MGUtils.createNodeIdLookUp(destDB, srcDB, hshSubnetIdLookUpTable);
        Hashtable hshPortIdLookUpTable = MGUtils.createPortIdLookUp(destDB, srcDB, hshNodeIdLookUpTable);

        // get the links from the source database and store the items that
        // belong to clouds.
        Vector vecSrcLinks = srcDB.getLinks();
        // flag that we have links in the source database.  If we have no
        // links we change our link criteria.
        boolean fSrcHasLinks = vecSrcLinks != null && vecSrcLinks.size() > 0;
        Vector vecSrcLinkDetails = new Vector();
        Hashtable hshSrcCloudToNodesTable = new Hashtable();

        // process the links of the source database in order to determine
        // which nodes belong to which clouds
        for (int ii = 0; vecSrcLinks != null && ii < vecSrcLinks.size(); ++ii)
        {
            DRLinkID linkID = (DRLinkID) vecSrcLinks.elementAt(ii);
            // Source links with an unsupported end are dropped here and are never recreated in the
            // destination.
            LinkDetails details = new LinkDetails(srcDB, linkID);
            if (details.isLinkTypeSupported())
            {
                vecSrcLinkDetails.addElement(details);
                // User-added links are not counted as cloud membership. The same rule applies to
                // the destination pass below.
                if (!details.getLinkInfo().isUserAdded())
                {
                    DRCloudID cloudID = null;
                    DRNodeID nodeID = null;
                    // type 5 is a cloud
                    if (details.getMapItemId(FROM_ID).getType() == DRItemID.CLOUD)
                    {
                        cloudID = (DRCloudID) details.getMapItemId(FROM_ID);
                        nodeID = (DRNodeID) details.getMapItemId(TO_ID);
                    }
                    else if (details.getMapItemId(TO_ID).getType() == DRItemID.CLOUD)
                    {
                        cloudID = (DRCloudID) details.getMapItemId(TO_ID);
                        nodeID = (DRNodeID) details.getMapItemId(FROM_ID);
                    }
                    if (cloudID != null && nodeID != null)
                    {
                        DRSortedList lstNodeIDs = (DRSortedList) hshSrcCloudToNodesTable.get(cloudID);
                        if (lstNodeIDs == null)
                        {
                            lstNodeIDs = new DRSortedList();
                            hshSrcCloudToNodesTable.put(cloudID, lstNodeIDs);
                        }
                        lstNodeIDs.addElement(nodeID);
                    }
                }
            }
        } // end of for loop

        // get the links from the destination database
        Vector vecDestLinks = destDB.getLinks();
        Vector vecDestLinkDetails = new Vector();
        Hashtable hshDestItemsToLinksTable = new Hashtable();
        Hashtable hshDestPortsToLinksTable = new Hashtable();
        Hashtable hshDestCloudToNodesTable = new Hashtable();

        // process the links we have in order to determine which cloud
        // each of the nodes on the links belongs to
        for (int ii = 0; vecDestLinks != null && ii < vecDestLinks.size(); ++ii)
        {
            DRLinkID linkID = (DRLinkID) vecDestLinks.elementAt(ii);
            LinkDetails details = new LinkDetails(destDB, linkID);
            // Unlike the source pass, unsupported links stay in this list so the final pass can
            // delete them. They are not indexed by item or by port.
            vecDestLinkDetails.addElement(details);
            if (details.isLinkTypeSupported())
            {
                // Both ends are indexed, so a link is found from whichever item a source link
                // starts at.
                for (int jj = 0; jj < 2; ++jj)
                {
                    DRMapItemID itemID = details.getMapItemId(jj);
                    Vector vecLinks = (Vector) hshDestItemsToLinksTable.get(itemID);
                    if (vecLinks == null)
                    {
                        vecLinks = new Vector();
                        hshDestItemsToLinksTable.put(itemID, vecLinks);
                    }
                    vecLinks.addElement(details);
                    DRPortID portID = details.getPortId(jj);
                    if (portID != null)
                    {
                        // Only one link is kept per port. If two links report the same port, the
                        // later one in getLinks order replaces the earlier.
                        hshDestPortsToLinksTable.put(portID, details);
                    }
                }
                // process this link to find the source node and cloud
                if (!details.getLinkInfo().isUserAdded())
                {
                    DRCloudID cloudID = null;
                    DRNodeID nodeID = null;
                    if (details.getMapItemId(FROM_ID).getType() == DRItemID.CLOUD)
                    {
                        cloudID = (DRCloudID) details.getMapItemId(FROM_ID);
                        nodeID = (DRNodeID) details.getMapItemId(TO_ID);
                    }
                    else if (details.getMapItemId(TO_ID).getType() == DRItemID.CLOUD)
                    {
                        cloudID = (DRCloudID) details.getMapItemId(TO_ID);
                        nodeID = (DRNodeID) details.getMapItemId(FROM_ID);
                    }
                    if (cloudID != null && nodeID != null)
                    {
                        DRSortedList lstNodeIDs = (DRSortedList) hshDestCloudToNodesTable.get(cloudID);
                        if (lstNodeIDs == null)
                        {
                            lstNodeIDs = new DRSortedList();
                            hshDestCloudToNodesTable.put(cloudID, lstNodeIDs);
                        }
                        lstNodeIDs.addElement(nodeID);
                    }
                }
            }
        }

        // create the mappings for the cloud ids
        Hashtable hshSrcCloudIdToMultinetIdLookUpTable = MGUtils.createCloudIdToMultinetIdLookUp(srcDB);
        Hashtable hshDestCloudIdToMultinetIdLookUpTable = MGUtils.createCloudIdToMultinetIdLookUp(destDB);
        Hashtable hshCloudIdLookUpTable =
            MGUtils.createCloudIdLookUp
                ( hshSrcCloudToNodesTable // nodes that belong to the clouds in the source database
                , hshDestCloudToNodesTable // nodes that belong to the clouds in the destination database
                , hshSrcCloudIdToMultinetIdLookUpTable // table containing the mapping between the cloud ids in the source database to the multinet ids of the clouds the belong to
                , hshDestCloudIdToMultinetIdLookUpTable // table containing the mapping between the cloud ids in the destination database to the multinet ids of the clouds the belong to
                , hshMultinetIdLookUpTable // table containing the mapping between the multinet ids in the source database and the multinet ids in the destination database
                , hshNodeIdLookUpTable // table containing the mapping between the node ids in the source database and the node ids in the destination database
                );

        // process the multinets and clouds
        Vector vecCloudsToDelete = new Vector();
        // With no source links there is no cloud membership to compare. Clouds are then left
        // untouched and none are marked for deletion.
        if (fSrcHasLinks)
        {
            // merge the clouds in srcDB into the ones in destDB
            for (Enumeration enumSrcMultinetIds = hshMultinetIdLookUpTable.keys(); enumSrcMultinetIds.hasMoreElements();)
            {
                DRMultinetID srcMultinetID = (DRMultinetID) enumSrcMultinetIds.nextElement();
                DRMultinetID destMultinetID = (DRMultinetID) hshMultinetIdLookUpTable.get(srcMultinetID);
                if (destMultinetID != null)
                {
                    // we have found the multinet the same node exists in the
                    // source and destination database
                    Vector vecSrcClouds = srcDB.getCloudsOnMultinet(srcMultinetID);
                    Vector vecDestClouds = destDB.getCloudsOnMultinet(destMultinetID);
                    // Every destination cloud on a matched multinet is first marked for deletion.
                    // Clouds matched to a source cloud are taken off the list in the next loop, so
                    // this marking must come first.
                    for (int ii = 0; vecDestClouds != null && ii < vecDestClouds.size(); ++ii)
                    {
                        vecCloudsToDelete.addElement(((DRCloudInfo) vecDestClouds.elementAt(ii)).getId());
                    }
                    for (int ii = 0; vecSrcClouds != null && ii < vecSrcClouds.size(); ++ii)
                    {
                        DRCloudInfo srcCloudInfo = (DRCloudInfo) vecSrcClouds.elementAt(ii);
                        DRCloudID srcCloudID = (DRCloudID) srcCloudInfo.getId();
                        DRCloudID destCloudID = (DRCloudID) hshCloudIdLookUpTable.get(srcCloudID);
                        if (destCloudID == null)
                        {
                            // we have found a cloud to add
                            destCloudID = (DRCloudID) destDB.createMapItem(srcCloudInfo);
                            destDB.addCloudToMultinet(destMultinetID, destCloudID);
                            // store the newly added cloud in the cloud lookup
                            // table so that we can add the links to the cloud
                            // if necessary
                            hshCloudIdLookUpTable.put(srcCloudID, destCloudID);
                        }
                        else
                        {
                            // we have found a cloud to keep which may have
                            // been on the list of clouds to delete, so we need
                            // to remove it from that list. If the cloud was
                            // previously on a different multinet, then we need
                            // to move the cloud to the multinet that it is
                            // suppose to be part of.
                            vecCloudsToDelete.removeElement(destCloudID);
                            // This is the multinet the cloud had before the merge. A cloud matched
                            // from another multinet is moved to this one.
                            DRMultinetID orginalMultinetID = (DRMultinetID) hshDestCloudIdToMultinetIdLookUpTable.get(destCloudID);
                            if (!orginalMultinetID.equals(destMultinetID))
                            {
                                // the cloud needs to be moved to the correct
                                // multinet in the destination database
                                destDB.removeCloudFromMultinet(orginalMultinetID, destCloudID);
                                destDB.addCloudToMultinet(destMultinetID, destCloudID);
                            }
                        }
                    }
                }
            }
        }

        // remove the clouds that are to be deleted from their multinets
        for (int ii = 0; ii < vecCloudsToDelete.size(); ++ii)
        {
            DRCloudID cloudID = (DRCloudID) vecCloudsToDelete.elementAt(ii);
            destDB.removeCloudFromMultinet((DRMultinetID) hshDestCloudIdToMultinetIdLookUpTable.get(cloudID), cloudID);
        }

        // copy the entries in the cloud lookup table to the node lookup table
        // so that we can handle links to clouds if we have to generate them
        for (Enumeration enumSrcCloudIds = hshCloudIdLookUpTable.keys(); enumSrcCloudIds.hasMoreElements();)
        {
            DRCloudID srcCloudID = (DRCloudID) enumSrcCloudIds.nextElement();
            hshNodeIdLookUpTable.put(srcCloudID, hshCloudIdLookUpTable.get(srcCloudID));
        }

        // generate a list of the links that we want to delete and we want to
        // keep because they are already the links between two nodes that exist
        // in the source database
        Hashtable hshLinksToDeleteTable = new Hashtable();

        // process the clouds and nodes that exist in the source database
        for (int ii = 0; ii < vecSrcLinkDetails.size(); ++ii)
        {
            // get the details for the link
            LinkDetails linkDetails = (LinkDetails) vecSrcLinkDetails.elementAt(ii);
            // get the mapped item ids from the source database
            DRMapItemID destItem1ID = (DRMapItemID) hshNodeIdLookUpTable.get(linkDetails.getMapItemId(FROM_ID));
            DRMapItemID destItem2ID = (DRMapItemID) hshNodeIdLookUpTable.get(linkDetails.getMapItemId(TO_ID));
            // get the port ids connected to the link at each end
            DRPortID srcPort1ID = linkDetails.getPortId(FROM_ID);
            DRPortID srcPort2ID = linkDetails.getPortId(TO_ID);
            // get the destination side port ids
            DRPortID destPort1ID = (srcPort1ID == null) ? null : (DRPortID) hshPortIdLookUpTable.get(srcPort1ID);
            DRPortID destPort2ID = (srcPort2ID == null) ? null : (DRPortID) hshPortIdLookUpTable.get(srcPort2ID);

            // flag that we have found a link
            boolean fFoundLink = false;
            // get all the links in the destination database that are connected
            // to the first item
            Vector vecLinks = (Vector) hshDestItemsToLinksTable.get(destItem1ID);
            // check to see if there is a link between the two items in the
            // destination database... but ignore ones that we have already
            // hashed to be deleted and hence are connected elsewheres
            for (int jj = 0; vecLinks != null && jj < vecLinks.size(); ++jj)
            {
                // get the link details
                LinkDetails details = (LinkDetails) vecLinks.elementAt(jj);
                // get the link info from the link details
                DRLinkInfo linkInfo = details.getLinkInfo();
                // get the link id from the link info
                DRLinkID linkID = (DRLinkID) linkInfo.getId();
                // has this link already been deleted, or previously kept
                if (hshLinksToDeleteTable.get(linkID) == null)
                {
                    // check to see if the map item ids match
                    int linkIndex = (destItem1ID.equals(details.getMapItemId(FROM_ID))) ? FROM_ID : TO_ID;
                    if (destItem2ID.equals(details.getMapItemId((linkIndex == FROM_ID) ? TO_ID : FROM_ID)))
                    {
                        // Before the matched link is kept, any other destination link already
                        // holding the port the source uses is deleted, so the port is free. The
                        // identity check keeps the matched link itself from being deleted.
                        if (destPort1ID != null)
                        {
                            // first search the destination link list for a link
                            // that is attached to this source port.
                            LinkDetails linkDetailsToDelete = (LinkDetails) hshDestPortsToLinksTable.get(destPort1ID);
                            if (linkDetailsToDelete != null && linkDetailsToDelete != details)
                            {
                                DRLinkID linkIDToDelete = (DRLinkID) linkDetailsToDelete.getLinkInfo().getId();
                                // delete the link from the destination database
                                destDB.deleteLink(linkIDToDelete);
                                // store the link so that we do not attempt to
                                // delete it again, or use it.
                                hshLinksToDeleteTable.put(linkIDToDelete, linkDetailsToDelete);
                            }
                        }
                        if (destPort2ID != null)
                        {
                            // first search the destination link list for a link
                            // that is attached to this source port.
                            LinkDetails linkDetailsToDelete = (LinkDetails) hshDestPortsToLinksTable.get(destPort2ID);
                            if (linkDetailsToDelete != null && linkDetailsToDelete != details)
                            {
                                DRLinkID linkIDToDelete = (DRLinkID) linkDetailsToDelete.getLinkInfo().getId();
                                // delete the link from the destination database
                                destDB.deleteLink(linkIDToDelete);
                                // store the link so that we do not attempt to
                                // delete it again, or use it.
                                hshLinksToDeleteTable.put(linkIDToDelete, linkDetailsToDelete);
                            }
                        }
                        // we have a link between the two items and we know that
                        // we have fixed up any of our port connections.
                        // so we check to see if the ports are still valid
                        DRItemID destPortID1 = details.getPortId((linkIndex == FROM_ID) ? FROM_ID : TO_ID);
                        DRItemID destPortID2 = details.getPortId((linkIndex == FROM_ID) ? TO_ID : FROM_ID);
                        // When both ends carry a port but a different one, the link is deleted and
                        // recreated through linkItems instead of being edited.
                        if ((destPortID1 != null && destPort1ID != null && !destPortID1.equals(destPort1ID)) ||
                            (destPortID2 != null && destPort2ID != null && !destPortID2.equals(destPort2ID)))
                        {
                            // we have to remove the link so that we can
                            // properly create the link with the right ports.
                            // we hope that the ports connect correctly the
                            // second time around
                            destDB.deleteLink(linkID);
                            destDB.linkItems(destItem1ID, destPort1ID, destItem2ID, destPort2ID, false);
                        }
                        else if ((destPortID1 != null && destPort1ID == null) ||
                                 (destPortID1 == null && destPort1ID != null) ||
                                 (destPortID2 != null && destPort2ID == null) ||
                                 (destPortID2 == null && destPort2ID != null) ||
                                 linkInfo.isUserAdded())
                        {
                            // we neeed to update the link info to point to the
                            // correct ports
                            DRConnectionInfo conn1 = linkInfo.getConnection1();
                            conn1.setMapItemID(destItem1ID);
                            conn1.setPortID(destPort1ID);
                            linkInfo.setConnection1(conn1);
                            DRConnectionInfo conn2 = linkInfo.getConnection2();
                            conn2.setMapItemID(destItem2ID);
                            conn2.setPortID(destPort2ID);
                            linkInfo.setConnection2(conn2);
                            linkInfo.setUserAdded(false);
                            destDB.setLinkDetails(linkInfo);
                        }
                        // we have found and fixed our link, no need to process
                        // the rest of the links.
                        hshLinksToDeleteTable.put(linkID, details);
                        fFoundLink = true;
                        break;
                    }
                }
            }
            // we have not been able to find a link between the nodes in the
            // destination database, we need to see if there is a link connected
            // to any of the ports which if it has not been deleted we will use
            // to try and connect to the right nodes.
            for (int jj = 0; fFoundLink == false && jj < 2; ++jj)
            {
                // get the port we are going to search the list for
                DRPortID portID = (jj == FROM_ID) ? destPort1ID : destPort2ID;
                if (portID != null)
                {
                    // first search the destination link list for a link that is
                    // attached to this source port.
                    LinkDetails details = (LinkDetails) hshDestPortsToLinksTable.get(portID);
                    if (details != null)
                    {
                        // get the link details
                        DRLinkInfo linkInfo = details.getLinkInfo();
                        // get the link id from the link info
                        DRLinkID linkID = (DRLinkID) linkInfo.getId();
                        // has this link already been deleted, or previously kept
                        if (hshLinksToDeleteTable.get(linkID) == null)
                        {
                            // A link at this port that touches a cloud is reused by pointing both
                            // of its ends at the mapped items. Any other link is deleted and
                            // replaced by a newly created one.
                            if (details.getMapItemId(FROM_ID).getType() == DRItemID.CLOUD ||
                                details.getMapItemId(TO_ID).getType() == DRItemID.CLOUD)
                            {
                                // we are going to keep the link, the user must
                                // have dropped it from where the node used to be
                                DRConnectionInfo conn1 = linkInfo.getConnection1();
                                conn1.setMapItemID(destItem1ID);
                                conn1.setPortID(destPort1ID);
                                linkInfo.setConnection1(conn1);
                                DRConnectionInfo conn2 = linkInfo.getConnection2();
                                conn2.setMapItemID(destItem2ID);
                                conn2.setPortID(destPort2ID);
                                linkInfo.setConnection2(conn2);
                                linkInfo.setUserAdded(false);
                                destDB.setLinkDetails(linkInfo);
                            }
                            else
                            {
                                destDB.deleteLink(linkID);
                                // we have removed it, never use this link again
                                destDB.linkItems(destItem1ID, destPort1ID, destItem2ID, destPort2ID, false);
                            }
                            // we have found and fixed our link, no need to
                            // process the rest of the links.
                            hshLinksToDeleteTable.put(linkID, details);
                            fFoundLink = true;
                        }
                    }
                }
            }
            // see if we need to add a link between the two items
            if (fFoundLink == false)
            {
                // we have to generate a link between the two items
                destDB.linkItems(destItem1ID, destPort1ID, destItem2ID, destPort2ID, false);
            }
        }

        // create the reverse mapping from destination ids to source ids, so
        // that we can use the hash table to determine if an id in the
        // destination database also exists in the source database.
        Hashtable hshItemsInSourceTable = new Hashtable();
        // Reverses the node lookup, which now also holds clouds, into destination id to source id.
        // containsKey on this table tests whether a destination item also exists in the source.
        for (Enumeration enumKeys = hshNodeIdLookUpTable.keys(); enumKeys.hasMoreElements();)
        {
            DRMapItemID itemID = (DRMapItemID) enumKeys.nextElement();
            hshItemsInSourceTable.put(hshNodeIdLookUpTable.get(itemID), itemID);
        }

        // create a list of the nodes that we need to attempt to auto link from
        // any clouds that we have already searched and have been deleted
        Vector vecOrphanNodes = new Vector();
        // lookup the nodes on the mapped subnets and determine which ones we
        // are going to auto link
        for (Enumeration enumSubnetIDs = hshSubnetIdLookUpTable.elements(); enumSubnetIDs.hasMoreElements();)
        {
            DRSubnetID subnetID = (DRSubnetID) enumSubnetIDs.nextElement();
            Vector vecSubnetNodes = destDB.getNodesOnSubnet(subnetID);
            for (int ii = 0; vecSubnetNodes != null && ii < vecSubnetNodes.size(); ++ii)
            {
                DRNodeID nodeID = (DRNodeID) ((DRNodeInfo) vecSubnetNodes.elementAt(ii)).getId();
                // A node is orphaned when it has no counterpart in the source. When the source has
                // no links, every node counts as orphaned.
                if (hshItemsInSourceTable.get(nodeID) == null || fSrcHasLinks == false)
                {
                    // we found the node is ours, so we can add it to be auto
                    // linked
                    vecOrphanNodes.addElement(nodeID);
                }
            } // end of for loop
        }

        // process the links that where originally existed in the destination
        // database and mark links to delete ids as to which pairs of nodes:
        //  - One does not exist in the source
        //  - One is a cloud that is not in the source database
        //  - Both exist in the source database, but there is an existing link
        //    which has been dropped between them
        //  - one item is orphaned
        Vector vecLinkIDsToDelete = new Vector();
        for (int ii = 0; ii < vecDestLinkDetails.size(); ++ii)
        {
            // flag that the link info has been changed and has to be written
            // back to the destination database
            boolean fAddedToDeleteList = false;
            LinkDetails linkDetails = (LinkDetails) vecDestLinkDetails.elementAt(ii);
            // get the link information so that we can update it if necessary
            DRLinkInfo linkInfo = linkDetails.getLinkInfo();
            // get the link id so that we can place it in the delete list
            DRLinkID linkID = (DRLinkID) linkInfo.getId();
            // Links already kept or deleted during matching are left alone here.
            if (hshLinksToDeleteTable.get(linkID) == null)
            {
                // get each of the map item ids connected to the link
                DRItemID itemID1 = linkDetails.getMapItemId(FROM_ID);
                DRItemID itemID2 = linkDetails.getMapItemId(TO_ID);
                if (linkDetails.isLinkTypeSupported())
                {
                    if (fSrcHasLinks)
                    {
                        // Cloud ends are checked first. A link to a cloud being deleted goes with
                        // the cloud. A link that was not user added and leads to a cloud also in
                        // the source is deleted when its node is in the source too, because no
                        // source link matched it. When the node is orphaned, the link is flagged
                        // user added and kept instead.
                        if (itemID1.getType() == DRItemID.CLOUD)
                        {
                            if (vecCloudsToDelete.indexOf(itemID1) != -1)
                            {
                                // we have found a link connected to a cloud
                                // which we are going to delete the cloud, so
                                // the link has to go too.
                                vecLinkIDsToDelete.addElement(linkID);
                            }
                            else if (!linkInfo.isUserAdded() &&
                                     hshItemsInSourceTable.containsKey(itemID1))
                            {
                                if (hshItemsInSourceTable.containsKey(itemID2))
                                {
                                    // cloud to node link exits in the source
                                    vecLinkIDsToDelete.addElement(linkID);
                                }
                                else if (vecOrphanNodes.indexOf(itemID2) != -1)
                                {
                                    // we want to auto link this node to the cloud

                                    // set the auto link to true
                                    linkInfo.setUserAdded(true);
                                    // flag that we have changed the link info
                                    fAddedToDeleteList = true;
                                }
                            }
                        }
                        else if (itemID2.getType() == DRItemID.CLOUD)
                        {
                            if (vecCloudsToDelete.indexOf(itemID2) != -1)
                            {
                                // we have found a link connected to a cloud
                                // which we are going to delete the cloud, so
                                // the link has to go too.
                                vecLinkIDsToDelete.addElement(linkID);
                            }
                            else if (!linkInfo.isUserAdded() &&
                                     hshItemsInSourceTable.containsKey(itemID2))
                            {
                                if (hshItemsInSourceTable.containsKey(itemID1))
                                {
                                    // cloud to node link exits in the source
                                    vecLinkIDsToDelete.addElement(linkID);
                                }
                                else if (vecOrphanNodes.indexOf(itemID1) != -1)
                                {
                                    // we want to auto link this node to the
                                    // cloud

                                    // set the auto link to true
                                    linkInfo.setUserAdded(true);
                                    // flag that we have changed the link info
                                    fAddedToDeleteList = true;
                                }
                            }
                        }
                        else if (!linkInfo.isUserAdded())
                        {
                            // Both ends exist in the source, yet no source link matched this one,
                            // so it has been dropped there and is deleted.
                            if (hshItemsInSourceTable.containsKey(itemID1) &&
                                hshItemsInSourceTable.containsKey(itemID2))
                            {
                                // link exits in the source database
                                vecLinkIDsToDelete.addElement(linkID);
                            }
                            else if (vecOrphanNodes.indexOf(itemID1) != -1 ||
                                     vecOrphanNodes.indexOf(itemID2) != -1)
                            {
                                // we will auto link this node from the source
                                // database

                                // set the auto link to true
                                linkInfo.setUserAdded(true);
                                // flag that we have changed the link info
                                fAddedToDeleteList = true;
                            }
                        }
                    }
                    else // !fSrcHasLinks
                    {
                        // With no source links, any link touching an orphaned node is flagged user
                        // added and kept rather than deleted.
                        if (vecOrphanNodes.contains(itemID1) ||
                            vecOrphanNodes.contains(itemID2))
                        {
                            // we will auto link this node from the source
                            // database

                            // set the auto link to true
                            linkInfo.setUserAdded(true);
                            // flag that we have changed the link info
                            fAddedToDeleteList = true;
                        }
                    }
                }
                else // unsupported link type
                {
                    // Unsupported destination links are always deleted. This is why destination
                    // details are collected even for unsupported types, while source ones are not.
                    vecLinkIDsToDelete.addElement(linkID);
                }
                // check to see if the ports the link uses are still valid.
                for (int jj = 0; jj < 2; ++jj)
                {
                    // Ports that no longer exist in the destination are cleared from the link, and
                    // the link is written back. This also runs for links already queued for
                    // deletion.
                    DRPortID portID = linkDetails.getPortId(jj);
                    if (portID != null && destDB.getPort(portID) == null)
                    {
                        // invalid port id so remove from the link info
                        // first retrieve the connection info
                        DRConnectionInfo connInfo;
                        if (jj == 0)
                        {
                            connInfo = linkInfo.getConnection1();
                        }
                        else
                        {
                            connInfo = linkInfo.getConnection2();
                            linkInfo.setConnection2(connInfo);
                        }
                        // reset the port id to null
                        connInfo.setPortID(null);
                        fAddedToDeleteList = true;
                    }
                }
                if (fAddedToDeleteList)
                {
                    // write back out the changes we made
                    destDB.setLinkDetails(linkInfo);
                }
            }
        }

        // if we have found and hashed any links for deletion, then we want to
        // actually delete them
        if (vecLinkIDsToDelete.size() > 0)
        {
            // delete all the links whose ids have been marked for deletion
            destDB.deleteLinks(vecLinkIDsToDelete);
        }

        // resolve the cloud memberships in the submaps
        resolveCloudSubmapMembership(destDB, MGUtils.createMultinetIdToSubmapIdLookUp(destDB, destDB.getBaseSubmapID()), vecCloudsToDelete);

        // The event is queued only after every database change above, with 0 as its flag.
        new MGMergeTopologyEvent
            ( 0 // flag what we have done
            , commandQueue // the command queue we are going to put ourselves on
            , merge // interface to use to report the event
            , mergeData // data to send with event
            ).execute(); // add ourself onto the command queue
    } // end of merge method


    /*-------------------------------------------------------------------------
     * resolveCloudSubmapMembership
     */
    private void resolveCloudSubmapMembership
        ( DBDatabaseAccessInterface destDB // interface we can use to get data from the destination database
        , Hashtable multinetIdToSubmapIDTable // lookup table for multinet id to submap id
        , Vector cloudIDsToDelete // list of cloud ids that we are going to delete
        )
    {
        // remove all the clouds that are to be deleted
        if (cloudIDsToDelete.size() > 0)
        {
            // Clouds marked during the merge are deleted before the remaining clouds are placed in
            // submaps.
            destDB.deleteMapItems(cloudIDsToDelete, true);
        }

        destDB.getMultinets();
        for (Enumeration multinetIdEnum = multinetIdToSubmapIDTable.keys(); multinetIdEnum.hasMoreElements();)
        {
            DRMultinetID multinetID = (DRMultinetID) multinetIdEnum.nextElement();
            DRSubmapID submapID = (DRSubmapID) multinetIdToSubmapIDTable.get(multinetID);

            // get the clouds on the multinet in the destination database
            Vector vecClouds = destDB.getCloudsOnMultinet(multinetID);
            for (int jj = 0; jj < vecClouds.size(); ++jj)
            {
                // get the cloud id from the cloud info
                DRCloudID cloudID = (DRCloudID) ((DRCloudInfo) vecClouds.elementAt(jj)).getId();
                // get the list of submaps this cloud is a member of
                Vector vecSubmapIDs = destDB.getSubmapMembership(cloudID);
                // A cloud in exactly one submap is moved only if that submap is neither the
                // multinet's mapped submap nor a submap whose multinet is this one. For multinet M
                // mapped to submap S, a cloud in submap T whose multinet is also M stays where it
                // is.
                if (vecSubmapIDs != null && vecSubmapIDs.size() == 1)
                {
                    // we know that we can remove this cloud from the single
                    // member submaps in the list because that is the only
                    // criteria that we are going to be testing for.
                    DRSubmapID oldSubmapID = (DRSubmapID) vecSubmapIDs.elementAt(0);
                    // check to see if the submap the cloud is a mmeber of
                    // is the correct submap.  This is considered the
                    // correct submap if one of the following conditions is
                    // true:
                    //  - the cloud is a member of the submap that matches
                    //    the multinet of the cloud
                    //  - if the multinet and the cloud have do not have a
                    //    direct submap to multinet association then we will
                    //    move the cloud to the default submap associated
                    //    with the multinet
                    if (!submapID.equals(oldSubmapID) &&
                        !multinetID.equals(((DRSubmapInfo) destDB.getMapItem(oldSubmapID)).getMultinet()))
                    {
                        // remove the cloud from the old submap membership
                        destDB.removeMapItemFromSubmap(cloudID, oldSubmapID);
                        // add the cloud to the specified submap
                        destDB.addMapItemToSubmap(cloudID, submapID);
                    }
                }
                else
                {
                    // A cloud in no submap, or in several, is added to the mapped submap. Its
                    // existing memberships are kept.
                    destDB.addMapItemToSubmap(cloudID, submapID);
                }
            }
        } // end of main process loop
    } // end of resolveCloudSubmapMembership method


    /*-------------------------------------------------------------------------
     * LinkDetails
     */
    public class LinkDetails
    {
        /*---------------------------------------------------------------------
         * Member variables
         */
        private DRLinkInfo m_linkInfo;
        private DRMapItemID [] m_itemId;
        private DRPortID [] m_portId;
        private boolean m_bLinkTypeSupported;
        /*---------------------------------------------------------------------
         * isLinkTypeSupported
         */
        public boolean isLinkTypeSupported()
        {
            return m_bLinkTypeSupported;
        } // end of isLinkTypeSupported method

        /*---------------------------------------------------------------------
         * LinkDetails
         */
        public LinkDetails(DBDatabaseAccessInterface db, DRLinkID linkID)
        {
            // getLinkInfo returns this same object, so edits made through it in merge are seen by
            // every later user of this details object.
            m_linkInfo = db.getLink(linkID);
            m_bLinkTypeSupported = true;
            DRConnectionInfo [] connInfo = new DRConnectionInfo[2];
            m_itemId = new DRMapItemID[2];
            m_portId = new DRPortID[2];
            connInfo[0] = m_linkInfo.getConnection1();
            connInfo[1] = m_linkInfo.getConnection2();
            for (int ii = 0; ii < 2; ++ii)
            {
                DRMapItemID itemID = connInfo[ii].getMapItemID();
                // only links between nodes (type 1) and clouds (type 5) are supported
                switch (itemID.getType())
                {
                    case DRItemID.NODE:
                    {
                        m_itemId[ii] = itemID;
                        m_portId[ii] = connInfo[ii].getPortID();
                    }
                    break;

                    // A cloud end never has a port id here, even if the connection holds one.
                    case DRItemID.CLOUD:
                    {
                        m_itemId[ii] = itemID;
                        m_portId[ii] = null;
                    }
                    break;

                    // The item id is still kept for an unsupported end, so both ends remain
                    // readable. The whole link is marked unsupported.
                    default:
                    {
                        m_itemId[ii] = itemID;
                        m_portId[ii] = null;
                        m_bLinkTypeSupported = false;
                    }
                    break;
                }
            }
        } // end of LinkDetails constructor
        /*---------------------------------------------------------------------
         * getLinkInfo
         */
        public DRLinkInfo getLinkInfo()
        {
            return m_linkInfo;
        } // end of getLinkInfo method
        /*---------------------------------------------------------------------
         * getPortId
         */
        public DRPortID getPortId(int ii)
        {
            return m_portId[ii];
        } // end of getPortId method
        /*---------------------------------------------------------------------
         * getMapItemId
         */
        public DRMapItemID getMapItemId(int ii)
        {
            return m_itemId[ii];
        } // end of getMapItemId method
    } // end of LinkDetails class
} // end of MGTopology class
