package com.calvavex.pdd.sd.health.server.calculators;

import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.util.data.ResettableEnumeration;

import java.util.Enumeration;

/** Health Calculator Toolkit.
 */

public class
HealthCalculatorToolkit
	implements HealthSourceStateIfc
{

	/** Normalize a health value, so that the warning health value is set to
	 *	75 and values of 100 or more are left unchanged.
	 */
	public static void
	normalize(
		HealthValue h, int warningHealth)
	{
		// Piecewise linear: warningHealth maps to 75 and 100 stays 100. With warning 60, 80
		// becomes 75 + (25/40)*20 = 87 and 30 becomes 37. With warning 75 every value is
		// unchanged.
		double d = h.getValue();
		double aval = warningHealth, anorm = 75, amax = 100;
		if (d >= 100)	{
			//leave it.
		}
		else if (d >= aval)	{
			d = anorm + ((amax-anorm)/(amax-aval))*(d-aval);
		}
		else {
			d = (d/aval)*anorm;
		}
		// The cast truncates toward zero.
		h.setValue((int)d);
	}

	/**
	 * Calculate and return the aggregate state of an enumeration of
	 * HealthObjects where:
	 * <ul>
	 * <li>     Down	= 0<br>
	 * <li>     Overdue	= 1<br>
	 * <li>     Unknown= 10<br>
	 * <li>     Up	= 3<br>
	 * </ul>
	 */
	public static int
	aggregateState(MonitorIfc [] monitors)
	{
		// An empty array, or one where every monitor is Up, gives Up (3).
		return aggregateState(new ResettableEnumeration(monitors), 3);
	}

	public static int
	aggregateState(Enumeration enumeration, int defaultState)
	{

		int arg;
		// Up and unrecognised states are skipped. Down is recorded, but scanning continues so that
		// a later overdue or unknown state can replace it.
		while (enumeration.hasMoreElements()) {
			int state;

			BaseHealthObjectIfc o = (BaseHealthObjectIfc)enumeration.nextElement();
			state = o.getHealth().getState();

			switch (arg = state) {
			case 3:
				continue;
			case 0:
				// down: remember it, but keep looking
				defaultState = arg;
				continue;
			case 1:
			case 10:
				// overdue or unknown state;
				defaultState = arg;
				break;
			default:
				// funny state - do nothing;
				continue;
			}
			// Reached only from overdue or unknown, which ends the scan at the first one found.
			break;
		}
		return (defaultState);
	}
}
