/*
 * Launches an external telnet program against the first IP address of each selected map item whose
 * capability mask has bit value 2, and decides whether the command is enabled or shown in a
 * pull-right menu. Requests go to server commands with this object as the callback, and
 * handleServerEvent, running on another thread, stores the replies in m_info and m_oh. Each
 * requesting method sends one getMapItem request at a time and polls every 10 ms until m_info is
 * non-null, so replies are handled strictly in order. The options handler is fetched by getOptions
 * and cached in m_oh. execute passes this object and the client command queue to callbackInThread,
 * and threadCallback does the launch work.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.server.commands.DatabaseGetMapItemEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.commands.OptionsEnvHandler;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.awt.Point;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LaunchTelnetCommand extends ClientCommand implements
ServerEventHandler, ClientCommandCallbackIf
{
    /**
     * Reply slot for getMapItem, where null means a reply is still pending, so every wait loop
     * needs it to be null before its request is sent. It is volatile so the polling thread sees
     * the write made by handleServerEvent on the event thread.
     */
    private volatile DRNodeInfo m_info = null;
    /**
     * Cached environment options from the server. Nothing here sets it back to null, so getOptions
     * is only called again while no reply has yet arrived.
     */
    protected volatile OptionsEnvHandler m_oh = null;

    /**
     * For each selected item of type 1 with capability bit 2, starts the configured telnet program
     * with the node's first IP address as its argument. A missing telnet path or a failed launch
     * shows an error dialog and returns, which skips any items still left in the selection.
     */
    public void threadCallback()
    {
        // Blocks until options arrive; m_oh stays null only if the options request failed.
        if (null == m_oh)
            getOptions(true);

        DRItemID item = null;
        Vector selectionList = getCurrSelectionList();
        for (int ii = 0; ii < selectionList.size(); ii++)
        {
            // Here the selection list holds item IDs directly, unlike the GNetObject wrappers
            // whose user data checkState and participateInPullRight read.
            DRItemID currItem = (DRItemID) selectionList
                    .elementAt(ii);
            if (null == currItem || 1 != currItem.getType())
                continue;

            item = currItem;
            ServerSession session = m_parentFrame.getServer();
            try
            {
                // A failed lookup or request is logged through processException and only this item
                // is skipped.
                DatabaseInterface dba = (DatabaseInterface) session
                        .getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                // Cleared before sending, so the wait loop below can only end on the reply to this
                // request.
                m_info = null;
                dba.getMapItem((DRMapItemID) item, this);
            } catch (Exception e)
            {
                ServerSession
                        .processException(
                                this,
                                2,
                                "LaunchTelnetCommand.execute (Remote Exception): Unable to get IP.",
                                e);
                continue;
            }
            // wait for server return
            while (null == m_info)
            {
                try
                {
                    // Interruptions are swallowed, so the loop keeps polling until a reply sets
                    // m_info.
                    Thread.sleep(10L);
                } catch (Exception exc)
                {
                    // empty
                }
            }

            int capabilities = m_info.getCapabilities();
            // Example: capabilities 6 gives 2 & 6 = 2, so telnet is launched; capabilities 4 gives
            // 0, and the item is passed over without a dialog.
            boolean bTelnet = ((2 & capabilities) != 0);
            if (bTelnet)
            {
                // m_oh can still be null here if the options request failed, and that is handled
                // the same way as having no telnet path.
                String telnetPath = (null == m_oh) ? null : m_oh.m_telnet;
                if (null == telnetPath)
                {
                    ResourceBundle resLabels = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/Commands");
                    JOptionPane.showMessageDialog(m_parentFrame, resLabels.getString(
                            "IDS_LABEL_TelnetLaunchError"), resLabels.getString(
                            "IDS_TITLE_TelnetLaunchError"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                String telnetCmdLine = null;
                // Only the node's first IP address is used; if it is null, nothing is launched for
                // this item.
                DRDotDecString ip = m_info.getIpAddressAt(0);
                m_info = null;
                if (null != ip)
                {
                    telnetCmdLine = ip.toString();
                    // The command is the telnet path, one space, then the IP string. Runtime.exec
                    // splits it on whitespace into the program and its argument.
                    String cmd = new String(telnetPath + " "
                        + telnetCmdLine);
                    
                    Runtime runtime = Runtime.getRuntime();
                    try
                    {
                        // The started process is neither waited on nor read; only a failure to
                        // start it (IOException) is reported.
                        runtime.exec(cmd);
                    } catch (IOException e)
                    {
                        ResourceBundle resLabels = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/Commands");
                        JOptionPane.showMessageDialog(m_parentFrame, resLabels.getString(
                                "IDS_LABEL_TelnetLaunchError"), resLabels.getString(
                                "IDS_TITLE_TelnetLaunchError"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Ignores pt and does no server work on the calling thread; all the blocking waits happen in
     * threadCallback.
     */
    public void execute(Point pt)
    {
        callbackInThread(getClientCmdQ(), this);
        return;
    }

    public LaunchTelnetCommand(BVCFactory factory, BVCFrame parentFrame)
    {
        super(factory, parentFrame, 4);
        
    }

    /**
     * Asks the options server command for the environment options handler with this object as the
     * callback. The reply arrives later as an OptionsEvent in handleServerEvent, which sets m_oh.
     * When bWait is true, this method polls every 10 ms until that happens.
     */
    protected void getOptions(boolean bWait)
    {
        ServerSession session = m_parentFrame.getServer();
        try
        {
            OptionsInterface opa = (OptionsInterface) session
                    .getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");
            opa
                    .getOptions(
                            "com.calvavex.pdd.bt.server.commands.OptionsEnvHandler",
                            this);
        } catch (Exception e)
        {
            // On failure m_oh is left unchanged and no wait takes place, even when bWait is true.
            ServerSession
                    .processException(
                            this,
                            2,
                            "launchTlenetCommand.init (Remote Exception): Unable to get option handler.",
                            e);
            return;
        }

        if (bWait)
        {
            // The try wraps the whole loop, so an interrupt during sleep ends the wait early and
            // can leave m_oh null.
            try
            {
                // wait for server return
                while (null == m_oh)
                {
                    Thread.sleep(10L);
                }
            } catch (Exception ee)
            {
                // empty
            }
        }
        return;
    }

    /**
     * Returns NO when no non-empty telnet path is configured. It returns ENABLED when at least one
     * selected item of type 1 has capability bit 2, and DISABLED otherwise, which includes a null
     * or empty selection. The method blocks first for the options and then for each item's reply.
     */
    public int participateInPullRight(Vector selection, boolean click)
    {
        if (null == m_oh)
            getOptions(true);

        if (null == m_oh || null == m_oh.m_telnet || m_oh.m_telnet.equals(""))
            return PULL_RIGHT_PARTICIPATE_NO;

        int retState = PULL_RIGHT_PARTICIPATE_DISABLED;
        if (null != selection)
        {
            for (int ii = 0; ii < selection.size(); ii++)
            {
                GNetObject obj = (GNetObject) selection.elementAt(ii);
                DRItemID item = (DRItemID) obj.getUserData();
                if (null == item || 1 != item.getType())
                    continue;

                // Cleared before each request so the wait below matches this item's reply.
                m_info = null;
                ServerSession session = m_parentFrame.getServer();
                try
                {
                    DatabaseInterface dba = (DatabaseInterface) session
                            .getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                    dba.getMapItem((DRMapItemID) item, this);
                } catch (Exception e)
                {
                    ServerSession.processException(this, 2,
                            "LaunchTelnetCommand.execute (Remote Exception): Unable to get IP.", e);
                    continue;
                }
                // wait for server return
                while (null == m_info)
                {
                    try
                    {
                        Thread.sleep(10L);
                    } catch (Exception exc)
                    {
                        // empty
                    }
                }

                int capabilities = m_info.getCapabilities();
                boolean bTelnet = ((2 & capabilities) != 0);
                if (bTelnet)
                    retState = PULL_RIGHT_PARTICIPATE_ENABLED;

                // Reset after each item. The loop does not stop at the first match, so every
                // qualifying item is queried.
                m_info = null;
            }
        }

        return retState;
    }

    /**
     * Enables the command only when a non-empty telnet path is configured and at least one
     * selected item of type 1 has capability bit 2. Options are requested without waiting, so if
     * that reply has not arrived yet this call disables the command.
     */
    public void checkState(Vector selection)
    {
        if (null == m_oh)
            getOptions(false);

        if (null == m_oh || null == m_oh.m_telnet || m_oh.m_telnet.equals(""))
        {
            setEnabled(false);
            return;
        }

        boolean isTelnet = false;
        if (null != selection)
        {
            for (int ii = 0; ii < selection.size(); ii++)
            {
                GNetObject obj = (GNetObject) selection.elementAt(ii);
                DRItemID item = (DRItemID) obj.getUserData();
                if (null == item || 1 != item.getType())
                    continue;

                ServerSession session = m_parentFrame.getServer();
                try
                {
                    DatabaseInterface dba = (DatabaseInterface) session
                            .getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                    // m_info is not cleared before this request. The wait relies on it already
                    // being null, because each pass and the other methods reset it after reading.
                    dba.getMapItem((DRMapItemID) item, this);
                } catch (Exception e)
                {
                    ServerSession.processException(this, 2,
                            "LaunchTelnetCommand.execute (Remote Exception): Unable to get IP.", e);
                    continue;
                }
                // wait for server return
                while (null == m_info)
                {
                    try
                    {
                        Thread.sleep(10L);
                    } catch (Exception exc)
                    {
                        // empty
                    }
                }

                int capabilities = m_info.getCapabilities();
                boolean bTelnet = ((2 & capabilities) != 0);
                if (bTelnet)
                    isTelnet = true;

                m_info = null;
            }
        }

        setEnabled(isTelnet);
    }

    /**
     * Runs on another thread with server replies. A map-item reply is stored in m_info, which
     * releases whichever loop is waiting. An options reply is cached in m_oh, and the command is
     * disabled at once if that reply has a null or empty telnet path. Other event types are
     * ignored.
     */
    public void handleServerEvent(ServerEvent e)
    {
        if (e instanceof DatabaseGetMapItemEvent)
        {
            m_info = (DRNodeInfo) (((DatabaseGetMapItemEvent) e).getInfo());
        } else if (e instanceof OptionsEvent)
        {
            m_oh = (OptionsEnvHandler) (((OptionsEvent) e).m_oh);
            if (null == m_oh.m_telnet || m_oh.m_telnet.equals(""))
            {
                setEnabled(false);
            }
        }
    }
}
