package com.calvavex.pdd.bt.idserver;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.datarep.DRItemID;

/**
 * Define an interface for the IDItemDetailsServer implementation
 */
public interface IDItemDetailsServerInterface extends CFComponent
{
	/**
	 * Name under which the server is fetched via CFComponentFactory and released in zeroRef.
	 * Requests are asynchronous: getItemDetails returns at once and the result arrives later
	 * through IDItemDetailsServerEventInterface. cancel returns true only when a request of rcv
	 * was removed.
	 */
	public static final String NAME = "com.calvavex.pdd.bt.idserver.IDItemDetailsServer";
	
	/**
	 * Cancel all pending item details requests of the given receiver.
	 * @param rcv
	 * @see com.calvavex.pdd.bt.idserver.IDItemDetailsServer#cancel(IDItemDetailsServerEventInterface, DRItemID)
	 */	
	public void cancelAll(IDItemDetailsServerEventInterface rcv);

	/**
	 * Cancels an item details request for a specific item ID
	 * @param rcv
	 * @param itemId
	 * @see com.calvavex.pdd.bt.idserver.IDItemDetailsServer#cancel(IDItemDetailsServerEventInterface, DRItemID)
	 */
	public boolean cancel(IDItemDetailsServerEventInterface rcv, DRItemID itemId);

	/**
	 * Retrieve the details of a managed resource.
	 * 
	 * @param target
	 * @param data
	 * @param targetQueue
	 * @param itemId
	 */
	public abstract void getItemDetails(IDItemDetailsServerEventInterface target, Object data, CMCommandQueue targetQueue, DRItemID itemId);

	/*************************************************************
	 *
	 * @heading Implementation of CFComponent Interface
	 *
	 *************************************************************/
	/* (non-Javadoc)
	 * @see com.calvavex.pdd.util.compfactory.CFComponent#getComponent()
	 */
	public abstract CFComponent getComponent();
	
	/* (non-Javadoc)
	 * @see com.calvavex.pdd.util.compfactory.CFComponent#zeroRef()
	 */
	public abstract void zeroRef();
}
