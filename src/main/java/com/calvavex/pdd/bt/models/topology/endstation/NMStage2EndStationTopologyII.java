package com.calvavex.pdd.bt.models.topology.endstation;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRSortedList;

/**
 * This class implements getting and processing ST Stage 2 data.
 */
 
public class NMStage2EndStationTopologyII extends NMStage2EndStationTopology
                                          implements NMStage2TopologyInterface {
    
    /*----------------------------- DATA ------------------------ */
    
    static String PORTMAC_ADDRESS = "ecPortAddress";
    
    /*----------------------, routine --------------------- */
    protected NWRequest createStage2TopologyReq(DRSortedList macList){
        // Unlike the parent, the index is not decremented and the slot and port requests use 0.
        // Each MAC also adds a port address request from index "0".
        NWRequest theReq = createRequest();
        
        /*
         * Request the slot and port numbers for every MAC in the list.
         */         
        for (int i = 0; i < macList.size(); i++){
           
            /*
             * Create the index into the esTable.
             */
            String index = getESTableIndex(macList.elementAt(i).toString());
           
            theReq.addAttribute(
                    MACPORT_SLOTNUMBER,
                    0,
                    index,
                    null,
                    0);
                    
            theReq.addAttribute(
                    MACPORT_PORTNUMBER,
                    0,
                    index,
                    null,
                    0);

            // This entry is what the fallback in getPortIndexForMac reads.
            theReq.addAttribute(
                    PORTMAC_ADDRESS,
                    1,
                    "0",
                    null,
                    0);
        }     
               
        return theReq;
    }
    
    protected String getPortIndexForMac(DRMacAddress testMac, NWRequest portMACinfo){
        // The slot.port lookup is tried first; the port address table is used only when it gives
        // null.
        String retIndex = super.getPortIndexForMac(testMac, portMACinfo);
        
        if (retIndex == null){
            /*
             * See if there is a port address entry for this MAC.
             */
            NWValueInfo val = new NWValueInfo();
            // Only the first good entry after index "0" is checked, so a MAC whose entry comes
            // later gets null.
            if (portMACinfo.nextGoodValue(
                PORTMAC_ADDRESS,
                0,
                "0",
                val)){
                /*
                 * Only use the entry if its value matches this MAC.
                 */
                if (val.getValue().equalsIgnoreCase(testMac.toString())){
                    String index = val.getIndex();
                    // Dropping the last index part gives the port index, e.g. "2.7.1" becomes
                    // "2.7".
                    retIndex = index.substring(0, index.lastIndexOf("."));
                }
            }
        }
        
        return retIndex;
    }

}
