package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.graph.GCanvasArea;
import com.calvavex.pdd.bt.client.graph.GCanvasAreaObserver;
import com.calvavex.pdd.bt.client.graph.GCanvasEvent;
import com.calvavex.pdd.bt.client.graph.GConnLink;
import com.calvavex.pdd.bt.client.graph.GConnMap;
import com.calvavex.pdd.bt.client.graph.GDevice;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.graph.GNode;
import com.calvavex.pdd.bt.client.graph.GSubMap;
import com.calvavex.pdd.bt.client.graph.GUpMap;
import com.calvavex.pdd.bt.client.gui.MessageBox;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerEvent;
import com.calvavex.pdd.bt.server.commands.AtlasHandlerInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Point;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Deletes the selected map object after the user confirms, then removes the database entries for
 * the items the canvas reports back. It stays registered as a canvas observer until the delete
 * result arrives or the server call cannot be made.
 */
public class DeleteCommand extends ClientCommand implements GCanvasAreaObserver, ServerEventHandler
{
	private final static String RESBUNDLE_NAME = "com/calvavex/pdd/bt/client/bvc/BTGUI";
	private ResourceBundle resources = ResourceBundle.getBundle(RESBUNDLE_NAME);

	public void
	execute(Point loc)
	{
		TopologyView view = m_parentFrame.getActiveView();
		if (view!= null) {
			GNetObject obj = view.getSelectedObject();

			if (selectionOk(obj, loc)) {

				// Registered before view.remove so that the canvas events raised by the removal
				// reach gcanvasAction. It is unregistered in handleServerEvent, or in updateDB
				// when the server call cannot be made.
				view.addCanvasMapItemObserver(this);

				//First delete topology
                        	view.remove(obj);

			}

		}
	}

	public DeleteCommand(
		BVCFactory factory, 
		BVCFrame jtop)
	{
		super(factory, jtop, 4);
	}


/*************************************************************
  * private method to check if any of the selected objects are
  * submaps
  *************************************************************/

	private boolean checkSubmaps(GNetObject obj)
	{
		// True when obj is itself a GSubMap, or is a GMap with a GSubMap among its direct nodes.
		// Nested maps are not searched.
		boolean submaps = false;
		
		if (obj instanceof GSubMap)
		{
			submaps = true;
		}
		else if (obj instanceof GMap)
		{
			GMap gmap = (GMap) obj;
			for (int i=0; i<gmap.getNumNodes(); i++)
			{
				GNetObject gNetObj = gmap.getNode(i);
				if (gNetObj instanceof GSubMap)
				{
					submaps = true;
					return submaps;
				}
			}
		}

		return submaps;

	}

	/*************************************************************
  	* private method to check if any selected object has
	* internal,external or spoke links
  	*************************************************************/

