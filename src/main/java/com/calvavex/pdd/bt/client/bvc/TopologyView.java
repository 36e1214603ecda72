package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.commands.ModifyAtlasCommand;
import com.calvavex.pdd.bt.client.commands.UpdateAtlasCommand;
import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.graph.GBTConnP2P;
import com.calvavex.pdd.bt.client.graph.GCanvas;
import com.calvavex.pdd.bt.client.graph.GCanvasArea;
import com.calvavex.pdd.bt.client.graph.GCanvasAreaObserver;
import com.calvavex.pdd.bt.client.graph.GCanvasEvent;
import com.calvavex.pdd.bt.client.graph.GConnMap;
import com.calvavex.pdd.bt.client.graph.GConnP2N;
import com.calvavex.pdd.bt.client.graph.GConnP2P;
import com.calvavex.pdd.bt.client.graph.GDevice;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.graph.GNet;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.graph.GNetRing;
import com.calvavex.pdd.bt.client.graph.GNetShared;
import com.calvavex.pdd.bt.client.graph.GNode;
import com.calvavex.pdd.bt.client.graph.GSubMap;
import com.calvavex.pdd.bt.client.graph.GUpMap;
import com.calvavex.pdd.bt.client.gui.CommandMenuItem;
import com.calvavex.pdd.bt.client.gui.StatusModel;
import com.calvavex.pdd.bt.client.psmsg.BTObjectTypes;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
  * a topology view: displays a map on a canvas
  */
public class TopologyView extends JPanel implements GCanvasAreaObserver, KeyListener
{
    protected BVCFrame parentFrame;
    // current status of view within application.
    //
    protected StatusModel viewStatus = null;
    // viewStatus used during selection.  If not null,
    // contains previous status.
    //
    protected StatusModel viewStatusDuringSelection = null;
    // Canvas component
    //
    protected GCanvasArea canvas = null;
    // current graphical representation of the root venue map.
    // 
    protected GMap topGMap = null;
    // last mouse click selection on graphic
    //
    protected GNetObject selectedObject = null;
    // location of last mouse click on graphics
    //
    protected Point loc = null;
    // popup menu
    //
    protected JPopupMenu popup = null;
    // specifies whether a map has been set.
    //
    protected boolean isInitialized = false;
    // map name used for the title.
    //
    String mapName = null;
    // true if in the midst of creating a manual link.
    //
    protected boolean m_inLinkCreateMode= false;
    // maximum scale factor.
    //
    protected final float MAX_ZOOM_SCALEFACTOR= 1000.0f;
    // path display support
    //
    protected Vector m_updateMapStatusInfo= null;
    protected Object m_updateMapInitialMapData= null;
    protected int m_currStatusCategory = 0;
    protected Vector m_origMapStatusInfo= null;

    public void keyPressed( KeyEvent e )
    {
    }

    /**
      * set the isInitialized flag.
      */
    public void setIsInitialized(boolean isInitialized)
    {
        this.isInitialized = isInitialized;
        // The status is replaced by StatusModel(1, "") whatever the flag, which discards the
        // "Initializing map view..." status set by the constructor.
        viewStatus = new StatusModel(1, "");
    }

    /**
      * return the isInitialized flag
      */
    public boolean getIsInitialized()
    {
        return isInitialized;
    }

    /**
      * set the selected object
      */
    public void oldsetSelectedObject(GNetObject selectedObject)
    {
        if(selectedObject.isVisible()) {
            boolean onCurrentMap = canvas.onCurrentMap(selectedObject);
            boolean doublePaint = true;
            boolean forceRepaint = true;
            this.selectedObject = selectedObject;
            canvas.select(selectedObject, doublePaint, onCurrentMap, forceRepaint);
        } else {
            // this node is currently not visible.
            //
            String msg= "This node is not currently visible.";
            displayStatusMsg(msg);
            App.GetInstance().beep();
        }
    }

    /**
      * down command
      */
    public void down() {
        if(selectedObject instanceof GSubMap) {
            // This does nothing unless the selection is a submap. After any successful descent, Up
            // is enabled and Down is disabled.
            if(canvas.navDown((GSubMap)selectedObject)) {
                parentFrame.getCommand("Up").setEnabled(true);
                parentFrame.getCommand("Down").setEnabled(false);
                parentFrame.viewChanged("");
                objectUnselected();
            }
        }
    }

    /**
      * set the map being rendered
      */
    public void setMap(GMap topGMap) {
        // cache map.
        // 
        if (topGMap != null) {
            // A null map is ignored, and the view keeps its previous map and initialized flag. The
            // canvas receives the map before home() is called on it.
            this.topGMap= topGMap;

            canvas.setMap(this.topGMap);
            canvas.home();

            // indicate that the view has been initialized
            // 
            setIsInitialized(true);
        }
    }

