/*
 * Asks the monitored object manager for the object of one item and, once it has been created
 * successfully, sets its importance to zero and enables monitoring for that item. When creation
 * fails, nothing further is done.
 */
package com.calvavex.pdd.sd.controller;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.device.server.objects.MOFactoryListenerIfc;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.util.datarep.DRItemID;

class BTStartMonitoringTask implements MOFactoryListenerIfc
{
	DRItemID m_id;

	public BTStartMonitoringTask(DRItemID id)
	{
		m_id = id;

		//
		// must be after setting m_id
		SDToolkit.getMOM().getMonitoredObject(m_id, this);
	}

	public void monitoredObjectCreated(MonitoredObjectIfc mo, 
									   Object contextObjectIfc,
									   TaskResult taskResult)
	{
		if (taskResult.isSuccessful())
		{
			mo.setImportance(0);			

			//
			// Enable monitoring
			SDToolkit.getMOM().enableMonitoring(m_id, null);
		}
	}
}
