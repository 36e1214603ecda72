package com.calvavex.pdd.bt.client.graph;

import java.awt.Component;

/**
 * Provides a callback mechanism to notify objects
 *  when a component's bounds are changing.
 */
public interface GeometryObserver {
	/**
	 * Called with the component whose bounds are changing.
	 */
	public void geometryChange(Component src);
}
