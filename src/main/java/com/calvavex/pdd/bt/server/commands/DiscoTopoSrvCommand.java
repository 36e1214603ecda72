package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.database.DBDatabaseAccess;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.tools.discovery.DYDiscoveryProgressSink;
import com.calvavex.pdd.bt.tools.discovery.DYDiscoveryToolInterface;
import com.calvavex.pdd.bt.tools.discovery.DYSubnetList;
import com.calvavex.pdd.bt.tools.merge.MGMergeDiscoveryEvent;
import com.calvavex.pdd.bt.tools.merge.MGMergeEvent;
import com.calvavex.pdd.bt.tools.merge.MGMergeSizingEvent;
import com.calvavex.pdd.bt.tools.merge.MGMergeToolEventInterface;
import com.calvavex.pdd.bt.tools.merge.MGMergeToolInterface;
import com.calvavex.pdd.bt.tools.merge.MGMergeTopologyEvent;
import com.calvavex.pdd.bt.tools.topology.TPProgressSinkInterface;
import com.calvavex.pdd.bt.tools.topology.TPTopologyToolInterface;
import com.calvavex.pdd.bt.userlog.ULUserLogInterface;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFSinkMultiplexer;
import com.calvavex.pdd.util.datarep.DRMultinetID;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;
import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import com.calvavex.pdd.util.systeminfo.SISectionedProperties;

import java.io.File;
import java.util.Vector;

/**
 * Drives one discovery and/or topology run, from start() to cleanup(). Every step runs as a
 * command on m_queue, and tool progress arrives through the sink callbacks. The pause flag makes
 * SDToolkit.btDiscoveryComplete() run at most once per run.
 */
