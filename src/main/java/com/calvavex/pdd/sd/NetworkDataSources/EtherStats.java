package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWCounter;
import com.calvavex.pdd.bt.network.NWDisplayString;
import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
	This class represents a Network Data Source that reads from the 
	etherStatsTable to get Ethernet statistics.
*/




public class EtherStats extends RMONDataSource implements EtherStatsHome
{
	private EtherStatsEntryImpl m_dataRow = null;

	private DRPortInfo m_port;


	Vector m_clientSizingInfo = new Vector(); // list items are type ClientSizingInfo
	Vector m_controlTableEntriesFound = new Vector(); // list items are type SnmpVarBind []

	private static final SNMPOID STATUS = new SNMPOID("etherStatsStatus");
	private static final SNMPOID OWNER = new SNMPOID("etherStatsOwner");
	private static final SNMPOID DATA_SOURCE = new SNMPOID("etherStatsDataSource");
	private static final SNMPOID OPERATIONAL = new SNMPOID("ifOperStatus");


	private static final EtherStatsEntryImpl s_templateRow = new EtherStatsEntryImpl();

	static
	{
		// Column set that every new row is built from. Utilization and Operational are computed
		// from received varbinds rather than read as plain counters.
		s_templateRow.add(new Counter(EtherStatsEntry.BroadcastPkts));
		s_templateRow.add(new Counter(EtherStatsEntry.Collisions));
		s_templateRow.add(new Counter(EtherStatsEntry.CRCAlignErrors));
		s_templateRow.add(new Counter(EtherStatsEntry.Fragments));
		s_templateRow.add(new Counter(EtherStatsEntry.Jabbers));
		s_templateRow.add(new Counter(EtherStatsEntry.MulticastPkts));
		s_templateRow.add(new Counter(EtherStatsEntry.Octets));
		s_templateRow.add(new Counter(EtherStatsEntry.OversizePkts));
		s_templateRow.add(new Counter(EtherStatsEntry.Pkts));
		s_templateRow.add(new Counter(EtherStatsEntry.UndersizePkts));
		s_templateRow.add(new Counter(EtherStatsEntry.Errors));
		s_templateRow.add(new Counter(EtherStatsEntry.Nonunicast));
		s_templateRow.add(new Counter(EtherStatsEntry.Pkts64Octets));
		s_templateRow.add(new Counter(EtherStatsEntry.Pkts65to127Octets));
		s_templateRow.add(new Counter(EtherStatsEntry.Pkts128to255Octets));
		s_templateRow.add(new Counter(EtherStatsEntry.Pkts256to511Octets));
		s_templateRow.add(new Counter(EtherStatsEntry.Pkts512to1023Octets));
		s_templateRow.add(new Counter(EtherStatsEntry.Pkts1024to1518Octets));
		s_templateRow.add(new Utilization(EtherStatsEntry.Utilization));
		s_templateRow.add(new Operational(EtherStatsEntry.Operational));
	}

	/**
		This method should be used to create a new EtherStats entry on
		the nominated device.

		@param nodeInfo The device on which the entry is created,
		@param portInfo The port that the entry is to monitor,
		@param homeClient An object implementing the callback object which
		will be notified when the operation has completed.
	*/
	public void create(	DRNodeInfo nodeInfo, 
						DRPortInfo portInfo,
						RMONDataSourceHomeCallback homeClient )
	{
		m_nodeInfo = nodeInfo;
		m_port = portInfo;
		m_homeClients.addElement(homeClient);

		// The new row sets two columns: the owner, and the data source, which points at
		// ifIndex.<port ifIndex>.
		SNMPVarBind [] controlTableVBs = new SNMPVarBind[2];
		NWDisplayString displayString = new NWDisplayString();
		displayString.setValue("Transcend Network Supervisor");

		controlTableVBs[0] = new SNMPVarBind(OWNER, displayString);
		NWObjectID portIfIndex = new SNMPOID("ifIndex");
		portIfIndex.append(portInfo.getIfIndex());
		controlTableVBs[1] = new SNMPVarBind(DATA_SOURCE, portIfIndex);

		createControlTable(controlTableVBs, null, homeClient);
	}

