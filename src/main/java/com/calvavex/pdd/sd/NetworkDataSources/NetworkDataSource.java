package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a 'physical source' of data -- for instance, if we
 * were communicating via SNMP a NetworkDataSource may be to the requested
 * device. 
 *
 * A NetworkDataSource instance keeps a list of PolledData listeners, each
 * with its own update rate, so multiple PolledData objects may be
 * listeners to a single NetworkDataSource instance.
 *
 * @see NetworkDataSourceHomeCallback
 *
 */
public abstract class NetworkDataSource
{
	//----------
	// Statics
	//----------

	/*
		Lists of the sources that have listeners. The key is the
		device id followed by the class name of the network data source.
	*/
	private static Hashtable s_dataSources = new Hashtable (100);

	//-------------------------------------
	// PolledDataListeners list management
	//-------------------------------------

	// list of all the polled data listeners who listen to this
	// NetworkDataSource
	protected Vector m_listeners = null;

	/**
	 * Is polling data.
	 */
	protected boolean m_polling = false;

	/**
	 * The physical source of data.
	 */
	protected DRNodeInfo m_nodeInfo = null;

	protected NetworkDataSet m_resultSet = new NetworkDataSet();

	/**
	 * The maximum time between updates
	 * as defined by the polled data listeners who listen to this
	 * source
	 */
	protected long m_maxUpdateRate = 0;

	/**
	 * Remove the given PolledDataListener from the PolledDataSource 
	 * so it does not get called back from this source
	 * 
	 * @param aListener  the PolledDataListener to remove from this PolledDataSource
	 */
	public synchronized void removePolledDataListener(PolledDataListener aListener)
	{
		// No listener has ever been added.
		if (m_listeners == null) return;

		m_listeners.removeElement (aListener);

		// check the maximum time again, if this listener changed
		// the max
		if (aListener.getUpdateRate() == m_maxUpdateRate)
		{
			// The maximum is recomputed only when the removed listener held it. It ends at 0 when
			// no listeners remain.
			m_maxUpdateRate = 0;
			Enumeration elements = m_listeners.elements();
			PolledDataListener aL;
			while (elements.hasMoreElements())
			{
				aL = (PolledDataListener)elements.nextElement();
				if (aL.getUpdateRate() > m_maxUpdateRate)
					m_maxUpdateRate = aL.getUpdateRate();
			}
		}

		if (m_listeners.isEmpty())
		{
			// list is now empty, so we can remove ourselves from the global
			// list of sources
			((Vector)s_dataSources.get(getKey())).removeElement (this);

			if (m_listeners.isEmpty())
			{
				// nobody is listening any more, so stop polling
				stopPolling();
			}
		}
	}

	/**
	 * Get an enumeration of the NetworkDataSources of the same
	 * device and class that exist globally, or null if there are none.
	 */
	protected Enumeration getDataSources()
	{
		Enumeration ret = null;
		Vector sources = (Vector)s_dataSources.get (getKey());
		if (sources != null)
		{
			ret = sources.elements();
		}
		return ret;
	}

	//-----------------------
	// Constructor/Destructor
	//-----------------------

	/**
	 * Constructor.
	 */
	protected NetworkDataSource() {;}

	/**
	 * Constructor.
	 * 
	 * @param aDevice  the device this source gets its data from.
	 */
	protected NetworkDataSource (DRNodeInfo aDevice)
	{
		m_nodeInfo = aDevice;
	}

	/**
	 * @param aPollListener object that will be sent the data
	 * from this network data source.  Its update rate is taken
	 * into account for the maximum update rate of this source.
	 * 
	 * @return true if the listener wasn't already listening
	 */
	public synchronized boolean addPolledDataListener (PolledDataListener aPollListener)
	{
		if (m_listeners == null)
			m_listeners = new Vector(1, 1);

		// Adding a duplicate returns false and leaves the maximum rate unchanged.
		if (m_listeners.contains (aPollListener))
			return false;

		m_listeners.addElement (aPollListener);

		// The maximum only grows on add. It can fall only through removal.
		if (aPollListener.getUpdateRate() > m_maxUpdateRate)
			m_maxUpdateRate = aPollListener.getUpdateRate();

		// if this is the first listener then add
		// ourselves to the global list of things.
		// Note that if we are already listening
		// then we'll already have an entry.
		if (m_listeners.size() == 1)
		{
			// This registers under the key on the first listener. It runs again after the list has
			// emptied and refilled.
			Object key = getKey();
			synchronized (s_dataSources)
			{
				Vector dataSources = (Vector)s_dataSources.get (key);
				if (dataSources == null) 
				{
					dataSources = new Vector ();
					s_dataSources.put (key, dataSources);
				}
				dataSources.addElement (this);
			}
		}

		return true;
	}

