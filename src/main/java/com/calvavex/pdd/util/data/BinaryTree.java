package com.calvavex.pdd.util.data;

import java.util.Enumeration;

/**
 * BinaryTree represents a structure of LinkNodes.
 *
 */

public class BinaryTree implements Organiser, Iteration {
// constants, unique and accessable
public static final int PREORDER = 0;
public static final int POSTORDER = 1;
public static final int INORDER = 2;

// private memebers of the class
private LinkNode m_root = null;
private LinkNode m_ForEachCursor = null;    // traversal of each call
private LinkNode m_findCursor = null;       // traversal to location
private LinkNode m_cursor = null;           // traversal for enumeration 
/**
 * Besides left, right and up, each node's down link points to the next larger item, so the down
 * chain from m_firstNode lists every item in ascending order.
 */
private LinkNode m_firstNode = null;        // first node in the ORDERed list
/**
 * Set by installNode to the nearest ancestors on the insertion path that are larger and smaller
 * than the new item. They become its down target and the node that links down to it.
 */
private LinkNode m_largerNode = null;       // the next larger node 
private LinkNode m_smallerNode = null;      // next smaller node in the rel
private int m_order = INORDER;              // iteration order

 /**
  * furthestRight, returns the rightmost node in the subtree
  * pre: domain is a node in the target tree
  */
private LinkNode furthestRight(LinkNode domain){
	while (domain.getRight() != null){
		domain = domain.getRight();
	}
	return domain;
}

 /**
  * traceTree, prints the tree structure to standard output
  */
  public void traceTree() {
   trace("ROOT", m_root, 0);
}

/**
 * Scans the whole subtree, right side first, without using the ordering. On a match m_findCursor
 * is left on that node. Null data never matches.
 */
private boolean findNode(Comparable data, LinkNode node)
   {
   boolean bFound = false;

   if(node != null && data != null){

	   Comparable cItem = (Comparable) node.getData();
	   if(data.isEqualTo(cItem)){
		   m_findCursor = node;
		   bFound = true;
		   }
	   else {
		   if(findNode(data,node.getRight()))
			   bFound = true;
		   else if(findNode(data, node.getLeft()))
			   bFound = true;
		   }
	   }
   return bFound;
   }

/**
 * Precondition: node is not null. Besides relinking the tree, each case repairs the down chain so
 * the removed node's predecessor points to the removed node's successor.
 */
private boolean removeNode(Comparable data, LinkNode node){

	boolean bRemoved = false;
	Comparable cItem = (Comparable) node.getData();

	if(data.isEqualTo(cItem)){
		if(node == m_root){
			if(node.getLeft() == null){
				m_root = node.getRight();
				m_firstNode = node.getDown();
				}
			else if(node.getRight() == null){
				furthestRight(node.getLeft()).setDown(node.getDown());
				m_root = node.getLeft();
				}
			else{
				// The largest item of the left subtree is the root's predecessor. It adopts the
				// right subtree and its down link skips the removed root.
				LinkNode relNode = furthestRight(node.getLeft());
				relNode.setRight(node.getRight());
				relNode.setDown(node.getDown());
				node.getRight().setUp(relNode);
				m_root = node.getLeft();
				}
			}

			// this is not the root node
		else{
			if(node.getUp().getLeft() == node){
					// no children
				if(node.getLeft() == null && node.getRight() == null){
					// A left child's predecessor is an ancestor, found as the one whose down link
					// is this node. It is null when the node heads the chain.
					LinkNode relNode = findPrevious(node);
					node.getUp().setLeft(null);
					if(m_firstNode == node)
						m_firstNode = m_firstNode.getDown();
					else{
						relNode.setDown(node.getDown());
						}
					}
					//right child only
				else if(node.getLeft() == null){
					LinkNode relNode = findPrevious(node);
					node.getUp().setLeft(node.getRight());
					node.getRight().setUp(node.getUp());
					if(m_firstNode == node)
						m_firstNode = m_firstNode.getDown();

					else {
						relNode.setDown(node.getDown());
						}
					}
					//left child only
				else if(node.getRight() == null){
					// The predecessor is the largest item in the left subtree, so this node cannot
					// head the chain.
					LinkNode relNode = furthestRight(node.getLeft());
					node.getUp().setLeft(node.getLeft());
					node.getLeft().setUp(node.getUp());
					relNode.setDown(node.getDown());
					}
					//left and right child
				else {
					LinkNode relNode = furthestRight(node.getLeft());
					node.getUp().setLeft(node.getLeft());
					relNode.setRight(node.getRight());
					relNode.setDown(node.getDown());
					node.getLeft().setUp(node.getUp());
					node.getRight().setUp(relNode);
					}
				}


				// the removed node is a right child.
			else{
					//no children
				if(node.getLeft() == null && node.getRight() == null){
					// For a right child with no left subtree the parent is the predecessor, so the
					// parent's down link skips the node.
					node.getUp().setRight(null);
					node.getUp().setDown(node.getDown());
					}
					//right child only
				else if(node.getLeft() == null){
					node.getUp().setRight(node.getRight());
					node.getRight().setUp(node.getUp());
					node.getUp().setDown(node.getDown());
					}
					//left child only
				else if(node.getRight() == null){
					LinkNode relNode = furthestRight(node.getLeft());
					node.getUp().setRight(node.getLeft());
					node.getLeft().setUp(node.getUp());
					relNode.setDown(node.getDown());
					}
					//left and right child
				else{
					LinkNode relNode = furthestRight(node.getLeft());
					node.getUp().setRight(node.getLeft());
					relNode.setRight(node.getRight());
					relNode.setDown(node.getDown());
					node.getLeft().setUp(node.getUp());
					node.getRight().setUp(relNode);
					}
				}
			}
		// An equal item ends the search. Items are unique because addItem drops equal ones.
		bRemoved = true;
		}
	else if(data.isGreaterThan(cItem)){
			// no right child
		if(node.getRight() == null)
			bRemoved = false;
		else
			bRemoved = removeNode(data, node.getRight());
		}
	else if(data.isLessThan(cItem)){
			// no left child
		if(node.getLeft() == null)
			bRemoved = false;
		else
			bRemoved = removeNode(data, node.getLeft());
		}
	return bRemoved;
}

