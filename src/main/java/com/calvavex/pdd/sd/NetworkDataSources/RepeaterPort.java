/*
 * Supplies polled SNMP statistics for one repeater port, and also acts as the home that locates
 * such sources. A find call on a bare instance builds an index from the port's unit and port
 * numbers and registers the caller's callback. It then adds a new source for that index unless a
 * matching one is already known. Each source owns one data row built from a shared static
 * template, and the row's getters cast to the value classes that template registered. When a
 * response arrives, each value object parses the var binds it needs, and then listeners receive
 * the refreshed row.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWCounter;
import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Enumeration;
import java.util.Vector;

public class RepeaterPort extends MIBDataSource implements RepeaterPortHome
{
	/**
	 * The index must be built after m_portInfo is assigned; for unit 2, port 5 it is the
	 * two-component OID {2, 5}. The find finishes at once with a null exception rather than
	 * waiting on the network.
	 */
	public void find(DRNodeInfo node, DRPortInfo port, NetworkDataSourceHomeCallback callback)
	{
		m_nodeInfo = node;
		m_portInfo = port;

		m_index = new SNMPOID(new long[] { m_portInfo.getUnitNum(),
			m_portInfo.getPortNum() });

		m_homeClients.addElement(callback);

		if(!matchingDataSourceAlreadyKnown())
			m_dataSourcesFound.addElement(new RepeaterPort(m_nodeInfo,
														   m_portInfo,
														   m_index));
		finishedFindOperation((Exception) null);
	}

	public RepeaterPort()
	{
	}

	/**
	 * Requests are matched by reference to the PDU that was sent, not by content. If the error
	 * check reports a failure, the request is dropped and no listener sees new data from this
	 * response.
	 */
	public void responseReceived(SNMPPDU responsePDU, SNMPPDU followUpPDU)
	{
		PendingRequest newRequest = null;
		Enumeration req = m_pendingRequests.elements();

		while(req.hasMoreElements())
		{
			newRequest = (PendingRequest) req.nextElement();

			if(newRequest.m_request == responsePDU)
				break;
		}

		if(processAnyResponseErrors(responsePDU, newRequest.m_listeners))
		{
			m_pendingRequests.removeElement(newRequest);
			return;
		}

		// Several listeners may share a column, and colsUpdated makes each column parse this
		// response only once. This matters for delta-based values such as utilization: a second
		// update for the same poll would turn the current sample into the previous one and give a
		// delta of zero.
		Vector colsUpdated = new Vector();
		Enumeration listeners = newRequest.m_listeners.elements();

		while(listeners.hasMoreElements())
		{
			PolledDataListener listener = (PolledDataListener) listeners.nextElement();

			for (int col = 0; col < listener.getColumns().length; col++)
			{
				MIBColumnDesc c = (MIBColumnDesc)listener.getColumns()[col];

				if(!colsUpdated.contains(c))
				{
					colsUpdated.addElement(c);

					MIBDataValue v = (MIBDataValue) m_dataRow.getColumnInstance(c);
					v.update(responsePDU.getVarBinds(), responsePDU.getSysUpTime());
				}
			}

			// The shared result set is rewound over m_rowData for each listener, so every listener
			// iterates the rows from the start.
			m_resultSet.setIterator(m_rowData.elements());
			listener.newData(m_resultSet);
		}

		m_pendingRequests.removeElement(newRequest);
	}

	public DRPortInfo getPort()
	{
		return m_portInfo;
	}

	/**
	 * Two-component OID made of unit number and port number; it is also the key of this source's
	 * row in m_rowData and the only index polled.
	 */
	private SNMPOID			   	m_index;
	private DRPortInfo 	        m_portInfo;
	private RepeaterPortEntryImpl m_dataRow;

	/**
	 * Built from the same name as the MauMediaAvailable column, so getOIDsForClient can recognise
	 * that column's OID.
	 */
	private static final SNMPOID MAU_MEDIA_AVAILABLE = new SNMPOID("rpMauMediaAvailable");

	/**
	 * Converts the integer in the media-available var bind; if several var binds match, the last
	 * one wins, and if none match the previous value stays.
	 */
	static class MediaAvailable extends MIBDataValue
	{
		private MauMediaAvailable m_value;

		public MauMediaAvailable getValue()
		{
			return m_value;
		}

		public MediaAvailable(ColumnDesc desc)
		{
			super(desc);
		}

		public void update(Vector varBinds, long sysUpTime)
		{
			Enumeration vars = varBinds.elements();

			while(vars.hasMoreElements())
			{
				SNMPVarBind vb = (SNMPVarBind) vars.nextElement();

				if(vb.getOID().startsWith(RepeaterPortEntry.MauMediaAvailable.getOID()))
				{
					m_value = MauMediaAvailable.fromValue(((NWInteger)vb.getValue()).getInt());
				}
			}
		}

		public void update(SNMPVarBind varBind, long sysUpTime)
		{}
	}

	/**
	 * Only the first OID that begins with the media-available prefix gets a trailing 1 appended;
	 * every other OID is returned as the superclass built it.
	 */
	protected SNMPOID[] getOIDsForClient(PolledDataListener listener)
	{
		SNMPOID[] oids = super.getOIDsForClient(listener);

		for (int i = 0; i < oids.length; i++)
		{
			if(oids[i].startsWith(MAU_MEDIA_AVAILABLE))
			{
				oids[i].append(1L);
				break;
			}
		}

		return oids;
	}

	/**
	 * Every getter casts the stored value to the class registered for that column in
	 * s_templateRow, so changing a value class there means changing the matching getter too.
	 */
	static class RepeaterPortEntryImpl extends NetworkDataRowImpl
	implements RepeaterPortEntry
	{
		RepeaterPortEntryImpl()
		{
			super();
		}

		RepeaterPortEntryImpl(NetworkDataSource owner, NetworkDataRowImpl template)
		{
			super(owner, template);
		}

		public Counter getLateEvents()
		{
			return (Counter)getValue(LateEvents);
		}

		public Counter getAutoPartitions()
		{
			return (Counter)getValue(AutoPartitions);
		}

		public Counter getFCSErrors()
		{
			return (Counter)getValue(FCSErrors);
		}

		public Counter getAlignmentErrors()
		{
			return (Counter)getValue(AlignmentErrors);
		}

		public boolean	getAutoPartitioned()
		{
			return ((AutoPartitioned) getValue(AutoPartitioned)).getValue();
		}

		public Counter getFrameTooLongs() {
			return (Counter)getValue(FrameTooLongs);
		}

		public Counter getReadableFrames() {
			return (Counter)getValue(ReadableFrames);
		}

		public Counter getShortEvents() {
			return (Counter)getValue(ShortEvents);
		}

		public Counter getVeryLongEvents() {
			return (Counter)getValue(VeryLongEvents);
		}

		public double getUtilization() {
			return ((PortUtilization) getValue(Utilization)).getValue();
		}

		public MauMediaAvailable getMauMediaAvailable()
		{
			return ((MediaAvailable) getValue(MauMediaAvailable)).getValue();
		}

		public Counter getRunts() {
			return (Counter)getValue(Runts);
		}

		public Counter getDataRateMismatches() {
			return (Counter)getValue(DataRateMismatches);
		}

		public Counter getReadableOctets()
		{
			return (Counter)getValue(ReadableOctets);
		}

		public Counter getCollisions()
		{
			return (Counter)getValue(Collisions);
		}

		public boolean getEnabled() {
			return ((Enabled) getValue(Enabled)).getValue();
		}

		public Counter getTotalErrors()
		{
			return (Counter)getValue(TotalErrors);
		}

		public boolean getOperational()
		{
			return ((Operational) getValue(Operational)).getValue();
		}
	}

	/**
	 * Declared before the static block so that it exists when the block fills it, because Java
	 * runs static initialisers in textual order.
	 */
	private static final RepeaterPortEntryImpl s_templateRow = new RepeaterPortEntryImpl();

	static
	{
		//  set the data rows and (throughout the chain of associated classes) the MIB objects
		//  it needs to access
		s_templateRow.add(new Counter(RepeaterPortEntry.ReadableFrames));
		s_templateRow.add(new Counter(RepeaterPortEntry.ReadableOctets));
		s_templateRow.add(new Counter(RepeaterPortEntry.FCSErrors));
		s_templateRow.add(new Counter(RepeaterPortEntry.AlignmentErrors));
		s_templateRow.add(new Counter(RepeaterPortEntry.FrameTooLongs));
		s_templateRow.add(new Counter(RepeaterPortEntry.ShortEvents));
		s_templateRow.add(new Counter(RepeaterPortEntry.Runts));
		s_templateRow.add(new Counter(RepeaterPortEntry.Collisions));
		s_templateRow.add(new Counter(RepeaterPortEntry.LateEvents));
		s_templateRow.add(new Counter(RepeaterPortEntry.VeryLongEvents));
		s_templateRow.add(new Counter(RepeaterPortEntry.DataRateMismatches));
		s_templateRow.add(new Counter(RepeaterPortEntry.AutoPartitions));
		s_templateRow.add(new Counter(RepeaterPortEntry.TotalErrors));
		// Utilization is computed from readable octets rather than read directly from a var bind;
		// see PortUtilization.
		s_templateRow.add(new PortUtilization(RepeaterPortEntry.Utilization));
		s_templateRow.add(new Operational(RepeaterPortEntry.Operational));
		s_templateRow.add(new AutoPartitioned(RepeaterPortEntry.AutoPartitioned));
		s_templateRow.add(new Enabled(RepeaterPortEntry.Enabled));
		s_templateRow.add(new MediaAvailable(RepeaterPortEntry.MauMediaAvailable));
	}

	/**
	 * Each source gets its own row built from the template with this source as owner, stored in
	 * m_rowData under its index so that the result set yields it.
	 */
	private RepeaterPort(DRNodeInfo nodeInfo, DRPortInfo portInfo, SNMPOID index)
	{
		super(nodeInfo);
		m_portInfo = portInfo;
		m_index = index;
		m_dataRow = new RepeaterPortEntryImpl(this, s_templateRow);
		m_rowData.put(m_index, m_dataRow);
	}

	/**
	 * A repeater port source always polls exactly one row, the one at m_index.
	 */
	protected SNMPOID[] getIndicesForClient(PolledDataListener listener)
	{
		SNMPOID[] result = new SNMPOID[1];

		result[0] = m_index;

		return result;
	}

	/**
	 * Two sources are equal when their node IDs match and their indices compare equal. A source
	 * with a null index never equals anything, not even itself.
	 */
	public boolean equals(Object obj)
	{
		if(!(obj instanceof RepeaterPort))
			return false;

		RepeaterPort rpt = (RepeaterPort) obj;

		return (m_nodeInfo.getId().getID() == rpt.m_nodeInfo.getId().getID()) &&
			   (m_index != null) && (m_index.compareTo(rpt.m_index) == 0);
	}

	/**
	 * Keeps the current and previous readable-octet count and sysUpTime. It hands their deltas,
	 * together with the port speed, to a calculator chosen for the port.
	 */
	static class PortUtilization extends MIBDataValue
	{
		private long m_octetsReceived, m_octetsReceivedPrev;
		private long m_time, m_timePrev;
		private long m_portSpeed;

		public double getValue() {	return m_value;	}

		public String toString()
		{
			return new StringBuffer().append("Utilization = ").append(m_value).toString();
		}

		public PortUtilization(ColumnDesc desc)
		{
			super(desc);
			m_octetsReceived = m_octetsReceivedPrev = m_time = m_timePrev = 0;
		}

		/**
		 * The port speed is multiplied by one million, so a port reporting 10 gives 10,000,000.
		 */
		protected void initialise()
		{
			m_calculator = UtilizationCalculatorFactory.getCalculator(getPort());
			m_portSpeed = getPort().getSpeed() * 1000000;
		}

		private DRPortInfo getPort()
		{
			return ((RepeaterPort) getDataSource()).getPort();
		}

		public void update(SNMPVarBind varBind, long sysUptime){}

		public void update(Vector varBinds, long sysUptime)
		{
			// After a device reset the previous samples count as zero, so the delta is measured
			// from the reset. Otherwise the last sample becomes the previous one; for example,
			// 1,000 then 4,000 octets passes 4,000 and 1,000 to Counter.getDelta.
			if(DeviceResetDetector.hasDeviceReset(getDataSource().getDevice()))
			{
				m_octetsReceivedPrev = 0;
				m_timePrev = 0;
			}
			else
			{
				m_octetsReceivedPrev = m_octetsReceived;
				m_timePrev = m_time;
			}

			m_time = sysUptime;

			// Reset so that a response without a readable-octets var bind counts as zero octets
			// instead of reusing the last count.
			m_octetsReceived = 0;

			Enumeration vars = varBinds.elements();

			while(vars.hasMoreElements())
			{
				SNMPVarBind vb = (SNMPVarBind) vars.nextElement();

				if(vb.getOID().startsWith(RepeaterPortEntry.ReadableOctets.getOID()))
				{
					m_octetsReceived = ((NWCounter)vb.getValue()).getLong();
				}
			}

			m_value = m_calculator.calculateUtilization(m_portSpeed,
														Counter.getDelta(m_octetsReceived,
																		 m_octetsReceivedPrev),
														0L,
														Counter.getDelta(m_time, m_timePrev));
		}

		private double m_value; private UtilizationCalculator m_calculator;
	}

	/**
	 * True only when the last matching var bind holds 1; any other integer reads as not
	 * operational.
	 */
	static class Operational extends MIBDataValue
	{
		public boolean getValue()
		{
			return m_value;
		}

		public String toString()
		{
			if(m_value)
				return "operational";
			else
				return "not operational";
		}

		public Operational(ColumnDesc desc)
		{
			super(desc);
		}

		public void update(Vector varBinds, long sysUpTime)
		{
			Enumeration vars = varBinds.elements();

			while(vars.hasMoreElements())
			{
				SNMPVarBind vb = (SNMPVarBind) vars.nextElement();

				if(vb.getOID().startsWith(RepeaterPortEntry.Operational.getOID()))
				{
					m_value = ((NWInteger)vb.getValue()).getInt() == 1;
				}
			}
		}

		public void update(SNMPVarBind varBind, long sysUpTime)
		{}

		private boolean m_value;
	}

	/**
	 * True only when the integer is 2, unlike Operational and Enabled, which test for 1.
	 */
	static class AutoPartitioned extends MIBDataValue
	{
		public boolean getValue()
		{
			return m_value;
		}

		public String toString()
		{
			if(m_value)
				return "autoPartioned";
			else
				return "not autoPartioned";
		}

		public AutoPartitioned(ColumnDesc desc)
		{
			super(desc);
		}

		public void update(Vector varBinds, long sysUpTime)
		{
			Enumeration vars = varBinds.elements();

			while(vars.hasMoreElements())
			{
				SNMPVarBind vb = (SNMPVarBind) vars.nextElement();

				if(vb.getOID().startsWith(RepeaterPortEntry.AutoPartitioned.getOID()))
				{
					m_value = ((NWInteger)vb.getValue()).getInt() == 2;
				}
			}
		}

		public void update(SNMPVarBind varBind, long sysUpTime)
		{}

		private boolean m_value;
	}

	/**
	 * True only when the last matching var bind holds 1; with no match the previous value stays.
	 */
	static class Enabled extends MIBDataValue
	{
		public boolean getValue()
		{
			return m_value;
		}

		public String toString()
		{
			if(m_value)
				return "enabled";
			else
				return "disabled";
		}

		public Enabled(ColumnDesc desc)
		{
			super(desc);
		}

		public void update(Vector varBinds, long sysUpTime)
		{
			Enumeration vars = varBinds.elements();

			while(vars.hasMoreElements())
			{
				SNMPVarBind vb = (SNMPVarBind) vars.nextElement();

				if(vb.getOID().startsWith(RepeaterPortEntry.Enabled.getOID()))
				{
					m_value = ((NWInteger)vb.getValue()).getInt() == 1;
				}
			}
		}

		public void update(SNMPVarBind varBind, long sysUpTime)
		{}

		private boolean m_value;
	}
}
