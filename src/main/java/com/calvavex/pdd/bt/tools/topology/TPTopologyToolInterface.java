package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.compfactory.CFComponent;

import java.util.Vector;

//Creates the topology in a multinet.
//Asynchronously scans, so that the doTopology() method will NOT block.

public interface TPTopologyToolInterface extends CFComponent
{
	//Constants
	public final static String NAME = "com.calvavex.pdd.bt.tools.topology.TPTopologyTool";
	public final static String DATA_SINK = "TPDataSink";
	public final static String PROGRESS_SINK = "TPProgressSink";

	//Completion enumeration
	public final static int COMPLETE_FINISHED = 1;
	/**
	 * Passed to the progress sink's topologyComplete when a run ends.
	 */
	public final static int COMPLETE_CANCELLED = 2;

	//Kick off topology - for these multinets.
	public boolean doTopology(Vector multinets, DBDatabaseAccessInterface db);

	//Cancel a current topology in progress.
	public void cancel();

}
