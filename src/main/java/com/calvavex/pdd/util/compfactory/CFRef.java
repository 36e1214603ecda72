package com.calvavex.pdd.util.compfactory;

/** This class maintains an int reference count for an
	object.
*/
public class CFRef {
	
	//Measures all the iterations of set/unset
	//that correspond to references to an object.
	private int m_refs ;
	
	public CFRef() {
		m_refs = 0;
	}

	/** Adds one to the ref value
	*/
	public void inc() {
		// No bounds or locking: dec() past zero gives negative counts, and callers on several
		// threads must synchronize themselves.
		m_refs++;
	}
	
	
	/** returns the current ref value
	*/
	public int getValue() {
		return(m_refs);
	}
	
	/** removes one from this ref value
	*/
	public void dec() {
		m_refs--;
	}
	
	/** returns the current ref value
	*/
	public String toString() {
		Integer refs = new Integer(m_refs);
		return(refs.toString());
	}
	
	
	/**
	 * Prints 0, 1, 2, 1, 0.
	 */
	public static void main(String [] args) {
		CFRef myRef = new CFRef();
		System.out.println(myRef.toString());
		myRef.inc();
		System.out.println(myRef);
		myRef.inc();
		System.out.println(myRef);
		myRef.dec();
		System.out.println(myRef);
		myRef.dec();
		System.out.println(myRef);
	}
}
