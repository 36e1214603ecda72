package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.EventFilter;

import javax.swing.JPanel;

/**
 * Generic panel class for any event filter panel.
 * @see com.calvavex.pdd.events.client.EventTableModel
 */
public abstract class EventFilterPanel extends JPanel
{
    /**
     * Reference to filter that is updated when settings are applied.
     */
    protected EventFilter m_filter;

    /**
     * Construct panel with the specified filter that is to be updated when
     * settings are applied.
     * @param filter Filter to be updated when settings are applied.
     */
    public EventFilterPanel(EventFilter filter)
    {
        // The reference is kept, not copied. applySettings writes the GUI values into this filter.
        m_filter = filter;
    }

    /**
     * Reset all visible controls to their default values.
     */
    public abstract void resetFilter();

    /**
     * Convert GUI settings into the filter and apply it.
     */
    public abstract void applySettings();
}
