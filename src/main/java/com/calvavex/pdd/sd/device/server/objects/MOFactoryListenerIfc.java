package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.exception.TaskResult;

/**
 * MOFactoryListenerIfc defines the behavior that a class has to implement
 * to be notified by the "Factory" for "MonitoredObjects".
 */
public interface MOFactoryListenerIfc
{
	/**
	 * notifies the listener that the MonitoredObject was created.  
	 * 
	 * @param mo the MonitoredObjectIfc 
	 * @param context the context
	 * @param result a TaskResult
	 * 
	 */
	public void monitoredObjectCreated(MonitoredObjectIfc mo,
									   Object context,
									   TaskResult result);

}
