/*
 * Sets up and reads one row of a device's remote poll control table over SNMP. A home instance,
 * made with the public constructor, receives create or find. Create runs CreatePollTableRow: it
 * reads the next free index, then writes the row's address, rate, owner and create-and-go status,
 * and gives the waiting callbacks a new polled instance for that index. A polled instance adds
 * round-trip-time requests to the shared PDU in getNewRequest and passes each reply to its
 * listeners in responseReceived. Delete writes the destroy status, then notifies listeners and
 * requestors.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWDisplayString;
import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.bt.network.NWTimeticks;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.Vector;

public class OldRemPollTable extends RMONDataSource implements OldRemPollTableHome
{
	/**
	 * Row status column; it is passed to the superclass, and both creation and deletion write it
	 * with the row index appended.
	 */
	static final SNMPOID STATUS = new SNMPOID("pollRowStatus");
	
	static final SNMPOID OWNER = new SNMPOID("pollOwner");
	private static final SNMPOID RATE = new SNMPOID("pollRate");
	private static final SNMPOID ADDRESS = new SNMPOID("pollAddress");
	private static final SNMPOID ROUNDTRIPTIME = new SNMPOID("pollRoundTripTime");
	/**
	 * Read as a scalar, with .0 appended, to get an index for a new row.
	 */
	static final SNMPOID NEXTFREEINDEX = new SNMPOID("pollNextFreeIndex");
	private static final SNMPOID LASTPOLLSENT = new SNMPOID("pollLastPollSent");

	/**
	 * Rate codes written to the pollRate column; getPollRate produces codes 2 to 6 from a period
	 * in seconds.
	 */
	private static final int RATE_ONCE_ONLY = 1;
	private static final int RATE_EVERY_30_SECS = 2;
	private static final int RATE_EVERY_MIN = 3;
	private static final int RATE_EVERY_5_MINS = 4;
	private static final int RATE_EVERY_30_MINS = 5;
	private static final int RATE_EVERY_HOUR = 6;

	static final int STATUS_CREATE_AND_GO = 4;
	static final int STATUS_DESTROY = 6;

	/**
	 * Kept so that instances built for a row carry the same port as the home that made them.
	 */
	private DRPortInfo m_port;

	DRIpAddress m_pollAddress;

	/**
	 * Holds a rate code, not seconds; m_periodInSecs is the matching interval used when deciding
	 * whether to poll.
	 */
	private Integer m_period;
	private int m_periodInSecs;

	/**
	 * Reported through the entry row; -1 marks a poll that returned zero after the first poll was
	 * seen.
	 */
	long m_responseTime = -1;

	private SNMPOID m_roundTripTimeOID;

	private SNMPOID m_lastPollSentOID;

	/**
	 * The only row this source exposes; the private constructor stores it in m_rowData under its
	 * control index.
	 */
	private RemPollTableEntryImpl m_dataRow = new RemPollTableEntryImpl();

	/**
	 * Stays false until the device reports a non-zero last-poll-sent time; until then that column
	 * is also requested and the response time is reported as 0.
	 */
	private boolean m_firstPollDone = false;

	/**
	 * The client is queued before the request is built, so the new operation's completion reaches
	 * it; if an equal operation is already pending, the client is moved to that one and no second
	 * row is made.
	 */
	public void create(DRNodeInfo nodeInfo, DRPortInfo port, DRIpAddress pollAddress, Integer period,
		RMONDataSourceHomeCallback client)
	{
		m_homeClients.addElement(client);
		this.m_nodeInfo = nodeInfo;
		this.m_port = port;
		this.m_pollAddress = pollAddress;
		// Converts seconds to a rate code, so 45 seconds becomes RATE_EVERY_MIN (3).
		m_period = getPollRate(period);

		SNMPVarBind[] rowParams = new SNMPVarBind[2];
		NWDisplayString addressAsParam = new NWDisplayString();
		addressAsParam.setValue(m_pollAddress.toString());
		rowParams[0] = new SNMPVarBind(ADDRESS, addressAsParam);

		NWInteger rateAsParam = new NWInteger();
		rateAsParam.setInt(m_period);
		rowParams[1] = new SNMPVarBind(RATE, rateAsParam);

		CreatePollTableRow creator = new CreatePollTableRow(rowParams);
		int i = s_creators.indexOf(creator);
		if (i != -1)
		{
			m_homeClients.removeElement(client);
			creator = (CreatePollTableRow) s_creators.elementAt(i);
			creator.addClient(client);
		}
		else
		{
			creator.go();
		}
	}

	/**
	 * Home instance with no row index; only used to start create, find or delete.
	 */
	public OldRemPollTable()
	{
		super(STATUS);
	}

	/**
	 * Builds a polled instance for an existing row index.
	 */
	private OldRemPollTable(DRNodeInfo nodeInfo, DRPortInfo port, DRIpAddress pollAddress, Integer period,
		long controlIndex)
	{
		super(nodeInfo, STATUS, controlIndex);
		this.m_nodeInfo = nodeInfo;
		this.m_port = port;
		this.m_pollAddress = pollAddress;
		m_period = period;
		// For example, rate code 4 gives 300 seconds.
		m_periodInSecs = getPeriodInSecs(m_period);
		// Cloned because append changes the OID, and the static OIDs are shared by every instance.
		m_roundTripTimeOID = (SNMPOID) ROUNDTRIPTIME.clone();
		m_roundTripTimeOID.append(m_controlIndex);
		m_lastPollSentOID = (SNMPOID) LASTPOLLSENT.clone();
		m_lastPollSentOID.append(m_controlIndex);
		m_rowData.put(m_controlIndex, m_dataRow);
	}

	/**
	 * Reads the outer fields on each call, so listeners see the latest response time without the
	 * row being rebuilt.
	 */
	class RemPollTableEntryImpl extends NetworkDataRowImpl implements OldRemPollTableEntry
	{
		public DRIpAddress getAddress()
		{
			return m_pollAddress;
		}

		RemPollTableEntryImpl()
		{
			super();
		}

		public long getResponseTime()
		{
			return m_responseTime;
		}
	}

	/**
	 * Picks the first rate whose limit the period does not exceed: 30 or less gives 2, up to 120
	 * gives 3, up to 600 gives 4, up to 1800 gives 5, and anything larger gives 6. For example,
	 * 300 gives 4 and 7200 gives 6. Zero and negative values give 2, and a null argument throws on
	 * unboxing.
	 */
	private Integer getPollRate(Integer secsParam)
	{
		int secs = secsParam.intValue();
		int rate = RATE_EVERY_MIN;
		if (secs <= 30)
			rate = RATE_EVERY_30_SECS;
		else if (secs <= 120)
			rate = RATE_EVERY_MIN;
		else if (secs <= 600)
			rate = RATE_EVERY_5_MINS;
		else if (secs <= 1800)
			rate = RATE_EVERY_30_MINS;
		else
			rate = RATE_EVERY_HOUR;
		return new Integer(rate);
	}

	/**
	 * Inverse of getPollRate; a code without a case, such as RATE_ONCE_ONLY, falls back to 30
	 * seconds.
	 */
	private int getPeriodInSecs(int rate)
	{
		int secs = 30; // default
		switch (rate)
		{
			case RATE_EVERY_30_SECS:
				secs = 30;
				break;
			case RATE_EVERY_MIN:
				secs = 60;
				break;
			case RATE_EVERY_5_MINS:
				secs = 300;
				break;
			case RATE_EVERY_30_MINS:
				secs = 1800;
				break;
			case RATE_EVERY_HOUR:
				secs = 3600;
				break;
		}
		return secs;
	}

	/**
	 * A two-step exchange driven by callback: while m_index is null, a reply carries the next free
	 * index; after that, a reply answers the row-creating SET.
	 */
	class CreatePollTableRow extends ControlTableOperation implements SNMPClient
	{
		public CreatePollTableRow(SNMPVarBind[] rowParams)
		{
			super();
			this.m_rowParams = rowParams;
		}

		private int m_state;

		private Integer m_index = null;

		private Exception m_error = null;

		/**
		 * The client list is copied and cleared before the callbacks run, so clients that a
		 * callback adds stay queued for the next operation. The operation then leaves s_creators,
		 * so a later equal create starts afresh.
		 */
		private void operationComplete(RMONDataSource dataSource, Exception error)
		{
			Vector waiting = (Vector) m_homeClients.clone();
			m_homeClients.removeAllElements();
			for (Enumeration e = waiting.elements(); e.hasMoreElements();)
			{
				((RMONDataSourceHomeCallback) e.nextElement()).dataSourceCreated(dataSource, error);
			}
			s_creators.removeElement(this);
		}

		public void go()
		{
			// Registered before the request goes out, so an equal create made while this one is
			// pending joins it instead.
			s_creators.addElement(this);
			initSNMP();
			m_session.setClient(this);
			getNextFreeIndex();
		}

		private void getNextFreeIndex()
		{
			m_pdu.setType(SNMPPDU.GET_REQ_MSG);
			m_pdu.getVarBinds().removeAllElements();
			NWObjectID oid = (NWObjectID) NEXTFREEINDEX.clone();
			oid.append(0L);
			m_pdu.addOID(oid);
			m_session.send(m_pdu);
		}

		public void callback(SNMPPDU response)
		{
			Exception exception = null;
			// A timeout or any other error status ends the operation with no data source.
			if (response.getErrorStatus() != SNMPPDU.SNMP_ERR_NOERROR)
			{
				if (response.getErrorStatus() == SNMPPDU.TIMEOUT_ERROR)
				{
					exception = new DeviceTimedOutException();
				}
				else exception = new SNMPException(response.getErrorStatus());
				operationComplete(null, exception);
				return;
			}
			if (m_index == null)
			{
				SNMPVarBind b = (SNMPVarBind) response.getVarBinds().elementAt(0);
				m_index = new Integer(((NWInteger) b.getValue()).getInt());
				// An index of 0 means the device has no free row.
				if (m_index.intValue() == 0)
				{
					operationComplete(null, new Exception("Remote Poll table is full"));
					return;
				}

				long[] oidVal = new long[1];
				oidVal[0] = m_index.longValue();
				m_controlIndex = new SNMPOID();
				m_controlIndex.setValue(oidVal);

				m_pdu.reset();
				m_pdu.setType(SNMPPDU.SET_REQ_MSG);
				// Each column OID is cloned and given the row index, so pollAddress with index 7
				// becomes pollAddress.7; the values are reused unchanged.
				for (int i = 0; i < m_rowParams.length; i++)
				{
					NWObjectID newOID = m_rowParams[i].getOID();
					newOID = (NWObjectID) newOID.clone();
					newOID.append(m_controlIndex);
					m_pdu.addVarBind(new SNMPVarBind(newOID, m_rowParams[i].getValue()));
				}

				NWDisplayString ownerString = new NWDisplayString();
				ownerString.setValue("Transcend Network Supervisor");
				NWObjectID ownerOID = (NWObjectID) OWNER.clone();
				ownerOID.append(m_controlIndex);
				m_pdu.addVarBind(new SNMPVarBind(ownerOID, ownerString));

				NWInteger statusVal = new NWInteger();
				statusVal.setInt(STATUS_CREATE_AND_GO);
				NWObjectID statusOID = (NWObjectID) STATUS.clone();
				statusOID.append(m_controlIndex);
				m_pdu.addVarBind(new SNMPVarBind(statusOID, statusVal));
				// The reply to this SET comes back to callback with m_index set, so it takes the
				// completing branch.
				m_session.send(m_pdu);
				return;
			}
			else
			{
				// Any reply to the SET without an error counts as success.
				operationComplete(createdControlTableEntry(), null);
			}
		}
	}

	/**
	 * The row index is the single element of m_controlIndex.
	 */
	protected RMONDataSource createdControlTableEntry()
	{
		return new OldRemPollTable(m_nodeInfo, m_port, m_pollAddress, m_period, m_controlIndex.getLongArray()[0]);
	}

	/**
	 * Varbind 0 is the round-trip time, and varbind 1 is the last-poll-sent time, which is present
	 * only while the first poll has not been seen. This matches the order in which getNewRequest
	 * adds them.
	 */
	public void responseReceived(SNMPPDU response, SNMPPDU request)
	{
		if (processAnyResponseErrors(response, m_listeners))
		{
			return;
		}
		SNMPVarBind b = (SNMPVarBind) response.getVarBinds().elementAt(0);
		NWInteger responseTime = (NWInteger) b.getValue();
		m_responseTime = responseTime.getInt();
		if (!m_firstPollDone)
		{
			b = (SNMPVarBind) response.getVarBinds().elementAt(1);
			NWTimeticks lastPollSent = (NWTimeticks) b.getValue();
			if (lastPollSent.getLong() != 0)
			{
				m_firstPollDone = true;
			}
		}
		// Before the first poll, a reply of 0 reports 0, meaning not yet measured; after it, a
		// reply of 0 reports -1. For example, a reply of 0 with last-poll-sent 1500 gives -1.
		if (!m_firstPollDone)
		{
			m_responseTime = 0;
		}
		else if (m_responseTime == 0)
		{
			m_responseTime = -1;
		}

		for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
		{
			PolledDataListener l = (PolledDataListener) e.nextElement();
			// The iterator is reset for each listener because all of them share m_resultSet.
			m_resultSet.setIterator(m_rowData.elements());
			l.newData(m_resultSet);
		}
	}

	/**
	 * m_time grows by TIME_TICK on each call; the PDU is left untouched until m_time reaches
	 * m_periodInSecs, and then the OIDs are added and the count restarts at 0.
	 */
	public void getNewRequest(SNMPPDU pdu)
	{
		m_time += SNMPAggregator.TIME_TICK;
		if (m_time < m_periodInSecs)
		{
			return;
		}
		pdu.addOID(m_roundTripTimeOID);
		if (!m_firstPollDone)
		{
			pdu.addOID(m_lastPollSentOID);
		}
		m_time = 0;
	}

	/**
	 * Besides base equality, two sources are equal when they have the same poll address and rate
	 * code, whatever their index.
	 */
	public boolean equals(Object o)
	{
		if (super.equals(o))
		{
			return true;
		}
		if (!(o instanceof OldRemPollTable)) return false;
		OldRemPollTable t = (OldRemPollTable) o;
		return t.m_pollAddress.equals(m_pollAddress) && t.m_period.equals(m_period);
	}

	/**
	 * The row index is the last element of the first parameter's OID, so pollAddress.12 gives 12.
	 */
	protected RMONDataSource foundControlTableEntry(SNMPVarBind[] rowParams)
	{
		long[] oidVal = rowParams[0].getOID().getLongArray();
		long index = oidVal[oidVal.length - 1];
		return new OldRemPollTable(m_nodeInfo, m_port, m_pollAddress, m_period, index);
	}

	/**
	 * Without a row index there is nothing on the device to remove, so the requestor is told of
	 * success at once. Otherwise polling stops before the destroy status is sent.
	 */
	public void delete(RMONDataSourceHomeCallback requestor)
	{
		if (m_controlIndex == null)
		{
			requestor.dataSourceDeleted(this, null);
			return;
		}
		m_homeClients.addElement(requestor);
		stopPolling();
		DeletePollTableRow deleter = new DeletePollTableRow();
		deleter.go();
	}

	class DeletePollTableRow extends RMONDataSource.ControlTableOperation implements SNMPClient
	{
		DeletePollTableRow()
		{
			super();
		}

		public void go()
		{
			initSNMP();
			m_session.setClient(this);
			m_pdu.setType(SNMPPDU.SET_REQ_MSG);
			m_pdu.getVarBinds().removeAllElements();
			NWInteger statusVal = new NWInteger();
			statusVal.setInt(STATUS_DESTROY);
			NWObjectID oid = (NWObjectID) STATUS.clone();
			oid.append(m_controlIndex);
			SNMPVarBind b = new SNMPVarBind(oid, statusVal);
			m_pdu.addVarBind(b);
			m_session.send(m_pdu);
		}

		public void callback(SNMPPDU response)
		{
			Exception exception = null;
			if (response.getErrorStatus() != SNMPPDU.SNMP_ERR_NOERROR)
			{
				if (response.getErrorStatus() == SNMPPDU.TIMEOUT_ERROR)
				{
					exception = new DeviceTimedOutException();
				}
				else exception = new SNMPException(response.getErrorStatus());
			}
			// Listeners are told of the deletion and removed only on success; the index is cleared
			// and the requestors are notified in either case.
			if (exception == null)
			{
				for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
				{
					PolledDataListener listener = (PolledDataListener) e.nextElement();
					DataSourceDeletedException error = new DataSourceDeletedException(false);
					listener.dataPollingError(error);
				}
				OldRemPollTable.this.removeAllListeners();
			}
			// Cleared even when the SET fails, so a later delete reports success at once without
			// contacting the device.
			m_controlIndex = null;
			for (Enumeration e = m_homeClients.elements(); e.hasMoreElements();)
			{
				RMONDataSourceHomeCallback requestor = (RMONDataSourceHomeCallback) e.nextElement();
				requestor.dataSourceDeleted(OldRemPollTable.this, exception);
			}
			m_homeClients.removeAllElements();
		}
	}

	/**
	 * Works like create, but a known matching source ends the search at once; otherwise the
	 * control table is searched for a row with the same address and rate.
	 */
	public void find(DRNodeInfo nodeInfo, DRPortInfo port, DRIpAddress address, Integer pollRate,
		RMONDataSourceHomeCallback requestor)
	{
		m_homeClients.addElement(requestor);
		this.m_nodeInfo = nodeInfo;
		this.m_port = port;
		this.m_pollAddress = address;
		m_period = getPollRate(pollRate);
		if (matchingDataSourceAlreadyKnown())
		{
			finishedFindOperation(null);
			return;
		}

		SNMPVarBind[] rowParams = new SNMPVarBind[2];
		NWDisplayString addressAsParam = new NWDisplayString();
		addressAsParam.setValue(address.toString());
		rowParams[0] = new SNMPVarBind(ADDRESS, addressAsParam);

		NWInteger rateAsParam = new NWInteger();
		rateAsParam.setInt(m_period);
		rowParams[1] = new SNMPVarBind(RATE, rateAsParam);
		findControlTable(rowParams, requestor);
	}
}
