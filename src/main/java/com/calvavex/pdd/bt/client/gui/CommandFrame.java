package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.commands.AtlasCommand;
import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.common.Command;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * Frame with a menu bar, a toolbox and a status bar. Commands are kept by name. The frame handles
 * its own window events and shows menu and item descriptions in the status bar.
 */
public abstract class CommandFrame extends JFrame implements WindowListener, BTMenuSelChangeListener
{
	/**
	 * Enabled state of each ClientCommand, saved when commands go inactive and replayed when they
	 * go active again. Entries are never removed.
	 */
	protected Hashtable						m_commandHash = new Hashtable();
	protected boolean 					isToolboxShowing,
											isMenuBarShowing,
											isStatusBarShowing,
											isActive,
											m_isIconified;
	protected ToolbarBox				toolbox;
	protected StatusModel				frameStatus;

	protected String 					appName 			= null,
										frameTitle			= null;

	protected Hashtable					commands,
										popupMenus;

	protected CommandMenuBar			mainMenuBar			= null;
	protected BorderLayout				layout;
	protected BTStatusBar		statusBar;
	protected App 						mainApp;


	/** 
	 * CommandFrame constructor. Initializes the frame.
	 */
	public CommandFrame(String applicationName, String iconFileName)
	{
		this.appName = applicationName;

		this.isActive		= false;
		this.m_isIconified	= false;

		// Set the title

		setTitle(applicationName);

		// Layout the frame

		layout = new BorderLayout();
		getContentPane().setLayout(layout);
		getContentPane().setBackground(Color.lightGray);

		// Set the font on the content pane

		mainApp = App.GetInstance();
		getContentPane().setFont(mainApp.getDefaultFont());

		// Set the icon

		if (iconFileName != null)
		{
			setIconImage(mainApp.getImage(iconFileName));
		}

		// Initialize the command and toolbar constructs

		commands = new Hashtable();									// Valid Commands
		toolbox = new ToolbarBox(this);								// Toolbar box - all the frame's active toolbars

		// Initialize the menubar

		mainMenuBar = new CommandMenuBar();							// Main menu bar - all the frame's menus

		// Initialize the status model and the status bar

		frameStatus = new StatusModel();							// Status bar status
		// Status starts at code 2 with an initializing message until a subclass sets its own.
		frameStatus.setStatusInfo(2,
									"Initializing...");	// Status bar text
		statusBar = new BTStatusBar();

		// Create the popupmenus hash here. Objects can add
		// popup menus to this hash and support right mouse
		// clicks for item-specific options.

		popupMenus = new Hashtable();

		// Determine whether various components appear on the frame

		showMenuBar(true);
		// These calls must come after mainMenuBar, toolbox and statusBar are created, because they
		// add those components to the frame.
		showToolbars(true);
		showStatusBar(true);

		// Add a listener class to handle frame capabilities

		addWindowListener(this);
	}

	public void deactivateCommands(boolean inactive)
	{
		/**
		 * There are times when an object is not active and, therefore, shouldn't
		 * be in control for certain things. When going inactive, client commands
		 * are disabled and their enabled state is remembered; when going active
		 * again, the remembered states are restored.
		 */
		AbstractAction	theCmd;
		boolean	activate = !inactive;

		Enumeration eObjects = commands.elements();
		while (eObjects.hasMoreElements())
		{
			theCmd = (Command) eObjects.nextElement();
			if (theCmd instanceof ClientCommand)
			{
				ClientCommand	theCCMD = (ClientCommand) theCmd;
				theCCMD.setActive(activate);

				// Should ALWAYS be stored when going inActive

				if (!activate)
				{									
					// The state is saved before the command is disabled, so the later restore
					// returns it to its earlier state. A second deactivation in a row overwrites
					// the saved state with false.
					Boolean Enabled = new Boolean(theCCMD.getEnabled());
					m_commandHash.put(theCCMD, Enabled);

					theCCMD.setEnabled(false);
				}
				else // make sure buttons on go right
				{
					ClientCommand	aCmd;
					Boolean		bEnabled;
					
					// Every saved state is replayed, and this happens once for each ClientCommand
					// found in commands.
					Enumeration eCmds = m_commandHash.keys();
					while (eCmds.hasMoreElements())
					{
						aCmd = (ClientCommand) eCmds.nextElement();
						bEnabled = (Boolean) m_commandHash.get(aCmd);
						if (bEnabled != null)
						{
							aCmd.setEnabled(bEnabled.booleanValue());
						}
					}
					
					// After the replay, all commands of types 2 and 1 are forced on, overriding
					// any saved false for those types.
					enableCommands(2, true);
					enableCommands(1, true);
				}
			}
			else
			{
				// Other commands simply follow the flag, and nothing is saved for them.
				theCmd.setEnabled(activate);	// won't be put into the hash
			}
		}
	}

	public Command	getCommand(String csCommandName)
	{
		return (Command) commands.get(csCommandName);
	}
			
	public JPopupMenu getPopupMenu(String Name)
	{
		// Attempt to retrieve the given popupmenu

		return (JPopupMenu) popupMenus.get(Name);
	}
	
