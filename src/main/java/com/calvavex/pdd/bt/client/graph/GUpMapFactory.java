package com.calvavex.pdd.bt.client.graph;

// accommodate manufacturing of classes which represent drilldown to parent
// map or other map. drilldown arrowheads

public class GUpMapFactory {

	private static final boolean m_bBottleTop = true;
	
	/**
	 * Every GUpMap made here is a GBTFollowLink.
	 */
	static public GUpMap createUpMap()
	{
			return new GBTFollowLink();
	}

	static public GUpMap createUpMap(GUpMap gup)
	{
			return new GBTFollowLink(gup);
	}

}
