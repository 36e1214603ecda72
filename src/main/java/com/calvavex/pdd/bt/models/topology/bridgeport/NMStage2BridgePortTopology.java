package com.calvavex.pdd.bt.models.topology.bridgeport;

import com.calvavex.pdd.bt.models.util.snmptopology.STStage2SnmpTopologyElement;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

/**
 * This class implements getting and processing ST Stage 2 data.
 */
 
public class NMStage2BridgePortTopology extends STStage2SnmpTopologyElement
                                        implements NMStage2TopologyInterface {
    
    /*----------------------------- DATA ------------------------ */
    
    /*
     * The MIB variables of the Bridge Ports (switch settings).
     */
    static final String PORT_IF_INDEX = "swSysBridgePortIfIndex";

    static final String MAC_ADDRESS   = "swSysBridgePortAddressRemoteAddress";
    
    /*
     * Starting index used to walk the tables.
     */    
    static final String TABLE_INDEX   = "0";

    
    /*------------------------ CONSTRUCTORS --------------------- */
    public NMStage2BridgePortTopology(){
        setStage2SnmpGetThrottle(65535);
    }
    
    /*------------------------- FUNCTIONS ----------------------- */
    
    protected NWRequest createStage2TopologyReq(DRSortedList macList){
        /*
         * Create the request.
         */
        NWRequest theReq = createRequest();
        
        /*
         * Request the ifIndex table.
         */
        theReq.addAttribute(
                PORT_IF_INDEX,
                -1, 
                TABLE_INDEX,
                null,
                0);
        
        /*
         * Request the remote addresses from the bridge table.
         */
        theReq.addAttribute(
                MAC_ADDRESS,
                -1,
                TABLE_INDEX,
                null,
                0);
        
        return theReq;
    }
    
    /**
     * Walks every remote address row for the first one whose value equals mac, then adds mac to
     * that row's port. Each call adds mac to at most one port.
     */
    protected void populatePortMacInfoArray(DRPortMacInfo [] portMacInfo,
                                            DRMacAddress mac,
                                            NWRequest portMACinfo,
                                            DRPortInfo [] portDetails){
        // One holder serves both the address walk and the ifIndex lookup.
        NWValueInfo val = new NWValueInfo();
        String index = "";

        // The walk starts from the empty index and resumes after the index saved on each pass.
        while (portMACinfo.nextGoodValue(
                MAC_ADDRESS,
                0,
                index,
                val)){

            // Saved before val is overwritten by getValue below, so the walk continues from this
            // row.
            index = val.getIndex();
            // The row value is parsed into a DRMacAddress so it is compared with
            // DRMacAddress.equals, not as a raw string.
            DRMacAddress macAddress = new DRMacAddress();
            macAddress.setValue(val.getValue());

            /*
             * See if this response is for the current MAC.
             */
            if (macAddress.equals(mac)){
                /*
                 * The last part of the retrieved index is dropped to get the
                 * index into the ifIndex table.
                 */
                if (portMACinfo.getValue(
                        PORT_IF_INDEX,
                        0,
                        index.substring(0, index.lastIndexOf(".")),
                        val)){

                    /*
                     * We have an ifIndex which can be used to find the matching port
                     * information.
                     */
                    int j = ifIndexToArrayIndex(
                        portMacInfo,
                        Integer.valueOf(val.getValue()),
                        portDetails);

                    /*
                     * Make sure a valid index was returned.
                     */
                    if (j != -1){
                        /*
                         * Add the MAC address to the array.
                         */
                        portMacInfo[j].add(mac);

                        // Stop at the first match, so mac is added only once even if several rows
                        // carry it. Rows that match but have no ifIndex or no known port let the
                        // walk go on.
                        break;
                    }
                }
            }
        }
    }

}
