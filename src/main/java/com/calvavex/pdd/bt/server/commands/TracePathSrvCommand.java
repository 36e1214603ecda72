package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Finds the path between two nodes over the links of the current database: a breadth-first
 * search that crosses nodes and clouds (links with a submap at one end are not real
 * connections). The path runs from node1 to node2 as item, link, item, ... ids; the reply holds
 * it as the only element of the path list, or an empty list when the nodes are not connected.
 */
public class TracePathSrvCommand extends ServerCommand implements TracePathInterface {
    DRNodeID m_node1;
    DRNodeID m_node2;

    public ServerCmdResult getTracePaths(DRNodeID node1, DRNodeID node2, ServerEventHandler objcb) throws ServerException {
        m_node1 = node1;
        m_node2 = node2;
        m_cbObj = objcb;
        execute();
        return new ServerCmdResult(0);
    }

    public void runCommand() {
        TracePathEvent event;
        DBDatabaseAccessInterface db = MapUtils.getCurrDB();

        if (db == null || m_node1 == null || m_node2 == null) {
            event = new TracePathEvent(new Vector(), new ServerCmdResult(1));
        } else {
            Vector paths = new Vector();
            Vector path = findPath(db, m_node1, m_node2);
            if (path != null)
                paths.addElement(path);
            event = new TracePathEvent(paths, new ServerCmdResult(0));
        }
        try {
            m_cbObj.handleServerEvent(event);
        }
        catch (Exception e) {}
    }

    private static Vector findPath(DBDatabaseAccessInterface db, DRItemID from, DRItemID to) {
        // adjacency: item -> Vector of { link id, neighbour id }
        Hashtable adjacent = new Hashtable();
        Vector links = db.getLinks();
        for (int i = 0; links != null && i < links.size(); i++) {
            DRLinkID linkID = (DRLinkID) links.elementAt(i);
            DRLinkInfo link = db.getLink(linkID);
            if (link == null || link.getConnection1() == null || link.getConnection2() == null)
                continue;
            DRItemID end1 = link.getConnection1().getMapItemID();
            DRItemID end2 = link.getConnection2().getMapItemID();
            if (end1 == null || end2 == null || end1.getType() == DRItemID.SUBMAP || end2.getType() == DRItemID.SUBMAP)
                continue;
            addEdge(adjacent, end1, linkID, end2);
            addEdge(adjacent, end2, linkID, end1);
        }

        // breadth-first search; reachedBy: item -> { link id, previous item }
        Hashtable reachedBy = new Hashtable();
        Vector queue = new Vector();
        reachedBy.put(from, new Object[] {null, null});
        queue.addElement(from);
        for (int q = 0; q < queue.size() && !reachedBy.containsKey(to); q++) {
            Object item = queue.elementAt(q);
            Vector edges = (Vector) adjacent.get(item);
            for (int e = 0; edges != null && e < edges.size(); e++) {
                Object[] edge = (Object[]) edges.elementAt(e);
                if (!reachedBy.containsKey(edge[1])) {
                    reachedBy.put(edge[1], new Object[] {edge[0], item});
                    queue.addElement(edge[1]);
                }
            }
        }
        if (!reachedBy.containsKey(to))
            return null;

        Vector path = new Vector();
        Object item = to;
        while (item != null) {
            Object[] step = (Object[]) reachedBy.get(item);
            path.insertElementAt(item, 0);
            if (step[0] != null)
                path.insertElementAt(step[0], 0);
            item = step[1];
        }
        return path;
    }

    private static void addEdge(Hashtable adjacent, DRItemID item, DRLinkID link, DRItemID other) {
        Vector edges = (Vector) adjacent.get(item);
        if (edges == null) {
            edges = new Vector();
            adjacent.put(item, edges);
        }
        edges.addElement(new Object[] {link, other});
    }
}
