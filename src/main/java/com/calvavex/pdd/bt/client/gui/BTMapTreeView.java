/*
 * Mirrors a GMap hierarchy as a JTree in which each tree node holds a TreeNodeData carrying a map
 * object's name, the object and its icon, and submaps become subtrees. makeTree builds the tree at
 * construction or after a full topology update, and gcanvasAction patches it item by item from
 * canvas events. processMapSelChangeEvent copies map selections into tree selections. Tree nodes
 * are matched to map objects by comparing user data through find and findNode, and siblings are
 * kept ordered by compareItems.
 */
package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.graph.GCanvas;
import com.calvavex.pdd.bt.client.graph.GCanvasArea;
import com.calvavex.pdd.bt.client.graph.GCanvasAreaObserver;
import com.calvavex.pdd.bt.client.graph.GCanvasEvent;
import com.calvavex.pdd.bt.client.graph.GConnLink;
import com.calvavex.pdd.bt.client.graph.GMap;
import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.bt.client.graph.GNode;
import com.calvavex.pdd.bt.client.graph.GSubMap;
import com.calvavex.pdd.bt.client.graph.GUpMap;
import com.calvavex.pdd.util.datarep.DRIpAddress;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class BTMapTreeView extends JPanel implements GCanvasAreaObserver {

    JTree        m_mapTree;
    DefaultMutableTreeNode m_root = null;
    JScrollPane  m_treeScroller;
    int          m_initialWidth;
    /**
     * Set by ignoreNextSelChange and cleared by processMapSelChangeEvent, so exactly one selection
     * event is skipped.
     */
    private boolean m_ignoreNextSelChange = false;

    public void removeSelectionListener(TreeSelectionListener listener) {
        if (m_mapTree != null)
           m_mapTree.removeTreeSelectionListener(listener);
    }

    public void ignoreNextSelChange() { m_ignoreNextSelChange = true; }

    private void dumpBTTreeMap(DefaultMutableTreeNode root) {
        Enumeration nodeList = root.preorderEnumeration();
        while (nodeList.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode)nodeList.nextElement();
            GNode node = (GNode)n.getUserObject();
 
            // One tab per tree level so the printout shows nesting.
            String indent = "";
            for (int i = 0; i < n.getLevel(); i++) indent = indent + "\t";
           

            if (node != null) {
               Class cls = node.getClass();

               System.out.println(indent + "Node name: " + node.getName() + 
                           "(class: " + cls.getName() + ")");
            }
        }                         
    }
     

    /**
     * Builds children in the map's own order without sorting. GUpMap entries and objects whose
     * user data is already in the tree are skipped, and submaps recurse through makeTree.
     */
    private void oldmakeTree(GMap map, DefaultMutableTreeNode parent) {
        if (parent == null) {
           parent = new DefaultMutableTreeNode(
                            new TreeNodeData(map.getName(), 
                                             map, 
                                             getIcon(map)));
          m_root = parent;
        }
        for (int i = 0; i < map.getNumNodes(); i++) {
           GNetObject node = map.getNode(i);

           if (node instanceof GUpMap) continue;

           if (find(m_root, node.getUserData())) continue;

           Object ud = null;
           DefaultMutableTreeNode child = new DefaultMutableTreeNode(
                                                 new TreeNodeData(node.getName(), 
                                                                  node, 
                                                                   getIcon(node)));

           parent.add(child);
           
           if (node instanceof GSubMap) {
               makeTree(((GSubMap)node).getMap(), child);
           }

        }
    }

    /**
     * Unlike makeTree, this inserts through the model so the JTree is notified, and places each
     * child at its sorted index. It does not check for user data already in the tree, and it
     * recurses into nested submaps.
     */
    private void addSubmapChildren(GSubMap sm, DefaultTreeModel model, 
                                              DefaultMutableTreeNode newSubMapNode) {
        
           GMap smmap = sm.getMap();
           for (int i = 0; i < smmap.getNumNodes(); i++) {
               GNetObject node = smmap.getNode(i);

               if (node instanceof GUpMap) continue;


               DefaultMutableTreeNode child = new DefaultMutableTreeNode(
                                                     new TreeNodeData(node.getName(), 
                                                                      node, 
                                                                       getIcon(node)));

               model.insertNodeInto(child, newSubMapNode, getInsertionIndex(newSubMapNode, child));
           
               if (node instanceof GSubMap) {
        	   addSubmapChildren((GSubMap)node, model, child);
               }

           }
    }

    public void handleMapTopologyUpdate(GMap newMap) {
        DefaultTreeModel model  = (DefaultTreeModel)m_mapTree.getModel();
        // Collections.list copies the post-order walk first, so removing nodes does not disturb
        // the enumeration; children come before their parents, and the root, which is kept, comes
        // last.
        Enumeration enumer = Collections.enumeration(Collections.list(m_root.depthFirstEnumeration()));
	while (enumer.hasMoreElements()) {
	     DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumer.nextElement();
             String s = (node.getUserObject()).toString();
             if (node.equals(m_root)) continue;

	     model.removeNodeFromParent(node);
	} 

        // makeTree adds with DefaultMutableTreeNode.add, which fires no model events, and the root
        // keeps its old TreeNodeData; expandNode then collapses and reopens the root path.
        makeTree(newMap,m_root);   
        expandNode(m_root);
    }

    public BTMapTreeView(GMap map,
                         int  initialWidth) {

        // makeTree with a null parent creates m_root, which must exist before the JTree is built
        // on it.
        makeTree(map, null);

        m_initialWidth = initialWidth;
        m_mapTree = new JTree(m_root);
        m_mapTree.setCellRenderer(new TreeIconRenderer());
        // A row height of zero or less lets the cell renderer size each row.
        m_mapTree.setRowHeight(0);
        m_treeScroller = new JScrollPane(m_mapTree);

        // super layout
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        GridBagConstraints constraints = new GridBagConstraints();

        // The scroller is the only child and takes all extra space in both directions.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth  = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1; 

        gridbag.setConstraints(m_treeScroller, constraints);
        this.add(m_treeScroller);

    }

    /**
     * Walks in post-order, so a match deeper in the tree is returned before a matching ancestor,
     * and null is returned if nothing matches. Every tree node's map object must have non-null
     * user data, since equals is called on it.
     */
    public DefaultMutableTreeNode findNode(DefaultMutableTreeNode node,
                                           Object userData) {

        Enumeration enum1 = node.depthFirstEnumeration();
        while (enum1.hasMoreElements()) {
               DefaultMutableTreeNode n = (DefaultMutableTreeNode)enum1.nextElement();
               GNode in = (GNode)((TreeNodeData)n.getUserObject()).getMapData();

               Object d = in.getUserData();
               if (d.equals(userData))
                   return n;
        }
        return null;
    }
    /**
     * Returns the index of the first child that sorts after the new one, or the child count to
     * append. Equal names do not stop the scan, so the new child goes after them. For example,
     * with children alpha and delta and new child beta, beta sorts after alpha and before delta,
     * giving index 1.
     */
    private int getInsertionIndex(DefaultMutableTreeNode parent, 
                                  DefaultMutableTreeNode newChild) {
       int insIndex = parent.getChildCount();

       Object node = null;

       String nname = ((TreeNodeData)newChild.getUserObject()).getName();
       Object nval  = null;
     
       for (int i = 0; i < parent.getChildCount(); i++) {
           String curName = ((TreeNodeData)((DefaultMutableTreeNode)parent.getChildAt(i)).getUserObject()).getName();
           if (compareItems(nname, curName) < 0) {
               insIndex = i;
               break;
           }
       }
       return insIndex;
    }

    public void addSelectionListener(TreeSelectionListener listener) {
       if (m_mapTree != null)
           m_mapTree.addTreeSelectionListener(listener);
    }

    /**
     * item must be a TreeNodeData, such as an element returned by getCurrentSelection.
     */
    public Object getMapData(Object item) {
        TreeNodeData td = (TreeNodeData)item;
        
        return td.getMapData();
    }
    
    public void geometryChange(GCanvas changedGCanvas) {
    }

    /**
     * A GSubMap gets the subnet icon even if it equals its parent map. Another object equal to its
     * own parent map gets the world icon, and anything else gets null.
     */
    public javax.swing.Icon getIcon(GNetObject node) {
       App app = App.GetInstance();

       Icon icon = null;

       boolean isWorld = (node.equals(node.getParentMap()));

       if (node instanceof GSubMap)
           icon = app.getIcon("subnet.gif");
       else if (isWorld)
           icon = app.getIcon("world.gif");

       return icon;
    }

    /**
     * Collects the TreeNodeData of each selected row's last path component. getSelectionPaths
     * returns null when nothing is selected, which yields an empty Vector.
     */
    public Vector getCurrentSelection() {
        Vector sel = new Vector();

        TreePath [] tps = m_mapTree.getSelectionPaths();
        if (tps != null) {
             Object item = null;
             for (int i = 0; i < tps.length; i++) {
                 Object obj = ((DefaultMutableTreeNode)tps[i].getLastPathComponent()).getUserObject();
                 sel.addElement(obj);
             }
        }
        return sel;
    }

    /**
     * Replaces the tree selection with the tree node matching mapElement or, for a GMap, with
     * those matching each of its nodes. Objects with null user data or no tree node are left out.
     */
    protected void processMapSelChangeEvent(GNetObject mapElement) {

        if (m_ignoreNextSelChange) {
            m_ignoreNextSelChange = false;
            return;
        }

        Vector nodesSelected  = new Vector();
        GNetObject recentNode = null;
        int recentDepth       = 0;

        if (mapElement instanceof GMap) {
      
           GMap map = (GMap)mapElement;
           Object ud = null;

           int recentlyDepth = 0;
           for (int i = 0; i < map.getNumNodes(); i++) {
               GNetObject curNode = (GNetObject)map.getNode(i);

               ud = curNode.getUserData();
               if (ud != null) {
                   DefaultMutableTreeNode n = findNode(m_root, ud);
                   if (n != null) {
                       nodesSelected.addElement(new TreePath(n.getPath()));
                       // recentlyDepth stays 0, so any non-root match passes and recentNode ends
                       // up as the last matched node.
                       if (n.getLevel() > recentlyDepth)
                           recentNode = curNode;
                   }
               }
           }
        } 
        else {
           Object ud = mapElement.getUserData();
           if (ud != null) {
               DefaultMutableTreeNode n = findNode(m_root, ud);
               if (n != null) {
                   nodesSelected.addElement(new TreePath(n.getPath()));
                   recentNode  = mapElement;
               }
           }
        }
        //  make sure the map containing the selected node is expanded
        if (recentNode != null) {
            // The parent map of recentNode must have a tree node, since pMapNode is used without a
            // null check.
            GNetObject pMap = (GNetObject)recentNode.getParentMap();
            DefaultMutableTreeNode pMapNode = findNode(m_root, pMap.getUserData());
            TreePath pathToRecentNode = new TreePath(pMapNode.getPath());
            if (!m_mapTree.isExpanded(pathToRecentNode))
                m_mapTree.expandPath(pathToRecentNode);
        }

        TreePath [] sel = new TreePath[nodesSelected.size()];
        for (int i = 0; i < nodesSelected.size(); i++)
            sel[i] = (TreePath)nodesSelected.elementAt(i);

        // An empty array clears the selection, so a map element with no matches deselects
        // everything.
        m_mapTree.setSelectionPaths(sel);
    }

    
    /**
     * Both names are first parsed with DRIpAddress.setValue. A name that fails sorts before one
     * that parses, two failures compare case-insensitively as text, and two parsed names use
     * DRIpAddress.compareTo. For example, Beta against alpha, both failing, compares beta to alpha
     * and returns a positive value.
     */
    private int compareItems(String nname, String cname) {

      DRIpAddress nip = new DRIpAddress();
      DRIpAddress cip = new DRIpAddress();

      boolean nipset = nip.setValue(nname);
      boolean cipset = cip.setValue(cname);
     
      String lower1 = nname.toLowerCase();
      String lower2 = cname.toLowerCase();
      
      if (!nipset && cipset) return -1;

      if (nipset && !cipset) return 1;
   
      if (!nipset && !cipset) return lower1.compareTo(lower2);

      if (nipset && cipset) return  nip.compareTo(cip);
      

      return 0;
    
    }


    private void expandNode(DefaultMutableTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        m_mapTree.collapsePath(path);
        m_mapTree.expandPath(path);
    }

    /**
     * Sorts in place by insertion on compareItems of the names; the strict greater-than test keeps
     * equal names in their original order. For example, [c, a, b] becomes [a, c, b] and then [a,
     * b, c].
     */
    private void vectorInsertionSort(Vector sortVector) {
        for (int i = 1; i < sortVector.size(); i++) {
             TreeNodeData x = (TreeNodeData)sortVector.elementAt(i);
             String xname   = x.getName();
             int j = i-1;
             while ((j >= 0) && 
                     compareItems(((TreeNodeData)sortVector.elementAt(j)).getName(), 
                     		  xname) > 0) {
                  sortVector.setElementAt(sortVector.elementAt(j), j+1);
                  j--;
             }
             sortVector.setElementAt(x, j+1);
        }
    }

    public void addClickListener(MouseListener listener) {
       if (m_mapTree != null)
           m_mapTree.addMouseListener(listener);
    }

    /**
     * Handles each item of the event in turn, with the switch below deciding what each numeric
     * state does. Type 8 is always routed to processMapSelChangeEvent before that switch.
     */
    public void gcanvasAction(GCanvasArea canvasArea,
                             GCanvasEvent evt) {

        boolean treeHasChanged = false; 

        for (int k = 0; k < evt.getNumMapItems(); k++) {

             int itemEvtType    = evt.getObjectState(k);
             GNetObject mapItem = evt.getNetObject(k);
             GMap mapItemsContainer = mapItem.getParentMap();
             Object extraInfo       = evt.getExtraInfo(k);

             boolean mapItemVisible = true;

             // Type 8 marks the item invisible, which sends it to the early branch below.
             if (itemEvtType == 8) {
                 mapItemVisible  = false;
             }

             //  connection links are not shown in the tree
             //
             if (mapItem instanceof GConnLink) continue;

     // An item with no parent map may carry its container in extraInfo, which must then be a GMap.
     if (mapItemsContainer == null && extraInfo != null)
         mapItemsContainer = (GMap)extraInfo;

             // Without a container only type 8 is acted on; all other types for such items are
             // dropped.
             if (mapItemsContainer == null ||
                               mapItemVisible == false) {

                 switch (itemEvtType) {
            case 8:
               processMapSelChangeEvent(mapItem);
               break;
                     default:
                         break;
                 }
                 continue;
             }

             String pmapName = mapItemsContainer.getName();
             Object pmapUD   = mapItemsContainer.getUserData();

             String objectName = mapItem.getName();
             Object od         = mapItem.getUserData(); 

             DefaultTreeModel model = (DefaultTreeModel)m_mapTree.getModel();
             DefaultMutableTreeNode mapNode = null;
	     DefaultMutableTreeNode newSubMapNode = null;

             // mapNode is the tree node of the item's container, or null when the container has no
             // name or no tree node.
             if (pmapName != null) 
               mapNode = findNode(m_root, pmapUD);

             switch (itemEvtType) {

                 case 3:

                     // For a GMap item, its own nodes minus GUpMap entries are inserted one level
                     // deep under the container's tree node, each at its sorted index.
                     if (mapItem instanceof GMap) {
                         GMap newMap = (GMap) mapItem;
                         if (mapNode != null) {
                             int nnodes = mapNode.getChildCount();

                             for (int i = 0; i < newMap.getNumNodes(); i++) {
                                 GNetObject node = newMap.getNode(i);
         
                                 if (node instanceof GUpMap) continue;
         
                                 DefaultMutableTreeNode child = 
                                       new DefaultMutableTreeNode(
                                              new TreeNodeData(node.getName(), 
                                                               node, 
                                                               getIcon(node)));
	                         model.insertNodeInto(child, mapNode, getInsertionIndex(mapNode, child));

                             }

                             // If the container node had no children before, it is expanded so the
                             // new children show.
                             if (nnodes == 0) 
                                 expandNode(mapNode);
                         }
                     }
                     else {
              // Other items get one node under the container, and a GSubMap's contents are then
              // filled in recursively by addSubmapChildren.
              newSubMapNode = null;
                         if (mapNode != null) {
                             newSubMapNode = new DefaultMutableTreeNode(
                                                    new TreeNodeData(mapItem.getName(), 
                                                                     mapItem, 
                                                                     getIcon(mapItem)));
	                     model.insertNodeInto(newSubMapNode, mapNode, getInsertionIndex(mapNode, newSubMapNode));

                         }
                         if (mapItem instanceof GSubMap && newSubMapNode != null) {
			     addSubmapChildren((GSubMap)mapItem, model,  newSubMapNode);
                         }
                     }
                     break;

                 case 4:

                     // Removes the matching tree node together with its subtree; items with null
                     // user data are ignored.
                     if (od != null) { 
                         DefaultMutableTreeNode nodeToDelete = findNode(m_root, od);
                         if (nodeToDelete != null)
                             model.removeNodeFromParent(nodeToDelete);
                     }
                     break;

                 case 5:

                     // Removes and reinserts the item's node under its container, so a changed
                     // name or icon takes effect and the node moves to its new sorted place. A
                     // submap's children are rebuilt from its current map.
                     DefaultMutableTreeNode nodeToReCreate = findNode(m_root, od);
                     if (nodeToReCreate != null && mapNode != null) {
                        model.removeNodeFromParent(nodeToReCreate); 
                     
                        TreeNodeData newNodeData = new TreeNodeData(mapItem.getName(),mapItem, getIcon(mapItem));
                        DefaultMutableTreeNode newNodeToPlace = new DefaultMutableTreeNode(newNodeData);
                        model.insertNodeInto(newNodeToPlace, mapNode, getInsertionIndex(mapNode, newNodeToPlace));

                        if (mapItem instanceof GSubMap) {
			    addSubmapChildren((GSubMap)mapItem, model, newNodeToPlace);
                        }

                        treeHasChanged = true;
                     }
                     break;
                 default:
                     break;
            }
        }

        // Only the reinsert case sets this flag; repaint(1) asks for a repaint within 1 ms.
        if (treeHasChanged)
            m_mapTree.repaint(1); 
    }

    /**
     * Width stays at the constructor's initialWidth; only the height follows the layout.
     */
    public Dimension getPreferredSize() {
       Dimension dim = super.getPreferredSize();
       return new Dimension(m_initialWidth, dim.height); 
    }
    /**
     * Collects the map's nodes except GUpMap entries, sorts them by name, and appends those whose
     * user data is not yet anywhere under m_root. Submaps are filled only after all their siblings
     * are added, so an object reachable both directly and through a sibling submap stays at the
     * shallower level.
     */
    private void makeTree(GMap map, DefaultMutableTreeNode parent) {
        if (parent == null) {
           parent = new DefaultMutableTreeNode(
                            new TreeNodeData(map.getName(), 
                                             map, 
                                             getIcon(map)));
          m_root = parent;
        }

        Vector alledges = new Vector();

        for (int i = 0; i < map.getNumNodes(); i++) {
           GNetObject node = map.getNode(i);

           if (node instanceof GUpMap) continue;

           alledges.addElement(new TreeNodeData(node.getName(), 
                                                node, 
                                                getIcon(node)));
        }

        vectorInsertionSort(alledges);

        Vector sme      = new Vector();
        Vector smObject = new Vector();

        Object od = null;
        DefaultMutableTreeNode parentSubMap = null;
        DefaultMutableTreeNode child        = null;

        for (int i = 0; i < alledges.size(); i++) {
        
            TreeNodeData ed = (TreeNodeData)alledges.elementAt(i);
      
            GNetObject node = (GNode)ed.getMapData();

            Object ud = node.getUserData();

            // find searches the whole tree, including siblings added earlier in this loop, so
            // duplicate user data keeps only the first node.
            if (!find(m_root, ud)) {
                child = new DefaultMutableTreeNode(ed);
                parent.add(child);
            } else {
                continue;
            }

            if (node instanceof GSubMap) {
                sme.addElement(child);
                smObject.addElement(node);
            }
        }
    
        od              = null;
        parentSubMap    = null;
        child           = null;

        for (int i = 0; i < sme.size(); i++) {

            parentSubMap = (DefaultMutableTreeNode)sme.elementAt(i);

            makeTree(((GSubMap)smObject.elementAt(i)).getMap(), parentSubMap);
        }
    }

    /**
     * Runs the same post-order search as findNode but only reports whether a match exists; it
     * needs the same non-null user data.
     */
    public boolean find(DefaultMutableTreeNode node, Object item) {

        Enumeration enum1 = node.depthFirstEnumeration();
        while (enum1.hasMoreElements()) {
               DefaultMutableTreeNode n = (DefaultMutableTreeNode)enum1.nextElement();
               GNode in = (GNode)((TreeNodeData)n.getUserObject()).getMapData();
               Object i = in.getUserData();
               if (i.equals(item))
                   return true;
        }
        return false;
    }

    /**
     * Returns the user object's toString for the row at x,y. getPathForLocation returns null off
     * any row, so the point must lie on a row.
     */
    public String getNodeName(int x, int y) {

        TreePath p = m_mapTree.getPathForLocation(x, y);
        return ((DefaultMutableTreeNode)p.getLastPathComponent()).
                                          getUserObject().toString();
    }

}