	public EtherStats()
	{
		super(STATUS);
	}
	
	private EtherStats(	DRNodeInfo nodeInfo, 
						DRPortInfo portInfo,
						long controlIndex )
	{
		super (nodeInfo, STATUS, controlIndex);
		m_port = portInfo;
		// Each instance gets its own row, built from the static template's column set.
		m_dataRow = new EtherStatsEntryImpl(this, s_templateRow);
		
		// The row is keyed by control index; responseReceived hands every row in m_rowData to the
		// listeners.
		m_rowData.put(m_controlIndex, m_dataRow);
	}
	
	
	protected RMONDataSource createdControlTableEntry()
	{
		// The first sub-identifier of the control index OID becomes the new entry's index.
		return new EtherStats(m_nodeInfo, m_port, m_controlIndex.getLongArray()[0]);
	}

	/** 
		Get the indices for filtering a newData() callback to a client.
	*/
	protected SNMPOID [] getIndicesForClient(PolledDataListener listener)
	{
		SNMPOID [] rval = new SNMPOID[1];
		rval[0] = m_controlIndex;
		return rval;
	}


	/** 
		Called when a response is received from the agent to a request that this
		MIBDataSource (or one of its clients) initiated.
	*/
	public void responseReceived(SNMPPDU responsePDU, SNMPPDU followUpPDU)
	{
		// Find the request pdu that this is the response to.
		// If we don't match it up to one of our pending requests, we can't get
		// it, so return immediately, rather than throw an exception for all the
		// listeners.

		PendingRequest pendingRequest = null;
		Enumeration enumeration = m_pendingRequests.elements();
		while (enumeration.hasMoreElements() == true)
		{
			PendingRequest candidate = (PendingRequest)enumeration.nextElement();
			// Matched by identity, so only the same PDU object that was sent matches.
			if (candidate.m_request == responsePDU)
			{
				pendingRequest = candidate;
				break;
			}
		}

		if (pendingRequest == null)
		{
			return;
		}

		// On an error the pending request is dropped and no newData() is delivered for it.
		if (processAnyResponseErrors(responsePDU, pendingRequest.m_listeners))
		{
			m_pendingRequests.removeElement(pendingRequest);
			return;
		}


		// There was no error, so pass the data back to the various 
		// MIBDataSourceListeners involved.

		Vector processedVarBinds = new Vector(responsePDU.getVarBinds().size());
		Enumeration listeners = pendingRequest.m_listeners.elements();
		while (listeners.hasMoreElements() == true)
		{
			PolledDataListener listener = (PolledDataListener)listeners.nextElement();

			// Only need to update the columns requested by this listener.
			for (int i=0; i<listener.getColumns().length; i++)
			{
				MIBColumnDesc col = (MIBColumnDesc)listener.getColumns()[i];
				// processedVarBinds collects column descriptors, so a column asked for by several
				// listeners is updated only once per response.
				if (processedVarBinds.contains(col) == false)
				{
					// The following line needs thinking about.  The
					// update needs to apply to all included varbinds.  It
					// could end up updating something multiple times.
					processedVarBinds.addElement(col);
					
					// update this data
					((MIBDataValue)m_dataRow.getColumnInstance(col)).update(
								responsePDU.getVarBinds(), responsePDU.getSysUpTime());
				}

			}
			// Call back the listener with the data
			m_resultSet.setIterator(m_rowData.elements());
			// The result set's iterator was reset just above, so each listener reads the rows from
			// the start.
			listener.newData(m_resultSet);

		}

		m_pendingRequests.removeElement(pendingRequest);
	}

	/**
		Two EtherStats entries are deemed to be equal if the base class
		considers them equal or they are for the same port.
	*/
	public boolean equals(Object other)
	{
		if (super.equals(other) == true)
		{
			return true;
		}

		if ((other instanceof EtherStats) == false)
		{
			return false;
		}

		EtherStats etherStats = (EtherStats)other;
		return (m_port.getIfIndex() == etherStats.m_port.getIfIndex());
	}

