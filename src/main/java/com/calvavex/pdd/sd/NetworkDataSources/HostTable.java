/*
 * Reads the RMON host table of one device port. create and find record the node and port, register
 * the caller, and ask the base class to add or look up a hostControlTable entry whose data source
 * is the port's ifIndex; createdControlTableEntry and foundControlTableEntry then build a
 * HostTable bound to that entry's control index. Rows live in m_rowData, one per MAC address that
 * a listener asks for, each copied from the static template. responseReceived matches a response
 * to its pending request, hands each row the varbinds ending in its index, updates every requested
 * column once and gives the result set to the listeners.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWCounter;
import com.calvavex.pdd.bt.network.NWDisplayString;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
	This class represents a Network Data Source that reads the RMON host
	table: one hostControlTable entry on a port, and one row per host MAC
	address asked for by the listeners.
*/
public class HostTable extends RMONDataSource implements HostTableHome
{
	/**
	 * Port whose hosts are read; null until create or find sets it, and equals treats a null port
	 * as no match.
	 */
	private DRPortInfo m_port;

	private static final SNMPOID STATUS = new SNMPOID("hostControlStatus");
	private static final SNMPOID OWNER = new SNMPOID("hostControlOwner");
	private static final SNMPOID DATA_SOURCE = new SNMPOID("hostControlDataSource");

	/**
	 * Shared column layout: each row is built from this template with its own MAC address, so a
	 * column added in the static block appears in every row.
	 */
	private static final HostTableEntryImpl s_templateRow = new HostTableEntryImpl();

	static
	{
		s_templateRow.add(new Counter(HostTableEntry.InPkts));
		s_templateRow.add(new Counter(HostTableEntry.OutPkts));
		s_templateRow.add(new Counter(HostTableEntry.InOctets));
		s_templateRow.add(new Counter(HostTableEntry.OutOctets));
		s_templateRow.add(new Counter(HostTableEntry.OutErrors));
		s_templateRow.add(new Counter(HostTableEntry.OutBroadcastPkts));
		s_templateRow.add(new Counter(HostTableEntry.OutMulticastPkts));
		s_templateRow.add(new Utilization(HostTableEntry.Utilization));
	}

	/**
	 * Makes a HostTable with no node, port or control index, used to call create or find; the
	 * instances that serve rows come from the private constructor.
	 */
	public HostTable()
	{
		super(STATUS);
	}

	private HostTable(DRNodeInfo nodeInfo, DRPortInfo portInfo, long controlIndex)
	{
		super(nodeInfo, STATUS, controlIndex);
		m_port = portInfo;
	}

	/**
		Creates a hostControlTable entry on the device for the port.
	*/
	public void create(DRNodeInfo nodeInfo, DRPortInfo portInfo, RMONDataSourceHomeCallback homeClient)
	{
		m_nodeInfo = nodeInfo;
		m_port = portInfo;
		m_homeClients.addElement(homeClient);

		// Two varbinds: the owner string and the data source, an ifIndex OID with the port's
		// ifIndex appended, so port 3 gives ifIndex.3.
		SNMPVarBind [] controlTableVBs = new SNMPVarBind[2];
		NWDisplayString displayString = new NWDisplayString();
		displayString.setValue(OWNER_STRING);
		controlTableVBs[0] = new SNMPVarBind(OWNER, displayString);
		NWObjectID portIfIndex = new SNMPOID("ifIndex");
		portIfIndex.append(portInfo.getIfIndex());
		controlTableVBs[1] = new SNMPVarBind(DATA_SOURCE, portIfIndex);

		createControlTable(controlTableVBs, null, homeClient);
	}

	/**
		Finds the hostControlTable entry whose data source is the port.
	*/
	public void find(DRNodeInfo nodeInfo, DRPortInfo portInfo, RMONDataSourceHomeCallback homeClient)
	{
		m_nodeInfo = nodeInfo;
		m_port = portInfo;
		m_homeClients.addElement(homeClient);

		// A data source already known for this port finishes the find at once, with no SNMP
		// request.
		if (m_port != null && matchingDataSourceAlreadyKnown() == true)
		{
			finishedFindOperation(null);
			return;
		}

		// Only the data source is matched, so any owner's entry for this port is found.
		SNMPVarBind [] controlTableVBs = new SNMPVarBind[1];
		NWObjectID portIfIndex = new SNMPOID("ifIndex");
		portIfIndex.append(portInfo.getIfIndex());
		controlTableVBs[0] = new SNMPVarBind(DATA_SOURCE, portIfIndex);
		findControlTable(controlTableVBs, homeClient);
	}

