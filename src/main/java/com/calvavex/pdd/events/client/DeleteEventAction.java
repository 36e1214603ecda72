package com.calvavex.pdd.events.client;

import java.awt.event.ActionEvent;

/**
 * Deletes the selected events from the event list.
 */
public class DeleteEventAction
      extends AbstractEventAction
{
	public DeleteEventAction()
	{
		super ("Delete");
	}

	public void actionPerformed(ActionEvent ae)	{
		// Deletes the events that are selected when the action fires.
		m_eventList.delete(m_selector.getSelectedEvents());
	}
}