	/**
	 * set polling flag.
	 */
	public void setPolling (boolean isPolling)
	{
		m_polling = isPolling;
	}

	/**
	 * Start sampling this data source.
	 */
	public void startPolling()
	{
		m_polling = true;
	}

	/**
	 * Stop sampling this data source.
	 */
	public void stopPolling()
	{
		m_polling = false;
	}

	/**
	 * NetworkDataSource vector representing the list
	 * of all NetworkDataSources we can share
	 */
	protected Vector m_dataSourcesFound = new Vector(1, 1);

	/**
	 * Collects the existing data sources of the same device and
	 * class that are equal to this one into m_dataSourcesFound.
	 * 
	 * @return true if at least one matching data source was found.
	 */
	protected boolean matchingDataSourceAlreadyKnown()
	{
		// flush the previous list of data sources
		m_dataSourcesFound.removeAllElements();

		boolean match          = false;
		Enumeration dataSources = getDataSources();
		Object aDataSource;

		if (dataSources != null)
		{
			while (dataSources.hasMoreElements())
			{
				aDataSource = dataSources.nextElement();
				// Every source under the same key, including this one once registered, is tested
				// with this.equals.
				if (equals (aDataSource))
					m_dataSourcesFound.addElement (aDataSource);
			}
		}

		// gotta know if we've found one
		if (! m_dataSourcesFound.isEmpty()) match = true;
		return match;
	}

	/**
	 * @return whether NetworkDataSource is currently sampling its
	 * data sources
	 */
	public boolean isPolling()
	{
		return m_polling;
	}

	/**
	 * @return device associated with this NetworkDataSource
	 */
	public DRNodeInfo getDevice()
	{
		return m_nodeInfo;
	}

	//****************************
	// All about home allocation
	//****************************

	/**
	 * Vector of all the home clients that we have to call.
	 */
	protected Vector m_homeClients = new Vector (1, 1);

	/**
	 * Gets the key value for the network source
	 */
	private Object getKey()
	{
		int devIndex = m_nodeInfo.getId().getID();
		String sourceClass = getClass().getName();
		// Example: device id 12 and class com.x.Foo give "12com.x.Foo". A class name cannot begin
		// with a digit, so the id boundary is unambiguous.
		return "" + devIndex + sourceClass;
	}

	/**
	 * Called when a find operation has finished. The exception is null
	 * if it succeeded, in which case the list of network datasources we
	 * found will be passed to the callbacks' dataSourceFound method;
	 * otherwise null is passed along with the exception.
	 */
	protected void finishedFindOperation(Exception e)
	{
		// create a cloned list of the original data sources we found
		NetworkDataSource dataSources[] = null;
		// On failure, clients get a null array along with the exception.
		if (e == null)
		{
			// This array is a copy, so clients keep their results after m_dataSourcesFound is
			// cleared below.
			dataSources = new NetworkDataSource[m_dataSourcesFound.size()];
			m_dataSourcesFound.copyInto(dataSources);
		}

		// get a new list of clients back again
		Vector clients = (Vector)m_homeClients.clone();
		m_homeClients.removeAllElements();

		// call the clients
		Enumeration elements = clients.elements();
		NetworkDataSourceHomeCallback aClient;
		while (elements.hasMoreElements())
		{
			aClient = (NetworkDataSourceHomeCallback)elements.nextElement();
			aClient.dataSourceFound(dataSources, e);
		}

		// get rid of the old list of sources
		m_dataSourcesFound.removeAllElements();
	}
}
