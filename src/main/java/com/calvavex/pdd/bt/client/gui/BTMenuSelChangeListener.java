package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.Command;

/**
 * Callbacks for menu selection moving onto a menu, onto an item, or off a menu.
 */
public interface BTMenuSelChangeListener {

    /**
     *  called when a menu is selected 
     */
    public void menuSelChange(CommandMenu menu);
    /**
     *  called when a menu item is selected
     */
    public void menuItemSelChange(Command command, boolean isSelected);

    /** 
     *  called when the menu selection moves off a Menu
     */
    public void menuDeselected();

}
