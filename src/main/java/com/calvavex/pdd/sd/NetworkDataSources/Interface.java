/*
 * Models one port's ifEntry row, polled through the shared SNMP aggregator. An instance made by
 * the no-argument constructor acts as the home. Its find builds the port's index and adds a
 * private Interface unless a matching one is known. A private Interface stores its row in
 * m_rowData under that index. It reports the index to MIBDataSource, so each column OID is polled
 * with the ifIndex appended. responseReceived turns replies into updates of the nested value
 * classes, which then reach each listener.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWCounter;
import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Interface represents an <code>ifEntry</code> (interface MIB) row representing
 * a port.
 * 
 */
public class Interface extends MIBDataSource implements InterfaceHome {
	/**
	 * The single row of this data source, built from the template and stored in m_rowData under
	 * m_index.
	 */
	private IfEntryImpl m_dataRow;
	private DRPortInfo m_portInfo;
	private SNMPOID m_index;

	/**
	 * Column value instances that every Interface row is built from, keyed by the InterfaceEntry
	 * descriptors that responseReceived and the row accessors look up.
	 */
	private static final IfEntryImpl s_templateRow;

	static {
		s_templateRow = new IfEntryImpl();
		
		s_templateRow.add(new Counter(InterfaceEntry.InOctets));
		s_templateRow.add(new Counter(InterfaceEntry.OutOctets));
		s_templateRow.add(new Utilization(InterfaceEntry.Utilization));
		s_templateRow.add(new Counter(InterfaceEntry.InUcastPkts));
		s_templateRow.add(new Counter(InterfaceEntry.OutUcastPkts));
		s_templateRow.add(new Counter(InterfaceEntry.UcastPkts));
		s_templateRow.add(new Counter(InterfaceEntry.InNUcastPkts));
		s_templateRow.add(new Counter(InterfaceEntry.OutNUcastPkts));
		s_templateRow.add(new Counter(InterfaceEntry.NUcastPkts));
		s_templateRow.add(new Counter(InterfaceEntry.InErrors));
		s_templateRow.add(new Counter(InterfaceEntry.OutErrors));
		s_templateRow.add(new Counter(InterfaceEntry.Errors));
		s_templateRow.add(new Utilization(InterfaceEntry.Utilization));
		s_templateRow.add(new Operational(InterfaceEntry.Operational));
		s_templateRow.add(new Enabled(InterfaceEntry.Enabled));
		}

	/**
	 * Constructor required frm factory.
	 */
	 public Interface() {
	 }

	/**
	 * Internal Constructor.
	 * 
	 * @param nodeInfo the node the DS is on
	 */
	 private Interface(DRNodeInfo nodeInfo, DRPortInfo portInfo, SNMPOID index) {
		super(nodeInfo);
		m_portInfo = portInfo;
		m_index = index;
		m_dataRow = new IfEntryImpl(this, s_templateRow);
		
		// Registering the row under its index is what lets the result set iterate it in
		// responseReceived.
		m_rowData.put(m_index, m_dataRow);
	 }

	 /**
	  * Returns exactly one index, the port's ifIndex OID; for example, with index 3 the ifInOctets
	  * column is polled as ifInOctets.3.
	  */
	 protected SNMPOID [] getIndicesForClient(PolledDataListener listener) {
		SNMPOID [] retval = new SNMPOID [1];
		retval[0] = m_index;

		return retval;	
	}
	
	public void responseReceived(com.calvavex.pdd.sd.NetworkDataSources.SNMPPDU responsePDU, com.calvavex.pdd.sd.NetworkDataSources.SNMPPDU followUpPDU) {
		Enumeration clients;
		PolledDataListener listener;
		MIBDataSource.PendingRequest pr = null;
		Enumeration reqs = m_pendingRequests.elements();
		// Finds the pending request whose PDU is the same object as the response, using reference
		// comparison.
		while (reqs.hasMoreElements()) { 
			pr = (PendingRequest) reqs.nextElement();
			if (pr.m_request == responsePDU)
				break;
		}

		// On an error, listeners have already been notified, so the request is dropped without
		// updating any column.
		if (processAnyResponseErrors(responsePDU, pr.m_listeners)) {
			m_pendingRequests.removeElement(pr);
			return;
		}

		// Tracks columns already updated in this response, so a column shared by several listeners
		// is updated only once. A second Utilization update would copy the current counts into the
		// previous ones and yield a zero delta.
		Vector updatedColumns = new Vector(responsePDU.getVarBinds().size());
		clients = pr.m_listeners.elements();
		while (clients.hasMoreElements()) {
			int i;
			listener = (PolledDataListener) clients.nextElement();


			for (i=0; i < listener.getColumns().length; i++) {
				MIBColumnDesc cd = (MIBColumnDesc) listener.getColumns()[i];
				if (updatedColumns.contains(cd))
					continue;
				updatedColumns.addElement(cd);
				((MIBDataValue) m_dataRow.getColumnInstance(cd)).update(
					responsePDU.getVarBinds(), 
					responsePDU.getSysUpTime()
					);
			}

			// The iterator is reset before each listener, so each one sees the row set from the
			// start.
			m_resultSet.setIterator(m_rowData.elements());
			listener.newData(m_resultSet);
		}

		m_pendingRequests.removeElement(pr);
	}

