package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;

import java.util.Vector;

/**
 * Delivers the list of all IP addresses and masks of all interfaces.
 * Indexes correspond for addresses<->masks.
 *
 */
public class GetLocalSubnetsEvent
    extends
	NetworkAccessEvent {

    /**
     * All the IP addresses.
     */
    protected Vector m_addresses;
    /**
     * All the subnet masks.
     */
    protected Vector m_masks;
    /**
     * True if the function succeeded.
     */
    protected boolean m_success;

    /**
     * An alternate failure reason that indicates the local machine has
     * no IP addresses.
     * @see #getFailReason
     */
    public static final int NOIP=0;
    /**
     * An alternate failure reason that indicates the local machine has
     * SNMP disabled or not running.
     * @see #getFailReason
     */
    public static final int SNMPFAIL=1;

    /**
     * If success is false this gives the reason for the failure.
     * @see #getFailReason
     */
    protected int		m_failReason=SNMPFAIL;

    /**
     * Returns the list of all subnet masks.
     */
    public Vector getMasks() {

	return m_masks;
    }

    /**
     * With this constructor m_failReason keeps its default SNMPFAIL; use the other constructor to
     * report NOIP.
     */
    public GetLocalSubnetsEvent(Vector addrs,Vector masks,boolean success,
							ServerCmdResult result) {

	super(1,result);

	// The address and mask vectors are paired by index: element i of masks is the mask for element
	// i of addrs. Both references are stored as passed.
	m_addresses=addrs;
	m_masks=masks;
	m_success=success;
    }

    public GetLocalSubnetsEvent(Vector addrs,Vector masks,boolean success,
					int reason,ServerCmdResult result) {

	super(1,result);

	m_addresses=addrs;
	m_masks=masks;
	m_success=success;
	m_failReason=reason;
    }

    /**
     * Returns the vector containing all the addresses.
     */
    public Vector getAddresses() {

	return m_addresses;
    }

    /**
     * Returns true if the operation succeeded.
     */
    public boolean getSuccess() {

	return m_success;
    }

    /**
     * If the operation was not a success then there is an explanation for
     * the failure.
     *
     * @return
     *	  Success of the operation is indicated via the getSuccess method.
     *	  If this returns false the failure can be traced to one of
     *	  NOIP or SNMPFAIL.
     */
    public int getFailReason() {

	// This is meaningful only when getSuccess is false; a successful event still returns SNMPFAIL
	// or whatever reason was given.
	return m_failReason;
    }
}
