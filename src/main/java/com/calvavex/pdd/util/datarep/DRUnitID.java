/*
 * Identifier for a unit, passing its uid and the constant 4 to DRItemID.
 */
package com.calvavex.pdd.util.datarep;

public class DRUnitID extends DRItemID
{
  public DRUnitID(int uid)
  {
    super(uid, 4);
  }
}
