package com.calvavex.pdd.bt.models.topology.fdb;

import com.calvavex.pdd.bt.models.util.snmptopology.STStage2SnmpTopologyElement;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

/**
 * Extension to STStage2SnmpTopologyElement that implements the 
 * mechanism to get a MAC address's port using the FDB MIB.
 */
public class NMStage2FdbTopology extends STStage2SnmpTopologyElement
    implements NMStage2TopologyInterface
{
    static final String FDB_PORT = "dot1dTpFdbPort";

    static final String FDB_IFINDEX = "dot1dBasePortIfIndex";

    static final String TABLE_INDEX = "0";

    // variable to hold the first request (we need to 
    // remember the BasePort->IfIndex mapping table)
    NWRequest m_req;

    protected NWRequest createStage2TopologyReq(DRSortedList macList)
    {
        NWRequest request = createRequest();
        // The mapping table is fetched only in the first request, which m_req keeps.
        // populatePortMacInfoArray reads the mapping from m_req, so this method must have run
        // before it.
        if (m_req == null) {
            // add the request for the BasePort->IfINdex mapping
            // only if you haven't previous got data.
            request.addAttribute(FDB_IFINDEX,-1,
                                 TABLE_INDEX,null,0);
            m_req = request;
        }
        // With an empty macList, the first request holds only the mapping table and later requests
        // hold nothing.
        for(int macIndex = 0; macIndex < macList.size(); macIndex++) {
            // Each MAC gets one scope 1 entry, whose index is its dotted-decimal form passed
            // through decrementIndex.
            request.addAttribute(FDB_PORT,1,
                                 decrementIndex(macToDotDecimal(macList.elementAt(macIndex).toString())),
                                 null,0);
        }
        return request;
    }

    protected void populatePortMacInfoArray(DRPortMacInfo[] portMacInfoArray, 
                                            DRMacAddress mac, 
                                            NWRequest request, 
                                            DRPortInfo[] portList)
    {
        NWValueInfo info = new NWValueInfo();
        // find what port the MAC is on. 
        request.getValue(FDB_PORT,0,macToDotDecimal(mac.toString()),info);
        // A null portIndex leaves the MAC on no port.
        String portIndex = info.getValue();
        // find ifIndex from the BasePort list
        if(portIndex != null && m_req.getValue(FDB_IFINDEX,0,portIndex,info)) {
            // get the array index that corresponds to this IfIndex
            // from the PortMacInfo Array
            int portInfoArrayIndex = ifIndexToArrayIndex(portMacInfoArray,
                                                         Integer.valueOf(info.getValue()),
                                                         portList);
            // A MAC whose ifIndex is not among the listed ports is dropped.
            if(portInfoArrayIndex != -1) {
                portMacInfoArray[portInfoArrayIndex].add(mac);
            }
        }
    }    
}
