package com.calvavex.pdd.bt.tools.reporter;

import java.util.Vector;

/**
 * Generator interface - report generators implement this interface.
 * Generators are created by name through java reflection.
 */


public interface RPGenerator
{
	public String getDlgTitle();		/* Title for the tree dialog */
	public String getDlgDesc();			/* Description for the tree dialog */
	/**
	 * Implementations need a public no-argument constructor, since RPReporter creates them by
	 * class name with newInstance.
	 */
	public void generateFile (String filename, Vector sel, boolean useSel);
}
