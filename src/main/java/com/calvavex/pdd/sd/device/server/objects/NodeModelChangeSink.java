/*
 * On node model change notifications, reapplies a cloned copy of a cached node's volatile settings
 * through MOPersister, pausing monitoring around the update if it was running. One instance is
 * made lazily by getInstance and registers as a sink on construction. main is a standalone run: it
 * creates an IDTest, waits four seconds, then requests the monitored object for item id (0, 1)
 * with a DoTest callback.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.idserver.IDTest;
import com.calvavex.pdd.bt.nodemodel.NMNodeModelChangedSink;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.sd.device.server.config.settings.VolatileSettings;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeID;

public class NodeModelChangeSink implements
								NMNodeModelChangedSink, MOFactoryListenerIfc,
								HealthSourceStateIfc {

	private static NodeModelChangeSink m_sink = null;

	private NodeModelChangeSink() {
		SDToolkit.getCF().registerSink(this,
						"NMNodeModelChangedSink", SDToolkit.getSystemQueue());
	}

	public static void main(String[] args) {
		new IDTest();
		try {
			Thread.sleep(4000);
		}
		catch(InterruptedException e) {}

		DRItemID mapitemid = new DRItemID(0, 1);


		SDToolkit.getMOM().getMonitoredObject(mapitemid, new DoTest());

	}



	/**
	 * Empty listener callback; object creation results are ignored.
	 */
	public void monitoredObjectCreated(MonitoredObjectIfc mo, Object obj,TaskResult result) {

	}



	/**
	 * The refresh rate and monitoring state are captured before stopping, so monitoring is
	 * restarted at the old rate, and only if it was running. Uncached nodes are ignored.
	 */
	public void notifyNodeModelChanged(DBDatabaseAccessInterface da, DRNodeID nodeID, String newModel, Object extra) {
		MonitoredObjectIfc mo = SDToolkit.getMOM().findMOInCache(nodeID);
		if(mo != null) {
			int freq = mo.getRefreshRate();
			boolean monitoring = SDToolkit.getMOM().isMonitoring(nodeID);
			if(monitoring) {
				mo.stopMonitoring(SHUTDOWN);
			}
			VolatileSettings mySettings = (VolatileSettings)mo.getVolatileSettings().clone();
			MOPersister mop = new MOPersister();
			mop.setVolatileSettings(mo, mySettings);
			if(monitoring) {
				mo.startMonitoring(freq);
			}
		}

	}

	public static NodeModelChangeSink getInstance() {
		if(m_sink == null) {
			m_sink = new NodeModelChangeSink();
		}
		return m_sink;
	}

}
