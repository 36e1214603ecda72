/*
 * Shows a list of monitored health objects in a Swing panel and keeps their health values current
 * by polling the server on a timer. Each timer tick reaches actionPerformed, which calls
 * getHealths. getHealths sends the server objects of every listed item to the server in one call,
 * stores the returned values back on the items, redraws the list, and then asks each open
 * AdvancedFrame to fetch its own values. The shared state is m_healthObjs, whose order matches the
 * list rows, m_advancedDialogs, which holds the open detail frames, and m_updateRate, which sets
 * both the timer interval and the refresh rate pushed to the server objects. Per-object actions
 * are enabled or disabled as the selection changes, and the add*MenuItems methods place them into
 * the host window's menus and toolbar.
 */
package com.calvavex.pdd.sd.health.client.tearoff;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.CustomizeToolbar;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkAccessScheduler;
import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.sd.device.server.objects.MODefaultRates;
import com.calvavex.pdd.sd.health.client.advancedDialog.AdvancedFrame;
import com.calvavex.pdd.sd.health.client.core.ClientHealthObject;
import com.calvavex.pdd.sd.health.client.core.HealthClientManager;
import com.calvavex.pdd.sd.health.client.core.ServerCallsIfc;
import com.calvavex.pdd.sd.health.client.healthBars.HealthBarList;
import com.calvavex.pdd.sd.health.client.tuneWizard.TuneWizard;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as its own timer listener, where each tick refreshes the health values, and as its own
 * list selection listener, which enables or disables the per-object actions.
 */
