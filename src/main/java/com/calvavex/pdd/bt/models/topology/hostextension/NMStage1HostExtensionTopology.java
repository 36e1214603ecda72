package com.calvavex.pdd.bt.models.topology.hostextension;

import com.calvavex.pdd.bt.models.util.snmptopology.STStage1SnmpTopologyElement;
import com.calvavex.pdd.bt.network.NWAttribInfo;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Extension to STStage1SnmpTopology Element that adds
 * <UL>
 * <LI>Throttling of the GET NEXT requests: one port is fetched per request.
 * <LI>Removal of values whose fetch failed before the next request.
 * </UL>
 * 
 */
public class NMStage1HostExtensionTopology extends STStage1SnmpTopologyElement
    implements NMStage1TopologyInterface 
{
    static final String PORT_TO_MAC = "hostPhyAddress" ;

    /**
     * Scope 2 holds one start entry per port. populateMacList reads the fetched rows from scope 0.
     */
    static final int   GET_NEXT_SCOPE = 2 ;
 
    static final String TABLE_INDEX = "0" ;

    protected void populateMacList(DRMacAddress[] macList, NWRequest request, 
                                   DRPortInfo[] portList)
    {
        String tableIndex = "";
        NWValueInfo info = new NWValueInfo() ;

        while (request.nextGoodValue(PORT_TO_MAC, 0,
                                     tableIndex, info)) {
            // Value of this attribute is defined to be a MacAddress,
            // therefore getValue() returns String representation of MAC address
            String value = info.getValue();
            tableIndex = info.getIndex ();
            // strip off the last element of the index
            String tmpStr = tableIndex.substring(0,tableIndex.lastIndexOf("."));
            // keep the two elements before it, which name the port
            tmpStr = tmpStr.substring(tmpStr.lastIndexOf(".", 
                                                         tmpStr.lastIndexOf(".") - 1) + 1);
            
            // The "unit.port" string matches the suffix that createStage1TopologyReq appended.
            // This assumes exactly one element follows unit and port.
            int portArrayIndex = portIndexToArrayIndex(portList,tmpStr);
            // Only a port with a single MAC keeps it. A second MAC sets FF-FF-FF-FF-FF-FF, which
            // never matches the all-zero test again.
            if(portArrayIndex != -1) {
                // if a previous MAC has been found on this port,
                // change value to arbitrarily chosen bad value
                if (macList[portArrayIndex].toString().equals("00-00-00-00-00-00"))
                    macList[portArrayIndex].setValue(value);
                else
                    macList[portArrayIndex].setValue("FF-FF-FF-FF-FF-FF");
            }
        }
    }

    /**
     * Runs after each one-port fetch. If a held port remains, it releases exactly one, holds
     * everything already in scope 0 at -2, and fetches again. Otherwise it restores scope 0 and
     * hands over to the base class.
     */
    public void getPortConnDetailsCB(NWRequest request, DRPortInfo[] portList, 
                                      DRMacAddress[] macList,
                                      NMStage1TopologyEventInterface event, 
                                      Object cbData, CMCommandQueue queue, 
                                      boolean errorStatus, int execState) {
        NWAttribInfo info = new NWAttribInfo();
        request.getAttribute(PORT_TO_MAC, GET_NEXT_SCOPE, info);

        boolean continueDecision = false ;
        // Any result other than 0 or -1 ends the rounds at once. That result reaches the base
        // class as continueDecision false.
        int result = info.getResult() ;
        // check if we are already in a "good" state or if we encountered 
        // a NONCRITICAL error, If so, then we continue with the request.
        if (result==0 || result == -1)
            continueDecision = true ;

        // remove the first value whose fetch failed
        String tableIndex = "";
        NWValueInfo valInfo = new NWValueInfo() ;
                
        if ( continueDecision ) {
            // At most one -1 entry is removed per round.
            while (continueDecision && request.nextValue(PORT_TO_MAC, GET_NEXT_SCOPE, tableIndex, valInfo)) {
                tableIndex = valInfo.getIndex();
                if ( valInfo.getResult() == -1) {
                    request.removeValue(PORT_TO_MAC, GET_NEXT_SCOPE, tableIndex);
                    break ;
                }
            }
        }
        
        // This releases one port from -2 to 0. It returns false when none is left, which ends the
        // rounds.
        if ( continueDecision && changeAttributeResult(request, PORT_TO_MAC, GET_NEXT_SCOPE,
                                                       -2, 0, 1)) {
            // This holds back every fetched scope 0 value until the final restore below.
            changeAttributeResult(request, PORT_TO_MAC, 0,
                                  0, -2, -1) ;
            // fetch the next port that is still waiting
            GetPortConnDetailsCBHandler newCB = new GetPortConnDetailsCBHandler();
            getDataAsync(request, newCB, 
                         newCB.createCBData(portList, macList, event,
                                            cbData, queue, 1));
        }
        else {
            // all ports done: put the held back values back into the results
            changeAttributeResult(request, PORT_TO_MAC, 0,
                                  -2, 0, -1) ;
            // continueDecision is passed as errorStatus, so true means the rounds went well.
            super.getPortConnDetailsCB(request, portList, macList, event, cbData, 
                                        queue, continueDecision,execState);
        }
    }

    // ****************************
    // private methods
    // ****************************

    // change the result of up to maxToChange values (-1 for all) of attrName
    //    in scopeId from fromResult to toResult. Return true if at least one
    //    result changed.
    private boolean changeAttributeResult(NWRequest request, String attrName,
                                          int scopeId, int fromResult, 
                                          int toResult, int maxToChange) {
        int numChanged = 0;
        String tableIndex = "";
        NWValueInfo valInfo = new NWValueInfo();
        while (request.nextValue(attrName, scopeId, tableIndex, valInfo)) {
            tableIndex = valInfo.getIndex() ;
            if (valInfo.getResult() != fromResult)
                continue ;
            // change result from fromResult to to Result
            request.setResult(attrName, scopeId, toResult, tableIndex);
            numChanged++ ;
            // -1 means no limit. A value of 0 also never stops the loop, because numChanged is at
            // least 1 here.
            if (maxToChange != -1 && numChanged == maxToChange)
                break ;
        }
        if (numChanged > 0)
            return true ;
        else
            return false ;
    }

    /**
     * Create the stage one topology request
     */
    protected NWRequest createStage1TopologyReq(DRPortInfo[] portList)
    {
        NWRequest request = createRequest();

        // Only the first port is fetched at once; the others are
        // held back until the callback releases them one by one.
        int result = 0;

        // Only the first port starts at 0, and all later ports start at -2, so each round fetches
        // one port. An empty portList gives an empty request.
        for (int portArrayIndex = 0; portArrayIndex < portList.length;
            portArrayIndex++) {

            DRPortInfo thisPort = portList[portArrayIndex];
                                                
                // add the request for the hostPhy Address
            request.addAttribute(PORT_TO_MAC, GET_NEXT_SCOPE,
                                 "1.3.6.1.2.1.22.1.3.1.1.1." + thisPort.getUnitNum() +
                                  "." + thisPort.getPortNum(), null, result);
            result = -2;
        }
        return request;
    }
}
