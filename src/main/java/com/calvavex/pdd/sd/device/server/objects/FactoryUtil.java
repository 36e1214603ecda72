package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.util.Hashtable;

/**
 *  This class includes a public static method and a public static attribute:
 *
 *      getImplementation() : Return an object for an interface. You must pass: healthObject, an OverrideIfc,
 *                            the interface class and a default class. The OverrideIfc may name a class
 *                            (complete canonical class name, ex: foo.bar.name) which overrides the default class.
 */
public class FactoryUtil
{
	/**
	 * FactoryUtil.OverrideIfc : Interface that can be implemeneted by any object that needs to procure objects and support
	 *                        dynamic binding.
	 *
	 * The getOverride() method can return null if no override is available.
	 */

	public static interface OverrideIfc
	{
		/**
		 * Ask for an override of an interface
		 * @param hobj  A BaseHealthObjectIfc
		 * @param interfaceName An interface name
		 * returns an override for this interface
		 */
		String getOverride( BaseHealthObjectIfc hobj, String interfaceName );
	}


	// Cache of created objects
	private static Hashtable m_hImplementors = new Hashtable(10);

	/**
	 * Return an object for an interface. If a health object is passed, the OverrideIfc is asked
	 * for an override class name using the simple name of the interface; otherwise the default
	 * class is instantiated. Instance caching works at the level of the instantiated class.
	 *
	 * @param hobj  A BaseHealthObjectIfc which has an override
	 * @param oveInfc  The OverrideIfc to get the name from
	 * @param interfaceClass  The class being implemented
	 * @param c_default  Default Class with an override
	 * @param useCaching  If the instance can be saved and reuses in the future
	 * Return null if the class can not be found for the override name,
	 * or the instance cannot be created, or the default class is null.
	 */

	public static Object getImplementation( BaseHealthObjectIfc hobj, OverrideIfc oveInfc, Class interfaceClass, Class c_default, boolean useCaching )
	{
		Object objRet = null;
		Class classToImpl = c_default;
		String className = null;

		// The override is only consulted when a health object is given, and then oveInfc must not
		// be null.
		if( hobj != null )
		{
			String interfacefullName = interfaceClass.getName();
			// Reduces the interface to its simple name, e.g. "a.b.FooIfc" gives "FooIfc". With no
			// package, lastIndexOf returns -1, so the whole name is kept.
			String interfaceName = interfacefullName.substring(interfacefullName.lastIndexOf('.')+1);
			className = oveInfc.getOverride( hobj, interfaceName );
		}

		String errMsg = null;
		try
		{
			// An override name replaces the default class. If it cannot be loaded, nothing is
			// instantiated and null is returned.
			if( className != null )
				classToImpl = Class.forName( className );
			if( classToImpl != null )
			{
				// The cache is keyed by the instantiated class, so different interfaces that
				// resolve to the same class share one instance.
				objRet = (useCaching ? m_hImplementors.get( classToImpl ) : null );
				if( objRet == null )
				{
					// The class needs an accessible no-argument constructor; otherwise the
					// exceptions below leave objRet null.
					objRet = classToImpl.newInstance();
					if( useCaching )
						m_hImplementors.put( classToImpl, objRet );
				}
			}
		}
		catch( ClassNotFoundException cnfe )
		{
			errMsg = new StringBuffer("getImplementation: Unable to load class '").append(className)
				.append("'").toString();
		}
		catch( IllegalAccessException iae )
		{
			errMsg = new StringBuffer("getImplementation: IllegalAccessException trying to instantiate class '")
				.append(classToImpl).append("'").toString();
		}
		catch( InstantiationException ie )
		{
			errMsg = new StringBuffer("getImplementation: InstantiationException trying to instantiate class '")
				.append(classToImpl).append("'").toString();
		}

		// When no object was produced and no load or instantiation failure was recorded above,
		// this message is the one logged.
		if( objRet == null && errMsg == null )
			errMsg = new StringBuffer("getImplementation: Default implementor is null '")
				.append(interfaceClass).append("'").toString();

		// Failures are only logged at level 2; the caller sees just a null return.
		if( errMsg != null )
			DGDebugger.log( "getImplementation", DGDebugger.ERROR, errMsg );

		return objRet;
	}

	/**
	 * See comments for getImplementation( BaseHealthObjectIfc hobj, OverrideIfc oveInfc, Class interfaceClass, Class c_default, boolean useCaching )
	 */

	public static Object getImplementation( BaseHealthObjectIfc hobj, OverrideIfc oveInfc, Class interfaceClass, Class c_default )
	{
		// Without caching, every call creates a fresh instance.
		return getImplementation( hobj, oveInfc, interfaceClass, c_default, false );
	}

}
