package com.calvavex.pdd.bt.models.topology.endstation;

import com.calvavex.pdd.bt.models.util.snmptopology.STStage1SnmpTopologyElement;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * This class implements getting and processing ST Stage 1 data.
 */
 
public class NMStage1EndStationTopology extends STStage1SnmpTopologyElement
                                        implements NMStage1TopologyInterface {
    
    /*----------------------------- DATA ------------------------ */
    
    static String PORTMAC_ADDRESS = "ecPortAddress";
 
    /*----------------------, routine --------------------- */
    protected void populateMacList(DRMacAddress [] macListInfo,
                                   NWRequest      portIfInfo,
                                   DRPortInfo []  portDetails){
        NWValueInfo val = new NWValueInfo();
        String index = "";

        /*
         * See if there is a port and a MAC associated with it.
         */
        while (portIfInfo.nextValue(
                PORTMAC_ADDRESS,
                0,
                index,
                val)){
            
            // The index must contain a '.', or the substring below throws. Only its last part is
            // dropped, e.g. "2.7.1" gives "2.7" for the port lookup.
            index = val.getIndex();
            String macAddress = val.getValue();
            
            /*
             * The value index maps back to the port definition.
             * Note that the last part of the index is truncated
             * before comparing.
             */
            int i = portIndexToArrayIndex(
                portDetails,
                index.substring(0, index.lastIndexOf(".")));
    
            // -1 means no port matches this unit.port index, so the address is ignored.
            if (i != -1){
                /*
                 * If there is more than one MAC per port, set the MAC to FF-FF-FF-FF-FF-FF.
                 */
                if (macListInfo[i].toString().equals("00-00-00-00-00-00")){
                    // All zeros marks a port with no MAC yet, so every entry must start at all
                    // zeros.
                    macListInfo[i].setValue(macAddress);
                }else{
              	    // A second or later MAC on one port leaves it as all-FF.
              	    macListInfo[i].setValue("FF-FF-FF-FF-FF-FF");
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
         * Concatenate the unitNumber.portNumber index for this port
         * and add it to the request.
         */
        for (int i = 0; i < portDetails.length; i++ ){
             // The empty prefix keeps the index a string concatenation; e.g. unit 2, port 7 gives
             // "2.7".
             String index = "";
             theReq.addAttribute(
                 PORTMAC_ADDRESS,
                 2,
                 index + portDetails[i].getUnitNum() + "." +
                         portDetails[i].getPortNum(),
                 null,
                 0);
        }     
               
        // One entry per port, so an empty portDetails gives a request with no attributes.
        return theReq;
    }
    
}
