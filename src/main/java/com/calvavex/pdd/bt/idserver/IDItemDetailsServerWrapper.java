package com.calvavex.pdd.bt.idserver;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.datarep.DRItemID;

/**
 * A wrapper for the protection/caching of the actual component IDItemDetailsServer object instance
 * The instance is maintained by the CFComponentFactory
 *
 */
public class IDItemDetailsServerWrapper
	extends CFComponentWrapper
	implements IDItemDetailsServerInterface
{
	/**
	 * Constructor.
	 * 
	 * @param ref
	 * @param component
	 */
	IDItemDetailsServerWrapper(CFRef ref, CFComponent component)
	{
		// Every call below is forwarded to the wrapped component. ref is the CFRef shared by all
		// wrappers that IDItemDetailsServer.getComponent creates for one server.
		super(ref, component);
	}


	/*************************************************************
	 *
	 * @heading Implementation of IDItemDetailsServerInterface
	 *
	 *************************************************************/

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.bt.idserver.IDItemDetailsServerInterface#cancelAll(com.calvavex.pdd.bt.idserver.IDItemDetailsServerEventInterface)
	 */
	public void cancelAll(IDItemDetailsServerEventInterface rcv)
	{
		((IDItemDetailsServerInterface)m_component).cancelAll(rcv);
	}

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.bt.idserver.IDItemDetailsServerInterface#getComponent()
	 */
	public CFComponent getComponent()
	{
		// Delegates to the server, so this returns another new wrapper around the same server
		// rather than this wrapper.
		return ((IDItemDetailsServerInterface)m_component).getComponent();
	}

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.bt.idserver.IDItemDetailsServerInterface#getItemDetails(com.calvavex.pdd.bt.idserver.IDItemDetailsServerEventInterface, java.lang.Object, com.calvavex.pdd.util.command.CMCommandQueue, com.calvavex.pdd.util.datarep.DRItemID)
	 */
	public void getItemDetails(IDItemDetailsServerEventInterface target, Object data, CMCommandQueue targetQueue, DRItemID itemId)
	{
		((IDItemDetailsServerInterface)m_component).getItemDetails(target, data, targetQueue, itemId);
	}

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.bt.idserver.IDItemDetailsServerInterface#cancel(com.calvavex.pdd.bt.idserver.IDItemDetailsServerEventInterface, com.calvavex.pdd.util.datarep.DRItemID)
	 */
	public boolean cancel(IDItemDetailsServerEventInterface rcv, DRItemID itemId)
	{
		// Returns the server's result unchanged. cancelAll above has no result, because the server
		// calls cancel with a null item id and discards the flag.
		return ((IDItemDetailsServerInterface)m_component).cancel(rcv, itemId);
	}

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.util.compfactory.CFComponent#shutdown()
	 */
	public void shutdown()
	{
		((IDItemDetailsServerInterface)m_component).shutdown();
	}
}
