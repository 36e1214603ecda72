package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.device.server.core.ItemDetails;
import com.calvavex.pdd.util.datarep.DRItemID;

/**
 * Interface to be implemented by classes that supply the ItemDetails of an item.
 */
public interface ItemDetailsServer
{
	/**
	 * Implementations return the ItemDetails of the item with this ID.
	 */
	public ItemDetails getItemDetails( DRItemID ID );
}
