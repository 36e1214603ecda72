package com.calvavex.pdd.util.datarep;

import java.util.Vector;

/**
  * Class for describing a node's data item information.
  * This class is derived from the map item info class.
  */
public class DRNodeInfo extends DRMapItemInfo {
   /**
     * Capability bit: the node supports SNMP.
     */
   public static final int SNMP = 1;

   /**
     * Capability bit: the node supports Telnet.
     */
   public static final int TELNET = 2;

   /**
     * Capability bit: the node supports HTTP.
     */
   public static final int HTTP = 4;

   /**
     * Capability bit: the node supports routing.
     */
   public static final int ROUTING = 8;

   /**
     * Node's family. The family categorizes nodes by their functional
     * characteristics.
     * 
     */
   protected int m_family;

   /**
     * Node's type. The type differentiates nodes which are of the
     * same family but have different functional characteristics.
     * 
     */
   protected int m_type;

   /**
     * Node's capabilities, as a bitmask of the capability constants.
     * 
     */
   protected int m_capabilities;

   /**
     * Management information known about the Node. This value contains
     * the management definitions required to communicate with the Node.
     * 
     */
   protected DRMgmtInfo m_mgmtInfo;

   /**
     * Node's health. This value is the current health of the node.
     * 
     */
   protected int m_health;

   /**
     * Node's IP addresses. These values are IP addresses known about the
     * node. The addresses are in the form of DRIpAddressInfo classes.
     * 
     */
   protected Vector m_ipAddresses;

   /**
     * Node's MAC addresses. These values are MAC addresses known about the
     * node. The addresses are in the form of DRMacAddressInfo classes.
     * 
     */
   protected Vector m_macAddresses;

   /**
     * Logical lists of units which belong to the overall entity described 
     * by this node. Each entry in the vector is of type DRUnitInfo.
     * 
     */
   protected Vector m_units;

   /**
    * Gets the logical lists of units which belong to the overall entity
    * described by this node. 
    * @return NODE'S SUB-UNITS
    */ 
   public Vector getUnits() {
      // Returns the live vector, not a copy. It is null on a default-constructed node until set.
      return m_units;
   }

   /**
    * Sets the logical lists of units which belong to the overall entity
    * described by this node. 
    * @param units NODE'S SUB-UNITS
    */ 
   public void setUnits(Vector units) {
      // Stores the caller's vector by reference, so later changes to it show here. Null is
      // allowed.
      m_units = units;
   }

   /**
     * Finds and returns the node's IP address value at a particular index
     * into the IP address list.
     * Note: Though the list contains DRIpAddressInfo objects,
     * the object returned by this method is an instance of DRIpAddress.
     *
     * @param index The index into the list of IP addresses.
     * @return The IP address value; null if the index is out of range.
     */
   public DRIpAddress getIpAddressAt(int index) {
      DRIpAddressInfo      info;
      DRIpAddress          address = null;

      // Only indexes at or past the count give null. The index must not be negative.
      info = getIpInfoAt(index);
      if (info != null) {
         address = info.getIpAddress();
      }

      return address;
   }

   /**
     * Removes the mac address from the node's list of known mac addresses.
     * 
     * @param address The mac address value to remove.
     */
   public void removeMac(DRMacAddress address) {

      int      index; 

      // A node with no MAC list has nothing to remove, so the call does nothing.
      if (m_macAddresses != null) {       

         // Only the first entry whose address equals the argument is removed.
         index = getMacAddressPos(address);

         if (index >= 0) {
            m_macAddresses.removeElementAt(index);
         }
      }
   }

   /**
     * Finds and returns the node's IP info value at a particular index
     * into the IP address info list.
     *
     * @param index The index into the list of IP addresses.
     * @return The DRIpAddressInfo value reference; 
     *         null if the index is out of range
     */
   public DRIpAddressInfo getIpInfoAt(int index) {

      DRIpAddressInfo info = null;

      // getNumIpAddrs returns 0 for a null list, so a null list yields null without touching the
      // vector.
      if (index < getNumIpAddrs())
         info = (DRIpAddressInfo)(m_ipAddresses.elementAt(index));

      return info;       
   }

