/*
 * Lets the user edit ageing settings in a dialog over the parent frame, then ages the event list
 * only if OK was pressed.
 */
package com.calvavex.pdd.events.client;

import java.awt.event.ActionEvent;

/**
 * Sets up the event aging policy.
 */
public class EventAgeingAction
      extends AbstractEventAction
{
	public EventAgeingAction()
	{
		super ("Ageing", EVENT_SELECTION_INDEPENDENT);
	}

	public void actionPerformed(ActionEvent ae)	{
		EventAgeingDialog dialog = new EventAgeingDialog(m_parentFrame,m_eventList);
		dialog.show();
		if (dialog.okPressed()) {
			m_eventList.ageEvents();
		}
	}
}
