package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;

/**
 * Works out which NetworkAccess implementation we are to use
 * 
 */
public class NetworkAccess
{
	private static NWNetworkAccessInterface s_NWA = null;

	/**
	 * Get an instance of whatever NWA implementation 
	 * we are to use
	 * 
	 * @return the NWA implementation
	 */
	public static NWNetworkAccessInterface getInst()
	{
		// The first call fetches the implementation from the component factory. Later calls return
		// the cached one, and a null result is fetched again on the next call.
		if (s_NWA == null)
		{
			s_NWA = (NWNetworkAccessInterface) CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
		}
		return s_NWA;
	}
}
