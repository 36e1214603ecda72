package com.calvavex.pdd.util.datarep;

/**
  * Class for describing a node's port item information.
  * This class provides information common to ports.
  */
public class DRPortInfo extends DRItemInfo {

   /**
     * Interface index of the port. This is an integer which indicates the port.
     * 
     */
   protected int m_ifIndex;

   /**
     * Type of the port. The ports type defines the technology that this port
     * is consistent with. Examples port types include Ethernet CSMA/CD,
     * FDDI, ATM, etc.
     * 
     */
   protected int m_ifType;

   /**
     * Media type of the port. The media type defines the port communications
     * information. Example port types include 10 Mb/s Ethernet, 100 Mb/s
     * Ethernet over UTP, 4 Mb/s Token Ring, etc.
     * 
     */
   protected int m_mediaType;

   /**
     * Configuration administration state of the port. This is the shutoff flag
     * for the port.
     * 
     */
   protected int m_adminState;

   /**
     * Link state of the port. This is the current state of the communications
     * link with the port.
     * 
     */
   protected int m_linkState;

   /**
     * Trunk ID of the port. This defines the switch group/associations that
     * involve the port.
     * 
     */
   protected int m_trunkID;

   /**
     * Duplex mode of the port. This is the half- or full-duplex configuration
     * for the port.
     * 
     */
   protected int m_duplexMode;

   /**
     * Resilience mode of the port. A port may be able to operate in a resilience
     * mode. In this mode, the port provides redundancy for a main port.
     * The values are defined in the DRResilienceMode interface.
     * 
     */
   protected int m_resilienceMode;

   /**
     * Partition state of the port. A node's port may be in an unpartitioned
     * state or a partitioned state. The values are defined in the
     * DRPartitionState interface.
     * 
     */
   protected int m_partitionState;

   /**
     * Port index. The index of a port depends on the hardware nomenclature.
     * 
     */
   protected String m_index;

   /**
     * Port's number on its unit.
     * 
     */
   protected int m_portNum;

   /**
     * Port's corresponding unit.
     * 
     */
   protected int m_unitNum;

   /**
     * Speed of the port.
     * 
     */
   protected int m_speed;

   /**
     * Learning state of the port.
     * 
     */
   protected int m_learningState;

   /**
     * Gets the partition state.
     * 
     * @return PARTITION STATE
     */ 
   public int getPartitionState() {
      // Values are those of DRPartitionState. The default -1 means unset.
      return m_partitionState;
   }

   /**
     * Sets the partition state.
     * 
     * @param newValues PARTITION STATE
     */ 
   public void setPartitionState(int newValues) {
      // Any int is stored, with no check against DRPartitionState.
      m_partitionState = newValues;
   }

   /**
     * Gets the media type.
     * 
     * @return MEDIA TYPE
     */ 
   public int getMediaType() {
      return m_mediaType;
   }

   /**
     * Sets the media type.
     * 
     * @param newValues MEDIA TYPE
     */ 
   public void setMediaType(int newValues) {
      m_mediaType = newValues;
   }

   /**
     * Gets the learning state (spanning tree).
     * 
     * @return LEARNING STATE ON THE PORT
     */ 
   public int getLearningState() {
      return m_learningState;
   }

   /**
     * Sets the learning state (spanning tree).
     * 
     * @param newValues LEARNING STATE ON THE PORT
     */ 
   public void setLearningState(int newValues) {
      m_learningState = newValues;
   }

   /**
     * Gets the port number on the unit. This is per unit
     * 
     * @return THE PORT NUMBER ON THE UNIT
     */ 
   public int getPortNum() {
      return m_portNum;
   }

   /**
     * Sets the port number on the unit. This is per unit
     * 
     * @param newValues NEW THE PORT NUMBER ON THE UNIT
     */ 
   public void setPortNum(int newValues) {
      m_portNum = newValues;
   }

   /**
     * Makes a copy of this object through the copy constructor.
     *
     * @return The cloned object. The class is cast to an Object type.
     */
   public Object clone() {

      DRPortInfo           info;

      // The copy constructor duplicates the index string, unlike copy().
      info = new DRPortInfo(this);

      return info;
   }

