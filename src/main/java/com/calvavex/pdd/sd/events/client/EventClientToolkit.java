/*
 * Static helpers behind the event browser's context actions: attaching alerts, going to a map
 * item, showing details, editing thresholds and opening event settings for a selected event's
 * source. Each entry point first resolves the source's client health object through
 * getClientHealthObject, which shows a message dialog and returns null when the source is
 * deprecated or no longer known on the server, so each action stops on null. Alert attachment and
 * event settings work on the health object's parent item, while explain and config use the health
 * object itself; the nested AlertAttach writes the attachment result back onto that parent.
 */
package com.calvavex.pdd.sd.events.client;

import com.calvavex.pdd.alerts.AttachFrame;
import com.calvavex.pdd.alerts.AttachUser;
import com.calvavex.pdd.bt.client.commands.GotoMapitemCommand;
import com.calvavex.pdd.events.middleware.EventSource;
import com.calvavex.pdd.events.middleware.EventSourceID;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.device.server.objects.MOVariableProvider;
import com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSource;
import com.calvavex.pdd.sd.events.middleware.SheepDipEventSourceID;
import com.calvavex.pdd.sd.events.server.EventConstantsIfc;
import com.calvavex.pdd.sd.events.server.EventServerToolkit;
import com.calvavex.pdd.sd.health.client.core.EventSettingsDialog;
import com.calvavex.pdd.sd.health.client.explain.MoreDetailDialog;
import com.calvavex.pdd.sd.health.client.platform.SDClientAppInterface;
import com.calvavex.pdd.sd.health.client.threshold.ThresholdDialog;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class EventClientToolkit implements EventConstantsIfc
{
    /**
     * Receives the result of the AttachFrame opened in alertAttach; parent is the object given as
     * that frame's last argument, the health object's parent item.
     */
    private static class AlertAttach implements AttachUser {
        /**
         * Stores the chosen alerts and enables alerts unless no_attach was set, the inverse of how
         * alertAttach seeded the frame's flag.
         */
        public void attachFinished(Vector attachedAlerts, boolean no_attach, 
                                    Object parent) {
            ClientHealthObjectIfc obj = (ClientHealthObjectIfc) parent;
            obj.setAttachedAlerts(attachedAlerts);
            obj.setAlertsEnabled(!no_attach);
        }
        
        /**
         * Cancelling leaves the parent's alerts and enabled flag unchanged.
         */
        public void attachCancelled(Object parent) {
        }
    }
    
    private static SheepDipEventSourceID getID(JComponent comp, EventSourceID id)     
    {
        return ((SheepDipEventSourceID)id);
    }
    
    /**
     *  called from <CODE>AlertAttachAction</CODE>
     */
    public static void alertAttach(Frame frame, EventSource eventSource)
    {
        // A null here means getClientHealthObject has already shown a message. The frame is seeded
        // from the parent item: its current alerts, and a no-attach flag equal to the negation of
        // alertsEnabled, which attachFinished turns back into the enabled flag.
        BaseHealthObjectIfc healthObj = getClientHealthObject(eventSource);
        if (healthObj == null) return;
        ClientHealthObjectIfc parent = (ClientHealthObjectIfc) 
            healthObj.getParentItem();
        AttachFrame attachFrame = 
            new AttachFrame(SDToolkit.getAlertManager(), parent.getAttachedAlerts(),
                            new AlertAttach(), 
                            new MOVariableProvider.setup(parent),
                            !parent.alertsEnabled(), parent);
        DialogPosition.set(attachFrame, frame, DialogPosition.OVERLAID, true, false);
        attachFrame.setVisible(true);
    }
    
    /**
     *  called from <CODE>GotoAction</CODE>
     */
    public static void zoomTo(EventSource eventSource)
    {
    
        // The health object is looked up only to reject deprecated or unknown sources with a
        // message; navigation uses the item ID from the event source ID, which must be a
        // SheepDipEventSourceID.
        ClientHealthObjectIfc ifc = getClientHealthObject(eventSource);
        if (ifc == null)
            return;
        
        SheepDipEventSourceID itemID = (SheepDipEventSourceID) 
                eventSource.getEventSourceID();
        DRItemID drItemID = itemID.getID();
        
        SDClientAppInterface app = (SDClientAppInterface)
                SDToolkit.getClientAppInterface();
        GotoMapitemCommand command = new GotoMapitemCommand(app.getClientCommandObjectContextFactory(), 
            app.getClientCommandObjectContextFrame());
        command.setItemID(drItemID);
        command.execute(null);
        

    }
    
    /**
     *  called from <CODE>ExplainAction</CODE>
     */
    public static void explain(Frame frame, EventSource eventSource)
    {
        ClientHealthObjectIfc healthObj = 
            getClientHealthObject(eventSource);
        if (healthObj == null)
            return;
        
        // The explain parameters come from the selected event's own source, not from the
        // server-side source found by the lookup.
        MonitoredObjectEventSource source = (MonitoredObjectEventSource)
            eventSource;
        
        MoreDetailDialog.getInstance(frame, healthObj, 
                source.getExplainParams());
    }

    /**
     *  called from <CODE>MonitorConfigAction</CODE>
     */
    public static void config(Frame frame, EventSource eventSource)
    {
        ClientHealthObjectIfc healthObj = 
            getClientHealthObject(eventSource);
        if (healthObj == null)
            return;
                
        // Threshold editing opens on the health object itself, not on its parent item.
        new ThresholdDialog(frame, DialogPosition.OVERLAID, true,
            healthObj, null);
    }
    
    /**
     * Any source that is not a MonitoredObjectEventSource throws ClassCastException at the cast. A
     * deprecated source is rejected before any server lookup; otherwise the current server-side
     * source is found by event source ID, and its health object is copied onto the client-side
     * source and returned. A missing server source, or one without a health object, gets the same
     * "EventSourceDeprecated" message as a deprecated one, shown with no owner window, and null is
     * returned.
     */
    private static ClientHealthObjectIfc getClientHealthObject(
            EventSource eventSource)
    {
        ClientHealthObjectIfc healthObj = null;
        
        MonitoredObjectEventSource source = (MonitoredObjectEventSource)
                eventSource;
        if (source.isDeprecated())
        {
            ResourceBundle bundle = MonitoredObjectEventDisplayInfo.getResources();
            JOptionPane.showMessageDialog(null, 
                    ResUtil.get(bundle, "EventSourceDeprecated"));
            return null;
        }
            
        
        EventServerToolkit ets = null;
        
        // look up the current server-side source for this event
        MonitoredObjectEventSource serverSource = EventServerToolkit.getEventSource(
            source.getEventSourceID());
        
        if ((serverSource != null) && (serverSource.getClientHealthObject() != null))
        {
            healthObj = serverSource.getClientHealthObject();
            source.setClientHealthObject(healthObj);
            
            return healthObj;
        } 
        else
        {
            ResourceBundle bundle = MonitoredObjectEventDisplayInfo.getResources();
            JOptionPane.showMessageDialog(null, 
                    ResUtil.get(bundle, "EventSourceDeprecated"));
        }
        
        return null;    
    }

    /**
     *  called from <CODE>EventSettingsAction</CODE>
     */
    public static void eventSettings(Frame frame, EventSource eventSource)
    {
        BaseHealthObjectIfc healthObj = getClientHealthObject(eventSource);
        if (healthObj == null) 
            return;
        
        // Settings apply to the parent item, as in alertAttach; the health-client bundle is loaded
        // on every call and the dialog gets no owner, so the frame argument is not used here.
        ClientHealthObjectIfc chobj = (ClientHealthObjectIfc) healthObj.getParentItem();
        
        ResourceBundle bundle = 
            ResUtil.getBundle("com/calvavex/pdd/sd/health/client/core/healthClient",
                                              new TaskResult());

        EventSettingsDialog.getInstance(null, bundle, new ClientHealthObjectIfc[] {chobj});
    }
    
    
}
