package com.calvavex.pdd.util.compfactory;

import com.calvavex.pdd.util.command.CMCommandQueue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Registry of components by name, sinks by type, and per-object counts of outstanding sink
 * requests. The single instance is reached through getComponentFactory().
 */
public class CFComponentFactory {
	
	public static final String HEALTH_SINK = "Health Sink";
	public static final String DISCO_SINK = "Disco Sink";
	public static final String TOPO_SINK = "Topo Sink";
	
	/**
	 * Key maps a text hashed sink type (e.g. "Disco Sink") to a Vector.
	 * Vector in turn contains references to the sinks.
	 */
	Hashtable m_sinks;
	/**
	 * Key maps a text name of a component to the component itself.
	 */
	Hashtable m_components;
	
	/**
	 * Counts the outstanding requests from any given object to sink
	 * or unsink an object.
	 */
	Hashtable m_outstandingSinkReqs;
	
	/**
	 * Singleton reference to an instance of this class
	 */
	static CFComponentFactory s_componentFactory;
	
	/**
	 * Queue thread created with the factory and handed out by getQueue().
	 */
	CMCommandQueue m_queue;
	
	/**
	 * Decrements the sink ref count for an object. See <function>hasSinkReqs</function>.
	 * 
	 * @param ip_toObject key to object in hashtable
	 */
	
	public void decSinkReqs(Object ip_toObject) {
		synchronized(m_outstandingSinkReqs) {
			//Decrement object's sub-sinking requests
			Integer count = (Integer)m_outstandingSinkReqs.get(ip_toObject);
			if (count != null) {
				//already got sinks
				//dec now
				Integer newCount = new Integer(count.intValue() - 1);
				// Example: a count of 2 becomes 1 and is kept; a count of 1 is stored as 0 and
				// then removed, so hasSinkReqs() turns false. Decrementing an object with no entry
				// does nothing.
				m_outstandingSinkReqs.put(ip_toObject, newCount);
				//if we went to zero then we can remove the ref
				if (count.intValue() == 1) {
					m_outstandingSinkReqs.remove(ip_toObject);
				}
			}
		}
	}

	 
	/**
	 * Private, so instances come only from getComponentFactory(); each instance starts its own
	 * queue thread here.
	 */
	private CFComponentFactory() {
		m_components = new Hashtable();
		m_sinks = new Hashtable();
		m_outstandingSinkReqs = new Hashtable();
		m_queue = new CMCommandQueue("BT Component Factory Sinks");
	}
	
	
	/** Method for future decrementing the reference count of a component
	 * to another component.
	 * 
	 * @param ip_referencedComponent text name of component class
	 * @param ip_referencingObject instance of object
	 */
	public void dereferenceComponent( String ip_referencedComponent, Object ip_referencingObject ) {
	}
	
	
	/** Returns T/F based on if the this is sink too something
	 * specified by a previous call to <function>incSinkReqs</function>.
	 * [for the specified object]
	 * 
	 * @param ip_toObject key to object in hashtable
	 * @return true if the object has outstanding sink requests
	 */
	public boolean hasSinkReqs(Object ip_toObject) {
		synchronized(m_outstandingSinkReqs) {
			Integer count = (Integer)m_outstandingSinkReqs.get(ip_toObject);
			// Any entry means at least one request, because decSinkReqs() removes the entry when
			// it would reach zero.
			if (count != null) {
				//already got sinks
				return(true);
			}
			else {
				return(false);
			}
		}
	}
	
	
	/** Method for future incrementing the reference count of a component to another
	 * component.
	 * 
	 * @param ip_referencedComponent text name of component class
	 * @param ip_referencingObject instance of object
	 */
	public void referenceComponent( String ip_referencedComponent, Object ip_referencingObject ) {
		// Only the first object recorded for a name is kept. A later non-fresh getComponent() for
		// that name casts it to CFComponent, so it must be one.
		if (m_components.get(ip_referencedComponent) == null) {
			//There isn't really a wrapper class for this type
			//of object so just associate a ref with the object
			m_components.put(ip_referencedComponent, ip_referencingObject);
		}
	}
	
	
	/** Creates an instance of a component specified by some text describing
	 * the class. So "X.Y.Z.foo" specifies that you want to invoke a
	 * "new X.Y.Z.foo()".
	 * Unless a fresh instance is forced, an already recorded component
	 * of that name is reused and a new one is recorded under its class name.
	 *
	 * @param ip_className
	 * @param ip_forceFresh
	 * @return the component object
	 *
	 */
	public CFComponent getComponent( String ip_className, boolean ip_forceFresh) {
		
		// Reuse asks the recorded object for getComponent() again, so a singleton or wrapper
		// decides what each caller receives.
		if ((ip_forceFresh == false) && (m_components.get(ip_className) != null)) {
			//Gotta return the existing wrapped component as a new one
			//and this existing one might be important to other threads.
			return (((CFComponent)m_components.get(ip_className)).getComponent());
		}
		
		Class cls;
		//Get the class specified by the text name of the class.
		try {
			// An unknown class name gives null rather than an exception, so callers must test for
			// null.
			cls = Class.forName(ip_className);
		} catch (ClassNotFoundException cnfe) {
			//Can't do anything with a class we can't find
			return (null);
		}
		Object obj;
		
		try {
			// Needs an accessible no-argument constructor; otherwise the result is null. A class
			// that is not a CFComponent throws ClassCastException below.
			obj= cls.newInstance();
		} catch ( InstantiationException e) {
			//Probably this is a singleton class
			return (null);
		} catch ( IllegalAccessException e) {
			//Wrong sort of class - eg. private
			return (null);
		}
		
		// A forced-fresh instance is never recorded, so it is never reused and shutdown() never
		// reaches it.
		if (ip_forceFresh == false) {
			//record reference
			m_components.put(ip_className, ((CFComponent)obj));
		}
		
		//We've got a reference to the component object so now return 
		//the wrapper instance, or possibly the singleton instance,
		//of the component object.
		return(((CFComponent)obj).getComponent());

	} //end getComponent()
	
	
	/** Like getComponent(String, boolean), but the component is recorded
	 * under the class name with the number appended.
	 */
	public CFComponent getComponent( String ip_className, int ip_number, boolean ip_forceFresh) {
		// Example: class "X.Y.Z.foo" with number 3 is recorded as "X.Y.Z.foo3", but the class
		// loaded is still "X.Y.Z.foo".
		String fullName = ip_className + Integer.toString(ip_number);
		
		if ((ip_forceFresh == false) && (m_components.get(fullName) != null)) {
			//Gotta return the existing wrapped component as a new one
			//and this existing one might be important to other
			//threads.
			return (((CFComponent)m_components.get(fullName)).getComponent());
		}
		
		Class cls;
		try {
			cls = Class.forName(ip_className);
		} catch (ClassNotFoundException cnfe) {
			//Can't do anything with a class we can't find
			return (null);
		}
		Object obj;
		
		try {
			obj= cls.newInstance();
		} catch (InstantiationException e) {
			//Probably this is a singleton class
			return (null);
		} catch (IllegalAccessException e) {
			//Wrong sort of class - eg. private
			return (null);
		}
		
		if (ip_forceFresh == false) {
			//record reference
			m_components.put(fullName, ((CFComponent)obj));
		}
		return(((CFComponent)obj).getComponent());
	} //end getComponent()
	
	
	public void unregisterSink(Object ip_sink, String ip_sinkType) {
		synchronized(m_sinks) {
			// An unknown sink type or an unregistered sink is ignored; a Vector emptied here stays
			// in the map.
			Vector sinktypes = (Vector)m_sinks.get(ip_sinkType);
			if (sinktypes != null) {
				sinktypes.removeElement(ip_sink);
			}
		}
	}
	
