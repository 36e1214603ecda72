/*
 * Expands one selected submap in two steps. execute asks the server's atlas handler to record the
 * expansion in the atlas database. When the server later reports a successful expand-submap
 * operation through handleServerEvent, the active view redraws the submap exploded, so the view
 * changes only after the database update succeeds.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.graph.GBTSubnet;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.graph.GSubMap;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerEvent;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Point;
import java.util.Vector;

/**
 * An internal command that expands selected submap in the atlas.
 */
public class ExpandSubmapCommand extends ClientCommand implements ServerEventHandler
{
    /// Constructor
    public ExpandSubmapCommand( BVCFactory cmdProcessor, BVCFrame cmdReceiver )
    {
        super( cmdProcessor, cmdReceiver, 4 );
    }

    public void execute( Point p )
    {
        TopologyView activeView = m_parentFrame.getActiveView();
        if( activeView == null )
            return ;
        GNetObject obj = activeView.getSelectedObject();
        // Only the view's selected object is used, not the selection given to checkState, and
        // anything other than a GSubMap is ignored.
        if ( (obj != null) && (obj instanceof GSubMap))
        {
            updateDB((GSubMap) obj);
        }
    }

    /// @see Command::checkState for details.
    public void checkState( Vector selection )
    {
        // If the only selected object is a submap that is not a subnet,
        // enable the command.
        boolean bEnabled = false;
        // Enabled for exactly one selected object; for example, a selection of two submaps stays
        // disabled, and a GBTSubnet is excluded even though it is a GSubMap.
        if ((selection != null) && (selection.size() == 1))
        {
            GNetObject obj = (GNetObject) selection.elementAt(0);
            if (obj instanceof GSubMap)
            {
                if (obj instanceof GBTSubnet)
                    bEnabled = false;
                else
                    bEnabled = true;
            }
        }
        setEnabled(bEnabled);
    }

    private void updateDB(GSubMap submapObj)
    {
        Atlas atlas = m_parentFrame.getAtlas().getAtlas();
        ServerSession server = m_parentFrame.getServer();

        try
        {
            AtlasHandlerInterface iserver = (AtlasHandlerInterface)
                                            server.getServerCmdObj
                                            (
                                                "com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand"
                                            );

            // A null command object means no request is sent and no event follows, so the view
            // stays unchanged.
            if (iserver != null)
            {
                // The server identifies the submap and its parent by the user data objects on the
                // graph nodes. A submap without a parent map throws here, and the catch below
                // reports it.
                Object submapID = submapObj.getUserData();
                Object parentID = submapObj.getParentMap().getUserData();

                iserver.expandSubmapInDB(atlas.getFilePath(), submapID, parentID, this);
            }
        }
        catch ( Exception ex )
        {
            ServerSession.processException
            (
                this,
                2,
                "ExpandSubmapCommand.execute (Remote Exception): Unable to update atlas.",
                ex
            );
        }

    }

    public void handleServerEvent(ServerEvent e) throws ServerException
    {

        if (e instanceof AtlasHandlerEvent)
        {
            AtlasHandlerEvent event = (AtlasHandlerEvent) e;

            // Only an expand-submap result is acted on; other operation types and other event
            // classes are ignored.
            if (event.m_opType == AtlasHandlerInterface.ATLAS_MODIFY_EXPANDSUBMAP)
            {
                if (event.m_result.opSuccessful())
                {
                    TopologyView activeView = m_parentFrame.getActiveView();
                    if (activeView != null)
                    {
                        // This acts on the view that is active when the event arrives, which may
                        // not be the one that was active when execute ran.
                        activeView.explodeSubmap();
                    }
                }
                
            }
            
        }
    }

}