	public Object addMenu(String name, String itemName, String toolTip)
	{
		CommandMenu menu = null;
		
		// First make sure we're kosher

		if ((name != null) && (mainMenuBar != null))
		{
			// All's well, try to add the menu
			menu =
				mainMenuBar.addMenu(name, itemName, toolTip, this);
		}
		
		// Null when name is null or there is no menu bar.
		return menu;
	}

	public CommandToolbar getToolbar(String name)
	{
		return toolbox.getToolbar(name);	
	}

	public void menuDeselected()
	{	
		statusBar.displayText("");
	}

	public void menuSelChange(CommandMenu theMenu)
	{
		String	theTip = theMenu.getMenuDesc();
		
		statusBar.displayText(theTip);
	}

	public void menuItemSelChange(Command theCmd, boolean bSelected)
	{
		// Use this one

		String	theTip = theCmd.getTooltip();
		statusBar.displayText(theTip);
	}
	
	/**
	 * Adds the command to the list of valid commands for this frame (if not
	 * there already - note - and you shouldn't be trying it.)
	 */
	public void addCommand(Command command)
	{
		// First make certain the command isn't already in the hash

		String commandName = command.getName();
		// On a duplicate name the first command is kept and the new one is dropped.
		if (!commands.containsKey(commandName))
		{
			// Add to hash

			commands.put(commandName, command);
		}
		else
		{
			System.out.println("addCommand() failed, duplicate command name.");
		}
	}
	
	/**
	 * A popup menu already stored under the same name is replaced. A null name adds nothing.
	 */
	public void addPopupMenu(String Name, boolean withLabel)
	{
		// Make sure we have a valid name

		if (Name != null)
		{
			// Create the popup menu. If using a label width the name. If no, just
			// create the menu

			JPopupMenu newMenu;

			if (withLabel)
			{
				newMenu = new JPopupMenu(Name);
			}
			else
			{
				newMenu = new JPopupMenu();
			}

			// Insert into the hash

			popupMenus.put(Name, newMenu);
		}
	}

	/**
	 * Updates the status and enabled state of the
	 * commands. Called when an app's state changes.
	 * The args vector is used to hold variable data
	 * for the update. 
	 */	
	public void updateCommandState(Vector args)
	{
		// Inactive ClientCommand and AtlasCommand objects are forced disabled instead of checked.
		// Any other command is always checked against args.
		Command	theCmd		= null;
		Enumeration eObjects	= commands.elements();

		while (eObjects.hasMoreElements())
		{
			theCmd = (Command) eObjects.nextElement();
			//
			// Check if the command we're processing is a client command

			if (theCmd instanceof ClientCommand)
			{
				ClientCommand cliCmd = (ClientCommand) theCmd;
				
				// make sure inactive commands aren't kept up to date

				if (cliCmd.isActive())
				{
					cliCmd.checkState(args);
				}
				else
				{
					// Inactive command. Set its enable state to false so any
					// GUI-ites know that it's inop

					cliCmd.setEnabled(false);
				}		
			}
			else if (theCmd instanceof AtlasCommand)
			{
				AtlasCommand	atlCmd = (AtlasCommand) theCmd;
				if (atlCmd.isActive())
				{
					atlCmd.checkState(args);
				}
				else
				{
					atlCmd.setEnabled(false);
				}		
			}
			else
			{
				// Any other command

				theCmd.checkState(args);
			}
		}
	}
	
	/**
	 * Adds a separator line to the named menu.
	 */
	public void addMenuSeparator(String menu)
	{
		if ((menu != null) && (mainMenuBar != null))
		{
			mainMenuBar.addSeparator(menu);
		}
	}
	
	public boolean getIsIconified()
	{
		return m_isIconified;
	}
	
	public boolean getIsActive()
	{
		return isActive;
	}

	/**
	 * Called when a frame is opened. Registers the frame with the application.
	 */ 
	public void openFrame()
	{
		// Registration happens on windowOpened. The matching frameClosed is sent on windowClosing,
		// not windowClosed.
		App.GetInstance().frameOpened(this);
	}
	
	public void windowOpened(WindowEvent e)
	{
		openFrame();
	}

	public void windowDeiconified(WindowEvent e)
	{
		m_isIconified = false;
	}

	public void windowClosing(WindowEvent e)
	{
		closeFrame();
	}	
	
	public void windowIconified(WindowEvent e)
	{
		m_isIconified = true;
	}

	public void windowActivated(WindowEvent e)
	{
		isActive = true;
	}	

	public void windowDeactivated(WindowEvent e)
	{
		isActive = false;
	}

	public void windowClosed(WindowEvent e)
	{
	}

	/**
	 * Called when a frame is closed. Notifies the application that the frame
	 * has been closed.
	 */ 
	public void closeFrame()
	{
		App.GetInstance().frameClosed(this);
	}
	
	public void setStatus(StatusModel theStatus)
	{
		statusBar.displayStatus(theStatus);
	}

