/*
 * Factory contract for the health component, looked up under NAME and exposing the health server.
 */
package com.calvavex.pdd.sd.controller;

import com.calvavex.pdd.sd.health.middleware.HealthServerIfc;
import com.calvavex.pdd.util.compfactory.CFComponent;

public interface HealthComponentIfc extends CFComponent
{
	public final static String NAME = "com.calvavex.pdd.sd.controller.HealthComponent";

	HealthServerIfc getHealthServer();
}