public class HealthTearOff extends JPanel
    implements ActionListener, ListSelectionListener
{
    /**
     * Client property section and keys for the refresh rates. The constructor prefers the custom
     * rate over the default one, and setUpdateRate writes the custom rate back.
     */
    private static final String SECTION_TEAROFF = "tearOff";
    private static final String PROP_CUSTOM_REFRESH_RATE = "customRefreshRate";
    private static final String PROP_DEFAULT_REFRESH_RATE = "initialUpdateRate";

    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1;
    JLabel statusBar = new JLabel();
    /**
     * Rows are shown in the same order as m_healthObjs, so a selected row index is used directly
     * as an index into that vector.
     */
    HealthBarList healthList = new HealthBarList();

    /**
     * Holds ClientHealthObject entries. Their order must match the list rows, because every
     * selection handler indexes this vector with the list's selected index.
     */
    private Vector m_healthObjs;
    private ServerCallsIfc m_server;
    /**
     * Window that is repacked and raised when objects are added or removed, and that serves as the
     * parent for the refresh-rate dialog and for advanced frames.
     */
    private Frame m_parent;
    private HealthClientManager m_hcm;

    //toolbar buttons
    private Action explainAction;
    private Action advancedAction;
    private Action refreshAction;
    private Action deleteAction;
    private Action alertAttachAction;
    private Action eventListAction;
    private Action eventSettingsAction;
    private Action monitoringStateAction;
    private JButton m_explainButton;
    private JButton m_advancedButton;
    private JButton m_tuneButton;

    /**
     * The timer delay is this value times 1000, so a rate of 30 gives 30000 ms between refreshes.
     */
    private int m_updateRate;  //in seconds
    /**
     * Comes from the initialUpdateRate property, or from NETWORK_ACCESS_TIME_TICK when that
     * property is absent.
     */
    private int m_defaultUpdateRate; //in seconds

    //timer for auto refresh
    private Timer updateTimer;

    /**
     * Loaded first in the constructor, because all text, icons and row counts come from this
     * bundle; createActions depends on it.
     */
    private ResourceBundle m_rb;

    /**
     * Open AdvancedFrame instances, added by createAdvancedDialog and removed by
     * advancedDialogClosed. createAdvancedDialog reuses a frame already found for an ID instead of
     * adding a second one.
     */
    private Vector m_advancedDialogs;

    //---------------------------------------------------------------------------------
    public void selectObject(ClientHealthObject obj)
    {
        //find obj in list and select it in the list.
        for (int i = 0; i < m_healthObjs.size(); i++)
        {
            // Matches by equals and selects the first match. If no entry matches, the selection is
            // left unchanged.
            ClientHealthObject tmpObj =
                (ClientHealthObject)m_healthObjs.elementAt(i);
            if (tmpObj.equals(obj))
            {
                // Selecting a row fires valueChanged, which enables the per-object actions.
                healthList.setSelectedIndex(i);
                healthList.ensureIndexIsVisible(i);
                return;
            }
        }
    }

    //---------------------------------------------------------------------------------
    public void raiseAdvancedDialog(AdvancedFrame advDlg)
    {
        // The frame is made visible before toFront so that a hidden frame is also brought forward.
        advDlg.setVisible(true);
        advDlg.toFront();
    }

    //---------------------------------------------------------------------------------
    public AdvancedFrame findAdvancedDialog(Object id)
    {
        // Returns the first frame whose isMonitoring accepts the id, or null. createAdvancedDialog
        // treats null as the signal to open a new frame.
        int numDialogs = m_advancedDialogs.size();

        for (int i = 0; i < numDialogs; i++)
        {
            AdvancedFrame next = (AdvancedFrame)m_advancedDialogs.elementAt(i);
            if (next.isMonitoring(id))
            {
                return next;
            }
        }

        return null;
    }

    //---------------------------------------------------------------------------------
    /**
     * Display the explain dialog for a selected health object.
     */
    void explain_actionPerformed(ActionEvent event)
    {
        //Determine which health object is selected
        //If none than inform the user that a selection
        //must be made to view DIS
        int index = healthList.getSelectedIndex();
        // getSelectedIndex returns -1 when no row is selected.
        if (index < 0)
        {
            JOptionPane.showMessageDialog(this, ResUtil.get(m_rb,
                    "nothingSelected"));
            return;
        }
        // The row index doubles as the vector index, because the list mirrors m_healthObjs.
        ClientHealthObject obj = (ClientHealthObject)m_healthObjs.elementAt(
                index);

        //have health class manager deploy explain dis
        m_hcm.displayExplainDialog(obj.getExternalID());
    }

    //---------------------------------------------------------------------------------
    void refresh_actionPerformed(ActionEvent event)
    {
        // The action stays disabled until getInstance returns, so it cannot be triggered again
        // while the dialog call is in progress. The dialog receives the timer's running state and
        // the current rate so it can show them.
        refreshAction.setEnabled(false); //no more than one
        RefreshRateDialog.getInstance(
                m_parent, this, DialogPosition.OVERLAID, updateTimer.isRunning(), m_updateRate);
        refreshAction.setEnabled(true);
    }

    //---------------------------------------------------------------------------------
    public void failAdvancedDialog(ClientHealthObject obj)
    {
        // Only the first frame that is monitoring obj is told that monitoring failed.
        int numDialogs = m_advancedDialogs.size();

        for (int i = 0; i < numDialogs; i++)
        {
            AdvancedFrame next = (AdvancedFrame)m_advancedDialogs.elementAt(i);
            if (next.isMonitoring(obj))
            {
                // The loop returns after the first match, so any later frames are not notified.
                next.startMonitoringFailed();
                return;
            }
        }
    }

    //---------------------------------------------------------------------------------
    public void itemStructureChanged(java.lang.Object parentID)
    {
        //Stop refreshing so no interleaved access of items
        stopRefreshing(false);

        //Let advanced dialog know that items in view were removed or added.
        //If advanced dialog not open than do nothing.
        AdvancedFrame advancedDialog;

        // parentID is matched against the open frames through isMonitoring. Only the first frame
        // that matches is updated.
        advancedDialog = findAdvancedDialog(parentID);
        if (advancedDialog != null)
        {
            // This runs while the timer is stopped, so a tick cannot read the items while the
            // frame rebuilds them.
            advancedDialog.itemStructureChanged();
        }

        // Restarting also pushes m_updateRate to every listed server object again and resets the
        // status text.
        startRefreshing();
    }

    //---------------------------------------------------------------------------------
    public void startRefreshing()
    {
        //start timer if not already started
        if (!updateTimer.isRunning())
        {
            // The constructor sets the initial delay to 0, so starting the timer here fires a
            // refresh at once. The setDelay call below only affects the intervals that follow.
            updateTimer.start();
        }

        //if refresh rate is set to default the notify objects are to use the default rate.
        //otherwise set notify objects to current m_updateRate rate
        setHealthObjectRefreshRate(m_updateRate);

        // Seconds are converted to milliseconds, for example 10 becomes 10000.
        updateTimer.setDelay(m_updateRate * 1000); //convert to milliseconds

        statusBar.setText(ResUtil.get(m_rb, "updatingStatus",
                new Integer(m_updateRate)));
    }

    //---------------------------------------------------------------------------------
    public void stopRefreshing(boolean bDefaultRate)
    {
        // With bDefaultRate true, rate 0 is passed, which gives each server object its own default
        // rate from MODefaultRates. With false, the server objects keep the current tear-off rate.
        updateTimer.stop();
        if (bDefaultRate)
        {
            setHealthObjectRefreshRate(0);
        }
        statusBar.setText(ResUtil.get(m_rb, "stoppedStatus"));
    }

    //---------------------------------------------------------------------------------
    private void getHealths()
    {
        getHealths(false);
    }

    //---------------------------------------------------------------------------------
    private void getHealths(boolean bResetCache)
    {
        // Builds an array of server objects in vector order. The loop below reads the returned
        // values by the same index, so the server must answer with one value per object in that
        // order.
        if (  (m_healthObjs != null) && (m_healthObjs.size() > 0))
        {
            int size = m_healthObjs.size();
            ClientHealthObjectIfc objs[] = new ClientHealthObjectIfc[size];
            for (int i = 0; i < size; i++)
            {
                ClientHealthObject tmpObj = (ClientHealthObject)m_healthObjs.
                        elementAt(i);
                objs[i] = tmpObj.getServerObject();
            }

            // bResetCache is true only when reached from recalculateHealth; timer ticks pass
            // false.
            HealthValue tmpHealths[] = m_server.getHealth(objs, bResetCache);
            //update healthvalue objects
            for (int i = 0; i < size; i++)
            {
                ClientHealthObject tmpObj =
                    (ClientHealthObject)m_healthObjs.elementAt(i);
                tmpObj.setHealthValue(tmpHealths[i]);
                // Writes back the same instance that was just updated; the vector keeps its size
                // and order.
                m_healthObjs.setElementAt(tmpObj, i);
            }

            // Redraws the bars from the freshly stored values.
            healthList.refreshList(m_healthObjs);
        }

        //now call advanced dialog if it exists
        if (  (m_advancedDialogs != null) && (m_advancedDialogs.size() > 0))
        {
            // Each advanced frame refreshes its own items with the same cache flag, even when the
            // main list is empty.
            for (int i = 0; i < m_advancedDialogs.size(); i++)
            {
                ((AdvancedFrame)m_advancedDialogs.elementAt(i)).getHealths(
                        bResetCache);
            }
        }
    }

    //---------------------------------------------------------------------------------
    public void addViewMenuItems(JMenu menu, JToolBar toolBar)
    {
        JMenuItem menuItem;

        if (menu != null)
        {
            // The menu entry shares the action's text and enabled state. Its icon is cleared so
            // the menu stays text-only.
            menuItem = menu.add(refreshAction);
            menuItem.setIcon(null);
        }
    }

    //---------------------------------------------------------------------------------
    public void addFileMenuItems(JMenu menu, JToolBar toolBar)
    {

    }

    //---------------------------------------------------------------------------------
    public void closeAdvancedFrames()
    {
        // The frames are copied into a separate vector before closing, so that any removal from
        // m_advancedDialogs during closeAdvDlg does not disturb the enumeration.
        // advancedDialogClosed is the method that removes frames from that vector.
        Vector dialogs = new Vector();

        for (Enumeration en = m_advancedDialogs.elements();
             en.hasMoreElements(); )
        {
            dialogs.addElement(en.nextElement());
        }

        for (Enumeration en = dialogs.elements();
             en.hasMoreElements(); )
        {
            AdvancedFrame dlg = (AdvancedFrame)en.nextElement();
            dlg.closeAdvDlg();
        }
    }

    //---------------------------------------------------------------------------------
    public void deleteHealthObject(int index)
    {
        //this method assumes m_healthObjs is up to date
        m_healthObjs.removeElementAt(index);
        // Removes only the row and its entry. Restoring the server object's defaults and resizing
        // are left to removeHealthObject.
        healthList.refreshList(m_healthObjs);

        //now fix up selection
        if (index > 0)
        {
            // Selection moves to the previous row. For example, deleting index 3 selects 2, and
            // deleting index 0 selects the new first row.
            healthList.setSelectedIndex(index - 1);
        }
        else
        {
            healthList.setSelectedIndex(0);
        }

        //if this action caused the list to become empty set actions
        //to be unavailable
        if (m_healthObjs.size() == 0)
        {
            // Once the last item is gone, all per-object actions are turned off, because nothing
            // is left to act on.
            healthActionsSetEnabled(false);
        }
    }

    //---------------------------------------------------------------------------------
    public void actionPerformed(ActionEvent evt)
    {
        // Timer tick: fetches health values using the server's cache.
        getHealths();
    }

    //---------------------------------------------------------------------------------
    void delete_actionPerformed(ActionEvent event)
    {
        // Assumes a row is selected; the delete action is enabled only while valueChanged sees a
        // selection.
        int index = healthList.getSelectedIndex();

        //remove the selected health object
        removeHealthObject( (ClientHealthObject)m_healthObjs.elementAt(index));
    }

    //---------------------------------------------------------------------------------
    void eventList_actionPerformed()
    {
        // Relies on the action being enabled only when a row is selected.
        int index = healthList.getSelectedIndex();
        ClientHealthObject obj = (ClientHealthObject)m_healthObjs.elementAt(
                index);
        m_server.openEventBrowser(obj);
    }

    //---------------------------------------------------------------------------------
    private void healthActionsSetEnabled(boolean enableFlag)
    {
        // The seven actions that need a selected object. refreshAction is left out because it
        // applies to the whole list.
        explainAction.setEnabled(enableFlag);
        advancedAction.setEnabled(enableFlag);
        deleteAction.setEnabled(enableFlag);
        alertAttachAction.setEnabled(enableFlag);
        eventListAction.setEnabled(enableFlag);
        eventSettingsAction.setEnabled(enableFlag);
        monitoringStateAction.setEnabled(enableFlag);
    }

    //---------------------------------------------------------------------------------
    /**
     * Bring up the advanced health monitoring diagnostic tree for a selected health
     * object. If none selected then inform the user that a selection must be made first.
     */
    void advanced_actionPerformed(ActionEvent event)
    {
        // Explain and advanced check for an empty selection themselves instead of relying only on
        // the action state.
        int index = healthList.getSelectedIndex();
        if (index < 0)
        {
            JOptionPane.showMessageDialog(this, ResUtil.get(m_rb,
                    "nothingSelected"));
            return;
        }

        // createAdvancedDialog raises an existing frame for this object rather than opening a
        // duplicate.
        ClientHealthObject cObj = (ClientHealthObject)m_healthObjs.elementAt(
                index);

        //create an advanced dialog
        createAdvancedDialog(m_parent, cObj);
    }

    //---------------------------------------------------------------------------------
    void tune_actionPerformed(ActionEvent event)
    {
        // The wizard is built from the selected object's server object and is centered without a
        // parent window.
        int index = healthList.getSelectedIndex();
        ClientHealthObject cObj = (ClientHealthObject)m_healthObjs.elementAt(
                index);

        TuneWizard wizard = new TuneWizard(null, DialogPosition.CENTERED, cObj.getServerObject(), null);

    }

    //---------------------------------------------------------------------------------
    void eventSettings_actionPerformed()
    {
        // Like the other per-object handlers, this one assumes a row is selected.
        int index = healthList.getSelectedIndex();
        ClientHealthObject obj = (ClientHealthObject)m_healthObjs.elementAt(
                index);

        //have health class manager bring up document
        //with selected health object in focus
        m_hcm.displayEventSettingsDialog(obj.getExternalID());
    }

    //---------------------------------------------------------------------------------
    public void addEditMenuItems(JMenu menu, JToolBar toolBar)
    {
        JMenuItem menuItem;

        if (menu != null)
        {
            // The delete entry is text-only and follows deleteAction's enabled state, which starts
            // disabled.
            menuItem = menu.add(deleteAction);
            menuItem.setIcon(null);
        }
    }

    //---------------------------------------------------------------------------------
    private void createActions()
    {
        // Each action forwards to a handler method in this class. Labels come from the bundle, and
        // only explain and advanced get icons, which are used for their toolbar buttons.
        explainAction = new AbstractAction(ResUtil.get(m_rb, "explainText"),
                                           ResUtil.getImage(m_rb,
                "explainIcon"))
        {
            public void actionPerformed(ActionEvent e)
            {
                explain_actionPerformed(e);
            }

        };
        advancedAction = new AbstractAction(ResUtil.get(m_rb, "advancedText"),
                                            ResUtil.getImage(m_rb,
                "advancedIcon"))
        {
            public void actionPerformed(ActionEvent e)
            {
                advanced_actionPerformed(e);
            }
        };

        refreshAction = new AbstractAction(ResUtil.get(m_rb, "refreshText"),
                                           null)
        {
            public void actionPerformed(ActionEvent e)
            {
                refresh_actionPerformed(e);
            }
        };
        deleteAction = new AbstractAction(ResUtil.get(m_rb, "deleteText"), null)
        {
            public void actionPerformed(ActionEvent e)
            {
                delete_actionPerformed(e);
            }
        };
        // Delete has nothing to act on until an object is added and selected.
        deleteAction.setEnabled(false); //start disabled
        alertAttachAction = new AbstractAction(ResUtil.get(m_rb,
                "alertAttachText"),
                                               null)
        {
            public void actionPerformed(ActionEvent e)
            {
                alertAttach_actionPerformed();
            }
        };
        eventListAction = new AbstractAction(ResUtil.get(m_rb, "eventListText"),
                                             null)
        {
            public void actionPerformed(ActionEvent e)
            {
                eventList_actionPerformed();
            }
        };
        eventSettingsAction = new AbstractAction(ResUtil.get(m_rb,
                "eventSettingsText"), null)
        {
            public void actionPerformed(ActionEvent e)
            {
                eventSettings_actionPerformed();
            }
        };
        monitoringStateAction = new AbstractAction(ResUtil.get(m_rb,
                "monitoringStateText"), null)
        {
            public void actionPerformed(ActionEvent e)
            {
                monitoringState_actionPerformed();
            }
        };
        // Every per-object action except explain and advanced starts disabled. addHealthObject and
        // valueChanged enable them once there is a selection.
        alertAttachAction.setEnabled(false); //start disabled
        eventListAction.setEnabled(false); //start disabled
        eventSettingsAction.setEnabled(false); //start disabled
        monitoringStateAction.setEnabled(false); //start disabled
    }

    //---------------------------------------------------------------------------------
    public ClientHealthObject lookupObject(java.lang.Object extID)
    {
        // Returns null before the vector exists or when nothing matches. extID is the receiver of
        // equals, so it must not be null.
        if (m_healthObjs == null)
        {
            return null;
        }

        ClientHealthObject foundObj = null;

        for (Enumeration en = m_healthObjs.elements(); en.hasMoreElements(); )
        {
            ClientHealthObject tmpObj = (ClientHealthObject)en.nextElement();
            // The loop stops at the first entry whose external ID equals extID.
            if (extID.equals(tmpObj.getExternalID()))
            {
                foundObj = tmpObj;
                break;
            }
        }
        return foundObj;
    }

    //---------------------------------------------------------------------------------
    /**
     * Add a health object that is sufficiently populated to be monitored to the health
     * monitoring dialog and start monitoring it immediately. Make certain that the list
     * is autoscrolled to the end and that all items are visible without too many
     * scrollbars.
     * @param cho - health object to add for monitoring
     */
    public void addHealthObject(ClientHealthObject cho)
    {
        //put the object in the vector of existing objects
        m_healthObjs.addElement(cho);
        //set the correct refresh rate for the health object
        if (cho.getServerObject() != null)
        {
            //turn off the server obj's own map updating
            cho.getServerObject().setRefreshRate(m_updateRate);
            // The panel polls this object at its own rate, so the object's own map updating stays
            // off while the panel lists it. removeHealthObject or advancedDialogClosed switch it
            // back on, with the default rate, once nothing in this panel shows the object.
            cho.getServerObject().setMapUpdator(false);

        }

        //determine whether to expand the scroll pane
        int numItems = m_healthObjs.size();
        // Works out how many rows fit now, as pane height divided by the fixed cell height. For
        // example, a 100 px pane with 20 px cells shows 5 rows; adding a 6th item with
        // maxVisibleRows at 10 grows the list to 6 visible rows.
        int maxVisibleRows = ResUtil.getInteger(m_rb, "maxVisibleRows");
        Dimension paneSize = jScrollPane1.getSize();
        int cellHeight = healthList.getFixedCellHeight();
        int visibleRows = paneSize.height / cellHeight;
        System.out.println("HEALTHLIST: " + paneSize.height + " " + cellHeight +
                           " " + visibleRows);
        // The list grows only while the item count is above what fits and at or below
        // maxVisibleRows. Beyond that limit the pane keeps its size and scrolls.
        if ( (numItems > visibleRows) && (numItems <= maxVisibleRows))
        {
            System.out.println(
                    "HEALTHLIST: Setting a new number of visible rows " +
                    numItems);
            healthList.setVisibleRowCount(numItems);
            // Clearing the preferred size lets the pane take its size from the new visible row
            // count on the next pack.
            jScrollPane1.setPreferredSize(null);
            jScrollPane1.revalidate();
        }
        else
        {
            System.out.println("HEALTHLIST: Keeping viewport size");
            // The current size is pinned as the preferred size so that the pack call below does
            // not resize the pane.
            jScrollPane1.setPreferredSize(jScrollPane1.getSize());
        }

        healthList.refreshList(m_healthObjs);

        // The newest item is selected and scrolled into view. The selection fires valueChanged,
        // which also enables the actions.
        healthList.setSelectedIndex(m_healthObjs.size() - 1);
        healthList.ensureIndexIsVisible(m_healthObjs.size() - 1);

        //turn on health actions
        healthActionsSetEnabled(true);

        // pack applies the preferred sizes chosen above, and toFront shows the window to the user.
        m_parent.pack();
        m_parent.toFront();
    }

    //---------------------------------------------------------------------------------
    public void updateHealthObject(ClientHealthObject cho)
    {
        // Entries are matched by equals. copyIn merges the new data into the instance already in
        // the vector, so references to it held elsewhere stay current.
        for (int i = 0; i < m_healthObjs.size(); i++)
        {
            ClientHealthObject tmpObj =
                (ClientHealthObject)m_healthObjs.elementAt(i);
            if (tmpObj.equals(cho))
            {
                ClientHealthObject existObj =
                    (ClientHealthObject)m_healthObjs.
                    elementAt(i);
                if (cho.getServerObject() != null)
                {
                    // The incoming server object is set to the tear-off rate before its data is
                    // copied in.
                    cho.getServerObject().setRefreshRate(m_updateRate);
                }
                existObj.copyIn(cho);
                m_healthObjs.setElementAt(existObj, i);
            }
        }

        healthList.refreshList(m_healthObjs);

        //Now Update the Advanced Dialog
        for (int i = 0; i < m_advancedDialogs.size(); i++)
        {
            if (cho.getServerObject() != null)
            {
                cho.getServerObject().setRefreshRate(m_updateRate);
            }
            AdvancedFrame tmpDlg = (AdvancedFrame)m_advancedDialogs.elementAt(
                    i);
            tmpDlg.healthObjectDetailsChanged(cho);
        }
    }

    //---------------------------------------------------------------------------------
    public void valueChanged(ListSelectionEvent evt)
    {
        // Actions are disabled when the list is empty or no row is selected, and enabled
        // otherwise.
        if ( (m_healthObjs.size() == 0) ||
            (healthList.getSelectedIndices().length == 0))
        {
            healthActionsSetEnabled(false);
        }
        else
        {
            healthActionsSetEnabled(true);
        }
    }

    //---------------------------------------------------------------------------------
    public void parentHasClosed()
    {
        //Have all objects in list removed so they clean up their timers, etc.
        while (m_healthObjs.size() != 0)
        {
            // Always removes the first entry. The loop ends because removeHealthObject deletes
            // that entry, matched by equals, on each pass.
            removeHealthObject( (ClientHealthObject)m_healthObjs.elementAt(0));
        }

        healthList.refreshList(m_healthObjs);
        // Row count goes back to the initial value so the panel starts at its small size if it is
        // reused.
        healthList.setVisibleRowCount(ResUtil.getInteger(m_rb,
                "initialVisibleRows"));
    }

    //---------------------------------------------------------------------------------
    public void advancedDialogClosed(AdvancedFrame advDlg)
    {
        // The closed frame's object is looked up in the main list by external ID. Only when it is
        // no longer listed are the default rate and map updating restored, because a listed object
        // must keep polling at the tear-off rate.
        ClientHealthObject cObj = advDlg.getClientHealthObject();

        //check to see if cObj is still on outer list of objects
        ClientHealthObject tmp = lookupObject(cObj.getExternalID());

        //if it is not, set the monitor refresh rate back to its default and
        //turn on its internal map updator
        ClientHealthObjectIfc sObj;
        if (tmp == null)
        {
            sObj = cObj.getServerObject();
            if (sObj != null)
            {
                sObj.setRefreshRate(MODefaultRates.getDefaultMonitorRefreshRate(
                        sObj));
                sObj.setMapUpdator(true);
            }
        }

        // Dropping the frame means findAdvancedDialog no longer returns it and getHealths no
        // longer refreshes it.
        m_advancedDialogs.removeElement(advDlg);
    }

    //---------------------------------------------------------------------------------
    public void recalculateHealth()
    {
        // Same path as a timer tick, but the server's cache is reset.
        getHealths(true);
    }

    //---------------------------------------------------------------------------------
    public HealthTearOff(JFrame parent, ServerCallsIfc server)
    {
        openResourceBundle();

        //grab instance of health client manager
        m_hcm = HealthClientManager.getInstance();

        // Rates are stored in seconds as decimal strings. A missing property falls back to
        // NETWORK_ACCESS_TIME_TICK, and a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        String timeStr = SDConstantsIfc.SDClientInfo.getProperty(SECTION_TEAROFF, PROP_DEFAULT_REFRESH_RATE);
        if (timeStr == null)
            m_defaultUpdateRate = NetworkAccessScheduler.NETWORK_ACCESS_TIME_TICK;
        else
            m_defaultUpdateRate = Integer.valueOf(timeStr).intValue();

        //////////////////////////////////
        //check for custom refresh rate//
        //////////////////////////////////
        timeStr = SDConstantsIfc.SDClientInfo.getProperty(SECTION_TEAROFF, PROP_CUSTOM_REFRESH_RATE);
        // A saved custom rate overrides the default. Without one, both rates are equal.
        if (timeStr == null)
            m_updateRate = m_defaultUpdateRate;
        else
            m_updateRate = Integer.valueOf(timeStr).intValue();

        m_parent = parent;
        m_server = server;

        // Both vectors are created before the timer starts, because the first tick reads them at
        // once through getHealths.
        m_healthObjs = new Vector();

        m_advancedDialogs = new Vector();

        // Needs m_rb, so it runs after openResourceBundle.
        createActions();

        //bld and place gui components
        setLayout(new BorderLayout());

        //Place Status Bar
        statusBar.setText(ResUtil.get(m_rb, "waitingStatus"));
        statusBar.setBorder(BorderFactory.createBevelBorder(
                BevelBorder.LOWERED));

        //Setup the Health List
        healthList.setVisibleRowCount(ResUtil.getInteger(m_rb,
                "initialVisibleRows"));

        jScrollPane1 = new JScrollPane(healthList);

        jScrollPane1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                Color.black));

        // The panel listens to its own list so selection changes enable or disable the per-object
        // actions.
        healthList.addListSelectionListener(this);

        //setup border pane with title label
        JPanel borderPane = new JPanel();
        borderPane.setLayout(new BorderLayout());
        borderPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel listLabel = new JLabel(ResUtil.get(m_rb, "healthBarListTitle"));
        borderPane.add(listLabel, BorderLayout.NORTH);
        borderPane.add(jScrollPane1, BorderLayout.CENTER);

        add(borderPane, BorderLayout.CENTER);

        add(statusBar, BorderLayout.SOUTH);

        // Initial delay 0 gives an immediate first refresh. Coalescing merges queued ticks into
        // one when getHealths takes longer than the interval.
        updateTimer = new Timer(m_updateRate * 1000, this); //in milliseconds
        updateTimer.setInitialDelay(0);
        updateTimer.setCoalesce(true);
        updateTimer.start();
    }

    //---------------------------------------------------------------------------------
    void alertAttach_actionPerformed()
    {
        // The action is disabled during the call so it cannot be triggered again until
        // openAlertAttach returns.
        alertAttachAction.setEnabled(false);
        int index = healthList.getSelectedIndex();
        ClientHealthObject cObj = (ClientHealthObject)m_healthObjs.elementAt(
                index);
        m_server.openAlertAttach(cObj);
        alertAttachAction.setEnabled(true);
    }

    //---------------------------------------------------------------------------------
    void monitoringState_actionPerformed()
    {
        //Display the monitors for this event based upon current state.
        int index = healthList.getSelectedIndex();
        ClientHealthObject obj = (ClientHealthObject)m_healthObjs.elementAt(
                index);

        //have health class manager deploy monitored state dialog
        m_hcm.displayMonitoredStateDialog(obj.getExternalID());
    }

    //---------------------------------------------------------------------------------
    public void setUpdateRate(int newRate)
    {
        // The new rate is stored, sent to the server for all listed objects, and saved as a
        // string; for example, 15 is saved as "15" under tearOff/customRefreshRate.
        m_updateRate = newRate;
        m_server.setUpdateRate(m_healthObjs, newRate);

        //save the property
        SDConstantsIfc.SDClientInfo.setProperty(SECTION_TEAROFF, PROP_CUSTOM_REFRESH_RATE,
            m_updateRate+""); //save

        //restart refreshing using timer
        stopRefreshing(false);
        // Stopping with false keeps the current server rates. Starting again applies the new rate
        // and a delay of newRate times 1000 ms, and also fires an immediate refresh.
        startRefreshing();
    }

    //---------------------------------------------------------------------------------
    private void setHealthObjectRefreshRate(int rate)
    {
        //Note: if rate passed in is 0 than it is assumed that the health object's
        //default monitoring refresh rate is to be used. Otherwise the health object's
        //refresh rate is to be set to the rate passed in.
        for (int i = 0; i < m_healthObjs.size(); i++)
        {
            ClientHealthObject obj =
                (ClientHealthObject)m_healthObjs.elementAt(i);

            //check for null in case serverObject has already been deleted
            if (obj.getServerObject() != null)
            {
                // Rate 0 is a sentinel meaning "use the per-object default from MODefaultRates".
                // Any other value is applied as given, in seconds.
                if (rate == 0)
                {
                    obj.getServerObject().setRefreshRate(
                            MODefaultRates.getDefaultMonitorRefreshRate(obj.
                            getServerObject()));
                }
                else
                {
                    obj.getServerObject().setRefreshRate(rate);
                }
            }
        }
    }

    //---------------------------------------------------------------------------------
    public int getDefaultUpdateRate()
    {
        // Rate read at construction from initialUpdateRate, or the network tick fallback.
        return m_defaultUpdateRate;
    }

    //---------------------------------------------------------------------------------
    public int getUpdateRate()
    {
        // The rate currently driving the timer; setUpdateRate changes it.
        return m_updateRate;
    }

    //---------------------------------------------------------------------------------
    public void createAdvancedDialog(Frame parent, ClientHealthObject cObj)
    {
        //check for existing advanced dialog before creating a new one
        AdvancedFrame advDlg = findAdvancedDialog(cObj.getExternalID());
        // A frame already found for this external ID is raised instead of opening a second one.
        if (advDlg != null)
        {
            //switch to this advanced dialog
            raiseAdvancedDialog(advDlg);
        }
        else
        {
            //check if health object has server data before setting refresh rate
            if (cObj.getServerObject() != null)
            {
                // The object's rate is aligned with the tear-off before the frame is built; the
                // frame also receives m_updateRate directly.
                cObj.getServerObject().setRefreshRate(m_updateRate);
            }

            advDlg = new AdvancedFrame(parent, DialogPosition.OVERLAID, cObj, m_server, m_updateRate, this);
            // Registered here so the timer refreshes it and advancedDialogClosed can remove it
            // later.
            m_advancedDialogs.addElement(advDlg);
        }
    }

    //---------------------------------------------------------------------------------
    public Enumeration getAdvancedFrameList()
    {
        // Returns a snapshot of the external IDs, not the frames, in the order the frames were
        // opened. Later changes to m_advancedDialogs do not affect the returned enumeration.
        Vector vec = new Vector();
        AdvancedFrame advDlg = null;

        for (Enumeration en = m_advancedDialogs.elements();
             en.hasMoreElements(); )
        {
            advDlg = (AdvancedFrame)en.nextElement();
            vec.addElement(advDlg.getClientHealthObject().getExternalID());
        }

        return vec.elements();
    }

    //---------------------------------------------------------------------------------
    public void itemMonitorsChanged(ClientHealthObjectIfc cObj)
    {
        // Refreshing is paused while every open frame rebuilds its bar panel, then restarted at
        // the current rate.
        stopRefreshing(false);
        //If any advanced dialogs are currently opened than update them
        //to reflect the new changes.
        for (int i = 0; i < m_advancedDialogs.size(); i++)
        {
            AdvancedFrame nextDlg =
                (AdvancedFrame)m_advancedDialogs.elementAt(i);
            nextDlg.updateHealthBarPanel();
        }
        startRefreshing();
    }

    //---------------------------------------------------------------------------------
    public void addEventsMenuItems(JMenu pMenu, JToolBar toolBar)
    {
        JMenuItem mItem;
        if (pMenu != null)
        {
            // The three event actions go on the events menu without icons and follow their
            // actions' enabled state.
            mItem = pMenu.add(alertAttachAction);
            mItem.setIcon(null);
            mItem = pMenu.add(eventSettingsAction);
            mItem.setIcon(null);
            mItem = pMenu.add(eventListAction);
            mItem.setIcon(null);
        }
    }

    //---------------------------------------------------------------------------------
    private void openResourceBundle()
    {
        //Open resource bundle
        String rc =
"com/calvavex/pdd/sd/health/client/tearoff/tearOff";
        // Loads the bundle by base name into m_rb. The constructor calls this first, because
        // everything else reads the bundle.
        TaskResult result = new TaskResult();
        m_rb = ResUtil.getBundle(rc, result);
    }

    //---------------------------------------------------------------------------------
    public void addMonitoringMenuItems(JMenu pMenu, JToolBar toolBar)
    {
        JMenuItem mItem;

        if (pMenu != null)
        {
            // The monitoring-state entry is followed by a separator, then explain and advanced,
            // with icons cleared for the menu.
            mItem = pMenu.add(monitoringStateAction);
            pMenu.addSeparator();
            mItem = pMenu.add(explainAction);
            mItem.setIcon(null);
            mItem = pMenu.add(advancedAction);
            mItem.setIcon(null);
        }

        // Only explain and advanced get toolbar buttons, which keep their icons and receive
        // tooltips from the bundle.
        if (toolBar != null)
        {
            m_explainButton = toolBar.add(explainAction);
            m_explainButton.setToolTipText(ResUtil.get(m_rb,
                    "explainToolTip"));
            CustomizeToolbar.customizeJButton(m_explainButton);
            m_advancedButton = toolBar.add(advancedAction);
            m_advancedButton.setToolTipText(ResUtil.get(m_rb,
                    "advancedToolTip"));
            CustomizeToolbar.customizeJButton(m_advancedButton);
        }
    }

    //---------------------------------------------------------------------------------
    public void updateAllItems()
    {
        // Redraws the list and each frame's tree from values already held, without contacting the
        // server.
        healthList.refreshList(m_healthObjs);

        for (int i = 0; i < m_advancedDialogs.size(); i++)
        {
            ( (AdvancedFrame)m_advancedDialogs.elementAt(i)).updateTree();
        }
    }

    //---------------------------------------------------------------------------------
    /**
     *
     *  This method removes the health object from the list and, if no advanced
     *  dialog is monitoring it, restores its default monitoring.
     */
    public void removeHealthObject(ClientHealthObject obj)
    {
        //first remove healthObj from vector
        for (int i = 0; i < m_healthObjs.size(); i++)
        {
            // All entries equal to obj are deleted. Each deletion also fixes the selection and may
            // disable the actions.
            ClientHealthObject tmpObj =
                (ClientHealthObject)m_healthObjs.elementAt(i);
            if (tmpObj.equals(obj))
            {
                deleteHealthObject(i);
            }
        }

        ClientHealthObjectIfc mObj = obj.getServerObject();
        if (mObj != null)
        {
            // Defaults are restored only if no open frame is still monitoring obj, because such a
            // frame still needs the tear-off rate.
            boolean foundAdvancedDialog = false;

            for (int i = 0; i < m_advancedDialogs.size(); i++)
            {
                AdvancedFrame tmpDlg =
                    (AdvancedFrame)m_advancedDialogs.elementAt(i);
                if (tmpDlg.isMonitoring(obj))
                {
                    foundAdvancedDialog = true;
                    break;
                }
            }
            if (!foundAdvancedDialog)
            {
                //no advanced dialog is 'monitoring' the health object
                //set its mapUpdater to update map
                mObj.setRefreshRate(MODefaultRates.getDefaultMonitorRefreshRate(
                        mObj));
                // From here on, map updating at the default rate takes over from the panel's
                // polling.
                mObj.setMapUpdator(true);
            }
        }

        // Pinning the pane's current size means that removing rows does not shrink it when the
        // window is packed.
        jScrollPane1.setPreferredSize(jScrollPane1.getSize());
        healthList.refreshList(m_healthObjs);

        //now resize top level dlg
        m_parent.pack();
    }
}
