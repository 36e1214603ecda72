/*
 * Map item identifier that passes its id and type straight to DRItemID.
 */
package com.calvavex.pdd.util.datarep;

public class DRMapItemID extends DRItemID {
   public DRMapItemID(int id, int type) {
      super(id, type);
   }
}
