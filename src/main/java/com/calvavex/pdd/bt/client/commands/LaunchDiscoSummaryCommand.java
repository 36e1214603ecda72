package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.server.commands.OptionsEnvHandler;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.commands.ReportsEvent;
import com.calvavex.pdd.bt.server.commands.ReportsInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.command.CMCommandQueue;

import java.awt.Point;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * LaunchDiscoSummaryCommand generates the discovery summary report and shows it
 * in the web browser, or the discovery error log in notepad.
 *
 */

public class LaunchDiscoSummaryCommand
    extends ClientCommand
    implements ServerEventHandler, ClientCommandCallbackIf {

    /**
     * Shared by all instances and separate from the client command queue.
     */
    protected static final CMCommandQueue m_summaryQueue;

    static {
        m_summaryQueue = new CMCommandQueue("DiscoSummary Command");
    }

    /**
     * Static, so a path set with setErrLog is seen by every instance.
     */
    protected static String m_discoErrLog;
    boolean m_useBrowser;
    volatile boolean m_doneLaunch;
    String m_filename;
    ResourceBundle m_rb = ResourceBundle.getBundle("com/calvavex/pdd/bt/client/commands/Commands");
    /** Generate the report and wait until it has been shown
     *
     */
    public void threadCallback() {

        // Reset before the request. handleServerEvent sets it after the OptionsEvent that
        // launches the viewer, or when a request fails.
        m_doneLaunch = false;
        ServerSession srv = m_parentFrame.getServer();

        // Ask the server to generate the discovery summary report.
        ReportsInterface ri = null;
        Vector args = new Vector();
        // The error log path is the only report argument.
        args.addElement(m_discoErrLog);
        String cmdID = "";
        String type = "com.calvavex.pdd.bt.tools.reporter.generators.DiscoSummaryReport";

        try {
          // create an object that will query the server for information

          cmdID = "com.calvavex.pdd.bt.server.commands.ReportsSrvCommand";
          ri = (ReportsInterface)srv.getServerCmdObj(cmdID);

          ri.generateReport(args, true, type, this);
        } catch( Exception e ){
          ServerSession.processException(this, 2,
            "ReportsCommand.execute (Remote Exception): Unable to launch reports.", e);
          m_doneLaunch = true;
        }
        // Polls every 50 ms, holding the summary queue until the viewer has been launched or a request failed.
        while (m_doneLaunch == false) {
            try { Thread.sleep(50); } catch(Exception e) {}
        }
    }

    /**
     * This to pass discovery error log file to this command
     */
    public static void setErrLog(String errlog) {
        m_discoErrLog = errlog;
    }

    /**
     * Returns the discovery error log file passed to this command
     */
    public static String getErrLog() {
        return m_discoErrLog;
    }

    /**
     * Execute the command.
     * @param clickPoint Location at which the command was invoked
     */
    public void execute(java.awt.Point clickPoint) {

        // Without an error log the command only disables itself.
        if ((m_discoErrLog == null) || (m_discoErrLog.equals(""))) {
            checkState(null);
        } else {
            this.callbackInThread( m_summaryQueue, this);
        }
    }

    public LaunchDiscoSummaryCommand(BVCFactory htmlFactory,
                              BVCFrame topFrame) {
        super(htmlFactory, topFrame, 4);
    }

    public void checkState(Vector gitems) {
        if ((m_discoErrLog == null) || (m_discoErrLog.equals(""))) {
            this.setEnabled(false);
        } else
            this.setEnabled(true);
    }

  /**
   * Event handler, since this is a callback (event driven)
   */
    public void handleServerEvent( ServerEvent evt ) {

        // parse the event that contains the report or the options
      if (evt instanceof ReportsEvent) {
        ReportsEvent re = (ReportsEvent)evt;

        // With result code 1 the error log is opened in notepad; any other code opens the
        // generated report file in the browser.
        if (re.m_result.getResultCode() == 1) {
          m_useBrowser = false;
        } else {
          m_useBrowser = true;
          m_filename = re.getFilename();
        }
        // fetch the environment options needed to show the result
        ServerSession srv = m_parentFrame.getServer();
        String cmdID = "";
        OptionsInterface opt = null;

        try {
          // create an object that will query the server for information

          cmdID = "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand";
          opt = (OptionsInterface)srv.getServerCmdObj(cmdID);

          // The options reply comes back to this same handler as an OptionsEvent.
          opt.getOptions("com.calvavex.pdd.bt.server.commands.OptionsEnvHandler", this);
        } catch( Exception e ){
          ServerSession.processException(this, 2,
            "ReportsCommand.execute (Remote Exception): Unable to launch reports.", e);
          m_doneLaunch = true;
        }

        return;
      } else if( evt instanceof OptionsEvent ){
        OptionsEvent te = (OptionsEvent)evt;
        OptionsEnvHandler eh = (OptionsEnvHandler)te.m_oh;

        // now we use the settings to launch a browser window or notepad
        Runtime rt = null;
        String[] userCommand = null;
        String notepad = null;
        String[] notepadCommand = null;

        // An invalid browser setting forces notepad even for a generated report.
        if (eh.m_isBrowserValid == false) {
          m_useBrowser = false;
        }
        // Both commands hand the program and the file path over as separate arguments.
        userCommand = new String[] {eh.m_webBrowser, m_filename};
        notepad = eh.m_notepad;
        notepadCommand = new String[] {notepad, m_discoErrLog};
        rt = Runtime.getRuntime();
        try {
          if (m_useBrowser == true) {
            rt.exec(userCommand);
          } else {
            rt.exec(notepadCommand);
          }
        } catch (IOException ioe) {
          // If the browser fails, notepad is tried with the error log. The message appears only if
          // that fails too.
          if (m_useBrowser == true) {
            // browser failed, try the notepadCommand

            try {
              rt.exec(notepadCommand);
            } catch (IOException ioe2) {
              JOptionPane.showMessageDialog(m_parentFrame,
                m_rb.getString("IDS_LABEL_NotepadReportsLaunchError"),
                m_rb.getString("IDS_TITLE_NotepadReportsLaunchError"),
                JOptionPane.ERROR_MESSAGE);
            }
          } else {
              JOptionPane.showMessageDialog(m_parentFrame,
                m_rb.getString("IDS_LABEL_NotepadReportsLaunchError"),
                m_rb.getString("IDS_TITLE_NotepadReportsLaunchError"),
                JOptionPane.ERROR_MESSAGE);
          }
        }
        // Set after every outcome, including the error dialogs, which ends the wait in
        // threadCallback.
        m_doneLaunch = true;
      }
    }
}
