package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRIpAddress;

/** 
 * This command will execute the handlePingEvent() method on the specified target once the response from the ping server has returned. 
 *
 */
 
public class NWPingEvent extends CMCommand {

    /** 
     * The target that will have it's handlePingEvent() method executed once the 
     * response has returned from the device/ping server.
     */
    private NWPingEventInterface m_target;
    /** The response time for the ping operation. */
    private int m_responseTime;
    /** The address of the ping target. */
    private DRIpAddress m_address;
    /** User data we can put in here. Not used by the networking listener. */
    private int m_userID;
    
    public DRIpAddress getAddress() {
	return m_address;
    }
    
    /**
     * Constructor that a client can use.
     */
    public NWPingEvent(NWPingEventInterface target, CMCommandQueue queue, DRIpAddress _address) {
	// This constructor binds the event to a command queue. The other one leaves that to
	// CMCommand's default constructor.
	super(queue);
	m_target = target;
	m_address = _address;
    }

    /**
     * Constructor for the client.
     */
    public NWPingEvent(NWPingEventInterface target, DRIpAddress _address) {
	m_target = target;
	m_address = _address;
    }

    /**
     * The runCommand will call the target's handlePingEvent() method.
     */
    public void runCommand() {
	// m_target must be non-null.
	m_target.handlePingEvent(this);
    }
    /**
     * Set the response time for the ping operation.
     * @param responseTime is how long the ping operation took to resolve the node presence.
     */
    void setResponseTime(int responseTime) {
	// Set to -1 when every try timed out. Otherwise it is the value from the server's reply.
	m_responseTime = responseTime;
    }
    /**
     * Get the response time for the ping operation.
     * @return the time it took for a device to respond to the ping request.
     */
    public int getResponseTime() {
	return m_responseTime;
    }
    
    /**
     * Set user-defined data.
     */
    void setUserID(int id) {
	m_userID = id;
    }
    /**
     * Get user-defined data.
     * @result the user id.
     */
    public int getUserID() {
	return m_userID;
    }
}
