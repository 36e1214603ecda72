package com.calvavex.pdd.bt.models.util.accdec.swtch;

import com.calvavex.pdd.bt.models.util.accdec.ADPortInfoCompound;

/**
 * Switch instance of <code>ADPortInfoCompound</code>.
 */
public class SADPortInfoCompound extends ADPortInfoCompound
                                implements SADConsts
{

   // PortInfo Compound Length (in bytes) of each port entry,
   //   including the port ifIndex and speed.
   public static final int PORT_INFO_LEN = 6;

   public SADPortInfoCompound()
   {
      super(PORT_INFO);
   }

   protected int getPortInfoLength()
   {
      return PORT_INFO_LEN;
   }

   public boolean getPortInfo(int port, Object portInfo)
   {
      boolean retValue = false;
      // Ports are 1-based; out-of-range ports return false and leave portInfo unchanged.
      if (port > 0 && port <= m_numPorts)
      {
         String compoundString = m_portInfoCompound.getString();
         // Entries are fixed width: port 3 starts at offset 12 and spans characters 12..17.
         int compOffset = (port - 1) * PORT_INFO_LEN;
         // Caller must pass a SADPortInfo, else this cast throws ClassCastException.
         SADPortInfo info = (SADPortInfo)portInfo;

         // Extract the port number
         info.setPortNumber(compoundString.charAt(compOffset));

         // Extract the port status bits
         info.setStatus(compoundString.charAt(compOffset + 1));

         // Extract the connector type
         info.setConnectorType(((short)compoundString.charAt(compOffset + 2)));

         // Extract the port ifIndex value
         info.setIfIndex((((int)compoundString.charAt(compOffset + 3)) << 8) 
                       + ((int)compoundString.charAt(compOffset + 4)));

         // Extract the port speed value
         info.setSpeed(((short)compoundString.charAt(compOffset + 5)));

         retValue = true;
      }
      return retValue;
   }


}
