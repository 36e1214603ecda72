/*
 * Adds to a managed device its unit info, an attachable configuration object and a
 * stack-membership test.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.device.server.config.ConfigObject;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

public interface MonitoredUnitIfc extends ManagedDeviceIfc
{
	void setConfigObject( ConfigObject configObject );
	ConfigObject getConfigObject();
	DRUnitInfo getUnitInfo();
	boolean isInStack();
}