    /**
      * modify the current map, without recalculating X-Y coordinates.
      */
    public void modifyCurrentMap(GMap map) {
        canvas.modifyCurrentMap(map);
    }

    /**
      * zoom box
      */
    public void zoomBox(boolean state)
    {
        if (state) {
            canvas.setMouseMode(GCanvas.ZoomBoxMode);
        } else {
            canvas.setMouseMode(GCanvas.SelectMode);
        }
    }

    /**
      * begin relayout
      */
    public void beginRelayoutCurrMap() {
        canvas.beginRelayoutCurrMap();
    }

    protected void objectSelected() {
        // get list of selected objects.
        //
        Vector selObjList= createCmdSelObjList(selectedObject);
        // notify main frame.
        //
        parentFrame.updateCommandState(selObjList);
        // modify view status message
        //
        displaySelectedObjectInfo(true);
    }

    protected void objectUnselected() { 
        // Restore the status before clearing the field: displaySelectedObjectInfo returns early
        // when selectedObject is null, so swapping these two lines would leave the selection
        // message on screen.
        displaySelectedObjectInfo(false);
        // With the field null, createCmdSelObjList below returns an empty list, so the frame
        // updates its commands for no selection.
        selectedObject = null;
        // get list of selected objects.
        //
        Vector selObjList= createCmdSelObjList(selectedObject);
        // notify main frame.
        //
        parentFrame.updateCommandState(selObjList);
        // The popup was added to this panel when shown, so it is removed from the panel as well as
        // dropped.
        if(popup != null) {
            remove(popup);
            popup = null;
        }
    }

    /**
      * update the map topology
      */
    public void updateMapTopology(GMap gmap, int categoryID) {
        // setMap must come first, because setStatusCategory acts only once topGMap is set. A null
        // gmap leaves the previous map in place.
        setMap(gmap);

        setStatusCategory(categoryID);

        // This runs only after a path display left status behind. Entries saved when the path was
        // first shown come first, followed by those read at endPathDisplay. Both fields are then
        // cleared, so the merge is applied once.
        if (m_updateMapStatusInfo != null || m_origMapStatusInfo != null) {
            if (m_origMapStatusInfo == null)
                m_origMapStatusInfo= new Vector();

            if (m_updateMapStatusInfo != null) {
                for(int i= 0; i < m_updateMapStatusInfo.size(); i++) {
                    m_origMapStatusInfo.addElement( m_updateMapStatusInfo.elementAt(i) );
                }
            }

            // reset monitored items on map.
            //
            GMap currGMap= canvas.getTopMap();
            currGMap.updateMapItemStatus(m_origMapStatusInfo, categoryID);

            m_updateMapStatusInfo= null;
            m_origMapStatusInfo= null;
        }

        // This holds the user data of the map that was current when path display began. If the new
        // map still has a submap with that data, the view goes back down into it.
        if (m_updateMapInitialMapData != null) {
            // Attempt to find old GMap.
            // 
            GNetObject obj= (gmap != null) ? gmap.find(m_updateMapInitialMapData) : null;
            if (obj != null) {
                if (obj instanceof GSubMap) {
                    GSubMap subMap= (GSubMap)obj;
                    canvas.navDown( subMap );
                }
            }

            // reset.
            //
            m_updateMapInitialMapData = null;
        }
    }

    public void setStatus(StatusModel status)
    {
        viewStatus = status;
    }

    public StatusModel getStatus()
    {
        return viewStatus;
    }

    /**
      * update map item status
      */
    public void updateMapItemStatus(Vector statusInfo, int categoryID)
    {
        // This uses the canvas's top map and does nothing while there is none; updateMapStatus
        // uses topGMap instead.
        GMap gm= canvas.getTopMap();
        if (gm != null) {
            gm.updateMapItemStatus(statusInfo, categoryID);
            canvas.redraw();
        }
    }

    /**
      * zoom in
      */
    public void zoomIn()
    {
        canvas.zoomIn();
    }

    public void removeCanvasMapItemObserver(GCanvasAreaObserver observer)
    {
        if (observer != null) {
            canvas.removeMapItemObserver(observer);
        }
    }

    /**
      * add popup menu item
      */
    protected void addPopupMenuItem(Command cmd, JPopupMenu popup, boolean addSeparator) {
        if(popup != null) {
            if(addSeparator)
                popup.addSeparator();
            CommandMenuItem item = new CommandMenuItem(cmd);
            popup.add(item.getMenuItem());
        }
    }

    /**
      * relayout item and surrounding nodes.
      */
    public void relayoutAroundItem(Object loc)
    {
        GNetObject netObj= findObject(loc, false);
        if (netObj != null)
            canvas.relayoutAroundNode(netObj);
    }

    /**
      * follow a link
      */
    public void followLink(GUpMap selectedObject) {
        canvas.navLink(selectedObject);
        checkUpState();
    }

