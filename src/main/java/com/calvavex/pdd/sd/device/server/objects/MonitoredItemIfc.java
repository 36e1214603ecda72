package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
 * Contract shared by monitored nodes and end stations for ticking, node info and health state.
 */
public interface MonitoredItemIfc extends MonitoredObjectIfc
{
	/**
	 * Set the monitoring type/status.
	 */
	void setMonitoringType(int monitoringStatus);

	/**
	 * Start ticking
	 */
	void startTicking();
	
	/**
	 * Stop ticking
	 */
	void stopTicking();
	
	/**
	 * Set the nodeinfo dat to this object.
	 */
	void setNodeInfo(DRNodeInfo nodeInfo);
	
	/**
	 * Returns the health state of the node based on health 
	 * @return one of the HealthValue constants
	 */
	int getHealthState();
	
	/**
	 * Set the last health state of the managed device
	 * @param lastState The last health state
	 */
	void setLastHealthState(int lastState);
	
	/**
	 * Returns the last health state.
	 */
	int getLastHealthState();
}
