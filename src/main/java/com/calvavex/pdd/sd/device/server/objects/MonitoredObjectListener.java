/*
 * Callback for visibility requests, state changes and data with a percentage, each keyed by item
 * ID.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.util.datarep.DRItemID;

public interface MonitoredObjectListener
{
	public void makeItemVisible(DRItemID portID);

	public void receiveStatusChange(DRItemID portID, int newState);
	
	public void receiveData(DRItemID id, Object object, double percentage);
}