   /**
     * Gets the interface index of the port.
     *
     * @return Interface index of the port.
     */
   public int getIfIndex() {
      return m_ifIndex;
   }

   /**
     * Sets the interface index of the port.
     *
     * @param newValues Interface index of the port.
     */
   public void setIfIndex(int newValues) {
      m_ifIndex = newValues;
   }

   /**
     * Constructs this item's data as a string of the attributes defined by
     * this item.
     * 
     * @return ITEM DATA AS A STRING.
     */ 
   public String toString() {
      // A null index prints as "null".
      String s = "Port = \n"                                                   +
                 "I/F Index = " + Integer.toString(m_ifIndex) + "\n"           +
                 "ifType = " + Integer.toString(m_ifType) + "\n"               +
                 "Media Type = " + Integer.toString(m_mediaType) + "\n"        +
                 "Admin State = " + Integer.toString(m_adminState) + "\n"      +
                 "Link State = " + Integer.toString(m_linkState) + "\n"        +
                 "TrunkID = " + Integer.toString(m_trunkID) + "\n"             +
                 "Duplex Mode = " + Integer.toString(m_duplexMode) + "\n"      +
                 "Resilience Mode = "+ Integer.toString(m_resilienceMode)+"\n" +
                 "Partition State = " + Integer.toString(m_partitionState) + "\n" +
                 "Unit Number = " + Integer.toString(m_unitNum) + "\n" +
                 "Port Number = " + Integer.toString(m_portNum) + "\n" +
                 "Speed = " + Integer.toString(m_speed) + "\n" +
                 "Learning State = " + Integer.toString(m_learningState) + "\n" +
                 "Index = " + m_index + "\n";
      return s;
   }

   /**
     * Instances the port information class.
     */
   public DRPortInfo() {

      // Every int field except speed starts at -1 as an unset marker. This lies outside the
      // DRPartitionState and DRResilienceMode values.
      super(new DRPortID(-1));  // -1 marks the ID as invalid

      m_ifIndex        = -1;
      m_ifType         = -1;
      m_mediaType      = -1;
      m_adminState     = -1;
      m_linkState      = -1;
      m_trunkID        = -1;
      m_duplexMode     = -1;
      m_resilienceMode = -1;
      m_partitionState = -1;
      m_index          = null;
      m_portNum        = -1;
      m_unitNum        = -1;
      // Speed defaults to 10, the DRPortSpeed.MBPS_10 value, so an unset speed cannot be told
      // apart from a 10 Mbits/sec port.
      m_speed          = 10;
      m_learningState  = -1;
   }

   /**
     * Constructs a port information class with the parameters taken
     * from the other object.
     *
     * @param copy The reference to the other port information whose values
     *              are to be loaded into this object.
     */
   public DRPortInfo(DRPortInfo copy) {

      super(copy);

      m_ifIndex        = copy.getIfIndex();
      m_ifType         = copy.getIfType();
      m_mediaType      = copy.getMediaType();
      m_adminState     = copy.getAdminState();
      m_linkState      = copy.getLinkState();
      m_trunkID        = copy.getTrunkID();
      m_duplexMode     = copy.getDuplexMode();
      m_resilienceMode = copy.getResilienceMode();
      m_partitionState = copy.getPartitionState();
      // The null check is needed because new String(null) throws. A null index stays null.
      m_index          = (copy.getIndex() != null) ? new String(copy.getIndex()) : null;
      m_portNum        = copy.getPortNum();
      m_unitNum        = copy.getUnitNum();
      m_speed          = copy.getSpeed();
      m_learningState  = copy.getLearningState();
   }

   /**
     * Gets the type of interface this port is connected to.
     *
     * @return Type of interface.
     */
   public int getIfType() {
      return m_ifType;
   }

   /**
     * Sets the type of interface that this port is conncted to.
     *
     * @param newValues Type of interface.
     */
   public void setIfType(int newValues) {
      m_ifType = newValues;
   }

   /**
     * Gets the trunk that this port is part of.
     *
     * @return Trunk that port is part of.
     */
   public int getTrunkID() {
      return m_trunkID;
   }

