package com.calvavex.pdd.events.client;

import java.awt.event.ActionEvent;

/** <p>This action is all about Unacknowledging an Event.</P>
	*
**/
public class UnacknowledgeEventAction extends AbstractEventAction
{
	
 /** <p>Constructor. </P>
	**/
	public UnacknowledgeEventAction()
	{
		super("Unacknowledge");
	}
	
	
 /** <P>Tells the EventList to Unacknowledge the selected Events.</P>
	*
	* @param obj the <b>ActionEvent</b>
	**/
	public void actionPerformed( ActionEvent obj )
	{
		// Passes the whole selection in one call, whereas ShowAnnotationAction uses only the first
		// event.
		m_eventList.unacknowledge( m_selector.getSelectedEvents() );
	}
}
