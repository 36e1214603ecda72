package com.calvavex.pdd.bt.idserver;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.command.CMEvent;
import com.calvavex.pdd.util.command.CMEventInterface;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.compfactory.CFRef;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements a server for the retrieval of item details objects
 * which are represented by instances of class IDItemDetails.
 * 
 * Item details of a specific managed resource may be requested by any
 * client indicating the item ID (an instance of DRItemID) associated
 * with the managed resource of interest.
 * 
 * The server ensures that only one item details request at a time is
 * active for a particular managed resource.
 * Subsequent requests (concurrent with an already active request
 * for the same managed resource) are queued and get serviced utilising
 * results from the active request.
 */
public class IDItemDetailsServer implements
	IDItemDetailsServerInterface,
	CMEventInterface,
	IDItemDetailsServerEventInterface
{
	/**
	 * Queue on which requests are processed. getItemDetails posts a CMEvent to it that targets
	 * this server, and handleCommand handles that event.
	 */
	CMCommandQueue m_queue;
	/**
	 * System queue handed to each IDItemDetails created in handleCommand.
	 */
	CMCommandQueue m_systemQueue;
	
	// key is RequestKey, value is Vector
	Hashtable m_pendingRequests;
	
	/**
	 * Shared by every wrapper that getComponent creates.
	 */
	public CFRef m_ref = new CFRef();
	
	/**
	 * A queued request for item details, remembering where to deliver the result.
	 */
	public class PendingRequest
	{
		private IDItemDetailsServerEventInterface	m_targetObj;
		private Object										m_targetData;
		private CMCommandQueue					m_targetQueue;
		private DRItemID								m_itemId;
		/**
		 * Milliseconds from System.currentTimeMillis() at the getItemDetails call, kept when
		 * handleCommand re-creates the request.
		 */
		private long										m_time;
		
		/**
		 * Constructor.
		 * @param targetObj
		 * @param targetData
		 * @param targetQueue
		 * @param itemId
		 * @param time
		 */
		public PendingRequest(
			IDItemDetailsServerEventInterface	targetObj,
			Object										targetData,
			CMCommandQueue					targetQueue,
			DRItemID								itemId,
			long										time)
		{
			m_targetObj = targetObj;
			m_targetData = targetData;
			m_targetQueue = targetQueue;
			m_itemId = itemId;
			m_time = time;
		}
		
		public long getTime()
		{
			return m_time;
		}

		public Object getTargetData()
		{
			return m_targetData;
		}

		public DRItemID getItemId()
		{
			return m_itemId;
		}

		public IDItemDetailsServerEventInterface getTargetObj()
		{
			return m_targetObj;
		}

		public CMCommandQueue getTargetQueue()
		{
			return m_targetQueue;
		}
	}
	
	/*************************************************************
	 *
	 * @heading Main
	 *
	 *************************************************************/

	/**
	 * Constructor.
	 */
	public IDItemDetailsServer()
	{
		// Apart from this constructor, m_pendingRequests is only read or changed inside
		// synchronized methods of this server.
		m_pendingRequests = new Hashtable();

		m_queue = new CMCommandQueue("BT - ItemDetailsServer");
		m_systemQueue = CRController.getController().getSystemQueue();
	}	
	
	/*************************************************************
	 *
	 * @heading Implementation of CFComponent Interface
	 *
	 *************************************************************/
	/* (non-Javadoc)
	 * @see com.calvavex.pdd.util.compfactory.CFComponent#getComponent()
	 */
	public CFComponent getComponent()
	{
		// Returns a new wrapper on every call, and all of them share m_ref.
		return new IDItemDetailsServerWrapper(m_ref, this);
	}
	
	/* (non-Javadoc)
	 * @see com.calvavex.pdd.util.compfactory.CFComponent#zeroRef()
	 */
	public void zeroRef()
	{
		// Releases this instance under NAME in the component factory.
		CFComponentFactory.getComponentFactory().dereferenceComponent(IDItemDetailsServerInterface.NAME, this);
	}
	
	/* (non-Javadoc)
	 * @see com.calvavex.pdd.util.compfactory.CFComponent#shutdown()
	 */
	public void shutdown()
	{
	}


	/*************************************************************
	 *
	 * @heading Implementation of IDItemDetailsServerInterface
	 *
	 *************************************************************/

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.bt.idserver.IDItemDetailsServerInterface#cancelAll(com.calvavex.pdd.bt.idserver.IDItemDetailsServerEventInterface)
	 */
	public synchronized void cancelAll(IDItemDetailsServerEventInterface rcv)
	{
		cancel(rcv, null);
	}

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.bt.idserver.IDItemDetailsServerInterface#cancel(com.calvavex.pdd.bt.idserver.IDItemDetailsServerEventInterface, com.calvavex.pdd.util.datarep.DRItemID)
	 */
	public synchronized boolean cancel(IDItemDetailsServerEventInterface rcv, DRItemID itemId)
	{
		// True when at least one request of rcv was removed.
		boolean found = false;
		int n = 0;
		
		Enumeration en = m_pendingRequests.keys();
		while(	en.hasMoreElements() )
		{
			RequestKey r = (RequestKey)en.nextElement();
			DRItemID n2 = r.getItemId();
			// A null itemId matches every key, which is how cancelAll clears all items.
			if ((itemId == null) || (itemId.equals(n2)))
			{
				Vector v = (Vector)m_pendingRequests.get(r);
				if (v != null)
				{
					// The index advances only when nothing was removed, because removeElementAt
					// shifts later elements down. rcv must be non-null, or equals throws.
					for (n = 0;  n < v.size();  )
					{
						PendingRequest req = (PendingRequest)v.elementAt(n);
						if (rcv.equals(req.getTargetObj()))
						{
							v.removeElementAt(n);
							found = true;
						}
						else
						{
							++n;
						}
					}
					// When the last requester is gone, the entry is dropped and the fetch
					// cancelled. A late completion then finds no entry in
					// handleGetItemDetailsEvent and sends nothing.
					if (v.size() == 0)
					{
						m_pendingRequests.remove(r);
  						(r.getItemDetails()).cancel();
					}
				}
				// Keys compare by item id, so at most one key can match a given itemId.
				if (itemId != null)
				{
					break;
				}
			}
		}
		return found;
	}
	
	/* (non-Javadoc)
	 * @see com.calvavex.pdd.bt.idserver.IDItemDetailsServerInterface#getItemDetails(com.calvavex.pdd.bt.idserver.IDItemDetailsServerEventInterface, java.lang.Object, com.calvavex.pdd.util.command.CMCommandQueue, com.calvavex.pdd.util.datarep.DRItemID)
	 */
	public synchronized void getItemDetails(IDItemDetailsServerEventInterface target, Object data, CMCommandQueue targetQueue, DRItemID itemId)
	{
		// Recorded at the call, not when the queue later processes the request.
		long now = System.currentTimeMillis();
		
		CMEvent ev = new CMEvent(this, m_queue);
		ev.setData(new PendingRequest(target, data, targetQueue, itemId, now));
		// Nothing is registered here. Until handleCommand runs, cancel cannot see this request and
		// returns false.
		ev.execute();		// enqueue item detail request
	}

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.bt.idserver.IDItemDetailsServerEventInterface#handleGetItemDetailsEvent(com.calvavex.pdd.bt.idserver.IDGetItemDetailsEvent)
	 */
	public synchronized void handleGetItemDetailsEvent(IDGetItemDetailsEvent event)
	{
		PendingRequest req;
		// Cast to RequestKey; handleCommand passes such a key to IDItemDetails.init along with
		// this server.
		RequestKey key = (RequestKey)event.getData();

		// Removed before dispatch, so a later request for this item starts a new fetch. v is null
		// when every requester has cancelled.
		Vector v = (Vector)m_pendingRequests.remove(key);
		if (v != null)
		{
			for (int n = 0;  n < v.size();  ++n)
			{		// enqueue callback for each requester
				req = (PendingRequest)v.elementAt(n);
				IDItemDetails itemDetails = event.getItemDetails();
				// Each requester gets its own event on its own queue with its own data, in arrival
				// order. All of them share one IDItemDetails.
				new IDGetItemDetailsEvent(itemDetails, req.getTargetQueue(),
					req.getTargetObj(), req.getTargetData()).execute();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.util.command.CMEventInterface#handleCommand(com.calvavex.pdd.util.command.CMEvent)
	 */
	public synchronized void handleCommand(CMEvent ev)
	{
		PendingRequest req = (PendingRequest)ev.getData();

		IDItemDetailsServerEventInterface target = req.getTargetObj();
		Object data = req.getTargetData();
		CMCommandQueue targetQueue = req.getTargetQueue();
		DRItemID itemId = req.getItemId();
		long rcvedAt = req.getTime();
		
		// A key with null details is enough for lookup, since RequestKey compares item ids only.
		Vector v = (Vector)m_pendingRequests.get(new RequestKey(itemId, null));
		
		if (v == null)
		{	// not pending, so actually get item details
			IDItemDetails itemDetails = new IDItemDetails();
			RequestKey key = new RequestKey(itemId, itemDetails);

			itemDetails.init(this, key, m_systemQueue, itemId);

			v = new Vector();
			m_pendingRequests.put(key, v);
		}

		// Requesters are appended in arrival order, which is the order in which they are called
		// back.
		v.addElement(new PendingRequest(target, data, targetQueue, itemId, rcvedAt));
	}

	/**
	 * Key of the pending requests table. Holds an itemId and its corresponding
	 * IDItemDetails so that the pending request can be cancelled. Keys are
	 * compared by item id only.
	 */
	public class RequestKey
	{
		private DRItemID m_itemId;
		private IDItemDetails m_itemDetails;

		/**
		 * 
		 * @param itemId
		 * @param itemDetails
		 */
		public RequestKey(DRItemID itemId, IDItemDetails itemDetails)
		{
			m_itemId = itemId;
			m_itemDetails = itemDetails;
		}

		public int hashCode()
		{
			// Uses the item id only, matching equals. m_itemId must be non-null.
			return m_itemId.hashCode();
		}

		public boolean equals(Object o)
		{
			boolean result = false;
			// A non-RequestKey argument throws ClassCastException, and null gives false.
			RequestKey rKey = (RequestKey) o;
			if (rKey != null)
			{
				result = m_itemId.equals(rKey.getItemId());
			}
			return result;
		}

		/**
		 * Retrieves the IDItemDetails reference of the server
		 * 
		 * @return
		 */
		public IDItemDetails getItemDetails()
		{
			return m_itemDetails;
		}

		/**
		 * Retrieves the item id of the managed resource
		 * 
		 * @return
		 */
		public DRItemID getItemId()
		{
			return m_itemId;
		}
	}
}
