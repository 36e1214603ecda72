package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.util.datarep.DRNodeID;

/**
 * Package private class to be used to test the MOFactory
 */

class DoTest implements MOFactoryListenerIfc
{

	/**
	 * notifies the NodeModelChangeSink that the node model of the created object changed.
	 *
	 * @param mo the MonitoredObjectIfc 
	 * @param context the context
	 * @param result a TaskResult
	 * 
	 */
	public void monitoredObjectCreated(MonitoredObjectIfc mo,
									   Object context,
									   TaskResult result)
	{
		// The cast assumes every object this factory creates has a DRNodeID; any other ID type
		// throws ClassCastException.
		DRNodeID id = (DRNodeID)mo.getID();
		NodeModelChangeSink msink = NodeModelChangeSink.getInstance();
		// Only the node ID is supplied; every other argument is null or empty.
		msink.notifyNodeModelChanged(
			null,
			id,   
			"",
			null);
	}

}