	protected RMONDataSource foundControlTableEntry(SNMPVarBind [] controlTableVBs)
	{
		// Create the EtherStats object.

		// pull the controlTableIndex out of one of the varbinds.  Assume all varbinds have
		// a matching suffix of the controlTableIndex
		long [] temp = controlTableVBs[0].getOID().getLongArray();
		// The control index is the last sub-identifier, e.g. etherStatsOwner.7 gives 7.
		long controlIndex = temp[temp.length - 1];

		return new EtherStats(m_nodeInfo, m_port, controlIndex);
	}
	

	
	/** 
		Override for the purposes of constraining the search to only the
		port specified in the find request.
	*/
	protected void finishedFindOperation(Exception e)
	{
		// On error the base class reports to the home clients. The per-search lists are emptied so
		// the next find starts empty.
		if (e != null)
		{
			super.finishedFindOperation(e);
			m_clientSizingInfo.removeAllElements();
			m_controlTableEntriesFound.removeAllElements();
			return;
		}

		// A data source was already known (see find), so the base class answers and no sizing
		// results are used.
		if (m_dataSourcesFound.size() != 0)
		{
			super.finishedFindOperation(e);
			m_clientSizingInfo.removeAllElements();
			m_controlTableEntriesFound.removeAllElements();
			return;
		}

		// At this point, we must have a sizingOfControlTable that has completed.
		// We want to pull out the controlTableEntries that match the interface for the ifIndex
		// for which this search was invoked.

		// Clear the base class's list of homeClients, because each client is called back
		// directly below.
		m_homeClients.removeAllElements();

		// Create one EtherStats object per controlTableEntry found.  We do it like this so that
		// only one of these is created per controlTableEntry, rather than per port (because we
		// might check the same controlTableEntry on more than one port).
		Hashtable controlTableEntriesFoundHash = new Hashtable(1);
		// Keyed by array identity, since Java arrays do not override equals or hashCode; the
		// lookup below works only with the same array instances taken from
		// m_controlTableEntriesFound. One EtherStats is built per entry, however many clients
		// match it.
		for (int i=0; i<m_controlTableEntriesFound.size(); i++)
		{
			SNMPVarBind [] controlTableContents = (SNMPVarBind [])m_controlTableEntriesFound.elementAt(i);

			controlTableEntriesFoundHash.put(controlTableContents, foundControlTableEntry(controlTableContents));
		}


		// Match the controlTableEntries with the correct port, and call the clients' callbacks
		// appropriately.  Remember there can be many clients and many ports involved.

		Enumeration enumeration = m_clientSizingInfo.elements();
		Vector matchingDataSources = new Vector();
		while (enumeration.hasMoreElements() == true)
		{
			// The vector is reused for each client; its contents are copied into a fresh array
			// before the callback.
			matchingDataSources.removeAllElements();
			ClientSizingInfo sizingInfo = (ClientSizingInfo)enumeration.nextElement();
			NetworkDataSourceHomeCallback client = sizingInfo.m_client;
			SNMPVarBind [] dataSourceVBs = sizingInfo.m_controlTableVBs;

			for (int index=0; index<m_controlTableEntriesFound.size(); index++)
			{
				SNMPVarBind [] controlTableContents = (SNMPVarBind [])m_controlTableEntriesFound.elementAt(index);

				// We check all controlTableVarBinds against the provided dataSourceVBs.  We don't want
				// to find dataSources in controlTables with an _additional_ constraint that was not
				// requested in the original query.

				boolean match = true;
				// Every varbind in the found row must be covered by a template varbind with the
				// same OID prefix. A template value of null accepts any value; otherwise the
				// values must compare equal.
				for (int i=0; i<controlTableContents.length; i++)
				{
					NWObjectID oid = controlTableContents[i].getOID();

					int j = 0;
					for (j=0; j<dataSourceVBs.length; j++)
					{
						if (oid.startsWith(dataSourceVBs[j].getOID()) == true)
						{
							break;
						}
					}

					if (dataSourceVBs[j].getValue() != null)
					{
						DRComparable foundValue = (DRComparable)controlTableContents[i].getValue();
						// Compare the controlTableVarbind with the matching template varbind from dataSourceVBs.
						if (foundValue.compareTo(dataSourceVBs[j].getValue()) != 0)
						{
							match = false;
							break;
						}
					}
				}


				if (match == true)
				{
					// We're adding this one.  Find it in our hash of found controlTable Dataentries.  We did this
					// for efficiency, rather than finding one of these for each client/port combination.
					EtherStats ds = (EtherStats)controlTableEntriesFoundHash.get(controlTableContents);
					// The same EtherStats instance is handed to every client whose query matches
					// this entry, so its port is reassigned for each of them.
					ds.m_port = sizingInfo.m_port;
					matchingDataSources.addElement(ds);
				}
			}
			NetworkDataSource [] dsArray = new NetworkDataSource[matchingDataSources.size()];
			matchingDataSources.copyInto(dsArray);

			// Each client gets exactly one callback, with an empty array when no entry matched its
			// port.
			client.dataSourceFound(dsArray, null);
		}

		// Cleared so a later walk does not see this walk's entries or clients.
		m_clientSizingInfo.removeAllElements();
		m_controlTableEntriesFound.removeAllElements();
		
	}