   /**
     * Sets the node's IP address info list to a single IP address info
     * value.
     * Note: Passing in only DRIpAddressInfo objects.
     *
     * @param info The IP address info value to set.
     */
   public void setIpAddress(DRIpAddressInfo info) {

      Vector   v;

      // Replaces any existing list with a new one-element vector instead of adding to it.
      v = new Vector();

      v.addElement(info);

      m_ipAddresses = v;
   }

   /**
     * Finds and returns the node's MAC info value at a particular index
     * into the MAC address list.
     *
     * @param index The index into the list of MAC addresses.
     * @return The DRMacAddressInfo value reference; 
     *         null if the index is out of range
     */
   public DRMacAddressInfo getMacInfoAt(int index) {

      DRMacAddressInfo info = null;

      // Same guard as the IP lookup: a null list counts as empty.
      if (index < getNumMacAddrs())
         info = (DRMacAddressInfo)(m_macAddresses.elementAt(index));

      return info;       
   }

   /**
     * Returns the node's list of IP addresses. 
     * Note: The vector that this method returns
     * contains only IpAddressInfo objects.
     *
     * @return The vector of IP addresses.
     */
   public Vector getIpAddresses() {
      // Returns the live vector, which may be null. Changes made through it alter this node.
      return m_ipAddresses;
   }

   /**
     * Returns the IP node's type.
     *
     * @return The IP node's type
     */
   public int getType() {
      return m_type;
   }

   /**
     * Sets the IP node's type.
     *
     * @param newType New type value
     */
   public void setType(int newType) {
      m_type = newType;
   }

   /**
     * Sets the node's list of IP addresses.
     * Note: Passing in only IpAddressInfo objects.
     *
     * @param newValues The vector of IP addresses to set.
     */
   public void setIpAddresses(Vector newValues) {
      m_ipAddresses = newValues;
   }

   /**
     * Creates a copy of this object through the copy constructor.
     *
     * @return The copy of the object.
     */
   public Object clone() {

      DRNodeInfo info;

      // The copy constructor clones each address and unit entry, so the result shares no lists
      // with this node.
      info = new DRNodeInfo(this);

      return info;
   }

   /**
     * Converts this object into a printable string.
     *
     * @return The printable string version of the object.
     */
   public String toString() {

      DRIpAddressInfo      ipInfo;
      DRMacAddressInfo     macInfo;

      // Health, management info and units are not included in the text.
      String s = "NodeInfo = \n"                                             + 
                 "Family = " + Integer.toString(m_family) + "\n"             +
                 "Type = " + Integer.toString(m_type) + "\n"                 +
                 "Capabilities = " + Integer.toString(m_capabilities) +
                    " (bitmask)\n"                                           +
                 "IP Addresses are:-\n";

       // A null list prints only its heading.
       if(m_ipAddresses != null)
       {
           for(int i = 0 ; i < m_ipAddresses.size() ; i++)
           {
               ipInfo = (DRIpAddressInfo)m_ipAddresses.elementAt(i);
               s = s + ipInfo.toString();
           }
       }

       s = s + "MAC Addresses are:-\n";

       if(m_macAddresses != null)
       {
           for(int i = 0 ; i < m_macAddresses.size() ; i++)
           {
               macInfo = (DRMacAddressInfo)m_macAddresses.elementAt(i);
               s = s + macInfo.toString();
           }
       }

       return s;
   }

   /**
     * Empty class constructor.
     */
   public DRNodeInfo() {

      // Family and type start at -1 as an unset marker. Health keeps the Java default of 0, and
      // capabilities start with no bits set.
      super(new DRNodeID(-1));  // -1 marks the ID as invalid

      m_family         = -1;
      m_type           = -1;
      m_capabilities   = 0; // bit mask
      m_mgmtInfo       = null;	
      m_ipAddresses    = null;
      m_macAddresses   = null;
      m_units          = null;
   }

