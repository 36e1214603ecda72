/*
 * Key names and prefixes for reading menus, toolbars, pull-right menus and per-command settings
 * from a resource bundle; as interface fields they are public static final and usable unqualified
 * by implementing classes.
 */
package com.calvavex.pdd.bt.client.common;

//=============================
// Various constant strings used as keys
// for resource loading.
//=============================
public interface ResKeyConsts
{
	String SEPARATOR					= "-";
	String MENUBAR_DETAILS_KEY			= "menubar";
	String TOOLBAR_DETAILS_KEY			= "toolbars";
	String PULLRIGHT_DETAILS_KEY		= "pullrightObjectTypes";
	String PRCMDS_KEYSUFFIX				= "_PullRightCmds";
	String PRCMDS_NOOBJ_CLASSNAME		= "NoType";
	String MAINAPP_ICON_KEY				= "IDS_IMG_MainApp";
	/**
	 * Command's resource helper writes this prefix and these values as its own literals, and maps
	 * any other value, "any" included, to ANYSEL.
	 */
	String SELMODIFIER_KEY_PREFIX		= "SELTYPE_";
	String SELMODIFIER_SINGLESEL_VALUE	= "singleonly";
	String SELMODIFIER_MULTISEL_VALUE	= "multionly";
	String SELMODIFIER_MINSINGLESEL_VALUE	= "minsingle";
	String SELMODIFIER_ANYSEL_VALUE		= "any";
	String TOOLTIP_RES_PREFIX			= "IDS_TTP_";
	String MENUNAME_RES_PREFIX			= "IDS_MNU_";
	String MENUDESC_RES_PREFIX			= "IDS_MNUDESC_";
	String IMG_RES_PREFIX				= "IDS_IMG_";
	String SHORTCUT_RES_PREFIX			= "IDS_SCUT_";
	String TBARNAME_RES_PREFIX			= "IDS_TBARNAME_";

// This is the key used to order the pullright
// menu entries
	String PULLRIGHT_ORDERING_KEY		= "pullrightOrder";
}
