package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.EventFilter;
import com.calvavex.pdd.gui.dialogs.CustomizeToolbar;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * DefaultEventDisplayInfo provides a default implementation of the
 * <code>EventDisplayInfo</code> interface for the event display components.
 * Instead of constructing menus programmatically, a
 * DefaultEventDisplayInfo uses the contents of menubar, popup and toolbar
 * resources to materialize menus and buttons at runtime.
 * <p>
 * Each of these resources ("Menubar", "Popup" and "Toolbar" by default) is a
 * space-delimited list of item ids, where "-" denotes a separator. For every
 * item id, the resource "&lt;id&gt;Label" gives the name of the action to use.
 * For the menubar, each id additionally names a resource holding the
 * space-delimited list of the items of that menu; menus without such a
 * resource are left out.
 * <p>
 * <code>getEventFilterPanel()</code> returns <code>null</code> here; subclasses
 * supply the specific filter panel.
 *
 * @see		EventDisplayInfo
 * @see		EventFilterPanel
 * @see		com.calvavex.pdd.events.middleware.EventFilter
 * @see		com.calvavex.pdd.events.middleware.BasicEventFilter
 * @see		EventSelector
 * @see		EventTableModel
 */
public class DefaultEventDisplayInfo implements EventDisplayInfo {

	/**
	 * Loaded once when the class initializes; every instance built with the no-argument
	 * constructor shares this bundle.
	 */
	protected static ResourceBundle s_bundle = EventBrowser.getResBundle();

	/** A non-button menu bar or popup menu item. */
	protected static final String SEPARATOR = "-";
	/** A tag for the menu and button labels. */
	protected static final String LABEL = "Label";
    /** The default name for a key to a textual description of how the menus appear. */
    protected static final String MENUBAR_RESOURCE = "Menubar";
	/** The default name for a key to a textual description of how the Popup Menu appears. */
    protected static final String POPUP_RESOURCE = "Popup";
	/** The default name for a key to a textual description of how the Toolbar appears. */
    protected static final String TOOLBAR_RESOURCE = "Toolbar";

	/**
	 * The commands for the menubar, popup and toolbar items.
	 * The key is the item name, the value is its action.
	 */
	protected Hashtable m_commands;

	/** The thing that knows what's been selected. */
	protected EventSelector m_eventSelector;

	/** The maintainer of all the events displayed and the thing that
	    manages them "in-bulk" via a connected server session. */
	protected EventTableModel m_eventList;

	/** For modal dialogs that may come from these actions. */
	protected Frame m_parentFrame;

	/** The menubar for menus. */
	protected JMenuBar m_menuBar;
	/** The popup menu for the right mouse menu. */
	protected JPopupMenu m_popupMenu;
	/** The toolbar for buttons. */
	protected JToolBar m_toolBar;
    /** The current bundle to use. */
    protected ResourceBundle m_bundle;
    /** The current resource for menubar definition. */
    protected String m_menuBarResource;
    /** The current resource for toolbar definition. */
    protected String m_toolBarResource;
    /** The current resource for popup menu definition. */
    protected String m_popupResource;

	/** The actions for popup and regular menu items and toolbar buttons. */
    protected  javax.swing.Action[] m_actions = {
           new QuitAction(),
           new AcknowledgeEventAction(),
           new UnacknowledgeEventAction(),
           new AnnotateEventAction(),
           new FindAnnotationAction(),
           new DeleteEventAction(),
           new RefreshEventAction(),
           new FilterAction(),
           new EventAgeingAction(),
		   new StopAction(),
           new HelpAboutAction(),
           new HelpContentsAction(),
           new HelpThisWindowAction(),
		   new HelpIndexAction(),
     };

  public DefaultEventDisplayInfo () {
        m_menuBarResource = MENUBAR_RESOURCE;
        m_toolBarResource = TOOLBAR_RESOURCE;
        m_popupResource = POPUP_RESOURCE;
        m_bundle = s_bundle;
	}