	/**
	 * Two Interfaces are equal when their node IDs match and their non-null indices compare equal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Interface))
			return false;
			
		Interface other = (Interface) o;
		
		int retval = 0;
		return (
			m_nodeInfo.getId().getID() == other.m_nodeInfo.getId().getID() &&
			m_index != null &&
			m_index.compareTo(other.m_index) == 0
			);
	}

	/**
	 * Fills this home's fields from the request and queues the callback. A new Interface is added
	 * only when matchingDataSourceAlreadyKnown reports none, then the find is finished.
	 */
	public void find(DRNodeInfo nodeInfo, DRPortInfo portInfo, NetworkDataSourceHomeCallback callback) {
		m_nodeInfo = nodeInfo;
		m_portInfo = portInfo;
		// The index is a one-element OID holding the port's ifIndex, for example {5} for ifIndex
		// 5.
		m_index = new SNMPOID(new long [] {portInfo.getIfIndex()});
		m_homeClients.addElement(callback);
		
		if (!matchingDataSourceAlreadyKnown()) {
			m_dataSourcesFound.addElement(new Interface(m_nodeInfo, m_portInfo, m_index));
		}
		finishedFindOperation(null);
	}

	public DRPortInfo getPort() {
		return m_portInfo;
	}

	/**
	 * Typed accessors cast each stored value to the class placed in s_templateRow for that
	 * descriptor. Changing a template entry's class means changing its accessor too.
	 */
	static class IfEntryImpl extends NetworkDataRowImpl implements InterfaceEntry {	
		IfEntryImpl() {
		}
		
		IfEntryImpl(NetworkDataSource dataSrc, NetworkDataRowImpl row) {
			super(dataSrc, row);
		}
	
		public Counter getInOctets() {
			return (Counter)getValue(InOctets);
		}
	
		public Counter getOutOctets() {
			return (Counter)getValue(OutOctets);
		}
	
		public PortUtilization getUtilization() {
			return ((Utilization)getValue(Utilization)).getValue();
		}
					
		public Counter getInUcastPkts() {
			return (Counter)getValue(InUcastPkts);
		}
	
		public Counter getOutUcastPkts() {
			return (Counter)getValue(OutUcastPkts);
		}
	
		public Counter getUcastPkts() {
			return (Counter)getValue(UcastPkts);
		}
	
		public Counter getInNUcastPkts() {
			return (Counter)getValue(InNUcastPkts);
		}
	
		public Counter getOutNUcastPkts() {
			return (Counter)getValue(OutNUcastPkts);
		}
	
		public Counter getNUcastPkts() {
			return (Counter)getValue(NUcastPkts);
		}
	
		public Counter getInErrors() {
			return (Counter)getValue(InErrors);
		}
	
		public Counter getOutErrors() {
			return (Counter)getValue(OutErrors);
		}
	
		public Counter getErrors() {
			return (Counter)getValue(Errors);
		}

		public boolean getOperational() {
			return ((Operational)getValue(Operational)).getValue();
		}
	
		public boolean getEnabled() {
			return ((Enabled)getValue(Enabled)).getValue();
		}
	}
	
	/**
	 * Keeps current and previous octet counts and sysUpTime, so each update measures rates over
	 * the interval between two responses.
	 */
	static class Utilization extends MIBDataValue {
		private PortUtilization m_value;
		private UtilizationCalculator m_calculator;
		private long m_inOctets = 0;
		private long m_inOctetsPrev = 0;
		private long m_outOctets = 0;
		private long m_outOctetsPrev = 0;
		private long m_time = 0;
		private long m_timePrev = 0;
		private long m_portSpeed;

		public PortUtilization getValue() {
			return m_value;
		}

		public String toString() {
			return "Utilization = " + m_value;
		}
		
		public Utilization(ColumnDesc descr) {
			super(descr);
			m_value = new PortUtilization();
		}
		
