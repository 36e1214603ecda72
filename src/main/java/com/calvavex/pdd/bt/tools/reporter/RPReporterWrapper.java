/*
 * Forwards each reporter call to the component held by CFComponentWrapper, casting it to
 * RPReporterInterface, so callers work through this wrapper and the CFRef passed in.
 */
package com.calvavex.pdd.bt.tools.reporter;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;

import java.util.Vector;

/**
 * Provide a wrapper for the reporter class.
 */

public class RPReporterWrapper extends CFComponentWrapper implements RPReporterInterface
{
	RPReporterWrapper (CFRef ref, CFComponent component)
	{
		super (ref, component);
	}
	
	/**
	 * The wrapper adds no logic of its own: arguments, result and exceptions pass through
	 * unchanged.
	 */
	public String generateReport (Vector sel, boolean useSel, String className)
	{
		return ((RPReporterInterface) m_component).generateReport (sel, useSel, className);
	}
	
	public CFComponent getComponent()
	{
		return ((RPReporterInterface) m_component).getComponent();
	}

	public void shutdown()
	{
		((RPReporterInterface) m_component).shutdown ();
	}
}
