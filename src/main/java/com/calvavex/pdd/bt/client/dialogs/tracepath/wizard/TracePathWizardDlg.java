/*
 * Builds the five-step trace-path wizard from the caller's selection after resolving the start
 * node and an optional end node through the server. The constructor drops every item that is not a
 * node, then, when one or two nodes remain, sends a getMapItem request for each and polls m_got
 * every 10 ms until handleServerEvent has stored the reply in the shared TPData or the request has
 * failed. Only after those waits are the steps and the WizardGUI created, all sharing one TPData.
 * wizardFinished sets m_result to FINISHED.
 */
package com.calvavex.pdd.bt.client.dialogs.tracepath.wizard;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.server.commands.DatabaseGetMapItemEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.wizard.WizardGUI;
import com.calvavex.pdd.gui.wizard.WizardStepController;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.ResourceBundle;
import java.util.Vector;

public class TracePathWizardDlg extends WizardStepController implements ServerEventHandler {
  
  //-----------------------------------------------------------------------------
  // Constants
  //-----------------------------------------------------------------------------
  /** Easy access to first family */
  public static final int FAMILY1 = 1;
  public static final int FAMILY2 = 2;
  public static final int FAMILY3 = 3;
  WizardGUI m_wizard;
  ResourceBundle m_bundle;
  
  public TPData m_tpd;
  
  //---------------------------------------------------------------------------
  // Members
  //---------------------------------------------------------------------------
  public static final int FINISHED = 0;
  public static final int NOTFINISHED = 1;
  public int m_result = NOTFINISHED;

  /**
   * Written by handleServerEvent and read by the constructor's wait loops; volatile makes the
   * write visible to the waiting thread when the reply arrives on another thread.
   */
  volatile boolean m_got;
  
  
 
  public void wizardFinished() {
    m_result = FINISHED;
	}
	
	//-----------------------------------------------------------------------------
	// Methods
	//-----------------------------------------------------------------------------
	/** Ctor. */
	public TracePathWizardDlg( BVCFrame frame, Vector v ) {
    	m_bundle = ResourceBundle.getBundle( "com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TracePathWizard" );
    	m_tpd = new TPData();
    	m_tpd.m_frame = frame;
    	
    	// remove all non node items from vector
    	for ( int i = v.size( )-1; i >= 0; i-- ) {
      		DRItemID id = ( DRItemID ) v.elementAt( i );
      		if ( (id == null) || (id.getType() != DRItemID.NODE ) ) {
        		v.removeElementAt( i );
        	}
    	}
    	// only 1 or 2 nodes should be left
    if ( (v.size() == 1) || (v.size() == 2) ) 
    {
    	m_tpd.m_startNode = (DRNodeID) v.elementAt(0);

    	m_got = false;
    	ServerSession server =  m_tpd.m_frame.getServer( );
     	try {
        	DatabaseInterface ds =
        	( DatabaseInterface ) server.getServerCmdObj( "com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand" );
        	ds.getMapItem( m_tpd.m_startNode, this );
     	} catch( Exception e ) {
        	ServerSession.processException( this, 2,
          	"TracePath Wizard (Remote Exception): Unable to call getMapItem() on DatabaseSrvCommand -", e );
        	// Setting m_got on failure ends the wait loop below, so a failed request cannot hold
        	// the constructor forever.
        	m_got = true;
     	}
     	// Wait for the map item reply
     	while ( !m_got ) {
        	try {
          		Thread.sleep( 10 );
        	} catch ( Exception e ) {
        	}
     	}
    }
    // The end node is requested only after the start reply has arrived, so the single m_got flag
    // is never shared by two pending requests.
    if ( v.size() == 2 )
    {
        m_tpd.m_endNode = (DRNodeID) v.elementAt(1);
       
        ServerSession server2 =  m_tpd.m_frame.getServer( );
        m_got = false;
     	try {
        	DatabaseInterface ds2 =
        	( DatabaseInterface ) server2.getServerCmdObj( "com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand" );
        	ds2.getMapItem( m_tpd.m_endNode, this );
     	} catch( Exception e ) {
        	ServerSession.processException( this, 2,
          	"TracePath Wizard (Remote Exception): Unable to call getMapItem() on DatabaseSrvCommand -", e );
        	m_got = true;
     	}
     	while ( !m_got ) {
        	try {
          		Thread.sleep( 10 );
        	} catch ( Exception e ) {
        	}
     	}
    }
        
        
        // Each step index from 0 to 4 must fall within the count set here.
        setStepCount( 5 );
        setStep( 0, new TPWizardStep1( m_tpd ) );
        setStep( 1, new TPWizardStep2( m_tpd ) );
        setStep( 2, new TPWizardStep3( m_tpd ) );
        setStep( 3, new TPWizardStep4( m_tpd ) );
        setStep( 4, new TPWizardStep5( m_tpd ) );
        m_wizard = new WizardGUI( frame, DialogPosition.OVERLAID, m_bundle.getString( "IDS_TITLE_TPWIZARDDLG_Frame" ), this );
	} 
	public void handleServerEvent( ServerEvent evtParam ) {
    		DatabaseGetMapItemEvent ce = ( DatabaseGetMapItemEvent ) evtParam;
    		// A reply whose ID matches m_startNode fills the start fields, and any other reply is
    		// taken as the end node; each stored ID is then replaced by the ID from the returned
    		// info.
    		if ( ce.getId().equals( m_tpd.m_startNode ) )
    		{
    		    m_tpd.m_startNodeInfo = ( DRNodeInfo ) ce.getInfo();
   		        m_tpd.m_startNode = ( DRNodeID ) m_tpd.m_startNodeInfo.getId();
    		}
    		else {
    		    m_tpd.m_endNodeInfo = ( DRNodeInfo ) ce.getInfo();
   		        m_tpd.m_endNode = ( DRNodeID ) m_tpd.m_endNodeInfo.getId();
    		}
    		// Set last, so the waiting constructor resumes only after the TPData fields are
    		// filled.
    		m_got = true;
    
  }
}
