/*
 * Identifier for a submap, passing its uid and the constant 3 to DRMapItemID.
 */
package com.calvavex.pdd.util.datarep;

public class DRSubmapID extends DRMapItemID
{


  public DRSubmapID(int uid)
  {
    super(uid, 3);
  }


}
