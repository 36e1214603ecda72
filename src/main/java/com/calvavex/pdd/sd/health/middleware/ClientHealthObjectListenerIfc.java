/*
 * Callback that receives a client health object together with a task result and the caller's user
 * object.
 */
package com.calvavex.pdd.sd.health.middleware;

import com.calvavex.pdd.exception.TaskResult;

public interface ClientHealthObjectListenerIfc
{

	public void clientHealthObjectAvailable(Object userObject,
											ClientHealthObjectIfc clientHealthObject,
											TaskResult result);

}
