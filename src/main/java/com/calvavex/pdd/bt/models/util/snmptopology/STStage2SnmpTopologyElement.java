package com.calvavex.pdd.bt.models.util.snmptopology;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMElementEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetMacsOnPortsEvent;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyElement;
import com.calvavex.pdd.bt.nodemodel.NMStage2TopologyEventInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.util.Hashtable;

/**
 * Base class of the Stage2 topology elements that read the device over
 * SNMP: it finds the port each MAC address of a list is seen on. The list is
 * sent in requests of at most the throttle size; subclasses build each
 * request and read its answer.
 */
public abstract class STStage2SnmpTopologyElement extends NMStage2TopologyElement
{
    private int m_maxMacsPerRequest = Integer.MAX_VALUE;

    // Per lookup (its DRPortMacInfo array): the requests still outstanding and whether all went well.
    private Hashtable m_pendingLookups = new Hashtable();

    /**
     * Sets how many MAC addresses one request may ask for.
     */
    protected void setStage2SnmpGetThrottle(int maxMacsPerRequest)
    {
        m_maxMacsPerRequest = (maxMacsPerRequest > 0) ? maxMacsPerRequest : Integer.MAX_VALUE;
    }

    /**
     * Builds the request that finds the ports of the MAC addresses of macChunk.
     */
    protected abstract NWRequest createStage2TopologyReq(DRSortedList macChunk);

    /**
     * Adds mac to the entry of portMacInfo of the port the answer gives for it.
     */
    protected abstract void populatePortMacInfoArray(DRPortMacInfo[] portMacInfo, DRMacAddress mac,
                                                     NWRequest request, DRPortInfo[] portList);

    /**
     * Finds the ports of the MAC addresses. The answer comes as an
     * NMGetMacsOnPortsEvent on the queue.
     */
    public void getMACsOnPorts(DRPortInfo[] portList, DRSortedList macList, NMStage2TopologyEventInterface handler,
                               Object targetObj, CMCommandQueue q)
    {
        DRPortMacInfo[] portMacInfo = createPortMacInfoArray(portList);
        getMACsOnPorts(getTrunkPortMembers(portList), macList, portMacInfo, handler, targetObj, q, 0);
    }

    /**
     * Sends the requests for the MAC addresses, filling portMacInfo.
     *
     * @param execState passed on to the callbacks of the requests
     */
    public void getMACsOnPorts(DRPortInfo[] portList, DRSortedList macList, DRPortMacInfo[] portMacInfo,
                               NMStage2TopologyEventInterface handler, Object targetObj, CMCommandQueue q,
                               int execState)
    {
        int numMacs = (macList == null) ? 0 : macList.size();
        if (numMacs == 0)
        {
            new NMGetMacsOnPortsEvent(q, handler, targetObj, portMacInfo, NMGetMacsOnPortsEvent.NO_ERROR).execute();
            return;
        }
        int numChunks = (int) (((long) numMacs + m_maxMacsPerRequest - 1) / m_maxMacsPerRequest);
        m_pendingLookups.put(portMacInfo, new Lookup(numChunks));
        for (int start = 0; start < numMacs; start += m_maxMacsPerRequest)
        {
            DRSortedList chunk = macList;
            if (numChunks > 1)
            {
                chunk = new DRSortedList();
                for (int i = start; i < numMacs && i < start + m_maxMacsPerRequest; i++)
                    chunk.addElement(macList.elementAt(i));
            }
            NWRequest request = createStage2TopologyReq(chunk);
            GetMacsOnPortsCBHandler cbHandler = new GetMacsOnPortsCBHandler();
            getDataAsync(request, cbHandler,
                cbHandler.createCBData(portList, chunk, portMacInfo, handler, targetObj, q, execState));
        }
    }

    /**
     * Called with the last answer of a request: adds the ports of its MAC
     * addresses. The event is sent once every request of the lookup has
     * reported.
     */
    public void getMACsOnPortsCB(NWRequest request, DRPortInfo[] portList, DRSortedList macList,
                                 DRPortMacInfo[] portMacInfo, NMStage2TopologyEventInterface handler,
                                 Object targetObj, CMCommandQueue queue, boolean success, int execState)
    {
        if (success && macList != null)
        {
            for (int i = 0; i < macList.size(); i++)
                populatePortMacInfoArray(portMacInfo, (DRMacAddress) macList.elementAt(i), request, portList);
        }
        boolean allDone = true;
        Lookup lookup = (portMacInfo == null) ? null : (Lookup) m_pendingLookups.get(portMacInfo);
        if (lookup != null)
        {
            lookup.m_success &= success;
            success = lookup.m_success;
            allDone = (--lookup.m_outstanding <= 0);
            if (allDone)
                m_pendingLookups.remove(portMacInfo);
        }
        if (allDone)
            new NMGetMacsOnPortsEvent(queue, handler, targetObj, portMacInfo, success ? NMGetMacsOnPortsEvent.NO_ERROR : NMGetMacsOnPortsEvent.ERROR_UNKNOWN).execute();
    }

    /**
     * Drops the outstanding requests; their answers are not reported.
     */
    public void cancel(NMElementEventInterface listener)
    {
        cancelAllNWRequests();
        m_pendingLookups.clear();
    }

    private static class Lookup
    {
        int     m_outstanding;
        boolean m_success = true;

        Lookup(int outstanding)
        {
            m_outstanding = outstanding;
        }
    }

    /**
     * Receives the SNMP answers of getMACsOnPorts.
     */
    public class GetMacsOnPortsCBHandler extends NMStage2TopologyElement.GetMacsOnPortsCBHandler
                                         implements NWSnmpEventInterface
    {
        public void handleSnmpEvent(NWSnmpEvent event)
        {
            CBData cbData = (CBData) event.getData();
            NWRequest request = event.getRequest();
            if (request.getRequestIsInError())
                cbData.m_bSuccess = false;
            STStage2SnmpTopologyElement.this.getMACsOnPortsCB(request, cbData.m_portList, cbData.m_macList,
                cbData.m_portMacInfoArray, cbData.m_targetObj, cbData.m_targetData, cbData.m_queue,
                cbData.m_bSuccess, cbData.m_outstandingResponses);
        }
    }
}
