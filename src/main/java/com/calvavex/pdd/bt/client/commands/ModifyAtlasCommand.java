/*
 * Sends one atlas change to the atlas handler server command, either adding a node to the current
 * submap or adding a link. A setter must be called before execute to store the details and choose
 * the mode. execute then reads the atlas, the active view's visible rectangle and the current
 * map's submap ID from the parent frame, and dispatches on m_modifyType. Stored details are never
 * cleared, so calling execute again repeats the last change.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.graph.BoundRect;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerInterface;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRSubmapID;

import java.awt.Point;

public class ModifyAtlasCommand extends ClientCommand
{
    protected String m_newNodeName;
    protected String m_newNodeOid;
    protected String m_newNodeReadCommunity;
    protected String m_newNodeWriteCommunity;
    protected GMap m_newLinkNodeMap;
    /**
     * Set to 7 by setNodeAdditionDetails and to 8 by setLinkAdditionDetails; left at its default
     * of 0, execute sends nothing.
     */
    protected int m_modifyType;

    public void execute(Point pt)
    {
        Atlas atlas = m_parentFrame.getAtlas().getAtlas();
        TopologyView activeView = m_parentFrame.getActiveView();
        // The view rectangle's min and max corners are sent as the x and y bounds with a new node.
        BoundRect bounds = activeView.getCanvas().getViewRect();
        DRSubmapID submapID = (DRSubmapID) activeView.getCurrentMap()
                .getUserData();

        ServerSession session = m_parentFrame.getServer();
        try
        {
            AtlasHandlerInterface ah = (AtlasHandlerInterface) session
                    .getServerCmdObj("com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand");
            // A null handler sends nothing and reports no error, while exceptions from the lookup
            // or the call are logged via processException.
            if (ah != null)
            {
                switch (m_modifyType)
                {
                case 7:
                    ah.addNodeToAtlas(
                            atlas,
                            submapID,
                            m_newNodeName,
                            m_newNodeOid,
                            m_newNodeReadCommunity,
                            m_newNodeWriteCommunity,
                            bounds.min.x,
                            bounds.min.y,
                            bounds.max.x,
                            bounds.max.y,
                            m_factory);
                    break;
                case 8:
                    ah.addLinkToAtlas(
                            atlas,
                            m_newLinkNodeMap,
                            m_factory);
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e)
        {
            ServerSession
                    .processException(
                            this,
                            2,
                            "ModifyAtlasCommand.execute (Remote Exception): Unable to modify atlas.",
                            e);
        }
    }

    /**
     * Overwrites all four node fields and selects mode 7; any earlier link map stays stored but is
     * unused.
     */
    public void setNodeAdditionDetails(String nodeName,
            String nodeOid,
            String nodeReadCommunity,
            String nodeWriteCommunity)
    {
        m_newNodeName = nodeName;
        m_newNodeOid = nodeOid;
        m_newNodeReadCommunity = nodeReadCommunity;
        m_newNodeWriteCommunity = nodeWriteCommunity;
        m_modifyType = 7;
    }

    /**
     * Switches to mode 8 and leaves earlier node fields in place, where they are ignored.
     */
    public void setLinkAdditionDetails(GMap node)
    {
        m_newLinkNodeMap = node;
        m_modifyType = 8;
    }

    public ModifyAtlasCommand(BVCFactory factory, BVCFrame parentFrame)
    {
        super(factory, parentFrame, 2, false);
    }
}
