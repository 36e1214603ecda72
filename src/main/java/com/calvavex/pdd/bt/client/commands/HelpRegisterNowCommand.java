package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.dialogs.timebomb.TimeBombDlg;
import com.calvavex.pdd.bt.server.commands.TimeBombEvent;
import com.calvavex.pdd.bt.server.commands.TimeBombInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Point;
import java.util.Vector;

/**
 *
 * Launches the Register Now Dialog
 */
public class HelpRegisterNowCommand extends ClientCommand
  implements ClientCommandCallbackIf, ServerEventHandler {
    /**
     * Passed to TimeBombDlg. Defaults to 1; call setType before launching to change it.
     */
    protected int m_type = 1;
    protected boolean m_bIsEval;
    protected boolean m_bIsDone;

    /**
     * Launch the TimeBombDlg in the thread
     *
     */
    public void threadCallback() {

        // Cleared before the request so the wait below only ends when handleServerEvent handles
        // this reply.
        m_bIsDone = false;
        ServerSession srv = m_parentFrame.getServer();

        TimeBombInterface tbi = null;
        String cmdID = "";

        try {
          // create an object that will query the server for information

          cmdID = "com.calvavex.pdd.bt.server.commands.TimeBombSrvCommand";
          tbi = (TimeBombInterface)srv.getServerCmdObj(cmdID);

          tbi.getTimeBombInfo(this);
        } catch( Exception e ){
          ServerSession.processException(this, 2,
            "launchTlenetCommand.init (Remote Exception): Unable to get option handler.", e);
        }


        // Polls every 10 ms until a TimeBombEvent has been handled.
        while (m_bIsDone == false) {
            try {Thread.sleep(10);} catch (Exception e) {}
        }
        // The dialog is only shown for an evaluation version.
        if (m_bIsEval == true) {
            TimeBombDlg timeBombDlg = new TimeBombDlg(m_parentFrame,m_parentFrame, m_type);

            timeBombDlg.show();
            // After the dialog closes, the server is asked again so the enabled state is
            // refreshed.
            checkState(null);
        }
    }

    /**
     * Execute the command.
     * @param clickPoint Location at which the command was invoked
     */
    public void execute(java.awt.Point clickPoint) {
        this.callbackInThread( getClientCmdQ(), this );
    }

    /**
     * Constructor
     */
    public HelpRegisterNowCommand(BVCFactory htmlFactory,
                              BVCFrame topFrame) {
        super(htmlFactory, topFrame, 1);
    }

    /**
     * Runs the callback on the calling thread instead of the command queue, so it blocks until the
     * dialog closes.
     */
    public void blockingExecute( java.awt.Point clickpoint ) {
        threadCallback();
    }

    /**
     * Asks the server for the time bomb info; the command is enabled
     * only if it is an evaluation version.
     * @param gitems The selected items, not used.
     */
    public void checkState(Vector gitems) {

        ServerSession srv = m_parentFrame.getServer();

        TimeBombInterface tbi = null;
        String cmdID = "";

        try {
          // create an object that will query the server for information

          cmdID = "com.calvavex.pdd.bt.server.commands.TimeBombSrvCommand";
          tbi = (TimeBombInterface)srv.getServerCmdObj(cmdID);

          // The answer arrives in handleServerEvent, which sets the enabled state. This method
          // does not wait for it.
          tbi.getTimeBombInfo(this);
        } catch( Exception e ){
          ServerSession.processException(this, 2,
            "launchTlenetCommand.init (Remote Exception): Unable to get option handler.", e);
        }
    }

    public void setType(int type) {
        m_type = type;
    }

  /**
   * Event handler, since this is a callback (event driven)
   */
    public void handleServerEvent( ServerEvent evt ){

    // parse the event that contains the time bomb info

    if (evt instanceof TimeBombEvent) {
      TimeBombEvent te = (TimeBombEvent)evt;

      if (te.isEvalVersion() == true) {
        setEnabled(true);
      } else {
        setEnabled(false);
      }
      m_bIsDone = true;
      m_bIsEval = te.isEvalVersion();
    }
    return;
  }
}
