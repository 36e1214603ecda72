package com.calvavex.pdd.events.client;

import java.awt.event.ActionEvent;

public class ShowAnnotationAction extends AbstractEventAction
implements TaskCallback
{
	
  /** <p>Called from the tasks asynchronously.</p>
	**/
	public void taskComplete( Object result, Exception exception )
	{
		// if an error occured then show in in th dialog
		String annotation = ( exception == null ) ? ( ( String )result ) :
                                                   exception.getMessage() ;

		new AnnotateDialog( m_parentFrame, annotation ).show();
	}
	
	public ShowAnnotationAction()
	{
		super( "ShowAnnotation", ENABLED_FOR_ONE_EVENT_SELECTED );
	}
	
	public void actionPerformed(ActionEvent obj)
	{
		// Uses only the first selected event, so at least one must be selected; an empty selection
		// throws ArrayIndexOutOfBoundsException.
		m_eventList.getAnnotation( m_selector.getSelectedEvents()[0], this );
	}
}