   /**
     * Sets the trunk that this port is part of.
     *
     * @param newValues Trunk that port is part of.
     */
   public void setTrunkID(int newValues) {
      m_trunkID = newValues;
   }

   /**
     * Gets the port's duplex mode. This is how the port communications data
     * and control flow is enabled using full- or half-duplex.
     *
     * @return Duplex mode of the port.
     */
   public int getDuplexMode() {
      return m_duplexMode;
   }

   /**
     * Copies the other port information into this instance. The index
     * string is shared, not duplicated.
     *
     * @param copy The reference to the other port information whose values
     *             are loaded into this object.
     */
   public void copy(DRPortInfo copy) {

      // Strings are immutable, so sharing the index affects identity only, never its value.
      super.copy(copy);

      m_ifIndex        = copy.getIfIndex();
      m_ifType         = copy.getIfType();
      m_mediaType      = copy.getMediaType();
      m_adminState     = copy.getAdminState();
      m_linkState      = copy.getLinkState();
      m_trunkID        = copy.getTrunkID();
      m_duplexMode     = copy.getDuplexMode();
      m_resilienceMode = copy.getResilienceMode();
      m_partitionState = copy.getPartitionState();
      m_index          = copy.getIndex();
      m_portNum        = copy.getPortNum();
      m_unitNum        = copy.getUnitNum();
      m_speed          = copy.getSpeed();
      m_learningState  = copy.getLearningState();
   }

   /**
     * Sets the port's duplex mode. This is how the port communications data
     * and control flow is enabled using full- or half-duplex.
     *
     * @param newValues Duplex mode of the port.
     */
   public void setDuplexMode(int newValues) {
      m_duplexMode = newValues;
   }

   /**
     * Gets the port's resilience mode. Defined in DRResilienceMode interface.
     *
     * @return Resilience mode of the port.
     */
   public int getResilienceMode() {
      return m_resilienceMode;
   }

   /**
     * Sets the port's resilience mode. Defined in DRResilienceMode interface.
     *
     * @param newValues Resilience mode of the port.
     */
   public void setResilienceMode(int newValues) {
      // Any int is stored. DRResilienceMode uses 0 for off, 1-4 for main-port states and 101-104
      // for standby-port states.
      m_resilienceMode = newValues;
   }

   /**
     * Gets the port's internal index.
     *
     * @return Index code of the port.
     */
   public String getIndex() {
      return m_index;
   }

   /**
     * Sets the port's internal index.
     *
     * @param newValues Internal index code.
     */
   public void setIndex(String newValues) {
      // Null is allowed and survives both copy paths.
      m_index = newValues;
   }

   /**
     * Gets the port's administration state.
     *
     * @return Administration state of the port.
     */
   public int getAdminState() {
      return m_adminState;
   }

   /**
     * Sets the port's administration state.
     *
     * @param newValues Administration state of the port.
     */
   public void setAdminState(int newValues) {
      m_adminState = newValues;
   }

   /**
     * Gets the port's link state. This is the connection state of the port,
     * not its administration state.
     *
     * @return Link state of the port.
     */
   public int getLinkState() {
      return m_linkState;
   }

   /**
     * Sets the port's link state. This is the connection state of the port,
     * not its administration state.
     *
     * @param newValues Link state of the port.
     */
   public void setLinkState(int newValues) {
      m_linkState = newValues;
   }

   /**
     * Gets the port's corresponding unit.
     *
     * @return Port's corresponding unit.
     */
   public int getUnitNum() {
      return m_unitNum;
   }

   /**
     * Sets the port's corresponding unit.
     *
     * @param newValues Port's corresponding unit.
     */
   public void setUnitNum(int newValues) {
      m_unitNum = newValues;
   }

   /**
     * Gets the port's speed.
     *
     * @return Port's speed.
     */
   public int getSpeed() {
      return m_speed;
   }

   /**
     * Sets the port's speed.
     *
     * @param newValues Port's speed.
     */
   public void setSpeed(int newValues) {
      // No range check is made. DRPortSpeed lists common values, in Mbits/sec.
      m_speed = newValues;
   }

}
