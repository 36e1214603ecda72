/*
 * Stands in for a node that cannot be monitored: it has no monitors, starts in STATE_IP_DOWN and
 * reports type -1. Each getLiveHealth call builds a new HealthValue from 0, the stored reason and
 * false. Its name is the sysName from the node info's management info.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

public class UnavailableMonitoredObject extends AbstractMonitoredObject
				implements MonitoredObjectIfc, HealthSourceStateIfc {
	private DRNodeInfo m_nodeInfo;
	private int m_reason;

	public HealthValue getLiveHealth() {
		return new HealthValue(0,
						getReason(), false);
	}

	public UnavailableMonitoredObject(DRNodeInfo nodeInfo, int reason) {
		m_nodeInfo = nodeInfo;
		setMonitors(new MonitorIfc[0]);
		setReason(reason);
		setState(STATE_IP_DOWN);
	}

	public String getItemName() {return getName();}

	private void setReason(int reason) {m_reason = reason;}

	private int getReason() {return m_reason;}

	public DRNodeInfo getNodeInfo() {return m_nodeInfo;}

	public String getName() {
		return getNodeInfo().getMgmtInfo().getSysName();
	}

	public int getType() {return -1;}
}
