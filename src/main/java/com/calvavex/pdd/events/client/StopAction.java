package com.calvavex.pdd.events.client;

import java.awt.event.ActionEvent;

/** <P>Extends the AbstractEventAction to 
  * coincide with Event related actions. 
  * Gives access to the EventList Thread stop method.</P>
  *
  * @see com.calvavex.pdd.events.client.EventList
 **/
public class StopAction extends AbstractEventAction
{

  /** <P>Default Constructor</P>
	**/
	public StopAction()
	{
		super( "Stop", EVENT_SELECTION_INDEPENDENT );
	}
	
	
  /** <P>Tells the EventList to stop it's Thread</P>
	 *
	 * @param eventObj the <b>ActionEvent</b>.
	**/
	public void actionPerformed(ActionEvent eventObj)
	{
		// Stop is not disabled here; that only happens when the EventList reports that the run
		// ended.
		m_eventList.stopUpdate();
	}
	
	
  /** <P>Responds to changes in the EventList in this case
    * to check if any Threads are running.</P>
	**/
	public void eventListChanged( EventListEvent obj )
	{
		// Only run start and run end change the enabled state; any other event type leaves Stop as
		// it was.
		switch ( obj.getType() )
		{
			
			case EventListEvent.UPDATE_START : // run started
				setEnabled( true );
				break;
			
			case EventListEvent.UPDATE_END : // run ended
				setEnabled( false );
				break;
							
			
		}
		
	}
}