	/** 
		Get all the OIDs that this dataSource should request from the agent in
		order to satisfy a client's pollDataList.

		For EtherStats, the ifOperStatus OID is replaced by the instance indexed
		with this port's ifIndex.
	*/
	protected SNMPOID [] getOIDsForClient(PolledDataListener listener)
	{
		SNMPOID [] rval = super.getOIDsForClient(listener);
		for (int i=0; i<rval.length; i++)
		{
			if (rval[i].startsWith(OPERATIONAL) == true)
			{
				// Cloned because append changes the OID in place and OPERATIONAL is a shared
				// static constant. Only the first ifOperStatus OID is replaced; with ifIndex 3 it
				// becomes ifOperStatus.3.
				SNMPOID indexedOID = (SNMPOID)OPERATIONAL.clone();
				indexedOID.append(m_port.getIfIndex());
				rval[i] = indexedOID;
				break;	
			}
		}

		return rval;
	}

	/**
		Finds the EtherStats entries whose data source is the given port.
		Searches of the same node are merged into a single sizing operation.
	*/
	public void find(	DRNodeInfo nodeInfo, 
						DRPortInfo portInfo,
						RMONDataSourceHomeCallback homeClient)
	{
		m_nodeInfo = nodeInfo;
		m_port = portInfo;
		m_homeClients.addElement(homeClient);

		// Skips the walk when an existing data source already matches; the base class then
		// answers.
		if (m_port != null && matchingDataSourceAlreadyKnown() == true)
		{
			finishedFindOperation(null);
			return;
		}

		// The only constraint is etherStatsDataSource = ifIndex.<port ifIndex>, so entries with
		// any owner match.
		SNMPVarBind [] controlTableVBs = new SNMPVarBind[1];
		NWObjectID portIfIndex = new SNMPOID("ifIndex");
		portIfIndex.append(portInfo.getIfIndex());
		controlTableVBs[0] = new SNMPVarBind(DATA_SOURCE, portIfIndex);

		ClientSizingInfo sizingInfo = new ClientSizingInfo(homeClient, controlTableVBs, portInfo);
		m_clientSizingInfo.addElement(sizingInfo);
		EtherStatsSizing etherStatsSizing = new EtherStatsSizing();

		// indexOf relies on EtherStatsSizing.equals, which compares node ids only. If a walk of
		// the same node is already running, this client is moved onto that finder's enclosing
		// EtherStats, which will call it back, so it is removed from this object's lists.
		int index = s_finders.indexOf(etherStatsSizing);
		if (index != -1)
		{
			m_clientSizingInfo.removeElement(sizingInfo);
			m_homeClients.removeElement(homeClient);

			EtherStatsSizing finder = (EtherStatsSizing)s_finders.elementAt(index);
			finder.addClient(sizingInfo);
		}
		else
		{
			etherStatsSizing.go();
		}
	}

	public DRPortInfo getPort()
	{
		return m_port;
	}

	/**
		Row implementation of the EtherStatsEntry interface, giving
		typed access to the column values.
	*/

