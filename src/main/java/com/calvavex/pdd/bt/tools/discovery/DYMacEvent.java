package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

import java.util.Hashtable;

/**
 * The IP->MAC resolver event.
 */
public class DYMacEvent extends CMCommand {
    /**
     * The client making the call.
     */
    private DYMacEventInterface m_client;
    /**
     * The hashtable of all IP->MAC mappings.
     */
    private Hashtable m_results;
    /**
     * Constructor - standard queued event.
     */
    public DYMacEvent(DYMacEventInterface client, CMCommandQueue myQueue, Hashtable results) {
        super(myQueue);
        m_client = client;
        m_results = results;
    }

    /**
     * Upcall into the client object.
     */
    public void runCommand() {
        // The client reads the IP-to-MAC map from the event through getResults.
        m_client.handleMac(this);
    }

    /**
     * Non-queued constructor.
     */
    public DYMacEvent(DYMacEventInterface client, Hashtable results) {
        // m_results is the caller's Hashtable, so later changes to it are visible through
        // getResults.
        m_client = client;
        m_results = results;
    }

    /**
     * Returns the hashed results.
     */
    public Hashtable getResults() {
        return m_results;
    }
}
