/*
 * Shuts the client down in stages on the calling thread: a client application veto check, a yes/no
 * confirmation, saving window layout options to the server, closing the open atlas, and finally
 * closing frames, shutting down the controller and quitting the App. The options save and the
 * atlas close both finish asynchronously, so execute busy-waits in 10 ms sleeps, first on a flag
 * set by handleServerEvent and then on the close command's closeComplete. A veto, a declined
 * confirmation or a cancelled atlas close stops the sequence before any frame is closed.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
import com.calvavex.pdd.bt.controller.CRContextInfo;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.controller.ClientAppInterface;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.commands.OptionsWindowHandler;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Dimension;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExitCommand extends Command implements ServerEventHandler
{
    public ExitCommand( BVCFactory cmdReceiver, BVCFrame sourceFrame )
    {
        super( 1 );
        this.cmdReceiver = cmdReceiver;
        this.sourceFrame = sourceFrame;
        // Read once at construction; execute uses this cached reference and skips the veto check
        // when it is null.
        m_clientAppIf = App.GetInstance().getClientAppIf();
    }

    /// @see Command::execute(Point p) for details.
    public void execute( Point p )
    {
        int rc;
        boolean continueExit = true;

        // saveAtlas is called before the veto check and the confirmation; a null result skips both
        // the client app veto and the later atlas close.
        Atlas atlas = sourceFrame.saveAtlas();

        if (atlas != null && m_clientAppIf != null)
        {
            // give the client app a chance to stop closing the map.
            rc = m_clientAppIf.canCloseMap();
            // Any nonzero code vetoes the exit: the code is turned into an error message, shown
            // through the frame, and no confirmation dialog appears.
            if (rc != 0)
            {
                String tt = Command.getResourceString(this, m_resources, "IDS_LABEL_EXITAPPOP", true);
                String tm = m_clientAppIf.getErrorMsg(rc);
                sourceFrame.handleClientAppIfErr(tt, tm, p);
                continueExit = false;
            }
        }

        if (continueExit)
        {
            // Confirm the exit.
            ResourceBundle exitRB = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/ExitCmd");
            String applicationName = (ResourceBundle.getBundle("com/calvavex/pdd/bt/client/dialogs/Dialog")).getString("IDS_LABEL_APPNAME");
            String msg = MessageFormat.format(exitRB.getString("IDS_LABEL_Confirm"), new Object[]{applicationName});

            BVCFrame f = null;
            // With a null parent for an iconified frame, JOptionPane places the dialog on its
            // default frame instead of on a minimized window.
            if (!sourceFrame.getIsIconified())
                f = sourceFrame;
            int iConfirm = JOptionPane.showConfirmDialog(f, msg, applicationName,
                    JOptionPane.YES_NO_OPTION);
            if (iConfirm != JOptionPane.YES_OPTION)
                return;

            //remember details of options
            OptionsWindowHandler ohandler = new OptionsWindowHandler();

            // Size and position are stored only for a frame that is not iconified; otherwise those
            // option fields keep the values OptionsWindowHandler starts with.
            if (!sourceFrame.getIsIconified())
            {
                Dimension wSize = sourceFrame.getSize();
                Point pos = sourceFrame.getLocation();
                ohandler.m_sizex = wSize.width;
                ohandler.m_sizey = wSize.height;
                ohandler.m_posx = pos.x;
                ohandler.m_posy = pos.y;
            }
            ohandler.m_ismax = false;

            //toolbar show state
            ResourceBundle rb = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/bvc/BTGUI");
            Command showTBcmd = sourceFrame.getCommand (rb.getString("IDS_MNU_ShowToolbarCommand"));
            if (showTBcmd != null)
            {
                if (showTBcmd.getIsToggleOn())
                    ohandler.m_showToolbar = true;
                else
                    ohandler.m_showToolbar = false;
            }

            //divider position
            Vector vectDims = sourceFrame.getLatestViewDims();
            // Only the first entry of the view dimensions is used, and its width is recorded as
            // the tree width.
            if (vectDims != null)
            {
                Dimension divPos = (Dimension) vectDims.elementAt(0);
                ohandler.m_treeWidth = divPos.width;
            }

            // Store the options on the server
            ServerSession server = sourceFrame.getServer();

            try
            {
                OptionsInterface iserver = (OptionsInterface) server.getServerCmdObj
                                           (
                                               "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand"
                                           );

                // Completion is reported through handleServerEvent.
                iserver.setOptionsConfirmed(ohandler, this);
            }
            catch ( Exception ex )
            {
                ServerSession.processException
                (
                    this,
                    2,
                    "ExitCommand.init (Remote Exception): Unable to set " +
                    "properties on server.",
                    ex
                );
                // Setting the flag on failure lets the wait loop below end even though no server
                // event will arrive.
                m_optionsSet = true;
            }

            // Polls every 10 ms until handleServerEvent sets the volatile flag in response to
            // setOptionsConfirmed.
            while (!m_optionsSet)
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (Exception e)
                {}
            }

            // Atlas is either saved or cancelled, so we can continue closing it
            // at this point.
            boolean safeToExit = true;
            if (atlas != null)
            {
                CloseAtlasCommand cmd = new CloseAtlasCommand(cmdReceiver, sourceFrame);
                cmd.executeExit(p);
                // Waits the same way for the atlas close started by executeExit; a cancellation
                // then reported by closeCancelled aborts the exit.
                while (!cmd.closeComplete())
                {
                    try
                    {
                        Thread.sleep(10);
                    }
                    catch (Exception e)
                    {}
                }
                safeToExit = !(cmd.closeCancelled());
            }

            if (safeToExit)
            {
                cmdReceiver.closeAllFrames();

                CRContextInfo contextInfo = new CRContextInfo("fake", 1);
                CRController.getController().shutdown(contextInfo);

                App theApp = App.GetInstance();
                theApp.quit();
            }
        }
    }

    public void handleServerEvent(ServerEvent e)
    {
        // Server event received. We don't care what kind it was.
        m_optionsSet = true;
    }

    /**
     * Volatile so that the write in handleServerEvent is visible to the loop in execute that polls
     * this flag.
     */
    volatile boolean m_optionsSet;
    protected BVCFactory cmdReceiver;
    protected BVCFrame sourceFrame;
    /// The client application interface associated with this applet.
    protected ClientAppInterface m_clientAppIf = null;
    protected ResourceBundle m_resources;

    {
        // The instance initializer loads the bundle used for the veto dialog title before the
        // constructor body runs.
        m_resources = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/bvc/BTGUI");
    }

}