    /**
      * follow a link
      */
    public void followLink() {
        if(selectedObject instanceof GUpMap)
            followLink((GUpMap)selectedObject);
    }

    /**
      * removes the specified map item.
      */
    public boolean remove(GNetObject mapItem)
    {
        // Selection is cleared only on success; the canvas is redrawn either way.
        boolean isRemoved= canvas.remove(mapItem);
        if (isRemoved)
            objectUnselected();

        canvas.redraw();
        return isRemoved;
    }

    /**
      * update map status
      */
    public void updateMapStatus(Vector statusInfo, int categoryID)
    {
        if (topGMap != null) {
            topGMap.updateMapStatus(statusInfo, categoryID);
            canvas.redraw();
        }
    }

    /**
      * returns true if a node decendent of map of the specified class exists.
      */
    public boolean findNodeOfClass(GMap gm, String className)
    {
        // Null means the canvas's top map. Names are compared exactly with getClass().getName(),
        // so a subclass does not match. Submaps are searched depth-first, and the search stops at
        // the first match.
        boolean locked= false;
        if (gm == null)
            gm= canvas.getTopMap();

        for(int i= 0; i < gm.getNumNodes(); i++) {
            GNode node= gm.getNode(i);
            if (node.getClass().getName().equals( className ) ) {
                locked= true;
                break;
            } else if (node instanceof GSubMap) {
                if (findNodeOfClass( ((GSubMap)node).getMap(), className)) {
                    locked= true;
                    break;
                }
            }
        }

        return locked;
    }

    /**
* is the object a CB3500 device?
*/
    protected boolean isaCB3500(GNetObject netObj)
    {
        boolean locked= false;

        // Only a GDevice whose specific type is 12 qualifies; every other object gives false.
        if ( (netObj instanceof GDevice) &&
        ((GDevice)netObj).getSpecificType() == BTObjectTypes.CB3500) {
            locked= true;
        }
        return locked;
    }

    /**
      * show link bidirectional indicators
      */
    public void showLinkDuplexSymbols(boolean state1, boolean state2) {
        // show bidirectional images on both ends of link (in addition
        // to the centered image).
        //
        updateLinkAttrs(GBTConnP2P.DUPLEX_SYMBOLS, state1, state2);
    }

    public void keyTyped( KeyEvent e )
    {
    }
    /**
      * show trunk indicators
      */
    public void showLinkTrunkSymbols(boolean state1, boolean state2) {
        // show trunk images on both ends of link (in addition
        // to the centered image).
        //
        updateLinkAttrs(GBTConnP2P.TRUNKING_SYMBOLS, state1, state2);
    }

    /**
      * show resilience indicators
      */
    public void showLinkResilienceSymbols(boolean state1, boolean state2) {
        // show resilience images on both ends of link (in addition
        // to the centered image).
        //
        updateLinkAttrs(GBTConnP2P.RESILIENCE_SYMBOLS, state1, state2);
    }

    /**
      * get current scale factor.
      */
    public float getScaleFactor()
    {
        return canvas.getScaleFactor();
    }

    // builds the list of objects a command applies to.
    public Vector createCmdSelObjList(Object seedObject)
    {
        // Returns an empty vector for null. For a map, the list holds the map's own nodes, then
        // its links, without descending into submaps. For a connection map, it holds only actual
        // links, with the seed's link first. Anything else is listed as is.
        Vector allSelBsmsObjs= new Vector();
        GNetObject bsmsGNetObj= null;

        if (seedObject != null) {
            if (seedObject instanceof GMap) {
                GMap gm= (GMap)seedObject;
                int i;
                // get nodes.
                //
                for(i=0; i < gm.getNumNodes(); i++) {
                    GNode node= gm.getNode(i);
                    allSelBsmsObjs.addElement(node);
                }
                // get links (inc. bundles).
                //
                for(i=0; i < gm.getNumLinks(); i++) {
                    allSelBsmsObjs.addElement(gm.getLink(i));
                }
            } else if (seedObject instanceof GConnMap) {
                GConnMap gcm= (GConnMap)seedObject;
                if (gcm.isAggregateConnMap()) {
                    // add seed object to the vector.
                    //
                    GNetObject actualLink= gcm.getActualLink();
                    allSelBsmsObjs.addElement(actualLink);

                    // get other links in bundle.
                    //
                    Vector aggregateLinks= gcm.getAggregatedConnMaps();
                    for(int i=0; i < aggregateLinks.size(); i++) {
                        // gcm is reused for each bundled member.
                        gcm= (GConnMap)aggregateLinks.elementAt(i);
                        bsmsGNetObj= gcm.getActualLink();
                        allSelBsmsObjs.addElement(bsmsGNetObj);
                    }
                } else {
                    bsmsGNetObj= gcm.getActualLink();
                    allSelBsmsObjs.addElement(bsmsGNetObj);
                }
            } else {
                allSelBsmsObjs.addElement(seedObject);
            }
        }

        return allSelBsmsObjs;
    }

