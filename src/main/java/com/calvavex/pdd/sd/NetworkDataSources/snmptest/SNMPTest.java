/*
 * Tracks whether one device's SNMP agent answers without errors and exposes that as a single row
 * holding a sysUpTime counter and a working flag. The public no-argument instance acts as the
 * home: find registers the caller and creates a per-device source through the private constructor.
 * Each response updates the row's flag, then pushes the row set to every registered listener.
 */
package com.calvavex.pdd.sd.NetworkDataSources.snmptest;

import com.calvavex.pdd.sd.NetworkDataSources.Counter;
import com.calvavex.pdd.sd.NetworkDataSources.MIBDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRowImpl;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceHomeCallback;
import com.calvavex.pdd.sd.NetworkDataSources.PolledDataListener;
import com.calvavex.pdd.sd.NetworkDataSources.SNMPOID;
import com.calvavex.pdd.sd.NetworkDataSources.SNMPPDU;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Enumeration;
import java.util.Vector;

public class SNMPTest extends MIBDataSource implements SNMPTestHome
{
	
	/**
	 * Key of the only row this source holds, so every client is given this one index.
	 */
	private static final SNMPOID s_index = new SNMPOID(new long[]{0});
	private static final SNMPOID SYSUPTIME = new SNMPOID("sysUpTime");
	private SNMPTestEntryImpl m_dataRow;	
	
	public SNMPTest() {
	}
	
	private SNMPTest(DRNodeInfo i_nodeInfo_p) {
		super(i_nodeInfo_p);
		
		//Create data row
		m_dataRow = new SNMPTestEntryImpl(this);
		
		m_rowData.put(s_index, m_dataRow);
	}

	protected SNMPOID [] getIndicesForClient(PolledDataListener h) {	
		return new SNMPOID [] {s_index};
	}

	public void responseReceived(SNMPPDU responsePDU, SNMPPDU followUpPDU) 
	{
		PendingRequest aPendingRequest = null;
		for (Enumeration e = m_pendingRequests.elements();
			e.hasMoreElements();)
			{			
			aPendingRequest = (PendingRequest) e.nextElement();
			// Matches by identity, so only the exact PDU object that was sent is recognised.
			if (aPendingRequest.m_request == responsePDU){
				//Found our pending request 
				break;
			}
		}		
		
		boolean bworking = true; 
		
		Vector responseErrors = new Vector();
		// An error-bearing response marks the agent not working; any error-free one sets it
		// working again, so a reply after a failure flips the flag back to true.
		if ( processAnyResponseErrors(responsePDU, responseErrors) ) {
			m_pendingRequests.removeElement(aPendingRequest);
			bworking = false;  
		}
		m_dataRow.setWorking(bworking);

		Vector polledDataErrors = new Vector();
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements();)
		{
			PolledDataListener listener = 	(PolledDataListener) e.nextElement();
			// Reset before each listener so each one gets a fresh enumeration of the rows, since a
			// consumed Enumeration cannot be rewound.
			m_resultSet.setIterator(m_rowData.elements());
			listener.newData(m_resultSet);
			
		}		
		
		m_pendingRequests.removeElement(aPendingRequest);
	}

	public boolean equals(Object o){
		if (!(o instanceof SNMPTest)){
			return false;
		}
		
		SNMPTest aSNMPTest = (SNMPTest)o;
		return (m_nodeInfo.getId().getID() == aSNMPTest.m_nodeInfo.getId().getID());		
	}


	public void find(DRNodeInfo i_deviceInfo_p, NetworkDataSourceHomeCallback i_callback_p) {
		
		// Records the requested node and caller; a per-device source is created only when no
		// matching one is known, and the find is reported finished either way.
		m_nodeInfo = i_deviceInfo_p;
		
		m_homeClients.add(i_callback_p);
		
		if (!matchingDataSourceAlreadyKnown()){
			//Create snmptest datasource
			m_dataSourcesFound.add(new SNMPTest(m_nodeInfo));				
		}			
		
		finishedFindOperation(null);
	}

	class SNMPTestEntryImpl extends NetworkDataRowImpl
	implements SNMPTestEntry
	{
		private boolean m_bWorking;

	
		SNMPTestEntryImpl(NetworkDataSource i_parent_p) {
			super(i_parent_p);
			// A new row reports not working until the first error-free response arrives.
			m_bWorking = false;
			add(new Counter(SysUpTime));			
		}
		
		public boolean isSNMPWorking() {
			return m_bWorking;
		}	
		
		public void setWorking(boolean i_bWorking_p){
			m_bWorking = i_bWorking_p;
		}
	}

}