    /**
     * Null resource names fall back to the defaults; the bundle is stored as given, with no
     * fallback.
     */
    protected DefaultEventDisplayInfo (
        ResourceBundle bundle,
        String menuResource,
        String toolBarResource,
        String popupResource) {

        m_bundle = bundle;
        if (menuResource != null) {
            m_menuBarResource = menuResource;
            } else {
            m_menuBarResource = MENUBAR_RESOURCE;
        }
        if (toolBarResource != null) {
            m_toolBarResource = toolBarResource;
            } else {
            m_toolBarResource = TOOLBAR_RESOURCE;
        }
        if (popupResource != null) {
            m_popupResource = popupResource;
            } else {
            m_popupResource = POPUP_RESOURCE;
        }
    }
	/** Returns a JMenu that can be added to an JMenuBar object. */
	protected JMenu createMenu(String id) {
        JMenu menu = new JMenu(ResUtil.get(m_bundle, id + LABEL));
        String menuItems = ResUtil.get(m_bundle, id);

        // The result is null, so callers must skip the menu; createMenuBar does.
        if (menuItems.equals(id)) {
            // the resource string for "id" was not found if return is "id"
            // in this case, just return null
            return null;
            }

        String[] tokens = tokenize(menuItems);
        for (int i = 0; i < tokens.length; i++) {
	    		if (tokens[i].equals(SEPARATOR)) {
	        		menu.addSeparator();
	    			} else {
                 String itemName=ResUtil.get(m_bundle, tokens[i] + LABEL);
                 if (itemName != null) {
                           // Clearing the icon keeps menu items text-only even when the action
                           // carries one; toolbar buttons keep their icons.
                           menu.add(getAction(itemName)).setIcon(null);
                        }
               }
            }
     return menu;
	}

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.events.client.EventDisplayInfo#getToolBar()
	 */
	public JToolBar getToolBar() {
        // Built once; later calls return the same toolbar, so actions and resources are read only
        // on the first call.
        if (m_toolBar != null) {
            return (m_toolBar);
        }
		// need to create the action objects first
 		createCommands();
		createToolbar();
      return (m_toolBar);
	}

    /** Creates the application's menubar for the regular menus. */
  protected void createMenuBar() {
      m_menuBar = new JMenuBar();
        // An empty resource value yields no tokens and so an empty menubar.
        String[] tokens = tokenize(ResUtil.get(m_bundle, m_menuBarResource));

        for (int i = 0; i < tokens.length; i++) {
            // tokens[i] are ids of menu item names
            JMenu menu = createMenu(tokens[i]);
            if (menu != null) {
                    // only add to menubar if the menu has its own
                    // list of items in the bundle
                m_menuBar.add(menu);
            }
        }
    }

        /** Creates the application's popup menu. */
    protected void createPopupMenu() {
          String[] tokens = tokenize(ResUtil.get(m_bundle, m_popupResource));
            m_popupMenu = new JPopupMenu();
            for(int i=0;i<tokens.length;i++) {
                // tokens[i] are ids of menu item names
                if(tokens[i].equals(SEPARATOR)) {
                    m_popupMenu.addSeparator();
                    } else {
                    String itemName=
                       ResUtil.get(
                           m_bundle,
                          tokens[i] + LABEL);
                        if (itemName != null) {
                            m_popupMenu.add(getAction(itemName)).setIcon(null);
                        }
                    }
            }
        }
    /** Finds the action by name. */
	protected Action getAction(String name) {
       // Returns null when no action was installed under that name.
       return (javax.swing.Action)m_commands.get(name);
	}
	/** Creates the application's actions. These are installed in the "commands" table. */
    protected void createCommands() {
        // Makes this idempotent, so the three getters may call it in any order. Actions get the
        // selector, list and frame current at this first call, so setContext must come before the
        // first getMenuBar, getToolBar or getPopupMenu.
        if (m_commands != null) {
          return;
        }

        m_commands = new Hashtable();

     	for (int i=0;i<m_actions.length;i++) {
            // Other Action types are installed without context.
            if (m_actions [i] instanceof AbstractEventAction) {
                // all event actions must be initialized for the UI bean
                AbstractEventAction eventAction;
                eventAction = (AbstractEventAction) m_actions [i];
                // set up action because it wasn't fully set up when it was created
                eventAction.setSelector(m_eventSelector);
                eventAction.setEventList(m_eventList);
                eventAction.setFrame(m_parentFrame);
                eventAction.setDisplayInfo(this);
            }
            // install into hashtable of commands
            m_commands.put(m_actions [i].getValue(javax.swing.Action.NAME),m_actions [i]);
        }
	}

