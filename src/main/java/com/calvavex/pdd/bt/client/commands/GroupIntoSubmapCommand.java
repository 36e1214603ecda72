/*
 * Groups the selected topology nodes into a new submap. execute records the click location and
 * queues threadCallback. threadCallback shows the name dialog, checks that every selected node
 * sits in the view's current map, collects the item IDs and asks the atlas server command to add
 * the submap. The server answers later through handleServerEvent, which builds the submap in the
 * active view under the name that threadCallback saved in m_submapName. checkState separately
 * enables or disables the command from the current selection.
 */
package com.calvavex.pdd.bt.client.commands;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.bvc.ClientCommand;
import com.calvavex.pdd.bt.client.bvc.ClientCommandCallbackIf;
import com.calvavex.pdd.bt.client.bvc.TopologyView;
import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.dialogs.groupintosubmap.GroupIntoSubmapDlg;
import com.calvavex.pdd.bt.client.graph.GBTSubnet;
import com.calvavex.pdd.bt.client.graph.GDevice;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.graph.GSubMap;
import com.calvavex.pdd.bt.client.graph.GUpMap;
import com.calvavex.pdd.bt.client.gui.MessageBox;
import com.calvavex.pdd.bt.client.psmsg.Atlas;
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
 *
 * GroupIntoSubmapCommand is an object that handles the gui part of moving nodes
 * into their own submap.
 */
