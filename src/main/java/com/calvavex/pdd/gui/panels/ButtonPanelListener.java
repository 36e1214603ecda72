package com.calvavex.pdd.gui.panels;

/**
 * Told when a button of a ButtonPanel is pressed.
 */
public interface ButtonPanelListener
{
    /**
     * @param buttonIndex index of the pressed button, from 0, in the order of its label
     */
    void buttonFired(int buttonIndex);
}
