package com.calvavex.pdd.bt.models.util.accdec.swtch;

import com.calvavex.pdd.bt.models.util.accdec.ADPortInfo;

/**
 * Switch instance of <code>ADPortInfo</code>.
 */
public class SADPortInfo extends ADPortInfo
{
   /**
    * Built from two compound characters, high one first.
    */
   private int   m_ifIndex;
   /**
    * Holds the raw speed code from the compound; see the SPEED_ values in SADEnums.
    */
   private short m_speed;


   public short getSpeed()
   {
      return m_speed;
   }

   public void setSpeed(short speed)
   {
      m_speed = speed;
   }

   /**
    * Gets the ifIndex value associated with this port information.
    *
    * @return the ifIndex value in effect
    */
   public int getIfIndex()
   {
      return m_ifIndex;
   }

   /**
    * Sets the ifIndex value associated with this port information.
    *
    * @param ifIndex   the ifIndex value in effect
    */
   public void setIfIndex(int ifIndex)
   {
      m_ifIndex = ifIndex;
   }
}
