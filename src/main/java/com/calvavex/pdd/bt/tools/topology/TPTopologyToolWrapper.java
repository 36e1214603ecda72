/*
 * Forwards each topology-tool call to the wrapped component, which TPTopologyTool.getComponent
 * passes in as itself with its reference; doTopology and cancel go through the interface, while
 * getComponent and shutdown cast to the concrete TPTopologyTool.
 */
package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;

import java.util.Vector;

/**
*
*   Object Name     : TPTopologyToolWrapper
*
*
*   Description     : Wrapper for the topology tool.
*
*
**/

public class TPTopologyToolWrapper extends CFComponentWrapper implements TPTopologyToolInterface
{
	//=======================Constructor======================
	TPTopologyToolWrapper(CFRef ref, CFComponent component)
	{
		super(ref, component);
	}

	//=======================Methods======================
	public boolean doTopology(Vector multinets, DBDatabaseAccessInterface db)
	{
		// Returns false without queuing work while an earlier run is still in progress.
		return ((TPTopologyToolInterface) m_component).doTopology(multinets, db);
	}

	public void cancel()
	{
		((TPTopologyToolInterface) m_component).cancel();
	}

	public CFComponent getComponent()
	{
		// The tool builds a new wrapper around itself on each call.
		return ((TPTopologyTool) m_component).getComponent();
	}

	public void shutdown()
	{
		((TPTopologyTool) m_component).shutdown();
	}
}
