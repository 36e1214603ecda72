package com.calvavex.pdd.bt.client.common;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

//======================================
// Represents a single command. Should be
// derived from for every command that needs to be implemented
//======================================
public abstract class Command extends AbstractAction
{
/**
 * Resource keys come from the runtime subclass's simple name, so each concrete command reads its
 * own IDS_MNU_, IDS_TTP_, IDS_IMG_, IDS_SCUT_ and SELTYPE_ entries.
 */
public Command(int cType)
{
// getClass() gives the concrete subclass, e.g. a.b.OpenCmd reads IDS_MNU_OpenCmd.
String cmdName=getClass().getName();
initCommand			(
						m_resHelper.getMenuName(cmdName, true),
						cType,
						m_resHelper.getTooltip(cmdName, true),
						m_resHelper.getImgPrefix(cmdName, true),
						m_resHelper.getShortCutKeyVal(cmdName, true),
						m_resHelper.getSelType(cmdName, false)
					);															
}

public Command(int cType, boolean isDialogCommand)
{
String cmdName=getClass().getName();
initCommand			(
						m_resHelper.getMenuName(cmdName, isDialogCommand),
						cType,
						m_resHelper.getTooltip(cmdName, isDialogCommand),
						m_resHelper.getImgPrefix(cmdName, isDialogCommand),
						m_resHelper.getShortCutKeyVal(cmdName, isDialogCommand),
						m_resHelper.getSelType(cmdName, isDialogCommand)
					);															
}

/**
 * Builds a command without reading resources: no shortcut, and enabled for any selection.
 */
public Command(String name, int type, String tooltip, String imagePrefix) 
{
	initCommand(name,type,tooltip,imagePrefix,0,Command.ANYSEL);
}

/**
 * imagePrefix must not be null because length() is called on it. A missing resource arrives as ""
 * and just means no icon.
 */
private void initCommand(String name, int type, String tooltip, String imagePrefix, int shortcut, int seltype)
{
	this.name = name;
	commandType = type;
	this.tooltip = tooltip;
	this.imagePrefix = imagePrefix;
	isToggle = false;
	// cmdInitialised is still false here, so TOGGLE is stored even though toggleOn is already
	// false. getIsToggleOn casts that stored value, so it must exist.
	setIsToggleOn(false);
	shortcutKey = 0;

	// initialise state information
	isEnabled = false;
	// Commands start disabled until checkState enables them for a selection.
	setEnabled(isEnabled);

	//
	// Image could be null for MenuCommands
	//
	Image img;
	// The icon file is "<prefix>_hot.gif".
	if(imagePrefix.length()>0)
	{
		img = App.GetInstance().getImage(imagePrefix + "_hot.gif");
		m_icon = new ImageIcon(img);
	}
	else
	{
		m_icon=null;
	}
//
// Both descriptions are taken from the tooltip
//
	m_longDesc=tooltip;
	m_shortDesc=tooltip;


	// This overrides the zero set above with the resource value.
	setShortcut(shortcut);
	m_selType=seltype;

//
// Publish the name, descriptions and icon as AbstractAction values
//
	putValue(Action.NAME,name);
	putValue(Action.LONG_DESCRIPTION,m_longDesc);
	putValue(Action.SHORT_DESCRIPTION,m_shortDesc);
if(m_icon!=null)
{
	putValue(Action.SMALL_ICON,m_icon);
}
	// Set last, because setIsToggleOn must see false while initialising.
	cmdInitialised=true;
}


/**
 * A missing key yields "" instead of an exception, so callers test length() rather than null.
 */
protected static String getResourceString
(
	Object     ref,
	ResourceBundle res, 
	String key,
	boolean	isDialogCommand
)
{
	String	val="";
	try
	{	
		val = res.getString(key);
	}
	catch(MissingResourceException ex)
	{
	}
	return val;	
}


/**
 * Copies only the fields below. TOGGLE is the only Action value published, and cmdInitialised stays false, so
 * the first setIsToggleOn call always publishes TOGGLE.
 */
public Command(Command proto)
{
	name = proto.name;
	commandType = proto.commandType;
	tooltip = proto.tooltip;
	imagePrefix = proto.imagePrefix;
	isToggle = proto.isToggle;
	setIsToggleOn(proto.toggleOn);
	shortcutKey = proto.shortcutKey;

// initialise state information
	isEnabled = proto.isEnabled;
	m_selType = proto.m_selType;
}

public abstract void execute(Point p);

public int getSelType()
{
return m_selType;
}

/**
 * Returns only ENABLED or NO. ANYSEL accepts any count including zero, SINGLESEL_ONLY exactly 1,
 * MULTISEL_ONLY 2 or more, MINSINGLESEL 1 or more. An unknown type stays ENABLED, and c must not
 * be null.
 */
public int participateInPullRight(Vector c,boolean enabled)
{
	int commandAction=Command.PULL_RIGHT_PARTICIPATE_ENABLED;
	int selCount=c.size();

	switch(m_selType)
	{
		case ANYSEL:
			// Sel state don't care
				commandAction=Command.PULL_RIGHT_PARTICIPATE_ENABLED;
				break;
		case SINGLESEL_ONLY:
			// Must have exactly one object selected
				if(selCount==1)
				{
					commandAction=Command.PULL_RIGHT_PARTICIPATE_ENABLED;
				}
				else
				{
				commandAction=Command.PULL_RIGHT_PARTICIPATE_NO;
				}
				break;
		case MULTISEL_ONLY:
			// Must have more than one object selected
				if(selCount>1)
				{
					commandAction=Command.PULL_RIGHT_PARTICIPATE_ENABLED;
				}
				else
				{
				commandAction=Command.PULL_RIGHT_PARTICIPATE_NO;
				}
				break;
		case MINSINGLESEL:
			// Must have at least one object selected
				if(selCount>=1)
				{
					commandAction=Command.PULL_RIGHT_PARTICIPATE_ENABLED;
				}
				else
				{
				commandAction=Command.PULL_RIGHT_PARTICIPATE_NO;
				}
				break;
		default:
		// Should never get here
				break;
	}

return commandAction;
}

public static final int APPLICATION_COMMAND	= 1;
public static final int CONNECTED_SERVER_COMMAND= 2;
public static final int DISCONNECTED_SERVER_COMMAND = 3;
public static final int OPEN_DOCUMENT_COMMAND	= 4;
public static final int ACTIVE_VIEW_COMMAND	= 5;
public static final int ENABLED_ON_DEMAND_COMMAND= 11;
public static final int NOT_YET_COMMAND	= 12;
public static final int PLACEBO_COMMAND = 13; // doesn't do anything

public static final String TOGGLE = "Toggle";

/**
 * Results of participateInPullRight.
 */
public static final int PULL_RIGHT_PARTICIPATE_NO=1;
public static final int PULL_RIGHT_PARTICIPATE_ENABLED=2;
public static final int PULL_RIGHT_PARTICIPATE_DISABLED=3;

/**
 * Values chosen by the SELTYPE_ resource in getSelType.
 */
public static final int SINGLESEL_ONLY=1;
public static final int MULTISEL_ONLY=2;
public static final int MINSINGLESEL=3;
public static final int ANYSEL=4;

/**
 * Return the command's logical group or type (see static final fields).
 */
public int getType()
{
	return commandType;
}

/**
 * Return the command's name.
 */
public String  getName()
{
	return name;
}

/**
 * Return the command's tooltip.
 */
public String getTooltip()
{
	return tooltip;
}

/**
 * Get the prefix for the toolbar image name for this command.
 */
public String getImagePrefix()
{
	return imagePrefix;
}

/**
 * Returns true if the command executes immediately and has a toggle
 * behavior. This is supported in menu items and the toolbar. A
 * typical toggle behavior is view scaling to 100%, 200% etc.
 */
public boolean getToggle()
{
	return isToggle;
}

public void setToggle(boolean v)
{
	isToggle = v;
}

/**
 * Returns true if the command toggle status is on. This is applicable
 * only for "toggle" type commands.
 */
public boolean getIsToggleOn()
{
	// Reads the published Action value, not toggleOn.
	return ((Boolean)getValue(TOGGLE)).booleanValue();
}

/**
 * Sets the toggle status of a command. This is applicable only
 * to toggle-style commands.
 */
public void setIsToggleOn(boolean v)
{
	// putValue is skipped when nothing changes, so listeners such as ToggleCommandGroup hear only
	// real changes after initialisation.
	if ( (toggleOn != v) || ! cmdInitialised )
	{
		toggleOn = v;
		putValue(TOGGLE, new Boolean(v));
	}
}

/**
 * Returns the enabled state of the command.
 */
public boolean getEnabled()
{
	return      isEnabled();
}

public void setShortcut(int k)
{
	shortcutKey = k;
}


public int getShortcut()
{
	return shortcutKey;
}

/**
 * Swing gives no point, so execute always receives null from here.
 */
public void actionPerformed(ActionEvent ae)
{
	execute(null);
}

/**
 * Uses the same selection-count rules as participateInPullRight. setEnabled is called only on a
 * change, so no redundant property events fire.
 */
public void  checkState(Vector c)
{
	boolean enable=getEnabled();
	int selCount=c.size();
	boolean enableCmd=true;

	switch(m_selType)
	{
		case ANYSEL:
			// Sel state don't care
				enableCmd=true;
				break;
		case SINGLESEL_ONLY:
			// Must have exactly one object selected
				if(selCount==1)
				{
				enableCmd=true;
				}
				else
				{
				enableCmd=false;
				}
				break;
		case MULTISEL_ONLY:
			// Must have more than one object selected
				if(selCount>1)
				{
				enableCmd=true;
				}
				else
				{
				enableCmd=false;
				}
				break;
		case MINSINGLESEL:
			// Must have at least one object selected
				if(selCount>=1)
				{
				enableCmd=true;
				}
				else
				{
				enableCmd=false;
				}
				break;
		default:
				// Should never get here
				break;
	}

	if(enableCmd!=enable)
	{
		setEnabled(enableCmd);
	}
}

protected int  commandType;
protected String  name;
protected String tooltip;
protected String  imagePrefix;
protected  boolean  isToggle;
protected boolean  toggleOn;
protected int  shortcutKey;

/**
 * GUIinfo stuff
 */
protected boolean isEnabled;
protected boolean cmdInitialised=false;



