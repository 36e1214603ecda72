/*
 * Puts 2 first, so it becomes the root, with 1 and 3 below it. keys() must still enumerate 1, 2, 3
 * in order.
 */
package com.calvavex.pdd.util.data;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;

import org.junit.Test;

/**
 * Enumerating a tree whose root is not its smallest key.
 */
public class BinarySearchTreeTest {

	@Test
	public void keysListEveryKeyInOrder() {
		// Keys are the Integer objects themselves, compared by value.
		BinarySearchTree tree = new BinarySearchTree(new ContainerOrganizer() {
			public boolean verifyType(Object left, boolean type) { return true; }
			public Object keyForObject(Object obj) { return obj; }
			public int compareKeys(Object a, Object b) { return ((Integer) a).compareTo((Integer) b); }
		});
		tree.put(2, "b");
		tree.put(1, "a");
		tree.put(3, "c");

		StringBuffer keys = new StringBuffer();
		for (Enumeration e = tree.keys(); e.hasMoreElements();)
			keys.append(e.nextElement());
		assertEquals("123", keys.toString());
	}
}
