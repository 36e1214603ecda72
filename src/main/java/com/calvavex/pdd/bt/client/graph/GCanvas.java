package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.java2d.NoninvertibleTransformException;
import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.bt.client.psmsg.LinkInfoChangeDetails;
import com.calvavex.pdd.bt.client.psmsg.MapItemDetailsChange;
import com.calvavex.pdd.bt.client.psmsg.SysOidChangeDetails;
import com.calvavex.pdd.bt.server.commands.GrMapUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * GCanvas holds a graphical representation of the network. It is an extension
 * of a Swing JPanel.  It maintains the graphical network
 * representation in a GMap object.<p>
 *
 * <b>Coordinate Systems</b><br>
 *
 * View Coordinates: The coordinate system of the View Rectangle's bounds.
 * i.e. The floating point coordinates used internally to represent the
 * graphical items.<p>
 *
 * Window Coordinates: The coordinate system of the GCanvas window's bounds.
 * i.e. Coordinates which range from 0 to the width and height of the Window.
 * Positive x goes from left to right, and positive y goes from
 * top to bottom.<p>
 *
 * <b>Methods Requiring Special Attention</b><br>
 * constructor<br>
 * correctAspectRatio()<br>
 * paint()<br>
 * calcTrans()<br>
 *
 * @see GraphObject
 * @see GraphTransform
 * @see GMap
 */
