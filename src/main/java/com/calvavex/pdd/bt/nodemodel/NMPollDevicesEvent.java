/*
 * Command carrying the outcome of polling a set of device addresses to an
 * NMRemotePollEventInterface: running it calls handlePollDevicesEvent with the event itself, and
 * the target reads the addresses, the result array and the overall result through the getters. One
 * constructor binds the command to a queue, the other uses the CMCommand default.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRIpAddress;

public class NMPollDevicesEvent extends CMCommand {

    /**
     * Codes for the overall result; this class stores whatever int it is given without checking
     * it.
     */
    public static final int NO_ERROR = 0;
    public static final int ERROR_NO_SCHEDULER = 1;
    public static final int ERROR_SNMP_WRITE = 2;
    public static final int ERROR_SNMP_READ = 3;
    public static final int ERROR_POLL_TABLE_FULL = 4;

    /**
     * A separate pair of constants, not referenced within this class.
     */
    public static final int POLL_FAILED = 0;
    public static final int POLL_SUCCESSFUL = 1;

    private NMRemotePollEventInterface m_target;
    private DRIpAddress[] m_addressList;
    private int[] m_resultList;
    private int m_result;

    public NMPollDevicesEvent(CMCommandQueue queue,
                              NMRemotePollEventInterface target,
                              Object data,
                              DRIpAddress[] addressList,
                              int[] resultList,
                              int result) {
        super(queue);
        m_target = target;
        setData(data);
        // Both arrays are kept by reference, not copied, so later changes by the sender are seen
        // by the target.
        m_addressList = addressList;
        m_resultList = resultList;
        m_result = result;
    }

    public NMPollDevicesEvent(NMRemotePollEventInterface target,
                              Object data,
                              DRIpAddress[] addressList,
                              int[] resultList,
                              int result) {
        super();
        m_target = target;
        setData(data);
        m_addressList = addressList;
        m_resultList = resultList;
        m_result = result;
    }

    public void runCommand() {
        m_target.handlePollDevicesEvent(this);
    }

    public int[] getResultList() {
        return m_resultList;
    }

    public DRIpAddress[] getAddressList() {
        return m_addressList;
    }

    public int getResult() {
        return m_result;
    }
}
