package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFFinishedInterface;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;

import java.util.Vector;

//Creates the topology in a multinet.
//Asynchronously scans, so that the doTopology() method will NOT block,
//reporting through the progress and data sinks instead.
public class TPTopologyTool implements TPTopologyToolInterface, CFFinishedInterface
{
	//===================Constructors===================
	public TPTopologyTool()
	{
		CFComponentFactory cf = CFComponentFactory.getComponentFactory();

		//Construct the sink muxes.
		m_dataSink = new TPDataSinkMux(cf, m_queue, this);
		m_progressSink = new TPProgressSinkMux(cf, m_queue, this);
	}

	//===================Methods===================
	public boolean doTopology(Vector multinets, DBDatabaseAccessInterface db)
	{
		// Only one run at a time; a busy tool returns false and queues nothing. The flag is
		// cleared in handleFinished.
		if (m_bInProgress)
			return false;
		else
		{
			m_bInProgress = true;
			// The scan starts on the command queue, so this returns without blocking.
			new DoTopologyEvent(m_queue, multinets, db).execute();
			return true;
		}
	}

	void doTopologyCallback(Vector multinets, DBDatabaseAccessInterface db)
	{
		//set local database var.
		m_database = db;

		//keep the list for use in the multinet callbacks.
		m_multinetList = multinets;

		//establish the multinet list.
		if (m_multinetList == null)
		{
			//create new one
			m_multinetList = new Vector();
			// A null multinet list means every multinet in the database.
			Vector allMultinets = db.getMultinets();

			for (int i=0; i<allMultinets.size(); i++)
			{
				//get id of multinet to add to list.
				DRMultinetInfo multi = db.getMultinet((DRMultinetID) (allMultinets.elementAt(i)));
				m_multinetList.addElement(multi);
			}
		}

		m_bCancelled = false;
		// Null starts the run at the first multinet.
		multinetComplete(null);
	}

	/**
	 * Called with null to start, then with each finished topology; starts the next multinet, or
	 * when none is left asks the data sink to call back, which ends in handleFinished.
	 */
	void multinetComplete(TPMultinetTopology completedMultinet)
	{
		DRMultinetInfo multiInfo = null;
		m_currMultinetTopo = null;

		if (completedMultinet == null)
		{
			if (m_multinetList != null)
			{
				if (m_multinetList.size() > 0)
				{
					multiInfo = (DRMultinetInfo) (m_multinetList.elementAt(0));
					m_currPos = 0;						
				}
			}
		}
		else
		{
			m_dataSink.acceptTopoData(completedMultinet.getLinks());
			m_currPos++;

			if (m_currPos < m_multinetList.size())
				multiInfo = (DRMultinetInfo) (m_multinetList.elementAt(m_currPos));
		}

		if (multiInfo != null)
		{
			m_currMultinetTopo = new TPMultinetTopology(multiInfo, this, m_queue, m_database, m_progressSink);
			m_currMultinetTopo.doTopology();
		}
		else
			m_dataSink.callbackWhenFinished();

		// The flag is true when the finished multinet was the last one.
		if (completedMultinet != null)
			m_progressSink.multinetTopologyFinished(completedMultinet.getMultinetInfo(), multiInfo == null);

		//Start next micro-stage.
		if (multiInfo != null)
			m_progressSink.multinetTopologyStarting(multiInfo, m_multinetList);
	}

	public void cancel()
	{
		new CancelEvent(m_queue).execute();
	}

	void cancelCallback()
	{
		if(m_currMultinetTopo != null)
		{
			m_currMultinetTopo.cancel();
			m_currMultinetTopo = null;
		}

		// Set before the callback so handleFinished reports COMPLETE_CANCELLED.
		m_bCancelled = true;
		m_dataSink.callbackWhenFinished();
	}

	public CFComponent getComponent()
	{
		return new TPTopologyToolWrapper(m_ref, this);
	}

	//Called when the data sink has finished receiving all links.
	//By informing it that the mux has finished.
	public void handleFinished(String data)
	{
		m_bInProgress = false;
		m_currMultinetTopo = null;

		if (m_bCancelled)
			m_progressSink.topologyComplete(COMPLETE_CANCELLED);
		else
			m_progressSink.topologyComplete(COMPLETE_FINISHED);
	}

	public void shutdown()	{}
	public void zeroRef()
	{
		CFComponentFactory.getComponentFactory().dereferenceComponent(TPTopologyToolInterface.NAME, this);
		// The queue stops once the last reference is released.
		m_queue.stop();
	}

	//===================Local class for execution.===================
	class DoTopologyEvent extends CMCommand
	{
		public DoTopologyEvent(CMCommandQueue queue, Vector multinets, DBDatabaseAccessInterface db)
		{
			super(queue);
			m_multinetList = multinets;
			m_database = db;
		}

		public void runCommand()
		{
			doTopologyCallback(m_multinetList, m_database);
		}

		Vector m_multinetList;
		DBDatabaseAccessInterface m_database;
	}

	class CancelEvent extends CMCommand
	{
		public CancelEvent(CMCommandQueue queue)
		{
			super(queue);
		}

		public void runCommand()
		{
			cancelCallback();
		}
	}

	//The reference of this component.
	public CFRef m_ref = new CFRef();

	private boolean m_bInProgress = false;

	//Topology associated with the multinet being scanned at this time.
	private TPMultinetTopology m_currMultinetTopo;

	//Queue to order all commands from other objects and self.
	private CMCommandQueue m_queue = new CMCommandQueue("BT - Topology");

	//Database access interface
	private DBDatabaseAccessInterface m_database;

	//Multinet cancellation flag
	private boolean m_bCancelled;

	//Current multinet info
	private DRMultinetInfo m_multinetInfo;

	//Current position
	private int m_currPos;

	//Multinet Info List
	private Vector m_multinetList;

	//Data sink multiplexer for topology data
	private TPDataSinkMux m_dataSink;

	//Multiplexer for progress information.
	private TPProgressSinkMux m_progressSink;
}
