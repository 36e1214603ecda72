package com.calvavex.pdd.sd.NetworkDataSources.bridge;

import com.calvavex.pdd.sd.NetworkDataSources.AbstractPortMIBDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.Counter;
import com.calvavex.pdd.sd.NetworkDataSources.MIBInteger;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRowImpl;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.SNMPOID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 Object corresponding to BridgePortEntry defined by rfc-1493.
*/

public class BridgePort extends AbstractPortMIBDataSource
	implements BridgePortHome {
	
	/**
	 * This template is built once. Every BridgePort row is built from it, so a column added in the
	 * static block appears in every port's row.
	 */
	static private BridgePortEntryImpl s_templateRow;
	
	/**
	 * BridgePort public constructor.
	*/
	public BridgePort() {
	}
	
	/**
	 * BridgePort private constructor used for creates and finds.
     * @param nodeInfo - non-null DRNodeInfo instance
     * @param portInfo - non-null DRPortInfo instance
     * @param index - non-null SNMPOID instance
	*/
	private BridgePort (
		DRNodeInfo nodeInfo, DRPortInfo portInfo, SNMPOID index
	) {
		super (nodeInfo, portInfo, index);
	}
	
	/**
	 * Factory method that returns an instance of the appropriate subclass of 
	 * AbstractPortMIBDataSource.
     * @param nodeInfo - non-null DRNodeInfo instance
     * @param portInfo - non-null DRPortInfo instance
     * @param index - non-null SNMPOID instance
	 * @return the correct implementation of AbstractPortMIBDataSource
	*/
	protected AbstractPortMIBDataSource getInstance (
		DRNodeInfo nodeInfo, DRPortInfo portInfo, SNMPOID index
	) {
		// The base class calls this to build one BridgePort for each port it finds or creates.
		return new BridgePort (nodeInfo, portInfo, index);
	}
	
	/**
	 * Creates an instance of the data row implementation.
     * @return non-null NetworkDataRowImpl instance.
	*/
	public NetworkDataRowImpl createDataRow() {
		// Each data source gets its own row, built from the shared template.
		return new BridgePortEntryImpl (this, s_templateRow);
	}
	
	/**
	 * Returns the index value for the (derived) object.
     * @return non-null SNMPOID instance
	*/
	public SNMPOID createIndex() {
		// The index is a one-component OID holding the bridge port number. For example, port 3
		// gives index {3}.
		return new SNMPOID (new long [] {getPortInfo().getPortNum()});
	}
	
	/**
	 * Static initializer is used to pre-build the template row.
	*/
	static {
		
		// The column types must match the casts in BridgePortEntryImpl's getters. IfIndex has to
		// stay a MIBInteger, and the discard columns have to stay Counters.
		s_templateRow = new BridgePortEntryImpl();
		s_templateRow.add (new Counter (BridgePortEntry.DelayExceededDiscards));
		s_templateRow.add (new Counter (BridgePortEntry.MtuExceededDiscards));
		s_templateRow.add (new MIBInteger (BridgePortEntry.IfIndex));
		
	}
	
	/**
	 * Implementation of the BridgePortEntry interface.
	*/
	static class BridgePortEntryImpl 
		extends NetworkDataRowImpl implements BridgePortEntry {
        
		/**
		 * Package private constructor used for building the template row.
        */
		BridgePortEntryImpl() {
			// This constructor is used only for the template, which has no data source.
			super();
		}
		
		/**
		 * Primary constructor.
         * @param source - non-null NetworkDataSource instance
         * @param template - non-null NetworkDataRowImpl instance
        */
		BridgePortEntryImpl (NetworkDataSource source, NetworkDataRowImpl template) {
			super (source, template);
		}
        
        /**
         * @return the current value for the DelayExceededDiscards column desc
        */
        public Counter getDelayExceededDiscards() {
            return (Counter)getValue (DelayExceededDiscards);
        }
        
        /**
         * @return the current value for the MtuExceededDiscards column desc
        */
        public Counter getMtuExceededDiscards() {
            return (Counter)getValue (MtuExceededDiscards);
        }
		
		public long getIfIndex() {
			return ((MIBInteger)getValue (IfIndex)).getValue();
		}
		
	}
	
}