    /** Breaks up a string into tokens and returns an array of tokens. */
  protected String[] tokenize(String token) {
        Vector tempVector = new Vector();
        // Splits on any whitespace (space, tab, newline, carriage return, form feed), e.g. "ack -
        // del" gives ["ack", "-", "del"].
        StringTokenizer toks = new StringTokenizer(token);

        while (toks.hasMoreTokens() ) {
            tempVector.addElement(toks.nextToken() );
        }

        String[] tokens = new String[tempVector.size()];
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = (String) tempVector.elementAt(i);
        }
    return (tokens);
    }

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.events.client#EventDisplayInfo
	 */
	public JMenuBar getMenuBar() {
        if (m_menuBar != null) {
            return(m_menuBar);
        }
		// need to create the action objects first
 		createCommands();
		createMenuBar();
        return (m_menuBar);
	}

   /** Creates the application's Toolbar for the regular menus. */
  protected void createToolbar() {
      m_toolBar = new JToolBar();
        // Keeps the toolbar docked.
        m_toolBar.setFloatable(false);
        String[] tokens = tokenize(ResUtil.get(m_bundle,m_toolBarResource));
        for (int i = 0; i < tokens.length; i++) {
         // tokens[i] are ids of toolbar item names
            if (tokens[i].equals(SEPARATOR)) {
                // A toolbar separator is a fixed 5-pixel gap rather than a JToolBar separator.
                m_toolBar.add(Box.createHorizontalStrut(5) );
                } else {
                String buttonName =
                    ResUtil.get(
                        m_bundle,
                        tokens[i] + LABEL);
                if(buttonName != null) {
			     	Action a = getAction(buttonName);
			     	JButton button = m_toolBar.add(a);
                    CustomizeToolbar.customizeJButton(button);

			     	// The tooltip falls back to the action name when there is no long description.
			     	String tip = (String)a.getValue(Action.LONG_DESCRIPTION);
			     	if(tip == null)
			     		tip = (String) a.getValue(Action.NAME);
			     	button.setToolTipText(tip);
                    }
                }
        }
        // The trailing glue takes up the spare width, keeping the buttons packed at the start.
        m_toolBar.add(Box.createHorizontalGlue() );
    }



	/** Returns panel that holds the GUI part of the filter (goes in filter dialog). */
	public EventFilterPanel getEventFilterPanel(EventFilter filter) {
		// No panel in this base class; subclasses supply one.
		return null;
	}

	/** Sets the context for actions. */
    public void setContext(
    		EventSelector   selector, EventTableModel eventList, Frame frame)
    {
	 	// Read only when createCommands first runs; calling this afterwards does not reach
	 	// already-wired actions.
	 	m_eventSelector = selector;
		m_eventList	 	= eventList;
		m_parentFrame 	= frame;
    }

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.events.client#EventDisplayInfo
	 */
	public JPopupMenu getPopupMenu() {
        if (m_popupMenu != null) {
            return(m_popupMenu);
        }
		// need to create the action objects first
 		createCommands();
		createPopupMenu();
        return (m_popupMenu);
	}
}