   /**
     * Explicit copy constructor.
     *
     * @param copy Parameter containing data to initialize with.
     */
   public DRNodeInfo(DRNodeInfo copy) {

      // Deep copy: management info and each IP, MAC and unit entry are duplicated, unlike copy(),
      // which shares them.
      super(copy);

      DRIpAddressInfo      ipInfo;
      DRMacAddressInfo     macInfo;
      Vector               vCpy;

      m_family         = copy.getFamily();
      m_type           = copy.getType();
      m_capabilities   = copy.getCapabilities();
      m_health         = copy.getHealth();

      // A null management info stays null in the copy.
      if (copy.getMgmtInfo() != null) {
         m_mgmtInfo = new DRMgmtInfo(copy.getMgmtInfo());
      }

      Vector ipAddrVec = copy.getIpAddresses();
 
      Vector newIpAddrVec = new Vector();

      // A null source list becomes an empty vector here, so getIpAddresses on the copy never
      // returns null.
      if(ipAddrVec != null){
	  for(int i = 0 ; i < ipAddrVec.size() ; i++)
	      {
		  ipInfo = (DRIpAddressInfo)ipAddrVec.elementAt(i);
		  newIpAddrVec.addElement(ipInfo.clone());
	      }
      } 

      m_ipAddresses = newIpAddrVec;

      Vector macAddrVec = copy.getMacAddresses();

      Vector newMacAddrVec = new Vector();

      if(macAddrVec != null){
	  for(int i = 0 ; i < macAddrVec.size() ; i++)
	      {
		  macInfo = (DRMacAddressInfo)macAddrVec.elementAt(i);
		  newMacAddrVec.addElement(macInfo.clone());
	      }
      }

      m_macAddresses = newMacAddrVec;


      vCpy = copy.getUnits();

      // Unlike the address lists, units stay null when the source has no list.
      Vector newUnits = null;
      if (vCpy != null) {
         newUnits = new Vector();

         for (int i = 0; i < vCpy.size(); i++) {
            DRUnitInfo unitInfo = (DRUnitInfo) vCpy.elementAt(i);
            newUnits.addElement(unitInfo.clone());
         }
      }
      m_units = newUnits;

   }

   /**
     * Returns the number of mac addresses known to the node.
     *
     * @return The number of mac addresses.
     */
   public int getNumMacAddrs() {

      int   values = 0;

      if (m_macAddresses != null) {
         values = m_macAddresses.size();
      }

      return values;
   }

   /**
     * Finds and returns the node's mac address value at a particular index
     * into the mac address list.
     *
     * @param index The index into the mac address list.
     * @return The mac address value; null if the index is out of range.
     */
   public DRMacAddress getMacAddressAt(int index) {

      DRMacAddressInfo     info;
      DRMacAddress         address = null;

      info = getMacInfoAt(index);
      if (info != null) {
         address = info.getMacAddress();
      }

      return address;      
   }

   /**
     * Adds an IP address value info to the list of IP addresses for this
     * node. An entry with the same IP address is replaced.
     *
     * @param address The IP address info value to add.
     */
   public void addIpInfo(DRIpAddressInfo address) {

      int   index;

      // The argument must not be null. A match is found by IP address alone, so the other fields
      // of the old entry are discarded.
      index = getIpAddressPos(address.getIpAddress());

      // A match implies the list exists, since getIpAddressPos finds nothing when the count is 0.
      // The replaced entry keeps its position.
      if (index >= 0) {
         m_ipAddresses.setElementAt(address, index);

      } else {

         // The list is created on the first add.
         if (m_ipAddresses == null) {
             m_ipAddresses = new Vector();
         }
         m_ipAddresses.addElement(address);
      }
   }

   /**
     * Returns the node's capabilities.
     *
     * @return The node's capabilities.
     */
   public int getCapabilities() {
      return m_capabilities;
   }

   /**
     * Sets the node's capabilities to new capabilities.
     *
     * @param newValues The node's new capabilities.
     */
   public void setCapabilities(int newValues) {
      m_capabilities = newValues;
   }

   /**
     * Finds the particular node's IP address value in the list of IP
     * address values.
     *
     * @param addr The IP address value to find.
     * @return The index to the IP address value in the list; -1 if not found.
     */
   public int getIpAddressPos(DRIpAddress addr) {

      int   index = -1;
 
      // Linear scan from the start, where the first equal address wins. equals is called on the
      // stored address, so every stored entry must hold a non-null address.
      for (int i = 0; i < getNumIpAddrs(); i++) {

         if (getIpAddressAt(i).equals(addr)) {
            index = i;
            break;
         }
      }

      return index;
   }

