package com.calvavex.pdd.bt.models.topology.aggregates;

import com.calvavex.pdd.bt.nodemodel.NMAggregateTopology;
import com.calvavex.pdd.bt.nodemodel.NMElementEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetPortConnectionDetailsEvent;
import com.calvavex.pdd.bt.nodemodel.NMInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DROctetString;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/***************************************************************************************************
 * CLASS 
 *	AggregateStage1Topology 
 *
 * DESCRIPTION
 *	Aggregates stage 1 topology requests and responses across all sub-interfaces.
 **************************************************************************************************/
public class AggregateStage1Topology extends NMAggregateTopology 
    implements NMStage1TopologyInterface, NMStage1TopologyEventInterface 
{

	/***********************************************************************************************
	 * constructor, creates this object with interface of NMStage1TopoologyInterface
	 **********************************************************************************************/
	public AggregateStage1Topology()
	{
		// call super
		super("com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface");
	}
	// end constructor

	/***********************************************************************************************
     * an application calls this method to initiate the callback process for an application. this
	 * app will implement all the logic and pass the request to containing subif. 
	 * 
	 * @param cCpe the callback interface of requester
	 * @param cCpeData any junk to be passed in and retrun back in callback event
	 * @param queue command queue to run this request at.
	 * 
	 **********************************************************************************************/
	public synchronized void getPortConnectionDetails(NMStage1TopologyEventInterface cCpe, 
													  Object cCpeData, CMCommandQueue queue)
    {
		// Every caller is queued. Only the first one starts a round across the sub-ifs, and every
		// caller that joins before the round ends gets that round's result.
		ClientCBData clntData = new ClientCBData(cCpe, cCpeData, queue);
		m_pendingTopology.addElement(clntData);

		// if this is the first request then we call the multi-sub-if request. This allows data 
		// aggregation to proceed without having to worry about queueing requests
		if (m_pendingTopology.size() == 1)
		{
			// The sub-ifs are counted before any request is sent. Each response decrements this
			// count, and the last response delivers to the clients, so the count must be fixed
			// first.
			int totalInterfaces = 0;
			NMStage1TopologyInterface stackIf;
			AggregatedData aggrData;

			Enumeration e = getSubIfs();
			while (e.hasMoreElements()) 
			{
				// This pass only counts the sub-ifs that will be asked, so null entries are skipped.
				if (e.nextElement() != null)
					totalInterfaces++;
			}
			aggrData = new AggregatedData(totalInterfaces);
			if (totalInterfaces == 0)
			{
				// No sub-if will answer, so the clients are answered now with empty lists.
				handleGetPortConnectionDetailsEvent(new NMGetPortConnectionDetailsEvent(
					queue, this, aggrData, null, null, 0));
				return;
			}
			
			// Initiate a request on each sub-if
			e = getSubIfs();
			while (e.hasMoreElements()) 
			{
				stackIf = (NMStage1TopologyInterface) e.nextElement();
				if (stackIf != null) 
				{
					// aggrData comes back through the event's getData(), so all responses of this
					// round add to one object.
					stackIf.getPortConnectionDetails(this, aggrData, queue);
				}
			}
		}
    }
    // end getPortConnectionDetails

	/***********************************************************************************************
	 * removes elements that represent trunk ports of top-level unit (stack) from both vectors
	 *
	 * @param portList list of ports
	 * @param macList list of mac addresses (DRMacAddress)
	 *
	 **********************************************************************************************/
	private void aggregateTrunkPortMembers(Vector portList, Vector macList)
	{
		// Maps each trunk id to the mac object of the first port seen in that trunk. That object
		// is also the entry kept in macList, so setValue on it changes the reported mac.
		Hashtable aggregates = new Hashtable();
		DRMacAddress mac;
		DROctetString dro;
		DRMacAddress empty = new DRMacAddress();
		Integer key;
		DRPortInfo portInfo;

		// All-zero stands for no mac known yet. All-FF stands for more than one distinct mac on
		// the trunk.
		empty.setValue("00-00-00-00-00-00");
		DRMacAddress multiple = new DRMacAddress();
		multiple.setValue("FF-FF-FF-FF-FF-FF");

		for (int i=0; i < portList.size(); i++)
		{
			portInfo = (DRPortInfo)portList.elementAt(i);
			if (portInfo == null)
				continue;

			// A trunk id of -1 means the port is in no trunk, and it stays in both lists
			// unchanged.
			int aggrId = portInfo.getTrunkID();
			if (aggrId != -1)
			{
				// current unit is a member of aggregate
				key = new Integer(aggrId);
				mac = (DRMacAddress)aggregates.get(key);
				// macList must run parallel to portList, one mac per port at the same index.
				dro = (DRMacAddress)macList.elementAt(i);

                if (mac == null)
				{
					// this is new trunk port
					aggregates.put(key, dro);
					// The first member stays in the lists and stands for the whole trunk.
					continue;
				}
				else
				{
					// this is existing trunk port, update mac address
					if (mac.compareTo(multiple) == 0)
					{
						// this is already set to multiple addresses, don't need to change it
					}
					else if (mac.compareTo(empty) == 0)
					{
						// this is the first non-null mac address, set to this
						mac.setValue(dro.toString());
					}
					else 
					{
						// this is next distinct mac address, so set value to multiple
						if (dro.compareTo(empty) != 0 && dro.compareTo(mac) != 0)
                            mac.setValue(multiple.toString());
					}

					// now, remove it from the response
					portList.removeElementAt(i);
					// The lists are removed from in step so they stay parallel. The index goes
					// back one so the element that shifted into slot i is not skipped. Example:
					// trunk 3 at indices 2 and 5 keeps index 2, drops index 5, and merges its mac
					// into index 2.
					macList.removeElementAt(i);
					i--;
					continue;
				}
			} // if aggrID
			// end if
		}
		// end for

	} 
	// end aggregateTrunkPortMembers

	/***********************************************************************************************
     * after all the requested elements respond, the NM will aggregate all the responses and
	 * return them to every pending client request.
	 *
	 * @param cCpde the event object carrying the response of a sub-if
	 * 
	 **********************************************************************************************/
	public synchronized void handleGetPortConnectionDetailsEvent(
												   NMGetPortConnectionDetailsEvent cCpde)
    {
		// This is the AggregatedData that was passed to each sub-if.
		AggregatedData aggrData = (AggregatedData)cCpde.getData();
		int result;
		DRPortInfo[] portInfo;
		DRMacAddress[] macAddrs;

		portInfo    = cCpde.getPortList();
		macAddrs    = cCpde.getMacList();
		result      = cCpde.getResult();

		if ((portInfo != null) && (macAddrs != null))
		{
			int length = portInfo.length;

			// If the array lengths do not match, this response adds no ports but still counts as
			// one of the answers.
			if (macAddrs.length == length)
			{
				for (int i=0; i < length; i++)
				{
					aggrData.m_portList.addElement(portInfo[i]);
					aggrData.m_macList.addElement(macAddrs[i]); 
				}
			}
		}

		// take the failure result as true if any node value is failuire
		aggrData.m_result = (aggrData.m_result != 0) ? aggrData.m_result : result;

		// this will happen when all elements had sent back their responses
		if (aggrData.m_outstandingResponses-- <= 1)
		{
			// remove trunk ports and aggregate mac addresses of other ports at higher levels
			aggregateTrunkPortMembers(aggrData.m_portList, aggrData.m_macList);

			// create response list
			int size = aggrData.m_portList.size();
			// These arrays are built once and handed to every pending client.
			portInfo = new DRPortInfo[size];
			macAddrs = new DRMacAddress[size];

            for (int i=0; i < size; i++)
			{
				portInfo[i] = (DRPortInfo)aggrData.m_portList.elementAt(i);
				macAddrs[i] = (DRMacAddress)aggrData.m_macList.elementAt(i); 
			}

			ClientCBData clntData;
			// All clients queued during this round are answered with the same result. The first
			// non-zero result from any sub-if wins, and 0 is reported only if every result was 0.
			while (m_pendingTopology.size() > 0)
			{
				// The request is removed only after its callback has run.
				clntData = (ClientCBData)m_pendingTopology.elementAt(0);
				// make the response event
				NMGetPortConnectionDetailsEvent args = new NMGetPortConnectionDetailsEvent(
																  clntData.m_queue, 
																  clntData.m_clientObj,
																  clntData.m_clientData, 
																  portInfo, macAddrs, 
																  aggrData.m_result);
				// Now return the response
				args.execute();

				// delete this request
				m_pendingTopology.removeElementAt(0);
			}
		}
	}
    // end handleGetPortConnectionDetailsEvent

	/***********************************************************************************************
     * An application calls this method to cancel callbacks for a given object.
	 * 
	 * @param cCe the event of requester. 
	 * 
	 **********************************************************************************************/
	public synchronized void cancel(NMElementEventInterface cCe)
	{
		if (m_pendingTopology.size() > 0)
		{
			for (int i = 0; i < m_pendingTopology.size(); i++)
			{
				ClientCBData elem = (ClientCBData)m_pendingTopology.elementAt(i);
				// Matches by object identity and removes every request made by this client.
				if (cCe == elem.m_clientObj)
				{
					m_pendingTopology.removeElementAt(i);
					i--;
				}
			}

			// The sub-ifs are cancelled only when no client is left waiting. Otherwise the round
			// in progress goes on for the clients that remain.
			if (m_pendingTopology.size() == 0)
			{
				NMInterface entry;

				Enumeration e = getSubIfs();

				// forward requests to all of the sub-if's 
				while (e.hasMoreElements()) 
				{
					entry = ((NMStage1TopologyInterface) e.nextElement());
					if (entry != null)
					{
						entry.cancel(this);
					}
				}
	        }
		}
    }
	// end cancel

	// tracking the pending client requests
	protected Vector m_pendingTopology = new Vector();

	/***********************************************************************************************
	* A local class used to track the client request...
	**********************************************************************************************/
    public class ClientCBData
	{
		public ClientCBData(NMStage1TopologyEventInterface cCpe, 
						    Object cCpeData, CMCommandQueue queue) 
		{ 
			m_clientObj = cCpe; 
			m_clientData = cCpeData; 
			m_queue = queue;
		}

		public NMStage1TopologyEventInterface m_clientObj;
		public Object m_clientData;
		public CMCommandQueue m_queue;
	}
	// end pending client requests

	// pending request data to be aggregated

	public class AggregatedData
	{
		/**
		 * m_result starts at 0 and keeps the first non-zero result from any sub-if.
		 */
		public AggregatedData(int outstanding)
		{
			m_portList = new Vector();
			m_macList  = new Vector();

			m_outstandingResponses = outstanding; 
			m_result = 0;
		}

		public Vector m_portList;
		public Vector m_macList;
		public int m_outstandingResponses;
		public int m_result;
	}
	// aggregated pending request data

}
// AggregateStage1Topology
