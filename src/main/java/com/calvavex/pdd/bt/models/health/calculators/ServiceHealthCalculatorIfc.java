/*
 * Declares the base contract of turning one service monitor reading into a HealthValue, which the
 * DNS contract extends.
 */
package com.calvavex.pdd.bt.models.health.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.ServiceMonitorData;

public interface ServiceHealthCalculatorIfc {

	public HealthValue calculateHealth(ServiceMonitorData monData);

}
