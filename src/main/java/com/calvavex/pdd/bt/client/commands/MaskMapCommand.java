/*
 * Asks the development server command to mask the current map, and keeps the worker thread waiting
 * until the server reports completion. threadCallback sends the request with this object as the
 * callback and polls m_bIsDone every 100 ms. handleServerEvent, running on another thread, shows a
 * confirmation dialog and then sets the flag. A failed request sets the flag itself, so the wait
 * ends at once.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.server.commands.DevelopmentInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Point;

import javax.swing.JOptionPane;

public class MaskMapCommand extends ClientCommand implements ServerEventHandler,
ClientCommandCallbackIf
{
    /**
     * volatile so the polling loop sees the write made on the event thread; it is reset at the
     * start of each run so a repeated run waits again.
     */
    volatile boolean m_bIsDone;

    public void threadCallback()
    {
        m_bIsDone = false;
        
        ServerSession session = m_parentFrame.getServer();
        try
        {
            DevelopmentInterface da = (DevelopmentInterface) session
                    .getServerCmdObj("com.calvavex.pdd.bt.server.commands.DevelopmentSrvCommand");
            da.maskMap(this);
        } catch (Exception e)
        {
            ServerSession
                    .processException(
                            this,
                            2,
                            "maskMapCommand.execute (Remote Exception): can't set mask map.",
                            e);
            m_bIsDone = true;
        }
        // wait for server return
        while (!m_bIsDone)
        {
            try
            {
                Thread.sleep(100L);
            } catch (Exception exc)
            {
                // empty
            }
        }
        return;
    }

    public void execute(Point pt)
    {
        callbackInThread(getClientCmdQ(), this);
    }

    public MaskMapCommand(BVCFactory factory, BVCFrame parentFrame)
    {
        super(factory, parentFrame, 1);
        
    }

    public void handleServerEvent(ServerEvent e)
    {
        // invoked by other thread
        JOptionPane.showMessageDialog(this.m_parentFrame,
                "Current map has now been masked.",
                "Development",
                JOptionPane.INFORMATION_MESSAGE);
        // Set only after the modal dialog is dismissed, so threadCallback stays in its wait until
        // the operator closes it. Any ServerEvent type counts as completion.
        m_bIsDone = true;
        return;
    }
}
