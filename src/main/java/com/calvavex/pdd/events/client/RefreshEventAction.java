package com.calvavex.pdd.events.client;

import java.awt.event.ActionEvent;

/** <P>This is a Helper class that is used to refresh
 *  the EventList </P>
 **/
public class RefreshEventAction extends AbstractEventAction
{
	
  /** <P>Constructor</P>
	**/
	public RefreshEventAction()
	{
		super( "Refresh", EVENT_SELECTION_INDEPENDENT );
	}
	
	
  /** <P>Tells the EventList to clear the current selection
    * and to refresh itself</P>
	 *
	 * @param obj, the ActionEvent that caused this to occur
	**/
	public void actionPerformed(ActionEvent obj)
	{
		// Clears the current selection first, then asks the EventList to reload; nothing is
		// reselected afterwards.
		m_selector.clearEventSelection();
		m_eventList.update();
	}
}
