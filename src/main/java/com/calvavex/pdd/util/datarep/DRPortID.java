package com.calvavex.pdd.util.datarep;

/**
  * Class for describing a port's items identifier.
  * This class is derived from the items ID class. The index alone
  * identifies the port.
  */
public class DRPortID extends DRItemID {

   /**
     * Parameterized constructor that will create an "index only" instance
     * of the item. With an index only instance of the item, the index indicates
     * the item and there are no other objects above it in a containment
     * hierarchy.
     *
     * @param i The index/key of the item.
     */
   public DRPortID(int i) {
		// The second argument 0 gives the index-only form described above, with nothing above the
		// port.
		super(i, 0);
	} 
}
