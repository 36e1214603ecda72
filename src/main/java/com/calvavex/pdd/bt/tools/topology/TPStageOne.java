package com.calvavex.pdd.bt.tools.topology;

import com.calvavex.pdd.bt.nodemodel.NMGetPortConnectionDetailsEvent;
import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface;
import com.calvavex.pdd.bt.userlog.ULUserLog;
import com.calvavex.pdd.bt.userlog.ULUserLogInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingEvent;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingEventInterface;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingRequest;
import com.calvavex.pdd.bt.util.bulkrequester.BRPingRequester;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.data.FifoList;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRSubnetID;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
*
*   Object Name     : TPStageOne
*
*
*   Description     : Stage one of the topology creator - initial construction of
*                   : the topology of the multinet. Ports that see a single unknown
*                   : MAC get an "unmanaged" node created for it.
*
**/

public class TPStageOne implements BRPingEventInterface, NMStage1TopologyEventInterface
{
	//===================Constructor===================
	//Input: multinet object to be discovered using this.
	public TPStageOne(TPMultinetTopology mt, TPProgressSinkMux ps, int stageNum, int maxStage)
	{
		m_mt = mt;
		m_progressSink = ps;
		m_stageNum = stageNum;
		m_maxStage = maxStage;
		// Sentinel MAC values compared against each port's reported MAC; all zeros marks a port
		// that saw no MACs.
		m_noMac = new DRMacAddress();
		m_noMac.setValue("000000000000");	
		// All ones marks a port that saw several MACs; such ports get no connection in this stage.
		m_multiMacs = new DRMacAddress();
		m_multiMacs.setValue("ffffffffffff");

		//Get the component factory.
		m_cf = CFComponentFactory.getComponentFactory();
	}

	//Called to run the stage.
	public void doStage()
	{
		m_pingRequester = new BRPingRequester(m_mt.getDefaultMetric("max_pings", 256), -1, m_mt.getQueue(), this);

		// Records whether any ping was queued; with none, no ping event will arrive to start the
		// port scan.
		boolean cause = false;

		//For each end station in the list, ping.
		Enumeration esList = m_mt.getESList().keys();
		int retries = m_mt.getDefaultMetric("ping_retries", 2);
		int timeout = m_mt.getDefaultMetric("ping_timeout", 2000);

		while (esList.hasMoreElements())
		{
			DRNodeID nid = (DRNodeID) (esList.nextElement());
			DRNodeInfo ni = (DRNodeInfo) (m_mt.getDB().getMapItem(nid));

			for (int i=0; i<ni.getNumIpAddrs(); i++)
			{
				if (m_mt.isOnMultinet(ni.getIpAddressAt(i)))
				{
					m_pingRequester.addRequest(ni.getIpAddressAt(i), retries, timeout);
					cause = true;
				}
			}
		}

		// With nothing pinged, handlePing(null) is called directly so the stage still moves on to
		// the port scan.
		if (!cause)
			handlePing(null);
		else
			m_pingRequester.finished();
	}

