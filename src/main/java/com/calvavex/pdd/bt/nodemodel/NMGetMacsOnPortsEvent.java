package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRPortMacInfo;

/**
 * This event is designed to pass information (either valid, or error state) to an element that is requesting information regarding the MAC list on a
 * set of ports.
 */
public class NMGetMacsOnPortsEvent extends CMCommand {
    public final static int NO_ERROR = 0;

    public final static int ERROR_UNKNOWN = 1;

    /**
     * Must be non-null when the event runs; runCommand calls it without a check.
     */
    private NMStage2TopologyEventInterface m_targetObj;

    private DRPortMacInfo[] m_portMACList;

    private int m_result;

    /**
     * Returns the list of mac addresses for the ports requested.
     * <p>
     * 
     * @return an array of DRPortMacInfo records.
     */
    public DRPortMacInfo[] getPortMacList() {
        // Returns the array held by the event, not a copy. Rely on it only when getResult is
        // NO_ERROR.
        return m_portMACList;
    }

    /**
     * Constructor for creating an event to return the MAC list for a collection of ports. If the result value is NO_ERROR, then an array of
     * DRPortMacInfo is available.
     * 
     * @param targetQueue
     *            the queue where the event will ultimately reside.
     * @param client
     *            the client sink that needs to receive this event once it is processed.
     * @param data
     *            a user-defined data value used by the client to cross reference information.
     * @param macInfo
     *            the information returned from the event.
     * @param res
     *            the NO_ERROR result indicating if an error occurred or not.
     */
    public NMGetMacsOnPortsEvent(CMCommandQueue targetQueue, NMStage2TopologyEventInterface client, Object data, DRPortMacInfo[] macInfo, int res) {
        super(targetQueue);
        this.setData(data);
        m_targetObj = client;
        m_portMACList = macInfo;
        // NO_ERROR here is 0, unlike NMModel.NO_ERROR, which is 1.
        m_result = res;
    }

    /**
     * Constructor for creating an event to return the MAC list for a collection of ports. If the result value is NO_ERROR, then an array of
     * DRPortMacInfo is available.
     * <p>
     * 
     * This constructor does not specify a target queue.
     * 
     * @param client
     *            the client sink that needs to receive this event once it is processed.
     * @param data
     *            a user-defined data value used by the client to cross reference information.
     * @param macInfo
     *            the information returned from the event.
     * @param res
     *            the NO_ERROR result indicating if an error occurred or not.
     */
    public NMGetMacsOnPortsEvent(NMStage2TopologyEventInterface client, Object data, DRPortMacInfo[] macInfo, int res) {
        // super(targetQueue) is not called, so the no-argument CMCommand constructor runs and no
        // target queue is given here.
        this.setData(data);
        m_targetObj = client;
        m_portMACList = macInfo;
        m_result = res;
    }

    /**
     * Executes the event, notifying the client subscriber of the return results (valid or error state).
     */
    public void runCommand() {
        // Runs on whichever queue executes the command, and hands this whole event to the client.
        m_targetObj.handleGetMacsOnPortsEvent(this);
    }

    /**
     * Returns the result of the action performed by the generator. If the result is NO_ERROR, then this event is considered to be completely valid,
     * and the client should rely on the return data.
     * <p>
     * 
     * @return an integer representing the result of the action.
     */
    public int getResult() {
        return m_result;
    }
}
