/*
 * Declares FTP health calculation from one service monitor reading, implemented by
 * DefaultServiceHealthCalculator with its shared status and threshold rules.
 */
package com.calvavex.pdd.bt.models.health.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorIfc;
import com.calvavex.pdd.sd.health.server.monitors.ServiceMonitorData;

public interface FTPHealthCalculatorIfc 
	extends HealthCalculatorIfc
{

	public HealthValue calculateHealth(ServiceMonitorData monData);

}
