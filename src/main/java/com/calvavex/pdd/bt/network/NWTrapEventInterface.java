package com.calvavex.pdd.bt.network;

/**
 * Interface for objects that are interested in receiving SNMP Trap messages. 
 * An object must implement this interface to receive SNMP Trap notifications.
 */
public interface NWTrapEventInterface {
  /** 
   * Method to handle a SNMP Trap. Objects that wish to process SNMP Trap 
   * messages must implement this method.
   * 
   * @param trapEvent SNMP Trap event object.
   */
  public void handleTrapEvent(NWTrapEvent trapEvent);
}