	static class EtherStatsEntryImpl extends NetworkDataRowImpl
								implements EtherStatsEntry
	{
		public Counter getBroadcastPkts()
		{
			return (Counter)getValue(EtherStatsEntry.BroadcastPkts);
		}

		public Counter getMulticastPkts()
		{
			return (Counter)getValue(EtherStatsEntry.MulticastPkts);
		}

		public Counter getUndersizePkts()
		{
			return (Counter)getValue(EtherStatsEntry.UndersizePkts);
		}

		public Counter getPkts512to1023Octets()
		{
			return (Counter)getValue(EtherStatsEntry.Pkts512to1023Octets);
		}

		public Counter getCRCAlignErrors()
		{
			return (Counter)getValue(EtherStatsEntry.CRCAlignErrors);
		}

		public Counter getJabbers()
		{
			return (Counter)getValue(EtherStatsEntry.Jabbers);
		}

		EtherStatsEntryImpl()
		{
		}

		EtherStatsEntryImpl(NetworkDataSource parentds, NetworkDataRowImpl template)
		{
			super(parentds, template);
		}


		public Counter getPkts64Octets()
		{
			return (Counter)getValue(EtherStatsEntry.Pkts64Octets);
		}

		public Counter getPkts128to255Octets()
		{
			return (Counter)getValue(EtherStatsEntry.Pkts128to255Octets);
		}

		public Counter getPkts1024to1518Octets()
		{
			return (Counter)getValue(EtherStatsEntry.Pkts1024to1518Octets);
		}

		public double getUtilization()
		{
			return ((Utilization)getValue(EtherStatsEntry.Utilization)).getValue();
		}

		public Counter getNonunicast()
		{
			return (Counter)getValue(EtherStatsEntry.Nonunicast);
		}

		public Counter getErrors()
		{
			return (Counter)getValue(EtherStatsEntry.Errors);
		}

		public Counter getPkts()
		{
			return (Counter)getValue(EtherStatsEntry.Pkts);
		}

		public Counter getFragments()
		{
			return (Counter)getValue(EtherStatsEntry.Fragments);
		}

		public Counter getPkts65to127Octets()
		{
			return (Counter)getValue(EtherStatsEntry.Pkts65to127Octets);
		}

		public Counter getPkts256to511Octets()
		{
			return (Counter)getValue(EtherStatsEntry.Pkts256to511Octets);
		}

		public Counter getOctets()
		{
			return (Counter)getValue(EtherStatsEntry.Octets);
		}

		public Counter getOversizePkts()
		{
			return (Counter)getValue(EtherStatsEntry.OversizePkts);
		}

		public Counter getCollisions()
		{
			return (Counter)getValue(EtherStatsEntry.Collisions);
		}

		public boolean getOperational()
		{
			return ((Operational)getValue(InterfaceEntry.Operational)).getValue();
		}


	}


	static class Utilization extends MIBDataValue
	{
		private UtilizationCalculator m_calculator;
		private double m_value = 0.0;
		private long m_pkts = 0;
		private long m_pktsPrev = 0;
		private long m_octets = 0;
		private long m_octetsPrev = 0;
		private long m_time = 0;
		private long m_timePrev = 0;
		private long m_portSpeed = 0;


		public double getValue() 
		{
			return m_value; 


		}

		public String toString() 
		{
			return "Utilization = " + m_value; 


		}

		public Utilization(ColumnDesc col) 
		{
			super(col);
		}

