package com.calvavex.pdd.bt.models.util.snmptopology;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMElementEventInterface;
import com.calvavex.pdd.bt.nodemodel.NMGetPortConnectionDetailsEvent;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyElement;
import com.calvavex.pdd.bt.nodemodel.NMStage1TopologyEventInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * Base class of the Stage1 topology elements that read the device over
 * SNMP: it asks for the MAC address connected to each connected port.
 * Subclasses build the request and read the answer.
 */
public abstract class STStage1SnmpTopologyElement extends NMStage1TopologyElement
{
    /**
     * Builds the request that finds the MAC addresses of the ports.
     */
    protected abstract NWRequest createStage1TopologyReq(DRPortInfo[] portList);

    /**
     * Fills macList (one entry a port of portList, in the same order) from the answer.
     */
    protected abstract void populateMacList(DRMacAddress[] macList, NWRequest request, DRPortInfo[] portList);

    /**
     * Finds the MAC address connected to each connected port. The answer
     * comes as an NMGetPortConnectionDetailsEvent on the queue.
     */
    public void getPortConnectionDetails(NMStage1TopologyEventInterface handler, Object targetObj, CMCommandQueue q)
    {
        DRPortInfo[] portList = getConnectedPorts();
        if (portList == null)
        {
            new NMGetPortConnectionDetailsEvent(q, handler, targetObj, null, null, NMGetPortConnectionDetailsEvent.NO_ERROR).execute();
            return;
        }
        DRMacAddress[] macList = createMacList(portList.length);
        NWRequest request = createStage1TopologyReq(portList);
        GetPortConnDetailsCBHandler cbHandler = new GetPortConnDetailsCBHandler();
        getDataAsync(request, cbHandler, cbHandler.createCBData(portList, macList, handler, targetObj, q, 1));
    }

    /**
     * Called with each answer. A good answer fills macList; the event is
     * sent with the last outstanding answer (responsesLeft 1 or less).
     */
    public void getPortConnDetailsCB(NWRequest request, DRPortInfo[] portList, DRMacAddress[] macList,
                                     NMStage1TopologyEventInterface targetClass, Object targetObj, CMCommandQueue queue,
                                     boolean success, int responsesLeft)
    {
        if (success)
            populateMacList(macList, request, portList);
        if (responsesLeft <= 1)
            new NMGetPortConnectionDetailsEvent(queue, targetClass, targetObj, portList, macList, success ? NMGetPortConnectionDetailsEvent.NO_ERROR : NMGetPortConnectionDetailsEvent.ERROR_UNKNOWN).execute();
    }

    /**
     * Drops the outstanding requests; their answers are not reported.
     */
    public void cancel(NMElementEventInterface listener)
    {
        cancelAllNWRequests();
    }

    /**
     * Receives the SNMP answers of getPortConnectionDetails.
     */
    public class GetPortConnDetailsCBHandler extends NMStage1TopologyElement.GetPortConnDetailsCBHandler
                                              implements NWSnmpEventInterface
    {
        public void handleSnmpEvent(NWSnmpEvent event)
        {
            CBData cbData = (CBData) event.getData();
            NWRequest request = event.getRequest();
            if (request.getRequestIsInError())
                cbData.m_bSuccess = false;
            STStage1SnmpTopologyElement.this.getPortConnDetailsCB(request, cbData.m_portList, cbData.m_macList,
                cbData.m_targetObj, cbData.m_targetData, cbData.m_queue, cbData.m_bSuccess,
                cbData.m_outstandingResponses--);
        }
    }
}
