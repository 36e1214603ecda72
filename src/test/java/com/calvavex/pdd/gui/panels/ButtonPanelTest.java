/*
 * Checks that a ButtonPanel built with only a listener shows OK, Cancel and Help at indexes 0 to
 * 2, and passes the clicked button's index to the listener.
 */
package com.calvavex.pdd.gui.panels;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ButtonPanelTest
{
    /**
     * Starts at -1, which no button index has, so the assert shows the listener actually ran.
     */
    private int m_fired = -1;

    @Test
    public void defaultRowIsOkCancelHelpAndReportsTheIndex()
    {
        ButtonPanel panel = new ButtonPanel(new ButtonPanelListener()
        {
            public void buttonFired(int buttonIndex)
            {
                m_fired = buttonIndex;
            }
        });
        assertEquals("OK", panel.getButtonAt(0).getText());
        assertEquals("Cancel", panel.getButtonAt(1).getText());
        assertEquals("Help", panel.getButtonAt(2).getText());
        // A press time of 0 fires the click at once on this thread, so m_fired is set before the
        // assert runs.
        panel.getButtonAt(1).doClick(0);
        assertEquals(1, m_fired);
    }
}