	protected RMONDataSource createdControlTableEntry()
	{
		// The first sub-identifier of m_controlIndex is the new entry's control index.
		return new HostTable(m_nodeInfo, m_port, m_controlIndex.getLongArray()[0]);
	}

	protected RMONDataSource foundControlTableEntry(SNMPVarBind [] controlTableVBs)
	{
		// The control index is the last sub-identifier, e.g. hostControlDataSource.7 gives 7.
		long [] temp = controlTableVBs[0].getOID().getLongArray();
		return new HostTable(m_nodeInfo, m_port, temp[temp.length - 1]);
	}

	public DRPortInfo getPort()
	{
		return m_port;
	}

	/**
		Two HostTables are equal if the base class considers them equal or
		they are for the same port of the same node.
	*/
	public boolean equals(Object other)
	{
		// Falls back to comparing node id and port ifIndex, so two objects for the same port are
		// equal even when the base class finds them different.
		if (super.equals(other) == true)
		{
			return true;
		}
		if ((other instanceof HostTable) == false)
		{
			return false;
		}
		HostTable hostTable = (HostTable)other;
		return m_port != null && hostTable.m_port != null
			&& m_nodeInfo.getId().getID() == hostTable.m_nodeInfo.getId().getID()
			&& m_port.getIfIndex() == hostTable.m_port.getIfIndex();
	}

	/**
		The hostTable index of a host: the control index, then the six
		bytes of its MAC address.
	*/
	private SNMPOID getHostIndex(DRMacAddress mac)
	{
		// The masking turns signed bytes into 0..255; control index 2 with MAC bytes 00-0A-FF-...
		// gives 2.0.10.255..., seven sub-identifiers for a six-byte address.
		byte [] bytes = mac.getValue();
		long [] index = new long[1 + bytes.length];
		index[0] = m_controlIndex.getLongArray()[0];
		for (int i = 0; i < bytes.length; i++)
		{
			index[i + 1] = bytes[i] & 0xff;
		}
		return new SNMPOID(index);
	}

	/**
		One index per MAC address of the listener; a row is kept for each.
	*/
	protected SNMPOID [] getIndicesForClient(PolledDataListener listener)
	{
		// The listener must be a HostTableListener; a row already stored under an index is reused,
		// so several listeners asking for one MAC share a row.
		DRMacAddress [] macs = ((HostTableListener)listener).getMACAddresses();
		SNMPOID [] rval = new SNMPOID[macs.length];
		for (int i = 0; i < macs.length; i++)
		{
			rval[i] = getHostIndex(macs[i]);
			if (m_rowData.get(rval[i]) == null)
			{
				m_rowData.put(rval[i], new HostTableEntryImpl(this, s_templateRow, macs[i]));
			}
		}
		return rval;
	}