	public void handlePing(BRPingEvent e)
	{
		//Dont do anything if the multinet has been cancelled.
		if (!m_mt.getIsCancelled())
		{
			//if there was a ping event, log any timeouts.
			if (e != null)
			{
				int count=0, fails=0;
				FifoList fiflist = (FifoList) e.getData();
	
				// The loop has no exit test; only NoSuchElementException ends it, so the timeout
				// summary is logged from the catch.
				try
				{
					//the end of the list is signalled by NoSuchElementException.
					for(fiflist.gotoFirst(); ;fiflist.gotoNext())
					{
						BRPingRequest pingRequest = (BRPingRequest) fiflist.getElement();
	
						//count the ping, and whether it timed out.
						count++;
						// A negative response time counts as a timeout.
						if (pingRequest.getPingEvent().getResponseTime() < 0)
							fails++;
	
					}
	
				} catch(NoSuchElementException nse)
				{
					if (fails > 0)
						ULUserLog.debugLog(2, "Ping timeouts: " + fails + " of " + count);
				}
			}
	
			//Now got the ES portconn info, so construct the nodemodel portconn details
			//for all the nodes in the nodeList.
			m_enumDevs = m_mt.getNMMap().elements();
			m_numOutstanding = 0;
			m_numSent = 0;
	
			// At most MAX_PARALLEL requests are in flight; the rest are sent one per reply in
			// handleGetPortConnectionDetailsEvent.
			while(m_enumDevs.hasMoreElements() && (m_numOutstanding != TPMultinetTopology.MAX_PARALLEL))
			{
				//get the model, and request its port connection details.
				NMModel m = (NMModel) m_enumDevs.nextElement();
				((NMStage1TopologyInterface) m.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface", null, false)).getPortConnectionDetails((NMStage1TopologyEventInterface) this, m, m_mt.getQueue());
				m_numOutstanding++;
				m_numSent++;
			}
	
			//If there were no models to process, goto the next stage.
			if (m_numOutstanding == 0)
				m_mt.stageComplete();
		}
	}

	//===================Methods===================
	public void handleGetPortConnectionDetailsEvent(NMGetPortConnectionDetailsEvent e)
	{
		//Dont do anything if the multinet has been cancelled.
		if (!m_mt.getIsCancelled())
		{
			// Each reply frees one slot before the next model is requested.
			m_numOutstanding--;

			//get port list, and mac list.
			DRPortInfo[] pl = e.getPortList();
			DRMacAddress[] ml = e.getMacList();

			//get model id of sending model.
			NMModel m = (NMModel) e.getData();
			DRNodeID nid = (DRNodeID) (m.getNodeInfo()).getId();

			//If successful, retrieve map items, and set up the connections.
			//if unsuccessful, mark ES.
			if (e.getResult() == NMGetPortConnectionDetailsEvent.NO_ERROR)
			{
				//get the connection list object for this node.
				//for each port, determine topor or es.
				//set connections appropriately.
				//if ES connect, then ParentPortInfo is valid
				//set to client ES, as probably router.
				TPPortConnList pcList = (TPPortConnList) (m_mt.getPortConnListMap().get(nid));
                ULUserLog.debugLog(1, m_mt.getNodeName(nid) + ":");

				for (int i=0; i<pl.length; i++)
				{
					// ml is indexed in step with pl, so it must hold at least as many entries as
					// the port list.
					if (ml[i].equals(m_multiMacs) || ml[i].equals(m_noMac))
					{
						String s;

						if (ml[i].equals(m_multiMacs))
							s = new String(": Multi MAC");
						else
							s = new String(": No MACs");

						ULUserLog.debugLog(2, m_mt.getPortName((DRPortID) pl[i].getId()) + s);
					}
					else // == 1 mac.
					{
						// A MAC not in the MAC map gets an unmanaged node in the subnet of the
						// reporting node.
						DRNodeID modelID = (DRNodeID) m_mt.getMacMap().get(ml[i]);

						//create "unknown node" if unknown MAC.
						if (modelID == null)
						{
							DRSubnetID subnetID = m_mt.getSubnet(nid);
							modelID = m_mt.createUnmanagedNode(ml[i], subnetID);
							ULUserLog.debugLog(3, "Unknown MAC " + ml[i]);
						}

						ULUserLog.debugLog(3, m_mt.getPortName((DRPortID) pl[i].getId()) + ": Single MAC");
						//modelID can still be null here.
						if (modelID != null)
						{
							//Add the node ID to the port connection list for this port.
							pcList.addSeenNode((DRPortID) pl[i].getId(), modelID);

							//if the remote node is not a router, set in esList.
							//and set up the connection.
							if (m_mt.getRouterList().getElement(modelID) == null)
								setPossEsConnection(m_mt, pcList, (DRPortID) pl[i].getId(), modelID);
						}
					}
				}
			}
			else
			{
				//Failure on getPC - set as ES, as IP addr. was in content.
				//so cannot be a router with no IP info.
				m_mt.getESList().put(nid, TPMultinetTopology.NOT_CONNECTED);
				// A node whose port details failed stays in the ES list as NOT_CONNECTED and loses
				// its port connection list, so later stages treat it only as an end station.
				m_mt.getPortConnListMap().remove(nid);
                m_mt.userLog(ULUserLogInterface.ID_MODEL_ERROR, m.getNodeInfo());
			}

			//get the next model to scan.
			if (m_enumDevs.hasMoreElements())
			{
				//Get the model.
				NMModel m2 = (NMModel) m_enumDevs.nextElement();

				//Stage one topology
				((NMStage1TopologyInterface) m2.getInterface("com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface", null, false)).getPortConnectionDetails((NMStage1TopologyEventInterface) this, m2, m_mt.getQueue());
				// Replaces the finished request, keeping the number in flight at or below
				// MAX_PARALLEL.
				m_numOutstanding++;
				m_numSent++;
			}

			//Supply progress status.
			int percentage = 100 * (m_numSent - m_numOutstanding) / m_mt.getNMMap().size();

			// Percentage is finished replies over all models, e.g. 40 sent, 10 outstanding, 120
			// models gives 25.
			m_progressSink.percentComplete(m_mt.getMultinetInfo(), percentage, m_stageNum, m_maxStage);

			//if there are no outstanding requests, we have finished and must
			//move on to stage 2.
			if (m_numOutstanding == 0)
			{
				//remove any valid endstation connections from list before going to next phase.
				checkEsConnections(m_mt);
				// Only reached on the last reply; ES connections must be checked before the next
				// stage starts.
				m_mt.stageComplete();
			}
		}
	}

	//Called to check the connections between end stations in the network.
	//Firstly goes through the esList and finds endstations that are connected.
	//and removes them.
	static void checkEsConnections(TPMultinetTopology mt)
	{
		// IDs are collected and removed after the loop, since removing during the walk would
		// disturb the enumerations.
		Vector y = new Vector();
		Enumeration e = mt.getESList().elements();
		// Keys are walked alongside elements, which relies on both visiting entries in the same
		// order.
		Enumeration f = mt.getESList().keys();

		//retrieve the ends of the connected ES's
		//so they can be removed from the list.
		while (e.hasMoreElements())
		{
			TPPortConnInfo pi = (TPPortConnInfo) e.nextElement();
			DRNodeID n = (DRNodeID) f.nextElement();

			// Valid means exactly one port claimed this end station.
			if (pi.getIsValid())
			{
				//Add element to connected device list.
				y.addElement(n);

				//set resolved es connection.
				((TPPortConnList) mt.getPortConnListMap().get(pi.getNodeID())).setResolvedESPort(pi.getPortID());
			}
		}
   
        
        ULUserLog.debugLog(3, "Num resolved endstations = " + y.size() + " of " + mt.getESList().size());

		//remove confirmed connected ES.		
		for (int i=0; i<y.size(); i++)
			mt.getESList().remove(y.elementAt(i));
	}

	//Called to set up an end station connection.
	//Passed a port connection list, a port id in the port connection list
	//and the ID of the remote node.
	static void setPossEsConnection(TPMultinetTopology mt, TPPortConnList pcList, DRPortID localPortID, DRNodeID n)
	{
		// Only remote nodes without a node model are end-station candidates.
		if ((n != null) && (mt.getNMMap().get(n) == null))
		{
			//if remote connection is still an end station.
			TPPortConnInfo pi = (TPPortConnInfo) (mt.getESList().get(n));

			// Null means the end station was already resolved and removed, or was never listed.
			if (pi == null)
			{
				//already fixed!
				ULUserLog.debugLog(3, "setPossEsConnection(): ES not in unresolved list: "+ mt.getNodeName(n));
				return;
			}
			else if (pi != TPMultinetTopology.NOT_CONNECTED) // Possible ES connection already.
			{
				//set status
				pi.setIsValid(false);

				//log both conflicting connections.
				String dbgMsg = new String("ES conflict ( ");

				// A second port seeing the same end station has invalidated the first claim, so
				// checkEsConnections leaves it unresolved; both ports are logged.
				dbgMsg += mt.getNodeName(n);
				dbgMsg += "): ";
				dbgMsg += mt.getNodeName(pcList.getNodeID());
				dbgMsg += " ";
				dbgMsg += mt.getPortName(localPortID);
				dbgMsg += " : ";
				dbgMsg += mt.getNodeName(pi.getNodeID());
				dbgMsg += " ";
				dbgMsg += mt.getPortName(pi.getPortID());
				ULUserLog.debugLog(3, dbgMsg);
			}
			else
			{
				// The first claim replaces NOT_CONNECTED with this port's connection info.
				TPPortConnInfo pp = pcList.setConnectedES(localPortID, n);

				mt.getESList().put(n, pp);
			}
		}
	}

	//===================Attributes===================
	private CFComponentFactory m_cf;
	private Enumeration m_enumDevs;
	private DRMacAddress m_noMac;
	private DRMacAddress m_multiMacs;
	private int m_numOutstanding;
	private int m_numSent;
	private BRPingRequester m_pingRequester;
	private TPMultinetTopology m_mt;
	private TPProgressSinkMux m_progressSink;
	private int m_stageNum;
	private int m_maxStage;
}