		public void update(Vector newVBs, long sysTime) {
			// After a device reset, the previous values are zeroed, so deltas run from zero rather
			// than against counters from before the reset.
			if (DeviceResetDetector.hasDeviceReset(getDataSource().getDevice())) {
				m_inOctetsPrev = m_outOctetsPrev = m_timePrev = 0;
			} else {
				m_inOctetsPrev = m_inOctets;
				m_outOctetsPrev = m_outOctets;
				m_timePrev = m_time;
			}
			
			m_time = sysTime;
			// Counts are cleared first, so an octet column missing from the response counts as
			// zero.
			m_inOctets = m_outOctets = 0;
			
			// Matches by OID prefix because the polled OIDs carry the ifIndex suffix.
			for (Enumeration i = newVBs.elements(); i.hasMoreElements();) {
				SNMPVarBind var = (SNMPVarBind) i.nextElement();
				if (var.getOID().startsWith(InterfaceEntry.InOctets.getOID())) {
					m_inOctets = ((NWCounter)var.getValue()).getLong();
				} else if (var.getOID().startsWith(InterfaceEntry.OutOctets.getOID())) {
					m_outOctets = ((NWCounter)var.getValue()).getLong();
				}
			}

			// Inbound, outbound and total utilization each divide an octet delta by the sysUpTime
			// delta through the calculator. The total uses the sums of the in and out counts.
			m_value.setInValue(m_calculator.calculateUtilization(m_portSpeed, Counter.getDelta(m_inOctets, m_inOctetsPrev), 0, Counter.getDelta(m_time, m_timePrev)));
			m_value.setOutValue(m_calculator.calculateUtilization(m_portSpeed, Counter.getDelta(m_outOctets, m_outOctetsPrev), 0, Counter.getDelta(m_time, m_timePrev)));
			m_value.setValue(m_calculator.calculateUtilization(m_portSpeed, Counter.getDelta(m_inOctets + m_outOctets, m_inOctetsPrev + m_outOctetsPrev), 0, Counter.getDelta(m_time, m_timePrev)));
		}

		/**
		 * This single var bind overload does nothing; responseReceived only calls the Vector form.
		 */
		public void update(SNMPVarBind newVBs, long l) {}

		protected void initialise() {
			m_calculator = UtilizationCalculatorFactory.getCalculator(getPort());
			// The port speed is scaled by 1,000,000, so a speed of 100 gives 100,000,000.
			m_portSpeed = getPort().getSpeed() * 1000000;
			// A duplex mode of 1 marks the value as full duplex.
			m_value.setFullDuplex(getPort().getDuplexMode() == 1);
		}

		private DRPortInfo getPort() {
			// The cast requires that this value belong to an Interface row.
			return ((Interface)getDataSource()).getPort();
			}

	}

	static class Operational extends MIBDataValue {
		private boolean m_value;

		public boolean getValue() {
			return m_value;
		}

		public String toString() {
			return m_value ? "operational" : "not operational";
		}
		
		public Operational(ColumnDesc descr) {
			super(descr);
		}
		
		/**
		 * True only when the matching var bind's integer is 1. If several match, the last one
		 * wins, and if none match the value stays as it was.
		 */
		public void update(Vector newVBs, long sysTime) {
			for (Enumeration i = newVBs.elements(); i.hasMoreElements();) {
				SNMPVarBind var = (SNMPVarBind) i.nextElement();
				if (var.getOID().startsWith(InterfaceEntry.Operational.getOID())) {
					m_value = ((NWInteger)var.getValue()).getInt() == 1;
				}
			}
		}

		public void update(SNMPVarBind newVB, long l) {}
	}

	static class Enabled extends MIBDataValue {
		private boolean m_value;

		public boolean getValue() {
			return m_value;
		}

		public String toString() {
			return m_value ? "enabled" : "not enabled";
		}
		
		public Enabled(ColumnDesc descr) {
			super(descr);
		}
		
		/**
		 * As with Operational, this is true only for an integer of 1 in the matching var bind, and
		 * it is left unchanged when none matches.
		 */
		public void update(Vector newVBs, long sysTime) {
			for (Enumeration i = newVBs.elements(); i.hasMoreElements();) {
				SNMPVarBind var = (SNMPVarBind) i.nextElement();
				if (var.getOID().startsWith(InterfaceEntry.Enabled.getOID())) {
					m_value = ((NWInteger)var.getValue()).getInt() == 1;
				}
			}
		}

		public void update(SNMPVarBind newVB, long l) {}
	}
}