   /**
     * Copies the data from the other object on to this object.
     *
     * @param copy The object from which to copy the data.
     */
   public void copy(DRNodeInfo copy) {

      // Shallow copy: afterwards both nodes share the same management info and address and unit
      // vectors, so changing a list through one changes the other.
      super.copy(copy);

      m_family         = copy.getFamily();
      m_type           = copy.getType();
      m_capabilities   = copy.getCapabilities();
      m_mgmtInfo       = copy.getMgmtInfo();	
      m_health         = copy.getHealth();	
      m_ipAddresses    = copy.getIpAddresses();  
      m_macAddresses   = copy.getMacAddresses(); 
      m_units          = copy.getUnits(); 
   }

   /**
     * Returns the node's family.
     *
     * @return The family identifier for the node.
     */
   public int getFamily() {
      return m_family;
   }

   /**
     * Sets the node's family to a new family.
     *
     * @param newValues The new family identifier.
     */
   public void setFamily(int newValues) {
      m_family = newValues;
   }

   /**
     * Sets the node's mac address info list to a single mac address value.
     * Note: Passing in only MacAddressInfo objects.
     *
     * @param info The mac address info to set.
     */
   public void setMacAddress(DRMacAddressInfo info) {

      Vector   v;

      v = new Vector();

      // As with setIpAddress, any existing list is replaced rather than extended.
      v.addElement(info);

      m_macAddresses = v;
   }

   /**
     * Finds the particular mac address value in the mac address info list
     * and returns the found index.
     *
     * @param addr The mac address value to find.
     * @return The index to the info value in the list; -1 if not found.
     */
   public int getMacAddressPos(DRMacAddress addr) {

      int   index = -1;

      for (int i = 0; i < getNumMacAddrs(); i++) {

         if (getMacAddressAt(i).equals(addr)) {
            index = i;
            break;
         }
      }

      return index;
   }

   /**
     * Adds an mac address value info to the list of mac address values for
     * this node. An entry with the same mac address is replaced.
     *
     * @param info The mac address info value to add.
     */
   public void addMacInfo(DRMacAddressInfo info) {

      int   index;

      // Matching and replacement work as in addIpInfo, keyed on the MAC address alone.
      index = getMacAddressPos(info.getMacAddress());

      if (index >= 0) {
         m_macAddresses.setElementAt(info, index);

      } else {

         // The list is created on the first add.
         if (m_macAddresses == null) {
             m_macAddresses = new Vector();
         }
         m_macAddresses.addElement(info);
      }
   }

   /**
     * Returns a list of mac address known to the node.
     *
     * @return The list of mac addresses.
     */
   public Vector getMacAddresses() {
      return m_macAddresses;
   }

   /**
     * Sets the node's mac address values to the set of mac addresses
     * in the list argument.
     * Note: Passing in only MacAddressInfo objects.
     *
     * @param newValues The list of mac addresses to set.
     */
   public void setMacAddresses(Vector newValues) {
      // Stored by reference. Null is allowed and counts as an empty list.
      m_macAddresses = newValues;
   }


   /**
     * Returns the node's current health.
     *
     * @return The health value of the node.
     */
   public int getHealth() {
      return m_health;
   }

   /**
     * Sets the node's health to a new health value.
     *
     * @param newValues The new health value.
     */
   public void setHealth(int newValues) {
      m_health = newValues;
   }

   /**
     * Returns the number of IP addresses known to the node.
     *
     * @return The number of IP addresses.
     */
   public int getNumIpAddrs() {

      int   values = 0;

      if (m_ipAddresses != null) {
         values = m_ipAddresses.size();
      }

      return values;
   }

   /**
     * Returns the DRMgmtInfo object. This is the DRMgmtInfo that 
     * describes how to report on and control DRNodeInfo items. 
     *
     * @return The DRMgmtInfo object for the DRNodeInfo item. 
     */
   public DRMgmtInfo getMgmtInfo() {
      return m_mgmtInfo;
   }

   /**
     * Sets the DRMgmtInfo object. This is the DRMgmtInfo that 
     * describes how to report on and control DRNodeInfo items. 
     *
     * @param newValues The DRMgmtInfo object for the DRNodeInfo item. 
     */
   public void setMgmtInfo(DRMgmtInfo newValues) {
      m_mgmtInfo = newValues;
   }

}
