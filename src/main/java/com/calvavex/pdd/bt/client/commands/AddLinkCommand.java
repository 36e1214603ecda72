package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.graph.GBTFollowLink;
import com.calvavex.pdd.bt.client.graph.GConnLink;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.graph.GNode;
import com.calvavex.pdd.bt.client.graph.GSubMap;
import com.calvavex.pdd.bt.client.gui.MessageBox;

import java.awt.Point;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Class:	AddLinkCommand.java
 * Inherits:	ClientCommand
 * Description:	Adds a link to the current selected map, creates a "ModifyAtlasCommand" object
 *		to add the link to the server's atlas.
 */
public class AddLinkCommand
	extends ClientCommand
{
	protected static final String	RESBUNDLE_NAME = "com/calvavex/pdd/bt/client/commands/AddLinkCmd";
	protected ResourceBundle	m_resources;
	protected String		m_msgTitle;

	/**
	 * The title is looked up once, on first use, then reused for every message.
	 */
	protected void displayMsg(String text, Point loc)
	{
		// Set global message title if not done already.
		if (m_msgTitle == null)
		{
			m_msgTitle = Command.getResourceString(this,
							 m_resources,
							 "IDS_MSG_ADDLINKCMD_MSGTITLE",
							 true);
		}

		App.GetInstance().beep();
		MessageBox dlgMsg = new MessageBox(m_parentFrame,
						   loc,
						   m_msgTitle,
						   text,
						   MessageBox.EXCLAMATION,
						   MessageBox.OK);
		dlgMsg.display();
	}

	public void execute( Point loc )
	{
		// Get selected object; a GMap.
		TopologyView view = m_parentFrame.getActiveView();
		if (view == null)
			return;

		GNetObject gobj = view.getSelectedObject();

		// init temp GMap object
		GMap map = null;

		// The cast below relies on selectionOk() having already confirmed a GMap.
		if (selectionOk(gobj, loc) == true)
		  {
		    // Cast gobj to GMap.
		    map = (GMap)gobj;

		    // Check link doesn't already exist.
		    if (linkPresent(map.getNode(0), map.getNode(1), loc) == false)
		      {
			// Create instance of our prospective command object: "ModifyAtlasCommand"
			ModifyAtlasCommand add = new ModifyAtlasCommand(m_factory, m_parentFrame);
			
			// Set link addition details
			add.setLinkAdditionDetails( map );
			
			// invoke command's execute method
			add.execute( null );
		      }
		  }

		return;
	}

	public AddLinkCommand( BVCFactory factory, BVCFrame parentFrame )
	{
		super( factory, parentFrame, 4 );
		m_resources = ResourceBundle.getBundle(RESBUNDLE_NAME);
		m_msgTitle = null;
	}

	/**
	 * Checks we have only 2 nodes selected and NO connection links.
	 */
	protected boolean selectionOk(GNetObject gobj, Point loc)
	{
		boolean ok = true;
		String text = null;


		// Invalid Selection.
		if (gobj == null)
		{
			// No Object selected
			text = Command.getResourceString(this,
						 m_resources,
						 "IDS_MSG_ADDLINKCMD_NOTENOUGHNODES",
						 true);
		}
		else if (gobj instanceof GMap)
		{
			GMap map = (GMap)gobj;

			// MAP Object

			// Check we have ONLY nodes on this map,
			// i.e. no connecting links.
			if (map.getNumLinks() != 0)
			{
				text = Command.getResourceString(this,
							 m_resources,
							 "IDS_MSG_ADDLINKCMD_NODESONLY_MULTI",
							 true);
			}

			// Check number of nodes is valid,
			// i.e. 2.
			if (text == null)
			{
				if (map.getNumNodes() > 2)
				{
					text = Command.getResourceString(this,
								 m_resources,
								 "IDS_MSG_ADDLINKCMD_TOOMANYNODES",
								 true);
				}
			}

			// Check nodes are valid candidates for linkage,
			// i.e. excluding submaps and follow links.
			if (text == null)
			{
				if (linkCandidatesValid(map) == false)
				{
					text = Command.getResourceString(this,
								 m_resources,
								 "IDS_MSG_ADDLINKCMD_INVALIDNODE",
								 true);
				}
			}
		}
		else if (gobj instanceof GConnLink)
		{
			// CONNLINK Object

			text = Command.getResourceString(this,
						 m_resources,
						 "IDS_MSG_ADDLINKCMD_NODESONLY_SINGL",
						 true);
		}
		else
		{
			// No nodes selected -> not enough.

			text = Command.getResourceString(this,
						 m_resources,
						 "IDS_MSG_ADDLINKCMD_NOTENOUGHNODES",
						 true);
		}


		// display possible messages
		if (text != null)
		{
			// Any failure beeps and shows exactly one message box.
			displayMsg(text, loc);
			ok = false;
		}

		return ok;
	}

    public void checkState( Vector selection )
    {
	TopologyView mainView;

        mainView = m_parentFrame.getActiveView();
        if ( mainView == null )
        {
            setEnabled( false );
            return;
        }

	// Disabled when there is no active view or while sample maps are shown.
	setEnabled (!mainView.containsSampleMaps ());
    }

	/**
	 * Check link doesn't already exist.
	 */
	protected boolean linkPresent(GNode node1,
				      GNode node2,
				      Point loc)
	{
		int		numLinks = node1.getNumLinks();
		Object		data2 = node2.getUserData();
		Object		otherData = null;
		boolean		exists = false;
		int		i;

		// Compare the userData of each node linked to node1 with node2's userData.
		for (i = 0; i < numLinks; i++)
		  {
		    // Nodes are matched by equal userData, not identity. A linked node with null userData
		    // never matches.
		    otherData = node1.getLink(i).getOtherNode(node1).getUserData();
		    
		    if (otherData != null
			&& otherData.equals(data2))
		      {
			exists = true;
			break;
		      }
		  }

		if (exists == true)
		  {
		    displayMsg(Command.getResourceString(this,
					m_resources,
					"IDS_MSG_ADDLINKCMD_LINKPRESENT",
					true),
			       loc);
		  }

		// Return link present status.
		return exists;
	}
	
	/**
	 * @param map (GMap (Link))
	 * Verifies link candidates are valid, i.e. no node is a submap
	 * or a follow link.
	 */
	protected boolean linkCandidatesValid(GMap map)
	{
		boolean valid = true;
		GNode node = null;
		int i;

		// Check; if any nodes are of glyph-type submap, valid = false.
		for (i = 0;
			valid == true && i < map.getNumNodes();
			i++)
		{
			node = map.getNode(i);

			// Check node's type for submap.
			if (node instanceof GSubMap)
			{
				valid = false;
				break;
			}

			// Check node's type for follow link.
			if (node instanceof GBTFollowLink)
			{
				valid = false;
				break;
			}
		}

		return valid;
	}
}
