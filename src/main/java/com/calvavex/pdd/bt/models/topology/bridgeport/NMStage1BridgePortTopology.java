package com.calvavex.pdd.bt.models.topology.bridgeport;

import com.calvavex.pdd.bt.models.util.snmptopology.STStage1SnmpTopologyElement;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMSizingInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * This class implements getting and processing ST Stage 1 data.
 */
 
public class NMStage1BridgePortTopology extends STStage1SnmpTopologyElement
                                        implements NMStage1TopologyInterface {
    
    /*----------------------------- DATA ------------------------ */
    
    /*
     * The MIB variables of the Bridge Ports (switch settings).
     */
    static final String PORT_IF_INDEX = "swSysBridgePortIfIndex";

    static final String MAC_ADDRESS   = "swSysBridgePortAddressRemoteAddress";
    
    /*
     * Starting index used to walk the ifIndex table.
     */    
    static final String TABLE_INDEX   = "0";
    
    /*
     * Bridge index prefixed to the port number when requesting
     * remote addresses.
     */
    static final String BRIDGE_INDEX  = "1";
    
    
    /*----------------------, routine --------------------- */
    protected void populateMacList(DRMacAddress [] macListInfo,
                                   NWRequest      portMACinfo,
                                   DRPortInfo []  portDetails){
        // The same holder is reused for the address walk and the ifIndex lookup, so each field
        // must be read out of it before the lookup overwrites it.
        NWValueInfo val = new NWValueInfo();
        String index = "";

        /*
         * See if there is a port and a MAC associated with it.
         */
        while (portMACinfo.nextGoodValue(
                MAC_ADDRESS,
                0,
                index,
                val)){
            
            // Save the index and MAC now: the getValue call below overwrites val. The walk resumes
            // from this index, and it starts from "" so the first row is read.
            index = val.getIndex();
            String macAddress = val.getValue();
            // The index must contain a '.', or substring(0, -1) throws. Dropping its last part
            // gives the ifIndex table key, e.g. "1.4.9" becomes "1.4".
            String portIndex = index;
            
            /*
             * Attempt to find the ifIndex associated with the swBridgePortAddress entry
             * found in the previous block.
             */
            if (portMACinfo.getValue(
                    PORT_IF_INDEX,
                    0,
                    portIndex.substring(0, portIndex.lastIndexOf(".")),
                    val)){
                
                /*
                 * Determine to which port (by index) this MAC corresponds, using
                 * the ifIndex just retrieved.
                 */
                int i = ifIndexToArrayIndex(
                        portDetails,
                        Integer.valueOf(val.getValue()));
    
                // -1 means no port in portDetails has this ifIndex; the address is skipped. The
                // value must also be numeric, or Integer.valueOf throws.
                if (i != -1){
                    /*
                     * If there is more than one MAC per port, set the MAC to FF-FF-FF-FF-FF-FF.
                     */
                    if (macListInfo[i].toString().equals("00-00-00-00-00-00")){
                        // All zeros marks a port with no MAC yet. Every entry in macListInfo must
                        // be non-null and start at all zeros.
                        macListInfo[i].setValue(macAddress);
                    }else{
                  	    // A second or later MAC on the same port marks it with all-FF, and it
                  	    // stays that way. For example, three MACs on one port give the first MAC,
                  	    // then FF, then FF.
                  	    macListInfo[i].setValue("FF-FF-FF-FF-FF-FF");
                    }
                }
            }
        }
    }
    
    /*
     * Create the request for the Stage 1 parsing.
     */
    protected NWRequest createStage1TopologyReq(DRPortInfo [] portDetails){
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
         * Obtain the sizing interface.
         */
        NMSizingInterface nmSi = getSizingIf();
        // Without a sizing interface the request holds only the ifIndex table, with no remote
        // address rows.
        if (nmSi != null){            
            /*
             * Request the remote address from the bridge table
             * based on the number of ports on the device.
             */
            for (int i = 1; i <= nmSi.getNumPorts(); i++){
                // One entry per port, indexed "1.1" up to "1.N" with N from getNumPorts(); e.g. 4
                // ports give 1.1, 1.2, 1.3 and 1.4.
                theReq.addAttribute(
                    MAC_ADDRESS,
                    2, 
                    BRIDGE_INDEX + "." + i,
                    null,
                    0);
            }
        }
        
        return theReq;
    }
    
}
