package com.calvavex.pdd.util.datarep;

/**
  * Class for describing a list of a port's mac address.
  * This class contains a sorted list of mac addresses received and
  * learned by the port.
  */
public class DRPortMacInfo {
  
   /**
     * Port Info of the port.
     */
   DRPortInfo m_portInfo;

   /**
     * A sorted list of the mac addresses.  Every time an add or insert is 
     * called, the DRSortedList class ensures that the list is sorted.
     */
   DRSortedList m_macList; 

   
   /**
     * Converts this macinfo into a string.
     *
     * @return The printable string version of the object.
     * The format:
     * port info string
     * mac address string, one per line
     *
     */
   public String toString() {

      int i;
      String s  = "";

      // The port info must be set before this call. The no-argument constructor leaves it null.
      s = s + m_portInfo.toString();

      for (i = 0; i < m_macList.size (); i++) {
          // The list must hold only DRMacAddress entries, or the cast throws. Each address prints
          // on its own line.
          DROctetString addr = (DRMacAddress) m_macList.elementAt (i);
          s = s + addr.toString() + "\n";
      }

      return s;
   }

   /**
     *  Empty class constructor.
     */
   public DRPortMacInfo() {
      m_portInfo = null;
      m_macList = new DRSortedList ();
   }

   /**
     * Constructs an empty mac list for the given port.
     *
     * @param portInfo Port info of the port.
     */
   public DRPortMacInfo (DRPortInfo portInfo) {
      m_portInfo = portInfo;
      m_macList = new DRSortedList ();
   }

   /**
     * Adds a macAddress.
     *
     * @return always true
     */
   public boolean add (DRMacAddress macAddress) {
      // Ordering is left to DRSortedList. Nothing is rejected, so the result is always true.
      m_macList.addElement (macAddress);
      return true;
   }

   
   /**
     * Gets the port info.
     *
     * @return Port Info of the port.
     */
   public DRPortInfo getPortInfo () {
      return m_portInfo;
   }
   
   /**
     * Sets the port info.
     *
     * @param portInfo Port info to be set.
     */
   public void setPortInfo (DRPortInfo portInfo) {
      m_portInfo = portInfo;
   }


   /**
     * Gets the list of DRMacAddresses on this port
     *
     * @return List of DRMacAddresses
     */

   public DRSortedList getMacAddresses () {
      // Returns the live list, and additions made through it bypass add.
      return m_macList;
   }

}
