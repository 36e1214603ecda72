/*
 * Shows the media, speed, duplex, resilience and trunking settings of a selected link in a grid of
 * caption and value labels. The constructor first drops every non-link item from the selection. It
 * then builds the grid and fills it. For exactly one link it asks the server database command for
 * the port at one of the link's ends, and then polls until handleServerEvent stores the reply and
 * sets a volatile flag. No selection shows N/A and several links show "multiple", with the value
 * labels disabled in both cases. OK and Cancel are passed on to the owning PropertiesDlg.
 */
package com.calvavex.pdd.bt.client.dialogs.properties.panels;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.dialogs.BTPanel;
import com.calvavex.pdd.bt.client.dialogs.properties.PropertiesDlg;
import com.calvavex.pdd.bt.server.commands.DatabaseGetPortEvent;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRItemInfo;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

//
// Title        LinksGeneral
// Description  Panel for showing link properties - General tab.
//
public class LinksGeneral extends BTPanel implements ServerEventHandler
{

    /**
     * The value labels are created by getInfoPanel and filled by setInfoPanelData, so getInfoPanel
     * must run first or setText would hit null fields.
     */
    JLabel		m_media;
    JLabel		m_speed;
    JLabel		m_duplex;
    JLabel		m_resilience;
    JLabel		m_trunking;


	//---------------------------------------------------------------
	// Build and return a Panel for Info group.
	//---------------------------------------------------------------
	protected JPanel getInfoPanel()
    {
    	JPanel	infoPanel	= new JPanel(new BorderLayout());

		infoPanel.setBorder(BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder(getLocalString("IDS_TITLE_Info")),
	            									   BorderFactory.createEmptyBorder(10,10,10,10)));
		// Both grids have five rows so that each caption lines up in the same row as its value
		// label; adding a field means changing both row counts and both add sequences in the same
		// order.
		JPanel labels	= new JPanel(new GridLayout(5,1,10,10));
		JPanel data		= new JPanel(new GridLayout(5,1,10,10));

		labels.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		data.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		JLabel	media	  = new JLabel(getLocalString("IDS_LABEL_Media"));
		JLabel	speed     = new JLabel(getLocalString("IDS_LABEL_Speed"));
		JLabel	duplex    = new JLabel(getLocalString("IDS_LABEL_Duplex"));
		JLabel	resilience= new JLabel(getLocalString("IDS_LABEL_Resilience"));
		JLabel	trunking  = new JLabel(getLocalString("IDS_LABEL_Trunking"));

		labels.add(media);
		labels.add(speed);
		labels.add(duplex);
		labels.add(resilience);
		labels.add(trunking);

		m_media	    = new JLabel();
		m_speed	    = new JLabel();
		m_duplex	= new JLabel();
		m_resilience= new JLabel();
		m_trunking	= new JLabel();

		data.add(m_media);
		data.add(m_speed);
		data.add(m_duplex);
		data.add(m_resilience);
		data.add(m_trunking);

		// The captions take the West area at their preferred width, and the values fill the
		// remaining width.
		infoPanel.add(labels,"West");
		infoPanel.add(data,"Center");

