/*
 * Keeps a growing set of reusable objects that a subclass creates and resets. A call to get hands
 * out the first available object, or adds a new one when all are taken. A call to release marks an
 * object available again and resets it. setSize must run before get or release, because until then
 * m_resourcePool is null.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import java.util.Vector;

public abstract class ResourcePool
{
	public ResourcePool()
	{
	}

	/**
	 * The lookup compares by identity; an object that is not in the pool is ignored.
	 */
	public void release(Object resource)
	{
		for (int i = 0; i < m_resourcePool.size(); i++)
		{
			Resource r = (Resource) m_resourcePool.elementAt(i);

			if(r.getResource() == resource)
			{
				r.setIsAvailable(true);
				break;
			}
		}
	}

	/**
	 * If all objects are taken, the pool grows by one and keeps that size. For example, with size
	 * 2 and both taken, a third get adds a third entry.
	 */
	public Object get()
	{
		Resource r = null;
		boolean found = false;

		for (int i = 0; i < m_resourcePool.size(); i++)
		{
			r = (Resource) m_resourcePool.elementAt(i);

			if(r.getIsAvailable())
			{
				found = true;
				break;
			}
		}

		if(!found)
		{
			r = new Resource();
			m_resourcePool.addElement(r);
		}

		r.setIsAvailable(false);

		return r.getResource();
	}

	class Resource
	{
		private boolean m_available;
		private Object m_theResource;

		public void setIsAvailable(boolean val)
		{
			m_available = val;

			if(m_available)
				resetResource(m_theResource);
		}

		public Object getResource() { return m_theResource;}

		public Resource()
		{
			m_available = true;
			m_theResource = createResource();
		}

		public boolean getIsAvailable() { return m_available; }
	}

	/**
	 * Replaces any existing vector, so objects created before this call are dropped from the pool.
	 */
	protected void setSize(int size)
	{
		m_resourcePool = new Vector(size);

		for (int i = 0; i < size; i++)
			m_resourcePool.addElement(new Resource());
	}

	protected abstract Object createResource();
	protected abstract void resetResource(Object resource);

	protected Vector m_resourcePool;
}
