/*
 * Identifier for multinet items, fixing the DRItemID type code at 7.
 */
package com.calvavex.pdd.util.datarep;

public class DRMultinetID extends DRItemID {
   public DRMultinetID(int id) {
      super(id, 7);
   }
}
