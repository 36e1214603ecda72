/*
 * Callback through which a dialog asks a health list to redraw.
 */
package com.calvavex.pdd.sd.health.client.healthBars;

public interface HealthListRefreshListener
{
	public void requestRefresh();
}
