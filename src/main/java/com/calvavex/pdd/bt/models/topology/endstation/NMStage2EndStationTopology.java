package com.calvavex.pdd.bt.models.topology.endstation;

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
public class NMStage2EndStationTopology extends STStage2SnmpTopologyElement
                                        implements NMStage2TopologyInterface {
    
    /*----------------------------- DATA ------------------------ */
    
    static String MACPORT_SLOTNUMBER = "esSlotNumber";
    
    static String MACPORT_PORTNUMBER = "esPortNumber";

    /*------------------------- FUNCTIONS ----------------------- */
    
    /*
     * Given a MAC string, return the index into the ES MIB tables:
     * 1.<mac.address.as.dot.decimal>
     */
    protected String getESTableIndex(String macStr){
        String dotDecMac = macToDotDecimal(macStr);
        return new String("1." + dotDecMac);
    }
 
    /*----------------------, routine --------------------- */
    protected NWRequest createStage2TopologyReq(DRSortedList macList){
        /*
         * Create the request.
         */
        NWRequest theReq = createRequest();
        
        /*
         * Request the slot and port numbers for every MAC in the list.
         */         
        for (int i = 0; i < macList.size(); i++){
        /*
         * Concatenate the SNMP integer address of the MAC to
         * the request ahead of the requested field.
         */
            String index = getESTableIndex(macList.elementAt(i).toString());
            // The request uses the decremented index, but getPortIndexForMac reads results at the
            // undecremented one. Both must keep using the same base index.
            index = decrementIndex(index);
            // Slot and port are requested in pairs per MAC; an empty list gives an empty request.
            theReq.addAttribute(
                    MACPORT_SLOTNUMBER,
                    1, 
                    index,
                    null,
                    0);
            theReq.addAttribute(
                    MACPORT_PORTNUMBER,
                    1, 
                    index,
                    null,
                    0);
        }     
               
        return theReq;
    }
    
    /**
     * Returns "slot.port" (e.g. slot 3, port 12 gives "3.12"), or null if either value is missing
     * for this MAC.
     */
    protected String getPortIndexForMac(DRMacAddress testMac, NWRequest portMACinfo){
        String retIndex = null;
        String index = getESTableIndex(testMac.toString());
        
        /*
         * See if there are slotnumber and portnumber entries for this MAC.
         */
        NWValueInfo val = new NWValueInfo();
        // Separate holders are used because both values are needed together below.
        if (portMACinfo.getValue(
            MACPORT_SLOTNUMBER,
            0,
            index,
            val)){

            /*
             * If there is a slot number, look up the port number.
             */
            NWValueInfo val1 = new NWValueInfo();
            if (portMACinfo.getValue(
                MACPORT_PORTNUMBER,
                0,
                index,
                val1)){
                
                retIndex = val.getValue() + "." + val1.getValue();                
            }
        }
        
        return retIndex;
    }
    
    /**
     * Adds testMac to at most one port; nothing is added if it has no slot.port entry or no
     * matching port.
     */
    protected void populatePortMacInfoArray(DRPortMacInfo [] portMacInfo,
                                           DRMacAddress  testMac,
                                           NWRequest     portMACinfo,
                                           DRPortInfo [] portDetails){
        // Null means the MAC has no usable slot and port, so it is left unassigned.
        String index = getPortIndexForMac(testMac, portMACinfo);
        if (index != null){
            /*
             * We have a slot.port index which can be used to find the matching port
             * information.
             */
            int i = portIndexToArrayIndex(
                portMacInfo,
                index,
                portDetails);

            /*
             * Make sure a valid index was returned.
             */
            if (i != -1){
                /*
                 * Add the MAC address to the array.
                 */
                portMacInfo[i].add(testMac);
            }
        }
    }
    
}
