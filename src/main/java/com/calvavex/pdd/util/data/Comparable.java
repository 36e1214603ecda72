/*
 * Three-way ordering tests that BinaryTree uses to place and find items.
 */
package com.calvavex.pdd.util.data;

public interface Comparable {
	public boolean isGreaterThan(Comparable d);
	public boolean isLessThan(Comparable d);
	public boolean isEqualTo(Comparable d);
	}
