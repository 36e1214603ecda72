package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * This event is designed to pass information to the subscriber object requesting information regarding port
 * connection details. Regardless of whether NO_ERROR is returned, this event is capable of returning
 * information.
 */
public class NMGetPortConnectionDetailsEvent extends CMCommand {
    /**
     * 0 means success for this event; NMModel uses 1 for NO_ERROR.
     */
    public final static int NO_ERROR = 0;

    public final static int ERROR_UNKNOWN = 1;

    private NMStage1TopologyEventInterface m_targetObj;

    private DRPortInfo[] m_portList;

    private DRMacAddress[] m_macList;

    private int m_result;

    /**
     * Constructor for complete event, in which both a port and macList list were completely returned by the pool
     * of ports and a pool of mac addresses.
     * <p>
     * 
     * @param targetQueue
     *            The queue from which this event ultimately was queued within. The handleCommand event is
     *            delivered to the client waiting for notification that the details are ready for inspection.
     * @param client
     *            The client waiting for notification that the port details are delivered.
     * @param data
     *            The data value residing with the invoking object.
     * @param details
     *            The requested ports and their corresponding details.
     * @param macList
     *            The collection of mac interfaces present on a node, which the port details should be
     *            resolved within.
     * @param result
     *            The result of the event--NO_ERROR signifies port details are complete.
     */
    public NMGetPortConnectionDetailsEvent(CMCommandQueue targetQueue, NMStage1TopologyEventInterface client, Object data, DRPortInfo[] details,
            DRMacAddress[] macList, int result) {
        // The queue is handed to CMCommand before the client and payload are stored.
        super(targetQueue);
        this.setData(data);
        m_targetObj = client;
        m_portList = details;
        m_macList = macList;
        m_result = result;
    }

    /**
     * Constructor for the complete event, in which both a port and macList list were completely returned by the
     * pool of ports and a pool of mac addresses. This version of the constructor does not specify a target queue.
     * <p>
     * 
     * @param client
     *            The client waiting for notification that the port details are delivered.
     * @param data
     *            The data value residing with the invoking object.
     * @param details
     *            The requested ports and their corresponding details.
     * @param macList
     *            The collection of mac interfaces present on a node, which the port details should be
     *            resolved within.
     * @param result
     *            The result of the event--NO_ERROR signifies port details are complete.
     */
    public NMGetPortConnectionDetailsEvent(NMStage1TopologyEventInterface client, Object data, DRPortInfo[] details, DRMacAddress[] macList,
            int result) {
        // Without super(targetQueue), CMCommand's no-argument constructor supplies the command
        // state.
        this.setData(data);
        m_targetObj = client;
        m_portList = details;
        m_macList = macList;
        m_result = result;
    }

    /**
     * Run the event within the target queue.
     */
    public void runCommand() {
        // m_targetObj must be non-null; the client receives the event whatever the result, since
        // the class allows partial data on error.
        m_targetObj.handleGetPortConnectionDetailsEvent(this);
    }

    /**
     * Gets the port details.
     * <p>
     * 
     * @return An array of DRPortInfo records, indexed from 0 to n (the number of ports requested).
     */
    public DRPortInfo[] getPortList() {
        // The array held by the event is returned as is.
        return m_portList;
    }

    /**
     * Gets the result of the operation. If NO_ERROR, then all port details were returned to the return list.
     * <p>
     * 
     * @return an integer representing the result of the operation.
     */
    public int getResult() {
        return m_result;
    }

    /**
     * Returns the collection of MAC interfaces discovered on the node associated with the port records
     * return.
     * <p>
     * 
     * @return An array of DRMacAddress records.
     */
    public DRMacAddress[] getMacList() {
        // The array held by the event is returned as is; it may accompany a non-NO_ERROR result.
        return m_macList;
    }
}
