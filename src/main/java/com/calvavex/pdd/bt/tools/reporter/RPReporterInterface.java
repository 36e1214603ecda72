package com.calvavex.pdd.bt.tools.reporter;

import com.calvavex.pdd.util.compfactory.CFComponent;

import java.util.Vector;

/**
 * The interface to the reporter class.
 */

public interface RPReporterInterface extends CFComponent
{
	/**
	 * Component name used with the component factory. zeroRef passes it when dereferencing this
	 * reporter.
	 */
	public final static String NAME = "com.calvavex.pdd.bt.tools.reporter.RPReporter";
	
	/* Generate an HTML report for the node tree items selected. */
	
	public String generateReport (Vector sel, boolean useSel, String className);
		
	/**
	 * Return the CFComponent part of this class
	 */
	public CFComponent getComponent();
	
	/**
	 * Zero the reference to the object.
	 */
	public void zeroRef();
}
