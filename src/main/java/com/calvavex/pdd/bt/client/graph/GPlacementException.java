/*
 * Checked exception that carries only a text message and adds no state of its own.
 */
package com.calvavex.pdd.bt.client.graph;

public class GPlacementException
	extends Exception {

public
	GPlacementException(String msg) {
		super(msg);
	}
}
