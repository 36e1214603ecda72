package com.calvavex.pdd.util.compfactory;

/**
 * getComponent() decides what callers hold: the object itself, a shared singleton, or a wrapper.
 * The factory calls shutdown() on every recorded component when it shuts down.
 */
public interface CFComponent {
	/**
	 * Gets the real component. For a non-throw-away object,
	 * this must return itself. For a singleton-derived object
	 * this must return the singleton instance for this. 
	 * For a non-singleton object this must return
	 * the component wrapper instance instead.
	 * The object that calls this method treats the returned
	 * object as the component and nothing else.
	 * 
	 * @return the real component
	 */
	public CFComponent getComponent();
	/**
	 * Tells the singleton instance that it has now zero references to it,
	 * this is the last management that the singleton instance will
	 * get and hence it should do cleanup. Factory is responsible for
	 * complaining about rogue wrappers that still ref the singleton 
	 * instance.
	 *
	 */
	public void zeroRef();
	/**
	 * Tells the component to disconnect any sinks that have
	 * been registered with it, or perform any broadcast-tidyup
	 * necessary.
	 *
	 */
	public void shutdown();
}
