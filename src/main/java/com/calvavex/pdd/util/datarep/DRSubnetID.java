/*
 * Identifier for a subnet, passing its uid and the constant 6 to DRItemID.
 */
package com.calvavex.pdd.util.datarep;

public class DRSubnetID extends DRItemID
{


  public DRSubnetID(int uid)
  {
    super(uid, 6);
  }


}
