package com.calvavex.pdd.util.compfactory;

/** Base class for a wrapper that holds the real component
	together with its reference count.
*/

public abstract class CFComponentWrapper implements CFComponent {
	/** The real component we are wrapping.
	*/
	protected CFComponent m_component;
	/** Reference count object for the wrapped component.
	*/
	protected CFRef m_ref;
	
	/**
	 * Holds the shared CFRef and the real component; subclasses decide how getComponent() and
	 * shutdown() use them.
	 */
	public CFComponentWrapper(CFRef ip_ref, CFComponent ip_comp) {
		m_ref = ip_ref;
		m_component = ip_comp;
	}
	
	/** Gives this object the opprtunity to cleanup.
	*/
	protected void finalize() throws Throwable {
	}
	
	public abstract void shutdown();
	
	/**
	 * Does nothing here; a wrapper that needs cleanup at zero references overrides it.
	 */
	public void zeroRef() {
	}
	
	
	/**
	 * The caller and the wrapped component treat this as the same object, so just return
	 * an additional refernece to the wrapped component object (the real component).
	 * @return the real component
	 */
	public abstract CFComponent getComponent();

} // end class
