package com.calvavex.pdd.bt.models.topology.aggregates;

import com.calvavex.pdd.bt.nodemodel.NMAggregateTopology;
import com.calvavex.pdd.bt.nodemodel.NMElementEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetMacsOnPortsEvent;
import com.calvavex.pdd.bt.nodemodel.NMInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Enumeration;
import java.util.Vector;

/***************************************************************************************************
 * CLASS 
 *	AggregateStage2Topology 
 *
 * DESCRIPTION
 *	Aggregates stage 2 topology requests and responses across all sub-interfaces.
 **************************************************************************************************/
public class AggregateStage2Topology extends NMAggregateTopology 
    implements NMStage2TopologyInterface, NMStage2TopologyEventInterface 
{

	/***********************************************************************************************
	 * constructor, creates this object with interface of NMStage2TopoologyInterface
	 **********************************************************************************************/
	public AggregateStage2Topology()
	{
		// call super
		super("com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface");
	}
	// end constructor

	/***********************************************************************************************
     * an application calls this method to initiate the callback process for an application. this
	 * app will implement all the logic and pass the request to containing subif. 
	 * 
	 * @param portList array of DRPortInfo objects
	 * @param macList DRSortedList of mac addresses
	 * @param cCpe the callback interface of requester
	 * @param cCpeData any junk to be passed in and retrun back in callback event
	 * @param queue command queue to run this request at
	 *
	 **********************************************************************************************/
	public synchronized void getMACsOnPorts(DRPortInfo[] portList, DRSortedList macList,
											NMStage2TopologyEventInterface cCpe, Object cCpeData,
											CMCommandQueue queue)
    {
		// Requests are served one at a time in arrival order. Each one carries its own port and
		// mac lists, so callers cannot share a round as they do in stage 1.
		RequestData reqData = new RequestData(portList, macList, cCpe, cCpeData, queue);
		m_pendingTopology.addElement(reqData);
		if (m_pendingTopology.size() == 1)
			forwardNextClientRequest();
    }
	// end method

	/***********************************************************************************************
	* forwards top of queue next get macs on ports request to all stacks
	**********************************************************************************************/
	private void forwardNextClientRequest()
	{
		// Called again after every round and every cancel, so an empty queue just ends the chain.
		if (m_pendingTopology.size() <= 0)
			return;

		RequestData reqData = (RequestData)m_pendingTopology.elementAt(0);

		// send the request at the top of the queue to all sub-ifs and aggregate their responses

		{
			int totalInterfaces = 0;
			NMStage2TopologyInterface stackIf;
			AggregatedData aggrData;

			Enumeration e = getSubIfs();
			while (e.hasMoreElements()) 
			{
				// Only the sub-ifs that will be asked are counted, so null entries are skipped.
				if (e.nextElement() != null)
					totalInterfaces++;
			}
			// The round keeps its request so the handler can tell whether that request is still at
			// the head of the queue.
			aggrData = new AggregatedData(totalInterfaces, reqData);
			if (totalInterfaces == 0)
			{
				// No sub-if will answer, so the request is answered now with no ports.
				handleGetMacsOnPortsEvent(new NMGetMacsOnPortsEvent(reqData.m_queue, this, aggrData,
					new DRPortMacInfo[0], 0));
				return;
			}

			// Initiate a request on each sub-if
			e = getSubIfs();
			while (e.hasMoreElements()) 
			{
				stackIf = (NMStage2TopologyInterface) e.nextElement();
				if (stackIf != null) 
				{
					stackIf.getMACsOnPorts(reqData.m_portList, reqData.m_macList, this, aggrData,
							reqData.m_queue);
				}
			}
		}
	}
	// end forwardNextClientRequest

	/***********************************************************************************************
     * after all the requested elements respond, the NM will aggregate all the responses and
	 * return them to the request at the top of the queue.
	 * 
	 **********************************************************************************************/
	public synchronized void handleGetMacsOnPortsEvent(NMGetMacsOnPortsEvent cgmopEvent)
    {
		AggregatedData aggrData = (AggregatedData)cgmopEvent.getData();
		int result;
		DRPortMacInfo[] portMacArray;

		portMacArray = cgmopEvent.getPortMacList();
		result	  = cgmopEvent.getResult();


		// The first response array is kept and every later one is merged into it by index. Each
		// sub-if must return the ports in the same order and at least as many as the later
		// responses hold.
		if (aggrData.m_portMacList != null)
		{
			// we've received at least one response already

			// Iterate through all the responses and add all the mac's to each port number
			for (int i = 0; i < portMacArray.length; i++)
			{
				DRSortedList macAddrs = portMacArray[i].getMacAddresses();
				for (int j = 0; j < macAddrs.size(); j++)
				{
					// The macs are added to the first response's own lists, which changes those
					// objects in place.
					aggrData.m_portMacList[i].add((DRMacAddress)macAddrs.elementAt(j));
				}
			}
		}
		else
		{
			// first response should be same as any other ... so just replace with this one
			aggrData.m_portMacList =  portMacArray;
		}

		// take the failure result as true if any node value is failuire
		aggrData.m_result = (aggrData.m_result != 0) ? aggrData.m_result : result;

		// this will happen when all elements had sent back their responses
		if (aggrData.m_outstandingResponses-- <= 1)
		{
			// return response
			if (m_pendingTopology.size() > 0)
			{
				RequestData reqData = aggrData.m_reqData;
				// If the request was cancelled while its round was running, no one is called back and
				// the queue is left alone: cancel has removed the request and started the next round.
				if (reqData == m_pendingTopology.elementAt(0))
				{
					NMGetMacsOnPortsEvent args = new NMGetMacsOnPortsEvent(reqData.m_queue, 
																		reqData.m_clientObj, 
																		reqData.m_clientData, 
																		aggrData.m_portMacList, 
																		aggrData.m_result);
					args.execute();
				}
				else
					return;
				m_pendingTopology.removeElementAt(0);
			}
			// Starts the next queued request, if there is one, once this round is finished.
			forwardNextClientRequest();
		}
	}
	// end handleGetMacsOnPortsEvent

	/***********************************************************************************************
     * an application calls this method to cancel callbacks for a given object.
	 * 
	 **********************************************************************************************/
	public synchronized void cancel(NMElementEventInterface cCe)
	{
		for (int i = 0; i < m_pendingTopology.size(); i++)
		{
			RequestData reqData = (RequestData)m_pendingTopology.elementAt(i); 
			if (cCe == reqData.m_clientObj)
			{
				m_pendingTopology.removeElementAt(i);
				i--;
				// An index of -1 means the request at the head, the one being processed, was
				// removed. Only then are the sub-ifs cancelled and the next request started.
				// Requests further back in the queue are just dropped.
				if (i == -1)
				{
					// removed the current request being procesed, forward a notification
                    NMInterface entry;
                    Enumeration e = getSubIfs();

                    // forward requests to all of the sub-if's 
                    while (e.hasMoreElements())
                    {
                        entry = ((NMStage2TopologyInterface) e.nextElement());
                        if (entry != null)
						{
							entry.cancel(this);
						}
					}

					// forward next request
					forwardNextClientRequest();
				}
			}
        }
    }
	// end cancel

	// pending client requests
	protected Vector m_pendingTopology = new Vector();

	public class AggregatedData
	{
		public AggregatedData(int outResps, RequestData reqData)
		{ 
			m_outstandingResponses = outResps; 
			m_reqData = reqData;
			// Stays null until the first response arrives, and that response then becomes the
			// merge target.
			m_portMacList = null;
			m_result = 0;
		}

		public int m_outstandingResponses;
		public DRPortMacInfo[] m_portMacList;
		public int m_result;
		public RequestData m_reqData;
	}
	// end of aggreagte

	public class RequestData
	{
		public RequestData(DRPortInfo[] portList, DRSortedList macList, 
						 	NMStage2TopologyEventInterface cCpe, Object cCpeData, 
						 	CMCommandQueue queue)
		{
			m_portList = portList;
			m_macList = macList;
			m_clientObj = cCpe; 
			m_clientData = cCpeData; 
			m_queue = queue;
		}

		public DRPortInfo[] 				 m_portList;
		public DRSortedList 				 m_macList;
		public NMStage2TopologyEventInterface  m_clientObj;
		public Object                          m_clientData;
		public CMCommandQueue                  m_queue;
	}
	// end of original request data
}
// end AggregateStage2Topology
