/*
 * Wraps an integer device number, orders devices by that number and prints it as "dev" plus the
 * number, so 7 prints as dev7.
 */
package com.calvavex.pdd.sd.events.middleware;

import com.calvavex.pdd.util.datarep.DRComparable;

class Device implements DRComparable {

  private int m_deviceID;



  public String toString() {
    return "dev" + m_deviceID;
  }

  public Device(int deviceID) {
    m_deviceID = deviceID;
  }
  
  public int compareTo(Object o) {
    
    // An argument that is not a Device throws ClassCastException.
    Device other = (Device)o;
    
    if (m_deviceID < other.m_deviceID) {
      return -1;
    } else if(m_deviceID > other.m_deviceID) {
      return 1;
    } else {
      return 0;
    }
  }

  public int getDeviceID() {
    return m_deviceID;
  }


}
