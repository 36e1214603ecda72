package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.command.CMEvent;
import com.calvavex.pdd.util.datarep.DRIpAddress;

/** 
 * The list of information a user must provide when submitting a ping request. This must be provided every time since the client doesn't keep any of this information.
 */

class NWPingInfo {
    /** The event we will call back once the request has been completed, or a timeout occurs. */
    private NWPingEvent m_pingEvent;
    /** The handle to the event scheduled with the scheduler; use for unsubscribing in case a callback did come. */
    private CMEvent m_timerObj;
    /** The address of the node we are trying to ping. */
    private DRIpAddress m_address;
    /** The number of time to ping. */
    private int m_retries;
    /** The amount of time to wait before resending the ping request. */
    private int m_timeout;
    /** The number of resent attempts we have made. */
    private int m_tries;
    
    public DRIpAddress getAddress() { return m_address; }
    public NWPingEvent getPingEvent() { return m_pingEvent; }

    /**
     * retryTimeout applies to each send, so a request can wait up to (numRetries + 1) x
     * retryTimeout ms.
     */
    NWPingInfo(NWPingEvent eventObj, DRIpAddress pingAddr, int numRetries, int retryTimeout) {
	m_pingEvent = eventObj;
	m_address = pingAddr;
	m_retries = numRetries;
	m_timeout = retryTimeout;
	m_tries = 0;
    }
    
    /**
     * Set the timer object to use to stop the timer.
     * @param timerObj is the handle to the CMEvent object that the scheduler uses to execute the callback.
     */
    public void setTimerObj(CMEvent timerObj) {
	// This is replaced on every resend, so cancelling always targets the latest timer.
	m_timerObj = timerObj;
    }
    /**
     * Get a handle to the object in the scheduler; use for unsubscribing when a callback did come.
     */
    public CMEvent getTimerObj() {
	return m_timerObj;
    }
    
    /**
     * Return the timeout value.
     * @return the number of milliseconds between resending the request.
     */
    public int getTimeout() {
	return m_timeout;
    }
    
    /**
     * Try returns whether or not we can retry and records the fact it was retried.
     * @return are we still able to retry.
     */
    public boolean canRetry() {
	// The post-increment allows numRetries resends. With 2 the calls give true, true, false, so at
	// most 3 packets go out. Zero or negative means no resends.
	if (m_tries++ >= m_retries)
	    return false;
	return true;
    }
}