	public void showMenuBar(boolean flg)
	{
		isMenuBarShowing = flg;

		if (flg)
		{
			setJMenuBar(mainMenuBar);		
		}
		else
		{
			setJMenuBar(null);
		}
		// The layout is redone after the component change. The same is done in showToolbars and
		// showStatusBar.
		invalidate();
		validate();
	}

	/**
	 * Shows or hides the toolbars. This routine simply manages the toolbox object.
	 * Visibility of individual toolbars can be managed through makeToolbarVisible().
	 */ 
	public void showToolbars(boolean flg)
	{
		isToolboxShowing = flg;

		if (flg)
		{
			getContentPane().add(BorderLayout.NORTH, toolbox);
		}
		else
		{
			getContentPane().remove(toolbox);
		}

		invalidate();
		validate();
	}
	
	public void clearStatusText()
	{
		statusBar.displayText("");
	}

	public void displayStatusText(String theText)
	{
		statusBar.displayText(theText);
	}

	public void showStatusBar(boolean flg)
	{
		isStatusBarShowing = flg;

		if (flg)
		{
			getContentPane().add(BorderLayout.SOUTH, statusBar);
		}
		else
		{
			getContentPane().remove(statusBar);
		}
		invalidate();
		validate();
	}
	
	public void displayStatusMessage(int status, String message)
	{
		// A new StatusModel replaces frameStatus on each call instead of updating the old one.
		frameStatus = new StatusModel();			
		frameStatus.setStatusInfo(status, message);
		setStatus(frameStatus);
	}
	
	/**
	 * Enables commands of the given type
	 */
	public void enableCommands(int theType, boolean state)
	{
		Enumeration eObjects = commands.elements();
		while (eObjects.hasMoreElements())
		{
			Command theCmd = (Command) eObjects.nextElement();
			// Only commands whose type matches exactly are changed.
			if (theType == theCmd.getType())
			{
				theCmd.setEnabled(state);
			}
		}
	}

	/**
	 * Adds a toolbar to the frame's toolbox. For multiple toolbars, add multiple
	 * calls to this routine to add a toolbar for each separate set.
	 */
	public void addToolbar(CommandToolbar theToolbar, boolean vis)
	{
		toolbox.addToolbar(theToolbar, vis);
	}
	
	/**
	 * Adds a toolbar to the frame's toolbox. For multiple toolbars, add multiple
	 * calls to this routine to add a toolbar for each separate set.
	 */
	public void addToolbar(String toolbarName, boolean vis)
	{
		toolbox.addToolbar(toolbarName, vis);
	}

	/**
	 * Makes the given toolbar visible or invisible based on the given flag.
	 */
	public void makeToolbarVisible(String theName, boolean vis)
	{
		toolbox.makeToolbarVisible(theName, vis);
	}
	
	/**
	 * Adds a separator line to the named toolbar
	 */
	public void addToolbarSeparator(String toolbarName)
	{
		toolbox.addToolbarSeparator(toolbarName);
	}

	/**
	 * Adds the command as a button in the frame's toolbox, on the toolbar
	 * with the given name.
	 */
	public void addToolbarButton(Command command, String toolbarName, boolean	bDoSep)
	{
		/**
		 * The bDoSep flag is used because perhaps you only want the first
		 * member of multiple calls to this routine to do the separator instead
		 * of one for each member.
		 */
		toolbox.addToolbarButton(command, toolbarName, bDoSep);
	}
	
	/**
	 * Adds a separator line to the named popup menu.
	 */
	public void addPopupSeparator(String Name)
	{
		if (Name != null)
		{
			// Get the associated menu

			JPopupMenu aPopMenu = (JPopupMenu) popupMenus.get(Name);
			if (aPopMenu != null)
			{
				// Add the separator and return to caller

				aPopMenu.addSeparator();
			}
		}
	}

	/**
	 * Adds the command as an item in the named popup menu, if that menu exists.
	 */
	public void addPopupMenuItem(Command command, String Name, boolean bDoSep)
	{
		/*
		 * The bDoSep flag is used because perhaps you only want the first
		 * member of multiple calls to this routine to do the separator instead
		 * of one for each member.
		 */
		if (Name != null)
		{
			// Get the associated menu

			JPopupMenu aPopMenu = (JPopupMenu) popupMenus.get(Name);
			if (aPopMenu != null)
			{
				// Add the menuitem and return to caller

				if (bDoSep)
				{
					aPopMenu.addSeparator();
				}
				// The item gets no selection listener, so highlighting it does not change the
				// status bar text.
				aPopMenu.add(new CommandMenuItem(command).getMenuItem());
			}
		}
	}

	public void addMenuItem(Command command, String menuName, boolean separator)
	{
		if (menuName != null)
		{
			// Now, have the menubar add the item to the given menu

			if ((mainMenuBar != null))
			{
				if (separator)
				{
					// The separator is placed before the new item.
					mainMenuBar.addSeparator(menuName);
				}
				
				mainMenuBar.addMenuItem(command, menuName, this);
			}
		}
	}
}