    public void keyReleased( KeyEvent e )
    {
        // esc key
        //
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // 27 is the Escape key code. Escape sets mouse mode 1 and clears the status message
            // even when link creation was not on, so it also ends the zoom-box mode (3) set by
            // zoomBox(true).
            setManualLinkCreationMode(false);
        }
    }

    /**
      * relayout current map
      */
    public void relayoutCurrMap() {
        canvas.relayoutCurrMap();
    }

    /**
      * end relayout
      */
    public void endRelayoutCurrMap() {
        canvas.endRelayoutCurrMap();
    }

    /**
      * display a path and hightlight i.f.f. caller
      * requests it.
      */
    public boolean displayPath(Vector pathInfo, boolean toHighlight)
    {
        boolean flag= true;
        boolean firstCall= false;

        // m_updateMapInitialMapData doubles as the path-mode marker. It is null only before the
        // first path of a session, so the user data of the map shown at that moment is kept until
        // endPathDisplay or updateMapTopology clears it.
        if (m_updateMapInitialMapData == null) {
            m_updateMapInitialMapData= canvas.getMap().getUserData();
            firstCall= true;
        }

        // get current status.
        //
        Vector statusInfo= null;
        // The first call captures the top map's live status, and later calls reuse the status
        // saved by that first call. Each new path therefore restores the status from before any
        // path was drawn, not one already altered by an earlier path. If the first display did not
        // succeed, nothing was saved, and later calls skip the restore.
        if (firstCall == true) {
            statusInfo= canvas.getTopMap().getCurrentMonitoredItemStatus();
            m_origMapStatusInfo= null;
        } else if (m_origMapStatusInfo != null) {
            statusInfo= m_origMapStatusInfo;
        }

        // unselect objects.
        //
        objectUnselected();

        // Status is restored on the current map, which may be a submap, using the category last
        // set through setStatusCategory. Only the first call saves it for later calls.
        if ( canvas.displayPath(pathInfo, toHighlight) && 
        (statusInfo != null) ) {
            // restore previous status information.
            //
            canvas.getMap().updateMapItemStatus(statusInfo, 
            m_currStatusCategory);

            if (firstCall == true)
                m_origMapStatusInfo= statusInfo;
        }

        return flag;
    }

    /**
      * copy this object
      */
    public TopologyView copy()
    {
        // The constructor registers the copy's own key listener on the same frame, so the copy
        // needs its own prepareForGC. isInitialized is copied first; setMap then sets it true
        // again when a map exists, and each of these calls resets the status.
        TopologyView copiedTopologyView = new TopologyView(parentFrame);
        copiedTopologyView.setIsInitialized(isInitialized);
        if(topGMap != null) {
            copiedTopologyView.setMap((GMap)topGMap.copy());
        }
        return copiedTopologyView;
    }

    /**
      * select all
      */
    public void selectAll(boolean state)
    {
        canvas.selectAll(state);
    }

    /**
      * return the canvas
      */
    public GCanvasArea getCanvas()
    {
        return canvas;
    }

    /**
      * canvas action callback
      */
    public void gcanvasAction(GCanvasArea canvas, GCanvasEvent event) {
        switch(event.getObjectState()) {
        // Only states 7 and 9 are handled separately. Every other state, including the selection
        // and link-drawing states, goes to the mouse handler.
        case 7:
            // scale factor changed
            processScaleFactorCanvasEvent(canvas, event);
            break;
        case 9:
            // map bounds changed
            processMapBoundsChangeCanvasEvent(canvas, event);
            break;
        default:
            processMouseCanvasEvent(canvas, event);
            break;
        }
    }

    /**
      * go to object
      */
    public void gotoObject(GNetObject selectedObject) {
        GNetObject objectToSelect = null;
        // Submaps are navigated to but never selected; other objects are selected and focused.
        // checkUpState follows each navigation because the level may change.
        if(canvas.onCurrentMap(selectedObject)) {
            if(selectedObject instanceof GSubMap) {
                canvas.gotoObject(selectedObject);
                checkUpState();
            } else {
                objectToSelect = selectedObject;
                setSelectedObject(objectToSelect);
                focusObject(objectToSelect);
            }
        } else {
            canvas.gotoObject(selectedObject);
            checkUpState();
            if(!(selectedObject instanceof GSubMap)) {
                objectToSelect = selectedObject;
                setSelectedObject(objectToSelect);
                focusObject(objectToSelect);
            }
        }
    }

    /**
      * focus on object
      */
    public void focusObject(GNetObject objectToSelect) {
        // Invisible objects are skipped without any message, unlike in setSelectedObject.
        if(objectToSelect.isVisible()) {
            canvas.focus(objectToSelect);
        }
    }

    /**
      * up
      */
    public void up() {
        if(canvas.navUp()) {
            checkUpState();
            parentFrame.viewChanged("");

            // since menu is likely to have changed, clear out current selection.
            //
            objectUnselected();
        }
    }

    /**
      * print this TopologyView
      */
    public void print() {
        canvas.print();
    }

    /**
      * process scale factor update
      */
    public void processScaleFactorCanvasEvent(GCanvasArea canvas, GCanvasEvent event) {
        // For this event the extra info must be a Float; it is unboxed here.
        displayScaleFactor((Float)event.getExtraInfo());
        checkZoomState();
    }

    /**
      * enable/disable appropriate zoom controls
      */
    protected void checkZoomState() {
        float scaleFactor = canvas.getScaleFactor();
        boolean flag = true;

        // At or above 1000, both Zoom in and zoom-box zooming are disabled; at 999.9 both stay on.
        // Zoom out is never changed here.
        if(scaleFactor  >= this.MAX_ZOOM_SCALEFACTOR) {
            flag = false;
        }

        parentFrame.getCommand("Zoom in").setEnabled(flag);

        // disable zoom box zooming under the same condition.
        // 
        boolean enableZoomBox= flag;
        canvas.enableZoomBoxZoom(enableZoomBox);
    }

    /**
      * Displays status message for selected object.  If something is currently
      * selected, the current viewStatus is saved in viewStatusDuringSelection.
      * If nothing is selected, the status during selection saved in
      * viewStatusDuringSelection is restored, and viewStatusDuringSelection
      * is reset to null.
      */
    protected void displaySelectedObjectInfo(boolean selected)
    {
        // When nothing is selected, nothing happens, not even a frame notification. Callers must
        // therefore call this with false before clearing the field.
        if (selectedObject == null)
            return;

        // cache previous status
        //
        if (selected) {
            // Only the first save counts. After repeated selections, or after a message shown
            // through displayStatusMsg, the status from before all of them is the one restored on
            // unselect.
            if (viewStatusDuringSelection == null)
                viewStatusDuringSelection = viewStatus;

            String selectedObjDesc= "Selected "+selectedObject.getDescription();
            viewStatus = new StatusModel(selectedObject.getCurrentStatusValue(), selectedObjDesc);
        } else if( viewStatusDuringSelection != null ) {
            // With false and nothing saved, the status is left as is, but the frame is still
            // notified.
            viewStatus = viewStatusDuringSelection;
            viewStatusDuringSelection = null;
        }

        // viewStatusChanged
        parentFrame.viewStatusChanged();
    }

    /**
      * returns the specified GNetObject, if it can be found.
      * @param object Object to search for.
      * @param exactMatchOnly Specifies whether or not only an exact
      *        match should be returned.
      */
    public GNetObject findObject(Object object, boolean exactMatchOnly)
    {
        return canvas.find(object, exactMatchOnly);
    }

    /**
      * returns the specified GNetObject, if it can be found.
      * @param name Name of object to search for.
      * @param exactMatchOnly Specifies whether or not only an exact
      *        match should be returned.
      */
    public GNetObject findObject(String name, boolean exactMatchOnly)
    {
        return canvas.find(name, exactMatchOnly);
    }

    public void addCanvasMapItemObserver(GCanvasAreaObserver observer)
    {
        if (observer != null) {
            canvas.setMapItemObserver(observer);
        }
    }

    /**
      * check whether a device supports utilization
      */
    protected boolean isUtilizationSupported(GNetObject netObj) {
        return true;
    }

    /**
      * manual link creation mode.
      */
    public void setManualLinkCreationMode(boolean inLinkCreateMode) {
        int mouseMode;

        // Mode 5 is used for link creation; mode 1 is the normal mode, also restored by
        // zoomBox(false).
        if (inLinkCreateMode) {
            mouseMode= GCanvas.CreateLinkMode;
            displayStatusMsg("Select first node");
        } else {
            mouseMode= GCanvas.SelectMode;
            displayStatusMsg("");
        }
        canvas.setMouseMode(mouseMode);
        m_inLinkCreateMode = inLinkCreateMode;
    }

    /**
      * enable the Up command unless at the top level.
      */
    private void checkUpState() {
        parentFrame.getCommand("Up").setEnabled(!canvas.atTopLevel());
    }

    /**
      * explode submap
      */
    public boolean explodeSubmap() {
        // Selection is cleared only on success; the canvas is redrawn either way.
        boolean isExploded= canvas.explodeSubmap();
        if (isExploded)
            objectUnselected();

        canvas.redraw();
        return isExploded;
    }

    /**
      * set status category
      */
    public void setStatusCategory(int newCategoryID) {
        // m_currStatusCategory is updated only when a map is set; displayPath uses it when
        // restoring status.
        if (topGMap != null) {
            topGMap.setStatusCategory(newCategoryID);
            canvas.redraw();
            m_currStatusCategory= newCategoryID;
        }
    }

    public String getTitle()
    {
        String title = "";

        // Without mapName the title is empty. When the current map's name differs, the result is,
        // for example, "Site(Floor2)", with no space.
        if(mapName != null) {
            String gmapName = canvas.getMap().getName();
            if(mapName.compareTo(gmapName) == 0) {
                title = mapName;
            } else {
                title = mapName +"(" + gmapName + ")";
            }
        }
        return title;
    }

    public GMap getTopMap()
    {
        return topGMap;
    }

    /**
      * update map item details
      */
    public void updateMapItemDetails(Vector detailsInfo) {
        canvas.updateMapItemDetails(detailsInfo);
        canvas.redraw();
    }

    /**
      * returns true if the view contains sample maps.
      */
    public boolean containsSampleMaps()
    {
        boolean isSample= canvas.getTopMap().isSample();
        return isSample;
    }

    /**
      * Returns the selected Object
      */
    public GNetObject getSelectedObject()
    {
        return selectedObject;
    }

    /**
      * Sets the selected object.
      * This method calls the other setSelectedObject().
      */
    public void setSelectedObject(GNetObject selectedObject)
    {
        boolean showLocked= true;
        boolean isVisible= true;
        boolean isLast= true;
        setSelectedObject(selectedObject, showLocked, isVisible, isLast);
    }

    /**
      * Sets the selected object
      */
    public void setSelectedObject(GNetObject selectedObject, boolean showLocked, 
    boolean isVisible, boolean isLast) {
        // do not select maps.
        //
        if(selectedObject instanceof GMap)
            return;

        // Maps are ignored silently above. Objects that are not visible leave the previous
        // selection untouched and only produce a message and a beep.
        if(selectedObject.isVisible()) {
            this.selectedObject = selectedObject;

            // objects not on the current map are selected with
            // isVisible set to false.
            //
            if (canvas.onCurrentMap(selectedObject) == false)
                isVisible= false;

            canvas.select(selectedObject, showLocked, isVisible, isLast);
        } else {
            // this node is currently not visible.
            //
            String msg= "This node is not currently visible.";
            displayStatusMsg( msg );
            App.GetInstance().beep();
        }
    }

    /**
      * Returns the current map.
      * Note that this will be a submap if you are not at the top level.
      */
    public GMap getCurrentMap() {
        return canvas.getMap();
    }

    /**
      * Sets the list of selected objects.
      * This method takes a vector (list) of GNetObjects.
      * This method does some checking and calls the other
      * setSelectedObject().
      */
    public void setSelectedObject(Vector selObjs)
    {
        // ordinal for first and last links in loop.
        //
        int firstElementIdx= 0;
        // With an empty vector this is -1 and no index matches; that case takes the resetSelection
        // branch instead.
        int lastElementIdx= selObjs.size() - 1;

        if (selObjs.size() != 0) {
            // Select each object individually, if selObjs is not empty.
            //
            for(int i=0; i < selObjs.size(); i++) {
                // The first object gets showLocked true and the last gets isLast true; a single
                // object gets both. For three objects the (showLocked, isLast) pairs are (true,
                // false), (false, false), (false, true).
                boolean isVisible= true;
                setSelectedObject(
                (GNetObject)selObjs.elementAt(i), 
                (i == firstElementIdx), 
                isVisible,
                (i == lastElementIdx) 
                );
            }
        } else {
            // reset selection.
            //
            canvas.resetSelection();
        }
    }

    /**
      * Displays the specified status message.
      *
      * @param statusMsg message to display.
      */
    protected void displayStatusMsg(String statusMsg)
    {
        // prepare status
        //
        if (viewStatusDuringSelection == null)
            viewStatusDuringSelection = viewStatus;

        // Messages share the save slot used by selection. The status from before the message
        // returns at the next unselection of a selected object; with no selection, the message
        // stays.
        viewStatus = new StatusModel(1, statusMsg);

        // indicate that the status has changed. 
        //
        parentFrame.viewStatusChanged();
    }

    /**
      * redraw the view
      */
    public void redraw()
    {
        // This does nothing until the canvas has a map.
        if(canvas.getMap() != null) {
            canvas.redraw();
        }
    }

    /**
      * TopologyView constructor
      */
    public TopologyView(BVCFrame parentFrame) {
        this.parentFrame = parentFrame;

        viewStatus = new StatusModel(2,
        "Initializing map view...");

        canvas = new GCanvasArea();
        // The view observes the canvas, so all canvas events arrive at gcanvasAction.
        canvas.setObserver(this);
        canvas.setSize(640, 300);
        setSize(640, 300);

        // A single cell that fills both directions with weight 1 lets the canvas take all the
        // space the panel gets.
        GridBagLayout gbag = new GridBagLayout();
        setLayout(gbag);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbag.setConstraints(canvas, gbc);
        canvas.setCanvasBackground(new Color(255, 255, 255));
        add(canvas);
        parentFrame.addKeyListener(this);
    }

    public void setParent(BVCFrame parentFrame)
    {
        this.parentFrame = parentFrame;
    }

    public void processMouseCanvasEvent(GCanvasArea area, GCanvasEvent canvasEvent) {
        int mouseButton = canvasEvent.getMouseButton();
        int mouseAction = canvasEvent.getMouseAction();
        int objectState = canvasEvent.getObjectState();
        int clickCount = canvasEvent.getClickCount();
        // loc is updated for every mouse event, including ones that no branch acts on.
        loc = new Point(canvasEvent.getX(),canvasEvent.getY());
        // selected a new map to navigate to.
        // 
        if(mouseAction == 2 &&
        objectState == 6){
            // Branches are tested in order, and an event matching an earlier one never reaches a
            // later one. So a button-2 event with action 2 and any state but 6 only opens a popup.
            parentFrame.setGuiChanged(true);
        } else if(mouseAction == 2 && mouseButton == 2) {
            // popup menu
            if(popup != null) {
                remove(popup);
                popup = null;
            }
            PullRightFactory pullRightFactory = parentFrame.getPullRightFactory();
            if(objectState == 1) {
                selectedObject = canvasEvent.getNetObject();
                objectSelected();
                Vector objectList = createCmdSelObjList(selectedObject);
                // A map selection passes the whole list of its nodes and links.
                if(selectedObject instanceof GMap) {
                    popup = pullRightFactory.getPopupMenu(objectList);
                } else {
                    // For a non-map selection, the popup is built from element 0, which is the
                    // object itself or, for a connection map, its underlying link.
                    popup = pullRightFactory.getPopupMenu(objectList.elementAt(0));
                }
                // objectSelected already saved the status, so this second call only rewrites the
                // message; the status from before selection stays saved.
                displaySelectedObjectInfo(true);
            } else {
                popup =  pullRightFactory.getPopupMenu(null);
                // A popup over empty space restores the saved status but leaves selectedObject as
                // it was.
                displaySelectedObjectInfo(false);
            }
            if(popup != null) {
                // associate with object.
                //
                add(popup);
                BVCFrame.checkPullRightLoc(popup, loc, canvas, canvas);
                popup.show(canvas,loc.x,loc.y);
            }
        } else if(clickCount > 1 && canvasEvent.getNetObject() != null &&
            mouseButton == 1) {
                 // Double clicks with action 1 are taken by this branch and do nothing, so they
                 // never reach the action-1 branches below.
                 if(mouseAction == 2) {
                    // double click: navigate into a submap or follow a link.
                    selectedObject = canvasEvent.getNetObject();
                    // selectedObject must be set before down(), which acts on the field; the
                    // selection is cleared after navigating.
                    if(canvasEvent.getNetObject() instanceof GSubMap) {
                        down();
                        objectUnselected();
                    } else if(canvasEvent.getNetObject() instanceof GUpMap) {
                        followLink((GUpMap)canvasEvent.getNetObject());
                        objectUnselected();
                    } 
                }
            } else if(mouseAction == 1 &&
            objectState == 1) {
                // object
            } else if(mouseAction == 2 && objectState == 2) {
                // background
                objectUnselected();
            } else if(mouseAction == 2 && objectState == 1) {
                selectedObject = canvasEvent.getNetObject();
                objectSelected();
            } else if(mouseAction == 2 &&
            objectState == 3) {
                // manually drawing a connection.
                //
                GMap gmap = (GMap)canvasEvent.getNetObject();
                // The event object holds the two picked nodes at indices 0 and 1. Picking the same
                // node twice is refused, and link creation mode stays on.
                if(!gmap.getNode(0).equals(gmap.getNode(1))) {
                     ModifyAtlasCommand updateAtlasCommand = new ModifyAtlasCommand(parentFrame.getFactory(), parentFrame);
                     updateAtlasCommand.setLinkAdditionDetails(gmap);
                     updateAtlasCommand.execute(null);
                     String msg = "Link created: Select another node";
                     // The view stays in link creation mode, so further links can be drawn without
                     // entering the mode again.
                     displayStatusMsg(msg);
                } else {
                    String msg = "You must select two different nodes: Select a new first node";
                    displayStatusMsg(msg);
                    App.GetInstance().beep();
                }
            } else if(mouseAction == 1 &&
            objectState == 4) {
                // we've just selected a first node, and are now in the
                // process of selecting a second node.
                //
                String msg = "";
                GMap gmap = (GMap)canvasEvent.getNetObject();
                boolean isInvalid= false;

                // A null map means the first click missed a node.
                if (gmap != null)
                    msg= "Select second Node";
                else {
                    msg= "Select a valid node";
                    isInvalid= true;
                }
                displayStatusMsg(msg);

                if (isInvalid)
                    App.GetInstance().beep();
            } else if(mouseAction == 2 && objectState == 4) {
                String msg = "A valid node was not selected: Select a new first node";
                displayStatusMsg(msg);
                App.GetInstance().beep();
            }
        }

    /**
      * process map boundary change canvas event
      */
    public void processMapBoundsChangeCanvasEvent(GCanvasArea area, GCanvasEvent event) {
        canvas.updateMapBounds();
    }

    /**
      * check whether an object supports qos
      */
    protected boolean isQosSupported(GNetObject netObj) {
        boolean locked= false;
        if(netObj instanceof GDevice) {
            locked= isaCB3500(netObj);
        } else if(netObj instanceof GConnP2P) {
            GConnP2P conn= (GConnP2P)netObj;
            GNode leftNode= conn.getNode1();
            GNode rightNode= conn.getNode2();

            // A point-to-point or point-to-network link qualifies when either end node does.
            if ((isaCB3500( leftNode)) || isaCB3500( rightNode ) )
                locked= true;
        }
        else if(netObj instanceof GConnP2N) {
            GConnP2N conn= (GConnP2N)netObj;
            GNode leftNode= conn.getNode1();
            GNode rightNode= conn.getNode2();

            if ((isaCB3500( leftNode)) || isaCB3500( rightNode ) )
                locked= true;
        }
        else if((netObj instanceof GNetRing) ||
            (netObj instanceof GNetShared)) {
                GNet conn= (GNet)netObj;
                for(int i=0; i < conn.getNumLinks(); i++) {
                    if (isaCB3500( conn.getNode(i)))
                        return true;
                }
            }
        return locked;
    }

    /**
      * zoom out
      */
    public void zoomOut()
    {
        canvas.zoomOut();
    }

    /**
      * prepare for garbage collection
      */
    public void prepareForGC() {
        canvas.prepareForGC();
        // This pairs with the addKeyListener in the constructor; the frame keeps a reference to
        // this view until this runs.
        parentFrame.removeKeyListener(this);
    }

    /**
      * returns true if in manual link creation mode.
      */
    public boolean inLinkCreationMode() {
        return m_inLinkCreateMode;
    }

    public void showEndStations(boolean locked, boolean redraw)
    {
        // Show or hide end station nodes.
        //
        canvas.displayNodes(getTopMap(), 5, locked);

        // Redraw nodes.
        //
        if (redraw)
            canvas.redraw();

        /*
         * modifies the current map.
         */
        boolean CHANGED= true;
        // The GUI is marked changed even when no redraw is asked for.
        parentFrame.setGuiChanged(CHANGED);
    }
    /**
      * home
      */
    public void home() {
        canvas.home();
    }
    /**
      * make submap
      */
    public GSubMap makeSubmap(String evId) {
        // Selection is cleared only when a submap was made; the canvas is redrawn either way.
        GSubMap newSM = canvas.createSubmap(evId, null);
        if(newSM != null) {
            objectUnselected();
        }
        canvas.redraw();
        return newSM;
    }

    /**
      * make submap
      */
    public GSubMap makeSubmap(String evId, Object auxKey) {
        GSubMap newSM = canvas.createSubmap(evId, auxKey);
        if(newSM != null) {
            objectUnselected();
        }
        canvas.redraw();
        return newSM;
    }

    /**
      * update link attributes
      */
    private void updateLinkAttrs(int attrType, boolean state1, boolean state2)
    {
        canvas.setLinkAttrs(attrType, state1, state2);

        /**
        * modifies the current map.
        */
        boolean CHANGED= true;
        parentFrame.setGuiChanged(CHANGED);
    }

    /**
      * End path mode.
      */
    public boolean endPathDisplay(boolean forceModify)
    {
        boolean status= true;
        boolean modifyMap= false;
        // The monitored status is read before canvas.endPathDisplay runs and is kept in both
        // branches. updateMapTopology later appends it to the status saved by displayPath.
        m_updateMapStatusInfo= canvas.getTopMap().getCurrentMonitoredItemStatus();
        modifyMap= canvas.endPathDisplay();

        // With forceModify, or when the canvas reports no change, the saved map data is dropped so
        // that no later updateMapTopology navigates back into it. Otherwise it stays set while the
        // atlas update runs, so updateMapTopology can return to that submap.
        if (forceModify || (modifyMap == false)) {
            m_updateMapInitialMapData= null;
        } else {
            // update atlas.
            // 
            UpdateAtlasCommand updateAtlasCommand = new UpdateAtlasCommand(parentFrame.getFactory(), parentFrame);
            updateAtlasCommand.execute(null);
        }

        return status;
    }

    protected void displayScaleFactor(float newScaleFactor)
    {
        parentFrame.scaleFactorChanged( newScaleFactor);
    }

}
