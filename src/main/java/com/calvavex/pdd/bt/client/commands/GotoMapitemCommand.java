/*
 * Moves the active view to the map item whose identifier was set through setItemID, searching with
 * findObject and moving only if a matching object is found.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.awt.Point;

/**
 * This command moves to the map item set with setItemID.
 */
public class GotoMapitemCommand extends ClientCommand
{
	/// Constructor
    public GotoMapitemCommand( BVCFactory cmdProcessor, BVCFrame cmdReceiver )
    {
        super( cmdProcessor, cmdReceiver, 4, false );
    }

	public void setItemID( DRItemID id )
	{
		m_id = id;	
	}

	/// @see Command::execute(Point p) for details.
    public void execute( Point p )
    {
		// With no ID set, no active view or no match, execution returns quietly; the ID is kept,
		// so repeated executions target the same item.
		if( m_id == null )
			return;
        TopologyView view = m_parentFrame.getActiveView();
		if( view == null )
			return;
		GNetObject obj = view.findObject( m_id, true );
		if( obj != null )
			view.gotoObject( obj );
    }

	protected DRItemID m_id;
}
