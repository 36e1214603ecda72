/*
 * Starts an external DV program for the selected nodes that qualify. The launch command line comes
 * from the environment options held in m_oh, fetched from the options server command. Node details
 * come from the database server command. Both answers arrive through handleServerEvent, which
 * fills m_oh, m_nodeinfo and m_dti. threadCallback and checkState poll m_nodeinfo every 10 ms, so
 * each database query finishes before the next is sent. execute runs threadCallback through the
 * client command queue, while checkState and participateInPullRight decide whether the command is
 * offered and enabled.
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
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;

import java.awt.Point;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *
 * LaunchDVCommand is an object that handles the gui part of
 * launching DV for the selected manageable devices.
 */
public class LaunchDVCommand
    extends ClientCommand
    implements ServerEventHandler, ClientCommandCallbackIf {
    /** DV ip addr string */
    String m_ips;
    /** device community name */
    String m_community;
    /** Options list */
    OptionsEnvHandler m_oh;
    /** node info for server interaction */
    private DRNodeInfo m_nodeinfo;
    /** DeviceTypeInfo for server interaction */
    private DTDeviceTypeInfo m_dti;

    /**
     * Launch DV for the selected nodes
     *
     */
    public void threadCallback() {
        // Options are fetched blocking; m_oh stays null only if the options request failed.
        if (m_oh == null) {
            // Blocking fetch, so the launch command is known before any node is queried.
            getOptions(true);
        }
        Vector idVector = getCurrSelectionList();

        // If the idVector is empty, there is nothing to do, so return
        if(idVector.size() == 0) {
            return;
        }

        // Cleared on each run so addresses from an earlier launch are not reused. m_community is
        // not cleared and keeps the last value set.
        m_ips = "";

        for(int i = 0; i < idVector.size(); i++) {
            DRItemID itemID = (DRItemID)(idVector.elementAt(i));

            // Only NODE items are queried; nulls and other item types add no address.
            if( (itemID != null) &&
                (itemID.getType() == DRItemID.NODE))
           {

                // perform remote call
                //
                ServerSession server = m_parentFrame.getServer();
                try {
                    DatabaseInterface db = (DatabaseInterface)server.getServerCmdObj(
                        "com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                    // The reply comes back through handleServerEvent, which sets m_dti and then
                    // m_nodeinfo.
                    db.getMapItem((DRMapItemID)itemID, this);
                } catch( Exception e ){
                    ServerSession.processException(this, 2,
                        "LaunchDV.execute (Remote Exception): Unable to get ip.", e );
                    // After a failed request the wait below is skipped, since no reply would
                    // arrive.
                    continue;
                }
                // Blocks this command thread until the reply arrives; the loop has no timeout.
                while (m_nodeinfo == null) {
                    try {Thread.sleep(10);} catch (Exception e) {}
                }
                // A node qualifies when bit 0 of its capabilities is set and its device-type
                // family is not 8. Its first IP address is appended with a trailing space. Its
                // SNMP read community replaces m_community, so with several qualifying nodes the
                // last one's community is used.
                if (((m_nodeinfo.getCapabilities() & 1) != 0x0) &&
                        (m_dti.getFamily() != 8)) {
                    m_ips += m_nodeinfo.getIpAddressAt(0).toString() + " ";
                    m_community = m_nodeinfo.getMgmtInfo().getSnmpRead();
                }
                // Reset so the next iteration waits for its own reply instead of reading this
                // node's data.
                m_nodeinfo = null;
            }
        }


        String dvlaunch = (m_oh == null) ? null : m_oh.m_dv;
        // A missing or empty DV command shows the error dialog and starts nothing, even if
        // addresses were found.
        if(dvlaunch == null || dvlaunch.equals("")) {
            ResourceBundle m_rb = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/Commands");
            JOptionPane.showMessageDialog(m_parentFrame,
                m_rb.getString("IDS_LABEL_DvLaunchError"),
                m_rb.getString("IDS_TITLE_DvLaunchError"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        Vector cmdArgs = new Vector();
        // The configured command is split on whitespace, and the fixed flags and addresses follow
        // it. For example, configured text "dv -x", community "public" and m_ips "ipA ipB " give
        // dv -x -form DV -community public -device ipA ipB.
        StringTokenizer launchTokens = new StringTokenizer(dvlaunch);
        while (launchTokens.hasMoreTokens()) {
            cmdArgs.addElement(launchTokens.nextToken());
        }
        cmdArgs.addElement("-form");
        cmdArgs.addElement("DV");
        cmdArgs.addElement("-community");
        // String.valueOf turns a null community, as when no node qualified on any run, into the
        // text null.
        cmdArgs.addElement(String.valueOf(m_community));
        cmdArgs.addElement("-device");
        StringTokenizer ipTokens = new StringTokenizer(m_ips);
        while (ipTokens.hasMoreTokens()) {
            cmdArgs.addElement(ipTokens.nextToken());
        }

        String[] userCommand = new String[cmdArgs.size()];
        cmdArgs.copyInto(userCommand);
        try {
            Runtime rt = Runtime.getRuntime();
            // exec with an array passes each element as its own argument with no shell parsing.
            // The process is started and not waited for.
            rt.exec(userCommand);
        }
        catch(IOException ioe) {
            ResourceBundle m_rb = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/Commands");
            JOptionPane.showMessageDialog(m_parentFrame,
                m_rb.getString("IDS_LABEL_DvLaunchError"),
                m_rb.getString("IDS_TITLE_DvLaunchError"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /**
     * Call the thread callback
     */
    public void execute(java.awt.Point clickPoint) {
        // threadCallback waits on server replies, so it is handed to callbackInThread on the
        // client command queue.
        this.callbackInThread(getClientCmdQ(), this);
    }

    /**
     * Constructor
     */
    public LaunchDVCommand(BVCFactory htmlFactory,
                                  BVCFrame topFrame) {
        super(htmlFactory, topFrame, 4);
    }

    /**
     * Get options from the control panel
     */
    protected void getOptions(boolean block) {

        ServerSession srv = m_parentFrame.getServer();
        OptionsInterface opt = null;
        String cmdID = "";


        try {
            // create an object that will query the server for information
            cmdID = "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand";
            opt = (OptionsInterface)srv.getServerCmdObj(cmdID);

            // The OptionsEvent reply sets m_oh in handleServerEvent.
            opt.getOptions("com.calvavex.pdd.bt.server.commands.OptionsEnvHandler", this);
        } catch( Exception e ){
            ServerSession.processException(this, 2,
                "launchDVCommand.init (Remote Exception): Unable to get option handler.", e);
            // Returning here also skips the wait, so a blocking caller continues with m_oh still
            // null.
            return;
        }
        if (block == true) {
            try {
                // Polls every 10 ms with no timeout; an interrupt ends the wait early because the
                // catch is outside the loop.
                while (m_oh == null) {
                    Thread.sleep(10);
                }
            }
            catch (Exception e) {}
        }
    }

    /**
     * This command can handle the query only if a DV launch command
     * is configured in the options.
     */
    public int participateInPullRight(Vector refreshedItems,
                                       boolean bRootInTree) {

        int toReturn = PULL_RIGHT_PARTICIPATE_NO;

        // Blocking, so the menu decision uses the received options rather than an empty m_oh.
        if (m_oh == null) {
            getOptions(true);
        }
        toReturn = PULL_RIGHT_PARTICIPATE_ENABLED;

        // Offered only when a non-empty DV command is configured; the selection is not examined
        // here.
        if (m_oh == null || m_oh.m_dv == null || m_oh.m_dv.equals("")) {
            toReturn = PULL_RIGHT_PARTICIPATE_NO;
        }

        // Return result.
        return toReturn;
    }


    public void checkState(Vector gitems) {

        if (m_oh == null) {
            // Non-blocking, so if the reply has not arrived yet m_oh is still null and the command
            // is disabled below. The OptionsEvent handler only ever disables, so enabling waits
            // for a later checkState call.
            getOptions(false);
        }
        if (m_oh == null || m_oh.m_dv == null || m_oh.m_dv.equals("")) {
          this.setEnabled(false);
          return;
        } else {
          boolean enable = false;

          if (gitems != null) {
            for (int i=0; i < gitems.size(); i++) {
              GNetObject gno = (GNetObject)gitems.elementAt(i);
              // Each selected object's user data is taken as its item ID.
              DRItemID itemID = (DRItemID)gno.getUserData();

              if( (itemID != null) &&
                  (itemID.getType() == DRItemID.NODE))
              {

                // perform remote call
                //
                ServerSession server = m_parentFrame.getServer();
                try {
                  DatabaseInterface db = (DatabaseInterface)server.getServerCmdObj(
                    "com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
                  db.getMapItem((DRMapItemID)itemID, this);
                } catch( Exception e ){
                  ServerSession.processException(this, 2,
                    "LaunchTelnetCommand.execute (Remote Exception): Unable to get IP.", e);
                  continue;
                }
                // The same wait as in threadCallback, so checkState blocks its caller until each
                // node's reply arrives.
                while (m_nodeinfo == null) {
                  try {Thread.sleep(10);} catch (Exception e) {}
                }
                if (((m_nodeinfo.getCapabilities() & 1) != 0x0)
                        && (m_dti.getFamily() != 8)) {
                  // One qualifying node is enough to enable the command, though the remaining
                  // nodes are still queried.
                  enable = true;
                }
                m_nodeinfo = null;
              }
            }
          }
          this.setEnabled(enable);
        }
    }

    /**
     * Event handler, for execute
     */
    public void handleServerEvent(ServerEvent evt) {
        // parse the event that contains the node info or the options
        if (evt instanceof DatabaseGetMapItemEvent) {
            DatabaseGetMapItemEvent te = (DatabaseGetMapItemEvent)evt;
            // m_dti is set before m_nodeinfo because the waiting loops test only m_nodeinfo and
            // then read m_dti.
            m_dti = te.getDeviceTypeInfo();
            m_nodeinfo = (DRNodeInfo)te.getInfo();
        } else if( evt instanceof OptionsEvent ){
            OptionsEvent te = (OptionsEvent)evt;
            // Kept for all later calls; an empty DV command disables the command at once.
            m_oh = (OptionsEnvHandler)te.m_oh;
            if(m_oh.m_dv == null || m_oh.m_dv.equals(""))
                this.setEnabled(false);
        }
        return;

    }
}