	private boolean selectionOk(GNetObject obj, Point loc)
	{
		// Returns false on bad links, on Cancel, or when the submap or connmap warning is
		// declined. numObjs is fixed at 1, so the confirmation is always asked once the links
		// pass.
		boolean ok = true;
		int numObjs = 1;
		int numDevs = 0;
		int numNets = 0;
		boolean singleItem = false;
		String msgTitle = "";

		// A GMap counts as a single item, and that case selects the MULTI confirmation text. Any
		// other object gets SINGLE.
		if (obj instanceof GMap) singleItem = true;
		
		msgTitle = Command.getResourceString(this, resources, "IDS_MSG_DELCMD_MSGTITLE", true);

		boolean submaps;
		boolean badLinks;
		boolean connmaps;

		/* Check if we have submaps selected */
		
		submaps = checkSubmaps(obj);

		/* Check selected objects for internal, external and spokes links */

		badLinks = !checkLinks(obj);

		/* Also check if we have connmaps associated with this delete */

		connmaps = checkConnmaps(obj);


		// When the links are bad, only the error box is shown and no confirmation is asked.
		if (badLinks)
        	{
			/* error not allowed to delete */

			String msgText = Command.getResourceString(this, resources, "IDS_MSG_DELCMD_BADLINK", true);
																								
	        	MessageBox mb = new MessageBox(m_parentFrame, loc, msgTitle,
				msgText, MessageBox.EXCLAMATION, MessageBox.OK);
																									
	        	mb.display();
			ok = false;
		 }
		 else
		 {

		/* advice user that they are about to do a delete and there is no recovery */

		if (numObjs != 0)
		{
			String msgText = Command.getResourceString(this, resources, "IDS_MSG_DELCMD_CONFIRMDEL_ROOT", true);

			if (singleItem)
			{
				msgText = msgText + " ";
				msgText += Command.getResourceString(this, resources, "IDS_MSG_DELCMD_CONFIRMDEL_MULTI", true);	
			}
			else
			{
				msgText = msgText + " ";
				msgText += Command.getResourceString(this, resources, "IDS_MSG_DELCMD_CONFIRMDEL_SINGLE", true);
			}

			MessageBox mb = new MessageBox(m_parentFrame, loc, msgTitle, msgText,
					MessageBox.EXCLAMATION, MessageBox.YESNO);
			
			// A display() result of 0 is taken as OK. Any other value cancels the delete.
			if (mb.display() == MessageBox.YES_BUTTON) 
			{
				/* OK was hit */
				String msg= null;

				// At most one warning is shown, and the submap warning wins over the connmap
				// warning.
				if (submaps)
				{
					/* show warning message */

					msg = Command.getResourceString(this, resources, "IDS_MSG_DELCMD_SUBMAP_WARN", true);
				}
				else if (connmaps)
				{
					/* show warning message */
					msg = Command.getResourceString(this, resources, "IDS_MSG_DELCMD_AGGCONNMAP_WARN", true);
				}

				if (msg != null)
				{	
					mb = new MessageBox(m_parentFrame, loc, msgTitle, msg,
                                		MessageBox.EXCLAMATION, MessageBox.YESNO);		
				
					// Declining the warning cancels the whole delete, even though the first
					// confirmation was accepted.
					if (mb.display() != MessageBox.YES_BUTTON)
					{
						ok = false;
					}
				}

			} 
			else 
			{
				/* Cancel was hit */
				ok = false;
			}
			
		}

		}

		return ok;
	}


	// check status
	public void
	checkState(Vector v)
	{
		// if there is no active view then 
		// command is not enabled.
		TopologyView topo = m_parentFrame.getActiveView();
		if (topo == null) {
			setEnabled(false);
			return;
		}

		//If sample, not enabled
		if (topo.containsSampleMaps()) {
			setEnabled(false);
			return;
		}

		//If no device, sub-map, or link to delete, not enabled
		int selectCount = 0;
		// Only GDevice, GSubMap and GConnLink entries count. A null vector, or one holding only
		// other types, disables the command.
		if (v != null) {
			for (int i=0; i<v.size(); i++) {
				GNetObject obj = (GNetObject) v.elementAt(i);
				if (obj instanceof GDevice ||
					obj instanceof GSubMap) {
						selectCount++;
				} else if (obj instanceof GConnLink) {
					selectCount++;
				}
			}
		}
		
		if (selectCount >= 1) setEnabled(true);
		else setEnabled(false);

	}

	/**
	 * Returns false if any link reached from obj fails. A map's links and nodes are checked, and
	 * so are a node's links. Submaps are skipped, so their contents are never descended into.
	 */
	private boolean checkLinks(GNetObject obj)
	{
		boolean ok = true;

		if (obj instanceof GMap)
		{
			GMap gmap = (GMap) obj;
			for (int i=0; i<gmap.getNumLinks(); i++)
			{
				if (!checkLinks(gmap.getLink(i))) {
					ok = false; break;
				}
			}

			for (int i=0; i<gmap.getNumNodes(); i++)
			{
				if (gmap.getNode(i) instanceof GSubMap) continue;

				if (!checkLinks(gmap.getNode(i)))
				{
					ok = false; break;
				}
			}
		}
		else if (obj instanceof GNode)
		{
			if (obj instanceof GSubMap)
			{
				// sub-maps are not checked
			}
			else 
			{
				GNode node = (GNode) obj;
				for (int i=0; i<node.getNumLinks(); i++)
				{
					if (!checkLinks(node.getLink(i)))
					{
						ok = false;
					}
				}
			}
		}
		else if (obj instanceof GConnLink)
		{
			GConnLink link = (GConnLink) obj;
		}

		return ok;
	}