		public void update(Vector varBindsReceived, long sysUpTime)
		{
			// After a device reset the old counters do not relate to the new ones, so the previous
			// samples are zeroed and the deltas are taken from zero.
			if (DeviceResetDetector.hasDeviceReset(getDevice()) == true)
			{
				m_pktsPrev = 0;
				m_octetsPrev = 0;
				m_timePrev = 0;
			}
			else
			{
				m_pktsPrev = m_pkts;
				m_octetsPrev = m_octets;
				m_timePrev = m_time;
			}

			m_time = sysUpTime;
	
			// Update member variables from varbinds received
			Enumeration enumeration = varBindsReceived.elements();
			while (enumeration.hasMoreElements() == true)
			{
				SNMPVarBind varBind = (SNMPVarBind)enumeration.nextElement();
				if (varBind.getOID().startsWith(EtherStatsEntry.Pkts.getOID()) == true)
				{
					m_pkts = ((NWCounter)varBind.getValue()).getLong();
				}
				else if (varBind.getOID().startsWith(EtherStatsEntry.Octets.getOID()) == true)
				{
					m_octets = ((NWCounter)varBind.getValue()).getLong();
				}
			}

			// Recalculate utilization
			m_value = m_calculator.calculateUtilization(m_portSpeed, 
														Counter.getDelta(m_octets, m_octetsPrev),
														Counter.getDelta(m_pkts, m_pktsPrev),
														Counter.getDelta(m_time, m_timePrev));
		}


		// dummy implementation as a need to overide data value
		public void update(SNMPVarBind vb, long sysUpTime){}

		/**
		 * Sets up the utilization calculator and the port speed for this data value.
		 */
		protected void initialise()
		{
			m_calculator = UtilizationCalculatorFactory.getCalculator(getPort());

			// The cast applies to getSpeed(), so the product is computed in long. Example: speed
			// 100 gives 100,000,000; with duplex mode 1 it becomes 200,000,000.
			m_portSpeed = (long)getPort().getSpeed() * 1000000;

			// duplex mode 1: both directions count towards the capacity
			if (getPort().getDuplexMode() == 1)
			{
				m_portSpeed *= 2;
			}
		}

		private DRPortInfo getPort()
		{
			return ((EtherStats)getDataSource()).getPort();
		}
	}


	static class Operational extends MIBDataValue
	{
		private boolean m_value;
		public boolean getValue() 
		{
			return m_value; 
		}
		public String toString() 
		{
			if (m_value == true)
			{
				return "operational";
			}
			else
			{
				return "not operational";
			}
		}

		public Operational(ColumnDesc col) 
		{
			super(col);
		}
	

		public void update(Vector varBindsReceived, long sysUpTime)
		{
			Enumeration enumeration = varBindsReceived.elements();
			while (enumeration.hasMoreElements() == true)
			{
				SNMPVarBind varBind = (SNMPVarBind)enumeration.nextElement();
				if (varBind.getOID().startsWith(InterfaceEntry.Operational.getOID()) == true)
				{
					// Only value 1 counts as operational. If several varbinds match, the last one
					// wins; until the first update the value is false.
					m_value = ((NWInteger)varBind.getValue()).getInt() == 1;
				}
			}
		}

		/**
		 * dummy implementation; the value is updated from the full varbind list
		 */
		public void update(SNMPVarBind vb, long sysuptime){}

	}



	/** 
		This inner class provides a mechanism for the EtherStats class to keep param information 
		for a client while it concurrently services multiple find requests for that client.
	*/
	private static class ClientSizingInfo
	{
		RMONDataSourceHomeCallback m_client;
		SNMPVarBind [] m_controlTableVBs;
		DRPortInfo m_port;

		ClientSizingInfo(	RMONDataSourceHomeCallback client, 
							SNMPVarBind [] controlTableVBs, 
							DRPortInfo port)
		{
			m_client = client;
			m_controlTableVBs = controlTableVBs;
			m_port = port;
		}
	}

	/** 
		This inner class extends the standard ControlTableOperation.  When it
		completes, it calls back to the enclosing class (EtherStats), so that
		the clients' callbacks are tailored to their own requirements (as some
		clients might have requested a more constrained set).
	*/
	class EtherStatsSizing extends ControlTableOperation implements SNMPClient
	{
		EtherStatsSizing()
		{
			super();
		}