 /**
  * removeItem, (public) removes a node which matches the data in question 
  *
  * @param data the item to remove
  */
public synchronized void removeItem(Comparable data){

	if(m_root != null){
		// An empty tree is left unchanged.
		removeNode(data, m_root);
		}
}
/**
 * getFirstNode allows for prototype iterators. The internals of the tree structure
 * need to be made accesible for those iterators.
 * 
 * returns m_firstNode
 */
protected LinkNode getFirstNode(){
	return m_firstNode;
	}

 /**
  * furthestLeft, returns the leftmost node in a subtree of nodes
  * @param node is the root of the subtree worked
  */
private LinkNode furthestLeft(LinkNode node){
	while (node.getLeft() != null){
		node = node.getLeft();
	}
	return node;
}

 /**
  * setOrder, sets the iteration order; unknown codes are ignored
  */
public synchronized void setOrder(int codeOrder){
	switch(codeOrder){
		case PREORDER:
		case POSTORDER:
		case INORDER:
			m_order = codeOrder;
			break;
		default:
	 }
}

 /**
  * getOrder, returns the iteration order
  */
public synchronized int getOrder(){
	return m_order;
}
/**
 * elements, enumerates the items along the down links
 */
public Enumeration elements(){
	// Follows the down chain, so items come in ascending order whatever setOrder chose.
	return new BinaryTreeEnumerator();
	}
 /**
  * findPrevious, returns the ancestor whose down link points to node
  *
  * @param node the node whose predecessor is wanted
  */
private LinkNode findPrevious(LinkNode node){
   LinkNode previous_node = node;
    
   LinkNode relative_node = node.getUp();
   for( ; relative_node != null; relative_node = relative_node.getUp()){
	   if(relative_node.getDown() == previous_node)
		   break;
	   }
   return relative_node;
   }

/**
 * iterate public method 
 */
public synchronized void iterate(ForEach foreach) {
   // Cleared so forEachItem does not report a node from an earlier run.
   m_ForEachCursor = null;
   switch(m_order){
   case PREORDER:
   	   {
	   preorder(foreach,m_root);
	   break;
	   }
   case POSTORDER:
	   {
	   postorder(foreach,m_root);
	   break;
	   }
   case INORDER:
	   {
	   inorder(foreach,m_root);
	   break;
	   }
   default:
   }
}

 /**
  * addItem, (public) adds the data provided in the argument after finding
  * the position in the tree where it will fit
  *
  * @param data the item to add
  */
public synchronized void addItem(Comparable data){
	// installNode records path ancestors in these fields, so values from the previous insertion
	// must be cleared first.
	m_largerNode = null;
	m_smallerNode = null;
	if(m_root == null){
		m_root = new LinkNode(data);
		// The only node is also the head of the down chain.
		m_firstNode = m_root;
		}
	else {
		installNode(data, m_root);
	}
}

/**
 *forEachItem return the data for the call item for a forEach. 
 */

public synchronized Object forEachItem(){
	Object obj = null;
	
	if(m_ForEachCursor != null)
		obj = m_ForEachCursor.getData();
		
	return obj;
}

