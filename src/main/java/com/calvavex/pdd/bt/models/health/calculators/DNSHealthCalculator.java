/*
 * Computes DNS monitor health. A reading with status 4 takes the monitor's warning health when its
 * service flag is 5, otherwise a fixed 125. Any other status takes the warning health when the
 * flag is 4. Everything else falls back to the default service rules.
 */
package com.calvavex.pdd.bt.models.health.calculators;

import com.calvavex.pdd.bt.models.health.monitors.DNSMonitor;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.ServiceMonitorData;

public class DNSHealthCalculator extends DefaultServiceHealthCalculator
	implements DNSHealthCalculatorIfc 
{

	public HealthValue calculateHealth(ServiceMonitorData monData, DNSMonitor mon) {
		HealthValue healthValue = null;
		if(monData.status == 4) {
			if (monData.serviceFlag == 5) {
				healthValue = new HealthValue(mon.getWarningHealth(monData));
			}
			else {
				healthValue = new HealthValue(125);
			}
		}
		else if(monData.serviceFlag == 4) {
			healthValue = new HealthValue(mon.getWarningHealth(monData));
		}
		else {
			// Neither status 4 nor flag 4 applies, so the inherited rules decide, and they may
			// return null.
			healthValue = super.calculateHealth(monData);
		}
		return healthValue;
	}

}