	String      m_name;
	String      m_shortDesc;
	String      m_longDesc;
	ImageIcon      m_icon;
	int     m_selType=ANYSEL;
	/**
	 * Shared by all commands and created when Command is loaded. The bundle is read then, so a
	 * missing bundle fails class initialisation.
	 */
	private static CommandResourceHelper m_resHelper= new CommandResourceHelper();

private static class CommandResourceHelper
{
	private 
		ResourceBundle resources = ResourceBundle.getBundle ("com/calvavex/pdd/bt/client/bvc/BTGUI");
	
	    private class keyEntry
		{
	    	String    m_keyName;
	    	int     m_keyVal;
	    	
	    	public keyEntry(String key,int val)
		    {
	    		m_keyName=key;
		    	m_keyVal=val;
		    }
		}
/**
 * Names are matched exactly and case-sensitively against the text after the "+".
 */
private final keyEntry[]    m_specialcaseKeys=
	
	
	{
	new keyEntry("Enter",KeyEvent.VK_ENTER),
	new keyEntry("BackSpace",KeyEvent.VK_BACK_SPACE),
	new keyEntry("Tab",KeyEvent.VK_TAB),
	new keyEntry("Cancel",KeyEvent.VK_CANCEL),
	new keyEntry("Clear",KeyEvent.VK_CLEAR),
	new keyEntry("Shift",KeyEvent.VK_SHIFT),
	new keyEntry("Control",KeyEvent.VK_CONTROL),
	new keyEntry("Alt",KeyEvent.VK_ALT),
	new keyEntry("Pause",KeyEvent.VK_PAUSE),
	new keyEntry("Caps",KeyEvent.VK_CAPS_LOCK),
	new keyEntry("Escape",KeyEvent.VK_ESCAPE),
	new keyEntry("Space",KeyEvent.VK_SPACE),
	new keyEntry("PageUp",KeyEvent.VK_PAGE_UP),
	new keyEntry("PageDown",KeyEvent.VK_PAGE_DOWN),
	new keyEntry("End",KeyEvent.VK_END),
	new keyEntry("Home",KeyEvent.VK_HOME),
	new keyEntry("Left",KeyEvent.VK_LEFT),
	new keyEntry("Up",KeyEvent.VK_UP),
	new keyEntry("Right",KeyEvent.VK_RIGHT),
	new keyEntry("Down",KeyEvent.VK_DOWN),
	new keyEntry(",",KeyEvent.VK_COMMA),
	new keyEntry(".",KeyEvent.VK_PERIOD),
	new keyEntry("\\",KeyEvent.VK_BACK_SLASH),
	new keyEntry("Delete",KeyEvent.VK_DELETE)
	};
/**
 * Example: "a.b.OpenCmd" gives "OpenCmd". A name without a dot is returned unchanged.
 */
private String getBasicClassName(String fqClassName)
{
int  pos=fqClassName.lastIndexOf('.');
String  cmdName=fqClassName;
if(pos!=-1)
{
cmdName=cmdName.substring(pos+1);
}
return cmdName;
}

/**
 * Only the text after the first "+" is used, e.g. "Ctrl+Delete" gives "Delete", which maps to
 * VK_DELETE. A missing resource gives 0. The key part must not be empty.
 */
public int getShortCutKeyVal(String fqClassName, boolean isDialogCommand)
{
String       val=getResourceString(this,resources,"IDS_SCUT_"+getBasicClassName(fqClassName), isDialogCommand);
int     keyVal=0;

if(val.length()==0)
return	0;
else
{
	int     loc=val.indexOf("+");
	int     i;
	String  key;

	if(loc!=-1)
		key=val.substring(loc+1);
	else
		key=val;

	for(i=0;i<m_specialcaseKeys.length;i++)
	{
		if(key.equals(m_specialcaseKeys[i].m_keyName))
		{
			keyVal=m_specialcaseKeys[i].m_keyVal;
			break;
		}
	}
	// 0 means no table match, so the key code of the first character is used. "A" or "a" gives VK_A.
	if(keyVal==0)
	{
// the key string value should be just the key name itself
		keyVal=KeyEvent.getExtendedKeyCodeForChar(key.charAt(0));
	}
}
return  keyVal;
}
/**
 * Returns ANYSEL when the resource is missing, "any", or unrecognised.
 */
public int  getSelType(String key, boolean isDialogCommand)
{
	String s = getResourceString(this,resources,"SELTYPE_"+getBasicClassName(key), isDialogCommand);
	int     seltype;
	seltype=ANYSEL;

	if(s!=null)
	{
		if(s.equals("singleonly"))
		{
			seltype=SINGLESEL_ONLY;
		}
		else
		if(s.equals("multionly"))
		{
			seltype=MULTISEL_ONLY;
		}

		if(s.equals("minsingle"))
		{
			seltype=MINSINGLESEL;
		}

	}
	return seltype;
}

public String getImgPrefix(String key, boolean isDialogCommand) 
{
	return 	getResourceString(this,resources,"IDS_IMG_"+getBasicClassName(key), isDialogCommand);
}



public String getMenuName(String key, boolean isDialogCommand) 
{
	return 	getResourceString(this,resources,"IDS_MNU_"+getBasicClassName(key), isDialogCommand);
}


public String getTooltip(String key, boolean isDialogCommand) 
{
	return 	getResourceString(this,resources,"IDS_TTP_"+getBasicClassName(key), isDialogCommand);
}

};
}
