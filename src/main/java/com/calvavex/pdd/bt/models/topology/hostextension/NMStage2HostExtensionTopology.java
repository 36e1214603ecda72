package com.calvavex.pdd.bt.models.topology.hostextension;

import com.calvavex.pdd.bt.models.util.snmptopology.STStage2SnmpTopologyElement;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;
import com.calvavex.pdd.util.regexp.REStringEx;

import java.util.Vector;

/**
 * Extension to the STStage2SnmpTopology element that finds the ports
 * of MAC addresses using the hostTopMacLocation table.
 *
 * First the host control tables whose data source is a repeater of the
 * units of the ports are found. The MAC addresses are then looked up in
 * the first of these tables, a few at a time. MACs that are not found
 * there are looked up in the other tables.
 */
public class NMStage2HostExtensionTopology extends STStage2SnmpTopologyElement
    implements NMStage2TopologyInterface 
{
    /**
     * THROTTLE_1 caps the MAC lookups in the first fetch, and THROTTLE_2 caps each later round.
     */
    private static final int SNMP_GET_THROTTLE_1 = 10 ;
    private static final int SNMP_GET_THROTTLE_2 = 10 ;

    static final String HOST_CONTROL_DATA_SRC=
            "hostControlDataSource" ;

    static final String RPTR_IF_INDEX=
            "rptrPortExtRepeaterNum" ;

    static final  String MAC_TO_PORT = "hostTopMacLocation" ;

     static final  String TABLE_INDEX = "0" ;

          /**
           * Each segment is appended to a unit number: unit 3 gives indexes "3.1001" and "3.1101".
           */
          static final  String SEGMENT_1 = "1001";
     static final  String SEGMENT_100M = "1101";

    /**
     * Keeps the last two dot-separated elements: "x.4.12" gives "4.12", the form passed to
     * portIndexToArrayIndex.
     */
    static String RE_UnitPort = "[^.]*\\.[^.]*$";

    // the hostControlTable indices whose data source is one of
    // the repeaters of the units of the ports
    Vector m_hostControlIndexes; 

    public NMStage2HostExtensionTopology()
    {
        setStage2SnmpGetThrottle(SNMP_GET_THROTTLE_1);
    }

    /**
     * One callback serves two phases. The first call, with errorStatus true and no indexes,
     * carries the discovery request from getMACsOnPorts. Every other call carries a
     * hostTopMacLocation fetch.
     */
    public void getMACsOnPortsCB(NWRequest request, 
                                 DRPortInfo[] portList,
                                 DRSortedList macList, 
                                 DRPortMacInfo[] portMacInfo, 
                                 NMStage2TopologyEventInterface event,
                                 Object cbData, 
                                 CMCommandQueue queue,
                                 boolean errorStatus, 
                                 int execState) {

	 // At the outset, find all the host control indices, if you havent already
	 // retrieved this data.
       if (errorStatus && m_hostControlIndexes == null) {
	        m_hostControlIndexes = new Vector();

	        String tableIndex = "";
	        NWValueInfo valInfo = new NWValueInfo();
	        String rptrIfIndex;
	        String unitRptrIfIndex;

	        // for every repeater, get all the corresponding
	        // hostControlDataSource table indices.
	        while (request.nextGoodValue(RPTR_IF_INDEX, 0,
	                                     tableIndex, valInfo)) {
		        // The data-source table is scanned once per repeater value. A match compares only
		        // the last element of the data source, so "a.b.7" matches repeater "7".
		        tableIndex = valInfo.getIndex();
		        rptrIfIndex = valInfo.getValue();
		        String hostControlTableIndex = "";
                
		        // find all the corresponding hostControlTables.
		        while (request.nextGoodValue(HOST_CONTROL_DATA_SRC, 0,
					                     hostControlTableIndex, valInfo)) {
		            hostControlTableIndex = valInfo.getIndex();
		            unitRptrIfIndex = valInfo.getValue();
                    
		            // save the index if its data source is the repeater
		            // we are concerned with.
		            unitRptrIfIndex = unitRptrIfIndex.substring(unitRptrIfIndex.lastIndexOf(".") + 1);
		            if (rptrIfIndex.equals(unitRptrIfIndex)) {
		                m_hostControlIndexes.addElement(hostControlTableIndex);     
		            }
		        }
	        }

            // only go on if there are host control tables.
	        if (m_hostControlIndexes.size() > 0) {
	            // The lookup starts only with at least one index, because createStage2TopologyReq
	            // reads element 0.
	            getMACsOnPorts(portList, macList, portMacInfo, event, cbData, 
                               queue, execState + 1);
	            return;
	        }
	        else {
	            // With no matching table, the lookup is reported with errorStatus false and
	            // execState 0.
	            super.getMACsOnPortsCB(request, portList, macList, portMacInfo, 
                                       event, cbData, queue, false, 0);
	            return;
	        }
        }
        else { 
            // results of the hostTopMacLocation fetch
            boolean realComError = false;
            int numMarked = 0;
            String tableIndex = "";
            String index;
            NWValueInfo valInfo = new NWValueInfo();
            if ( m_hostControlIndexes != null ) {
            
	            // check whether the request already holds entries of a
	            // later host control table
	            while (request.nextValue(MAC_TO_PORT, 0,tableIndex, valInfo)) {
	                tableIndex = valInfo.getIndex();
	                // First-round entries all end in the first control index. Once entries for
	                // other tables have been added, this check is true. No further marking then
	                // happens, and the next callback finishes.
	                if (!tableIndex.substring(tableIndex.lastIndexOf(".") + 1).equals(m_hostControlIndexes.elementAt(0))) {
	                    realComError = true;
                        break;  // one discrepancy is all you need
	                }
	            }    // while there are more values

	            if (!realComError) {
                    boolean foundFetchedEntry = false;
                    // errorStatus is reset here. It turns false only for a fetched result other
                    // than 0, -2 or 14.
                    errorStatus = true;
		            tableIndex = "";   
                    valInfo = new NWValueInfo();
		            while (request.nextValue(MAC_TO_PORT, 0,tableIndex, valInfo)) {
                        // The previous index is kept so that the walk can resume from it after a
                        // removal.
                        index = tableIndex;
                        tableIndex = valInfo.getIndex();
                        int result = valInfo.getResult();
                        if (result != -2) {
                            if (result == 0) {
                                // already fetched: hold it back from the next fetch
				                request.setResult(MAC_TO_PORT, 0, -2, tableIndex);
                            }
                            else if (result == 14) {
                                // not in the first table: kept for the other tables
                            }
                            else {
                                errorStatus = false;
                            }
                            foundFetchedEntry = true;
                            continue;
                        }
                        // Held entries are marked only after the first fetched one is met, and at
                        // most SNMP_GET_THROTTLE_2 per round.
                        if (!foundFetchedEntry)
                            continue;
                        // mark the next waiting entries for fetching
                        request.setResult(MAC_TO_PORT, 0, 0, tableIndex);
                        if (++numMarked >= SNMP_GET_THROTTLE_2)
                            break;
                    }    // while there are more values

                    // nothing left to fetch from the first table, so look up
                    // the MACs in the other host control tables.
                    if (errorStatus && numMarked == 0 && m_hostControlIndexes.size() > 1) {
                        // Entries are copied out first, because request gains entries inside the
                        // loop that walks the copy.
                        NWRequest tmpReq = createRequest();
                        tableIndex = "";   
                        // copy the entries not found over to a new request
                        while (request.nextValue(MAC_TO_PORT, 0,tableIndex, valInfo)) {
                            tableIndex = valInfo.getIndex();
                            if (valInfo.getResult() == 14)
                                tmpReq.addAttribute(MAC_TO_PORT, 0,tableIndex, null, valInfo.getResult());
                        }

	                    tableIndex = "";   
	                    String newIndex;
		                while (tmpReq.nextValue(MAC_TO_PORT, 0,tableIndex, valInfo)) {
                            tableIndex = valInfo.getIndex();
                            String indexRemainder = tableIndex.substring(0,tableIndex.lastIndexOf(".") + 1);
                            for (int i=1; i < m_hostControlIndexes.size(); i++) {
		                        newIndex = indexRemainder + m_hostControlIndexes.elementAt(i);
                                request.addAttribute(MAC_TO_PORT, 0,newIndex, null, 0);
                            }
	                        // you have one more to process
	                        numMarked++;
                        }
                    }
	            }    // if-otherwise no comp-errors to deal with
            }   // if-m_hostControlIndexes

            // The lookup ends on a failed round, or when nothing was marked or added. Otherwise
            // one more fetch runs.
            if (!errorStatus || numMarked <= 0) {
                // done: put the held back values back into the results
                tableIndex = "";   
                // Held values go back to 0, so the base class sees every fetched value.
                while (request.nextValue(MAC_TO_PORT, 0,tableIndex, valInfo)) {
                    tableIndex = valInfo.getIndex();
                    if (valInfo.getResult() == -2)
                        request.setResult(MAC_TO_PORT, 0, 0, tableIndex);
                }
                super.getMACsOnPortsCB(request, portList, macList, portMacInfo, event,
                                       cbData, queue, errorStatus, execState);
            }
            else {
                STStage2SnmpTopologyElement.GetMacsOnPortsCBHandler newCB = new STStage2SnmpTopologyElement.GetMacsOnPortsCBHandler();
                getDataAsync(request,newCB, 
                             newCB.createCBData(portList,macList, 
                                                portMacInfo,event,
                                                cbData, queue,execState + 1));
            }
        }
    }

    /**
     * Start the process of getting MAC address port info.
     */
    public void getMACsOnPorts(DRPortInfo[] portList, DRSortedList macList,
			       NMStage2TopologyEventInterface event,
			       Object cbData, CMCommandQueue queue) {

        // Once indexes are known, the base class does the lookup directly. Discovery below runs
        // only when no index is known.
        if (m_hostControlIndexes != null && m_hostControlIndexes.size() > 0) {
            super.getMACsOnPorts(portList, macList, event, cbData, queue);
            return;
        }
        // First, find the host control tables of the units.

        m_hostControlIndexes = null;
        enableDeviceAccess();

        Vector shelves = new Vector();
        String shelf;
        // create a vector of the units of the ports.
        for (int i = 0; i < portList.length;i++) {
            // Each unit is listed once: ports on units 1, 1 and 2 give "1" and "2".
            shelf = String.valueOf(portList[i].getUnitNum());
            if (shelves.indexOf(shelf) == -1)   
                shelves.addElement(shelf);
        }
        
        NWRequest newReq = createRequest();   
        // get all the hostControl data sources.

        newReq.addAttribute(HOST_CONTROL_DATA_SRC, -1,
                             TABLE_INDEX, null, 0) ;

        // add requests for the rptrPortExtRepeaterNum
        // of the units in question.
        String unitId;
        for (int i = 0; i < shelves.size(); i++) {
	        unitId = shelves.elementAt(i) + ".";
	        // Each unit requests two repeater numbers, one per segment.
	        newReq.addAttribute(RPTR_IF_INDEX, 0, unitId + SEGMENT_1, null, 0);
            newReq.addAttribute(RPTR_IF_INDEX, 0, unitId + SEGMENT_100M , null, 0);
        }

        STStage2SnmpTopologyElement.GetMacsOnPortsCBHandler newCB = new STStage2SnmpTopologyElement.GetMacsOnPortsCBHandler();

	    // retrieve data
        getDataAsync(newReq,newCB, 
                newCB.createCBData(getTrunkPortMembers(portList), (DRSortedList)macList.clone(),
                                   createPortMacInfoArray(portList), 
                                   event, cbData, queue, (macList.size() + SNMP_GET_THROTTLE_1-1)/ SNMP_GET_THROTTLE_1));
    }

    protected NWRequest createStage2TopologyReq(DRSortedList macList)
    {
        NWRequest request = createRequest();

        String rptrTableIndex;
        // request the hostTopMacLocation of each MAC address
        for(int macIndex = 0; macIndex < macList.size(); macIndex++) {
            // The index form is "6." + MAC + "." + the first control index, so for index "4" it is
            // "6.<mac>.4". An empty m_hostControlIndexes makes elementAt throw.
            rptrTableIndex = "6." + 
                    macToDotDecimal(macList.elementAt(macIndex).toString()) +
                    // concatenate the first hostControlIndex,
                    // which is the first entry in the Vector.
                    "." + 
                    m_hostControlIndexes.elementAt(0);
            // only the first "throttle" entries are fetched at once,
            // all subsequent entries are held back.

            request.addAttribute(MAC_TO_PORT,0,
                    rptrTableIndex, null, (macIndex < SNMP_GET_THROTTLE_1 ? 0 : -2));
        }
        return request;
    }    
    protected void populatePortMacInfoArray(DRPortMacInfo[] portMacInfo,
                                            DRMacAddress mac, NWRequest request, 
				            DRPortInfo[] portList) {
        String tableIndex = "";
        NWValueInfo valInfo = new NWValueInfo();

        while (request.nextGoodValue(MAC_TO_PORT, 0, 
	                            tableIndex, valInfo)) {
            // the index is "6." MAC "." hostControlIndex
            tableIndex = valInfo.getIndex();
            // This drops the control index and the leading "6": "6.0.1.2.3.4.5.4" gives
            // "0.1.2.3.4.5".
            String tmpIndex = tableIndex.substring(0, tableIndex.lastIndexOf("."));
            tmpIndex = tmpIndex.substring(tmpIndex.indexOf(".") + 1);

            DRMacAddress tmpMac = new DRMacAddress();
            tmpMac.setValue(dotDecimalToMac(tmpIndex));
            // Rows of other MACs are skipped. One MAC can have rows from several control tables.
            if (!tmpMac.equals(mac)) 
                continue;

	        String rptrStr = new REStringEx(valInfo.getValue() ).substring(RE_UnitPort);
	    
	        // skip the value if there is no port, or if the index of the port is "0".
	        if (rptrStr == null || rptrStr.substring(rptrStr.lastIndexOf(".") + 1).equals("0")) {
	            continue;
	        }
            int portArrayIndex = portIndexToArrayIndex(portMacInfo,rptrStr,portList);
            if(portArrayIndex != -1) {
                portMacInfo[portArrayIndex].add(mac) ;
            }
        }
    }
}
