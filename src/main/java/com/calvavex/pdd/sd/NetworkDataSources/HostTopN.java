/*
 * Serves as the home that finds or creates RMON host top-N report entries, and as the polled data
 * source for one entry. create locates or creates the node and port's host table, then writes a
 * control row from its index and the requested rate base, duration and size. find accepts a known
 * match or queries control rows by whichever criteria are set. Polling waits out the duration,
 * reads the time remaining, fetches the rows once it is zero, hands them to listeners and writes
 * the duration back to restart the report.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWDisplayString;
import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.Vector;

public class HostTopN extends RMONDataSource
		implements com.calvavex.pdd.sd.NetworkDataSources.HostTopNHome
{
	/**
	 * Runs the create path: it locates the host table for m_nodeInfo and m_port, creates one if
	 * none exists, then requests the top-N control row.
	 */
	class CreateHostTopN
		implements RMONDataSourceHomeCallback
	{

		public void dataSourceFound(NetworkDataSource srcs[], Exception e)
		{
			if(e != null)
			{
				HostTopN.this.finishedFindOperation(e);
				return;
			}
			// With no host table yet, this same callback receives dataSourceCreated once the table
			// has been created.
			if(srcs.length == 0)
				m_home.create(m_nodeInfo, m_port, this);
			else
				createTopN((HostTable)srcs[0]);
		}

		public void dataSourceDeleted(RMONDataSource src, Exception e)
		{
		}

		public void dataSourceCreated(RMONDataSource src, Exception e)
		{
			if(e != null)
			{
				HostTopN.this.finishedFindOperation(e);
				return;
			} else
			{
				createTopN((HostTable)src);
				return;
			}
		}

		void createTopN(HostTable hostTable)
		{
			// The host index is the last sub-identifier of the host table's control index OID; for
			// example, a control index ending in .3 gives host index 3.
			long indecies[] = hostTable.getControlIndex().getLongArray();
			int hostIndex = (int)indecies[indecies.length - 1];
			// Sets the outer m_hostIndex, which createdControlTableEntry passes to the new entry.
			m_hostIndex = new Integer(hostIndex);
			// m_variable, m_duration and m_size are unboxed below, so create must be given all
			// three non-null.
			SNMPVarBind varBinds[] = new SNMPVarBind[5];
			NWDisplayString owner = new NWDisplayString();
			owner.setValue("Transcend Network Supervisor");
			varBinds[0] = new SNMPVarBind(HostTopN.OWNER, owner);
			NWInteger theHostIndex = new NWInteger();
			theHostIndex.setInt(hostIndex);
			varBinds[1] = new SNMPVarBind(HostTopN.HOST_INDEX, theHostIndex);
			NWInteger rateBase = new NWInteger();
			rateBase.setInt(m_variable.intValue());
			varBinds[2] = new SNMPVarBind(HostTopN.RATE_BASE, rateBase);
			NWInteger duration = new NWInteger();
			duration.setInt(m_duration.intValue());
			// The requested duration is sent as the report's initial time remaining.
			varBinds[3] = new SNMPVarBind(HostTopN.TIME_REMAINING, duration);
			NWInteger size = new NWInteger();
			size.setInt(m_size.intValue());
			varBinds[4] = new SNMPVarBind(HostTopN.REQUESTED_SIZE, size);
			HostTopN.this.createControlTable(varBinds, null, HostTopN.this.m_client);
		}

		private HostTableHome m_home;

		public CreateHostTopN()
		{
			super();
			m_home = NetworkDataSourceFactory.getHostTable(null);
			m_home.find(m_nodeInfo, m_port, this);
		}
	}

	/**
	 * Runs the find path: when a port is given, the port's host table supplies the host index;
	 * without a port, control rows are matched on the other criteria alone.
	 */
	class FindHostTopN
		implements RMONDataSourceHomeCallback
	{

		public void dataSourceFound(NetworkDataSource srcs[], Exception e)
		{
			if(e != null)
			{
				HostTopN.this.finishedFindOperation(e);
				return;
			}
			if(srcs.length == 0)
			{
				// Without a host table for the port, the find is finished with no exception and no
				// control-table query.
				HostTopN.this.finishedFindOperation(null);
				return;
			}
			HostTable hostTable = (HostTable)srcs[0];
			long indecies[] = hostTable.getControlIndex().getLongArray();
			int hostIndex = (int)indecies[indecies.length - 1];
			// This is the inner class's own NWInteger m_hostIndex, which shadows the outer Integer
			// field; the outer field is left unchanged.
			m_hostIndex = new NWInteger();
			m_hostIndex.setInt(hostIndex);
			findTopNTables();
		}

		public void dataSourceDeleted(RMONDataSource src, Exception e)
		{
		}

		public void dataSourceCreated(RMONDataSource src, Exception e)
		{
		}

		private void findTopNTables()
		{
			// A criterion that is null is still sent, with a null value, and m_size is matched
			// against GRANTED_SIZE rather than REQUESTED_SIZE.
			SNMPVarBind varBinds[] = new SNMPVarBind[4];
			varBinds[0] = new SNMPVarBind(HostTopN.HOST_INDEX, m_hostIndex);
			NWInteger rateBase = null;
			if(m_variable != null)
			{
				rateBase = new NWInteger();
				rateBase.setInt(m_variable.intValue());
			}
			varBinds[1] = new SNMPVarBind(HostTopN.RATE_BASE, rateBase);
			NWInteger duration = null;
			if(m_duration != null)
			{
				duration = new NWInteger();
				duration.setInt(m_duration.intValue());
			}
			varBinds[2] = new SNMPVarBind(HostTopN.DURATION, duration);
			NWInteger size = null;
			if(m_size != null)
			{
				size = new NWInteger();
				size.setInt(m_size.intValue());
			}
			varBinds[3] = new SNMPVarBind(HostTopN.GRANTED_SIZE, size);
			HostTopN.this.findControlTable(varBinds, HostTopN.this.m_client);
		}

		private NWInteger m_hostIndex;

		public FindHostTopN()
		{
			super();
			m_hostIndex = null;
			// Without a port no host table is looked up, so HOST_INDEX is queried with a null
			// value.
			if(m_port != null)
				NetworkDataSourceFactory.getHostTable(null).find(m_nodeInfo, m_port, this);
			else
				findTopNTables();
		}
	}

	/**
	 * Report row that holds the rate as an integer column and the host address as a NodeAddress
	 * column.
	 */
	static class HostTopNEntryImpl extends NetworkDataRowImpl
	implements HostTopNEntry
	{

	public String getAddress()
	{
		return ((NodeAddress)getValue(HostTopNEntry.Address)).toString();
	}

	public long getRate()
	{
		return ((MIBInteger)getValue(HostTopNEntry.Rate)).getValue();
	}

	HostTopNEntryImpl(NetworkDataSource src)
	{
		super(src);
		add(new MIBInteger(HostTopNEntry.Rate));
		add(new NodeAddress(HostTopNEntry.Address));
	}
	}


	public HostTopN()
	{
		super(STATUS);
		m_oidsToFetch = new Vector();
		m_tableOIDS = new Vector();
		m_dataRows = new Vector();
		m_timeRemainingOID = null;
		m_state = STATE_GET_TIME_REMAINING;
	}

	private HostTopN(DRNodeInfo nodeInfo, NWObjectID ifcOID, long controlIndex, Integer hostIndex, Integer variable, Integer duration, Integer size)
	{
		super(nodeInfo, STATUS, controlIndex);
		m_oidsToFetch = new Vector();
		m_tableOIDS = new Vector();
		m_dataRows = new Vector();
		m_timeRemainingOID = null;
		m_state = STATE_GET_TIME_REMAINING;
		m_interface = ifcOID;
		m_hostIndex = hostIndex;
		m_variable = variable;
		m_duration = duration;
		m_size = size;
		// For each row i, GETNEXT starts at column.control.i and expects column.control.(i+1),
		// rate before address; with size 2 and control index 5, it fetches Rate.5.0, Address.5.0,
		// Rate.5.1, Address.5.1 and expects Rate.5.1 through Address.5.2.
		for(int i = 0; i <= m_size.intValue() - 1; i++)
		{
			SNMPOID oid = (SNMPOID)HostTopNEntry.Rate.getOID().clone();
			oid.append(m_controlIndex);
			oid.append(i);
			m_oidsToFetch.addElement(oid);
			oid = (SNMPOID)HostTopNEntry.Address.getOID().clone();
			oid.append(m_controlIndex);
			oid.append(i);
			m_oidsToFetch.addElement(oid);
			oid = (SNMPOID)HostTopNEntry.Rate.getOID().clone();
			oid.append(m_controlIndex);
			oid.append(i + 1);
			m_tableOIDS.addElement(oid);
			oid = (SNMPOID)HostTopNEntry.Address.getOID().clone();
			oid.append(m_controlIndex);
			oid.append(i + 1);
			m_tableOIDS.addElement(oid);
		}

	}

	protected RMONDataSource createdControlTableEntry()
	{
		return new HostTopN(m_nodeInfo, m_interface, m_controlIndex.getLongArray()[0], m_hostIndex, m_variable, m_duration, m_size);
	}

	public void responseReceived(SNMPPDU nwPdu, SNMPPDU rqPdu)
	{
		// Responses that arrive in STATE_RESET_TABLE, which follow the reset SET, are ignored.
		if(m_state == STATE_GET_TIME_REMAINING)
			processGetTimeRemainingResponse(nwPdu, rqPdu);
		else
		if(m_state == STATE_GET_TABLE)
			processGetTableResponse(nwPdu, rqPdu);
	}

	public void getNewRequest(SNMPPDU newPdu)
	{
		// Called on each aggregator tick; the PDU is left untouched until the accumulated ticks
		// reach m_duration, so with a duration of 60 and a tick of 10, only every sixth call
		// issues a GET.
		m_time += SNMPAggregator.TIME_TICK;
		if(m_time < (long)m_duration.intValue())
		{
			return;
		} else
		{
			m_time = 0L;
			m_state = STATE_GET_TIME_REMAINING;
			newPdu.setType(SNMPPDU.GET_REQ_MSG);
			if(m_timeRemainingOID == null)
			{
				// Built once and reused for both this GET and the later SET.
				m_timeRemainingOID = (SNMPOID)HostTopN.TIME_REMAINING.clone();
				m_timeRemainingOID.append(m_controlIndex);
			}
			newPdu.addOID(m_timeRemainingOID);
			return;
		}
	}

	public boolean equals(Object o)
	{
		// Beyond super.equals, two entries match when interface, rate base, duration and size
		// agree; host index and control index are not compared.
		if(super.equals(o))
			return true;
		if(!(o instanceof HostTopN))
		{
			return false;
		} else
		{
			HostTopN that = (HostTopN)o;
			return that.m_interface.compareTo(m_interface) == 0 && that.m_variable.equals(m_variable) && that.m_duration.equals(m_duration) && that.m_size.equals(m_size);
		}
	}

	protected RMONDataSource foundControlTableEntry(SNMPVarBind varBindList[])
	{
		Integer variable = null;
		Integer duration = null;
		Integer size = null;
		Integer hostIndex = null;
		// The control row's index is the last sub-identifier of the first returned OID.
		long indecies[] = varBindList[0].getOID().getLongArray();
		long idx = indecies[indecies.length - 1];
		// Each varbind is assigned by column prefix; unmatched columns are ignored, and absent
		// ones leave their value null.
		for(int i = 0; i < varBindList.length; i++)
			if(varBindList[i].getOID().startsWith(HostTopN.DURATION))
				duration = new Integer(((NWInteger)varBindList[i].getValue()).getInt());
			else
			if(varBindList[i].getOID().startsWith(HostTopN.GRANTED_SIZE))
				size = new Integer(((NWInteger)varBindList[i].getValue()).getInt());
			else
			if(varBindList[i].getOID().startsWith(HostTopN.RATE_BASE))
				variable = new Integer(((NWInteger)varBindList[i].getValue()).getInt());
			else
			if(varBindList[i].getOID().startsWith(HostTopN.HOST_INDEX))
				hostIndex = new Integer(((NWInteger)varBindList[i].getValue()).getInt());

		return new HostTopN(m_nodeInfo, m_interface, idx, hostIndex, variable, duration, size);
	}

	private void processGetTimeRemainingResponse(SNMPPDU nwPdu, SNMPPDU rqPdu)
	{
		if(processAnyResponseErrors(nwPdu, m_listeners))
			return;
		SNMPVarBind varBind = (SNMPVarBind)nwPdu.getVarBinds().elementAt(0);
		NWInteger nwInt = (NWInteger)varBind.getValue();
		// While the time remaining is not zero, the request is left unfilled and the state stays,
		// so the time remaining is asked again after the next full duration.
		if(nwInt.getInt() == 0)
		{
			// The loop's update step adds each OID after it is read, so every m_oidsToFetch entry
			// goes into one GETNEXT.
			rqPdu.setType(SNMPPDU.GETNEXT_REQ_MSG);
			NWObjectID oid;
			for(Enumeration enm = m_oidsToFetch.elements(); enm.hasMoreElements(); rqPdu.addOID((SNMPOID)oid))
				oid = (NWObjectID)enm.nextElement();

			m_state = STATE_GET_TABLE;
		}
	}

	private void processGetTableResponse(SNMPPDU nwPdu, SNMPPDU rqPdu)
	{
		// A NOSUCHNAME answer returns the cycle to reading the time remaining, without notifying
		// listeners or resetting the report.
		if(nwPdu.getErrorStatus() == SNMPPDU.SNMP_ERR_NOSUCHNAME)
		{
			m_state = STATE_GET_TIME_REMAINING;
			return;
		}
		if(processAnyResponseErrors(nwPdu, m_listeners))
			return;
		Vector varBinds = new Vector();
		int x = 0;
		Enumeration enmPDU = nwPdu.getVarBinds().elements();
		// m_tableOIDS holds a Rate OID followed by an Address OID for each row
		for(int oidIdx = 0; oidIdx < m_tableOIDS.size() - 1; oidIdx += 2)
		{
			// Only the rate OID of each pair is checked, and the next varbind is taken as the
			// address, so answers must keep the request's order; with size 2 and one row present,
			// Rate.5.1 matches, the second answer is not Rate.5.2, and the loop stops with x = 1.
			varBinds.removeAllElements();
			SNMPOID currentID = (SNMPOID)m_tableOIDS.elementAt(oidIdx);
			SNMPVarBind currentBind = (SNMPVarBind)enmPDU.nextElement();
			if(currentBind.getOID().compareTo(currentID) == 0)
			{
				varBinds.addElement(currentBind);
				varBinds.addElement((SNMPVarBind)enmPDU.nextElement());
				HostTopNEntryImpl row;
				// Row objects are reused between polls; a new one is added only when this report
				// has more rows than before.
				if(x >= m_dataRows.size())
				{
					row = new HostTopNEntryImpl(this);
					m_dataRows.addElement(row);
				} else
				{
					row = (HostTopNEntryImpl)m_dataRows.elementAt(x);
				}
				x++;
				((MIBDataValue)row.getColumnInstance(HostTopNEntry.Address)).update(varBinds, nwPdu.getSysUpTime());
				((MIBDataValue)row.getColumnInstance(HostTopNEntry.Rate)).update(varBinds, nwPdu.getSysUpTime());
				continue;
			}else
			{
				break;
			}
		}

		// Rows left over from a longer earlier report are dropped.
		if(x < m_dataRows.size())
			m_dataRows.setSize(x);
		for(Enumeration enmListeners = m_listeners.elements(); enmListeners.hasMoreElements();)
		{
			PolledDataListener listener = (PolledDataListener)enmListeners.nextElement();
			// The iterator is reset before each listener, so every listener sees all rows.
			m_resultSet.setIterator(m_dataRows.elements());
			listener.newData(m_resultSet);
		}

		// Writing the duration into the time remaining restarts the report; STATE_RESET_TABLE then
		// ignores responses until getNewRequest next fires.
		NWInteger newDuration = new NWInteger();
		newDuration.setInt(m_duration.intValue());
		rqPdu.addVarBind(new SNMPVarBind(m_timeRemainingOID, newDuration));
		rqPdu.setType(SNMPPDU.SET_REQ_MSG);
		m_state = STATE_RESET_TABLE;
	}

	public void create(DRNodeInfo nodeInfo, DRPortInfo port, Integer variable, Integer duration, Integer size, RMONDataSourceHomeCallback client)
	{
		m_nodeInfo = nodeInfo;
		m_port = port;
		NWObjectID oid = new SNMPOID("ifIndex");
		// The interface is identified as ifIndex plus the port's interface index, so m_port must
		// not be null here.
		oid.append(m_port.getIfIndex());
		m_interface = oid;
		m_variable = variable;
		m_duration = duration;
		m_size = size;
		// m_client is the callback that createTopN passes to createControlTable.
		m_homeClients.addElement(client);
		m_client = client;
		new CreateHostTopN();

	}

	public void find(DRNodeInfo nodeInfo, DRPortInfo port, Integer variable, Integer duration, Integer size, RMONDataSourceHomeCallback client)
	{
		m_nodeInfo = nodeInfo;
		m_port = port;
		if(m_port != null)
		{
			NWObjectID oid = new SNMPOID("ifIndex");
			oid.append(m_port.getIfIndex());
			m_interface = oid;
		}
		m_variable = variable;
		m_duration = duration;
		m_size = size;
		m_homeClients.addElement(client);
		// The known-entry shortcut is tried only when every criterion is given; otherwise the
		// control rows are searched.
		if(m_port != null && m_variable != null && m_duration != null && m_size != null && matchingDataSourceAlreadyKnown())
		{
			finishedFindOperation(null);
		} else
		{
			new FindHostTopN();
		}
	}

	private static final SNMPOID STATUS = new SNMPOID("hostTopNStatus");
	static final SNMPOID TIME_REMAINING = new SNMPOID("hostTopNTimeRemaining");
	static final SNMPOID HOST_INDEX = new SNMPOID("hostTopNHostIndex");
	static final SNMPOID RATE_BASE = new SNMPOID("hostTopNRateBase");
	static final SNMPOID REQUESTED_SIZE = new SNMPOID("hostTopNRequestedSize");
	static final SNMPOID GRANTED_SIZE = new SNMPOID("hostTopNGrantedSize");
	static final SNMPOID OWNER = new SNMPOID("hostTopNOwner");
	static final SNMPOID DURATION = new SNMPOID("hostTopNDuration");
	Integer m_size;
	Integer m_duration;
	Integer m_variable;
	Integer m_hostIndex;
	private NWObjectID m_interface;
	private Vector m_oidsToFetch;
	private Vector m_tableOIDS;
	DRPortInfo m_port;
	private Vector m_dataRows;
	private SNMPOID m_timeRemainingOID;
	/**
	 * The polling states run in the cycle order: time remaining, table, reset.
	 */
	private static final int STATE_GET_TIME_REMAINING = 1;
	private static final int STATE_GET_TABLE = 2;
	private static final int STATE_RESET_TABLE = 3;
	private int m_state;
	RMONDataSourceHomeCallback m_client;

}
