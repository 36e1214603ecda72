package com.calvavex.pdd.util.data;

import java.io.PrintStream;

class BSTNode {
protected BSTNode parent;  // parent node (null if a root)
protected BSTNode left;  // left child (smaller keys)
protected BSTNode right;  // right child (larger keys)
protected Object key; // search key, Object allows any identifier to be used as a key
protected Object payload; // data item 

public BSTNode(Object k, Object d) {
	key = k;
	payload = d;
}


protected BSTNode() { // leave everything null
}

/**
 * Returns the next node in key order, or null when this node holds the largest key.
 */
public BSTNode successor(){
	BSTNode node = this;
		if (node.right != null) {
			return node.right.min();
			}
		
		BSTNode P = node.parent;
		// Climb while coming up from a right child; the first ancestor reached from its left side
		// holds the next larger key.
		while ((P != null) && (node == P.right)){
			node = P;
			P = P.parent;
		}
		
		return P;	
}

public BSTNode max(){
	BSTNode node = this;
	while(node.right != null){
		node = node.right;
	}
	return node;
}

/**
 * Mirror of successor: returns the next smaller node, or null for the smallest key.
 */
public BSTNode predecessor(){
	BSTNode node = this;
	if(node.left != null){
		return node.left.max();
		}
			
	BSTNode P = node.parent;
	
	while((P != null)&&(node == P.left)){
	node = P;
	P = P.parent;
	}
	
	return P;
}

public BSTNode min(){
	BSTNode node = this;
	while(node.left != null){
		node = node.left;
	}
	
	return node;
}

public void print(PrintStream stream) {
   /* print in order: left subtree, this payload, right subtree,
  * so the output follows the key order of the ContainerOrganizer.
  */ 
  BSTNode node = this;
  if (node.left != null) node.left.print(stream);

  stream.println(node.payload);

  if (node.right != null) node.right.print(stream);
  return;
}

private static void print(BSTNode node, PrintStream stream){
	if (node.left != null) node.left.print(stream);

	stream.println(node.payload);

	if (node.right != null) node.right.print(stream);
	  
	return;
}
}
