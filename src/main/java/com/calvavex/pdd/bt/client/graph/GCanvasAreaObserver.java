package com.calvavex.pdd.bt.client.graph;

/**
 * Receives the events of a GCanvasArea.
 */
public interface GCanvasAreaObserver
{
	void gcanvasAction(GCanvasArea src, GCanvasEvent e);
}
