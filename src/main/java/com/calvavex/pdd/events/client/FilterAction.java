/*
 * Opens a FilterDialog seeded with the current filter; on OK it installs the new filter and
 * reloads the event list.
 */
package com.calvavex.pdd.events.client;

import java.awt.event.ActionEvent;

public class FilterAction extends AbstractEventAction {
	public FilterAction() {
		super("Filter", EVENT_SELECTION_INDEPENDENT);
	}

    public void actionPerformed(ActionEvent e) {
		FilterDialog dlg = new FilterDialog(m_displayInfo, m_parentFrame, m_eventList.getFilter());
		dlg.show();

		if (!dlg.okPressed())
			return;

		m_eventList.setFilter(dlg.getBasicEventFilter());
		m_eventList.update();
    }

}
