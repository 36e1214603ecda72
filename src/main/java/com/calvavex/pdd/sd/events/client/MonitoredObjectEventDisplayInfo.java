/*
 * Event display settings for monitored-object events: supplies the shared browser resource bundle,
 * adds five event actions to the inherited command set, and returns a filter panel built for
 * monitored objects.
 */
package com.calvavex.pdd.sd.events.client;

import com.calvavex.pdd.events.client.AbstractEventAction;
import com.calvavex.pdd.events.client.DefaultEventDisplayInfo;
import com.calvavex.pdd.events.client.EventFilterPanel;
import com.calvavex.pdd.events.middleware.EventFilter;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;

import java.util.ResourceBundle;

public class MonitoredObjectEventDisplayInfo extends DefaultEventDisplayInfo
{
    /**
     * Loaded once for the class and shared through getResources with the filter panel and the
     * toolkit's message dialogs; the same bundle labels the five actions.
     */
    private static final ResourceBundle s_bundle = 
    ResUtil.getBundle("com/calvavex/pdd/sd/events/client/browser",
                      new TaskResult());
            
    public static ResourceBundle getResources() {
    	return s_bundle;
    }
        
    /**
     * A non-null m_commands means the commands are already built, so repeated calls return early;
     * super.createCommands runs first because the map must exist before the actions are added.
     * Each action gets the same selector, event list and frame and is keyed by its "Name" value.
     */
    protected void createCommands() {
        if (m_commands != null) return;

        super.createCommands();

        AbstractEventAction a = new MonitorConfigAction(s_bundle);
        a.setSelector( m_eventSelector );
        a.setEventList( m_eventList );
        a.setFrame( m_parentFrame );
        m_commands.put( a.getValue( "Name" ) , a );        

        a = new GotoAction(s_bundle);
        a.setSelector( m_eventSelector );
        a.setEventList( m_eventList );
        a.setFrame( m_parentFrame );
        m_commands.put( a.getValue( "Name" ) , a );        

        a = new ExplainAction(s_bundle);
        a.setSelector( m_eventSelector );
        a.setEventList( m_eventList );
        a.setFrame( m_parentFrame );
        m_commands.put( a.getValue( "Name" ) , a );        

        a = new AlertAttachAction(s_bundle);
        a.setSelector( m_eventSelector );
        a.setEventList( m_eventList );
        a.setFrame( m_parentFrame );
        m_commands.put( a.getValue( "Name" ) , a );        

        a = new EventSettingsAction(s_bundle);
        a.setSelector( m_eventSelector );
        a.setEventList( m_eventList );
        a.setFrame( m_parentFrame );
        m_commands.put( a.getValue( "Name" ) , a );        
        
    }
    
    public MonitoredObjectEventDisplayInfo() {
        super(s_bundle, null, null, null);
    }
    
    /**
     * A new panel is built on each call and filled from the given filter.
     */
    public EventFilterPanel getEventFilterPanel(EventFilter eventFilter) {
        return new MonitoredObjectEventFilterPanel(eventFilter);
    }
}
