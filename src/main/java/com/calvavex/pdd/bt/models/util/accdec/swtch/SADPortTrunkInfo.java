/*
 * Port trunk form of SADVlanMembership: it changes only the two limits its parent asks for, namely
 * member count and highest port number.
 */
package com.calvavex.pdd.bt.models.util.accdec.swtch;

/**
 * Switch instance of <code>SADVlanMembership</code> for port trunks.
 */
public class SADPortTrunkInfo extends SADVlanMembership
                             implements SADConsts
{
   /**
    * Member cap reported by getMaxPortMembers, alongside MAX_PORT_TRUNK_NO from getMaxPortNumber.
    */
   public static final int TRUNK_MAX_PORT_MEMBERS = 4;

   protected int getMaxPortMembers()
   {
      return TRUNK_MAX_PORT_MEMBERS;
   }

   protected int getMaxPortNumber()
   {
      return MAX_PORT_TRUNK_NO;
   }
}