	/** Callback from map canvas */

	public void gcanvasAction(GCanvasArea src, GCanvasEvent event)
	{
		// Collects the user data ids of the items reported with state 4. They go to the server in
		// one batch.
		Vector ids = new Vector();
		
		for (int i=0; i<event.getNumMapItems(); i++)
		{
			int opType = event.getObjectState(i);
			GNetObject obj = event.getNetObject(i);
			obj.getParentMap();
			event.getExtraInfo(i);

			switch (opType)
			{
				case 4:

					// For a submap, its contents are queued too: every node except the GUpMap,
					// then every link except GConnMap ones, then the submap node itself.
					if (obj instanceof GSubMap)
					{
						/* Get the sub-map associated with this node */

						GMap smap = ((GSubMap)obj).getMap();

						/* Delete all the items of the sub-map from DB file */
						
						for (int j=0; j<smap.getNumNodes();j++)
						{
							if (!(smap.getNode(j) instanceof GUpMap)) {
								Object id = smap.getNode(j).getUserData();
								ids.addElement(id);
							}
						}

						for (int j=0; j<smap.getNumLinks();j++)
						{
							if (!(smap.getLink(j) instanceof GConnMap))
							{
								Object id = smap.getLink(j).getUserData();
								ids.addElement(id);
							}
						}

						Object id = obj.getUserData();
                                		ids.addElement(id);
					}
					else {
						Object id = obj.getUserData();
						ids.addElement(id);				
					}
				

					break;
			}
		}

		// Called even when no item had state 4, which sends an empty vector.
		updateDB(ids);

	
	}

        private void updateDB(Vector ids)
        {
		/* Now delete entries from the DB */

                ServerSession sess = m_parentFrame.getServer();

                try {
                        AtlasHandlerInterface iface = (AtlasHandlerInterface)
                                sess.getServerCmdObj("com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand");
                        if (iface != null) {
				// this is passed as the handler, so the result comes back through
				// handleServerEvent.
				iface.removeDBItems(null, ids, this);
			} else {
				stopObservingCanvas();
			}

		} catch (Exception e) {
			stopObservingCanvas();
			ServerSession.processException(this,
						2,
						"DeleteCommand.execute (Remote Exception): Unable to update atlas.", e);
		}
	}


        public void handleServerEvent(ServerEvent evt)
                throws ServerException
        {
                if (evt instanceof AtlasHandlerEvent)
                {
			/* On confirmation of the delete, unregister the
			 * canvas map item observer
			 */

			AtlasHandlerEvent he = (AtlasHandlerEvent) evt;
			// Only operation 11 results unregister the observer. This happens whether or not the
			// delete succeeded.
			if (he.m_opType == AtlasHandlerInterface.ATLAS_MODIFY_REMOVEDBITEMS)
			{								
				if (!he.m_result.opSuccessful())	{
					// failures are not reported
				}

				stopObservingCanvas();
			}
		}

	}

	// Unregisters the canvas map item observer registered before the delete
	private void stopObservingCanvas()
	{
		TopologyView view = m_parentFrame.getActiveView();
		if (view!= null) {
			view.removeCanvasMapItemObserver(this);	
		}
	}


	// This method is used to check for any aggregate connmaps that the current selection may attach to

        private boolean checkConnmaps(GNetObject obj)
        {
                boolean connmaps = false;

		// True for an aggregate GConnMap itself, or for a GMap with one among its direct links.
		if (obj instanceof GConnMap)
                {
			GConnMap lmap = (GConnMap)obj;
                        
			if (lmap.isAggregateConnMap())	connmaps = true;
                }
		else if (obj instanceof GMap)
                {
                        GMap gmap = (GMap) obj; 
			GConnMap lmap = null;
                                  
			for (int i=0; i<gmap.getNumLinks(); i++)
                        {
                                GConnLink gConnLink = gmap.getLink(i);
				if (gConnLink instanceof GConnMap)
				{
					lmap = (GConnMap)gConnLink;	
					if (lmap.isAggregateConnMap())
                                	{
                                        	connmaps = true;
                                        	return connmaps;
                                	}
				}
                        }
                }

                return connmaps;

        }


}
