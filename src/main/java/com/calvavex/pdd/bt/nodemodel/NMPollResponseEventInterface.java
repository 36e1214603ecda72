/*
 * Receiver side of NMPollResponseEvent, called when that command runs.
 */
package com.calvavex.pdd.bt.nodemodel;

public interface NMPollResponseEventInterface {

    public void handlePollResponseEvent(NMPollResponseEvent event);
}
