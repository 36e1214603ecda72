package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.bt.network.NWGenQueryEvent;
import com.calvavex.pdd.bt.network.NWGenQueryEventInterface;
import com.calvavex.pdd.bt.network.NWMacQueryInfo;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRMacAddress;

import java.util.Hashtable;

/**
 * DYLocalMacResolver performs simultaneous IP->MAC associations on
 * the local machine.
 */
public class DYLocalMacResolver implements NWGenQueryEventInterface {
    /**
     * Network access.
     */
    private NWNetworkAccessInterface m_nw;
    /**
     * The current IP->Mac map.
     */
    private Hashtable m_ipToMac;
    /**
     * Event queue used to cue results.
     */
    private CMCommandQueue m_queue;
    /**
     * Client interface used for callbacks.
     */
    private DYMacEventInterface m_client;
    /**
     * Network request.
     */
    private NWRequest m_nwReq;
    /**
     * Operation finished?
     */
    private boolean m_bFinished;
    /**
     * # of oustanding requests.
     */
    private int m_outstandingReqs = 0;
    /** 
     * Operation cancelled?
     */
    private boolean m_bCancelled = false;
    /**
     *  Receive an event from the network subsystem indicating that
     *  the operation ended.
     */
    public void handleGenQueryEvent(NWGenQueryEvent ev) {
        // After cancel, replies are dropped without decrementing the counter, so no DYMacEvent is
        // queued from then on.
        if(m_bCancelled) return;
        // A timeout still counts as an answered request.
        if(!ev.getIsTimeout()) {
            NWMacQueryInfo info = (NWMacQueryInfo)ev.getQueryInfo();
            DRMacAddress mac = info.getMacAddress();
            // An IP without a MAC is left out of the map rather than stored with null.
            if(mac != null) {
                DRIpAddress address = info.getIpAddress();
                m_ipToMac.put(address,mac);
            }
        }
        m_outstandingReqs--;
        // The result event is queued only once finished() has been called and the last outstanding
        // reply has arrived.
        if(m_bFinished && m_outstandingReqs == 0) {
            (new DYMacEvent(m_client, m_queue, m_ipToMac)).execute();
        }
    }
    /**
     * no more IPs to be queried.
     */
    public void finished() {
        m_bFinished = true;
        // If no request is outstanding, including when resolve was never called, the result is
        // sent at once, possibly with an empty map.
        if(m_outstandingReqs == 0) {
            (new DYMacEvent(m_client, m_queue, m_ipToMac)).execute();
        }
    }
    /**
     * DYLocalMacResolver constructor.
     */
    public DYLocalMacResolver(CMCommandQueue casQueue, DYMacEventInterface casClient) {
        // DYMacEvent receives this same Hashtable, not a copy.
        m_ipToMac = new Hashtable();
        this.m_client = casClient;
        this.m_queue = casQueue;
        m_bCancelled = false;
        m_bFinished = false;
        m_outstandingReqs = 0;
        m_nw = (NWNetworkAccessInterface)
                CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess" ,false);
    }
    /**
     * cancel cancels the operation.  Acts as a simple flag.
     */
    public void cancel() {
        m_bCancelled = true;
    }
    /**
     * perform the IP->MAC resolution.
     * @param ip the IP address
     */
    public void resolve(DRIpAddress ip) {
        m_nw.getIpToMac(this, m_queue, ip, 2000, null);
        // The counter is raised after the request is issued and is matched by one decrement per
        // reply.
        m_outstandingReqs++;
    }
}
