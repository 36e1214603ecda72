package com.calvavex.pdd.bt.models.util.accdec.swtch;

import com.calvavex.pdd.bt.models.util.accdec.ADPortInfoCompound;

/**
 * Extension of <code>ADPortInfoCompound</code> that contains per-port info
 * for port trunk info compound data.
 */
public class SADPortTrunkInfoCompound extends ADPortInfoCompound
                                     implements SADConsts
{

   // PortTrunkInfo Compound Length (in bytes)
   //    The compound field is indexed by port trunk number and not
   //    port number.
   public static final int PORT_TRUNK_INFO_LEN = 6;

   public SADPortTrunkInfoCompound()
   {
      super(PORT_TRUNK_INFO);
   }

   protected int getPortInfoLength()
   {
      return PORT_TRUNK_INFO_LEN;
   }

   public boolean getPortInfo(int portTrunk, Object portInfo)
   {
      // Trunks beyond MAX_PORT_TRUNK_UNIT are rejected even when the compound holds them; the
      // result is false and portInfo is unchanged.
      boolean retValue = false;

      // Only the first 2 port trunks are valid

      if (portTrunk > 0 &&
          portTrunk <= m_numPorts && portTrunk <= MAX_PORT_TRUNK_UNIT)
      {
         String compoundString = m_portInfoCompound.getString();
         // Indexed by trunk number, not port number: trunk 2 starts at offset 6.
         int compOffset = (portTrunk - 1) * PORT_TRUNK_INFO_LEN;

         // Caller must pass a SADPortTrunkInfo, else this cast throws ClassCastException.
         SADPortTrunkInfo info = (SADPortTrunkInfo)portInfo;

         // Extract the trunk ifIndex value
         info.setIfIndex((((int)compoundString.charAt(compOffset)) << 8)  
                       + ((int)compoundString.charAt(compOffset + 1)));

         // Extract the trunk port members bitmask
         int pmBitMask = (((int)compoundString.charAt(compOffset + 2)) << 24)  
                       + (((int)compoundString.charAt(compOffset + 3)) << 16)
                       + (((int)compoundString.charAt(compOffset + 4)) << 8)   
                       + ((int)compoundString.charAt(compOffset + 5));
         // The first character lands in bits 24..31, so a member in port 32 makes this int
         // negative; the decoder's getters mask it back with UINT32_MASK.
         info.setPortMembership(pmBitMask);

         retValue = true;
      }
      return retValue;
   }

   /**
    * Looks through the Port Trunk info entries and returns the ifIndex and
    * member port bitmask for the port trunk to which the passed in port num
    * is contributing.
    *
    * @return true if the port trunk information could be found for that port
    *         false if the port trunk information could not be found for that
    *              port (could be no trunking at all)
    */
   public boolean getPortTrunkInfoForThisPortNum(int portNo,
                                             SADPortTrunkInfo portTrunkInfo)
   {
      boolean retValue = false;

      // Allow only port numbers 1..MAX_PORT_VLAN_NO
      if (portNo > 0 && portNo <= MAX_PORT_VLAN_NO)
      {
         // Create a port bit mask for the passed in port number so we can
         // check it against the port membership bit mask of each port trunk
         // entry in the compound data.

         int portBitMask = (1 << (portNo - 1));

         // The index here is a 0-based trunk entry. Port 32 gives bit 31, a negative mask, and the
         // & test still works. The first trunk holding the port wins.
         for (int port = 0;
              port < m_numPorts && port < MAX_PORT_TRUNK_UNIT; port++)
         {
            String compoundString = m_portInfoCompound.getString();
            int compOffset = port * PORT_TRUNK_INFO_LEN;

            // Extract the trunk ifIndex value
            int ifIndex = (((int)compoundString.charAt(compOffset)) << 8)  
                        + (int)compoundString.charAt(compOffset + 1);

            // Extract the trunk port members bitmask
            int pmBitMask = (((int)compoundString.charAt(compOffset + 2)) << 24)  
                          + (((int)compoundString.charAt(compOffset + 3)) << 16)
                          + (((int)compoundString.charAt(compOffset + 4)) << 8)   
                          + ((int)compoundString.charAt(compOffset + 5));
      
            // If the port is a member of this port trunk, we have the
            // ifIndex and member bit mask in this compound entry.

            if ((pmBitMask & portBitMask) != 0)
            {
               // On no match portTrunkInfo is left as passed in and false is returned.
               portTrunkInfo.setIfIndex(ifIndex);
               portTrunkInfo.setPortMembership(pmBitMask);
               retValue = true;
               break;
            }
         }
      }
      return retValue;
   }

}
