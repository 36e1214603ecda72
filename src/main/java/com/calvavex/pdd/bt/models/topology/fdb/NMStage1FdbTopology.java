package com.calvavex.pdd.bt.models.topology.fdb;

import com.calvavex.pdd.bt.models.util.snmptopology.STStage1SnmpTopologyElement;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyInterface;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Extension to STStage1SnmpTopologyElement that implements the getting
 * MACs on device ports using the FDB MIB.
 */
public class NMStage1FdbTopology extends STStage1SnmpTopologyElement implements NMStage1TopologyInterface
{
    /**
     * Each FDB row is indexed by a MAC in dotted-decimal form, and its value is a base port. That
     * base port is then looked up in the FDB_IFINDEX table.
     */
    static final String FDB_PORT = "dot1dTpFdbPort";

    static final String FDB_IFINDEX = "dot1dBasePortIfIndex";

    static final String TABLE_INDEX = "0";

    protected void populateMacList(DRMacAddress[] macList, NWRequest request, 
                                   DRPortInfo[] portList) {
        // GetNext retrieving any MAC addresses
        NWValueInfo info = new NWValueInfo() ;
        String tableIndex = "";
        while (request.nextValue(FDB_PORT,0,tableIndex,info)) {
            // The index is saved before getValue below, because that call overwrites info with the
            // ifIndex row.
            tableIndex = info.getIndex();
            // GET corresponding ifIndex
            if(request.getValue(FDB_IFINDEX,0,info.getValue(),info)) {
                // find corresponding Port Index
                int portArrayIndex = 
                    ifIndexToArrayIndex(portList,Integer.valueOf(info.getValue()));
                // A result of -1 means the ifIndex is not one of the listed ports, and the row is
                // skipped. Entries must start as 00-00-00-00-00-00 to take the first MAC. A second
                // MAC on the same port sets FF-FF-FF-FF-FF-FF, which then stays.
                if(portArrayIndex != -1) {
                    // if a previous MAC has been found on this port,
                    // change value to arbitrarily chosen bad value
                    if (macList[portArrayIndex].toString().equals("00-00-00-00-00-00"))
                        macList[portArrayIndex].setValue(dotDecimalToMac(tableIndex));
                    else
                        macList[portArrayIndex].setValue("FF-FF-FF-FF-FF-FF");
                }
            }
        }
    }

    /**
     * Both whole tables are requested with scope -1 from index "0". The contents of portList are
     * not used.
     */
    protected NWRequest createStage1TopologyReq(DRPortInfo[] portList)
    {
        NWRequest request = createRequest();
        // add request for the FDB table
        request.addAttribute(FDB_PORT,-1,TABLE_INDEX,null,0);
        // add the request for the BasePort->IfINdex mapping
        request.addAttribute(FDB_IFINDEX,-1,TABLE_INDEX,null,0);
        return request;
    }
}