public class
GCanvas
extends JPanel
implements ComponentListener, MouseListener, MouseMotionListener {

/**
 * Left-mouse click selects graphical item(s). Mouse drags to move.
 * Use <i>CNTL-click</i> to add to or remove from the selection.
 */
   public static final int SelectMode      = 1;
/**
 * Left-mouse drags create a selection rubber band around items.  Use
 * <i>CNTL-drag</i> to add to selection.
 */
   public static final int SelectGroupMode = 2;
/**
 * Left-mouse drags create zoom rubber band.
 */
   public static final int ZoomBoxMode     = 3;
   /// Zoom rubber band initiated due to a right-mouse-drag on empty space.
   public static final int TempZoomBoxMode = 4;
   /// Left-mouse drags create new links from one item in View to another.
   public static final int CreateLinkMode  = 5;

   /// The following should be regarded in terms of the View Coordinate System
   ///     The obvious rectangle to represent the View Rectangle.
   BoundRect viewRect = new BoundRect();
   ///     The maximum view rect.  Normally, this area contains all
   ///     GraphObjects and a margin around the GraphObjects.
   BoundRect maxRect  = new BoundRect();
   ///     The Graphics Window to View Coordinate System Transform
   GraphTransform trans = new GraphTransform();

   //The following should be regarded in terms of the Window Coordinate System
   ///     The obvious rectangle to define the Graphics Window bounds.
   BoundRect winRect  = new BoundRect();

   ///     GMap currently displayed.
   GMap map = null;
   GMap topMap = null;
   ///     Determines action (SELECT, CREATE, etc.) to perform on mouse drags.
   int  mouseMode = SelectMode;
   ///     On-screen anchor screen coord for rubber band dragging.
   Point zoomBoxPt   = new Point();
   ///     Dimensions of current zoom rectangle.
   BoundRect zoomBoxRect = new BoundRect();
   ///     Coord of first press of mouse or previous mouse drag point.
   Point2D   movePt      = new Point2D();
   ///     Screen coord of first in mouse drag sequence.
   Point2D   linkOriginPt = new Point2D();
   ///     List of currently selected GraphObjects.
   GMap      selectedMap = null;
   ///     Temporary List used to move a group of GraphObjects.
   GMap      moveMap     = null;
   ///     Newly added connection.
   GMap      addMap      = null;
   ///     Observer used for communicating user input.
   GCanvasObserver canvasObserver = null;

   ///     Current font used by GCanvas.
   Font font = null;
   ///     True until the first drag step of a move has been drawn.
   boolean firstDrag = false;
   ///     True if the selected items were dragged.
   boolean moved     = false;
   ///     True once handleResize() has run.
   boolean hasResized = false;

   ///     True until the first paint with a map.
   boolean firstPaint = true;

   ///     Stack for viewing parent/child GMaps.
   GNavStack navstack = new GNavStack();

   /// Modes for displaying the path between two Devices:
   ///    OVERLAY_PATH_MODE  - path displayed on existing GMap
   ///    NEWPATHMAP_MODE    - Different GMap displays path.
   private static final int OVERLAY_PATH_MODE = 0;
   private static final int NEWPATHMAP_MODE   = 1;
   /// The current mode used to display the path between two Devices
   private int m_pathDisplayMode;
   /// When OVERLAY_PATH_MODE path options are selected, this holds the path
   ///    objs of the path currently displayed.
   private Vector m_prevPathGraphObjs = null;
   /// When NEWPATHMAP_MODE path options are selected, this holds the current
   ///    standard GraphMap before the Path GMap is displayed in front of it.
   GMap m_prevStdMap = null;
   GMap m_prevTopMap = null;

   ///     View Rect in non-aspect-ratio-enforced form.
   private BoundRect m_uncorrectedViewRect = new BoundRect();

   ///     Off screen image for double buffering.
   private Image m_offScrImage = null;
   ///     Off screen graphics for double buffering.
   Graphics m_offScrGraphics = null;
   ///     If true, support the zoom in on a zoom rubber band.
   protected boolean m_enableZoomBoxZoom = true;
   ///     Current canvas map was deleted.
   protected boolean m_currentMapDeleted = false;
   /// True while a mouse drag is in progress.
   protected boolean m_dragging = false;

    public void componentShown(ComponentEvent ce) {}

   /**
    * Process GBTDevice Change details.
    */
   private void handleSysOidChange(GBTDevice device,
                                   SysOidChangeDetails details) {
      Point2D center = new Point2D();

      // The centre is saved first and restored after the type and image change, so the device
      // stays centred on the same point if its size changes.
      device.getCenter(center);
      device.setGenericType(details.m_guiGenericType);
      device.setImageFileName(details.m_imageFileName);
      device.placeCenter(center.x, center.y);
   }

   /**
    * Search conn's endpoint for a link containing the given userData.
    *@param   nodeSide   Node containing the link to find.
    *@param   userData   Identifer of link to find.
    *@return             The link to find or null when not found.
    */
   private GConnMap findConnmap(GNode nodeSide, Object userData) {
      GConnMap retVal = null;
      GNetObject link;

      for (int index = 0; index < nodeSide.getNumLinks(); index++) {
         link = nodeSide.getLink(index);
         // Every link scanned must have non-null user data, and the first match wins.
         if (link.getUserData().equals(userData) &&
             link instanceof GConnMap == true) {
            retVal = (GConnMap)link;
            break;
         }
      }

      return(retVal);
   }

   /**
    * Set the state of the flag indicating whether a UI-initiated zoom
    * rectangle should result in the view rectange being updated to the
    * zoom rectangle bounds.
    * @param    enable    True if zoom shall occur.
    */
   public void enableZoomBoxZoom(boolean enable) {
      m_enableZoomBoxZoom = enable;
   }

   /**
    * Make sure all graphical items will appear after a submap or group of
    * graphical items is added to the View.  This method will notify the
    * GCanvasObserver if any of the graphical items will be off in the
    * weeds.
    *@param    map     Items to verify they are in bounds.
    *@param    maxRect Rectangle to ensure items bound in.
    *@return True if map items are within the maxRect.
    */
   private boolean checkMapBounds(GMap map, BoundRect maxRect) {
      boolean in = checkInBounds(map, maxRect);
      GCanvasEvent event;

      if (!in) {
         // This sends an event to canvasObserver without checking it, so an observer must be set.
         // The caller still gets the result either way.
         event = new GCanvasEvent(0, 0, 9, 0, 0, 0, map);
         canvasObserver.gcanvasAction(this, event);
      }

      return(in);
   }//end checkMapBounds()

   /**
    * Response to resize event.
    */
   public void componentResized(ComponentEvent ce) {
      // Only a repaint is asked for here. paint refreshes winRect, the transform and the offscreen
      // image when the image size no longer matches the component.
      redraw();
   }

   /*==============================*/
   /* Implement MouseListener      */
   /*==============================*/
   public void mouseReleased(MouseEvent event) {
   //begin mouseReleased()
      Graphics g;
      int clickCount = event.getClickCount();
      int mods       = event.getModifiers();
      boolean leftButtonSelected  = false;
      boolean rightButtonSelected = false;
      float[] pts = new float[4];

      // Handle missing mouse event information
      if (mods == 0) {
         // User on single button mouse must have clicked left button.
         mods = InputEvent.BUTTON1_MASK;
      }
      if ((mods & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
         leftButtonSelected = true;
      }
      // The middle button is handled like the left button.
      if ((mods & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK) {
         leftButtonSelected = true;
      }
      if ((mods & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
         rightButtonSelected = true;
      }

      //Remove drag listener
      removeMouseMotionListener(this);
      // The motion listener added in mousePressed was removed above, and clearing m_dragging lets
      // paint draw again.
      m_dragging = false;

      if(map == null) {
         return;
      }  //If no GMap, no actions required

      switch(mouseMode) {
      case ZoomBoxMode:
      case TempZoomBoxMode: {
         //Undraw zoom box
         g=getGraphics();
         // Drawing the same rectangle again in XOR mode with the same colours removes it. The
         // colour and rectangle must therefore match the last draw in mouseDragged.
         g.setColor(getBackground());
         g.setXORMode(java.awt.Color.blue);
         g.drawRect((int)zoomBoxRect.min.x, (int)zoomBoxRect.min.y,
                    (int)zoomBoxRect.width(), (int)zoomBoxRect.height());
         g.setPaintMode();

         // The box counts as a click only when both sides are under 20 pixels. A thin box 5 wide
         // and 300 high still zooms.
         if(( zoomBoxRect.width() < 20.0f) && (zoomBoxRect.height() < 20.0f)) {
            // User clicked only on screen, no zoom rubber band
            if (mouseMode == TempZoomBoxMode) {
               mouseMode = SelectMode;
            }
            if (canvasObserver != null) {
               if (rightButtonSelected == true) {
                  // Only indicate user destroyed zoom rect if right button
                  //  selected.
                  GCanvasEvent selectEvent;

                  selectEvent = new GCanvasEvent(2, 2, 0, 1,
                                                 event.getX(), event.getY(),
                                                 null);
                  canvasObserver.gcanvasAction(this, selectEvent);
               }
            }
            return;
         }  //End if 1-click on screen

         if (m_enableZoomBoxZoom == false) {
            App.GetInstance().beep();
            return;
         }

         //Transform points of the zoom box to the View Coord. Sys.
         pts[0]=zoomBoxRect.min.x;
         pts[1]=zoomBoxRect.min.y;
         pts[2]=zoomBoxRect.max.x;
         pts[3]=zoomBoxRect.max.y;

         try {
            // Both corners are transformed in place as two points. If the transform cannot be
            // inverted, the exception is ignored and pts is used as it stands.
            trans.inverseTransform(pts,0,pts,0,2);
         } catch ( NoninvertibleTransformException e) {
         }

         //Fill the ViewRect with the new View Coordinates
         viewRect.min.x = pts[0];
         // Window y runs down and view y runs up. The box's top edge in pixels (min.y) therefore
         // becomes the view's max.y, and its bottom edge becomes the view's min.y.
         viewRect.min.y = pts[3];
         viewRect.max.x = pts[2];
         viewRect.max.y = pts[1];
         // This call also records the new rectangle as the uncorrected view that zoomIn and
         // zoomOut start from.
         correctAspectRatio(viewRect);
         // The zoomed view may lie partly outside maxRect, so maxRect is widened to include it.
         adjustMaxRect();

         //Reset the transform with the new information
         calcTrans();
         redraw();
         if (canvasObserver != null) {
            canvasObserver.geometryChange(this);
         }
         // Reset the Zoom Box mouse mode to SelectMode after temporary mode.
         if (mouseMode == TempZoomBoxMode) {
            mouseMode = SelectMode;
         }
         break;  //End case ZoomBoxMode: ,TempZoomBoxMode:
      }

      case SelectGroupMode: { //User is doing selection rectangle
         //undraw last selection box
         g=getGraphics();
         g.setColor(getBackground());
         g.setXORMode(java.awt.Color.blue);
         g.drawRect((int)zoomBoxRect.min.x, (int)zoomBoxRect.min.y,
                    (int)zoomBoxRect.width(), (int)zoomBoxRect.height());
         g.setPaintMode();

         // The left and middle buttons give event type 1 and any other button gives 2. Every mouse
         // event in this class follows this rule.
         int eventType = (leftButtonSelected) ? 1 : 2;

         if (event.isControlDown() == false) {
            // Unselect all objects previously selected iff control key is not
            // held down!
            unselectAll(eventType, 2,
                        event.getX(), event.getY());
         }

         pts[0]=zoomBoxRect.min.x;
         pts[1]=zoomBoxRect.min.y;
         pts[2]=zoomBoxRect.max.x;
         pts[3]=zoomBoxRect.max.y;
         try {
            trans.inverseTransform(pts,0,pts,0,2);
         } catch ( NoninvertibleTransformException e) {
         }

         // min and max y are swapped for the same y flip as in the zoom case.
         BoundRect clipRect = new BoundRect(pts[0], pts[3], pts[2], pts[1]);

         // When control is held and a selection exists, both selectedMap and moveMap are kept, so
         // moveMap must not be null then.
         if (event.isControlDown() == false || selectedMap == null) {
            // Start a new selection unless adding to an existing one with
            //  the control key held down.
            selectedMap = new GMap(false);
            selectedMap.setBackground(getBackground());

            initMoveMap(true);  //true => new moveMap
         } //End if control key pressed


         // Clipping to the box flags every node outside it as clipped, and the loop below relies
         // on that flag. clip(viewRect) afterwards restores the flags that painting uses. The box
         // selects nodes only, never links.
         map.clip(clipRect);
         //Add objects in clip rect
         GNode object;
         for (int index=0; index<map.getNumNodes();index++) {
            object = map.getNode(index);
            // do not select clipped or hidden nodes, i.e one that are off canvas
            if(object.isClipped() || (object.isVisible()==false)) continue;

            object.setSelected(true);       //select correct
            selectedMap.addElement(object); //selection
            moveMap.addElement(object);     //moving
         }
         map.clip(viewRect);

         // An empty box leaves no selection, because unselectAll above may already have cleared
         // the old one.
         if (selectedMap.size() == 0) {
            // Nothing selected, so leave SelectGroupMode
            mouseMode = SelectMode;
            return;
         }

         g.setPaintMode();
         g.setFont(font);
         moveMap.setPaintMode(GraphObject.PaintMode);
         moveMap.redraw(g, trans);

         // Return the mode to SelectMode
         mouseMode = SelectMode;

         firstDrag = true;
         moved=false;

         if (canvasObserver != null) {
            // Notify observer that a list of objects has been selected
            int  eventPhase = 2;
            int  eventID = 1;
            GNetObject rdata = selectedMap;
            // A single item is sent on its own and several are sent as the map, so observers must
            // handle both forms. The same rule applies to every selection event in this class.
            if (selectedMap.size()==1) {
               // if only single object selected then send it alone
               rdata = selectedMap.elementAt(0);
            }

            GCanvasEvent selectEvent =
                new GCanvasEvent(eventType, eventPhase, eventID,
                                 event.getClickCount(), event.getX(),
                                 event.getY(), rdata);
            canvasObserver.gcanvasAction(this, selectEvent);

            // Tell GUI the list (or node) selection list is changing
            signalSelChange(rdata);
         }

         break;  //End case SelectGroupMode:
      }

//   CreateLinkMode handling:
// NB An event has been sent to the observer at the initial mousePressed().
      case CreateLinkMode: {
         // In this mode movePt and linkOriginPt are window pixels, set in mousePressed and
         // mouseDragged, and equal points mean the mouse never moved. A press off any item adds no
         // motion listener, so movePt stays on the origin and the release is ignored.
         boolean mouseMoved = (linkOriginPt.equals(movePt) == true)?(false):(true);
         if ((leftButtonSelected == false) ||
             (mouseMoved == false)) {
            break;
         }

         //Transform release point to MapRect Coordinate System
         Point2D finPt  = new Point2D(event.getX(), event.getY());
         Point2D mapPt = new Point2D();
         try {
            trans.inverseTransform(finPt, mapPt);
         } catch ( NoninvertibleTransformException e) {
         }

         //Erase the line that was drawn in mouseDragged()
         g=getGraphics();
         g.setColor(getBackground());
         g.setXORMode(java.awt.Color.blue);
         g.drawLine((int)linkOriginPt.x, (int)linkOriginPt.y,
                    event.getX(),       event.getY());
         //reset the mode to paint for future drawing
         g.setPaintMode();

         // See if the mouse dragged to hover over an object
         float tolerance      = 3.0f;
         // The three pixel tolerance is converted to view units by the current transform, so it
         // stays the same on screen at any zoom.
         float tolInPointCoor = trans.invScaleX(tolerance);
         int   eventID;

         GNetObject foundItem = findTopmostNode(mapPt, tolInPointCoor, false);
         if (foundItem != null && (foundItem instanceof GUpMap) == false) {
            // Item on cursor becomes the termination object
            addMap.addElement2(foundItem);
            // addMap now holds the origin item first and the end item second.
            eventID = 3;
         } else {
            // No item on cursor (or a GUpMap), so no link is created
            addMap  = null;
            eventID = 4;
         }

         int eventType = (leftButtonSelected) ? 1 : 2;
         GCanvasEvent selectEvent =
            new GCanvasEvent(eventType, 2, eventID,
                             event.getClickCount(), event.getX(),
                             event.getY(), addMap);

         canvasObserver.gcanvasAction(this, selectEvent);
         break;  //End case CreateLinkMode:
      }

      default: {  //Handle case where user dragged or clicked an object
         if ((canvasObserver != null) && (selectedMap != null)) {
            GNetObject udata;
            int eventType  = (leftButtonSelected) ? 1 : 2;
            int eventPhase = 2;
            int eventID    = 1;

            //send selection object list.
            udata = (GNetObject)selectedMap;
            if (selectedMap.size() == 1) {
               udata = selectedMap.elementAt(0); /* only one selection */
            }
            GCanvasEvent selectEvent =
                new GCanvasEvent(eventType, eventPhase, eventID,
                                 clickCount, event.getX(),
                                 event.getY(), udata);
            canvasObserver.gcanvasAction(this, selectEvent);
            signalSelChange(udata);

            // While moving, the items were drawn in XOR mode. Drawing them once more in XOR
            // removes them, postMove commits the move, and the paint-mode redraw shows them at
            // rest. firstDrag is set again so the next drag begins with the erase step.
            if (moved) {  //Send canvas event when an object has moved
               g = getGraphics();
               moveMap.setPaintMode(GraphObject.XORMode);
               moveMap.setXORColor(java.awt.Color.blue);

               g.setColor(getBackground());
               g.setXORMode(java.awt.Color.blue);
               moveMap.draw(g, trans); //Erase XOR drawn objects
               g.setPaintMode();

               g.setFont(font);

               moveMap.postMove();
               moveMap.setPaintMode(GraphObject.PaintMode);
               moveMap.redraw(g, trans);
               firstDrag = true;
               moved     = false;

               // Moved items that now overlap other nodes are raised to the top.
               checkZOrder(moveMap);

               GCanvasEvent mvEvent =
                   new GCanvasEvent(eventType, eventPhase,
                                    6, clickCount,
                                    event.getX(), event.getY(), udata);
               canvasObserver.gcanvasAction(this, mvEvent);
               // When moved items leave maxRect, the observer is told with a separate event.
               checkMapBounds(moveMap, maxRect);
               redraw();
            } else if ((event.isControlDown() == false) &&
                       (rightButtonSelected == false)) {  //User single clicked
               // Keep only the clicked item selected
               Point2D finPt = new Point2D(event.getX(), event.getY());
               Point2D mapPt = new Point2D();
               try {
                  trans.inverseTransform(finPt, mapPt);
               } catch ( NoninvertibleTransformException e) {
               }
               movePt = mapPt;

               GNetObject item;
               item=findTopmostNode(mapPt, trans.invScaleX(3.0f), false); //3 pixels
               if(selectedMap!=null && item!=null) {
                  // Items to drop are gathered first, because removing them from selectedMap while
                  // walking it by index would skip entries.
                  Vector itemsToDeselect = new Vector();

                  /* collect the items to be deselected */
                  for (int i=0;i<selectedMap.size();i++) {
                     GNetObject obj2;
                     obj2 =selectedMap.elementAt(i);
                     if(!obj2.equals(item)) {
                        itemsToDeselect.addElement(obj2);
                     }
                  } //End for all selectedMap items

                  /* unselect all item that were in selection */
                  g=getGraphics();
                  g.setFont(font);

                  for (int i=0;i<itemsToDeselect.size();i++) {
                     GNetObject obj2;
                     obj2=(GNetObject)itemsToDeselect.elementAt(i);

                     selectedMap.removeElement(obj2);
                     moveMap.removeElement(obj2);

                     // The item is erased, its drawn flag is cleared, and paint draws it again
                     // unselected.
                     g.setColor(getBackground());
                     obj2.erase(g, trans);
                     obj2.setSelected(false);
                     obj2.setDrawn(false);
                     obj2.paint(g, trans);
                  }  //End for all items to deselect

                  signalSelChange(selectedMap);
                  checkZOrder(moveMap);

                  item.setDrawn(false);
                  item.paint(g, trans);
                  // There is no full redraw here, because only the touched items were repainted.
                  return;
               } //End if selectedMap and item both valid.
            }  //End if user single clicked
         } //End if canvasObserver and selectedMap valid.
         break;
      }
      } //End switch on mouseMode
   }//end mouseReleased()


   /**
    * Remove extra links for inter submap virtual link.
    * @param intersubmapLink Link representing the submap link.
    * @return true On success.
    */
   private boolean removeOtherVirtualLinkItems(GConnMap intersubmapLink) {
      boolean retVal;

      if (GrMapUtils.isIntersubmapLink(intersubmapLink) == true) {
          retVal = removeOtherInterSubmapVirtualLinkItems(intersubmapLink);
      } else { //Standard link case
         retVal = removeOtherStandardVirtualLinkItems(intersubmapLink);
      }

      return(retVal);
   }

   /**
    * Select an item and center the display on it.
    *@param focused Item on which to focus the display.
    */
   public void focus(GNetObject focused) {
   //begin focus()
      //Put the object into a selected state
      select(focused, true, true, true);

      // Calculate box size from the window size
      BoundRect objRect = focused.getBoundRect();
      // Dividing by 0.2 makes the view five times the window size in view units. An 800 by 600
      // window gives a 4000 by 3000 view centred on the item.
      float viewW = winRect.width()/0.2f;
      float viewH = winRect.height()/0.2f;

      // Center new view rect on the item being focused
      float objCenX = objRect.getCenterX();
      float objCenY = objRect.getCenterY();
      viewRect.min.x = objCenX - viewW/2.0f;
      viewRect.max.x = viewRect.min.x + viewW;
      viewRect.min.y = objCenY - viewH/2.0f;
      viewRect.max.y = viewRect.min.y + viewH;

      // Check if object fits in view rectangle
      if (viewRect.width()  < objRect.width() ||
          viewRect.height() < objRect.height()) {
         // Use bounding rect of object as viewRect
         viewRect.min.x = objRect.min.x;
         viewRect.max.x = objRect.max.x;
         viewRect.min.y = objRect.min.y;
         viewRect.max.y = objRect.max.y;

         // zoomOut starts from the uncorrected rectangle, so that rectangle is set to the object
         // bounds first. The result is the object with a quarter added on each axis, then
         // aspect-corrected.
         setUncorrectedViewRect(viewRect);
         zoomOut();
      } else { //Object fits inside view rectangle
         // Correct view as appropriate and redraw with new view
         correctAspectRatio(viewRect);
         calcTrans();
         redraw();
      }
   }//end focus()

   //******************************************
   //           Public Methods
   //******************************************

   /**
    * Select a GNetObject and make it the only selected item.
    * Does NOT notify observer.  Does NOT draw the item.
    *@param   item  The object to be selected.
    */
   public void select(GNetObject item) {
      select(item, true);
   }

   /**
    * Select a GNetObject and add it to the list of currently selected items.
    * Does NOT notify observer.  Does NOT draw the item.
    *@param   item  The object to be selected.
    *@param   clear This flag true means previous selections are unselected
    *               first and flag false means continue the current
    *               selection list, i.e. successive selects.
    */
   public void select(GNetObject item, boolean clear) {
      // Nothing happens without a map. When clear is false, selectedMap and moveMap must already
      // exist; resetSelection creates them.
      if(map!=null) {
         if(clear) {
            resetSelection();   /* clear the selection list */
         }
         selectedMap.addElement(item);
         moveMap.addElement(item);
         item.setSelected(true);  /* set to selected */
      }
   }//end select()

   /**
    * Select a GNetObject and add it to the list of currently selected items.
    * Notifies observer if 'notify' is true.  Draw the item if 'paint' is true.
    *@param   item  The object to be selected.
    *@param   clear This flag true means previous selections are unselected
    *               first and flag false means continue the current
    *               selection list, i.e. successive selects.
    *@param  paint  Draws the selected item.
    *@param notify Inform an observer if true.
    */
   public void select(GNetObject item, boolean clear, boolean paint,
                      boolean notify) {
   //begin select()
      Graphics g;
      GCanvasEvent event;

      select(item, clear);

      if(paint) {
         g=getGraphics();
         g.setFont(font);
         item.setSelected(true);
         item.paint(g, trans);
      }

      if (notify) {
         if(canvasObserver!=null) {
            GNetObject rdata = (GNetObject)selectedMap;
            if (selectedMap.size()==1) {
               rdata=selectedMap.elementAt(0); /* only one selection */
            }
            // The event carries position 0,0 because this selection does not come from the mouse.
            event=new GCanvasEvent(1, 2, 1, 1, 0, 0, rdata);
            canvasObserver.gcanvasAction(this, event);
            signalSelChange(rdata);
         }
      }

   }//end select()

   /**
    * Return a reference to the current GMap.
    *@return Reference to GMap being displayed.
    */
   public GMap getMap() { return(map); }

   /**
    * Set up a NEW map to be displayed as GMap ojbect.  DO NOT call
    * this method to just update an existing map.
    * @param  map The map to be displayed.
    * @see #getMap
    */
   public void setMap(GMap map) {
   //begin setMap()
      topMap = map;

      // Place the map if it has not been placed yet
      if (!map.getPlaced()) {
         // Only maps not yet placed are laid out, and unknown types are shown as they are.
         switch(map.getType()) {
            case 1:  // radial map
               map.placeRadial();
               break;
            case 2:  // tree map
            case 4:  // floating tree map
               map.placeTree();
               break;
            case 3:  // path map
               map.placePath();
               break;
            default:
               break;
         } //end switch
      }

      // loadMap calls home, which sets viewRect. That fitted view is then stored in the map once
      // the stack has been reset.
      loadMap(map);       //Set up GCanvas to display GMap
      navstack.reset();   //Reset navigation stack

      //Set additional information for display of this map
      map.setViewRect(viewRect);
      // The new map becomes the only entry on the navigation stack.
      navstack.push(map); //Store initial map in the navigation stack
   }//end setMap()

   /**
    * Access a map on the navigation stack, zero is top of stack.
    *@param   index   Index into the stack of already visited maps.
    *@return  The previously visited map or null if index invalid.
    */
   public GMap getNavMap(int index) {
      return(navstack.getMap(index));
   }

   /**
    * Shows the stack entry at index through loadMap, which refits the view. Returns false when the
    * stack has no map at that index.
    */
   public boolean setToNavMap(int index) {
      boolean result = false;
      GMap mapToSet = navstack.setToMap(index);

      if(mapToSet!=null) {
         loadMap(mapToSet);
         result = true;
      }
      return(result);
   }//setToNavMap()

    public void mouseExited(MouseEvent e) {}

        /**
         * Adds the contents of 'map' to the current map: its nodes when it
         * has no links, otherwise its links.
         *@param map Map referenced.
         */
    public void modifyCurrentMap(GMap map) {
    //begin modifyCurrentMap()
        boolean onlyNodes = false;

        // A map with any link is treated as links only, and its nodes are not added.
        if (map.getNumLinks() == 0) {
            onlyNodes = true;
        } //End if map(s) contain only nodes

        if (onlyNodes == true) {
           // Add node only to current map
            addNodesToCurrMap(map);
        } else {
          // Add connections to current map
            addLinksToCurrMap(map);
        }//End else map lists links

        return;
    }//end modifyCurrentMap()

    /**
     * Clear the state of any move in progress.
     */
    private void resetMoveDetails() {

       Graphics g = getGraphics();

       if(moved) {
          g.setPaintMode();
          g.setFont(font);

          if(moveMap!=null) {
             moveMap.setPaintMode(GraphObject.PaintMode);
          }
       }

       // Dropping moveMap ends any move in progress. A move cut short here is neither erased nor
       // committed with postMove.
       moveMap=null;  //allow gc of moving object's map
       moved=false;
      return;
    }//end resetMoveDetails()

   /**
    * Display the parent map of the current map.
    * @return   true if navigated up
    */
   public boolean navUp() {
      // The current view is stored in the map first, so coming back restores it. map must not be
      // null.
      map.setViewRect(viewRect);
      GMap parent = null;

      parent=map.getParentMap();

      if(parent!=null) {
         // The parent reopens at its own saved view rather than a fitted one.
         loadMap(parent.getViewRect(), parent);
         return(true);
      }

      return(false);
   }

   /**
    * Add the set of nodes in 'map' to the current map and notify the
    * observer.
    */
   private void addNodesToCurrMap(GMap map) {
   //begin addNodesToCurrMap()
       GCanvasEvent event;
       GMap currMap;
       currMap = getMap();

       for (int index=0; index<map.getNumNodes(); index++) {
          // Nodes are added to the current map, not to topMap.
          currMap.addNode2(map.getNode(index));
       }

       event = new GCanvasEvent();
       // Set the <childMap>'s parent to this map
       map.setParentMap(currMap);
       /*  If <map> has only one node (a single leaf node) then place it */
       if (map.getNumNodes() == 1) {
          GNode node = map.getNode(0);
          if (node.getNumLinks() == 0) {
             // Place leaf nodes
             positionUserAddedNode(node);
          }
       }

      // canvasObserver is used without a check, so it must be set.
      event.addObjectDetails(3,  map);
      canvasObserver.gcanvasAction(this, event);

      redraw();
   }//end addNodesToCurrMap()

    /**
     * Controls visibility of devices matching 'type'
     */
    public void displayNodes(GMap map, int type, boolean visibilityFlag) {
        GNetObject treeItem;
        GDevice item;
        int treeIndex;

        GConnLink link;
        GNode   nodeOne;
        GNode   nodeTwo;
        GDevice devOne;
        GDevice devTwo;
        boolean connLinkFlag;

        // A link is shown or hidden when either of its ends is a device of the given type, so
        // hiding a type also hides every link to it.
        for (treeIndex=0; treeIndex<map.getNumLinks(); treeIndex++) {
           link     = map.getLink(treeIndex);
           nodeOne  = link.getNode1();
       nodeTwo  = link.getNode2();
           connLinkFlag = false;
           if(nodeOne instanceof GDevice) {
              devOne = (GDevice)nodeOne;
              if(devOne.getGenericType() == type) {
                 connLinkFlag = true;
              }
           }
           if(nodeTwo instanceof GDevice) {
              devTwo = (GDevice)nodeTwo;
              if(devTwo.getGenericType() == type) {
                 connLinkFlag = true;
              }
           }

           if(connLinkFlag)  {
          link.setVisible(visibilityFlag);
              // Intersubmap links also carry an actual link
              if (link instanceof GConnMap) {
                  GConnMap connMap = (GConnMap) link;
                  connMap.getActualLink().setVisible(visibilityFlag);
              }
           }
        } //End for all links

        // Only devices are matched by type, while submaps are searched recursively. Other nodes
        // keep their visibility.
        for (treeIndex=0; treeIndex<map.getNumNodes(); treeIndex++) {
           treeItem=map.getNode(treeIndex);
           if(treeItem instanceof GDevice) {
              item = (GDevice)treeItem;
              if(item.getGenericType()==type) {
                 item.setVisible(visibilityFlag);
              }
           }
           else if (treeItem instanceof GSubMap) {
              GSubMap subMap = (GSubMap)treeItem;
              displayNodes(subMap.getMap(), type, visibilityFlag);
           }
        } //End for all nodes

        return;
    }//end displayNodes()

   /**
    * Place the items in currMap.
    */
   public void beginRelayoutCurrMap() {
   //begin beginRelayoutCurrMap()
      GNode node;
      GMap currMap;

      currMap = getMap();
      // Clear out placed flag on all nodes
      for (int index=0; index<currMap.getNumNodes(); index++) {
         node = currMap.getNode(index);
         // Clearing the placed flags makes placeRadial place every node again. This method does
         // not refit the view; endRelayoutCurrMap does.
         node.setPlaced(false);
      }

      currMap.placeRadial();
      return;
   }//end beginRelayoutCurrMap()


   /**
    * Unselect all currently selected items.
    */
   public void unselectAll(int type, int phase, int x, int y) {
      unselectAll(type, phase, x, y, true);
   }

   /**
    * Prepare an event to reflect an unselect all objects.
    *@param  type Event type.
    *@param  phase Event phase.
    *@param  x X coordinate event occured at.
    *@param  y Y coordinate event occured at.
    *@param  checkParentage   True if should only redraw objects on the
    *   currently displayed map.
    */
   private void unselectAll(int type, int phase, int x, int y,
                            boolean checkParentage) {
      //begin unselectAll()
      Graphics g;
      GCanvasEvent event;
      // With nothing selected, nothing is drawn and no event is sent.
      if (selectedMap != null && selectedMap.size() > 0) {
         int larryCounter;
         GNetObject rdata;
         GNetObject curObject;
         GMap safeDisplayMap = new GMap(false);  //Objects unselected
         GMap currMap;
         boolean onCurrentMap=true;

         //Loop through list of selected objects
         for(larryCounter=0; larryCounter<selectedMap.size(); larryCounter++) {
            curObject=selectedMap.elementAt(larryCounter);
            currMap = curObject.getParentMap();
            // When checkParentage is false, every item counts as on the current map. onCurrentMap
            // carries over from one item to the next, so an item without a parent map takes the
            // previous item's result.
            if(checkParentage && currMap != null) {
               onCurrentMap=onCurrentMap(curObject);
            }
            if(onCurrentMap) {
               safeDisplayMap.addElement2(curObject);
            }else {
               // Items on other maps are only flagged, not drawn, because they are not on screen.
               curObject.setSelected(false);
            }
         } //End for all selectedMap items
         safeDisplayMap.setPaintMode(GraphObject.PaintMode);

         g=getGraphics();
         g.setFont(font);
         g.setColor(getBackground());
         g.setXORMode(java.awt.Color.blue);
         // The XOR draw removes the items' XOR image. erase, setSelected, postMove and redraw then
         // repaint them as plain items.
         safeDisplayMap.draw(g, trans);
         g.setPaintMode();

         safeDisplayMap.erase(g, trans);
         safeDisplayMap.setSelected(false);
         safeDisplayMap.postMove();
         safeDisplayMap.redraw(g, trans);

         if (canvasObserver != null) {
            // Send the list when several were selected, otherwise the
            //  single object.
            rdata=(GNetObject)selectedMap;
            // size is at least 1 here, so this picks the single item.
            if (selectedMap.size()<=1) {
               rdata=selectedMap.elementAt(0); /* only one selection */
            }
            event=new GCanvasEvent(type,phase,2,0,x,y,rdata);
            canvasObserver.gcanvasAction(this, event);
         }
         // The list is emptied before it is dropped, and signalSelChange then reports an empty
         // map.
         selectedMap.removeAllElements();
         selectedMap=null;
         moveMap =null;
         signalSelChange(selectedMap);
      }
   }//end unselectAll()

   /**
    * Zoom in 20%.
    */
   public void zoomIn() {
       //begin zoomIn()
       if(map==null) return;  /* No map, nothing to do */

       float actualWidth;
       float viewWidth;
       float widthn2;
       float actualHeight;
       float viewHeight;
       float heightn2;

       // Zooming starts from the rectangle last passed to correctAspectRatio, which is written
       // into viewRect itself, and not from the padded view on screen.
       getUncorrectedViewRect(viewRect);

       viewWidth = viewRect.width();
       // The view shrinks to 80% on each axis, and half the difference is cut from each edge: a
       // width of 100 becomes 80, with 10 taken from the left and 10 from the right. 0.8 and the
       // 1.25 in zoomOut are inverses, so one zoom in followed by one zoom out restores the same
       // uncorrected size.
       actualWidth = (float) (0.8 * viewWidth);
       widthn2  =(viewWidth-actualWidth)/2.0f;

       viewHeight = viewRect.height();
       actualHeight = (float) (0.8 * viewHeight);
       heightn2  =(viewHeight-actualHeight)/2.0f;

       viewRect.min.x += widthn2;
       viewRect.max.x -= widthn2;
       viewRect.min.y += heightn2;
       viewRect.max.y -= heightn2;
       correctAspectRatio(viewRect);

       calcTrans();
       redraw();
       return;
   }

   public int getNavSize() {
      return(navstack.size());
   }

   /**
    * Radially places the current map around the given node.
    *@param subMap Node to place the map around.
    */
   public void relayoutAroundNode(GNetObject subMap) {

   //begin relayoutAroundNode()
       GMap currMap;

       currMap = getMap();
       // Clear out the placement of all nodes
       currMap.prePlace();

       currMap.radialPlaceAroundNode((GNode)subMap);
       home();
       return;
   }//end relayoutAroundNode()

   //******************************************
   //              Private Methods
   //******************************************

    //Geometric routines
    /**
     * Given a point, return the topmost object containing it
     *@param   findThis The point to search for in view coords.
     *@param   tolerance Distance point may be from identified node.
     *@param   includeHiddens   Include hidden nodes.
     *@return  Topmost node containing the point.
     */
    private GNetObject findTopmostNode(Point2D findThis,
                                       float tolerance,
                                       boolean includeHiddens) {
        //begin findTopmostNode()
        Vector foundValues = new Vector();
        boolean found;
        GNetObject topItem = null;

        //Get an initial list of matching graph objects
        found = map.find(findThis, tolerance, includeHiddens, foundValues);

        if (found) {
            // The last match is taken as topmost. This matches checkZOrder, which raises a node by
            // moving it to the end of the map.
            topItem =  (GNetObject) foundValues.lastElement(); //Get last
        } else {
            topItem = null;
        }

        return(topItem);
    }//end findTopmostNode()


    /**
     * Get the Z order topmost item intersecting the passed node.
     *@param   nodeRect The item of interest.
     *@param   includeHiddenObjects Iff true allows hidden objects to be found.
     *@return  The highest Z order intersecting item.
     */
    private GNetObject findTopmostIntersectingNode(GNode nodeRect,
                                                   boolean includeHiddenObjects) {
    //begin findTopmostIntersectingNode()
       Vector  foundList = new Vector();
       GNetObject topItem = null;
       boolean found;

       //Get an initial list of matching graph objects
       found = map.findIntersectingNodes(nodeRect,includeHiddenObjects,foundList);

       if(found) {
          // The last match is the topmost, as in findTopmostNode.
          topItem = (GNetObject) foundList.lastElement(); //Get last on list
       } else {
          topItem = null;
       }

       return(topItem);
    }//end findTopmostIntersectingNode()

   /**
    * Navigate to the object on the far side of the passed GUpMap.
    * @param  upMap Up link in the submap that is the actual uplink.
    */
   public void navLink(GUpMap upMap) {
   //begin navLink()
      GConnMap uplink   = null;   // Link between up map and submap
      GConnLink actLink = null;   // Actual link behind the up link
      GMap displayMap   = null;   // displayMap reference by submap
      GNode otherNode   = null;   // The other end of the uplink

      if(upMap.getNumLinks()>0) {
        uplink = (GConnMap) upMap.getLink(0);
        actLink = uplink.getActualLink();
    	// The far end is found by going from the up map to the near end of the uplink, then across
    	// the actual link. The cast requires the up map's first link to be a GConnMap.
    	otherNode = actLink.getOtherNode(uplink.getOtherNode(upMap));

         if(otherNode instanceof GSubMap) {
            GSubMap subMap;
            subMap = (GSubMap) otherNode;
            displayMap = subMap.getMap();

            if(displayMap.getNumNodes()>0) {
               // Map has at least one node, so make that node current
               otherNode = displayMap.getNode(0);
            }
         }
      }

      if(otherNode != null) {
         gotoObject(otherNode);
      }
   }//end navLink()

   /**
    * Remove an item or a map of items and notify the observer.
    */
   public boolean remove(GNetObject object) {
       //begin remove()
       GCanvasEvent event = new GCanvasEvent();
       // The parent of the current map is captured before anything is removed, because
       // removeSubmap may delete the current map, which is then replaced below.
       GMap currMap   = map.getParentMap();
       boolean removed;   // Success flag
       if(object instanceof GMap) {
          removed = removeMap((GMap)object,event);
       } else {
    	   removed = removeItem(object,event);
       }

       // selectedMap and moveMap must be non-null here, and emptied lists are set to null.
       if (selectedMap.getNumNodes() == 0 &&
           selectedMap.getNumLinks() == 0) {
            selectedMap = null;
       }
       if (moveMap.getNumNodes() == 0 &&
           moveMap.getNumLinks() == 0) {
            moveMap = null;
       }
       if(removed) {
          // All removals are reported in one event, and only when the top-level removal succeeded.
          canvasObserver.gcanvasAction(this, event);
       }

       if(m_currentMapDeleted) {
          // Display the current map's parent map
          loadMap(currMap);
          m_currentMapDeleted = false;
       }

       return(removed);
    }

//********************************************************
//                                     INTERFACE Methods
//********************************************************

    public String getToolTipText(MouseEvent me) {
        GNetObject item;
        Point2D curPt = new Point2D(me.getX(), me.getY());
        Point2D trPt = new Point2D();

        // When no item is under the pointer, the component's own tip text set in the constructor
        // is returned.
        String tip = this.getToolTipText();

        //Transform point to View Coord. Sys.
        try {
            trans.inverseTransform(curPt,trPt);
        } catch ( NoninvertibleTransformException e) {
        }
        item = findTopmostNode(trPt, trans.invScaleX(3.0f),false);

        if( item != null) {
            return item.getToolTipText(trPt);
        } else {
            return tip;
        }
    }

   /**
    * Remove a connection.
    */
   private boolean removeLink(GConnLink object,GCanvasEvent event) {

   //begin removeLink()
      boolean removed = false;

      GNode node1   = object.getNode1();
      GNode node2   = object.getNode2();
      GMap currMap  = null;

      // The partner virtual links are removed before this link is detached, while both ends still
      // reference it.
      if(object instanceof GConnMap) {
         // Remove the other parts of the virtual link
         removeOtherVirtualLinkItems((GConnMap)object);
      }
      node1.removeLink(object);
      node2.removeLink(object);

      //Remove object from the map
      currMap = object.getParentMap();
      if(currMap != null) {
         removed = currMap.removeLink(object);
      }

      //Remove link from list of selected objects
      selectedMap.removeLink(object);
      moveMap.removeLink(object);

      //Update existing canvas Event for this last removed object
      if(removed) {
         event.addObjectDetails(4, object, currMap);
      }

      // Returns true even when the parent map did not hold the link; only the event reflects that
      // case.
      return(true);

   }//end removeLink()

    /*
     * Remove a device
     */
    private boolean removeDevice(GDevice object, GCanvasEvent event) {
        //begin removeDevice()
        Vector links2Remove = new Vector();

        // Links are copied first, because removeLink changes the device's own link list during the
        // loop.
        for (int index=0; index<object.getNumLinks();index++) {
            links2Remove.addElement(object.getLink(index));
        } //End for all links

        // Links to a Net are fully removed first
        for(int index=0; index<links2Remove.size();index++) {
            GConnLink link = (GConnLink)links2Remove.elementAt(index);
            GNode   checkNet1 = link.getNode1();
            GNode   checkNet2 = link.getNode2();

            if((checkNet1 instanceof GNet) || (checkNet2 instanceof GNet)) {
                removeLink(link, event);
            }
        }

        // Remove the remaining links from their maps
        for(int index=0; index<object.getNumLinks();index++) {
            GConnLink link = object.getLink(index);
            GMap parentMap = link.getParentMap();
            parentMap.removeLink(link);
            event.addObjectDetails(4, link, parentMap);
        }//End for all links

        object.removeAllLinks();

        //Remove object from graphMap
        GMap currMap = object.getParentMap();
        boolean removed = currMap.removeNode(object);

        //Remove object from selected map
        selectedMap.removeNode(object);

        //Remove object from move map
        moveMap.removeNode(object);

        //Update existing canvas Event for this last removed object
        if(removed) {
      event.addObjectDetails(4, object, currMap);
        }

        return(removed);
    }//end removeDevice()

    public void mouseMoved(MouseEvent me) {
    }//end mouseMoved()

   public float getScaleFactor() {
      float retVal;

      retVal = GBTDevice.getScaleFactor(trans);

      return(retVal);
   }

   /**
    * Surround means entirely surrounding of corners within parent's bounding box.
    *@param   parent   Is tested only if surrounds child.
    *@param   child    Contained in <parent>.
    *@return  True if <parent> surrounds <child>.
    */
   public boolean contains(BoundRect parent, BoundRect child) {
    //begin contains()

      if(!parent.contains(child.min.x, child.min.y)) return(false);
      if(!parent.contains(child.max.x, child.max.y)) return(false);

      return(true);
   }//end contains()

   /**
    * Get name of a stored map; of course, zeroth element is top level map.
    *@param   index   Index identify the map on the navstack.
    *@return  Name of requested map.
    */
   public String getNavMapName(int index) {
      return(navstack.getMapName(index));
   }

   /**
    * Handle processing of Link Details change for one GBTConnP2P link.
    */
   private void
   handleLinkInfoChange(GBTConnP2P changedLink, LinkInfoChangeDetails details) {
   //begin handleLinkInfoChange()
      GConnInterface linkIf1 = changedLink.getIf1();
      GConnInterface linkIf2 = changedLink.getIf2();

      // Index 0 of the details belongs to if1 and index 1 to if2.
      linkIf1.setDuplexMode(details.getIfDuplexMode(0));
      linkIf1.setResilienceMode(details.getIfResilienceMode(0));
      linkIf1.setToolTipText(details.getIfToolTipText(0));
      linkIf2.setDuplexMode(details.getIfDuplexMode(1));
      linkIf2.setResilienceMode(details.getIfResilienceMode(1));
      linkIf2.setToolTipText(details.getIfToolTipText(1));
   }

   Font getFont(Graphics g, String fName, int size, String sampleStr) {
        //begin getFont()
        Font font;
        // The integer division happens first: a size of 7 gives 1, and sizes 0 to 3 give 0, which
        // returns null.
        int fontSize = (int) (float) (size / 4);
        if (fontSize <= 0) {
            return(null);
        } else {
           font = new Font(fName, Font.PLAIN, fontSize);
           return(font);
        }
    }

   /**
    * Reflect currently selected items in the {@link GCanvasObserver observer}.
    *@param   list  A single node or a map of selected nodes.
    */
   protected void signalSelChange(GNetObject list) {
   //begin signalSelChange()
      GCanvasEvent event;
      boolean onCurrentMap = true;

      //If no items selected then indicate such
      if (list == null) {
         list = new GMap(false);
      }

      //A single item is only reported when on the current map
      if(!(list instanceof GMap)) {
         onCurrentMap=onCurrentMap(list);
      }

      if(onCurrentMap) {
         event = new GCanvasEvent();
         event.addObjectDetails(8, list);
         // canvasObserver is used without a check. loadMap calls this method, so an observer must
         // be set before any map is loaded.
         canvasObserver.gcanvasAction(this, event);
      }
   }//end signalSelChange()

    /**
     * Radially replaces all nodes of the current map and fits the view.
     */
    public void relayoutCurrMap() {
    //begin relayoutCurrMap()
        GNode node;
        GMap currMap;
        // Clear out placed flag on all nodes

        currMap = getMap();
        for (int index=0; index<currMap.getNumNodes(); index++) {
            node = currMap.getNode(index);
            node.setPlaced(false);
        }

        // Once placement is done, home refits the view to the new layout.
        currMap.placeRadial();
        home();
        return;
    }//end relayoutCurrMap()

   /**
    * Handles ending of a relayout of current map.
    */
   public void endRelayoutCurrMap() {
   //begin endRelayoutCurrMap()

      home();

      return;
    }//end endRelayoutCurrMap


    /**
     * Remove all nodes and links of a map.
     */
    private boolean removeMap(GMap mapToRemove, GCanvasEvent event) {
    //begin removeMap()
        boolean status = true;
        GMap listToRemove = new GMap(false);

        // Items are copied first, because removing them changes mapToRemove.
        for (int index=0; index<mapToRemove.getNumNodes(); index++) {
           listToRemove.addElement2(mapToRemove.getNode(index));
        }

        for (int index=0; index<mapToRemove.getNumLinks(); index++) {
           listToRemove.addElement2(mapToRemove.getLink(index));
        }

        /* Remove nodes first */
        for (int index=0; index < listToRemove.getNumNodes(); index++) {
           // removeItem comes first in the expression, so every item is removed even after a
           // failure. status ends false if any removal failed.
           status = removeItem((GNetObject)listToRemove.getNode(index),event) && status;
        }

        for (int index=0; index < listToRemove.getNumLinks(); index++) {
           status = removeItem((GNetObject)listToRemove.getLink(index),event) && status;
        }

        return(status);
    }//end removeMap()

    /**
     * Remove extra links for intra submap virtual link.
     */
    private boolean removeOtherStandardVirtualLinkItems(GConnMap interconn) {
        // Get the two half interconnection
        GConnLink b1    = interconn.getActualLink();
        GNode   node1 = b1.getNode1();
        GNode   node2 = b1.getNode2();

        boolean reverse    = false;
        GConnMap perm;
        GConnMap temp;

        // perm is the virtual link at node1's side, temp the one at node2's side
        if(interconn.getOtherNode(node1) != null) {
            perm = interconn;
            temp = findConnmap(node2, b1.getUserData());
        } else {
            temp = interconn;
            perm = findConnmap(node1, b1.getUserData());
            reverse = true;
        }

        GConnMap upmapLink;
        GConnMap submapLink;
        // The half with no GUpMap end is the submap side.
        if(!(perm.getNode1() instanceof GUpMap) && !(perm.getNode2() instanceof GUpMap)) {
            upmapLink  = temp;
            submapLink = perm;
        } else {
            upmapLink  = perm;
            submapLink = temp;
        }

        GSubMap submap = (submapLink.getNode1() instanceof GSubMap) ?
                         (GSubMap) submapLink.getNode1() : (GSubMap) submapLink.getNode2();
        GUpMap upmap = (upmapLink.getNode1() instanceof GUpMap) ?
                       (GUpMap) upmapLink.getNode1() : (GUpMap) upmapLink.getNode2();

        // The count is taken before the other half is removed. If that half was the up map's only
        // link, the up map is removed as well.
        boolean linkUpCount2One = (upmap.getNumLinks() == 1);

        // Remove the other half of the interconnection
        GConnMap otherLink = (reverse) ? perm : temp;
        GMap    currMap   = otherLink.getParentMap();
        GNode   otherNode1 = otherLink.getNode1();
        GNode   otherNode2 = otherLink.getNode2();
        currMap.removeLink(otherLink);
        otherNode1.removeLink(otherLink);
        otherNode2.removeLink(otherLink);

        // Remove the upmap once its last link is gone
        if (linkUpCount2One==true) {
            upmap.getParentMap().removeNode(upmap);
        }

        // Aggregates on the submap are refreshed only when the link removed here is the
        // submap-side one.
        if (!submapLink.equals(interconn)) {
            updateSubmapConnmaps(submap);
        }
        return(true);
    }

    /**
     * If both ends of a Virtual Link are in submaps then only one VirtualLink is
     * drawn.  This means that deleting one of the constituent links must cause
     * the other to be deleted, too.
     */
    private boolean removeOtherInterSubmapVirtualLinkItems(GConnMap interconn) {
        boolean status = true;
        GNetObject b1 = interconn.getActualLink();

        // Collect up all links to be removed.
        Vector virtualLinksList = new Vector();
        // Every map under topMap is searched for virtual links that share the actual link's user
        // data. Exactly three are expected; any other count returns false and removes nothing.
        topMap.find(b1.getUserData(), virtualLinksList);

        if (virtualLinksList.size()!=3) return(false);

        Vector removeList = new Vector();
        Vector upmaps = new Vector();
        GConnMap submapLink = null;
        Vector savedUp = new Vector();

        for (int index=0;index<virtualLinksList.size();index++) {
            GConnMap link = (GConnMap) virtualLinksList.elementAt(index);
            if(!link.equals(interconn)) {
                removeList.addElement(link);
            }

            // The first link with no up map end is the submap link, and its node1 is taken as the
            // submap.
            if(!(link.getNode1() instanceof GUpMap) && !(link.getNode2() instanceof GUpMap)) {
                if (submapLink==null) {
                    submapLink = link;
                }
            } else {
                upmaps.addElement(link);
            }
        }

        GSubMap submap = (GSubMap) submapLink.getNode1();

        // Determine which UpMaps will no longer have a link
        for (int index=0;index<upmaps.size();index++) {
            GConnMap link    = (GConnMap) upmaps.elementAt(index);
            GNode   node1   = link.getNode1();
            GNode   node2   = link.getNode2();

            GUpMap upmap = (node1 instanceof GUpMap) ?
              (GUpMap) node1 : (GUpMap) node2;

            // Up maps are picked out before any link is removed, because the count drops with each
            // removal.
            if(upmap.getNumLinks()==1) {
                savedUp.addElement(upmap);
            }
        }

        // Remove the other virtual links
        for (int index=0; index<removeList.size(); index++) {
            GConnMap currLink = (GConnMap) removeList.elementAt(index);
            GMap curMap = currLink.getParentMap();

            GNode   node1   = currLink.getNode1();
            GNode   node2   = currLink.getNode2();

            curMap.removeLink(currLink);
            node1.removeLink(currLink);
            node2.removeLink(currLink);
        }

        // Remove all UpMaps left without a link.
        for (int index=0; index<savedUp.size(); index++) {
            GUpMap currUpMap = (GUpMap)savedUp.elementAt(index);
            currUpMap.getParentMap().removeNode(currUpMap);
        }

        if (!submapLink.equals(interconn)) {
            updateSubmapConnmaps(submap);
        }

        return(status);
    }

    /**
     * Display a specific path in the specified display mode.
     *  @param pathList  Vector of user data of the path items
     *  @param useExistingDetails  true if path is to be displayed on
     *     existing details; false if path is to be displayed as a new details
     *     view.
     */
    public boolean displayPath(Vector pathList, boolean useExistingDetails) {
        boolean pathDisplayed = false;

        // The mode is stored so that endPathDisplay later ends the same kind of display.
        m_pathDisplayMode = (useExistingDetails) ? (OVERLAY_PATH_MODE):(NEWPATHMAP_MODE);

        switch(m_pathDisplayMode) {
            case(OVERLAY_PATH_MODE):
                pathDisplayed = displayOverlayPath(pathList);
                break;
            case(NEWPATHMAP_MODE):
                pathDisplayed = displayPathMap(pathList);
                break;
            default:
                break;
        }//End switch

        return(pathDisplayed);
    }

    /**
     * Display the path on the existing maps by dimming all other items.
     */
    private boolean displayOverlayPath(Vector path) {
    //begin displayOverlayPath()
       GNetObject item;

       // On the first call everything is dimmed. Later calls only dim the previous path's items
       // again, because everything else is still dimmed.
       if(m_prevPathGraphObjs != null) {
          // Dim the items of the previously displayed path
          for (int index=0;index<m_prevPathGraphObjs.size();index++) {
             item = (GNetObject) m_prevPathGraphObjs.elementAt(index);
             item.setDimmed(true);
          }//End for all items in the prev list
          m_prevPathGraphObjs = null;
       } else {
          topMap.setDimmed(true);    // Dim all objects
       }

       // Loop thru path list constructing a hash table
       Hashtable userDataMap = new Hashtable();
       // The table serves as a set of user data, so every key shares one marker value.
       Object item1 = new Object();
       for (int index=0;index<path.size();index++) {
          userDataMap.put(path.elementAt(index),item1);
       }

       // Search all maps at all levels
       Vector values = new Vector();
       topMap.find(userDataMap,values);

       // Mark each value found
       m_prevPathGraphObjs = new Vector();
       Object temp = null;
       for(int index=0;index<values.size();index++) {
          temp = values.elementAt(index);
          item = (GNetObject) temp;
          item.setDimmed(false);
          m_prevPathGraphObjs.addElement(item);
          // For connections, ends that are follow links or submaps are lit too, so the path stays
          // visible across maps.
          if(item instanceof GConnMap) {
             GNetObject gConnEnd1 = ((GConnMap)item).getNode1();
             GNetObject gConnEnd2 = ((GConnMap)item).getNode2();
             if((gConnEnd1 instanceof GBTFollowLink) ||
                (gConnEnd1 instanceof GSubMap)) {
                gConnEnd1.setDimmed(false);
                m_prevPathGraphObjs.addElement(gConnEnd1);
             }
             if((gConnEnd2 instanceof GBTFollowLink) ||
                (gConnEnd2 instanceof GSubMap)) {
                gConnEnd2.setDimmed(false);
                m_prevPathGraphObjs.addElement(gConnEnd2);
             }
          }//End if conn found
       }//End for all objects found

       redraw();

      // Returns false even though the path was drawn. Both overlay methods return false.
      return(false);
    }

    /**
     * Build a GMap consisting of only the path objects and display it as the
     * current details map.
     */
    private boolean displayPathMap(Vector path) {
    //begin displayPathMap()
       // Loop thru path list constructing a hash table
       Hashtable userDataMap = new Hashtable();
       Object item_val = new Object();
       for (int index=0;index<path.size();index++) {
          userDataMap.put(path.elementAt(index),item_val);
       }

       // Search for graph objects in the list
       Vector values = new Vector();
       // While a path map is shown, topMap is that path map, so the search uses the map saved in
       // m_prevTopMap.
       GMap mapToSearch = this.topMap;
       if( m_prevTopMap != null) {  // A path map is already displayed
          mapToSearch = m_prevTopMap;
       }
       mapToSearch.find(userDataMap, values);

       // Copy each item found into a new GMap
       GMap newMap = new GMap();
       newMap.setParentMap(this.topMap);
       newMap.setUserData(this.topMap.getUserData());
       Hashtable newPathDevs = new Hashtable();
       Hashtable newPathLinks= new Hashtable();
       Hashtable copiedActualLinks = new Hashtable();
       Object copiedMarker = new Object();
       Object  temp = null;
       GNetObject originalItem = null;
       GNetObject newItem      = null;
       for(int index=0;index<values.size();index++) {
          temp         = values.elementAt(index);
          originalItem = (GNetObject) temp;
          newItem      = null;
          GBTConnP2P newLink = null;

          if(originalItem instanceof GBTDevice) {
             GBTDevice dup = new GBTDevice((GBTDevice) originalItem,
                                           true);
             newItem = dup;
          } else if(originalItem instanceof GBTCloud) {
             newItem = new GBTCloud((GBTCloud) originalItem);
          } else if(originalItem instanceof GBTConnP2P) {
             newLink = new GBTConnP2P((GBTConnP2P)originalItem);
          } else if(originalItem instanceof GConnMap) {
              // The cast requires the actual link to be a GBTConnP2P.
              GBTConnP2P actLink = (GBTConnP2P) ((GConnMap) originalItem).getActualLink();
              // Several virtual links may share one actual link; copy it once
              if(!copiedActualLinks.containsKey(actLink.getUserData())) {
                  newLink = new GBTConnP2P(actLink);
                  GConnInterface if1 = newLink.getIf1();
                  GConnInterface if2 = newLink.getIf2();
                  // The copied interfaces are pointed at the copied link.
                  if1.setConnLink(newLink);
                  if2.setConnLink(newLink);
                  copiedActualLinks.put(actLink.getUserData(),copiedMarker);
              }
          }//End else instanceof GConnMap

          if(newItem != null) {
             newMap.addElement2(newItem);
             newPathDevs.put(newItem.getUserData(),newItem);
          }
          if(newLink != null) {
             newPathLinks.put(newLink.getUserData(),newLink);
          }
       }//End for all values from the find operation

       // Collect the copied devices and links in path order
       Object devObj  = null;
       Object linkObj = null;
       GConnP2P link  = null;
       GDevice devOne = null;
       GDevice devTwo = null;
       Vector devicesInPath = new Vector();
       Vector linksInPath   = new Vector();

       // Walking the path in order sorts the copies into path order. User data that was not copied
       // is skipped.
       for(int i=0;i<path.size();i++) {
          Object item = path.elementAt(i);
          devObj  = newPathDevs.get(item);
          if(devObj != null) {  // Found a device
             devicesInPath.addElement(devObj);
          } else {
             linkObj = newPathLinks.get(item);
             if(linkObj != null) {  // Found a link
                linksInPath.addElement(linkObj);
             }
          }
       }//End for
       /* Now link devices in path order */
       int linkNo = 0;
       // Device i and device i+1 are joined by link i, so the copies must alternate device, link,
       // device, and n devices need at least n-1 links. Example: A, l1, B, l2, C gives devices A,
       // B, C and links l1, l2, joined as A-l1-B and B-l2-C.
       for (int i=0;i<devicesInPath.size()-1 ;i++) {
          devOne = (GDevice) devicesInPath.elementAt(i);
          devTwo = (GDevice) devicesInPath.elementAt(i+1);
          link = (GConnP2P) linksInPath.elementAt(linkNo);
          existingLinkConnect(newMap, link, devOne, devTwo);
          linkNo++;
       }
       // Place the new GMap
       newMap.prePlace();
       newMap.placeRadial();
       // Set the new map to current map
       if( m_prevStdMap == null) {
          m_prevStdMap = this.map;  //Keep previous map
          m_prevTopMap = this.topMap;
       }
       this.topMap = newMap;
       navDown(newMap);

       return(true);
    }//end displayPathMap()

    /**
     * Print the names of the objects in 'list' matching the items of a path.
     */
    private void dumpPath(Vector path, Vector list) {
    //begin dumpPath()
       GNetObject item;
       Object val1;
       Object val2;
       for (int i=0;i<path.size();i++) {
          val1 = path.elementAt(i);
          for(int j=0;j<list.size();j++) {
             item = (GNetObject) list.elementAt(j);
             val2 = item.getUserData();
             // == compares identity, so equal but separate user data objects do not match.
             if(val2 == val1) {
                String desc = item.getName();
                System.out.println("graph obj: " + desc);
             }
          }//End for
       }//End for
       return;
    }//end dumpPath()

   public GCanvas copy(){
      return(new GCanvas(this));
   }

   /**
    * Sets maximum scroll bounds relative to this graphical maps's BoundRect
    * (bounding rectangle).
    */
   public void setScrollBoundsToMap() {
      //begin setScrollBoundsToMap()
      BoundRect bRect = new BoundRect(getMap().getBoundRect());
      float mapWidth = bRect.width();
      float mapHeight = bRect.height();

      // A tenth of the map size is added on each side. A map spanning x 0 to 500 gets maxRect from
      // -50 to 550.
      float maxLeft   = bRect.min.x - mapWidth  / 10.0f;
      float maxRight  = bRect.max.x + mapWidth  / 10.0f;
      float maxBottom = bRect.min.y - mapHeight / 10.0f;
      float maxTop    = bRect.max.y + mapHeight / 10.0f;

      bRect.min.x = maxLeft;
      bRect.max.x = maxRight;
      bRect.min.y = maxBottom;
      bRect.max.y = maxTop;

      setMaxRect(bRect);
      return;
   }//end setScrollBoundsToMap()

   /**
    * Select all GNode and optionally the GConnLink objects currently visible on
    * the current map.
    *@param   includeLinks Controls whether GConnLinks are to be selected.
    */
   public void selectAll(boolean includeLinks) {
      //begin selectAll()

      // Get list of visible objects
      int visibleObjects = map.size();
      Vector selectList = new Vector();
      for (int index=0;index<visibleObjects;index++) {
         boolean canSelect   = true;
         GraphObject tmpForSelect = null;

         tmpForSelect=map.elementAt(index);
         if(tmpForSelect.isVisible() == false) {
            canSelect = false;
         }
         if((tmpForSelect instanceof GConnLink) && (includeLinks == false)) {
            canSelect = false;
         }
         if(tmpForSelect instanceof GUpMap) {
            canSelect = false;
         }
         if (canSelect == true) {
            selectList.addElement(tmpForSelect);
         }
      } //End for all objects on current map

      // Run the select one by one: clear with the first, notify with the last
      int loop = selectList.size();
      for (int i=0;i<loop;i++) {
         // With no selectable object, select is never called and the previous selection remains.
         select(((GNetObject) selectList.elementAt(i)), i == 0, false, i == (loop-1));
      } //End for all objects selected

       // Every select above ran with paint false, so the whole canvas is redrawn once here.
       redraw();
   }//end selectAll()


   /**
    * Initialize graphic used solely in move operations.
    *@param create True means create a new map.
    */
   private void initMoveMap(boolean create) {
      //begin initMoveMap()
      if (create == true) {
         // When create is false the existing moveMap is reused, so it must not be null.
         moveMap = new GMap(false);
      }
      moveMap.setBackground(this.getBackground());
      moveMap.setParentMap(map);
      moveMap.setCheckParentageOnDraw(true);
      return;
   }//end initMoveMap()

   /**
    * This will adjust the max rect if the current view rectangle exceeds the
    * current max rectangle.
    */
   public void adjustMaxRect() {
   //begin adjustMaxRect()

      if(viewRect.max.y > maxRect.max.y) maxRect.max.y = viewRect.max.y;  //top
      if(viewRect.max.x > maxRect.max.x) maxRect.max.x = viewRect.max.x;  //right
      if(viewRect.min.y < maxRect.min.y) maxRect.min.y = viewRect.min.y;  //bottom
      if(viewRect.min.x < maxRect.min.x) maxRect.min.x = viewRect.min.x;  //left

      return;
   }//end adjustMaxRect()


   /**
    * Clears selectedMap and starts new, empty selection and move maps.
    */
   public void resetSelection() {
      //begin resetSelection()

      unselectAll(0, 0, 0,0);
      selectedMap = new GMap(false);
      selectedMap.setBackground(this.getBackground());
      initMoveMap(true);    //Init move map

      return;
   }//end resetSelection()

   /**
    * Displays the map containing 'node', or the map of a submap.
    * @param node Becomes visible.
    */
   public void gotoObject(GNetObject node) {
   //begin gotoObject()
     GMap map = null;

     if( node instanceof GSubMap ) {
        map = ((GSubMap)node).getMap();
     } else {
        map = node.getParentMap();
     }
     navDown(map);
     return;
   }//end gotoObject()


   /*
    * Connect a link's interfaces to two devices and add the link to a map.
    */
   private void existingLinkConnect(GMap linksMap,
                                    GConnP2P connP2P,
                                    GDevice devOne,
                                    GDevice devTwo) {
   //begin existingLinkConnect()
      GConnInterface src, dest;
      GDevice netDevOne, netDevTwo;

      src  = connP2P.getIf1();
      dest = connP2P.getIf2();
      GNetObject sourceDevice = (GNetObject) src.getDevice();

      // This is an identity test, so the copied device must share the very same user data object
      // as the original. If if1 belonged to devTwo, the devices are swapped so each interface goes
      // back to its matching copy.
      if( sourceDevice.getUserData() == devOne.getUserData()) {
         netDevOne = devOne;
         netDevTwo = devTwo;
      } else {
         netDevOne = devTwo;
         netDevTwo = devOne;
      }

      netDevOne.addInterface(src);
      netDevTwo.addInterface(dest);

      src.setDevice(netDevOne);
      dest.setDevice(netDevTwo);

      linksMap.addElement2(connP2P);
   }//end existingLinkConnect()

   private void sendCanvasEvent(int eventID, GNetObject payload) {
      GCanvasEvent event = new GCanvasEvent();
      event.addObjectDetails(eventID, payload);
      canvasObserver.gcanvasAction(this, event);
      return;
   }

    /**
     * Search the current map for items of interest.
     */
    public Vector find(String factor, int type, boolean closed) {
        //begin find()
        if((map==null)) return(null);

        return(map.find(factor, type, closed));
    }

    /**
     * Find the first item with the matching description
     *@param  targetName not unique
     *@return First matching item found.
     */
    public GNetObject find(String targetName) {

 //begin find()
   if((map==null)) return(null);

   return(map.find(targetName));
    }

    /**
     *@param  identifier   Unique ID of desired item.
     *@param  findAll  True means the top map is searched; false means only
     *         the current map will be searched.
     */
    public GNetObject find(int identifier, boolean findAll) {
        GMap localMap = null;
        GNetObject retVal = null;

        if(findAll==true) {
            localMap = this.topMap;
        } else {  //Check only current level
            localMap = this.map;
        }

        if(localMap != null) { //Make sure map is valid.
            retVal = localMap.find(identifier);
        }

        return(retVal);
    }

    /**
     *@param  identifier   Unique ID of desired item.
     *@param  findAll  True means the top map is searched; false means only
     *         the current map will be searched.
     */
    public GNetObject find(Object identifier, boolean findAll) {
        GMap localMap = null;
        GNetObject retVal = null;

        if(findAll==true) {
            localMap = this.topMap;
        } else {  //Check only current level
            localMap = this.map;
        }

        if(localMap != null) { //Make sure map is valid.
            retVal = localMap.find(identifier);
        }

        return(retVal);
    }

    /**
     * Copy the uncorrected view rectangle into 'copy'.
     */
    private void getUncorrectedViewRect(BoundRect copy) {
       copy.min.x = m_uncorrectedViewRect.min.x;
       copy.max.x = m_uncorrectedViewRect.max.x;
       copy.min.y = m_uncorrectedViewRect.min.y;
       copy.max.y = m_uncorrectedViewRect.max.y;
       return;
    }



    private void setUncorrectedViewRect(BoundRect newView) {
       m_uncorrectedViewRect.min.x = newView.min.x;
       m_uncorrectedViewRect.max.x = newView.max.x;
       m_uncorrectedViewRect.min.y = newView.min.y;
       m_uncorrectedViewRect.max.y = newView.max.y;
       return;
    }

   /**
    * Set the observer to handle Observer pattern functions.
    */
   public void setObserver(GCanvasObserver gObserver) {
      canvasObserver = gObserver;
      return;
   }

    /**
     * Performs standard tasks for changing between view and pixel coords.
     */
    public void handleResize() {
    //begin handleResize()
       hasResized = true;
       if(map!=null) {
          Dimension size = getSize();

          // A zero-height component leaves winRect and the image as they were.
          if(size.height == 0) {
             return;
          } else {
             winRect.min.x=0;
             winRect.min.y=0;
             winRect.max.x=(size.width);
             winRect.max.y=(size.height);
       correctAspectRatio(viewRect);
       adjustMaxRect();
       calcTrans();
          }
          // The image is replaced only if one exists; paint creates the first one.
          if(m_offScrImage != null) {
             int imageWD = m_offScrImage.getWidth(this);
             int imageHT = m_offScrImage.getHeight(this);
             if((imageWD != size.width) || (imageHT != size.height)) {
                // Image is invalid due to resize
                m_offScrImage = createImage(size.width, size.height);
              m_offScrGraphics = m_offScrImage.getGraphics();
             }//End if image wrong size
          }//End if offscreen image exists
       }else {
          Dimension size = getSize();

          winRect.min.x=0;
          winRect.min.y=0;
          winRect.max.x=(size.width);
          winRect.max.y=(size.height);
       }
       return;
    }//end handleResize()

    /**
     * Expand viewRect so it has the aspect ratio of the window.
     */
   public void correctAspectRatio(BoundRect viewRect) {
      float dif;
      // The rectangle is saved before it is widened. zoomIn and zoomOut start from this saved
      // copy, so the padding added to fit the window shape does not pile up over repeated zooms.
      // It is saved even when the method returns early below.
      setUncorrectedViewRect(viewRect); //Keep a copy of uncorrected dimensions

      /* if we have no window */
      if( winRect.height() == 0 ) {
         Dimension size=getSize();
         winRect.min.x=0;
         winRect.min.y=0;
         winRect.max.x=(size.width);
         winRect.max.y=(size.height);
      }

      // With no window height there is no aspect to match, so the view is left as requested.
      if( winRect.height() == 0 ) {
         System.out.println("Aspect Ratio Failure: no window");
         return;
      }

      // Only one axis grows, so the corrected view still covers all of the requested rectangle.
      // Example: a window whose aspect() is 2 and a 100 by 100 view give dif (2*100-100)/2 = 50. x
      // then reaches 50 further each way, and the view becomes 200 wide by 100 high.
      if (winRect.aspect() > viewRect.aspect()) {
         //expand viewRect's left and right
         dif = (winRect.aspect()*viewRect.height()-viewRect.width())/2.0f;
         viewRect.min.x -= dif;
         viewRect.max.x += dif;
      } else if (winRect.aspect() < viewRect.aspect()) {
         //expand viewRect's top and bottom
         dif = ((viewRect.width()/winRect.aspect()) - viewRect.height())/2.0f;
         viewRect.min.y -= dif;
         viewRect.max.y += dif;
      }

      return;
   }//end correctAspectRatio()

    /**
     * Event adding the items (except up maps) of an exploded submap.
     *@param submap Submap being exploded
     */
    public GCanvasEvent createSecondSubmapExplodeEvent(GSubMap submap) {
       GCanvasEvent event = new GCanvasEvent();

       GMap nextMap = submap.getMap();
       GNode item;
       for (int index=0;index<nextMap.getNumNodes();index++) {
          item = nextMap.getNode(index);
          if(item instanceof GUpMap) {
             continue;
          }
          event.addObjectDetails(3, item);
       }
       return(event);
    }

    /**
     *@param submap Submap to be exploded
     *@param tree Map the submap is removed from
     */
    private GCanvasEvent createSubmapExplodeEvent(GSubMap submap, GMap tree) {
       GCanvasEvent event = new GCanvasEvent();
       createSubmapExplodeEvent(submap,tree,event);
       return(event);
    }

    private void createSubmapExplodeEvent(GSubMap submap, GMap tree, GCanvasEvent event) {
       GNode item;
       event.addObjectDetails(4, submap, tree);
       GMap nextMap = submap.getMap();

       for (int index=0;index<nextMap.getNumNodes();index++) {
          item = nextMap.getNode(index);
          if(item instanceof GUpMap) {
             continue;
          }
          event.addObjectDetails(3, item);
       }
    }

    public void setLinkAttrs(int mask, boolean up, boolean drawit) {
       //begin setLinkAttrs()
       int outMask = GBTConnP2P.getSymbolDisplayMask();
       if(up==true) {
          // The mask is read and written through static GBTConnP2P methods, so the change applies
          // beyond this canvas. Example: outMask 0101 with mask 0010 and up true gives 0111;
          // outMask 0101 with mask 0100 and up false gives 0001.
          outMask |= mask;
       }else {
          outMask &= ~mask;
       }
       GBTConnP2P.setSymbolDisplayMask(outMask);

       if (drawit == true) {
          redraw();    //Update display
       }
       return;
    }//end setLinkAttrs()

    public void componentHidden(ComponentEvent ce) {}

   /**
    * Remove an item from the display.
    *@param object This item will be deleted from the map.
    */
   private boolean removeItem(GNetObject object,GCanvasEvent event) {
   //begin removeItem()
       boolean status = true;

       if(object instanceof GDevice) {
           status = removeDevice((GDevice)object,event);
       } else if (object instanceof GConnLink) {
           // For aggregate links every component is removed too, but their results do not affect
           // status.
           status = removeLink((GConnLink)object,event);

           // Must handle aggregate/virtual links.
           if(object instanceof GConnMap) {
        // Remove all components of this aggregate link
        Vector aggAllComponents = ((GConnMap)object).getAggregatedConnMaps();
               for(int ux=0; ux<aggAllComponents.size();ux++) {
                   removeLink((GConnMap) aggAllComponents.elementAt(ux),event);
               }
           }
       } else if (object instanceof GSubMap) {
           status = removeSubmap((GSubMap) object,event);
       }
       return(status);
   }//end removeItem()

       public void mouseEntered(MouseEvent me) {}

    /**
     * Replace selected submaps with their constituent items.
     */
    public boolean explodeSubmap() {
        //begin explodeSubmap()

        boolean status = false;  //Returned value

        GMap currSelectList = getCurrSelectedMap();

        if (currSelectList != null) {
        for (int submapIndex=0;submapIndex<currSelectList.getNumNodes();submapIndex++) {
            GNode itemObj = currSelectList.getNode(submapIndex);
            if(itemObj instanceof GSubMap) {
                GSubMap curSubMap = (GSubMap)itemObj;
                BoundRect subMapTreeRect;
                subMapTreeRect=curSubMap.getExplodeRect();

                // Any unclipped non-submap node inside the explode rectangle means the exploded
                // items would cover it. clip(viewRect) below restores the flags.
                map.clip(subMapTreeRect);

                boolean allClipped = true;
                for (int mapItemIndex=0;mapItemIndex<map.getNumNodes();mapItemIndex++) {
                    GraphObject objAux = map.getNode(mapItemIndex);
                    if(objAux.isClipped() == false &&
                       (objAux instanceof GSubMap) == false) {
                        // A visible non-submap item lies in the explode area
                        allClipped = false;
                        break;
                    }
                }//End for all map items
                map.clip(viewRect);

                /*
                 * Move the exploded items out of the way of the items on
                 * the current map.
                 */
                if(allClipped == false) {
                    BoundRect mapRect= map.getBoundRect();

                    // These are the four gaps between the map's edges and the explode rectangle's
                    // opposite edges, and the smallest shift clears the overlap. Example: map x 0
                    // to 1000 and explode x 800 to 900 need +200 to move right or -900 to move
                    // left. Right wins unless a vertical gap is smaller.
                    float rightOfExplode  = Math.abs(mapRect.max.x-subMapTreeRect.min.x);
                    float rightOfExplode2 = Math.abs(subMapTreeRect.max.x-mapRect.min.x);
                    float upOfExplode     = Math.abs(mapRect.max.y-subMapTreeRect.min.y);
                    float upOfExplode2    = Math.abs(subMapTreeRect.max.y-mapRect.min.y);

                    float shortestDist = rightOfExplode;
                    if(rightOfExplode2 < shortestDist) {
                        shortestDist=rightOfExplode2;
                    }
                    if(upOfExplode < shortestDist) {
                        shortestDist = upOfExplode;
                    }
                    if(upOfExplode2 < shortestDist) {
                        shortestDist = upOfExplode2;
                    }

                    float xFarLeft = mapRect.max.x - subMapTreeRect.min.x;
                    float yFarUp   = 0.0f;
                    if(shortestDist == rightOfExplode2) {
                        xFarLeft = -(subMapTreeRect.max.x - mapRect.min.x);
                        yFarUp = 0.0f;
                    } else if (shortestDist == upOfExplode) {
                        xFarLeft = 0.0f;
                        yFarUp = mapRect.max.y - subMapTreeRect.min.y;
                    } else if (shortestDist == upOfExplode2) {
                        xFarLeft = 0.0f;
                        yFarUp = -(subMapTreeRect.max.y - mapRect.min.y);
                    }

                    // This transform is local, so the field trans is untouched.
                    GraphTransform trans = new GraphTransform();
                    trans.setToTranslation(xFarLeft, yFarUp);
                    curSubMap.getMap().applyTransform(trans);
                }//End if map items would be covered

                GCanvasEvent removeUpMapEvent = createFirstSubmapExplodeEvent(curSubMap);
                GCanvasEvent addUpMapEvent    = createSecondSubmapExplodeEvent(curSubMap);

                // The remove event is sent before the submap is exploded, and the add event after.
                canvasObserver.gcanvasAction(this, removeUpMapEvent);

                boolean navigateUp = false;
                GMap collapseToMap = curSubMap.getParentMap();

                // If collapseToMap is not the current map and can navigate to
                //  the collapseToMap, then do so.
                if((this.map.getUserData().equals(collapseToMap.getUserData()) == false) &&
                   (GrMapUtils.findPath(this.map, collapseToMap) != null)) {
                    navDown(collapseToMap);
                    navigateUp  = true;
                }

                status  = collapseToMap.explodeSubMap(curSubMap);

                if(navigateUp) {
                    home();
                }

                curSubMap.setParentMap(collapseToMap);
                canvasObserver.gcanvasAction(this, addUpMapEvent);
            }//End if instance of GSubMap
        }//End for all selected objects
        }
        // The selection is dropped because the exploded submaps no longer exist.
        unselectAll(0, 0, 0, 0, true);

        redraw();    //always redraw

        return(status);
    }//end explodeSubmap()

    /**
     * Report the current scale factor to the observer.
     */
    private void updateScaleFactor() {
    //begin updateScaleFactor()
       float scaleFactor = getScaleFactor();
       GCanvasEvent event = new GCanvasEvent(0, 0, 7,
                                             0,0,0,
                                             null);
       Float value = new Float(scaleFactor);
       event.setExtraInfo(value);

       canvasObserver.gcanvasAction(this, event);
       return;
    }//end updateScaleFactor()

   public GMap getTopMap() {return topMap;}

   /**
    * Reset the transform with new view rectangle data.
    */
   public void calcTrans() {
      float aF;
      float bF;
      float cF;
      float dF;

      // The transform maps view coordinates to window pixels and flips y, because view y grows
      // upward while window y grows downward. Example: winRect 0..800 by 0..600 and viewRect x
      // 0..400, y 0..300 give aF 2, dF -2, bF 0 and cF 600. View (0,0) then lands on pixel
      // (0,600), the bottom-left corner, and view (400,300) lands on pixel (800,0).
      aF=winRect.width()/viewRect.width();
      dF=-winRect.height()/viewRect.height();
      bF=-viewRect.min.x*aF+winRect.min.x;
      cF=-viewRect.min.y*dF+winRect.max.y;
      // The field gets a new transform object, so anything still holding the previous one keeps
      // the previous mapping.
      trans = new GraphTransform(aF,0,0,dF,bF,cF);

      if(map != null) {
         // Clip flags are refreshed for the new view. Code that clips to another rectangle, such
         // as the selection box and explodeSubmap, must call clip(viewRect) again afterwards.
         map.clip(viewRect);
      }

      // The font size follows the zoom: 250 view units are scaled to pixels, then divided by 4 in
      // getFont. With aF 2 that is 500 pixels and a 125 point font. Below 4 pixels getFont returns
      // null, and paint then leaves the offscreen font as it was.
      int fontSize = (int) (trans.scaleX(250.0f));
      font = getFont(getGraphics(),"Helvetica", fontSize, "255.255.255.255");

      // Every transform change is reported through updateScaleFactor, which calls canvasObserver
      // directly, so an observer must be set before the first calcTrans.
      updateScaleFactor();

   return;
    }//end calcTrans()

   /**
    * Determines if passed object is on the current map.
    *@param object
    *@return true on success, otherwise false.
    */
   public boolean onCurrentMap(GNetObject object) {
      //begin onCurrentMap()
      GMap currentMap;
      boolean onMap = false;

      currentMap = object.getParentMap();
      // An object with no parent map is never on the current map.
      if((currentMap != null) && currentMap.equals(map)) {
         onMap = true;
      }
      return(onMap);
   }//end onCurrentMap()

   /**
    * Add the set of GConnP2P links in 'newMap' between the matching devices
    * of the top map.
    */
   private void addLinksToCurrMap(GMap newMap) {

    //begin addLinksToCurrMap()
       GConnP2P obj2;
       GDevice newDeviceA;
       GDevice newDeviceB;

       App app;
       GNetObject oldDeviceA;
       GNetObject oldDeviceB;
       GConnInterface ifA;
       GConnInterface ifB;

       getMap();

       for (int index = 0; index < newMap.getNumLinks(); index++) {
           obj2      = (GConnP2P) newMap.getLink(index);
           app       = App.GetInstance();
           ifA       = obj2.getIf1();
           ifB       = obj2.getIf2();
           oldDeviceA = ifA.getDevice();
           oldDeviceB = ifB.getDevice();

           // The end devices are looked up in topMap by user data, so they must already exist
           // there.
           newDeviceA = (GDevice) topMap.find(oldDeviceA.getUserData());
           newDeviceB = (GDevice) topMap.find(oldDeviceB.getUserData());

           // Interfaces are moved to the found devices only when remote client operation is
           // enabled.
           if (app.remoteClientOpEnabled() == true) {
            /* point the interface at the new device */
              ifA.setDevice(newDeviceA);
              ifB.setDevice(newDeviceB);
              newDeviceA.addInterface(ifA);
              newDeviceB.addInterface(ifB);
           }

           GrMapUtils.linkGraphicalObjects(obj2, newDeviceA, newDeviceB, true);
           boolean anotherInterface = false;
           // A redraw happens only when either end is on the map being shown.
           anotherInterface = anotherInterface || newDeviceA.getParentMap().equals(this.map);
           anotherInterface = anotherInterface || newDeviceB.getParentMap().equals(this.map);

           if(anotherInterface) {
              redraw();
           }
        } //End for all links
        return;
    }//end addLinksToCurrMap()

   /**
    * Checks that every node of a map lies within a rectangle.
    *@param item1 Map whose nodes are verified.
    *@param max   Rectangle the nodes must lie in.
    *@return  True if all nodes lie within max.
    */
   private boolean checkInBounds(GMap item1, BoundRect max) {
   //begin checkInBounds()
       boolean children = true;
        GNode current;
       // Only nodes are tested, and an empty map counts as in bounds.
       for (int index=0; index<item1.getNumNodes(); index++) {
            current = item1.getNode(index);
            if(!contains(max, current.getBoundRect())) {
               children = false;
               break;
            }
       }
      return(children);
   }//end checkInBounds()

   /**
    * Updates the aggregate links attached to a submap.
    */
   private void updateSubmapConnmaps(GSubMap newCur) {
      //begin updateSubmapConnmaps()
       GConnMap aggConn;

       if(newCur==null) return;

       for (int index=0;index<newCur.getNumLinks();index++) {
           // The cast requires every link of the submap to be a GConnMap.
           aggConn = (GConnMap) newCur.getLink(index);

           if (aggConn.isAggregateConnMap()) {
              aggConn.updateAggregateConnMaps();
           }
       } //End loop thru all connections of the submap

       return;
   }//end updateSubmapConnmaps()

   /**
    * Update the detail information on map items.
    *@param mapItemDetails Details of items being updated.
    */
   public void updateMapItemDetails(Vector mapItemDetails) {
   //begin updateMapItemDetails()
       // Create a single event for all item details updates
       GCanvasEvent changeEvent = new GCanvasEvent();

       for (int i = 0 ; i < mapItemDetails.size() ; ++i) {
           MapItemDetailsChange currItemChange =
               (MapItemDetailsChange) mapItemDetails.elementAt(i);

           // Items not found in topMap are skipped without notice.
           GNetObject mapItemPtr = topMap.find(currItemChange.m_itemID);
          if (mapItemPtr != null) {
              switch (currItemChange.m_changeType) {
            case 1:  // name change
                mapItemPtr.setName((String) currItemChange.m_changeDetails);
                break;
            case 2:  // device sysOid change
                handleSysOidChange((GBTDevice) mapItemPtr,
                           (SysOidChangeDetails)
                           currItemChange.m_changeDetails);
                break;
            case 3:  // link info change
                 handleLinkInfoChange((GBTConnP2P) mapItemPtr,
                                                (LinkInfoChangeDetails)
                                                currItemChange.m_changeDetails);
                break;
            default:
                break;
            }//End switch
                // Every item found is reported, including those with an unknown change type.
                changeEvent.addObjectDetails(5, mapItemPtr);
            } //End if mapItemPtr not null
        } //End for all changes

       // One event covers the whole batch, and it is sent even when nothing was found.
       canvasObserver.gcanvasAction(this, changeEvent);
       return;
   }//end updateMapItemDetails()


    public boolean navDown() {

   // The view is stored in the stack's current map before moving down, and the map below reopens
   // at its own saved view.
   navstack.getCurrentMap().setViewRect(viewRect);
   GMap mapToSet = null;
   boolean status = false;

   mapToSet=navstack.down();
   if(mapToSet!=null) {
      loadMap(mapToSet.getViewRect(), mapToSet);
      status = true;
   }

   return(status);
   }

   /**
    * Display a submap.
    */
   public boolean navDown(GSubMap navMap) {

    //begin navDown()
       map.setViewRect(viewRect); // Always remember view for this map
       loadMap(navMap.getMap());

       return(true);
   }//end navDown()

   public boolean navDown(GMap navMap) {
    //begin navDown()
       map.setViewRect(viewRect); // Always remember view for this map
       loadMap(navMap);

       return(true);
   }//end navDown()


   /**
    * Z order handling.  Each item of the passed map that is on the current
    * map and intersects another item is moved to the top of the current map.
    */
   private void checkZOrder(GMap selectedMap) {
      //begin checkZOrder()
      GNode curNode;
      GMap mapGroup;

      if(selectedMap == null) return;
      if(selectedMap.getNumNodes()<=0) return;

      // Handle case where first item is actually a map.
      if(selectedMap.getNode(0) instanceof GMap){
         // When the first node is a group map, its members replace it in the passed map.
         mapGroup = (GMap) selectedMap.getNode(0);
         selectedMap.removeElement(mapGroup);
         for (int index=0;index<mapGroup.getNumNodes();index++) {
            selectedMap.addElement2(mapGroup.getNode(index));
         }//End for all nodes of the mapGroup.
      }

      for (int index=0;index<selectedMap.getNumNodes();index++) {
         curNode = selectedMap.getNode(index);

         if(!onCurrentMap(curNode)) continue;  //If node not on current map then do not raise it

         GNetObject otherNode = findTopmostIntersectingNode(curNode,false);

         if(otherNode != null) {   //If something else intersects the item
            //Put the node on the top of the list
            map.removeElement(curNode);
            map.addElement2(curNode);
         }
      }//End for all items in selectedMap
      return;
   }//end checkZOrder()

   public BoundRect getWindowRect() {return winRect;}
   public BoundRect getViewRect()   {return viewRect;}
   public BoundRect getMaxRect()    {return maxRect;}

   void loadMap(GMap newMap) {
      // The selection is cleared and reported as empty, and any move is dropped, before the map
      // changes.
      if(selectedMap!=null) {
         selectedMap.setSelected(false);
         selectedMap=null;
      }
      signalSelChange(selectedMap);
      resetMoveDetails();
      map=newMap;
      map.setSelected(false);
      map.setBackground(this.getBackground());
      // home fits the whole map. The other loadMap restores a saved view instead.
      home();
   }

   void loadMap(BoundRect newViewRect, GMap newMap) {

      if(selectedMap!=null) {
         selectedMap.setSelected(false);
         selectedMap=null;
      }
      signalSelChange(selectedMap);
      resetMoveDetails();
      map=newMap;
      map.setSelected(false);
      viewRect=newViewRect;
      map.setBackground(this.getBackground());
      // The saved view is corrected for the current window, which may have changed since it was
      // stored.
      correctAspectRatio(viewRect);
      adjustMaxRect();
      calcTrans();
      redraw();
   }

    public GMap getCurrSelectedMap() {
        return(selectedMap);
    }//end getCurrSelectedMap()

  /**
   * Reports a double click on an item to the observer.
   */
  public void mouseClicked(MouseEvent event) {

    //begin mouseClicked()
    int clickCount = event.getClickCount();
    int mods       = event.getModifiers();
    boolean leftButtonSelected  = false;
    Point2D screenPt;
    Point2D mapPt;
    float tolerance;
    float tolInPointCoor;

    if( clickCount <= 1 ){
       // Only double clicks are handled here
       return;
    }

    /*
     * Handle missing mouse event information
     */
    if(mods == 0) {
    	// User on single button mouse must have clicked left button.
    	mods = InputEvent.BUTTON1_MASK;
    }
    if ((mods & InputEvent.BUTTON1_MASK) ==
        InputEvent.BUTTON1_MASK) {
            leftButtonSelected = true;
    }
    // The middle button is handled like the left button.
    if ((mods & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK) {
            leftButtonSelected = true;
    }

      if(map == null) {
      	return;   /* No map, nothing to do. */
      }
      if(canvasObserver == null) {
      	return; /* no object for processing */
      }

    //Transform the point to MapRect Coord. Sys.
    screenPt=new Point2D(event.getX(), event.getY());
    mapPt = new Point2D();
    try {
       trans.inverseTransform(screenPt, mapPt);
    } catch ( NoninvertibleTransformException e) {
    }
    tolerance = 3.0f;
    tolInPointCoor = trans.invScaleX(tolerance);
    // foundItem may be null, and the observer then gets a double click on empty space.
    GNetObject foundItem = findTopmostNode(mapPt, tolInPointCoor, false);

    int evtType = (leftButtonSelected) ? 1 : 2;

    GCanvasEvent event2 = new GCanvasEvent(evtType, 1, 1,
                                           event.getClickCount(), event.getX(),
                                           event.getY(), foundItem);
    canvasObserver.gcanvasAction(this, event2);
    return;
  }//end mouseClicked()


   /**
    * Handle:
    *    - select object with left button
    *    - select rubber band with left button on empty space
    *    - temporary zoom rubber band with right button on empty space
    *    - starting a link in CreateLinkMode
    */
   public void mousePressed(MouseEvent event) {
   //begin mousePressed()
    int mods       = event.getModifiers();
    boolean leftButtonSelected  = false;
    boolean rightButtonSelected = false;
    Point2D screenPt;
    Point2D mapPt;
    Graphics g;

    /*
     * Handle missing mouse event information
     */
    if(mods == 0) {
    	// User on single button mouse must have clicked left button.
    	mods = InputEvent.BUTTON1_MASK;
    }
    if ((mods & InputEvent.BUTTON1_MASK) ==
        InputEvent.BUTTON1_MASK) {
            leftButtonSelected = true;
    }
    // The middle button is handled like the left button.
    if ((mods & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK) {
            leftButtonSelected = true;
    }
    if ((mods & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
            rightButtonSelected = true;
    }

      if(map == null) {
      	return;   /* No map, nothing to do. */
      }

    switch(mouseMode) {
       case ZoomBoxMode:
       case TempZoomBoxMode:
       case SelectGroupMode:
          // Set the anchor point for the rubber band drawn by mouseDragged()
          zoomBoxPt.x   =event.getX();
          zoomBoxPt.y   =event.getY();
          zoomBoxRect.min.x=0;
          zoomBoxRect.min.y=0;
          zoomBoxRect.max.x=0;
          zoomBoxRect.max.y=0;
          // Drag events arrive only while this listener is attached, and mouseReleased removes it.
          addMouseMotionListener(this);
      break;

       case SelectMode: {
          /* record point of pick */
          screenPt=new Point2D(event.getX(), event.getY());
          mapPt = new Point2D();
          try {
             trans.inverseTransform(screenPt, mapPt);
          } catch ( NoninvertibleTransformException e) {
          }
          // In SelectMode movePt is in view coordinates, and mouseDragged measures move steps from
          // it.
          movePt = mapPt;

          float tolerance = 3.0f;
          float tolInPointCoor = trans.invScaleX(tolerance);

          GNetObject foundItem = findTopmostNode(mapPt, tolInPointCoor,false);

          if (foundItem != null) {
             // A press on an item starts a drag. A press on empty space is handled by the rubber
             // band modes below.
             addMouseMotionListener(this);

             // Pressing an item that is already selected keeps the whole selection, so it can be
             // dragged as one.
             if(foundItem.getSelected()==false) { /* add object to selection list */
                if(event.isControlDown()==false) {
                   unselectAll((leftButtonSelected) ? 1 : 2, 1,
                               event.getX(), event.getY());
                }

                if(foundItem instanceof GNode) {
                   GNode ref = (GNode)foundItem;
                   if(ref instanceof GNetShared || ref instanceof GNetRing) {
                      // Group the members of shared and ring nets
                      ref = ref.groupSingles();
                   }
                   // The group map from groupSingles becomes moveMap itself when none exists;
                   // otherwise its members are added to moveMap.
                   if(ref instanceof GMap) {
                      if(moveMap!=null) {
                         for (int refCount=0;refCount<ref.getNumNodes();refCount++) {
                            moveMap.addElement(ref.getNode(refCount));
                         }
                      } else {
                         moveMap = (GMap)ref;
                         initMoveMap(false);
                      }
                   } else {
                      if(moveMap==null) {
                         moveMap = new GMap(false);
                         initMoveMap(true);
                      }
                      moveMap.addElement(foundItem);
                   }
                } else {/* not node */
                   if(moveMap==null) {
                      initMoveMap(true);
                   }
                   moveMap.addElement(foundItem);
                }

                /* and make it appear */
                g=getGraphics();
                g.setFont(font);
                foundItem.setSelected(true);
                foundItem.paint(g, trans);

                if(selectedMap==null) {
                   selectedMap=new GMap(false);
                   selectedMap.setBackground(this.getBackground());
                }

                selectedMap.addElement(foundItem);

                // firstDrag makes the next drag erase the items and switch them to XOR drawing.
                firstDrag = true;
                moved     = false;
             } else if(event.isControlDown() && rightButtonSelected == false &&
                       selectedMap!=null) { /* take item out of selection  */
                selectedMap.removeElement(foundItem);
                moveMap.removeElement(foundItem);

                /* unselect this item */
                g=getGraphics();

                g.setColor(this.getBackground());

                /* erase and make room for replacement */
                foundItem.erase(g, trans);
                foundItem.setSelected(false);
                foundItem.setDrawn(false);
                foundItem.paint(g, trans);
             }

             /* record the action */
             if(canvasObserver != null) {
                int evtType = (leftButtonSelected) ? 1 : 2;

                GNetObject rdata = selectedMap;
                if (selectedMap.size()==1) {
                    rdata=selectedMap.elementAt(0); /* only one selection */
                }
                GCanvasEvent selectEvent=new GCanvasEvent(evtType,1,1,1,event.getX(),event.getY(),rdata);
                canvasObserver.gcanvasAction(this, selectEvent);
             }
          } else if(leftButtonSelected) {
             // Nothing at point: start a selection rubber band
             mouseMode=SelectGroupMode;
             mousePressed(event);
          } else if (rightButtonSelected) {
             // Nothing at point: start a temporary zoom rubber band
             mouseMode=TempZoomBoxMode;
             mousePressed(event);
          }
       break;
       }

       case CreateLinkMode: {
        if(leftButtonSelected == true) {
           // Note the starting object of the link being created
           screenPt=new Point2D(event.getX(), event.getY());
       	   mapPt = new Point2D();
       	   try {
        	 trans.inverseTransform(screenPt, mapPt);
       	   } catch ( NoninvertibleTransformException e) {
       	   }
           // In this mode movePt and linkOriginPt are window pixels, unlike in SelectMode.
           movePt       = screenPt;
           linkOriginPt = screenPt;

       	   float tolerance = 3.0f;
       	   float tolInPointCoor = trans.invScaleX(tolerance);

       	   GNetObject foundItem = findTopmostNode(mapPt, tolInPointCoor,false);

    	   if (foundItem != null && (foundItem instanceof GUpMap) == false) {
              addMap = new GMap(false);
              addMap.addElement2(foundItem);

              // Start the line drawn by mouseDragged()
              linkOriginPt  =new Point2D(screenPt);
              addMouseMotionListener(this);
              movePt        =new Point2D(linkOriginPt);
           } else {
              addMap = null;  //User did not select a usable item
           }

       	   if (canvasObserver != null) {
              int evtType = (leftButtonSelected) ? 1 : 2;
       	      GCanvasEvent selectEvent =
                     new GCanvasEvent(evtType, 1, 4,
                                      1, event.getX(),
                                      event.getY(), addMap);
         	   canvasObserver.gcanvasAction(this, selectEvent);
       	   }
        }
      break;
       }

       default:
       break;
    } /* End switch */
    return;
  }//end mousePressed()

   /**
    * Handles:
    *    - drawing the rubber bands
    *    - moving the selected objects
    *    - drawing the line of a link being created
    */
  public void mouseDragged(MouseEvent event) {
   //begin mouseDragged()
    Graphics g;
    int x, y;
    float distance;

    // paint returns early while this is set, so a repaint cannot wipe the XOR images.
    m_dragging = true;

    switch(mouseMode) {

       case CreateLinkMode:  //draw line from link origin to current position
            g=getGraphics();
            g.setColor(getBackground());
            g.setXORMode(java.awt.Color.blue);
            // The first line erases the line drawn last time, because drawing it again in XOR
            // removes it. The second line is drawn to the pointer.
            g.drawLine((int)linkOriginPt.x, (int)linkOriginPt.y,
                        (int)movePt.x,      (int)movePt.y);
            g.drawLine((int)linkOriginPt.x, (int)linkOriginPt.y,
                        event.getX(), event.getY());
            g.setPaintMode();
            movePt = new Point2D(event.getX(), event.getY());
      break;

       case SelectGroupMode:
        g=getGraphics();
        g.setColor(getBackground());
        g.setXORMode(java.awt.Color.blue);
        //erase old box
        if( zoomBoxRect.height()>0.0f && zoomBoxRect.width()>0.0f) {
            g.drawRect((int)zoomBoxRect.min.x, (int)zoomBoxRect.min.y,
                      (int)zoomBoxRect.width(), (int)zoomBoxRect.height());
        }

        x=event.getX();
        y=event.getY();
        // min and max are sorted so the anchor can be any corner of the box.
        if(x<zoomBoxPt.x) {
            zoomBoxRect.min.x=x;
            zoomBoxRect.max.x=zoomBoxPt.x;
        } else {
            zoomBoxRect.min.x=zoomBoxPt.x;
            zoomBoxRect.max.x=x;
        }
        if(y<zoomBoxPt.y) {
            zoomBoxRect.min.y=y;
            zoomBoxRect.max.y=zoomBoxPt.y;
        } else {
            zoomBoxRect.min.y=zoomBoxPt.y;
            zoomBoxRect.max.y=y;
        }

        g.drawRect((int)zoomBoxRect.min.x, (int)zoomBoxRect.min.y,
                 (int)zoomBoxRect.width(), (int)zoomBoxRect.height());
        g.setPaintMode();
      break;

       case ZoomBoxMode: case TempZoomBoxMode:
        g=getGraphics();
        g.setColor(getBackground());
        g.setXORMode(java.awt.Color.blue);
        //erase old box
        if( zoomBoxRect.height()>0.0f && zoomBoxRect.width()>0.0f) {
            g.drawRect((int)zoomBoxRect.min.x, (int)zoomBoxRect.min.y,
                      (int)zoomBoxRect.width(), (int)zoomBoxRect.height());
        }

        x=event.getX();
        y=event.getY();
        if(x<zoomBoxPt.x) {
            zoomBoxRect.min.x=x;
            zoomBoxRect.max.x=zoomBoxPt.x;
        } else {
            zoomBoxRect.min.x=zoomBoxPt.x;
            zoomBoxRect.max.x=x;
        }
        if(y<zoomBoxPt.y) {
            zoomBoxRect.min.y=y;
            zoomBoxRect.max.y=zoomBoxPt.y;
        } else {
            zoomBoxRect.min.y=zoomBoxPt.y;
            zoomBoxRect.max.y=y;
        }

        /* give the box the aspect ratio of the window */
       if (winRect.aspect() > zoomBoxRect.aspect()) {
            distance = (winRect.aspect()*zoomBoxRect.height());
            if(x<zoomBoxPt.x) {
           zoomBoxRect.min.x = zoomBoxRect.max.x - distance;
            }else {
           zoomBoxRect.max.x = zoomBoxRect.min.x + distance;
            }
       } else if (winRect.aspect() < zoomBoxRect.aspect()) {
        distance = ((zoomBoxRect.width()/winRect.aspect()));
          if(y<zoomBoxPt.y) {
         zoomBoxRect.min.y = zoomBoxRect.max.y - distance;
          }else {
         zoomBoxRect.max.y = zoomBoxRect.min.y + distance;
          }
       }

        g.drawRect((int)zoomBoxRect.min.x, (int)zoomBoxRect.min.y,
                 (int)zoomBoxRect.width(), (int)zoomBoxRect.height());
        g.setPaintMode();
      break;

       case SelectMode:   /* this clause handles the dragging cases */
        if(selectedMap != null) { /* if nothing to move then don't */
            /* move selected items to new point */
        	Point2D currPt = new Point2D(event.getX(), event.getY());
        	Point2D mapPt1 = new Point2D();
        	try {
        	   trans.inverseTransform(currPt, mapPt1);
        	} catch ( NoninvertibleTransformException e) {
        	}
       g=getGraphics();

          if(firstDrag) {
              // Erase the items, then redraw them in XOR mode for moving
              g.setPaintMode();
              g.setColor(getBackground());
              g.setFont(font);
              moveMap.erase(g, trans);

          moveMap.setPaintMode(GraphObject.XORMode);
          moveMap.setXORColor(java.awt.Color.blue);

              g.setColor(getBackground());
              g.setXORMode(java.awt.Color.blue);
          moveMap.draw(g, trans);

          firstDrag = false;
          }

          // The step since the previous drag event is measured in view units. movePt then
          // advances, so each event moves the items by that increment only.
          float dx = mapPt1.x-movePt.x;
          float dy = mapPt1.y-movePt.y;
          moveMap.move(g,  trans, dx, dy);

          //Defer notification of selection list until mouse release

          movePt = mapPt1;
          g.setPaintMode();
          moved  = true;
        } //End if something to move around
      break;

       default:  /* empty action */
       break;
    }  /* end switch */
    return;
  }//end mouseDragged()

    /**
    * Repaint region within winRect.
    */
    public
    void redraw(){
        //begin redraw()

        repaint(0,
                0,0,
                (int)winRect.width(),(int)winRect.height());
        return;
    }//end redraw()

    /**
    * Constructor builds GCanvas objects.
    */
    public GCanvas() {
        super();
        // No motion listener is added here; mousePressed adds one for each drag.
        addComponentListener(this);
        addMouseListener(this);
        this.setToolTipText("No object");
    }

    public
    GCanvas(GCanvas orig){
        super();
        // Rectangles and the transform are copied, while map and font are shared. No listeners are
        // added, so the copy handles no mouse or resize events.
        viewRect=orig.viewRect.copy();
        maxRect=orig.maxRect.copy();
        winRect=orig.winRect.copy();
        trans=orig.trans.copy();
        map  =  orig.map;
        topMap = orig.topMap;
        font = orig.font;
        setBackground(orig.getBackground());
        setSize(orig.getSize());
        return;
    }

    /**
    * Draws the current map through an offscreen image.
    */
    public void paint(Graphics g){

        if(m_dragging) {
           // Mouse is being dragged, so none other should take control of redraw
           return;
        }

       Dimension size = getSize();

        if(m_offScrImage == null) {
           // Create an offscreen image for double buffering
           m_offScrImage = createImage(getSize().width, getSize().height);
           m_offScrGraphics = m_offScrImage.getGraphics();
        }

      // The first paint sets up winRect and the transform through handleResize.
      if(!hasResized) handleResize();

        //begin paint(Graphics)
        if(m_offScrImage != null) {
           int imageWD = m_offScrImage.getWidth(this);
           int imageHT = m_offScrImage.getHeight(this);
           if((imageWD != size.width) || (imageHT != size.height)) {
              // Image is invalid due to resize
              handleResize();
           }//End if image wrong size
        }//End if offscreen image exists

        if(map!=null) {
      // The first paint with a map only fits the view. home calls redraw, which asks for another
      // paint that does the drawing.
      if(firstPaint) {
         // Put up initial view
         firstPaint = false;
         home();
         return;
      }

      if(font!=null) {
          m_offScrGraphics.setFont(font);
      }

      Color oldColor = m_offScrGraphics.getColor();
      // The image is always filled with white; the component's background colour is not used here.
      m_offScrGraphics.setColor(Color.white);
      m_offScrGraphics.fillRect(0, 0, size.width, size.height);
      m_offScrGraphics.setColor(oldColor);
      m_offScrGraphics.setPaintMode();
            map.paint(m_offScrGraphics, trans);
         g.drawImage(m_offScrImage, 0, 0, this);
        }//End if map valid
      return;
    }//end paint(Graphics)

   //********************************************************
   //                                  Additional Accessors
   //********************************************************

   /**
    * Set background color of the canvas and the current map.
    *@param   c Color to be used to fill background of View.
    */
   public void setBackground(Color c) {
      //begin setBackground()

      super.setBackground(c);

      // The map gets the same colour so both stay in step.
      if(map!=null) map.setBackground(c);
      return;
   }//end setBackground()

   /**
    * Event removing a submap being exploded.
    */
   public GCanvasEvent createFirstSubmapExplodeEvent(GSubMap submap) {
       //begin createFirstSubmapExplodeEvent()

       GCanvasEvent event = new GCanvasEvent();
       event.addObjectDetails(4, submap);
       return(event);
   }//end createFirstSubmapExplodeEvent()

    /**
     * For testing only
     */
    public GMap getAddMap() {

        addMap = new GMap(false);

        GDevice GDev1;
        GDevice GDev2;

        GDev1 = (GDevice)map.find("Switch 1100a");
        GDev2 = (GDevice)map.find("203.0.113.5");
        addMap.addElement2(GDev1);
        addMap.addElement2(GDev2);

        return(addMap);
    }

   //********************************************************
   //                                   Private  Methods
   //********************************************************

   /**
    * Set Rectangle defining the maximum scrollable size.
    *@param   rect   New bounding window rectangle.
    */
   private void setMaxRect(BoundRect rect) {
      maxRect = (BoundRect) rect.clone();    //Save new copy of dimensions
   }//end setMaxRect()

    /**
     * Place a user added node where no other node is centered, then check it
     * is within bounds.
     */
    protected void positionUserAddedNode(GNode newNode) {
    //begin positionUserAddedNode()

       map.getBoundRect();

       Dimension size = new Dimension((int)newNode.getBoundRect().width(),
                                      (int)newNode.getBoundRect().height());
       Point2D screenOffsetPt = new Point2D(0,0);
       Point2D itemCenterPt   = new Point2D(0,0);
       boolean findThis       = true;

       // Step diagonally until a free center point is found
       while(findThis) {
          BoundRect nodeBoundRect = newNode.getBoundRect();

          // On the first pass the offset starts at the node's current min corner.
          if(screenOffsetPt.x == 0 && screenOffsetPt.y == 0) {
                screenOffsetPt.x = (nodeBoundRect.min.x);
                screenOffsetPt.y = (nodeBoundRect.min.y);
          }
          // Example: a node with min corner (100,200) and size 40 by 30 is first tried at centre
          // (120,215).
          itemCenterPt.x = (screenOffsetPt.x+(nodeBoundRect.width()/2.0f));
          itemCenterPt.y = (screenOffsetPt.y+(nodeBoundRect.height()/2.0f));

          boolean locatedInTopmapFlag = false;

          GNode foundItem = null;
          Point2D   nodeCenterCoord = new Point2D();
          for (int i=0;i<map.getNumNodes();i++) {
             foundItem = map.getNode(i);
             foundItem.getCenter(nodeCenterCoord);

             // Another node is already centered on this point
             if(nodeCenterCoord.equals(itemCenterPt) &&
                foundItem.getUserData().equals(newNode.getUserData())==false) {
                locatedInTopmapFlag = true;
                break;
             }
          } //End for all items on current map
          if(locatedInTopmapFlag == false) {
             newNode.placeCenter(itemCenterPt.x, itemCenterPt.y);
             findThis = false;
          }
          // Each try moves 20 view units right and 20 down on screen, since view y grows upward.
          // After (120,215) the next try is (140,195).
          screenOffsetPt.x += 20.0f;
          screenOffsetPt.y -= 20.0f;
       } //End while no free point found
       GMap intersectingNodeList = new GMap(false);
       intersectingNodeList.addElement(newNode);
       // The placed node is checked against maxRect, and the observer is told if it lies outside.
       checkMapBounds(intersectingNodeList, maxRect);
       return;
    }//end positionUserAddedNode()

    /**
     * Zoom out 25%.
     */
    public void zoomOut() {
      //begin zoomOut()

      if(map==null) return;  /* No map, nothing to do */

      float widthn2, heightn2, actualWidth, actualHeight;
      float viewWidth, viewHeight;

      // Like zoomIn, this starts from the uncorrected rectangle written into viewRect.
      getUncorrectedViewRect(viewRect);

      viewWidth = viewRect.width();
      // Each axis grows by a quarter, split over both edges: a width of 100 becomes 125, with each
      // edge moving 12.5 outward.
      actualWidth = (1.25f)*(viewWidth);
      widthn2  =(actualWidth-viewWidth)/2.0f;

      viewHeight = viewRect.height();
      actualHeight = (1.25f)*(viewHeight);
      heightn2 = (actualHeight-viewHeight)/2.0f;

      viewRect.min.x -= widthn2;
      viewRect.max.x += widthn2;
      viewRect.min.y -= heightn2;
      viewRect.max.y += heightn2;

      correctAspectRatio(viewRect);
      // The larger view may reach past maxRect, so maxRect is widened to hold it.
      adjustMaxRect();
      calcTrans();
      redraw();
      return;
    }//end zoomOut()

   /**
    * Determines whether the current map is the topmost in the hierarchy.
    */
   public boolean atTopLevel() {
   //begin atTopLevel()
       if(!(map.getLevel() == 0)) {
           return(false);
       } else {
           return(true);
       }
   }//end atTopLevel()

   /**
    * Set mouse mode and update the cursor shape.
    *@param   mode  New mode drag operation.
    *@see     #mouseMode
    */
   public void setMouseMode(int mode) {
   //begin setMouseMode()
       mouseMode = mode;

       // TempZoomBoxMode and SelectGroupMode keep the default cursor.
       switch (mouseMode) {
           case GCanvas.ZoomBoxMode:
               this.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
               break;

           case GCanvas.CreateLinkMode:
               this.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
               break;

           default:
               this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
               break;
       } //End switch on mouse mode
      return;
   }//end setMouseMode()

   /**
    * Accessor to mouseMode flag.
    */
   public int getMouseMode() {
      return(mouseMode);
   }//end getMouseMode()

    public int getNavIndex() {
   return(navstack.getIndex());
    }
    /**
     * Scales the current map to fit inside the display area.
     */
      public void home(){
    //begin home()
       if(map==null) return;  /* No map, nothing to do. */

       float widthn2, heightn2;

       // The clone keeps the margin below off the map's own bound rect. viewRect becomes a new
       // object, so a rectangle obtained earlier from getViewRect no longer follows the view.
       viewRect = (BoundRect)map.getBoundRect().clone();

       float mapWidth  =(viewRect.width());
       float mapHeight =(viewRect.height());
       // A tenth of the map size is added on every side. A map 1000 wide becomes a view 1200 wide
       // before aspect correction.
       widthn2  =(mapWidth/10.0f);
       heightn2 =(mapHeight/10.0f);

       viewRect.min.x-=widthn2;
       viewRect.max.x+=widthn2;
       viewRect.min.y-=heightn2;
       viewRect.max.y+=heightn2;

       correctAspectRatio(viewRect);
       // maxRect is reset to exactly the fitted view, which drops any wider scroll area set
       // earlier.
       maxRect = (BoundRect)viewRect.clone();

       calcTrans();
       redraw();
       return;
   }//end home()

   /**
    * Return from a path map to the map shown before it.  See {@link #displayPathMap}
    */
   private boolean endPathMapDisplay() {
   //begin endPathMapDisplay()
       topMap = m_prevTopMap;
       navDown(m_prevStdMap);
       m_prevStdMap = null;
       m_prevTopMap = null;
       return(true);
   }//end endPathMapDisplay()

   /**
    * Create a submap from the current selection.
    *@param name Submap name.
    *@param options User data given to the submap and its map, if not null.
    *@return Submap just created.
    */
   public GSubMap createSubmap(String name, Object options) {
   //begin createSubmap()
      GSubMap subMap;
      GCanvasEvent event;
      Graphics g;

      if(selectedMap==null) return(null);

      event = new GCanvasEvent();

      g = getGraphics();
      g.setPaintMode();
      g.setColor(getBackground());
      g.setFont(font);
      // The selected items are erased while they are still drawn in place, before they move into
      // the submap.
      selectedMap.erase(g, trans);

      subMap = map.createSubMap(name, selectedMap);
      selectedMap.setSelected(false);
      if(options != null) {
         subMap.setUserData(options);
         subMap.getMap().setUserData(options);
      }
      // Report the items moved into the submap as removed
      for(int itemIndex = 0; itemIndex<selectedMap.getNumNodes(); itemIndex++) {
         // Each moved node is reported first, then the new submap, all in one event.
         event.addObjectDetails(4, selectedMap.getNode(itemIndex));
      }//End items selected and new submap

      selectedMap.removeAllElements();
      selectedMap=null;         /* no longer needed */
      moveMap = null;

      subMap.redraw(g, trans);
      mouseMode = SelectMode;

      firstDrag = true;
      moved     = false;

      event.addObjectDetails(3, subMap);
      canvasObserver.gcanvasAction(this, event);
      // Reports the now empty selection.
      signalSelChange(selectedMap);

      return(subMap);
   }//end createSubmap()

   /**
    * Remove all map items of a submap, including its links and nested
    * submaps.
    *@param  object Submap to be removed.
    *@return true on success.
    */
   private boolean removeSubmap(GSubMap object, GCanvasEvent event) {
       //begin removeSubmap()

       boolean status = false;
       GMap currMap;
       currMap = object.getParentMap();

       Vector actualIntersubmapConns = new Vector();
       Vector aggregatedLinks        = new Vector();

       for (int index=0;index<object.getNumLinks();index++) {
    	  aggregatedLinks.addElement(object.getLink(index));
       }

       GConnLink actualLink = null;
       GConnMap  parentLink = null;
       GNetObject otherNode  = null;
       // Remove intra links now and defer removal of inter-submap links.
       for (int index=0;index<aggregatedLinks.size();index++) {
    	  parentLink = (GConnMap) aggregatedLinks.elementAt(index);

          actualLink = parentLink.getActualLink();
          otherNode = actualLink.getOtherNode(parentLink.getOtherNode(object));

          if(GrMapUtils.isIntersubmapLink(parentLink)) {
           actualIntersubmapConns.addElement(parentLink);
        } else {
           removeItem(parentLink, event);
        }
       }//End for all links to the submap

       GNetObject conn = null;

       // Remove intersubmap connections after all
       //  the intrasubmap connections have been removed.
       for (int index=0;index<actualIntersubmapConns.size();index++) {
          conn = (GNetObject) actualIntersubmapConns.elementAt(index);
          removeItem(conn,event);
       }//End for all link loop

       // Get rid of all links inside the submap
       GMap  subMap = null;
       Vector subLinkVals = new Vector();
       subMap = object.getMap();
       // Inner links are copied first, because removing them changes subMap.
       for (int index=0;index<subMap.getNumLinks();index++) {
          subLinkVals.addElement(subMap.getLink(index));
       }
       for (int index=0;index<subLinkVals.size();index++) {
          conn = (GNetObject) subLinkVals.elementAt(index);
          removeItem(conn,event);
       }//End for all intra links

       // Remove submaps residing within the submap
       GSubMap childSubMap = null;
       subMap  =object.getMap();

       for (int index=0;index<subMap.getNumNodes();index++) {
          if(subMap.getNode(index) instanceof GSubMap) {
           childSubMap = (GSubMap) subMap.getNode(index);
           if (removeSubmap(childSubMap,event)) {
              index--;
           }
        }
       }

       // Finally, remove the submap itself
       status = currMap.removeNode(object);
       selectedMap.removeNode(object);
       moveMap.removeNode(object);

       event.addObjectDetails(4, object, currMap);

       // Flag that the current map is being deleted; handled in remove()
       if(this.map.getUserData().equals(object.getUserData())) {
          m_currentMapDeleted = true;
       }
       return(status);
   }//end removeSubmap()

   /**
    * End display of path between two Devices.
    */
   public boolean endPathDisplay() {
   //begin endPathDisplay()
      boolean pathEnded = false;

      // This ends the kind of display chosen by the last displayPath. Before any call the mode is
      // 0, the overlay mode.
      switch(m_pathDisplayMode) {
         case(OVERLAY_PATH_MODE):
            pathEnded = endOverlayPathDisplay();
            break;
         case(NEWPATHMAP_MODE):
            pathEnded = endPathMapDisplay();
            break;
         default:
            break;
      }//End switch

      return(pathEnded);
   }//end endPathDisplay()

   public void componentMoved(ComponentEvent ce) {}

   /**
    * End the display of the path overlaid on the existing maps.
    */
   private boolean endOverlayPathDisplay() {
   //begin endOverlayPathDisplay()
      topMap.setDimmed(false);
      redraw();
      m_prevPathGraphObjs = null;
      return(false);
   }//end endOverlayPathDisplay()

}//end GCanvas class
