package com.calvavex.pdd.sd.health.client.core;

import com.calvavex.pdd.bt.client.dialogs.about.AboutDlg;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.CustomizeToolbar;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.client.advancedDialog.AdvancedFrame;
import com.calvavex.pdd.sd.health.client.tearoff.HealthTearOff;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Window for one server's health tear-off; most public methods pass straight through to the
 * HealthTearOff held in m_ht.
 */
public class HealthClientFrame {
    JFrame m_frame;

    //Actions used by menu items and buttons
    private Action helpOnThisAction;
    private Action closeAction;
    private Action helpContentsAction;
    private Action helpAboutAction;
    private HealthTearOff m_ht;

    //Menu objects
    private static JMenuBar menuBar;
    private JToolBar m_toolbar;

    //Resource bundle for internationalization
    private ResourceBundle m_rb;


    /***********************************************
     * addHealthBar
     * Add a health bar to the health tear off
     ***********************************************/
    public void addHealthBar(ClientHealthObject cho) {
        m_ht.addHealthObject(cho);
    }

    /***********************************************
     * updateHealthBar
     * Update an existing health bar in the health tear off
     ***********************************************/
    public void updateHealthBar(ClientHealthObject cho) {
        m_ht.updateHealthObject(cho);
    }

    /***********************************************
     * (private)createActions
     * Method to call and create the actions used
     * by menu items and buttons
     ***********************************************/
    private void createActions() {
        closeAction = new AbstractAction(ResUtil.get(m_rb, "closeText"), null) {
            public void actionPerformed(ActionEvent e) {
                closeWindow();
            }
        };

        helpContentsAction = new AbstractAction(ResUtil.get(m_rb, "helpContentsText"), null) {
            public void actionPerformed(ActionEvent e) {
                HelpUtil.callHelpFinder();
            }
        };

        helpAboutAction = new AbstractAction(ResUtil.get(m_rb, "helpAboutText"), null) {
            public void actionPerformed(ActionEvent e) {
                new AboutDlg(null, m_frame).show();
            }
        };

        helpOnThisAction = new AbstractAction(ResUtil.get(m_rb, "helpOnThisText"),
                ResUtil.getImage(m_rb, "helpOnThisIcon")) {
            public void actionPerformed(ActionEvent e) {
                HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/core", "tearoff");
            }
        };
    }

    /***********************************************
     * lookupObject
     * Method to find and return a reference to
     * a client health object
     ***********************************************/
    public ClientHealthObject lookupObject(Object objectID){
        return(m_ht.lookupObject(objectID));
    }

    /***********************************************
     * (private)createMenuBar
     * Method to create the menubar for the tear off
     ***********************************************/
    private void createMenuBar() {
        JMenu menu;
        JMenuItem menuItem;
        JButton button;

        //Create the actual menu
        menuBar = new JMenuBar();

        //Create the toolbar
        m_toolbar = new JToolBar();
        // Fixed toolbar, so it always stays in the NORTH slot of the content pane.
        m_toolbar.setFloatable(false);

        //Add the various menus
        menu = menuBar.add(new JMenu(ResUtil.get(m_rb, "fileMenu")));
        // The tear-off adds its own File items and any matching toolbar buttons before the
        // separator and Close.
        m_ht.addFileMenuItems(menu, m_toolbar);
        menu.addSeparator();
        menuItem = menu.add(closeAction);
        // Menu items show text only; icons appear on toolbar buttons, and clearing the item icon
        // leaves the shared Action unchanged.
        menuItem.setIcon(null);

        menu = menuBar.add(new JMenu(ResUtil.get(m_rb, "editMenu")));
        m_ht.addEditMenuItems(menu, m_toolbar);

        menu = menuBar.add(new JMenu(ResUtil.get(m_rb, "viewMenu")));
        m_ht.addViewMenuItems(menu, m_toolbar);

        menu = menuBar.add(new JMenu(ResUtil.get(m_rb, "monitoringMenu")));
        m_ht.addMonitoringMenuItems(menu, m_toolbar);

        menu = menuBar.add(new JMenu(ResUtil.get(m_rb, "eventsandAlertsMenu")));
        m_ht.addEventsMenuItems(menu, m_toolbar);

        menu = menuBar.add(new JMenu(ResUtil.get(m_rb, "helpMenu")));
        menuItem = menu.add(helpContentsAction);
        menuItem.setIcon(null);
        menuItem = menu.add(helpOnThisAction);
        menuItem.setIcon(null);
        menu.addSeparator();
        menuItem = menu.add(helpAboutAction);
        menuItem.setIcon(null);

        // The only toolbar button this class adds itself; it comes after any buttons the tear-off
        // added above.
        button = m_toolbar.add(helpOnThisAction);
        button.setToolTipText(ResUtil.get(m_rb, "helpTooltipText"));
        button.setText(ResUtil.get(m_rb, "helpToolbarText"));
        CustomizeToolbar.customizeJButton(button);

        //Set the menu bar for this frame
        m_frame.setJMenuBar(menuBar);
    }