public class GroupIntoSubmapCommand
    extends ClientCommand
    implements ServerEventHandler, ClientCommandCallbackIf {
    protected String m_submapName; /** New Submap name */
    /**
     * Click location stored by execute; selectionOk places its error message box here.
     */
    protected java.awt.Point m_atLocation;
    private static final String RESBUNDLE_NAME = "com/calvavex/pdd/bt/client/bvc/BTGUI";
    /**
     * Loaded once per command instance; it supplies the title and text of the bad-selection
     * message.
     */
    private ResourceBundle resources = ResourceBundle.getBundle(RESBUNDLE_NAME);
    /**
     * Launch the GroupIntoSubmapDlg
     *
     */
    public void threadCallback() {
        GroupIntoSubmapDlg dlg = new GroupIntoSubmapDlg(m_parentFrame,
            m_parentFrame);

        dlg.show();
        // A dialog closed without OK ends here, so no server request is made and m_submapName
        // keeps its earlier value.
        if(dlg.m_result == GroupIntoSubmapDlg.OK) {
            Object mapItemID;
            String mapName;
            TopologyView view = m_parentFrame.getActiveView();
            // Saved before the selection check because handleServerEvent reads this field to name
            // the submap when the server replies. It is stored even when validation then fails.
            m_submapName = dlg.m_name.getText();
            // selectionOk shows its own error box, so a false result just ends the callback here.
            if( (view != null) &&
                (selectionOk(view) == true)){
                // Get name for new submap
                mapName = dlg.m_name.getText();

                GNetObject gNo0 = view.getSelectedObject();
                Vector itemIDs = new Vector();

                // gather selected devices
                if(gNo0 instanceof GMap) {
                    // A multi-selection arrives as a GMap whose nodes are the selected objects,
                    // and each node's user data is its item ID.
                    GMap map = (GMap)gNo0;
                    int nodeCount = map.getNumNodes();
                    for(int i=0;i<nodeCount;i++) {
                        gNo0 = map.getNode(i);
                        // Up-map links are skipped so they are not moved into the new submap. For
                        // example, selecting two devices and an up-map link sends two IDs;
                        // selectionOk still checks the link's parent map.
                        if (gNo0 instanceof GUpMap) {
                            continue;
                        }
                        itemIDs.addElement(gNo0.getUserData());
                    }
                }
                else {
                    // A single selected object contributes only its own ID.
                    itemIDs.addElement(gNo0.getUserData());
                }
                // The submap is created inside the map currently shown, identified by that map's
                // user data.
                GNetObject gMap = view.getCurrentMap();
                mapItemID = gMap.getUserData();
                updateDB(mapName,mapItemID, itemIDs);
            }

        }
    }

  public void execute(Point atLocation) {
    m_atLocation = atLocation;
    this.callbackInThread(getClientCmdQ(), this);
  }


    /**
     * Constructor
     */
    public GroupIntoSubmapCommand(BVCFactory htmlFactory,
                                  BVCFrame topFrame) {
        super(htmlFactory, topFrame, 4);
    }

    /**
     * Check that all selected objects belong to the current map before grouping them
     * @param view the active view to obtain the selected objects from
     */
    private boolean selectionOk(TopologyView view) {
        // Starts false, so a GMap selection with no nodes fails the check and shows the error box.
        boolean toReturn = false;

        GNetObject selectedObject = view.getSelectedObject();
        GNetObject currentMap = view.getCurrentMap();

        if( selectedObject instanceof GMap ) { /* Check for multiple nodes*/
            GMap selectedMap = (GMap) selectedObject;
            int numNodes = selectedMap.getNumNodes();
            for(int idx=0; idx < numNodes; idx++) {
                GNetObject node = selectedMap.getNode(idx);
                // Parent and current map are compared by user data with equals, not by object
                // identity. The first node from another map stops the loop with false.
                toReturn = node.getParentMap().getUserData().equals( currentMap.getUserData());

                if(!toReturn) {
                    break;
                }
            }
        } else {
            toReturn = selectedObject.getParentMap().getUserData().equals(
                currentMap.getUserData());
        }

        // Any failure beeps and shows the resource-bundle message at m_atLocation before returning
        // false.
        if(!toReturn) { /* Error Dialog here*/
            App.GetInstance().beep();
            String msg = Command.getResourceString(this,resources,"IDS_MSG_GRPCMD_BADSEL",true);
            String title = Command.getResourceString(this,resources,"IDS_MSG_GRPCMD_MSGTITLE",true);
            new MessageBox(m_parentFrame,m_atLocation,title,msg,
               MessageBox.EXCLAMATION,MessageBox.OK).display();
        }

        return toReturn;
    }

    public void checkState(Vector gitems) {
        int numDevSelected = 0;
        int numSubnetSelected = 0;
        if(gitems != null) {
            for(int i=0; i<gitems.size(); i++) {
                GNetObject gobj = (GNetObject) gitems.elementAt(i);
                // Devices and submaps count as groupable, while any subnet disables the command.
                // For example, two devices and one subnet give counts 2 and 1, so
                // setEnabled(false) is called. A null vector leaves both counts at zero and also
                // disables it.
                if(gobj instanceof GDevice || gobj instanceof GSubMap) {
                    numDevSelected++;
                }
                if(gobj instanceof GBTSubnet) {
                    numSubnetSelected++;
                }
            }
        }
        if(numDevSelected >= 1 && numSubnetSelected == 0) {
            this.setEnabled(true);
        }
        else {
            this.setEnabled(false);
        }
    }

    /**
     * Add a new submap holding the given items to the atlas database
     * @param mapName the name of the new submap
     * @param parentMapItemID the id of the map the submap is created in
     * @param itemIDs the ids of the items moved into the submap
     */
    private void updateDB(String mapName, Object parentMapItemID, Vector itemIDs) {
        // Get the atlas
        Atlas atlas = m_parentFrame.getAtlas().getAtlas();
        // Add the submap to the database
        ServerSession server = m_parentFrame.getServer();
        String cmdID = "";
        AtlasHandlerInterface srvr = null;
        try {
            cmdID = "com.calvavex.pdd.bt.server.commands.AtlasHandlerSrvCommand";
            // The server command object is looked up by class name. If the session returns null,
            // no request is sent and handleServerEvent is never called.
            srvr = (AtlasHandlerInterface)server.getServerCmdObj(cmdID);
            if (srvr != null) {
                // The file path, name, parent map ID and item IDs go to the server, and this
                // object is passed as the handler that receives the AtlasHandlerEvent.
                srvr.addSubmapToDB(atlas.getFilePath(), mapName, parentMapItemID, itemIDs, this);
            }
        } catch (Exception e) {
            // Any failure in the lookup or the call goes to ServerSession.processException with
            // level 2, and the view is left unchanged.
            ServerSession.processException(this, 2,
                "GroupIntoSubmapCommand.execute (Remote Exception): Unable to update atlas.",
                e);
        }
  }

  /**
   * Event handler, for execute
   */
  public void handleServerEvent(ServerEvent evt)
    throws ServerException {
    if (evt instanceof AtlasHandlerEvent) {
        AtlasHandlerEvent aEvt = (AtlasHandlerEvent)evt;
        // Only a successful add-submap result changes the view; failed results and other operation
        // types are ignored without a message.
        if( (aEvt.m_opType == AtlasHandlerInterface.ATLAS_MODIFY_ADDSUBMAP) &&
            (aEvt.m_result.opSuccessful()) ) {
            TopologyView view = m_parentFrame.getActiveView();
            if (view != null) {
                // The server's m_opData is passed with the saved name so the view can build the
                // submap object.
                view.makeSubmap(m_submapName, aEvt.m_opData);
            }
        }
    }
  }
}
