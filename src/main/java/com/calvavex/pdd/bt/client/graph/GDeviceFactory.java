/*
 * Static creation points for graph devices; every method returns a new GBTDevice, passing the name
 * and generic and specific type IDs through.
 */
package com.calvavex.pdd.bt.client.graph;

public class GDeviceFactory
{
	private static final boolean	m_bBottleTop = true;

	public static GDevice createDevice ()
	{
		return new GBTDevice ();
	}		

	public static GDevice createDevice (String name)
	{
		return new GBTDevice (name);
	}		

	public static GDevice createDevice (String name, int generictypeid, int specifictypeid)
	{
		return new GBTDevice (name, generictypeid, specifictypeid);
	}		
}
