package com.calvavex.pdd.sd.NetworkDataSources;

/**
 The interface which must be implemented by all implementations of utilization
 calculators.
*/

public interface UtilizationCalculator {
	
	/**
	 * Returns the utilization for the in and out counts taken over interval on a link of bandwidth
	 * bw.
	 */
	double calculateUtilization (
		long inCounts, long outCounts, long interval, double bw
	);
	
}
