/*
 * Event table model for monitored-object events: it registers display names for four extra fields
 * in the inherited field-name map, replaces the column list with its own order, and groups rows by
 * network object, object type and monitor.
 */
package com.calvavex.pdd.sd.events.client;

import com.calvavex.pdd.events.client.DefaultEventTableModel;
import com.calvavex.pdd.events.middleware.EventService;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;

import java.util.ResourceBundle;

public class MonitoredObjectEventTableModel extends DefaultEventTableModel
{  
    private static final ResourceBundle s_bundle = 
    ResUtil.getBundle("com/calvavex/pdd/sd/events/client/browser", new TaskResult());
    
    /**
     * Runs once when the class loads; static initializers run in textual order, so s_bundle above
     * is already loaded. The names go into the inherited static map shared by every user of it.
     */
    static
    {
        s_fieldNames.put("importance", 
            ResUtil.get(s_bundle, "Importance"));
        s_fieldNames.put("networkObject", 
            ResUtil.get(s_bundle, "NetworkObject"));
        s_fieldNames.put("networkObjectType", 
            ResUtil.get(s_bundle, "NetworkObjectType"));
        s_fieldNames.put("monitor",
            ResUtil.get(s_bundle, "Monitor"));
    }
    
    /**
     * The fields in the order in which they should be displayed in an
     * internal frame.
     */
    private static String [] s_fields =
    {
        "eventSeverity",
        "eventTime",
        "networkObject",
        "networkObjectType",
        "importance",
        "eventDescr",
        "eventAcknowleged",
        "eventAnnotation"
    };
    /**
     * The fields in the order in which they will be grouped.
     */
    private static String [] s_groupingFields =
    {
        "networkObject",
        "networkObjectType",
        "monitor"
    };
    
    public MonitoredObjectEventTableModel(EventService eventService) {
        super(eventService);
        // Set after super returns, replacing the base class's column list; "monitor" is a grouping
        // field but not among these displayed columns.
        m_fields = MonitoredObjectEventTableModel.s_fields;
    }
    
    /**
     * Returns the shared static array itself, so a caller that changes it changes the grouping for
     * every instance.
     */
    public String[] getGroupingFields() {
        return s_groupingFields;
    }
}
