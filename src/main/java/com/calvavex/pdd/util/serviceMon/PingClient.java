/*
 * Sends pings through the network interface from SDToolkit and routes each answer back to the
 * listener registered for it. sendPing stores the listener under a new numeric id and passes that
 * id along with the ping. handlePingEvent reads the id back from the event, removes the stored
 * listener, and reports OK with the response time, or TIMEOUT.
 */
package com.calvavex.pdd.util.serviceMon;

import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWPingEvent;
import com.calvavex.pdd.bt.network.NWPingEventInterface;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRIpAddress;

import java.util.Hashtable;

public class PingClient implements ServiceMonConstantsIfc, NWPingEventInterface {
	private static final int N_RETRIES = 0;
	/**
	 * This counter is shared by all instances, so ids stay distinct across clients; only sendPing
	 * changes it.
	 */
	private static int s_idPos = 0;

	private Hashtable m_hCallbacks = new Hashtable(10);
	
	private CMCommandQueue m_queue = new CMCommandQueue("PingClient");
	private NWNetworkAccessInterface m_nw = SDToolkit.getNetworkInterface();
	
	public synchronized void sendPing(String host, TesterCallback listener, int timeout) {
		// Remember callback
		if (listener != null) {
			m_hCallbacks.put(new Integer(++s_idPos), listener);
		}

		// Send out ping
		DRIpAddress ip = getIpAddress(host);
		m_nw.pingNode(this, m_queue, ip, N_RETRIES, timeout, s_idPos);
	}
	
	public void handlePingEvent(NWPingEvent evt) {
		DRIpAddress	ip = evt.getAddress();
		int 		idPos = evt.getUserID();
		long 		ms = evt.getResponseTime();
		
		// A response time of -1 marks a ping that got no answer within the timeout.
		boolean 	bFailed = (ms == -1);

		// Get callback
		TesterCallback listener = (TesterCallback)m_hCallbacks.remove(new Integer(idPos));

		// Callback
		if (listener != null) {
			ServiceMonResult result;
			if (bFailed) {
				result = new ServiceMonResult(ServiceMonConstantsIfc.TIMEOUT);
			} else {
				result = new ServiceMonResult(ServiceMonConstantsIfc.OK);
				result.setTimeRequired(ms);
			}
			listener.serviceMonTestFinished(result);
		}
	}

	private DRIpAddress getIpAddress(String host) {
		DRIpAddress ip = new DRIpAddress();
		ip.setValue(host);
		return ip;
	}
}
