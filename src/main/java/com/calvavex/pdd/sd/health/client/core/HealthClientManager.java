/*
 * Coordinates the health-monitoring client. It finds the health server, turns user requests on
 * lists of item IDs into server calls, and routes the server's callbacks to health bars, advanced
 * dialogs, explanation frames, event browsers and alert-attach dialogs. Most requests are
 * asynchronous: a method asks the server for a client health object and passes a listener, and
 * that listener, often behind a waiting dialog, either opens the display or queues a failure
 * message in the shared message frame. Monitoring modes 0 to 3 are passed through as integers, and
 * mode 3 first asks the user to pick a concrete mode. The constructor records itself as the
 * instance getInstance returns and builds the frame, bundle and tables that the callbacks rely on.
 */
package com.calvavex.pdd.sd.health.client.core;

import com.calvavex.pdd.alerts.AlertManager;
import com.calvavex.pdd.alerts.AttachFrame;
import com.calvavex.pdd.alerts.AttachUser;
import com.calvavex.pdd.alerts.VariableProvider;
import com.calvavex.pdd.events.client.EventBrowser;
import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.EventService;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.dialogs.Labelize;
import com.calvavex.pdd.gui.dialogs.MultiMessageFrame;
import com.calvavex.pdd.gui.dialogs.WaitingDialog;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.device.server.objects.MOVariableProvider;
import com.calvavex.pdd.sd.events.client.MonitoredObjectEventDisplayInfo;
import com.calvavex.pdd.sd.events.client.MonitoredObjectEventTableModel;
import com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSourceFilter;
import com.calvavex.pdd.sd.health.client.advancedDialog.AdvancedFrame;
import com.calvavex.pdd.sd.health.client.explain.ExplanationFrame;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectListenerIfc;
import com.calvavex.pdd.sd.health.middleware.HealthClientIfc;
import com.calvavex.pdd.sd.health.middleware.HealthItemDetails;
import com.calvavex.pdd.sd.health.middleware.HealthServerIfc;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.sd.health.middleware.HealthTolerance;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.middleware.QueryInfo;
import com.calvavex.pdd.sd.health.middleware.QueryListenerIfc;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * This is the master controller for the Health Server subsystem of the SD
 * client. It gets hold of the server component and manages the displays.
 */

