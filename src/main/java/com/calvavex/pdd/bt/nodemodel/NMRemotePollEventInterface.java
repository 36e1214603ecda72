package com.calvavex.pdd.bt.nodemodel;

/**
 * Implemented by objects that receive the outcome of a device poll.
 */
public interface NMRemotePollEventInterface extends NMElementEventInterface {

/**
 * Handles the event reporting the outcome of a device poll.
 * @param event : the poll devices event.
 */
  public void handlePollDevicesEvent(NMPollDevicesEvent event);
}