 /**
  * installNode, places data below node and links it into the down chain
  *
  * @param data the item to add
  * @param node the subtree root to start from
  */
private void installNode(Comparable data, LinkNode node)
   {
   Comparable cItem = (Comparable) node.getData();

   // Going left makes this node the nearest larger ancestor so far. The new node links down to it.
   if(data.isLessThan(cItem)){
	   m_largerNode = node;
	   if(node.getLeft() == null){
		   LinkNode newNode = new LinkNode(data);
		   node.setLeft(newNode);
		   newNode.setUp(node);
		   newNode.setDown(m_largerNode);
		   // No smaller ancestor on the path means the new item is the smallest overall and
		   // becomes the head.
		   if(m_smallerNode == null){
			   m_firstNode = newNode;
			   }
		   else {
			   m_smallerNode.setDown(newNode);
			   }
		   }
	   else
		   installNode(data, node.getLeft());
	   }
   else if(data.isGreaterThan(cItem)){
	   // Going right makes this node the nearest smaller ancestor, which must now link down to the
	   // new node. Equal data takes neither branch, so it is not added.
	   m_smallerNode = node;
	   if(node.getRight() == null){
		   LinkNode newNode = new LinkNode(data);
		   node.setRight(newNode);
		   newNode.setUp(node);
		   newNode.setDown(m_largerNode);
		   m_smallerNode.setDown(newNode);
		   }
	   else
		   installNode(data, node.getRight());
	   }
   }

 /**
  * postorder ...
  *
  * @param node the subtree root
  */
private boolean postorder(ForEach foreach, LinkNode node){
	if(node != null){
		if(!postorder(foreach, node.getLeft()))
			return false;
		if(!postorder(foreach, node.getRight()))
			return false;
		if(!foreach.forEach(node.getData())){
			m_ForEachCursor = node;
			return false;
			}
	}
   return true;
}

 /**
  * preorder ...
  *
  * @param node the subtree root
  */
private boolean preorder(ForEach foreach, LinkNode node){
		// A false return from forEach stops the whole traversal. The node is kept for forEachItem
		// and false propagates up.
		if(node != null){
			if(!foreach.forEach(node.getData())){
			m_ForEachCursor = node;
			return false;
			}
		if(!preorder(foreach, node.getLeft()))
			return false;
		if(!preorder(foreach, node.getRight()))
   			return false;
   			}
	return true;
}

 /**
  * inorder ...
  *
  * @param node the subtree root
  */
private boolean inorder(ForEach foreach, LinkNode node){
	if(node != null){
		if(!inorder(foreach, node.getLeft()))
			return false;
		if(!foreach.forEach(node.getData())){
			m_ForEachCursor = node;
			return false;
			}
		if(!inorder(foreach, node.getRight()))
		   	return false;
	}
	return true;
}

 /**
  * find, returns the stored data equal to the argument
  *
  * @param data the item to look for
  * @return the matching data, or null
  */
public synchronized Object find(Comparable data){
	// m_findCursor is only read when findNode reports a match.
	m_findCursor = m_root;
	if(findNode(data, m_root))
		return m_findCursor.getData();
	else
		return null;
	}

 /**
  * All enumerators share this tree-level cursor, so creating one restarts any other in progress.
  */
 protected void setCursor(LinkNode cursor){
	 m_cursor = cursor;
	 }
protected LinkNode getCursor(){
	return m_cursor;
	}
	
 /**
  * trace, prints a node and its children, indented by depth
  *
  * @param label prefix for the node
  * @param node the node to print
  * @param depth indentation level
  */
   private void trace(String label, LinkNode node, int depth)
   {
   if(node == null)
	   return;
   // Two spaces per level. At depth 2 the line starts with four spaces, then the label joined
   // directly to the data text.
   for(int level=0; level < depth; level++)
	   System.out.print("  ");
   System.out.println(label + node.getData().toString());
   if(node.getLeft() != null)
	   trace("LEFT", node.getLeft(), depth + 1);
   if(node.getRight() != null)
	   trace("RIGHT", node.getRight(), depth + 1);
   }

/*
 * BinaryTreeEnumeration
 * Return an enumeration which supports the iterator interface for traversing all the 
 * items in a linked list and treeinternal structure. 
 * 
 */
class BinaryTreeEnumerator implements Enumeration {

	BinaryTreeEnumerator(){
		setCursor(getFirstNode());
		}

	public Object nextElement() {
		LinkNode cursor = getCursor();
		// At the end of the chain this returns null rather than throwing NoSuchElementException.
		if(cursor != null){
			setCursor(getCursor().getDown());
			return cursor.getData();
			}
		else
			return null;
		}
		
	public boolean hasMoreElements(){
			if(getCursor() == null)
				return false;
			else
				return true;
		}
}

}
