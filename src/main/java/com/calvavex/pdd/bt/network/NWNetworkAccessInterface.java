package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.datarep.DRIpAddress;

import java.util.Vector;

/**
 * The network access component: SNMP requests, ping, MAC, DNS and TCP queries
 * and information on the local machine. Answers come back as commands on the
 * caller's queue.
 */
public interface NWNetworkAccessInterface extends CFComponent {
	/** SNMP get / get-next of the values of the request; answers with an NWSnmpEvent. */
	public void get(Object context, NWSnmpEventInterface target, CMCommandQueue queue, NWRequest req, Object data);

	/** SNMP set of the values of the request; answers with an NWSnmpEvent. */
	public void set(Object context, NWSnmpEventInterface target, CMCommandQueue queue, NWRequest req, Object data);

	/** Drops an outstanding request; no event is sent for it. */
	public void cancelRequest(NWRequest req);

	public boolean pingNode(NWPingEventInterface target, CMCommandQueue queue, DRIpAddress ip, int retries,
			int timeout);

	public boolean pingNode(NWPingEventInterface target, CMCommandQueue queue, DRIpAddress ip, int retries,
			int timeout, int userID);

	/** The MAC address of an IP address from the local ARP table; answers with an NWMacQueryInfo. */
	public boolean getIpToMac(NWGenQueryEventInterface target, CMCommandQueue queue, DRIpAddress ip, int timeout,
			Object data);

	/** Reverse DNS lookup; answers with an NWDnsQueryInfo. */
	public boolean getHostName(NWGenQueryEventInterface target, CMCommandQueue queue, DRIpAddress ip,
			DRIpAddress dnsServer, int retries, int retryInterval, Object data);

	/** TCP connection test; answers with an NWTcpQueryInfo. */
	public boolean attemptTcpConnection(NWGenQueryEventInterface target, CMCommandQueue queue, DRIpAddress ip,
			int port, int timeout, Object data);

	/** Information on the local interface, null until known. */
	public NWLocalInfo getLocalInfo();

	/** The DNS servers of this machine, a Vector of DRIpAddress. */
	public Vector getDefaultDnsServers();

	public NWMibList getMibList();

	/** The loaded MIB tree of that name; null for the default MIB. */
	public NWMibTree getMibTree(String name);

	public boolean loadMib(String name);

	public boolean loadMib(String dir, String fileName);
}
