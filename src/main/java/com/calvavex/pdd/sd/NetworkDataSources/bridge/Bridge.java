package com.calvavex.pdd.sd.NetworkDataSources.bridge;

import com.calvavex.pdd.sd.NetworkDataSources.Counter;
import com.calvavex.pdd.sd.NetworkDataSources.MIBColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.MIBDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.MIBDataValue;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRowImpl;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceHomeCallback;
import com.calvavex.pdd.sd.NetworkDataSources.PolledDataListener;
import com.calvavex.pdd.sd.NetworkDataSources.SNMPOID;
import com.calvavex.pdd.sd.NetworkDataSources.SNMPPDU;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Each Bridge instance built for a node holds exactly one row. The public no-argument instance
 * serves as the home that finds them.
 */
public class Bridge extends MIBDataSource implements BridgeHome {
	
	private BridgeEntryImpl m_dataRow;
	/**
	 * This is the single fixed index shared by all Bridge instances. It is both the key of the one
	 * row in m_rowData and the only index sent in requests.
	 */
	private static final SNMPOID s_index = new SNMPOID(new long [1]);
	
	/**
	 * Bridge constructor.
	*/
	public Bridge() {
	}
	
	/**
	 * Bridge constructor.
	*/
	private Bridge (DRNodeInfo nodeInfo) {
		super (nodeInfo);
		m_dataRow = new BridgeEntryImpl (this);
		// The row must be registered here so that the iterator over m_rowData in responseReceived
		// yields it.
		m_rowData.put (s_index, m_dataRow);
	}
	
	/**
	 * Creates and returns an array of SNMPOIDs which can be added to the SNMP
	 * request.  This is necessary since each MIBDataSourceImpl subclass knows 
	 * (the index of) the entry it handles.
	 * @param listener The listener to handle the resultant dataset.
	*/
	protected SNMPOID[] getIndicesForClient (PolledDataListener listener) {
		return new SNMPOID[] {s_index};
	}
	
	/**
	 * Callback function which gets called when a response is received from the
	 * SNMP stack.
     * @param responsePDU - non-null Request PDU instance, refilled with the response
     * @param followUpPDU - non-null PDU for a follow-up request, empty on entry
	*/
	public void responseReceived (SNMPPDU responsePDU, SNMPPDU followUpPDU) {
		
		PendingRequest request = null;
		
		for (Enumeration pending = m_pendingRequests.elements(); pending.hasMoreElements(); ) {
			
			request = (PendingRequest)pending.nextElement();
			if (request.m_request == responsePDU)
				break;
			
		}
		
		// On a response error the request is dropped. No column is updated and no listener
		// receives newData.
		if (processAnyResponseErrors (responsePDU, request.m_listeners)) {
			m_pendingRequests.removeElement (request);
			return;
		}
		
		//	The SNMPPDU is of the desired type.  Cycle through its varbinds and
		//	post them to their destination column instance.
		
		Vector gatheredColumns = new Vector();
		PolledDataListener listener;
		for (Enumeration _enum = request.m_listeners.elements(); _enum.hasMoreElements(); ) {
			
			listener = (PolledDataListener)_enum.nextElement();
			for (int a = 0; a < listener.getColumns().length; a++) {
				
				MIBColumnDesc col = (MIBColumnDesc)listener.getColumns()[a];
				// A column wanted by several listeners is updated only once per response.
				if (!gatheredColumns.contains (col)) {
					
					gatheredColumns.addElement (col);
					((MIBDataValue)m_dataRow.
						getColumnInstance (col)).update (
							responsePDU.getVarBinds(),
							responsePDU.getSysUpTime()
						);
					
				}
				
			}	//	for (int a = 0; a < listener.getColumns().length; a++)
			
			//	Now that the appropriate columns have been updated, pass the row
			//	back to the original caller.
			
			m_resultSet.setIterator (m_rowData.elements());
			listener.newData (m_resultSet);
			
		}
		
		//	Remove this entry from the pending requests list.
		
		m_pendingRequests.removeElement (request);
		
	}
	
	/**
     * @param o - possibly null other object
     * @return boolean indicating whether other object is equivalent to this one
	*/
	public boolean equals (Object o) {
		if (!(o instanceof Bridge))
			return false;
		
		Bridge other = (Bridge)o;
		// Two Bridges are equal exactly when their nodes have the same ID.
		return m_nodeInfo.getId().getID() == other.m_nodeInfo.getId().getID();
	}
	
	/**
	 * @param nodeInfo - non-null DRNodeInfo instance for which the locate operation is to be made
     * @param callback - non-null NetworkDataSourceHomeCallback instance
	*/
	public void find (DRNodeInfo nodeInfo, NetworkDataSourceHomeCallback callback) {
		
		// The home keeps the last node asked for. A new Bridge is added only when no data source
		// for it is already known.
		m_nodeInfo = nodeInfo;
		m_homeClients.addElement (callback);
		
		if (!matchingDataSourceAlreadyKnown())
			m_dataSourcesFound.addElement (new Bridge (m_nodeInfo));
		
        //	"Finished" the find operation.  The cb will get served back as soon as
        //	the current request(s) is (are) done.
        
        finishedFindOperation (null);
		
	}
	
    /**
     Inner class which represents a row in the Bridge entry.
    */
    
    class BridgeEntryImpl extends NetworkDataRowImpl implements BridgeEntry {
        
        BridgeEntryImpl (NetworkDataSource source) {
            
            super (source);
            add (new Counter (LearnedEntryDiscards));
            add (new Counter (TopologyChanges));
            
        }
        
        public Counter getTopologyChanges() {
            return (Counter)getValue (TopologyChanges);
        }
        
        public Counter getLearnedEntryDiscards() {
            return (Counter)getValue (LearnedEntryDiscards);
        }
        
    }
	
}