		public void go()
		{
			// Registered before the first request is sent, so finds for the same node that arrive
			// meanwhile join this walk instead of starting another. Every exit path in callback
			// removes it again.
			s_finders.addElement(this);

			// We are offhooking the standard semantics of finding a table.
			// We're going to check _every_ entry in it, because we want to find all
			// control table entries that match the search parameters (in all possible indexes).

			// Initialise client and pdu stuff in preparation for a transaction with the agent
			initSNMP();
		
			// the template params should be the same for all clients.
			// The controlTableVBs of the item at the first index will be the ones that are used.
			m_rowParams = ((ClientSizingInfo)m_clientSizingInfo.firstElement()).m_controlTableVBs;

			// Send the snmp query to the agent, and get the rows found.
			m_session.setClient(this);
			m_pdu.setType(SNMPPDU.GETNEXT_REQ_MSG); // get-next
			m_pdu.getVarBinds().removeAllElements();

			// One OID per template varbind, so each get-next returns one varbind per requested
			// column.
			for (int i=0; i<m_rowParams.length; i++)
			{
				m_pdu.addOID(m_rowParams[i].getOID());
			}
			m_session.send(m_pdu);
		}

		protected void addClient(ClientSizingInfo client)
		{
			m_homeClients.addElement(client.m_client);
			m_clientSizingInfo.addElement(client);
		}

		/** 
		It is assumed that getNode will return the node on which this ControlTableOperation 
		is being invoked
		*/
		public boolean equals(Object other)
		{
			if ((other instanceof EtherStatsSizing) == false)
			{
					return false;
			}

			EtherStatsSizing opInProgress = (EtherStatsSizing)other;
			// Two sizings are equal when they run on the same node id, whatever their clients.
			if (m_nodeInfo.getId().getID() != opInProgress.getNode().getId().getID())
			{
				return false;
			}

			return true;
		}


		/**
		This is the callback that is invoked as a response from the agent.  It
		only passes on the responses that match the control table being queried,
		and then forwards them to the enclosing MIBDataSource for it to do all
		the fancy DataSource-finding stuff.

		A filter is done to avoid the situation where, for some reason, the OIDs
		being returned have passed the control table that is being searched.
		*/
		public void callback(SNMPPDU response)
		{
			Exception exception = null;

			// Error status 6 continues the search; anything else is an error (7 is a timeout)
			if (response.getErrorStatus() != SNMPPDU.SNMP_ERR_NOERROR)
			{
				// Status 7 becomes DeviceTimedOutException; any other status except 6 becomes an
				// SNMPException carrying it.
				if (response.getErrorStatus() == SNMPPDU.TIMEOUT_ERROR)
				{
					exception = new DeviceTimedOutException();
				}
				else
				{
					exception = new SNMPException(response.getErrorStatus());
				}

				// Remove the ControlTableOperation search, so that another search can be done in the future.
				s_finders.removeElement(this);

				// Inform the enclosing MIBDataSource of the outcome.
				finishedFindOperation(exception);
				return;
			}

			// If the response has no returned OIDs, stop the search for the port and inform the
			// MIBDataSource of the outcome.
			if (response.getVarBinds().size() == 0)
			{
				// Remove the ControlTableOperation search, so that another search can be done in the future.
				s_finders.removeElement(this);

				// Inform the MIBDataSource of the outcome.
				finishedFindOperation(exception);
				return;
			}


			// Filter the OIDs that are being passed back into this operation
			SNMPVarBind vb1 = (SNMPVarBind)response.getVarBinds().elementAt(0);
			// Only the first returned varbind is tested; the row is accepted if it lies under any
			// requested column.
			boolean match = false;
			for (int i=0; i<m_rowParams.length; i++)
			{
				if (vb1.getOID().startsWith(m_rowParams[i].getOID()) == true)
				{
					match = true;
					break;
				}
			}

			if (match == false)
			{
				// Remove the ControlTableOperation search, so that another search can be done in the future.
				s_finders.removeElement(this);

				// The walk has left the requested control table, so the search is complete.
				finishedFindOperation(exception);
				return;
			}


			// We found a controlTableRow.  Add it to our collection.
			SNMPVarBind [] controlTableVBs = new SNMPVarBind[response.getVarBinds().size()];
			// The whole row is kept as one array so the matching in finishedFindOperation can
			// compare every column.
			response.getVarBinds().copyInto(controlTableVBs);
			m_controlTableEntriesFound.addElement(controlTableVBs);


			// Send the next request to continue the walk
			m_session.send(m_pdu);
		}
	}
}
