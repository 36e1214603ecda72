package com.calvavex.pdd.sd.NetworkDataSources;

/**
 * The NetworkAccessSchedulerClient class defines the callback that
 * network access scheduler clients must implement
 * 
 */
public interface NetworkAccessSchedulerClient
{
	/**
	 * Callback from the network access scheduler
	 * which will occur approximately every
	 * NetworkAccessScheduler.NETWORK_ACCESS_TIME_TICK seconds
	 */
	public void networkAccessScheduled();
}
