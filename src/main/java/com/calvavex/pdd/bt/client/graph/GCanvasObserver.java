package com.calvavex.pdd.bt.client.graph;

/**
 * Receives the events of a GCanvas.
 */
public interface GCanvasObserver
{
	void gcanvasAction(GCanvas src, GCanvasEvent e);

	void geometryChange(GCanvas src);
}
