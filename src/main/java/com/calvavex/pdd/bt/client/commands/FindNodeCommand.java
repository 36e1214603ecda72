package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.dialogs.findnode.FindNodeCallbackIf;
import com.calvavex.pdd.bt.client.dialogs.findnode.FindNodeDlg;

import java.awt.Point;
import java.util.Vector;

/**
* Find node command.
*/
public class FindNodeCommand extends ClientCommand implements ClientCommandCallbackIf, FindNodeCallbackIf
{
    public FindNodeCommand( BVCFactory cmdProcessor, BVCFrame cmdReceiver )
    {
        super( cmdProcessor, cmdReceiver, 4 );
    }

    /**
     * Does nothing when no find dialog is open.
     */
    public void closeFindDialog()
    {
        if( s_dlg != null )
            s_dlg.closeFindDialog();
    }

    /// @see base.
    public void threadCallback()
    {
        // s_lockOn and s_dlg are static, so at most one find dialog exists across all instances; a
        // callback while one is open does nothing.
        if( !s_lockOn )
        {
            s_lockOn = true;
            setEnabled( false ); // Disable the command
            s_dlg = new FindNodeDlg( m_parentFrame, m_parentFrame, this );
            s_dlg.show();
        }
    }

    /// @see Command::execute(Point p) for details.
    public void execute( Point p )
    {
        // The dialog is created in threadCallback, run through the client command queue, not
        // directly here.
        callbackInThread( getClientCmdQ(), this );
    }

    /// @see Command::checkState for details.
    public void checkState( Vector selection )
    {
        setEnabled( !s_lockOn );
    }

    // @see FindNodeCallbackIf::findClosed
    public void findClosed()
    {
        // Clearing the shared lock lets any instance open the dialog again.
        s_lockOn = false;
        s_dlg = null;
        setEnabled( true ); // Enable the command
    }

    /// Set while the find dialog is open; cleared when it is closed.
    protected static boolean s_lockOn = false;
    protected static FindNodeDlg s_dlg = null;
}