	/**
	 * Created on the first call; every later call returns the same instance.
	 */
	public static synchronized CFComponentFactory getComponentFactory() {
		if (s_componentFactory == null) {
			s_componentFactory = new CFComponentFactory();
		}
		return(s_componentFactory);
	}

	/**
	 * Returns the Vector held in the map, not a copy, and creates it if needed. Holders therefore
	 * see sinks registered or removed under this type later.
	 */
	public Vector getSinks(String ip_sinkType) {
		synchronized(m_sinks) {
			Vector sinktypes = (Vector)m_sinks.get(ip_sinkType);
			if (sinktypes == null) {
				sinktypes = new Vector();
				//Put the vector for the sinks of this type
				m_sinks.put(ip_sinkType, sinktypes);
			}
			return(sinktypes);
		}
	}
	
	/**
	 * Increments the sink ref count for an object.
	 * This means that we track the event that some object wants to sink or
	 * unsink another object.
	 * 
	 * @param ip_toObject key to object in hashtable
	 */
	
	public void incSinkReqs(Object ip_toObject) {
		synchronized(m_outstandingSinkReqs) {
			//Increment object's sub-sinking requests
			Integer count = (Integer)m_outstandingSinkReqs.get(ip_toObject);
			// Example: the first call stores 1 and the second replaces it with 2; each call must
			// be matched by one decSinkReqs() for hasSinkReqs() to return false.
			if (count == null) {
				//no  sinks
				//have some now!
				m_outstandingSinkReqs.put(ip_toObject, new Integer(1));
			}
			else {
				//inc the count
				count = new Integer(count.intValue() + 1);
				m_outstandingSinkReqs.put(ip_toObject, count);
			}
		}
	}
	
	public CMCommandQueue getQueue() {
		return(m_queue);
	}

	/**
	 * Registers a sink under the given sink type.
	 * The event queue is not used.
	 *
	 * @param ip_sink
	 * @param ip_sinkType
	 *
	 */
	public void registerSink(Object ip_sink, String ip_sinkType, CMCommandQueue ip_eventQueue) {
		synchronized(m_sinks) {
			Vector sinktypes = (Vector)m_sinks.get(ip_sinkType);
			// The same sink registered twice sits in the Vector twice, and each unregisterSink()
			// call removes only one copy.
			if (sinktypes == null) {
				//Put the vector for the sinks of this type
				sinktypes = new Vector();
				sinktypes.addElement(ip_sink);
				m_sinks.put(ip_sinkType, sinktypes);
			}
			else {
				//We've already created a vector for this sink type, just put it on
				sinktypes.addElement(ip_sink);
			}
		}
	}
	
	/**
	 * Shuts down every component the factory has recorded.
	 *
	 */
	public void shutdown() {
		//go through all of the objects
		Enumeration objsEnum = m_components.elements();
		// Components are copied out first so that shutdown() calls that change m_components do not
		// disturb the walk. A component recorded under several names is shut down once per name.
		Vector comps = new Vector();
		while (objsEnum.hasMoreElements()) {
			comps.addElement((CFComponent)objsEnum.nextElement());
		}
		for (int count = 0; count < comps.size(); count++) {
			((CFComponent)comps.elementAt(count)).shutdown();
		}
	}

} //end class
