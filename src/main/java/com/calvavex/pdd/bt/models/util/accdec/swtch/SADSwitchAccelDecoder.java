package com.calvavex.pdd.bt.models.util.accdec.swtch;

import com.calvavex.pdd.bt.models.util.accdec.ADAccelDecoder;
import com.calvavex.pdd.bt.models.util.accdec.ADBuffer;
import com.calvavex.pdd.bt.models.util.accdec.ADInteger;

import java.util.Vector;

/**
 * An accelerated decoder for data returned by switch SFC agents.
 */
public class SADSwitchAccelDecoder extends ADAccelDecoder
                                implements SADEnums, SADConsts
{


   // Commonly used masks/internal constants
   public final static int LINK_STATE_MASK       = 0x01;
   /**
    * Bits of the per-port status character stored by SADPortInfoCompound; each port flag accessor
    * tests one of them.
    */
   public final static int ADMIN_STATE_MASK      = 0x02;

   public final static int DUPLEX_MODE_MASK      = 0x04;
   public final static int RESILIENCE_STATE_MASK = 0x08;
   public final static int IS_MODULAR_MASK       = 0x10;
   public final static int VLT_MODE_MASK         = 0x20;  // dynamic VLT mode
   public final static int _802_DOT_1Q_MASK      = 0x40;
   
   // Masks for repState()
   public final static int REP_STATE_LINK_PRESENT       = 0x01;
   /**
    * portRepState sums these into 0..7, e.g. admin enabled plus link present with resilience off
    * gives 3. Resilience is 0x04 here but 0x08 in the status masks.
    */
   public final static int REP_STATE_ADMIN_ENABLED      = 0x02;
   public final static int REP_STATE_RESILIENCE_ENABLED = 0x04;


   // Used to turn a signed 32 bit membership mask into its unsigned
   // value held in a long.
   private static final long UINT32_MASK = 0x00000000ffffffffL;

   /**
    * getNextVlanInfo returns 0 to end the enumeration; any other value is passed back as the start
    * position of the next call.
    */
   private final static int FALSE = 0;
   private final static int TRUE  = 1;

   // Local Indexed field objects
   private ADInteger                    m_unitCascadeState;
   /**
    * Empty until a VLAN_INFO field is decoded; each decode replaces it with a new Vector. The VLAN
    * lookups call size() on it.
    */
   private Vector                       m_vlanInfoTable = new Vector();
   private int                          m_numVlans;
   private SADPortInfo[]                m_portInfoTable;
   /**
    * Allocated only when the decoded trunk count is at most MAX_PORT_TRUNK_UNIT; otherwise the
    * previous table is kept and m_numPortTrunks is forced to 0, which hides it.
    */
   private SADPortTrunkInfo[]           m_portTrunkInfoTable;
   private int                          m_numPortTrunks;


   public int getNumVlans()
   {
      return m_numVlans;
   }

   public int getNumPortTrunks()
   {
      return m_numPortTrunks;
   }


   public SADSwitchAccelDecoder()
   {
   }

   public SADSwitchAccelDecoder(String agentCaps)
   {
      super(agentCaps);
   }

   public int unitCascadeState()
   {
      // -1 when the cascade state has not been read successfully; the decode status, not the
      // value, decides.
      int retValue = -1;
      if (m_decodeStatus.getStatus(UNIT_CASCADE_STATE))
      {
         retValue = (int)m_unitCascadeState.getIntVal();
      }
      return retValue;
   }

   protected void initDecodeStatus()
   {
      super.initDecodeStatus();
      // These four fields start undecoded, so accessors that check the status return -1 until a
      // read of that field succeeds.
      m_decodeStatus.setStatus(UNIT_CASCADE_STATE, false);
      m_decodeStatus.setStatus(PORT_INFO,          false);
      m_decodeStatus.setStatus(VLAN_INFO,          false);
      m_decodeStatus.setStatus(PORT_TRUNK_INFO,    false);
   }

   /**
    * Decodes the specified field from the buffer and records whether
    * the decoding succeeded in the decode status.
    *
    * @param buffer    <code>ADBuffer</code> where information
    *                  is to be read
    * @param fieldId   ID of field to decode
    */

   protected void decodeField(ADBuffer buffer, int fieldId)
   {
      boolean status;
      switch (fieldId)
      {
         case UNIT_CASCADE_STATE:
            // Needs init() to have created m_unitCascadeState first.
            status = m_unitCascadeState.read(buffer, false);
            m_decodeStatus.setStatus(fieldId, status);
            break;
         case PORT_INFO:
         {
            // Create a compound object of appropriate format for this port
            // information and populate it.
            SADPortInfoCompound portInfoCompound = 
                                         new SADPortInfoCompound();
            status = portInfoCompound.read(buffer, false);
            m_decodeStatus.setStatus(PORT_INFO, status);
            // The count and table are rebuilt even when the read fails; port accessors pass or
            // check the PORT_INFO status.
            m_numPorts = portInfoCompound.getNumPorts();
            m_portInfoTable = new SADPortInfo[m_numPorts];
            // Compound ports are 1-based, table slots 0-based: port i goes to slot i - 1.
            for (int i = 1; i <= m_numPorts; i++)
            {
               m_portInfoTable[i - 1] = new SADPortInfo();
               portInfoCompound.getPortInfo(i, m_portInfoTable[i - 1]);
            }
            break;
         }

         case VLAN_INFO:
         {
            // Create a compound object of appropriate format for this port
            // information and enumerate its contents one element at a time
            SADVlanInfoCompound vlansCompound = new SADVlanInfoCompound();
            status = vlansCompound.read(buffer, false);
            // The vector is still rebuilt from the compound when the read fails; the VLAN lookups
            // do not check this status.
            m_decodeStatus.setStatus(VLAN_INFO, status);

            // Create vector to store each of the vlan entry objects

            m_vlanInfoTable = new Vector();

            SADVlanInfo vlanInfo = new SADVlanInfo();

            // Read in one vlan entry at a time and add them to the vector
            // (note: the number of vlans is only known after the looping here)

            int nextVlanInfo = vlansCompound.getNextVlanInfo(vlanInfo, 0);
            // The SADVlanInfo filled by the call that returns 0 is dropped, never added.
            while (nextVlanInfo != FALSE)
            {
               // The Vector keeps this reference, so a fresh SADVlanInfo is needed before the next
               // fill; reusing one object would make every entry the same.
               m_vlanInfoTable.addElement(vlanInfo);
               vlanInfo      = new SADVlanInfo();                // new instance
               nextVlanInfo  = vlansCompound.getNextVlanInfo(vlanInfo,
                                                             nextVlanInfo);
            }
            // Kept equal to the vector size; the VLAN lookups bound themselves by size() instead.
            m_numVlans = m_vlanInfoTable.size();
            break;
         }
         case PORT_TRUNK_INFO:
         {
            // Port trunk membership information is kept in a compound
            //   indexed by port trunk numbers and not port numbers. Port
            //   trunk membership data includes a port member bitmap.
            // Only up to 2 port trunk units are valid; more than that
            //   is treated as no port trunks.

            // Create a compound object of appropriate format for this port
            // information and enumerate its contents one element at a time.
            SADPortTrunkInfoCompound portTrunkCompound = 
                                      new SADPortTrunkInfoCompound();
            status = portTrunkCompound.read(buffer, false);
            m_decodeStatus.setStatus(PORT_TRUNK_INFO, status);
            // A count above MAX_PORT_TRUNK_UNIT, e.g. 3, is treated as no trunks below.
            m_numPortTrunks = portTrunkCompound.getNumPorts();

            // Copy the port trunk compound entries into the local table
            if (m_numPortTrunks <= MAX_PORT_TRUNK_UNIT)
            {
               m_portTrunkInfoTable = new SADPortTrunkInfo[m_numPortTrunks];
               for (int i = 1; i <= m_numPortTrunks; i++)
               {
                  m_portTrunkInfoTable[i - 1] = new SADPortTrunkInfo();
                  portTrunkCompound.getPortInfo(i, m_portTrunkInfoTable[i - 1]);
               }
            }
            else
            {
               // The old table is not cleared, but every trunk accessor is bounded by this count,
               // so its entries cannot be reached.
               m_numPortTrunks = 0;
            }
            break;
         } // end case PORT_TRUNK_INFO
         default:
            super.decodeField(buffer, fieldId);
            break;
      }
   } // end decodeField()


   /*
    * Port Specific Information
    */


   public int portDuplexMode(int port)
   {
      return super.getPortStatus(port,
                                 m_portInfoTable,
                                 PORT_INFO,
                                 DUPLEX_MODE_MASK,
                                 1,
                                 0);
   }

   public int portAdminState(int port)
   {
      return super.getPortStatus(port,
                                 m_portInfoTable,
                                 PORT_INFO,
                                 ADMIN_STATE_MASK,
                                 1,
                                 0);
   }

   public int portRepState(int port)
   {
      // -1 when PORT_INFO is undecoded or the port is invalid, else a sum of REP_STATE bits in
      // 0..7. Each bit is added at most once, so + acts like |.
      int repState = -1;
      if (m_decodeStatus.getStatus(PORT_INFO) && isPortValid(port))
      {
         repState = 0;
         // The flag accessors return state values, so compare with the SADEnums constants, not
         // with masks.
         if (portAdminState(port) == ADMIN_STATE_ENABLED)
         {
            repState += REP_STATE_ADMIN_ENABLED;
         }
         if (portLinkState(port) == LINK_STATE_PRESENT)
         {
            repState += REP_STATE_LINK_PRESENT;
         }
         if (portResilienceState(port) == RESILIENCE_STATE_ENABLED)
         {
            repState += REP_STATE_RESILIENCE_ENABLED;
         }
      }
      return repState;
   }

   public int portIsModular(int port)
   {
      return super.getPortStatus(port,
                                 m_portInfoTable,
                                 PORT_INFO,
                                 IS_MODULAR_MASK,
                                 1,
                                 0);
   }
   public int port802dot1Q(int port)
   {
      return super.getPortStatus(port,
                                 m_portInfoTable,
                                 PORT_INFO,
                                 _802_DOT_1Q_MASK,
                                 1,
                                 0);
   }
   
   public int portVLTMode(int port)
   {
      return super.getPortStatus(port,
                                 m_portInfoTable,
                                 PORT_INFO,
                                 VLT_MODE_MASK,
                                 1,
                                 0);
   }


   public int portLinkState(int port)
   {
      return super.getPortStatus(port,
                                 m_portInfoTable,
                                 PORT_INFO,
                                 LINK_STATE_MASK,
                                 1,
                                 0);
   }

   public int portResilienceState(int port)
   {
      // The two result values are swapped compared with the other flags because
      // RESILIENCE_STATE_ENABLED is 0 while the other 'on' values are 1.
      return super.getPortStatus(port,
                                 m_portInfoTable,
                                 PORT_INFO,
                                 RESILIENCE_STATE_MASK,
                                 0,
                                 1);
   }

   /**
    * Gets the ifIndex value associated with the specified port.
    *
    * @param  port  a port value in the inclusive range (1,
    *               <code>getNumPorts</code>) specifying port number
    * @return ifIndex associated with specified port (-1
    * if the parameter is invalid or if the value has never been read)
    */
   public int portIfIndex(int port)
   {
      int retValue = -1;
      if (m_decodeStatus.getStatus(PORT_INFO) && isPortValid(port) )
      {
         // Ports are 1-based; slot port - 1 holds them.
         retValue = m_portInfoTable[port - 1].getIfIndex();
      }
      return retValue;
   }

   public int portSpeed(int port)
   {
      // Held as a short; -1 stays -1 when widened to the int return. The value is a SPEED_ code,
      // not Mbps.
      short retValue = -1;
      if (m_decodeStatus.getStatus(PORT_INFO) && isPortValid(port) )
      {
         retValue = m_portInfoTable[port - 1].getSpeed();
      }
      return retValue;
   }

   public int portConnectorType(int port)
   {
      int retval = super.portConnectorType(port,
                                           m_portInfoTable,
                                           PORT_INFO);
      // -1 (not available) passes through; any other value outside 1..11, e.g. 0 or 12, becomes
      // CONNECTOR_TYPE_UNKNOWN.
      if (retval != -1 &&
          (retval < CONNECTOR_TYPE_UNKNOWN || retval >= CONNECTOR_TYPE_END))
      {
         // If value returned by agent is unknown, return unknown port type
         retval = CONNECTOR_TYPE_UNKNOWN;
      }
      return retval;
   }


   /*
    * Port Trunk Information
    */


   /**
    * Given a port number, it searches through the port trunk table to see
    * if that port is a part of a port trunk group.
    *
    * @param port  a port value in the inclusive range (1, <code>getNumPorts</code>)
    *              specifying port number
    * @return ifIndex associated with the last port trunk of which the passed
    *         in port is a part, or 0 if it is not part of any
    */
   public int getIndividualPortTrunkMembership(int port)
   {
      // Returns 0 when no trunks were decoded. The loop does not break, so if a port is in two
      // trunks the later trunk's ifIndex wins.
      int portTrunkIfIndex = 0;
      long bitMaskMemberPort;    // non-zero for a port trunked port
      for (short portTrunk = 0;
           portTrunk < m_numPortTrunks && portTrunk < MAX_PORT_TRUNK_UNIT;
           portTrunk++)
      {
         // portTrunk is a short, which selects the index overload; an int here would call the
         // ifIndex overload instead. A port outside 1..MAX_PORT_TRUNK_NO is not narrowed to one
         // bit, so any trunk with members matches.
         bitMaskMemberPort = getPortTrunkPortMembership(portTrunk, port);
         if (bitMaskMemberPort != 0L)
         {
            portTrunkIfIndex = m_portTrunkInfoTable[portTrunk].getIfIndex();
         }
      }
      return portTrunkIfIndex;  // either the port trunk ifIndex or 0 for none found
   }

   /**
    * Gets a bit mask indicating all members of the specified port trunk.
    *
    * @param  portTrunk the ifIndex value for the port trunk of interest
    * @param  port      a port number in the range (1, MAX_PORT_TRUNK_NO) to
    *                   test a single member, any other value for all members
    * @return 32 bit long value indicating port trunk members for the
    *         specified port trunk.
    */
   public long getPortTrunkPortMembership(int portTrunk, int port)
   {
      // -1 sets all 64 bits and means no trunk has that ifIndex, distinct from 0, which means the
      // port is not a member.
      long  retval    = -1;            // all bits on
      int   trunkNdx = findPortTrunkByIfIndex(portTrunk);
      // An invalid port number means return all possible port members
      // else return only single member if present (or 0x0 if not present)
      if (trunkNdx != -1)
      {
         // Undoes sign extension: a membership of 0x80000001 is the int -2147483647 but becomes
         // 2147483649 here.
         retval = (m_portTrunkInfoTable[trunkNdx].getPortMembership()) & UINT32_MASK;
         if (port > 0 && port <= MAX_PORT_TRUNK_NO)
         {
            // For port 32, 1 << 31 is a negative int and widens to 0xFFFFFFFF80000000L, but the
            // upper bits of retval are already 0, so the result is 0x80000000L.
            retval &= (1 << (port - 1));
         }
      }
      return retval;
   }

   /**
    * Gets a bit mask indicating all members of the specified port trunk.
    *
    * @param  portTrunk a port trunk value in the inclusive range (0,
    *                  <code>getNumPortTrunks() - 1</code>) specifying port
    *                  trunk index
    * @return 32 bit long value indicating port trunk members for the
    *         specified port trunk
    */
   public long getPortTrunkPortMembership(short portTrunk, int port)
   {
      // Chosen only for a short argument; an int argument goes to the ifIndex overload above.
      long   retval = -1;  // all bits on
      if (portTrunk >= 0 && portTrunk < m_numPortTrunks
                         && portTrunk < MAX_PORT_TRUNK_UNIT)
      {
         retval = (m_portTrunkInfoTable[portTrunk].getPortMembership()) & UINT32_MASK;
         if (port > 0 && port <= MAX_PORT_TRUNK_NO)
         {
            retval &= (1 << (port - 1));
         }
      }
      return retval;
   }

   /**
    * Gets a port index corresponding to the portTrunk index.
    *
    * @param  ifIndex the ifIndex for the port trunk of interest
    * @param  portTrunk the i'th port of this port trunk
    *                   (index in range 1..numPorts)
    * @return port index associated with the specified port of the
    *         indicated port trunk
    */
   public int getPortTrunkPortNumber(int ifIndex, int portTrunk)
   {
      int retval = -1;
      int portTrunkIndex = findPortTrunkByIfIndex(ifIndex);

      if (portTrunkIndex != -1)
      {
         // Stays -1 when no trunk has this ifIndex.
         retval = m_portTrunkInfoTable[portTrunkIndex].getPortNumber(portTrunk);
      }
      return retval;
   }

   /**
    * Gets a port index corresponding to the portTrunk index.
    *
    * @param  portTrunkUnit the index of the port trunk of interest
    *                   (index in range 0..getNumPortTrunks() - 1)
    * @param  portTrunk the i'th port of this port trunk
    *                   (index in range 1..numPorts)
    * @return port index associated with the specified port of the
    *         indicated port trunk
    */
   public int getPortTrunkPortNumber(short portTrunkUnit, int portTrunk)
   {
      int      retval      = -1;

      if (portTrunkUnit >= 0 && portTrunkUnit < m_numPortTrunks
                             && portTrunkUnit < MAX_PORT_TRUNK_UNIT)
      {
         retval = m_portTrunkInfoTable[portTrunkUnit].getPortNumber(portTrunk);
      }
      return retval;
   }

   /**
    * Gets an ifIndex value associated with a port trunk at the specified
    * ordinal position.
    *
    * @param unit the index associated with an port trunk of interest -
    *             must be in the inclusive range
    *             (0, <code>getNumPortTrunks() - 1</code>)
    * @return the ifIndex associated with the specified port trunk
    */
   public int getPortTrunkIfIndex(int unit)
   {
      int retval = -1;

      if (unit >= 0 && unit < m_numPortTrunks && unit < MAX_PORT_TRUNK_UNIT)
      {
         retval = m_portTrunkInfoTable[unit].getIfIndex();
      }
      return retval;
   }

   /**
    * Gets a port trunk id corresponding to the given ifIndex value.
    *
    * @param ifIndex ifIndex of interest
    * @return the unit value corresponding to the ifIndex
    */
   private int findPortTrunkByIfIndex(int ifIndex)
   {
      int retval = -1;
      // The first matching trunk wins; -1 when none matches or no trunks were decoded.
      for (int i = 0; i < m_numPortTrunks && i < MAX_PORT_TRUNK_UNIT; i++)
      {
         if (m_portTrunkInfoTable[i].getIfIndex() == ifIndex)
         {
            retval = i;
            break;
         }
      }
      return retval;
   }

   /*
   * Vlan Information
   */

   /**
    * Gets a bit mask indicating all members of the specified vlan.
    *
    * @param  ifIndex the vlan ifIndex value for the vlan of interest
    * @return 32 bit long value indicating port members for the
    *         specified vlan
    */
   public long getVlanPortMembership(int ifIndex, int port)
   {
      // Same result rules as the port trunk version: -1 for an unknown ifIndex, else the unsigned
      // mask, narrowed to one bit for ports 1..MAX_PORT_VLAN_NO.
      long   retval      = -1;  // all bits on
      int   vlanIndex     = findVlanByIfIndex(ifIndex);
      // An invalid port number means return all possible port members
      // else return only single member if present (or 0x0 if not present)
      if (vlanIndex != -1)
      {
         retval = ((SADVlanInfo)m_vlanInfoTable.elementAt(vlanIndex)).getPortMembership() & UINT32_MASK;
         if (port > 0 && port <= MAX_PORT_VLAN_NO)
         {
            retval &= (1 << (port - 1));
         }
      }
      return retval;
   }

   /**
    * Gets a bit mask indicating all members of the specified vlan.
    *
    * @param  vlan a vlan value in the inclusive range (0,
    *                  <code>getNumVlans() - 1</code>) specifying vlan index
    *                  of interest
    * @return 32 bit long value indicating port members for the
    *         specified vlan
    */
   public long getVlanPortMembership(short  vlan, int port)
   {
      long retval = -1;  // all bits on
      // Bounded by the vector size rather than m_numVlans; both match after a decode.
      if (vlan >= 0 && vlan < m_vlanInfoTable.size())
      {
         retval = ((SADVlanInfo) m_vlanInfoTable.elementAt(vlan)).getPortMembership() & UINT32_MASK;
         if (port > 0 && port <= MAX_PORT_VLAN_NO)
         {
            retval &= (1 << (port - 1));
         }
      }
      return retval;
   }

   /**
    * Gets a port index corresponding to the vlan index.
    *
    * @param  ifIndex the vlan ifIndex for the vlan of interest
    * @param  vlanPort port count for this vlan
    *                  specifying which port of interest, (index
    *                  in range 1..numPorts)
    * @return port index associated with the specified port of the VLAN
    */
   public int getVlanPortNumber(int ifIndex, int vlanPort)
   {
      int retval = -1;
      int vlanIndex = findVlanByIfIndex(ifIndex);

      if (vlanIndex != -1)
      {
         retval = ((SADVlanInfo)m_vlanInfoTable.elementAt(vlanIndex)).getPortNumber(vlanPort);
      }
      return retval;
   }

   /**
    * Gets a port index corresponding to the vlan index.
    *
    * @param  vlan the index for the associated vlan
    *                  specifying which vlan of interest, (index
    *                  in range 0..numVlans -1 )
    * @param  vlanPort port count for this vlan
    *                  specifying which port of this vlan (index
    *                  in range 1..numPorts)
    * @return port index associated with the specified port of the VLAN
    *         indicated
    */
   public int getVlanPortNumber(short vlan, int vlanPort)
   {
      int      retval = -1;

      if (vlan >= 0 && vlan < m_vlanInfoTable.size())
      {
         retval = ((SADVlanInfo)m_vlanInfoTable.elementAt(vlan)).getPortNumber(vlanPort);
      }
      return retval;
   }

   /**
    * Gets an ifIndex value associated with a vlan at the specified
    * ordinal position.
    *
    * @param unit the index associated with a vlan of interest -
    *             must be in the inclusive range
    *             (0, <code>getNumVlans() - 1</code>)
    * @return the ifIndex associated with the specified vlan
    */
   public int getVlanIfIndex(int unit)
   {
      int retval = -1;

      if (unit >= 0 && unit < m_vlanInfoTable.size())
      {
         retval = ((SADVlanInfo)m_vlanInfoTable.elementAt(unit)).getIfIndex();
      }
      return retval;
   }

   /**
    * Gets an integer id assigned to the specified vlan.
    *
    * @param unit the index associated with a vlan of interest -
    *             must be in the inclusive range
    *             (0, <code>getNumVlans() - 1</code>)
    * @return the hardware id assigned to the specified vlan.
    */
   public short getVlanHardwareId(short unit)
   {
      // As with the other short/int overload pairs, a short argument is a vector position and an
      // int is a VLAN ifIndex.
      short retval = -1;

      if (unit >= 0 && unit < m_vlanInfoTable.size())
      {
         retval = ((SADVlanInfo)m_vlanInfoTable.elementAt(unit)).getHardwareId();
      }
      return retval;
   }

   /**
    * Gets an integer id assigned to the specified vlan.
    *
    * @param vlanIfIndex ifIndex of interest
    * @return the hardware id assigned to the specified vlan.
    */
   public short getVlanHardwareId(int vlanIfIndex)
   {
      short retval = -1;
      int ndx = findVlanByIfIndex(vlanIfIndex);
      if (ndx != -1)
      {
         retval = ((SADVlanInfo) m_vlanInfoTable.elementAt(ndx)).getHardwareId();
      }
      return retval;
   }

   /**
    * Gets a name  assigned to the specified vlan.
    *
    * @param unit the index associated with a vlan of interest -
    *             must be in the inclusive range
    *             (0, <code>getNumVlans() - 1</code>)
    * @return the name assigned to the specified vlan
    */
   public String getVlanName(short unit)
   {
      // null rather than -1 marks an out-of-range index.
      String retval = null;

      if (unit >= 0 && unit < m_vlanInfoTable.size())
      {
         retval = ((SADVlanInfo)m_vlanInfoTable.elementAt(unit)).getName();
      }
      return retval;
   }

   /**
    * Gets a name  assigned to the specified vlan.
    *
    * @param ifIndex  vlan ifIndex value for the vlan of interest
    * @return the name assigned to the specified vlan, null if the ifIndex
    *            is bad
    */
   public String getVlanName(int ifIndex)
   {
      String retval = null;
      int ndx = findVlanByIfIndex(ifIndex);
      if (ndx != -1)
      {
         retval = ((SADVlanInfo) m_vlanInfoTable.elementAt(ndx)).getName();
      }
      return retval;
   }

   public int getVlanGlobalId(short unit) 
   {
      int retval = -1;

      if (unit >= 0 && unit < m_vlanInfoTable.size())
      {
         retval = ((SADVlanInfo)m_vlanInfoTable.elementAt(unit)).getGlobalId();
      }
      return retval;
   }

   public int getVlanGlobalId(int ifIndex) 
   {
      int retval = -1;

      int ndx = findVlanByIfIndex(ifIndex);
      if (ndx != -1)
      {
         retval = ((SADVlanInfo) m_vlanInfoTable.elementAt(ndx)).getGlobalId();
      }
      return retval;
   }

   public int getVlan802dot1QTag(int ifIndex) 
   {
      int retval = -1;

      int ndx = findVlanByIfIndex(ifIndex);
      if (ndx != -1)
      {
         retval = ((SADVlanInfo) m_vlanInfoTable.elementAt(ndx)).get802dot1Q();
      }
      return retval;
   }

   public int getVlan802dot1QTag(short ti) 
   {
      int retval = -1;

      if (ti >= 0 && ti < m_vlanInfoTable.size())
      {
         retval = ((SADVlanInfo) m_vlanInfoTable.elementAt(ti)).get802dot1Q();
      }
      return retval;
   }   
            
   /**
    * Gets the number of ports in the specified vlan.
    *
    * @param  ifIndex the vlan ifIndex value for the vlan of interest
    * @return number of ports in the specified vlan, returns -1
    *         if no vlan has the given ifIndex.
    */
   public int getNumPortsInVlan(int ifIndex)
   {
      int retval = -1;
      int ndx = findVlanByIfIndex(ifIndex);
      if (ndx != -1)
      {
         retval = ((SADVlanInfo) m_vlanInfoTable.elementAt(ndx)).getNumPorts();
      }
      return retval;
   }

   public int getNumPortsInVlan(short vlan)
   {
      int retval = -1;

      if (vlan >= 0 && vlan < m_vlanInfoTable.size())
      {
         retval = ((SADVlanInfo) m_vlanInfoTable.elementAt(vlan)).getNumPorts();
      }
      return retval;
   }
  
   /**
    * Given a ifIndex for a port trunk, this method returns the
    * number of ports in it
    *
    * @param  ifIndex the ifIndex value for the port trunk of interest
    * @return number of ports in the specified port trunk
    */
   public int getNumPortsInPortTrunk(int ifIndex)
   {
      int retval = -1;

      int ndx = findPortTrunkByIfIndex(ifIndex);
      if (ndx != -1)
      {
         retval = m_portTrunkInfoTable[ndx].getNumPorts();
      }
      return retval;
   }

   public int getNumPortsInPortTrunk(short ti)
   {
      int retval = -1;

      if (ti >= 0 && ti < m_numPortTrunks && ti < MAX_PORT_TRUNK_UNIT)
      {
         retval = m_portTrunkInfoTable[ti].getNumPorts();
      }
      return retval;
   }

   private int findVlanByIfIndex(int ifIndex) 
   {
      int retval = -1;

      // Linear scan; the first VLAN with a matching ifIndex wins. Finds nothing until a VLAN_INFO
      // field has been decoded.
      for (int i = 0; i < m_vlanInfoTable.size(); i++)
      {
         if (((SADVlanInfo) m_vlanInfoTable.elementAt(i)).getIfIndex() == ifIndex)
         {
            retval = i;
            break;
         }
      }
      return retval;
   }

   protected void init()
   {
      super.init();   // allocate common ADAccelDecoder fields

      // Must run before any UNIT_CASCADE_STATE decode, which reads into this object.
      m_unitCascadeState = new ADInteger(UNIT_CASCADE_STATE);
   } // end init()


} // end class SADSwitchAccelDecoder
