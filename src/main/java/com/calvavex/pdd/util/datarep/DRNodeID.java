/*
 * Map item identifier for nodes, fixing the type code at 1.
 */
package com.calvavex.pdd.util.datarep;

public class DRNodeID extends DRMapItemID {
   public DRNodeID(int id) {
      super(id, 1);
   }
}