public class HealthClientManager implements ServerCallsIfc, HealthClientIfc, AttachUser, DebugConstantsIfc,
        HealthSourceStateIfc, QueryListenerIfc {
    /*****************************************************************************
     * Monitored objects information handling stuff. Private list and public
     * methods
     *****************************************************************************/
    private static final String PROP_LINK_MONITORING = "link.monitoring";

    /**
     * Used when the client properties have no link.monitoring entry, so the default mode is 1.
     * That is the mode for which startMonitoring and openHealthBar may show the link-monitoring
     * notice.
     */
    private static final String PROP_LINK_MONITORING_DEFAULT = "1";

    /**
     * Returns the monitoring mode that startMonitoring(Vector) and openHealthBar(Vector) pass on.
     * A missing property gives 1 and a value such as "3" gives 3, while a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getLinkMonitoringBehaviour() {
        String prop = SDConstantsIfc.SDClientInfo.getProperty(PROP_LINK_MONITORING);
        if (prop == null) {
            prop = PROP_LINK_MONITORING_DEFAULT;
        }
        return Integer.parseInt(prop);
    }

    /**
     * Reuses the client health object of an advanced frame already open for this ID. Otherwise it
     * creates a placeholder object showing the waiting text and registers a new frame for it.
     * Either way monitoring is enabled in mode 1 through startAdvancedDialog, which marks the
     * frame failed if the server refuses.
     */
    public void displayAdvancedDialog(Object externalID, ClientHealthObjectIfc clientHealthObjectIfc) {
        ClientHealthObject cho = null;
        AdvancedFrame af = m_currentFrame.lookupAdvancedDialog(externalID);

        if (af != null) {
            cho = af.getClientHealthObject();
        } else {
            cho = new ClientHealthObject(externalID);
            cho.setServerObject(clientHealthObjectIfc);
            cho.setDetails(new HealthItemDetails(ResUtil.get(m_rb, "waitingWithoutName")));
            m_currentFrame.createAdvancedDialog(cho);
        }

        // make sure the dialog starts up properly, whether new or reused
        startAdvancedDialog(externalID, cho, 1);

        // Only a reused frame is raised here; a frame created above is not raised by this method.
        if (af != null) {
            m_currentFrame.raiseAdvancedDialog(af);
        }
    }

    /**
     * Explanations are only offered for items the server is already monitoring. Otherwise an
     * information box is shown and no server request is made. The frame itself is opened
     * asynchronously by ExplainHealthObjectListener.
     */
    public void displayExplainDialog(Object externalID) {
        HealthServerIfc server = getServer();

        if (!server.isMonitoring(externalID)) {
            JOptionPane.showMessageDialog(null, ResUtil.get(m_rb, "noExplainWithoutMonitoringMessage"),
                    ResUtil.get(m_rb, "noExplainWithoutMonitoringTitle"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        server.getClientHealthObject(externalID, new ExplainHealthObjectListener());
    }

    /**
     * The anonymous listener requests every ID when it is constructed. Once all replies are in and
     * the user accepts any partial failure, it opens the monitored-state dialog with the objects
     * received. The dialog is kept in m_monitoredStateDialog so closeMap can hide it.
     */
    public void displayMonitoredStateDialog(Vector idVector) {
        // (we just need to wait until all of them have come
        // back from the server)
        new AbstractMultiObjectListener(idVector) {
            public void allObjectsAvailable() {
                m_monitoredStateDialog = MonitoredStateDialog.getInstance(m_currentFrame.getFrame(), m_rb, m_cho);
            }
        };
    }

    /**
     * Wraps a single ID in a one-element vector so the multi-object path handles both cases.
     */
    public void displayMonitoredStateDialog(Object externalID) {
        Vector vs = new Vector(1);
        vs.addElement(externalID);
        displayMonitoredStateDialog(vs);
    }

    /**
     * Only acts when an advanced frame for the ID is open. Monitoring is re-enabled in mode 2 with
     * a fresh client health object, which startAdvancedDialog uses only to mark the frame failed.
     */
    public void restartAdvancedDialog(Object externalID) {
        if (hasAdvancedDialog(externalID)) {
            startAdvancedDialog(externalID, new ClientHealthObject(externalID), 2);
        }
    }

    /**
     * The notice dialog is shown if any item is unmonitored, without the link check that
     * startMonitoring applies.
     */
    public void openAdvancedDialog(Vector items) {
        boolean monitoring = true;
        for (int itemNo = 0; itemNo < items.size(); itemNo++) {
            if (getServer().isMonitoring(items.elementAt(itemNo)) == false) {
                monitoring = false;
                break;
            }
        }

        if (!monitoring) {
            new StartMonitoringInformationDialog(this);
        }

        // Each non-null element must be a DRItemID for the cast below. Each one gets its own
        // waiting dialog and AdvancedDialogListener, so replies open frames independently.
        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            DRItemID drID = (DRItemID) e.nextElement();
            if (drID == null) {
                continue;
            }
            getServer().getClientHealthObject(drID, new AdvancedDialogListener(new WaitingDialog()));
        }
    }

    /**
     * Handles the reply to openAlertAttach(Vector). On failure it queues a named message, or
     * nothing for failure IDs that translate to null; on success it wraps the server object and
     * opens the alert-attach frame.
     */
    class OpenAlertAttachListener implements ClientHealthObjectListenerIfc {
        private WaitingDialog m_waitingDialog;

        public OpenAlertAttachListener(WaitingDialog wd) {
            this.m_waitingDialog = wd;
        }

        public void clientHealthObjectAvailable(Object externalId, ClientHealthObjectIfc cho,
                TaskResult taskResult) {

            // The waiting dialog is hidden before the result is checked, so it closes on both
            // success and failure.
            m_waitingDialog.setVisible(false);

            if (taskResult.isSuccessful() == false) {

                String failureMessage = translateFailureID(taskResult);
                if (failureMessage != null) {
                    msgList.addMessage("Name: " + getServer().getItemName(externalId) + "\n\n" + failureMessage);
                }
                return;
            }
            ClientHealthObject chObject = new ClientHealthObject(cho);
            openAlertAttach(chObject);
        }

    }

    /**
     * Follows the same pattern as OpenAlertAttachListener, but a successful reply opens an event
     * browser filtered to the item's name.
     */
    class OpenEventBrowserListener implements ClientHealthObjectListenerIfc {
        private WaitingDialog m_waitingDialog;

        public OpenEventBrowserListener(WaitingDialog wd) {
            this.m_waitingDialog = wd;
        }

        public void clientHealthObjectAvailable(Object externalId, ClientHealthObjectIfc cho,
                TaskResult taskResult) {

            m_waitingDialog.setVisible(false);

            if (taskResult.isSuccessful() == false) {

                String failureMessage = translateFailureID(taskResult);
                if (failureMessage != null) {
                    msgList.addMessage("Name: " + getServer().getItemName(externalId) + "\n\n" + failureMessage);
                }
                return;
            }
            ClientHealthObject chObject = new ClientHealthObject(cho);
            openEventBrowser(chObject);
        }

    }

    /*******************************************************************************************
     * INFORMATION MESSAGE WHEN STARTING MONITORING
     ******************************************************************************************/

    private static class StartMonitoringInformationDialog extends JDialog {
        JCheckBox m_jc;
        final HealthClientManager manager;

        /**
         * The whole dialog is built, shown and scheduled for closing inside the constructor, so
         * constructing it is enough. When the core displayLinkMsg property is "false", the
         * constructor returns before adding any content or showing anything.
         */
        public StartMonitoringInformationDialog(HealthClientManager m) {
            manager = m;

            // first should we do anything at all?
            if (SDConstantsIfc.SDClientInfo.getProperty("core", "displayLinkMsg").equals("false")) {
                return;
            }

            Container con = getContentPane();
            con.setLayout(new BorderLayout());

            JTextArea ta = new JTextArea(3, 30);
            Labelize.TextComponent(ta, true, true, true, false);
            ta.setWrapStyleWord(true);
            ta.setLineWrap(true);
            ta.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            ta.setText(ResUtil.get(m.m_rb, "linkMonitoringMessage"));
            setTitle(ResUtil.get(m.m_rb, "linkMonitoringTitle"));

            m_jc = new JCheckBox(ResUtil.get(m.m_rb, "dontShowLinkMonitoringCheckbox"));
            // Ticking the box saves displayLinkMsg=false at once, so later constructions return
            // early. Unticking it afterwards does not restore the property.
            m_jc.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (m_jc.isSelected()) {
                        SDConstantsIfc.SDClientInfo.setProperty("core", "displayLinkMsg", "false");
                        SDConstantsIfc.SDClientInfo.save();
                    }
                }
            });

            con.add(ta, BorderLayout.CENTER);
            con.add(m_jc, BorderLayout.SOUTH);

            pack();
            DialogPosition.set(this, null, DialogPosition.OVERLAID, false, false);
            setVisible(true);

            // A separate thread hides the dialog after the configured delay, so the caller is not
            // held up; the dialog is made visible before that thread starts.
            new Thread(m.new SMInfoCloser(this)).start();
        }
    }

    /**
     * Hides the notice after linkMonitoringDialogDelay seconds, so a value of 4 sleeps 4000 ms. If
     * the sleep is interrupted, the exception is ignored and the dialog is hidden early.
     */
    private class SMInfoCloser implements Runnable {
        /*
         * Wait a few seconds and then close the dialog.
         */
        private StartMonitoringInformationDialog m_d;

        public SMInfoCloser(StartMonitoringInformationDialog d) {
            m_d = d;
        }

        public void run() {
            try {
                Thread.sleep(ResUtil.getInteger(m_rb, "linkMonitoringDialogDelay") * 1000);
            } catch (InterruptedException ex) {
            }
            m_d.setVisible(false);
        }
    }

    /**
     * Nothing is done when monitoring stops; display cleanup for user-initiated stops happens in
     * stopMonitoring.
     */
    public void monitoringStopped(ClientHealthObjectIfc cho) {
    }

    /**
     * Enables monitoring at the frame's update rate with this manager as the callback target. A
     * false return means the request was refused, so the frame is marked failed instead of waiting
     * for monitoringStarted.
     */
    private void startAdvancedDialog(Object externalID, ClientHealthObject chObject, int monitorMode) {
        if (getServer().enableMonitoring(externalID, m_currentFrame.getUpdateRate(), monitorMode, this, null) == false) {
            m_currentFrame.failAdvancedDialog(chObject);
        }
    }

    /**
     * Called when an alert-attach frame completes. The id is the ClientHealthObject that
     * openAlertAttach gave the frame, so the cast holds for frames opened here. The chosen alerts
     * and the enabled flag, the inverse of disabled, are stored on the server object, which
     * fireAlerts later reads.
     */
    public void attachFinished(Vector alertVector, boolean disabled, Object id) {
        ClientHealthObject client = (ClientHealthObject) id;
        client.getServerObject().setAttachedAlerts(alertVector);
        client.getServerObject().setAlertsEnabled(!disabled);
    }

    public void itemStructureChanged(Object externalID) {
        m_currentFrame.itemStructureChanged(externalID);
    }

    /**
     * Polls getServer once a second until it returns non-null. registerWithServer calls run
     * directly, so the calling thread blocks until then, and interrupts are ignored.
     */
    private class DoWaitForServer implements Runnable {
        public void run() {
            HealthServerIfc hs = getServer();
            while (hs == null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                }
                hs = getServer();
            }
        }
    }

    /**
     * Callback from a closing explanation frame. Removing the ID lets the next explain request
     * build a new frame, and closeMap relies on this callback to empty the table.
     */
    public void explanationFrameClosed(ExplanationFrame sSubFrame, Object id) {
        m_openExplanationFrames.remove(id);
    }

    public void updateAll() {
        m_currentFrame.updateAllItems();
    }

    /**
     * Closes the client window before telling the server this client is shutting down.
     */
    public void clientShutdown() {
        m_currentFrame.closeWindow();
        getServer().clientShutdown();
    }

    /**
     * Open event browsers are closed and the map name is recorded before the server loads the map,
     * so getMapName returns the new name.
     */
    public void openMap(String path, String mapName, boolean readOnly) {
        EventBrowser.closeAll();
        this.m_mapName = mapName;
        getServer().openMap(path, mapName, readOnly);
    }

    public boolean saveMap(String path, String mapName) {
        return getServer().saveMap(path, mapName);
    }

    /**
     * Server callback after enableMonitoring. On success the display is refreshed from a wrapper
     * built around the server object, carrying the new ID and details, with its health value
     * cleared by updateClientHealthObject.
     */
    public void monitoringStarted(Object externalID, ClientHealthObjectIfc clientHealthObjectIfc,
            HealthItemDetails details, TaskResult result) {
        if (result.isSuccessful()) {
            ClientHealthObject chObject = new ClientHealthObject(clientHealthObjectIfc);
            chObject.setExternalID(externalID);
            chObject.setDetails(details);
            updateClientHealthObject(chObject);

            // An open advanced frame fetches fresh healths. In that case, and when only a health
            // bar shows the item, the server object is told setMapUpdator(false).
            AdvancedFrame af = m_currentFrame.lookupAdvancedDialog(externalID);
            if (af != null) {
                af.getHealths(true);
                clientHealthObjectIfc.setMapUpdator(false);

            } else if (hasHealthBar(externalID)) {
                clientHealthObjectIfc.setMapUpdator(false);
            }

        } else {
            // On failure a message with the item name and the deletion warning is queued, unless
            // the failure translates to null. One health bar for the ID, if any, is then removed.
            HealthServerIfc hs = getServer();

            String failureMessage = translateFailureID(result);
            if (failureMessage != null) {
                String str = "Name: " + hs.getItemName(externalID) + "\n\n" + failureMessage + "\n\n"
                        + ResUtil.get(m_rb, "healthBarDeletionWarning");
                msgList.addMessage(str);
            }
            ClientHealthObject chObject = m_currentFrame.lookupObject(externalID);
            if (chObject != null) {
                m_currentFrame.removeHealthBar(chObject);
            }
        }
    }

    /**
     * Blocks until the server is available, then registers this manager as the client receiving
     * callbacks.
     */
    private void registerWithServer() {
        if (getServer() == null) {
            new DoWaitForServer().run();
        }
        getServer().registerClient(this);
    }

    /**
     * Returns true when the frame has at least one health bar for the ID.
     */
    public boolean hasHealthBar(Object externalID) {
        if (m_currentFrame.lookupObject(externalID) == null) {
            return false;
        }
        return true;
    }

    /******************************************************************************************
     * PUBLIC MEMBERS
     ******************************************************************************************/

    public EventService getEventServer() {
        // Uses m_server directly, so it relies on getServer having already set the field, as the
        // constructor's registerWithServer does.
        return m_server.getEventServer();
    }

    /**
     * Uses the configured link-monitoring mode.
     */
    public void startMonitoring(Vector items) {
        startMonitoring(items, getLinkMonitoringBehaviour());
    }

    public void stopMonitoring(Vector items) {
        // default is stop everything
        stopMonitoring(items, 0);
    }

    /**
     * Mode 2 with links in the selection defers to stopLinkMonitoringQuery, which calls back here
     * with 0 or 1, so the recursion ends after one level. Otherwise every health bar and the
     * advanced frame for each non-null ID are removed before the server disables monitoring in the
     * given mode. Overall health is recalculated once at the end.
     */
    public void stopMonitoring(Vector items, int mode) {
        if ((mode == 2) && checkForLinks(items)) {
            stopLinkMonitoringQuery(items);
            return;
        }

        ClientHealthObject chObject = null;
        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            DRItemID drID = (DRItemID) e.nextElement();
            if (drID == null) {
                continue;
            }
            // for a particular drItemID there might be multiple health bars
            chObject = m_currentFrame.lookupObject(drID);
            // Loops because lookupObject returns one bar at a time, and it ends only when
            // removeHealthBar leaves no bar for the ID.
            while (chObject != null) {
                m_currentFrame.removeHealthBar(chObject);
                chObject = m_currentFrame.lookupObject(drID);
            }
            closeAdvancedFrame(drID);
            getServer().disableMonitoring(drID, mode, this);

        }
        recalculateHealth();
    }

    /**
     * An empty vector returns immediately, before any dialog or server call.
     */
    public void startMonitoring(Vector items, int mode) {
        if (items.size() == 0) {
            return;
        }

        // first find whether all of the items are already
        // monitored.
        boolean monitoring = true;
        for (int itemNo = 0; itemNo < items.size(); itemNo++) {

            if (getServer().isMonitoring(items.elementAt(itemNo)) == false) {
                monitoring = false;
                break;
            }
        }

        // In mode 1 the notice appears only if some item is unmonitored and the selection contains
        // links. Mode 3 with links asks the user through getMoreInfo, which calls back here with
        // mode 0, 1 or 2, so the recursion stops there. Mode 3 without links falls through and is
        // passed to the server unchanged.
        if (!monitoring && (mode == 1)) {
            if (checkForLinks(items)) {
                new StartMonitoringInformationDialog(this);
            }

        }

        if ((mode == 3) && checkForLinks(items)) {
            getMoreInfo(items, false);
            return;
        }

        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            DRItemID drID = (DRItemID) e.nextElement();
            if (drID == null) {
                continue;
            }
            // Update rate 0 is passed here, unlike the frame's rate used by startHealthBar and
            // startAdvancedDialog.
            getServer().enableMonitoring(drID, 0, mode, this, null);
        }
    }

    public void selectTopLevelNode(Object externalID) {
        AdvancedFrame af = m_currentFrame.lookupAdvancedDialog(externalID);
        if (af != null) {
            af.selectTopLevelNode();
        }
    }

    /**
     * Filters events by the item name held on the server object, so the browser shows only that
     * item's events.
     */
    public EventBrowser openEventBrowser(ClientHealthObject clientObject) {
        MonitoredObjectEventSourceFilter sourceFilter = new MonitoredObjectEventSourceFilter();
        sourceFilter.setItemName(clientObject.getServerObject().getItemName());

        BasicEventFilter eventFilter = new BasicEventFilter();
        eventFilter.setEventSourceFilter(sourceFilter);
        return openEventBrowser(eventFilter);
    }

    /**
     * Returns the manager created in the constructor, which fireAlerts uses; openAlertAttach takes
     * its manager from SDToolkit instead.
     */
    public AlertManager getAlertManager() {
        return m_alertMan;
    }

    /**
     * A null filter selects the unfiltered EventBrowser constructor. Either way the browser is
     * sized 800 by 400 and shown before it is returned.
     */
    private EventBrowser openEventBrowser(BasicEventFilter ef) {
        MonitoredObjectEventTableModel mEtm = new MonitoredObjectEventTableModel(m_server.getEventServer());
        MonitoredObjectEventDisplayInfo di = new MonitoredObjectEventDisplayInfo();
        EventBrowser eBrowser = null;
        if (ef != null) {
            eBrowser = new EventBrowser(mEtm, di, ef);
        } else {
            eBrowser = new EventBrowser(mEtm, di);
        }
        eBrowser.setSize(800, 400);

        eBrowser.setVisible(true);
        return eBrowser;
    }

    public EventBrowser openEventBrowser() {
        return openEventBrowser((BasicEventFilter) null);
    }

    /**
     * Only the first element is used. Vector.firstElement throws NoSuchElementException on an
     * empty vector, and a null first element means nothing is opened.
     */
    public void openEventBrowser(Vector items) {
        // only the first object in this vector is used
        Object externalID = items.firstElement();

        if (externalID == null) {
            // possible because object already deleted
        } else {
            HealthServerIfc hs = getServer();
            hs.getClientHealthObject(externalID, new OpenEventBrowserListener(new WaitingDialog()));
        }

    }

    /**
     * The id is cast to ClientHealthObject, so any other type throws ClassCastException. Nothing
     * else happens, so a cancelled attach leaves the stored alerts unchanged.
     */
    public void attachCancelled(Object id) {
        ClientHealthObject client;
        client = (ClientHealthObject) id;
    }

    /**
     * Unlike the other list methods, the elements here must be ClientHealthObject instances, not
     * IDs. Each server object's refresh rate is set directly through m_server.
     */
    public void setUpdateRate(Vector items, int updateRate) {
        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            ClientHealthObject chObject = (ClientHealthObject) e.nextElement();
            m_server.setRefreshRate(chObject.getServerObject(), updateRate);
        }
    }

    /**
     * The chObject passed as the last argument comes back as the id in attachFinished or
     * attachCancelled, and the disabled flag is the inverse of alertsEnabled. The frame is
     * positioned over the client window only when that window is open; otherwise it has no parent.
     */
    public AttachFrame openAlertAttach(ClientHealthObject chObject) {

        AttachFrame frame = new AttachFrame(SDToolkit.getAlertManager(), chObject.getServerObject().getAttachedAlerts(),
                this, new MOVariableProvider.setup(chObject.getServerObject()), !chObject.getServerObject()
                        .alertsEnabled(), chObject);

        Frame parent = null;
        if (m_currentFrame.isWindowOpen()) {
            parent = m_currentFrame.getFrame();
        }
        DialogPosition.set(frame, parent, DialogPosition.OVERLAID, true, false);
        frame.setVisible(true);

        return frame;
    }

    public String getMapName() {
        return m_mapName;
    }

    /**
     * Does nothing when no advanced frame is open for the ID.
     */
    public void closeAdvancedFrame(Object exObj) {
        AdvancedFrame af = m_currentFrame.lookupAdvancedDialog(exObj);
        if (af != null) {
            af.closeAdvDlg();
        }
    }

    public void openAlertAttach(Vector items) {
        // Open a alert attach dialog for the first item in the vector.
        Object externalID;

        // Vector.firstElement throws NoSuchElementException on an empty vector.
        externalID = items.firstElement();
        if (externalID == null) {
            // possible because the Object has been deleted just before this
            // button has been pressed
        } else {
            HealthServerIfc hs = getServer();
            hs.getClientHealthObject(externalID, new OpenAlertAttachListener(new WaitingDialog()));
        }
    }

    /**
     * Returns true when an advanced frame for the ID is open.
     */
    public boolean hasAdvancedDialog(Object externalID) {
        if (m_currentFrame.lookupAdvancedDialog(externalID) == null) {
            return false;
        }
        return true;
    }

    public Enumeration getAdvancedFrameList() {
        return m_currentFrame.getAdvancedFrameList();
    }

    /**
     * Requests the object with no listener, so no reply is handled by this method.
     */
    public void refreshAdvancedDialog(Object externalID) {
        getServer().getClientHealthObject(externalID, null /* no listener needed */);
    }

    public void itemMonitorsChanged(ClientHealthObjectIfc clientHealthObjectIfc) {
        m_currentFrame.itemMonitorsChanged(clientHealthObjectIfc);
    }

    /**
     * Queries are accepted but ignored.
     */
    public void receiveQuery(Object externalID, QueryInfo info) {
    }

    /******************************************************************************************
     * PRIVATE MEMBERS
     ******************************************************************************************/

    private void openResourceBundle() {
        // The TaskResult is passed to ResUtil but not examined afterwards. m_rb must be set before
        // any ResUtil.get call in the constructor.
        TaskResult tr = new TaskResult();
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/core/healthClient", tr);
    }

    /**
     * Set by each constructor call, so getInstance returns the most recently built manager.
     */
    private static HealthClientManager s_instance;
    ResourceBundle m_rb;
    /**
     * The main health window, which this class also asks to look up health bars and advanced
     * frames by external ID.
     */
    HealthClientFrame m_currentFrame = null;
    /**
     * Cached by getServer and null until the first lookup succeeds.
     */
    private HealthServerIfc m_server;
    private Vector m_healthPanelList;
    private AlertManager m_alertMan;
    private String m_mapName;
    /**
     * Collects failure messages from the listeners, so several failures appear in one frame rather
     * than one dialog each.
     */
    MultiMessageFrame msgList;

    // Only the most recently opened instance of each of these dialogs is
    // tracked, so that it can be hidden when the map is closed.
    EventSettingsDialog m_eventSettingsDialog = null;

    MonitoredStateDialog m_monitoredStateDialog = null;

    /**
     * Maps an external ID to its open ExplanationFrame, so each item has at most one tracked
     * explanation frame. Entries are added only for frames with a non-empty model and are removed
     * by explanationFrameClosed.
     */
    Hashtable m_openExplanationFrames = null;

    /*******************************************************************************
     * String translateFailureID(TaskResult tr) Convert a health related TaskResult
     * to a string
     */
    String translateFailureID(TaskResult tr) {
        // Maps a failure ID, using constants from the implemented interfaces, to a localized
        // message. FAILURE_WRONG_TYPE and FAILURE_CLOSED give null, which every caller in this
        // class treats as show nothing. Any unlisted ID gives the unknownFailure text.
        String mes = "";
        switch (tr.getFailureID()) {
        case FAILURE_COMPILE_ERROR:
            mes = ResUtil.get(m_rb, "compileErrorFailure");
            break;

        case FAILURE_INTERNAL:
            mes = ResUtil.get(m_rb, "internalFailure");
            break;

        case FAILURE_NO_RESPONSE:
            mes = ResUtil.get(m_rb, "noResponseFailure");
            break;

        case FAILURE_WRONG_TYPE:
            mes = null;
            break;

        case FAILURE_LINK_NO_PORTS:
            mes = ResUtil.get(m_rb, "linkNoPortsFailure");
            break;

        case FAILURE_ENDSTATION_NO_IP:
            mes = ResUtil.get(m_rb, "endStationNoIPFailure");
            break;

        case FAILURE_CLOSED:
            mes = null;
            break;

        case FAILURE_LINK_NO_ENDS:
            mes = ResUtil.get(m_rb, "linkNoEndsFailure");
            break;

        case FAILURE_NO_DETAILS:
            mes = ResUtil.get(m_rb, "noDetailsFailure");
            break;

        case FAILURE_NO_HEALTH_ELEMENT:
            mes = ResUtil.get(m_rb, "noHealthElementFailure");
            break;

        case FAILURE_LINK_BAD_PORT_NUMBERS:
            mes = ResUtil.get(m_rb, "linkBadPortNumbersFailure");
            break;

        case FAILURE_NO_UNITINFO:
            mes = ResUtil.get(m_rb, "noUnitInfoFailure");
            break;

        case FAILURE_NO_PROBEINFO:
            mes = ResUtil.get(m_rb, "noProbeInfoFailure");
            break;

        default:
            mes = ResUtil.get(m_rb, "unknownFailure");
            break;
        }
        return mes;
    }

    /**
     * Asks whether links should be stopped too. Yes (0) stops in mode 0, while No (1) or closing
     * the box (-1, through default) stops in mode 1.
     */
    public void stopLinkMonitoringQuery(Vector items) {
        switch (JOptionPane.showConfirmDialog(null, ResUtil.get(m_rb, "stopLinksMessage"),
                ResUtil.get(m_rb, "stopLinksTitle"), JOptionPane.YES_NO_OPTION)) {
        case 0:
            stopMonitoring(items, 0);
            break;
        case 1:
        default:
            stopMonitoring(items, 1);
            break;
        }
    }

    /**
     * Uses the non-live tolerance built from the frame's update rate.
     */
    public HealthValue[] getHealth(ClientHealthObjectIfc clientHealthObjects[]) {
        return getHealth(clientHealthObjects, false);
    }

    /**
     * If isLive is set, it asks for HealthTolerance.LIVE; otherwise a tolerance is built from the
     * frame's current update rate.
     */
    public HealthValue[] getHealth(ClientHealthObjectIfc clientHealthObjects[], boolean isLive) {
        return getServer().getHealths(clientHealthObjects,
                isLive ? HealthTolerance.LIVE : new HealthTolerance(m_currentFrame.getUpdateRate()));
    }

    /**
     * If a bar for the ID already exists, it is selected and the window is brought to the front,
     * without restarting monitoring. Otherwise a placeholder shows the waiting text, prefixed by
     * the name when given, so the name "core1" gives "core1 " followed by the waitingWithName
     * text.
     */
    public void addHealthBar(Object externalID, String name, int mode) {
        ClientHealthObject chObject = m_currentFrame.lookupObject(externalID);

        if (chObject != null) {
            m_currentFrame.selectObject(chObject);
            m_currentFrame.getFrame().toFront();
            return;
        }

        chObject = new ClientHealthObject(externalID);

        if (name != null) {
            chObject.setDetails(new HealthItemDetails(name + " " + ResUtil.get(m_rb, "waitingWithName")));
        } else {
            chObject.setDetails(new HealthItemDetails(ResUtil.get(m_rb, "waitingWithoutName")));
        }

        // The bar is added before monitoring starts, so startHealthBar can remove it on refusal
        // and monitoringStarted can find it by ID.
        m_currentFrame.addHealthBar(chObject);

        startHealthBar(externalID, chObject, mode);
        m_currentFrame.openWindow();
    }

    /**
     * Fetches the server from the health component lazily and caches it. It can still return null
     * if the component has none yet, which registerWithServer waits out.
     */
    public HealthServerIfc getServer() {
        if (m_server == null) {
            m_server = SDToolkit.getHealthComponent().getHealthServer();
        }
        return m_server;
    }

    /**
     * Reads the alerts stored by attachFinished, and nothing fires while alerts are disabled.
     */
    public void fireAlerts(ClientHealthObjectIfc chObject, VariableProvider variableProvider) {
        // If the alerts are not enabled, then don't fire any.
        if (chObject.alertsEnabled()) {
            Vector v;
            v = chObject.getAttachedAlerts();
            m_alertMan.fireAlert(variableProvider, v);
        }

    }

    /**
     * Opens an explanation for each non-null ID; each one is checked and requested independently.
     */
    public void openWhatsWrongDialog(Vector items) {
        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            DRItemID drID = (DRItemID) e.nextElement();
            if (drID == null) {
                continue;
            }
            displayExplainDialog(drID);
        }
    }

    /**
     * Closes event browsers before the server starts a new map.
     */
    public void newMap() {
        EventBrowser.closeAll();
        getServer().newMap();
    }

    /**
     * Like displayMonitoredStateDialog, it waits for every object and then opens the event
     * settings dialog. The dialog is kept in m_eventSettingsDialog so closeMap can hide it.
     */
    public void displayEventSettingsDialog(Vector idVector) {
        new AbstractMultiObjectListener(idVector) {
            public void allObjectsAvailable() {
                m_eventSettingsDialog = EventSettingsDialog.getInstance(m_currentFrame.getFrame(), m_rb, m_cho);
            }
        };
    }

    public void displayEventSettingsDialog(Object externalID) {
        Vector vs = new Vector(1);
        vs.addElement(externalID);
        displayEventSettingsDialog(vs);
    }

    /**
     * Reply handler for displayExplainDialog. Failures go to the message list; on success an
     * existing frame for the ID is brought forward, or a new one is built.
     */
    private class ExplainHealthObjectListener implements ClientHealthObjectListenerIfc {
        public void clientHealthObjectAvailable(Object externalID, ClientHealthObjectIfc cho,
                TaskResult taskResult) {
            if (taskResult.isSuccessful() == false) {
                // putting these into a list so we only get one copy of the
                // dialog.
                String failureMessage = translateFailureID(taskResult);
                if (failureMessage != null) {
                    msgList.addMessage("Name: " + getServer().getItemName(externalID) + "\n\n" + failureMessage);
                }
            } else {

                ExplanationFrame tmp = (ExplanationFrame) m_openExplanationFrames.get(externalID);

                if (tmp != null) {
                    tmp.toFront();
                } else {

                    ExplanationFrame sFrame = new ExplanationFrame(null, DialogPosition.OVERLAID, cho,
                            externalID, HealthClientManager.getInstance());

                    // Only frames with a non-empty model are tracked, so an empty one is not
                    // reused and a later request builds another.
                    if (sFrame.modelEmpty == false) {
                        m_openExplanationFrames.put(externalID, sFrame);
                    }
                }
            }
        }

    }

    /**
     * Reply handler for openAdvancedDialog. It hides its waiting dialog and queues any failure
     * message, and on success it opens or reuses the advanced frame through displayAdvancedDialog.
     */
    private class AdvancedDialogListener implements ClientHealthObjectListenerIfc {
        private WaitingDialog m_waitingDialog;

        public AdvancedDialogListener(WaitingDialog wd) {
            this.m_waitingDialog = wd;
        }

        public void clientHealthObjectAvailable(Object externalID, ClientHealthObjectIfc cho,
                TaskResult taskResult) {

            m_waitingDialog.setVisible(false);

            if (taskResult.isSuccessful() == false) {
                DRItemID drItemID = (DRItemID) externalID;
                // putting these into a list so we only get one copy of the
                // dialog.
                String failureMessage = translateFailureID(taskResult);
                if (failureMessage != null) {
                    msgList.addMessage("Name: " + getServer().getItemName(externalID) + "\n\n" + failureMessage);
                }
            } else {
                displayAdvancedDialog(externalID, cho);
            }

        }

    }

    /*******************************************************************************
     * class AbstractMultiObjectListener Abstract class encapsulating getting a
     * single response to multiple calls to Server.getClientHealthObject().
     * Individual calls come back separately, and in no particular order, but they
     * must ALL be received to action the event. Simply by constructing a new
     * instance of this class, queues will be set up, and once all the returns have
     * arrived then 'allObjectsAvailable()' will be called.
     */
    abstract class AbstractMultiObjectListener implements ClientHealthObjectListenerIfc {
        /**
         * Holds the requested IDs; index i of m_arrived and m_cho refers to element i.
         */
        private Vector m_list;
        private boolean m_arrived[];
        /**
         * Filled only for successful replies, so a slot stays null for a failed ID.
         * allObjectsAvailable implementations read it and may see nulls when the user accepts a
         * partial failure.
         */
        protected ClientHealthObjectIfc m_cho[];
        private int m_listSize;
        private WaitingDialog m_waitingDialog = new WaitingDialog();
        private Frame m_parent;

        /**
         * The arrays are sized and cleared before any request is sent, so replies delivered during
         * the loop are recorded. An empty vector sends no requests, so allObjectsAvailable is
         * never called.
         */
        public AbstractMultiObjectListener(Vector idVector) {
            m_list = idVector;
            m_listSize = m_list.size();
            m_arrived = new boolean[m_listSize];
            m_cho = new ClientHealthObjectIfc[m_listSize];
            for (int i = 0; i < m_listSize; i++) {
                m_arrived[i] = false;
                m_cho[i] = null;
            }
            for (int i = 0; i < m_listSize; i++) {
                HealthServerIfc hs = getServer();
                hs.getClientHealthObject(m_list.elementAt(i), this);
            }
        }

        abstract public void allObjectsAvailable();

        /**
         * Marks every list position equal to externalID, so duplicates in the list are all
         * satisfied by one reply. An unmatched ID changes nothing, but the completeness check
         * still runs.
         */
        public void clientHealthObjectAvailable(Object externalID, ClientHealthObjectIfc cho,
                TaskResult taskResult) {
            System.out.print("Got object");
            boolean yes = taskResult.isSuccessful();
            boolean foundIt = false;
            for (int i = 0; i < m_listSize; i++) {
                if (m_list.elementAt(i).equals(externalID)) {
                    foundIt = true;
                    System.out.print("(" + i + ")");
                    m_arrived[i] = true;
                    if (yes) {
                        m_cho[i] = cho;
                    }
                }
            }
            if (!foundIt) {
                System.out.print("NOT MATCHED");
            }
            checkAllObjectsAvailable();
        }

        /**
         * Returns early until every slot has arrived. It then collects the failed DRItemIDs into a
         * tab-indented list; null slots whose ID is not a DRItemID are left out of the list but
         * still count as failures. For three IDs with one failure, the user is asked whether to
         * continue; with all three failed, an error is shown and allObjectsAvailable is not
         * called.
         */
        private void checkAllObjectsAvailable() {
            for (int i = 0; i < m_listSize; i++) {
                if (m_arrived[i] == false) {
                    return; // things still to come
                }
            }
            // everything is here: check if it's a total failure
            String unsuccesfulDRIDs = "";
            boolean moreUnsuccesful = true;
            for (int i = 0; i < m_listSize; i++) {
                if (m_cho[i] == null) {
                    Object externalID = m_list.elementAt(i);
                    if (!(externalID instanceof DRItemID)) {
                        continue;
                    }
                    DRItemID id = (DRItemID) externalID;
                    unsuccesfulDRIDs += "\t" + id.toString() + "\n";
                } else {
                    moreUnsuccesful = false;
                }
            }
            // The shared waiting dialog is hidden once, after all replies and before any message
            // box.
            m_waitingDialog.setVisible(false);
            // all DRIDs have failed
            if (moreUnsuccesful) {
                JOptionPane.showMessageDialog(null, ResUtil.get(m_rb, "totalFailureMessage", unsuccesfulDRIDs),
                        ResUtil.get(m_rb, "totalFailureTitle"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // some but not all DRIDs failed - we ask the user if they're happy
            // to continue under these conditions?
            if (unsuccesfulDRIDs.length() > 0) {
                switch (JOptionPane.showConfirmDialog(null,
                        ResUtil.get(m_rb, "failedToGetObjectsMessage", unsuccesfulDRIDs),
                        ResUtil.get(m_rb, "failedToGetObjectsTitle"), JOptionPane.YES_NO_OPTION)) {
                // No stops here, while Yes or closing the box continues through the default
                // branch.
                case JOptionPane.NO_OPTION:
                    return;
                case JOptionPane.YES_OPTION:
                default:
                    break;
                }
            }
            allObjectsAvailable();
        }
    }

    /**
     * Clears the health value on the object before handing it to the frame.
     */
    private void updateClientHealthObject(ClientHealthObject chObject) {

        chObject.setHealthValue(null);
        m_currentFrame.updateHealthBar(chObject);
    }

    /**
     * Closes the window, the event browsers and the server map, then hides the tracked settings
     * and state dialogs before closing explanation and advanced frames.
     */
    public void closeMap() {
        m_currentFrame.closeWindow();
        EventBrowser.closeAll();
        getServer().closeMap();

        if (m_eventSettingsDialog != null) {
            m_eventSettingsDialog.setVisible(false);
        }
        if (m_monitoredStateDialog != null) {
            m_monitoredStateDialog.setVisible(false);
        }

        // because these call back to remove themselves from the hashtable
        // it'll get modified if we do this the simple way...
        Vector tmpVector = new Vector();
        Enumeration e = m_openExplanationFrames.elements();
        while (e.hasMoreElements()) {
            tmpVector.addElement(e.nextElement());
        }
        e = tmpVector.elements();
        while (e.hasMoreElements()) {
            ((ExplanationFrame) e.nextElement()).close();
        }
        m_currentFrame.closeAdvancedFrames();
    }

    /**
     * Wraps the server object with the new details and passes it through updateClientHealthObject.
     */
    public void itemDetailsChanged(ClientHealthObjectIfc clientHealthObjectIfc, HealthItemDetails details) {
        ClientHealthObject chObject = new ClientHealthObject(clientHealthObjectIfc);
        chObject.setDetails(details);
        updateClientHealthObject(chObject);
    }

    /**
     * Same as the overload above, but the wrapper is built from the external ID.
     */
    public void itemDetailsChanged(Object externalID, HealthItemDetails details) {
        ClientHealthObject chObject = new ClientHealthObject(externalID);
        chObject.setDetails(details);
        updateClientHealthObject(chObject);
    }

    public void recalculateHealth() {
        m_currentFrame.recalculateHealth();
    }

    /**
     * Uses the configured link-monitoring mode.
     */
    public void openHealthBar(Vector items) {
        openHealthBar(items, getLinkMonitoringBehaviour());
    }

    /**
     * Mode 1 shows the notice if any item is unmonitored, without checking for links. Mode 3 asks
     * the server whether links are selected; if so, getMoreInfo chooses a mode and re-enters with
     * it. Otherwise each non-null ID gets a health bar in the given mode.
     */
    public void openHealthBar(Vector items, int monMode) {

        boolean monitoring = true;
        // first find whether all of the items are already
        // monitored.
        for (int itemNo = 0; itemNo < items.size(); itemNo++) {

            if (getServer().isMonitoring(items.elementAt(itemNo)) == false) {
                monitoring = false;
                break;
            }

        }

        if (!monitoring) {
            if (monMode == 1) {
                new StartMonitoringInformationDialog(this);
            }
        }

        if (monMode == 3) {
            if (getServer().checkForLinks(items)) {
                getMoreInfo(items, true);
                return;
            }
        }

        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            DRItemID drID = (DRItemID) e.nextElement();
            if (drID == null) {
                continue;
            }
            addHealthBar(drID, null, monMode);
        }
    }

    /**
     * Restarts in mode 2 only when a bar exists for the ID.
     */
    public void restartHealthBar(Object externalID) {
        ClientHealthObject chObject = m_currentFrame.lookupObject(externalID);
        if (chObject != null) {
            startHealthBar(externalID, chObject, 2);
        }
    }

    /**
     * On refusal the user is told and the placeholder bar is removed. On acceptance, results
     * arrive later through monitoringStarted.
     */
    private void startHealthBar(Object externalID, ClientHealthObject chObject, int monMode) {
        if (getServer().enableMonitoring(externalID, m_currentFrame.getUpdateRate(), monMode, this, null) == false) {
            JOptionPane.showMessageDialog(m_currentFrame.getFrame(), ResUtil.get(m_rb, "cantStartMonitoring"));
            m_currentFrame.removeHealthBar(chObject);
            return;
        }
    }

    private void getMoreInfo(Vector items, boolean healthBars) {
        // we aren't 100% sure that the user is going to select "monitor full
        // map"
        // from the dialog. go query the use what they really want to do.
        MonitoringOptionsDialog msd = MonitoringOptionsDialog.getInstance(m_currentFrame.getFrame(), m_rb);
        // Selection 0 maps to mode 1, selection 1 to mode 0 and any other value to mode 2, so the
        // re-entry below never passes mode 3 again.
        int retVal = msd.getSelection();
        int monitoringLevel = 0;
        switch (retVal) {
        case 0:
            monitoringLevel = 1;
            break;
        case 1:
            monitoringLevel = 0;
            break;
        default:
            monitoringLevel = 2;
            break;
        }
        if (healthBars) {
            openHealthBar(items, monitoringLevel);
        } else {
            startMonitoring(items, monitoringLevel);
        }
    }

    /**
     * Nothing happens here when the server shuts down.
     */
    public void serverShutdown() {

    }

    /**
     * Delegates the link check to the server.
     */
    public boolean checkForLinks(Vector drItemIDVector) {
        return getServer().checkForLinks(drItemIDVector);
    }

    /**
     * Order matters here. The instance and bundle are set first because later steps read m_rb, and
     * the explanation table exists before any explain callback can use it. The frame and message
     * list exist before registerWithServer, which may block until a server exists and then
     * registers this manager for callbacks.
     */
    public HealthClientManager() {
        s_instance = this;

        openResourceBundle();
        m_openExplanationFrames = new Hashtable(1);

        msgList = new MultiMessageFrame(null /* parent */);
        msgList.customizeLabels(ResUtil.get(m_rb, "errorDialogLeadin"), ResUtil.get(m_rb, "errorDialogEmptyLeadin"),
                ResUtil.get(m_rb, "errorDialogTitle"));

        m_currentFrame = new HealthClientFrame(null /* parent */, ResUtil.get(m_rb, "dialogTitle"), this);

        m_healthPanelList = new Vector();
        registerWithServer();

        m_alertMan = new AlertManager();
        if (m_alertMan == null) {
            // if the alertManager has failed to start then log it.
            Debug.log(this, ERROR, "NoAlertManager");

        }

    }

    /**
     * Returns the manager most recently constructed, or null before the first construction.
     */
    public static HealthClientManager getInstance() {
        return (s_instance);
    }

}
