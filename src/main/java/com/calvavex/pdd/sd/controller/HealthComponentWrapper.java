/*
 * Wraps a health component for factory clients, forwarding getComponent and getHealthServer to the
 * wrapped instance. Its zeroRef and shutdown have empty bodies, so calling them on the wrapper
 * does not reach the base component.
 */
package com.calvavex.pdd.sd.controller;

import com.calvavex.pdd.sd.health.middleware.HealthServerIfc;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;

public class HealthComponentWrapper extends CFComponentWrapper
implements HealthComponentIfc
{
	public HealthComponentWrapper(CFRef ref, CFComponent base)
	{
		super(ref, base);
	}

	private HealthComponentIfc getBase()
	{
		return (HealthComponentIfc)m_component;
	}


	public CFComponent getComponent()
	{
		return getBase().getComponent();
	}


	public void zeroRef()
	{
		// Don't do anything
	}

	public HealthServerIfc getHealthServer()
	{
		return getBase().getHealthServer();
	}


	public void shutdown()
	{
	}
}