        return infoPanel;
    }


	//----------------------------------------------------------------------------
	//	Parameters of the panel and the fetched port data.
	//----------------------------------------------------------------------------
	BVCFrame		m_frame;
	PropertiesDlg	m_parent;
	/**
	 * m_items and m_types are parallel vectors: pruneSelection removes the same index from both,
	 * so they must have equal length and matching order.
	 */
	Vector			m_items;
	Vector			m_types;
	DRPortInfo		m_portinfo;
	/**
	 * Volatile so the write made in handleServerEvent is seen by the polling loop in
	 * setInfoPanelData rather than a cached false.
	 */
	volatile boolean	m_gotPortinfo = false;

    //-------------------------------------------------------------
	//	Create a Links General Panel for items up and their types.
	//-------------------------------------------------------------
    public LinksGeneral(BVCFrame frame, PropertiesDlg parent, Vector items, Vector types)
	{
        super("com.calvavex.pdd.bt.client.dialogs.properties.panels.LinkGeneral");

		m_frame 	= frame;
		m_parent 	= parent;
		m_items 	= items;
		m_types		= types;

		// Pruning must come before setInfoPanelData so the size test counts only links; for
		// example, a selection of two nodes and one link becomes size 1 and shows that link's
		// port.
		this.pruneSelection();

		// The grid has two rows, but only the info panel is added, so it fills the upper half of
		// the panel.
		setLayout(new GridLayout(2,1,10,10));
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		add(getInfoPanel());
		// Relies on the value labels that getInfoPanel just created.
		setInfoPanelData();
	}


	//---------------------------------------------------------------
	// Set the data in the info panel.
	//---------------------------------------------------------------
	protected void setInfoPanelData()
    {

		//---------------------------------------------
		// Case 1: No selection, then just show N/A.
		//---------------------------------------------
		if (m_items.size() == 0) {
			m_media.setText(getLocalString("IDS_LABEL_NA"));
			m_media.setEnabled(false);
			m_speed.setText(getLocalString("IDS_LABEL_NA"));
			m_speed.setEnabled(false);
			m_duplex.setText(getLocalString("IDS_LABEL_NA"));
			m_duplex.setEnabled(false);
			m_resilience.setText(getLocalString("IDS_LABEL_NA"));
			m_resilience.setEnabled(false);
			m_trunking.setText(getLocalString("IDS_LABEL_NA"));
			m_trunking.setEnabled(false);
		}

		//--------------------------------------------------
	    // Case 2: Single selection (one port is shown).
		//--------------------------------------------------
		else if (m_items.size() == 1) {

		    //-------------------------------------------
		    // Extract a port id from the connections.
		    //-------------------------------------------
			DRLinkInfo	linkInfo  = (DRLinkInfo) 	m_items.elementAt(0);
			// Connection 1's port is preferred, and connection 2 is used only when the first has
			// none; if both are null no request is sent and m_portinfo stays null, so every field
			// shows "unknown".
			DRPortID    portID    = linkInfo.getConnection1().getPortID();
			if (portID == null) portID = linkInfo.getConnection2().getPortID();
			if (portID != null) {

				//----------------------------
				// Get the port's properties.
				//----------------------------
				ServerSession	server = m_frame.getServer();
				try
				{

					DatabaseInterface iDatabase =
						(DatabaseInterface) server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");

					// Passing this as handler means the reply arrives through handleServerEvent,
					// which sets m_portinfo and the flag the loop below waits on.
					iDatabase.getPort(portID, this);
				} catch (Exception e) {
					ServerSession.processException(this, 2, "OptionsGeneral.init (Remote Exception): Unable to get map item properties from server.", e);
					// Setting the flag on failure lets the wait loop end; m_portinfo stays null,
					// so the unknown branch is taken.
					m_gotPortinfo = true;
				}

	            //----------------------------------------------------------
	            // Wait for getting info.  A flag controls it; upon
	            // event receipt flag gets set.
				//----------------------------------------------------------
				while (!m_gotPortinfo) {
					// The loop checks every 10 ms and ends only when the flag is set, either by
					// handleServerEvent or by the catch above; the constructor does not return
					// until then.
					try {Thread.sleep(10);} catch (Exception e) {}
				}
			}

			//-------------------
			// Build the strings.
			//-------------------
			String 		mediaStr=null;
			String 		speedStr=null;
			String 		duplexStr=null;
			String 		resStr=null;
			String 		trunkStr=null;

			//------------------------------------------------
			// No port info; don't know anything about
			// the item.
			//------------------------------------------------
			if (m_portinfo == null) {
				mediaStr=getLocalString("IDS_LABEL_UNKNOWN");
				speedStr=getLocalString("IDS_LABEL_UNKNOWN");
				duplexStr=getLocalString("IDS_LABEL_UNKNOWN");
				resStr=getLocalString("IDS_LABEL_UNKNOWN");
				trunkStr=getLocalString("IDS_LABEL_UNKNOWN");
			}

			//---------------------------------------------------
			// Known item; show/set what is appropriate.
			//---------------------------------------------------
			else {
				// Resource keys are built from the numeric value; for example, media type 3 looks
				// up "IDS_LABEL_MEDIA_3", so each value the server can return needs its own key.
				// The same scheme applies to duplex and resilience.
				mediaStr = getLocalString("IDS_LABEL_MEDIA_"+String.valueOf(m_portinfo.getMediaType()));
				// Speed is the raw number followed by the localized unit; for example, 100 becomes
				// "100" plus the IDS_LABEL_MBPS text.
				speedStr = ""+String.valueOf(m_portinfo.getSpeed())+getLocalString("IDS_LABEL_MBPS");
				duplexStr = getLocalString("IDS_LABEL_DUPLEX_"+String.valueOf(m_portinfo.getDuplexMode()));
				resStr = getLocalString("IDS_LABEL_RES_"+String.valueOf(m_portinfo.getResilienceMode()));
				String resID=null;
				// Only a trunk ID of exactly -1 shows trunking off; any other value, including
				// other negatives, shows it on.
				if (m_portinfo.getTrunkID()==-1)
					trunkStr = getLocalString("IDS_LABEL_TRUNK_OFF");
				else
					trunkStr = getLocalString("IDS_LABEL_TRUNK_ON");
			}

			//----------------------------------
			// Change the panel labels' strings.
			//----------------------------------
			m_media.setText(mediaStr);
			m_speed.setText(speedStr);
			m_duplex.setText(duplexStr);
			m_resilience.setText(resStr);
			m_trunking.setText(trunkStr);
		}

		//--------------------------------------------------
		// Case 3: Multiple selection, so set label fields
		//		   to "multiple", and disable those labels.
		//--------------------------------------------------
		else {
			// The same text is used for all five fields because the selected links' values are not
			// compared.
			m_media.setText(getLocalString("IDS_LABEL_MULTIPLE"));
			m_speed.setText(getLocalString("IDS_LABEL_MULTIPLE"));
			m_duplex.setText(getLocalString("IDS_LABEL_MULTIPLE"));
			m_resilience.setText(getLocalString("IDS_LABEL_MULTIPLE"));
			m_trunking.setText(getLocalString("IDS_LABEL_MULTIPLE"));
			m_media.setEnabled(false);
			m_speed.setEnabled(false);
			m_duplex.setEnabled(false);
			m_resilience.setEnabled(false);
			m_trunking.setEnabled(false);
		}
	}


	//--------------------------------------------------
	// Handle OK button, calling parent for final stuff.
	//--------------------------------------------------
	public void handleOK(BTDialog parent)
	{
		((PropertiesDlg) parent).doneOK();
	}


	//---------------------------------------------
	// Prune the selection so we only operate on
	// links (item type 2).
	//---------------------------------------------
	protected void pruneSelection()
	{
		// The walk runs from the last index down, so removing an element never shifts an index
		// that is still to be visited.
		int kount;

		//---------------------------------------------
		// Loop from bottom to top, and remove
		// everything but the Links.
		//---------------------------------------------
		for (kount=m_items.size()-1; kount>=0; kount--) {
			// Every element is cast to DRItemInfo, so the selection must hold only such items;
			// removing at the same index keeps m_types aligned with m_items.
			if (((DRItemInfo) m_items.elementAt(kount)).getId().getType() != DRItemID.LINK) {
				m_items.removeElementAt(kount);
				m_types.removeElementAt(kount);
			}
		}
	}


  	//----------------------------------------------------------
  	// Return the Help Topic of this panel.
  	//----------------------------------------------------------
  	public String getHelpID()
  	{
  		// The help topic comes from this panel's own string table, not from a fixed name.
  		return getLocalString("IDS_HLP_TOPIC");
	}


    //---------------------------------------
    // Process a server response-based event.
    //---------------------------------------
    public void handleServerEvent(ServerEvent se)
	{

		//----------------------------
		// Extract the portinfo.
		//----------------------------
		m_portinfo  = ((DatabaseGetPortEvent) se).getInfo();

		//---------------------------------------------------------------
		// Set flag ending the waiting loop.
		//---------------------------------------------------------------
		m_gotPortinfo   = true;
    }


 	//-------------------------------------------------------------
    //	Handle Cancel by having parent deal with client processing.
	//	Called by parent
	//-------------------------------------------------------------
    public void handleCancel(BTDialog parent)
	{
		((PropertiesDlg) parent).doneCancel();
	}
}
