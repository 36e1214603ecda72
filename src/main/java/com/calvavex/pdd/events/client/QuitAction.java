package com.calvavex.pdd.events.client;

import java.awt.event.ActionEvent;

/** <P>Extends the AbstractEventAction to 
  * coincide with Event related actions and also for 
  * consistancy with the actions to stop, start, and refresh.
  * This action also responds to updates in the 
  * EventList.</P>
  **/
class QuitAction extends AbstractEventAction
{
	
  /** <P>Constructor</P>
	**/
	public QuitAction()
	{
		super( "Quit", EVENT_SELECTION_INDEPENDENT );
		
	}
	
	
  /** <P>Hides the parent frame and closes the Event Browser.</P>
	 *
	 * @param obj the <b>ActionEvent<b>
	**/
	public void actionPerformed(ActionEvent obj)
	{		
		
		// Assumes the parent frame is an EventBrowser; any other frame type makes this cast throw
		// ClassCastException after the frame has already been hidden.
		m_parentFrame.setVisible( false );
		( ( EventBrowser )m_parentFrame ).closeBrowser(); // close window and update thread
	}
	
	
  /** <P>Responds to changes in the EventList.</P>
	 *
	 * @param obj the <b>EventListEvent<b>
	**/
	public void eventListChanged( EventListEvent obj )
	{
		// Ignores the event type, so every list change re-enables Quit.
		setEnabled( true ); // always enabled	
	}
}
