/*
 * Pairs a MAC address with an integer interface number, starting with no address and interface -1.
 * Cloning goes through the copy constructor, which clones the address so that the copy does not
 * share it with the source.
 */
package com.calvavex.pdd.util.datarep;

import java.io.Serializable;

public class DRMacAddressInfo implements DRCloneable, Serializable {

   protected DRMacAddress     m_macAddress;
   protected int            m_if;
   
   public DRMacAddressInfo() {
      m_macAddress = null;
      m_if = -1;
   }
   
   public DRMacAddressInfo(DRMacAddressInfo data) {
      // The source must hold a MAC address, because it is cloned here without a null check.
      m_macAddress = (DRMacAddress) data.getMacAddress().clone();
      m_if = data.getIf();
   }

   public int getIf() {
      return m_if;
   }

   public void setIf(int if1) {
      m_if = if1;
   }

   public DRMacAddress getMacAddress() {
      return m_macAddress;
   }

   public void setMacAddress(DRMacAddress macAddress) {
      m_macAddress = macAddress;
   }

   public Object clone() {
      return new DRMacAddressInfo(this);
   }
   
   public String toString() {
      String retval = new String("\tMACAddress = \n");
      
      retval += new String("\tMAC Address = ");
      if(m_macAddress != null) retval += m_macAddress.toString() + "\n";
      retval += new String("\tI/F = " + Integer.toString(m_if) + "\n");
      
      return retval;
   }
}
