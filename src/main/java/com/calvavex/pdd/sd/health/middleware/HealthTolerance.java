package com.calvavex.pdd.sd.health.middleware;

/**
 * Objects of this class define the tolerance that users will accept when
 * accessing health values of <code>ClientHealthObjectIfc</code>s.
 * HealthTolerances are provided as options when calling 
 * {@link HealthServerIfc#getHealths(ClientHealthObjectIfc[],HealthTolerance)}.
 */

public class HealthTolerance
{

	private long m_value;

	/**
	 * CACHE and LIVE are both built with 0, so value() cannot tell them apart. Compare them by
	 * reference instead.
	 */
	public static final HealthTolerance CACHE = new HealthTolerance(0);
	public static final HealthTolerance LIVE  = new HealthTolerance(0);

	public HealthTolerance(long defaultToleranceValue)
	{
		m_value = defaultToleranceValue;
	}

	/**
	 * Gets the value for this tolerance.
	 */
	public long value()
	{
		return m_value;
	}

}
