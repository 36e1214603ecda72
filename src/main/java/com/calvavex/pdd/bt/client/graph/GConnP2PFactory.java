package com.calvavex.pdd.bt.client.graph;

public class GConnP2PFactory
{
	/**
	 * Every method here always builds a GBTConnP2P, whatever the declared return type.
	 */
	private static final boolean	m_bBottleTop = true;

	public static GConnP2P createP2PConn ()
	{
		return new GBTConnP2P ();
	}		

	/**
	 * Create an P2P spec copy of another P2P connection
	 */

	public static GConnP2P createP2PConn (GConnP2P conn)
	{
		return new GBTConnP2P (conn);
	}		

	/**
	 * Create an P2P spec with specified ID and type
	 */

	public static GConnP2P createP2PConn (int conn_id, int type_id)
	{
		return new GBTConnP2P (conn_id, type_id);
	}		

	/**
	 * Create an P2P spec with specified name, ID and type
	 */

	public static GConnP2P createP2PConn (String name, int conn_id, int type_id)
	{
		return new GBTConnP2P (name, conn_id, type_id);
	}		

	/**
	 * Create an P2P spec with specified ID and type.
	 * Also has two connection interface specified
	 */

	public static GConnP2P createP2PConn (int conn_id, int type_id, 
						GConnInterface gconnif1, GConnInterface gconnif2)
	{
		GConnP2P connp2p = new GBTConnP2P (conn_id, type_id);

		// The interfaces are stored as given; their connection link is not set to the new
		// connection here.
		connp2p.setIf1 (gconnif1);
		connp2p.setIf2 (gconnif2);

		return connp2p;
	}		
}