    public void raiseAdvancedDialog(AdvancedFrame advanceDialog) {
        m_ht.raiseAdvancedDialog(advanceDialog);
    }

    public void failAdvancedDialog(ClientHealthObject callingHealthObject) {
        m_ht.failAdvancedDialog(callingHealthObject);
    }

    public void recalculateHealth() {
        m_ht.recalculateHealth();
    }

    /***********************************************
     * constructor
     * Create the health tear off
      ***********************************************/
    HealthClientFrame(Component parent, String serverAlias, ServerCallsIfc serverCalls) {
        // Must run first: the icon, action names and menu labels below are all read from m_rb.
        openResourceBundle();
        // create the frame for the tear-off
        m_frame = new JFrame(serverAlias);
        m_frame.setIconImage(ResUtil.getImage(m_rb,"appIcon").getImage());
        // create the health object

        m_ht = new HealthTearOff(m_frame, serverCalls);

        // layout the frame
        m_frame.getContentPane().setLayout(new BorderLayout());

        // action list
        createActions();
        // Order matters: createMenuBar adds these actions and asks m_ht to fill the menus, so both
        // must already exist. It also creates m_toolbar, which is used on the next line.
        createMenuBar();

        m_frame.getContentPane().add(m_toolbar, BorderLayout.NORTH);

        m_frame.getContentPane().add(m_ht, BorderLayout.CENTER);

        // close action
        m_frame.addWindowListener(new WindowAdapter() {
            // Closing goes through closeWindow, so the tear-off is told before the frame is
            // hidden. The frame is not disposed, and openWindow can show it again.
            public void windowClosing(WindowEvent e) {
                closeWindow();
            }
        });

        //Position the dialog
        DialogPosition.set(m_frame,parent, DialogPosition.OVERLAID, true);
        m_frame.pack();
    }

    /***********************************************
     * getUpdateRate
     * Method to return the rate at which the health
     * bar should be updating
     ***********************************************/
   public int getUpdateRate(){
        return(m_ht.getUpdateRate());
   }

    /***********************************************
     * itemStructureChanged
     * Tell the tearoff that a major structural change
     * has occurred to an item
     ***********************************************/
   public void itemStructureChanged(Object updateObject){
        m_ht.itemStructureChanged(updateObject);
   }

   public void closeAdvancedFrames() {
        m_ht.closeAdvancedFrames();
   }

   /**
    * Also used as the owner frame for advanced dialogs created through this window.
    */
   public Frame getFrame() {
       return (m_frame);
   }

    public AdvancedFrame lookupAdvancedDialog(Object keyObject) {
        return (m_ht.findAdvancedDialog(keyObject));
    }

    public Enumeration getAdvancedFrameList() {
        return (m_ht.getAdvancedFrameList());
    }

    public void createAdvancedDialog(ClientHealthObject cho) {
        m_ht.createAdvancedDialog(getFrame(), cho);
    }

    /**
     * True while shown; closeWindow only hides the frame.
     */
    public boolean isWindowOpen() {
        return(m_frame.isVisible());
    }

    public void itemMonitorsChanged(ClientHealthObjectIfc cho) {
        m_ht.itemMonitorsChanged(cho);
    }

    private void openResourceBundle(){
           m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/core/healthClient", new TaskResult());
    }

   /**
    * Tell the tear-off before hiding, so it sees the close while the frame is still visible.
    */
   public void closeWindow(){
        m_ht.parentHasClosed();
        m_frame.setVisible(false);
   }

    /***********************************************
     * removeHealthBar
     * Remove a health bar from the health tear off
     ***********************************************/
    public void removeHealthBar(ClientHealthObject cho) {
        m_ht.removeHealthObject(cho);
    }

    public void openWindow(){
        m_frame.setVisible(true);
    }

    public void updateAllItems(){
        m_ht.updateAllItems();
    }

   /**
    * selectObject
    * Method to mark an object as being selected in the health tear off
    */
   public void selectObject(ClientHealthObject cho){
       m_ht.selectObject(cho);
   }
}
