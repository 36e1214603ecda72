package com.calvavex.pdd.util.data;

import java.util.Dictionary;

/**
 * Subclasses supply key conversion and ordering for BinarySearchTree.
 */
public abstract class ContainerOrganizer{
Dictionary localContainer;
//
// setDict does not allow changing what it is set to.
// To change it, you need to make a new ContainerOrganizer object.
//
public void setDict(Dictionary comparee){
	if (localContainer != null) throw new RuntimeException("Overwriting container not allowed.");
	localContainer = comparee;
}

/**
 * Equality is defined as compareKeys returning 0, so the two always agree.
 */
public boolean equalKeys(Object left, Object right){
	if (compareKeys(left, right) != 0) return false; // they are not equal
	
	return true;
	}

public abstract boolean verifyType(Object left, boolean type);
public boolean verifyType(Object left){
	return verifyType(left, true); // strict mode
}

public abstract Object keyForObject(Object obj);
public abstract int compareKeys(Object a, Object b);

}