	/**
		Called when a response is received from the agent: each row is
		updated from the varbinds of its own index.
	*/
	public void responseReceived(SNMPPDU responsePDU, SNMPPDU followUpPDU)
	{
		// The request is matched by identity of the PDU object; a response with no pending request
		// is ignored.
		PendingRequest pendingRequest = null;
		Enumeration enumeration = m_pendingRequests.elements();
		while (enumeration.hasMoreElements() == true)
		{
			PendingRequest candidate = (PendingRequest)enumeration.nextElement();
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
		// When processAnyResponseErrors reports true, the request is dropped without updating any
		// row or calling newData.
		if (processAnyResponseErrors(responsePDU, pendingRequest.m_listeners))
		{
			m_pendingRequests.removeElement(pendingRequest);
			return;
		}

		// Each row takes only the varbinds whose OID ends with its own index; a row with none
		// keeps its previous values.
		Enumeration keys = m_rowData.keys();
		while (keys.hasMoreElements() == true)
		{
			SNMPOID index = (SNMPOID)keys.nextElement();
			HostTableEntryImpl row = (HostTableEntryImpl)m_rowData.get(index);
			Vector rowVarBinds = new Vector();
			Enumeration vbs = responsePDU.getVarBinds().elements();
			while (vbs.hasMoreElements() == true)
			{
				SNMPVarBind vb = (SNMPVarBind)vbs.nextElement();
				if (endsWith(vb.getOID(), index))
				{
					rowVarBinds.addElement(vb);
				}
			}
			if (rowVarBinds.isEmpty())
			{
				continue;
			}
			// Each column asked for by a listener is updated once per row.
			Vector processedCols = new Vector();
			Enumeration listeners = pendingRequest.m_listeners.elements();
			while (listeners.hasMoreElements() == true)
			{
				ColumnDesc [] cols = ((PolledDataListener)listeners.nextElement()).getColumns();
				for (int i = 0; i < cols.length; i++)
				{
					if (processedCols.contains(cols[i]) == false)
					{
						processedCols.addElement(cols[i]);
						((MIBDataValue)row.getColumnInstance(cols[i])).update(rowVarBinds, responsePDU.getSysUpTime());
					}
				}
			}
		}

		Enumeration listeners = pendingRequest.m_listeners.elements();
		while (listeners.hasMoreElements() == true)
		{
			PolledDataListener listener = (PolledDataListener)listeners.nextElement();
			// The shared result set is rewound for each listener so each sees every row from the
			// start.
			m_resultSet.setIterator(m_rowData.elements());
			listener.newData(m_resultSet);
		}
		// The request is removed only after every listener has had the data.
		m_pendingRequests.removeElement(pendingRequest);
	}

	private static boolean endsWith(NWObjectID oid, NWObjectID suffix)
	{
		// Compares from the last sub-identifier backwards: 1.3.6.2.5 ends with 2.5, a suffix
		// longer than the OID never matches, and an empty suffix always does.
		long [] o = oid.getLongArray();
		long [] s = suffix.getLongArray();
		if (s.length > o.length)
		{
			return false;
		}
		for (int i = 1; i <= s.length; i++)
		{
			if (o[o.length - i] != s[s.length - i])
			{
				return false;
			}
		}
		return true;
	}

	/**
		Row implementation of the HostTableEntry interface.
	*/
	static class HostTableEntryImpl extends NetworkDataRowImpl implements HostTableEntry
	{
		private DRMacAddress m_address;

		/**
		 * Used only for the template row, which has no parent data source or address.
		 */
		HostTableEntryImpl()
		{
		}

		HostTableEntryImpl(NetworkDataSource parentds, NetworkDataRowImpl template, DRMacAddress address)
		{
			super(parentds, template);
			m_address = address;
		}

		public DRMacAddress getAddress()
		{
			return m_address;
		}

		public Counter getInPkts()
		{
			return (Counter)getValue(HostTableEntry.InPkts);
		}

		public Counter getOutPkts()
		{
			return (Counter)getValue(HostTableEntry.OutPkts);
		}

		public Counter getInOctets()
		{
			return (Counter)getValue(HostTableEntry.InOctets);
		}

		public Counter getOutOctets()
		{
			return (Counter)getValue(HostTableEntry.OutOctets);
		}

		public Counter getOutErrors()
		{
			return (Counter)getValue(HostTableEntry.OutErrors);
		}

		public Counter getOutBroadcastPkts()
		{
			return (Counter)getValue(HostTableEntry.OutBroadcastPkts);
		}

		public Counter getOutMulticastPkts()
		{
			return (Counter)getValue(HostTableEntry.OutMulticastPkts);
		}

		public PortUtilization getUtilization()
		{
			return ((Utilization)getValue(HostTableEntry.Utilization)).getValue();
		}
	}

	/**
		Utilization of the port by one host: its in and out traffic against
		the port speed.
	*/
	static class Utilization extends MIBDataValue
	{
		/**
		 * Updated in place, so getValue hands out the same object each time.
		 */
		private PortUtilization m_value = new PortUtilization();
		private UtilizationCalculator m_calculator;
		/**
		 * Current and previous samples; each update moves current into previous before reading new
		 * values.
		 */
		private long m_inPkts, m_inPktsPrev, m_outPkts, m_outPktsPrev;
		private long m_inOctets, m_inOctetsPrev, m_outOctets, m_outOctetsPrev;
		private long m_time, m_timePrev;
		/**
		 * getSpeed times 1,000,000, e.g. 100 gives 100000000.
		 */
		private long m_portSpeed;

		public Utilization(ColumnDesc col)
		{
			super(col);
		}

		public PortUtilization getValue()
		{
			return m_value;
		}

		public String toString()
		{
			return "Utilization = " + m_value;
		}

		public void update(Vector varBindsReceived, long sysUpTime)
		{
			// When DeviceResetDetector reports a reset, previous samples are zeroed so the deltas
			// count from zero rather than from values before the reset.
			if (DeviceResetDetector.hasDeviceReset(getDataSource().getDevice()) == true)
			{
				m_inPktsPrev = m_outPktsPrev = m_inOctetsPrev = m_outOctetsPrev = m_timePrev = 0;
			}
			else
			{
				m_inPktsPrev = m_inPkts;
				m_outPktsPrev = m_outPkts;
				m_inOctetsPrev = m_inOctets;
				m_outOctetsPrev = m_outOctets;
				m_timePrev = m_time;
			}
			// Time is the response's sysUpTime, so all columns of one response share a sample
			// time.
			m_time = sysUpTime;

			Enumeration enumeration = varBindsReceived.elements();
			while (enumeration.hasMoreElements() == true)
			{
				SNMPVarBind varBind = (SNMPVarBind)enumeration.nextElement();
				// Every varbind value is read as an NWCounter; only the four packet and octet
				// columns feed utilization, and the others leave it unchanged.
				long value = ((NWCounter)varBind.getValue()).getLong();
				if (varBind.getOID().startsWith(HostTableEntry.InPkts.getOID()) == true)
					m_inPkts = value;
				else if (varBind.getOID().startsWith(HostTableEntry.OutPkts.getOID()) == true)
					m_outPkts = value;
				else if (varBind.getOID().startsWith(HostTableEntry.InOctets.getOID()) == true)
					m_inOctets = value;
				else if (varBind.getOID().startsWith(HostTableEntry.OutOctets.getOID()) == true)
					m_outOctets = value;
			}

			// In and out utilization use their own deltas; the total uses the sums of in and out
			// octets and packets against the same time delta.
			long timeDelta = Counter.getDelta(m_time, m_timePrev);
			m_value.setInValue(m_calculator.calculateUtilization(m_portSpeed,
				Counter.getDelta(m_inOctets, m_inOctetsPrev), Counter.getDelta(m_inPkts, m_inPktsPrev), timeDelta));
			m_value.setOutValue(m_calculator.calculateUtilization(m_portSpeed,
				Counter.getDelta(m_outOctets, m_outOctetsPrev), Counter.getDelta(m_outPkts, m_outPktsPrev), timeDelta));
			m_value.setValue(m_calculator.calculateUtilization(m_portSpeed,
				Counter.getDelta(m_inOctets + m_outOctets, m_inOctetsPrev + m_outOctetsPrev),
				Counter.getDelta(m_inPkts + m_outPkts, m_inPktsPrev + m_outPktsPrev), timeDelta));
		}

		/** Does nothing: the value is computed from the full varbind list. */
		public void update(SNMPVarBind vb, long sysUpTime) {}

		/**
		 * Must run before update, which needs the calculator and speed; the speed is cast to long
		 * before multiplying, because a speed of 10000 times 1000000 overflows an int.
		 */
		protected void initialise()
		{
			DRPortInfo port = ((HostTable)getDataSource()).getPort();
			m_calculator = UtilizationCalculatorFactory.getCalculator(port);
			m_portSpeed = (long)port.getSpeed() * 1000000;
			// Duplex mode 1 is taken as full duplex.
			m_value.setFullDuplex(port.getDuplexMode() == 1);
		}
	}
}
