package com.calvavex.pdd.util.data;

import java.io.PrintStream;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.NoSuchElementException;

//
// external interface
// put
// get
// print
//
// structure
// BSTNode is a node structure, one per data item stored
// BinarySearchTree interface and methods to manage
// the Nodes and search in the tree

public class BinarySearchTree extends Dictionary{
BSTNode rootNode; // root of Binary Search Tree
private int elementCount;

private ContainerOrganizer co;

/**
 * Returns the node whose key compareKeys treats as equal, or null. Smaller keys go left and all
 * others go right, matching insert.
 */
private BSTNode search(BSTNode root, Object key) {
// pre:root is root node, key is to search on.
	BSTNode node = root;
	
	if ((node != null)&&(!co.equalKeys(key, node.key))){
		if(co.compareKeys(key, node.key) < 0){
			node = search(node.left, key);
			} else {
		  node = search(node.right, key);
		 }	
	}
	
	return node;
}

private BSTNode search(Object key) {
	// search starting at the rootNode
	return search(rootNode, key);

}

/**
 * k selects what nextElement yields: true for keys, false for payloads. It walks successor links
 * starting at the smallest node.
 */
private Enumeration doEnumerate(final boolean k){
   return new Enumeration() {
     private BSTNode currentNode = (rootNode == null) ? null : rootNode.min();
     private boolean keys = k;
	
	public Object nextElement() {
		if (currentNode == null)
			throw new NoSuchElementException();
		BSTNode returnedNode = currentNode;
		// Advance before returning so hasMoreElements reports on the next node.
		currentNode = returnedNode.successor();
		if (keys) return returnedNode.key;
		return returnedNode.payload;
	}
	
	public boolean hasMoreElements () {
		if (currentNode == null) return false;
		return true;
	}
     
   };
}


public Object get(Object user_key){
	// Every public entry converts the user key with keyForObject first, so the tree only compares
	// converted keys.
	Object key = co.keyForObject(user_key);
	BSTNode node = search(rootNode, key);
	if (node == null) return null;
	return node.payload;
}

public Object put(Object user_key, Object data){
	co.verifyType(data);

	Object key = co.keyForObject(user_key);
	BSTNode node = search(key);

	Object previous;

	// An existing key is removed and a fresh node is inserted, so keys stay unique and the old
	// payload is returned.
	if (node != null) {
		previous = node.payload;
		remove(key);
	} else
		previous = null;

	node = new BSTNode(key, data);
	insert(node);

	return previous;
}

public BinarySearchTree(ContainerOrganizer organizer){
	co = organizer;
	// setDict throws if this organizer already serves a dictionary, so each tree needs its own
	// organizer.
	co.setDict(this);
}

private void insert(BSTNode z){
  BSTNode x = rootNode; // root of the BST
  BSTNode y = null; // parent of x, pre-position y and x

  while(x != null){
		y = x;
		
		// Equal keys go right, the same side search takes.
		if (co.compareKeys(z.key, x.key)<0) {
			x = y.left;
				} else {
			x = y.right;
		}
  }

  z.parent = y; // set parent y of new node z
  if (y == null) {
		rootNode = z; // tree was empty
			} else if (co.compareKeys(z.key, y.key)< 0) {
				y.left = z;
				} else {
			y.right = z;
	  } // hook z up in the parent

	  elementCount++; 
}
public Enumeration elements(){
	return doEnumerate(false);
}

public int size() {
	return elementCount;
}

public Enumeration keys(){
	return doEnumerate(true);
}

   /**
    * print
    *
    * @param stream java.io.PrintStream
    */
   public void print(PrintStream stream) {
	if (rootNode != null) rootNode.print(stream);

	// otherwise, tree is empty
	return;

   }


   /**
    * isEmpty, a call targeted for the base class Dictionary
    *
    * @return boolean
    */
   public boolean isEmpty() {
	if (elementCount != 0) return false;

	return true;
}

	/**
	 * Unlinks node d. With two children, its successor, which has no left child, is spliced out
	 * instead and its key and payload are copied into d, so the node returned may not be d.
	 */
	private BSTNode delete(BSTNode d){
		// pre send d and thats the node to delete.
		BSTNode y;
		BSTNode x; // isolate d, set y as root of subtree rooted at d
	   if ((d.left == null) || (d.right == null)){
				y = d; // no right/left child, set y as d
				} else {
				y = d.successor(); // d has successor is right subtree
					   }

		if (y.left != null)  
			x = y.left; // x has y's child
		else
			x = y.right; // y has only a right child or is childless

		if (x != null) 
			x.parent = y.parent; // hook parent to child

		if (y.parent == null)
			rootNode = x; // setup root if have to
				else if (y == y.parent.left)
					 y.parent.left = x;
					 	else
					 y.parent.right = x;

		// copy key and payload of y into node d
		if (y != d) {
			d.key = y.key;
			d.payload = y.payload;
		}

		elementCount--; 
		return y;
	}

public Object remove(Object user_key){
	Object key = co.keyForObject(user_key);
	BSTNode node = search(key);
	if (node == null) return null;

	Object ret_val = node.payload;

	delete(node);

	return ret_val;
}


}