public class DiscoTopoSrvCommand extends ServerCommand
                              implements DiscoTopoInterface,
                                         TPProgressSinkInterface,
                                         DYDiscoveryProgressSink,
                                         MGMergeToolEventInterface
{
	//discovery parameters
	boolean					m_bDisco;
	boolean					m_hops;
	int						m_numHops;
	boolean					m_localSubnet;
	Vector					m_subnets;

	//topology parameters
	boolean					m_bTopo;
	Vector					m_multinets;

	//merge parameters
	boolean					m_bHealth;
	String					m_snmpRead;
	String					m_snmpWrite;
	boolean					m_httpDefault;
	String					m_httpUsername;
	String					m_httpPassword;

	String					m_tempFile;
	
	//tools
	DYDiscoveryToolInterface 
							m_discoTool;			//access to discovery
	TPTopologyToolInterface
							m_topoTool;				//access to topology
	DBDatabaseAccessInterface
							m_db;					//access to database
	MGMergeToolInterface	m_mergeTool;			//access to merge tool
	ULUserLogInterface		m_userLog;				//access to user log

	Vector					m_monitorSubnets;		//subnets to start monitoring

 	//misc
	boolean					m_bCancelled;			//is operation canceled
	boolean					m_bIsGuiSinkEnabled;
    boolean                 m_bFinalMerge;          
	boolean					m_bCompleted;			//has discovery/topology been completed
	boolean					m_bCleaned;				//has the command been cleaned up
	boolean					m_bPausedMonitoring;	//has monitoring been paused
	boolean					m_bDiscoSink;			//have we registered as disco sink
	boolean					m_bTopoSink;			//have we registered as topo sink

	//constants for actions that need to be taken on the command queue
	static final  int		SEND_CLIENT_EVENT = 1;
	static final  int		START_TOPOLOGY = 2;
	static final  int		DO_MERGE = 3;

	/** This method starts a discovery/topology operation.
	  * @param bDisco          - Should discovery be done.
	  * @param localSubnet     - Should we discover local subnet only.
	  * @param hops            - Use a hop count for discovery limit.
	  * @param numHops         - Discovery hop limit.
	  * @param subnets         - The subnets to discover.
	  * @param bTopo           - Should topology be done.
	  * @param multinets		   - The multinets to do topology on.
	  * @param bHealth         - Should health monitoring be started after the operation 
	  * @param snmpRead        - Default SNMP read string.
	  * @param snmpWrite       - Default SNMP write string.
	  * @param httpDefault     - Use default http credentials.
	  * @param httpUsername    - http user name.
	  * @param httpPassword    - http password.
	  * @param cbObj           - The client's event handler.
	  * @return                - The result of the operation.
	  * @exception ServerException.
	  */
	public ServerCmdResult start(boolean bDisco,
                              	boolean localSubnet,
					          	boolean hops,
                              	int numHops,
		                      	Vector subnets,
		                      	boolean bTopo,
								Vector multinets,
								boolean bHealth,
		  						String snmpRead,
								String snmpWrite,
		                      	boolean httpDefault,
		                      	String httpUsername,
								String httpPassword,
                              	ServerEventHandler cbObj)
													throws ServerException
	{
		//set instance vars from params
		m_bDisco = bDisco;
		m_hops = hops;
		m_numHops = numHops;
		m_localSubnet = localSubnet;
		m_subnets = subnets;
		m_bTopo = bTopo;
		m_multinets = multinets;
		m_bHealth = bHealth;
		m_snmpRead = snmpRead;
		m_snmpWrite = snmpWrite;
		m_httpDefault = httpDefault;
		m_httpUsername = httpUsername;
		m_httpPassword = httpPassword;
		m_cbObj = cbObj;

		//init misc stuff
		m_bCancelled = false;
		m_bCleaned = false;
		m_bPausedMonitoring = false;
		m_bDiscoSink = false;
		m_bTopoSink = false;
		m_bIsGuiSinkEnabled = false;

		m_tempFile = null;
		m_discoTool = null;
		m_topoTool = null;
		m_db = null;
		m_mergeTool = null;
		m_userLog = null;

		m_monitorSubnets = new Vector();

        //if no SNMP read string is provided then set it to public
        if (m_snmpRead == null)
            m_snmpRead = "public";

		// This only queues the command, so runCommand() does the work later and the returned 0
		// says nothing about the run's outcome.
		execute();
		return new ServerCmdResult(0);
	}

	/** Stop discovery/topology.
	  * @param cbObj - The event handler for the client.
	  * @return 	 - The result of the operation.
	  */
	public ServerCmdResult stop(ServerEventHandler cbObj)
													   throws ServerException
	{
		m_cbObj = cbObj;
		// runCommand() checks this flag, so the queued run takes the cancel branch instead of
		// starting anything.
		m_bCancelled = true;
		execute();
		return new ServerCmdResult(0);
	}


	/** Starts discovery and/or topology, or cancels the running operation.
	  */
	public void runCommand()
	{
		if (!m_bCancelled)
		{
			CFComponentFactory factory =
				CFComponentFactory.getComponentFactory();

            //create new db to do merge into
			m_db = (DBDatabaseAccessInterface)factory.getComponent(
				"com.calvavex.pdd.bt.database.DBDatabaseAccess",
				true);
            // Discovered data goes into this fresh database. The merge tool combines it with the
            // main database afterwards.
            m_db.newDatabase("TempDB");

			//open user logs
			m_userLog = (ULUserLogInterface)factory.getComponent(
				"com.calvavex.pdd.bt.userlog.ULUserLog",
				false);
			// Both logs are opened here (false and true) and cleanup() closes both. The finished
			// event reads their error and warning counts first.
			m_userLog.openLog(null, false);
			m_userLog.openLog(null, true);

            // This flag stays false for the topology-only merge below, so
            // handleMergeDiscoveryEvent() goes on to startTopology(). doMerge() sets it true.
            m_bFinalMerge = false;

			m_bCompleted = false;
            
            //tell SD that discovery is starting; with no health client (-lite) there is no monitoring to pause
            m_bPausedMonitoring = SDToolkit.getHealthClient() != null;
            if (m_bPausedMonitoring)
                SDToolkit.btDiscoveryStarting();
            // Once paused, startMonitoring() or cleanup() then ends the pause exactly once.

			// When both are requested, discovery runs first and discoveryComplete() queues the
			// topology step.
			if (m_bDisco)
                //start discovery
				startDiscovery();
			else if (m_bTopo)
			{
                //start topology
            	m_mergeTool = (MGMergeToolInterface)factory.getComponent(
                	"com.calvavex.pdd.bt.tools.merge.MGMergeTool",
					false);
				DBDatabaseAccessInterface db = 
					(DBDatabaseAccessInterface)factory.getComponent(
					"com.calvavex.pdd.bt.database.DBDatabaseAccess",
					false);

				//need to do potential merge
				m_mergeTool.mergeDiscovery(this,
											null,
											m_queue,
											m_db,
											db,
											m_multinets);
			}
			else if (DGDebugger.isDiagOn)
			DGDebugger.log(
				this,
				DGDebugger.ERROR,
                "Neither discovery nor topology specified.");

		}	
		else 
		{
			//cancel any outstanding discovery or topology
			if (m_discoTool != null)
				m_discoTool.cancel();
			else if (m_topoTool != null)
				m_topoTool.cancel();

			//cleanup
			cleanup();
		}
	}

	//implementation of DYDiscoveryProgressSink
	//handle discovery complete
	public void discoveryComplete(CFSinkMultiplexer multiplexer, int result)
	{
		//a failed discovery ends the run through the cancel branch of runCommand()
		if (result != DYDiscoveryToolInterface.COMPLETE_FINISHED && !m_bCancelled)
		{
			sendFinished();

			m_discoTool = null;
			m_bCancelled = true;
			execute();
			return;
		}
		// Only result 1 moves on to the next step.
		if (result == DYDiscoveryToolInterface.COMPLETE_FINISHED)
		{
			//generate subnet event
			sendEvent(
				new DiscoTopoEvent(
					new ServerCmdResult(0),
					2,
					5));
			// The next step is queued instead of run inside the sink callback.
			if (m_bTopo)
				new InternalCommand(
					m_queue,
					START_TOPOLOGY,
					null,
					m_cbObj).execute();
			else
			{
				//generate merge event
				sendEvent(
					new DiscoTopoEvent(		
						new ServerCmdResult(0),
						3,
						8));

				new InternalCommand(
					m_queue,
					DO_MERGE,
					null,
					m_cbObj).execute();
			}
		}
	}
	
	//handle notification that topology is starting on a multinet
	public void multinetTopologyStarting(CFSinkMultiplexer multiplexer,
										  DRMultinetInfo multinet,
										  Vector subnets)
	{
		DiscoTopoEvent event = 
			new DiscoTopoEvent(
				new ServerCmdResult(0), 
				1,
				2);
		event.setMultinet(multinet);
		sendEvent(event);
	}

	//handle subnet discovery starting event
	public void subnetDiscoveryStarting(CFSinkMultiplexer multiplexer,
				 				  	  	 DRSubnetInfo subnet, 
				 				  	  	 DYSubnetList subnetList)
	{
		DiscoTopoEvent event = 
			new DiscoTopoEvent(
				new ServerCmdResult(0),
				2,
				2);
				
		event.setSubnet(subnet); 
		sendEvent(event);
	}

	//handle subnet discovery finished event
	public void subnetDiscoveryFinished(CFSinkMultiplexer multiplexer,
										 DRSubnetInfo subnet,
										 boolean isSuccess)
	{
		DiscoTopoEvent event = 
			new DiscoTopoEvent(
				new ServerCmdResult(0),
				2,
				3);
		event.setSubnet(subnet);
		sendEvent(event);

		//without topology the discovered subnets are monitored directly
		if (!m_bTopo)
			m_monitorSubnets.addElement(subnet);
	}

	//handle node info in discovery
	public void discoveredNode(CFSinkMultiplexer multiplexer,
 				   	   	   	   	DRSubnetInfo subnet, 
 				   	   	   	   	DRNodeInfo node, 
				   	   	   		String iconID)
	{
		DiscoTopoEvent event = 
			new DiscoTopoEvent(
				new ServerCmdResult(0),
				2,
				6);
		event.setNode(node, iconID);
		event.setSubnet(subnet);
		sendEvent(event);
	}

	//handle notification that topology finished on a multinet
	public void multinetTopologyFinished(CFSinkMultiplexer multiplexer,
										 DRMultinetInfo multinetInfo,
										 boolean isSuccess)
	{
		DiscoTopoEvent event = 
			new DiscoTopoEvent(		
				new ServerCmdResult(0),
				1,
				3);
		event.setMultinet(multinetInfo);
		sendEvent(event);

		//get the subnets on this multinet
		Vector subnetsOnMultinet = 
			m_db.getSubnetsOnMultinet(
				((DRMultinetID)(multinetInfo.getId())));
		// Subnets from every finished multinet are added. A subnet on two multinets would be added
		// twice.
		for (int i= 0; i < subnetsOnMultinet.size(); i++)
		{
			DRSubnetInfo subnet = 
				(DRSubnetInfo)subnetsOnMultinet.elementAt(i);
			m_monitorSubnets.addElement(subnet);
		}
	}

	//handle topology complete
	public void topologyComplete(CFSinkMultiplexer multiplexer, int result)
	{
		//a failed topology ends the run through the cancel branch of runCommand()
		if (result != TPTopologyToolInterface.COMPLETE_FINISHED && !m_bCancelled)
		{
			sendFinished();

			m_topoTool = null;
			m_bCancelled = true;
			execute();
			return;
		}
		if (result == TPTopologyToolInterface.COMPLETE_FINISHED)
		{
			//topology tool no longer needed
			m_topoTool = null;

			sendEvent(
				new DiscoTopoEvent(
					new ServerCmdResult(0),
					1,
					5));

			//generate merge event
			sendEvent(
				new DiscoTopoEvent(
					new ServerCmdResult(0),
					3,
					8));

			new InternalCommand(
				m_queue,
				DO_MERGE,
				null,
				m_cbObj).execute();
		}
	}

	//handle the topology progress update - note this is percentage of
	//individual multinet topology
	public void percentComplete(CFSinkMultiplexer multiplexer,
								 DRMultinetInfo multinet, 
								 int percent, 
								 int stage, 
								 int maxStage)
	{
		//generate percentage event to UI listeners
		int multinetPerc = (100 * (stage -1) / maxStage) + 
							(percent / maxStage);

		DiscoTopoEvent event = 
			new DiscoTopoEvent(new ServerCmdResult(0), 
							   1, 
							   4);
		event.setPercent(multinetPerc);
		sendEvent(event);
	}

	//handle the discovery progress update
	public void percentComplete(CFSinkMultiplexer multiplexer,
								DRSubnetInfo subnet, 
								int percent, 
								int stage, 
								int maxStage)
	{
		//generate percentage event to UI listeners
		int subnetPerc = (100 * (stage -1) / maxStage) + 
							(percent / maxStage);

		DiscoTopoEvent event = 
			new DiscoTopoEvent(
				new ServerCmdResult(0), 
			   	2, 
 			   	4);
		event.setPercent(subnetPerc);
		sendEvent(event);
	}

	//handle topology node limit violation
	public void topoNodeLimit(CFSinkMultiplexer multiplexer, int limit)
	{
		// The flag check means repeated limit notifications cancel and report only once.
		if (!m_bCancelled)
		{
			m_bCancelled = true;
			execute();
			DiscoTopoEvent event = 
				new DiscoTopoEvent(new ServerCmdResult(0), 
								   1, 
 								   7);
			event.setNodeLimit(limit);
			sendEvent(event);
		}
	}

	//handle discovery node limit violation
	public void discoNodeLimit(CFSinkMultiplexer multiplexer, int limit)
	{
		if (!m_bCancelled)
		{
			m_bCancelled = true;
			execute();
			DiscoTopoEvent event = 
				new DiscoTopoEvent(new ServerCmdResult(0), 
								   2, 
 								   7);
			event.setNodeLimit(limit);
			sendEvent(event);
		}
	}
	
	//handle the result of the merge of discovered data
	public void handleMergeDiscoveryEvent(MGMergeDiscoveryEvent e)
	{
		//the run has already been cleaned up
		if (m_bCleaned)
			return;

		DBDatabaseAccessInterface db = 
			(DBDatabaseAccessInterface)CFComponentFactory.getComponentFactory().getComponent(
				"com.calvavex.pdd.bt.database.DBDatabaseAccess",
				false);


		int result = e.getResult();
		// Result 3 means the merge cannot go on. The run is cancelled and the main database is
		// restored from the copy doMerge() saved.
		if (result == MGMergeEvent.ERROR_MAX_NODES_EXCEEDED)
		{
			//merge cannot go on so cancel the operation
			m_bCancelled = true;
			execute();

			DiscoTopoEvent event = 
				new DiscoTopoEvent(
					new ServerCmdResult(0), 
				   	3, 
 				   	7);
			
			//put the db node limit in the event
			event.setNodeLimit(DBDatabaseAccess.getNodeLimit());
			sendEvent(event);

			//restore the temp db and get rid of just discovered data
			db.restoreTempDatabase(m_tempFile);
		}
		else
        {
            // The final merge comes from doMerge(). Without topology it finishes the run here.
            // With topology it goes on to sizing and then the topology merge.
            if (m_bFinalMerge)
            {
                //continue merge
				if (!m_bTopo)
				{
					sendEvent(new DiscoTopoEvent(
						new ServerCmdResult(0), 
						3, 
						5));

					//start monitoring
					startMonitoring();

					//host is now free for next op so notify finished
					// The counts are read before cleanup() clears m_userLog.
					sendFinished();
						
						cleanup();
				}
				else
					//size the merged data
					m_mergeTool.mergeSizing(
						this,
						null,
						m_queue,
						db,
						m_db);
            }
            else
                //merge complete so start topology 
                startTopology();
        }
	}

	/**
	 * The sizing result is not examined. The topology merge is always scheduled next.
	 */
	public void handleMergeSizingEvent(MGMergeSizingEvent e)
	{
		//the run has already been cleaned up
		if (m_bCleaned)
			return;

		DBDatabaseAccessInterface db = 
			(DBDatabaseAccessInterface)CFComponentFactory.getComponentFactory().getComponent(
				"com.calvavex.pdd.bt.database.DBDatabaseAccess",
				false);

		//topology merge is to be done so schedule it
		m_mergeTool.mergeTopology(this,
								  null,
								  m_queue,
								  db,
								  m_db);
	}

	/**
	 * This is the last step of a run with topology. It reports, starts monitoring, and cleans up
	 * in the same order as the no-topology path in handleMergeDiscoveryEvent().
	 */
	public void handleMergeTopologyEvent(MGMergeTopologyEvent e)
	{
		//the run has already been cleaned up
		if (m_bCleaned)
			return;

		//notify merge finished
		sendEvent(new DiscoTopoEvent(
			new ServerCmdResult(0), 
			3, 
			5));

		//start monitoring
		startMonitoring();

		//host is now free for next op so notify finished
		sendFinished();
						
		cleanup();
	}

	//tell the client the run has finished, with the user log's error and warning counts
	private void sendFinished()
	{
		DiscoTopoEvent finished = 
			new DiscoTopoEvent(
				new ServerCmdResult(0), 
				4,
				5);

		finished.setNumErrors(m_userLog.getNumErrors());
		finished.setNumWarnings(m_userLog.getNumWarnings());
		sendEvent(finished);
	}

	private void startMonitoring()
	{
		// Set even when no monitoring starts. cleanup() passes it to startGuiSinks() and then
		// resets it.
		m_bCompleted = true;

		//tell SD about the base topology
		if (m_bHealth && m_monitorSubnets.size() != 0 && SDToolkit.getHealthClient() != null)
		{
			//get the core links and nodes from db
			DBDatabaseAccessInterface db = 
				(DBDatabaseAccessInterface)CFComponentFactory.getComponentFactory().getComponent(
					"com.calvavex.pdd.bt.database.DBDatabaseAccess",
					false);
			Vector coreLinksAndNodes = 
				db.getCoreLinksAndNodes(m_monitorSubnets);

			// Ends the pause before monitoring restarts and clears the flag, so cleanup() does not
			// repeat the call.
			if (m_bPausedMonitoring)
			{
				SDToolkit.btDiscoveryComplete();
				m_bPausedMonitoring = false;
			}
            
			SDToolkit.btStartMonitoring(coreLinksAndNodes);
		}
	}

	//do cleanup and informing sinks at end of discovery/topology
	private void cleanup()
	{
		// Calling this again does nothing. Only start() resets m_bCleaned.
		if (! m_bCleaned)
		{
			CFComponentFactory factory = 
				CFComponentFactory.getComponentFactory();

			//close the user logs
			m_userLog.closeLog(false);
			m_userLog.closeLog(true);
			
			//unregister sinks
			if (m_bDiscoSink)
			{
				m_db.unregisterAsDiscoSink();
				factory.unregisterSink(this, 
                                   	   "DYDiscoveryProgressSink");
			}
			if (m_bTopoSink)
			{
				m_db.unregisterAsTopoSink();
				factory.unregisterSink(this, 
                                   	   "TPProgressSink");
            }
			//need to inform guis that discovery is finished
			if (m_bIsGuiSinkEnabled)
			{
                DBDatabaseAccessInterface db = 
                    (DBDatabaseAccessInterface)CFComponentFactory.getComponentFactory().getComponent(
                        "com.calvavex.pdd.bt.database.DBDatabaseAccess",
                        false);
				db.startGuiSinks(m_bCompleted);
			}
			m_discoTool = null;
			m_topoTool = null;
			m_db = null;
			m_mergeTool = null;
			m_userLog = null;
			m_bCompleted = false;
			if (m_tempFile != null)
			{
				// This deletes the saved copy of the main database. From here on a restore is no
				// longer possible.
				File tempFile = new File(m_tempFile);
				tempFile.delete();
				m_tempFile = null;
			}
            if (m_bPausedMonitoring)
            {
                SDToolkit.btDiscoveryComplete();
                m_bPausedMonitoring = false;
            }
			m_bCleaned = true;
		}
	}

	//send the server event
	private void sendEvent(DiscoTopoEvent e)
	{
		// Events go to the client in queue order. A delivery failure is only logged.
		new InternalCommand(
			m_queue,
			SEND_CLIENT_EVENT,
			e,
			m_cbObj).execute();
	}

	//start the topology process
	void startTopology()
	{
		//mark that we no longer need the discovery tool
		m_discoTool = null;

		//set up to receive topology progress
		CFComponentFactory factory = 
			CFComponentFactory.getComponentFactory();
		// Registered before doTopology() so that no progress callback is missed.
		factory.registerSink(this, "TPProgressSink", null);
		m_db.registerAsTopoSink();
		m_bTopoSink = true;
		
		//get and initialize the topology tool
		m_topoTool = 
			(TPTopologyToolInterface)factory.getComponent(
				"com.calvavex.pdd.bt.tools.topology.TPTopologyTool",
				false);
		m_topoTool.doTopology(null, m_db);		

		//generate multinets count
		DiscoTopoEvent event = 
			new DiscoTopoEvent(
				new ServerCmdResult(0), 
				1, 1);
		// For topology this count is the number of multinets, though it is set through
		// setMaxSubnets.
		event.setMaxSubnets(m_db.getMultinets().size());
		sendEvent(event);
	}

	//start the discovery process
	private void startDiscovery()
	{
		m_db.registerAsDiscoSink();
		CFComponentFactory factory = 
			CFComponentFactory.getComponentFactory();

		m_discoTool = 
			(DYDiscoveryToolInterface)factory.getComponent(
				"com.calvavex.pdd.bt.tools.discovery.DYDiscoveryTool",
				false);
		factory.registerSink(this, "DYDiscoveryProgressSink", null);
		m_bDiscoSink = true;

		DiscoTopoEvent event = 
 			new DiscoTopoEvent(
				new ServerCmdResult(0),
				2, 
				1);

		// The local-subnet choice wins over a hop limit. -1 as hop count means local only, and -1
		// as max subnets means the count is unknown.
		if (m_hops || m_localSubnet)
		{
			int numHops;
			if (!m_localSubnet && m_hops)
			{
				numHops = m_numHops;
				//number of subnets is unknown
				event.setMaxSubnets(-1);
			}
			else
			{
				numHops = -1;
				//only the local subnet
				event.setMaxSubnets(1);
			}
			m_discoTool.doDiscovery(null,
									numHops,	
									m_snmpRead,
									m_snmpWrite);
		}
		else
		{
			// An explicit subnet list is used only when neither hops nor local subnet is set.
			// m_subnets must then be non-null.
			m_discoTool.doDiscovery(m_subnets,
									m_snmpRead,
									m_snmpWrite);
			//generate subnets count
			event.setMaxSubnets(m_subnets.size());
		}
		sendEvent(event);
	}

	//inner internal command
	class InternalCommand extends CMCommand
	{
		private int					m_command;
		private ServerEventHandler	m_client;
		private Object				m_data;
		
		public InternalCommand(CMCommandQueue queue,
							   int command,
							   Object data,
							   ServerEventHandler client)
		{
			super(queue);
			m_command = command;
			m_data = data;
			m_client = client;
		}

		public void runCommand()
		{
			switch (m_command)
			{
				case SEND_CLIENT_EVENT:
					try
						{
							m_client.handleServerEvent(
 								(DiscoTopoEvent)m_data);
						}
					catch (ServerException se)
						{
							if (DGDebugger.isDiagOn)
							DGDebugger.log(
								this,
								DGDebugger.FATAL,
								"Failed to send server event to client.");
						}
					break;

				case START_TOPOLOGY:
					startTopology();
					break;
				
				case DO_MERGE:
					doMerge();
					break;

				default:
					break;
			}			
		}
	}

	//handle the merging and resulting topology
	void doMerge()
	{
		//make sure operation not cancelled
		if (!m_bCancelled)
		{
            // This marks the merge below as final, which changes how handleMergeDiscoveryEvent()
            // continues.
            m_bFinalMerge = true;

			//get the temp database location from the appInfo 
			String dir = null;
			
			SISectionedProperties appinfo =  
				SIAppInfo.getAppInfo("bt");
			if ( appinfo != null )
				dir = appinfo.getProperty("Environment","TempDir"); 
				
			// With no configured directory, the name becomes File.separator + "tempDB0", for
			// example "/tempDB0".
			if ( dir == null )
				dir = ""; 

			//generate temp file name for the database
			int counter = 0;
			boolean busy = true;
			// This picks the first name that does not exist yet: tempDB0, tempDB1, and so on.
			while(busy)	//generate a temp name that doesn't exist
			{
				m_tempFile = 
					new String(	dir + 
								File.separator + 
								"tempDB" + 
								counter);
				counter ++;
                File f = new File(m_tempFile);
				busy = f.exists();
			}
			
			CFComponentFactory factory = 
				CFComponentFactory.getComponentFactory();
			m_mergeTool = (MGMergeToolInterface)factory.getComponent(
				"com.calvavex.pdd.bt.tools.merge.MGMergeTool",
				false);
			DBDatabaseAccessInterface db = 
				(DBDatabaseAccessInterface)factory.getComponent(
					"com.calvavex.pdd.bt.database.DBDatabaseAccess",
					false);
			// Whether GUI sinks were enabled is recorded before stopping them, so cleanup()
			// restarts them only if they were.
			m_bIsGuiSinkEnabled = db.isGuiSinkEnabled();
			db.stopGuiSinks();

			//save the main db to a temp file
			db.saveTempDatabase(m_tempFile);

			m_mergeTool.mergeDiscovery(
				this,
				null,
				m_queue,
				db,
				m_db,
				null);
		}
	}
}
