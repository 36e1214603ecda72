package com.calvavex.pdd.events.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Used to handle listening for the user clicking the x button on this
 * window frame 
 */
class FilterDialogWindowListener 
extends WindowAdapter
{	
    ///The dialog that we are listening for
    final FilterDialog owner;

    FilterDialogWindowListener(FilterDialog owner)
    {
        super();
        this.owner = owner;
    }

    ///Close the dialog
    public void windowClosing(WindowEvent e) 
    {
    	// Disposes without setting okPressed, so the close button behaves like Cancel.
    	owner.dispose();
    }
}
