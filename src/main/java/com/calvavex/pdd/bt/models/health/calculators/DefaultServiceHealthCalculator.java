/*
 * Turns a service monitor reading into a HealthValue. Status 0 scores the response time against
 * the threshold, and statuses 1, 2 and 3 give a fixed 125. One class serves every protocol
 * interface it implements, since they share one signature.
 */
package com.calvavex.pdd.bt.models.health.calculators;

import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectConstsIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.ServiceMonitorData;
import com.calvavex.pdd.util.serviceMon.ServiceMonConstantsIfc;

/**
 * Object that calculates health for Service monitors
 */
public class DefaultServiceHealthCalculator 
	implements ClientHealthObjectConstsIfc,
		ServiceHealthCalculatorIfc,
		PingHealthCalculatorIfc,
		ServiceHTTPHealthCalculatorIfc,
		FTPHealthCalculatorIfc,
		POP3HealthCalculatorIfc,
		NFSHealthCalculatorIfc,
		SMTPHealthCalculatorIfc,
		DebugConstantsIfc,
		ServiceMonConstantsIfc
{

	public DefaultServiceHealthCalculator() {

	}

	public HealthValue calculateHealth(ServiceMonitorData monData) {
		HealthValue healthValue = null;
		if(monData.status == 0) {
			double threshold = monData.threshold;
			// A zero threshold would make the division below meaningless, so it also yields 125.
			if(threshold == 0) {
				healthValue = new HealthValue(125);
			}
			else {
				// response time as a percentage of the threshold
				int val = (int)(((monData.timeTaken * 100.0)/threshold));
				// For example, 50 taken against a threshold of 200 gives 25, and truncation makes
				// 199 of 200 give 99.
				healthValue = new HealthValue(val);
			}

		}
		else if(monData.status == 2) {
			healthValue = new HealthValue(125);
		}
		else if(monData.status == 3) {
			healthValue = new HealthValue(125);
		}
		else if(monData.status == 1) {
			healthValue = new HealthValue(125);
		}

	    // Any other status leaves the result null, so callers must handle it.
	    return healthValue;
	}

}
