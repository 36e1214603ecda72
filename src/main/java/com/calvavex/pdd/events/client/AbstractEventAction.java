package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * This is the base for menu and toolbar actions. Their enabled state follows the event selection,
 * and they stay disabled while the event list is being rebuilt.
 */
public abstract class AbstractEventAction extends AbstractAction
                        implements EventSelectorListener, EventListListener {
    //*******************************************************************
    // AbstractEventAction implements the interfaces EventSelectorListener
    // and EventListListener.
    //
    // EventSelectorListener requires the
    // void eventSelectionChanged(EventSelector eventSelector) method,
    // which will check against the m_selectionDependence instance
    // variable documented below.
    //
    // EventListListener requires the
    // void eventListChanged(EventListEvent event) method,
    // which we use to detect if the event list is under construction
    // or not.
    //
    //*******************************************************************

    //*******************************************************************
    // CONSTANTS
    //*******************************************************************

    // Pass one of these values to the
    // AbstractEventAction(resourceKey,dependenceCode)
    // constructor. If you do not pass, then the selection dependence
    // will be ENABLED_FOR_ANY_EVENTS_SELECTED.

    // The event actions are enabled all the time
    protected static final int EVENT_SELECTION_INDEPENDENT = 1;
    // The event action requires that exactly one event is selected
    // in order to be enabled. If the selected event has
    // any children, then the event action is disabled.
    protected static final int ENABLED_FOR_ONE_EVENT_SELECTED = 2;
    // The event action requires that any event is selected in
    // order to be enabled.
    protected static final int ENABLED_FOR_ANY_EVENTS_SELECTED = 3;

    // Keys to access the resource bundle, in the form baseKey+FOR_THIS
    protected static final String LABEL="Label";
    protected static final String TOOLTIP="Tooltip";
    protected static final String IMAGE="Image";

    //*******************************************************************
    // PROTECTED INSTANCE VARIABLES
    //*******************************************************************
    protected static ResourceBundle s_bundle=EventBrowser.getResBundle();
    protected EventSelector m_selector;
    protected EventTableModel m_eventList;
    protected int m_selectionDependence=ENABLED_FOR_ANY_EVENTS_SELECTED;
    protected Frame m_parentFrame;
    protected boolean m_eventListUpdating=false;
    /**
     * This holds the enabled state captured when a list update starts, and it is restored when the
     * update ends.
     */
    protected boolean m_enabledBeforeUpdate;
    protected EventDisplayInfo m_displayInfo;

    /**
     * eventList must be non-null, because this action registers itself as its listener.
     */
    public void setEventList(EventTableModel eventList)   {
        m_eventList=eventList;
        m_eventList.addEventListListener(this);
    }

    //   ******************************************************************
    /**
     * This method enables or disables a menu item (or toolbar button)
     * depending upon how many  events are selected.  A number of things
     * could happen;
     * 1. The action is left alone if it does not depend on the selection.
     * 2. The action is enabled only if a single event without children
     * is selected.
     * 3. The action is enabled if any event is selected.
     */
//   ******************************************************************
    private void setEnabledStateDependingOnEventSelection() {

        // if I didn't even care about selection, then shutup
        if(   (m_selectionDependence != ENABLED_FOR_ONE_EVENT_SELECTED) &&
              (m_selectionDependence != ENABLED_FOR_ANY_EVENTS_SELECTED) )  {
            // Any other dependence value, EVENT_SELECTION_INDEPENDENT included, leaves the enabled
            // state as it is.
            return;
        }

        // Check to see if any events are selected. If not, disable the
        // menu item.
        Event[] eventList=m_selector.getSelectedEvents();

        // If nothing is selected, then shut off
        if(  (eventList == null) ||
             (eventList.length == 0) )  {
            // The selector must be set before this runs. A null or empty selection disables the
            // action even outside an update.
            setEnabled(false);
        }
        else  {
            // If multiple events, or an event with children, are selected,
            // then there's no point in continuing on
            if( (m_selectionDependence == ENABLED_FOR_ONE_EVENT_SELECTED) &&
                ((eventList.length != 1) ||
                 (eventList[0].getNumChildren() != 0) )  )   {
                // One selected event that has children counts the same as several events.
                setEnabled(false);
            }
            else {
                // During a list update, enabling is held back but disabling still applies. The end
                // of the update recomputes the state.
                if(!m_eventListUpdating)  {
                    setEnabled(true);
                }
            }
        }
    }

    //   ******************************************************************
    /**
     * Convenience constructor. Uses the EventBrowser resource bundle.
     */
//   ******************************************************************
    public AbstractEventAction(String resourceKeyStem) {
        this(s_bundle,resourceKeyStem);
    }

    //   ******************************************************************
    /**
     * Convenience constructor.
     * @param bundle the ResourceBundle in which the keys are looked up.
     * @param resourceKeyStem specifies the stem used to find keys in the
     * ResourceBundle.
     * Suppose resourceKeyStem is "ViewReports". Also, suppose the
     * following keys are found in the ResourceBundle:
     * ViewReportsLabel=View Reports
     * ViewReportsTooltip=Views saved reports
     * ViewReportsImage=folder.gif
     *
     * Then, the ViewReports Menu Item will have the title "View Reports".
     * The tooltip will read "Views saved reports", and a little
     * graphic of a folder will serve as the menu item icon or toolbar
     * icon.
     */
//   ******************************************************************
    public AbstractEventAction(ResourceBundle bundle,String resourceKeyStem) {
        // The "<stem>Label" key is required; for example "ViewReports" uses "ViewReportsLabel".
        // The image and tooltip keys are optional.
        super(ResUtil.get(bundle,resourceKeyStem+LABEL));

        // Get the icons and tooltip, if they are there
        String fn=ResUtil.getStringOrNull(bundle,resourceKeyStem+IMAGE,true);
        if(fn != null)  {
            putValue(SMALL_ICON,FileFind.getImageIcon(fn));
        }
        fn=ResUtil.getStringOrNull(bundle,resourceKeyStem+TOOLTIP,true);
        if(fn != null)  {
            // The tooltip text is stored under SHORT_DESCRIPTION and LONG_DESCRIPTION.
            putValue(SHORT_DESCRIPTION,fn);
            putValue(LONG_DESCRIPTION,fn);
        }
    }

    //   ******************************************************************
    /**
     * This constructor allows you to set the selection dependence used
     * when checking to see if the action can be enabled.
     */
//   ******************************************************************
    public AbstractEventAction(String resourceKeyStem,int eventSelection) {
        // This form always uses the EventBrowser bundle.
        this(resourceKeyStem);
        // This is set after construction and does not recompute the state. It takes effect at the
        // next selection or list change.
        m_selectionDependence=eventSelection;

    }
    //   ******************************************************************
    /**
     * setFrame is called by the client to tell this event action the
     * top level Frame from whence all Dialogs spring forth.
     */
//   ******************************************************************
    public void setFrame(Frame f)    {
        m_parentFrame=f;
    }

    public void eventListChanged(EventListEvent evt)    {
        // As the flags show, type 3 is handled as the start of a list update and type 4 as its
        // end. Other types are ignored.
        switch(evt.getType())   {
          case EventListEvent.UPDATE_START:
            m_eventListUpdating=true;
            // The state is saved before the forced disable. If two starts arrive without an end,
            // the second saves false.
            m_enabledBeforeUpdate=isEnabled();
            setEnabled(false);
            break;
          case EventListEvent.UPDATE_END:
            m_eventListUpdating=false;
            setEnabled(m_enabledBeforeUpdate);
            // After the saved state is restored, the selection decides. For selection-independent
            // actions the restored state stands.
            setEnabledStateDependingOnEventSelection();
            break;
          default:
            break;
        }
    }

    /**
     * Single new events do not affect the enabled state.
     */
    public void eventListNewEvent(Event evt) {
        ;
    }





    //   ******************************************************************
    /**
     * setSelector is called by the client to tell this event
     * action what EventSelector will be polled when deciding whether or
     * not to enabled the menu item or toolbar.
     */
//   ******************************************************************
    public void setSelector(EventSelector eventSelector)    {
        m_selector=eventSelector;
        m_selector.addEventSelectorListener(this);
        // The state is computed at once, so it matches the current selection without waiting for a
        // change.
        setEnabledStateDependingOnEventSelection();
    }

    public void setDisplayInfo(EventDisplayInfo di) {
        m_displayInfo=di;
    }




    //   ******************************************************************
    /**
     * eventSelectionChanged is called when the selection changes.
     * The enabled state is then recomputed from the selected events.
     */
//   ******************************************************************
    public void eventSelectionChanged(EventSelector eventSelector) {
        setEnabledStateDependingOnEventSelection();
    }
}
