/*
 * One host top-N report row: the host's address and its rate, read through the hostTopNAddress and
 * hostTopNRate descriptors. The integer constants name the per-host counters that a rate can be
 * based on.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

public interface HostTopNEntry
	extends NetworkDataRow
{

	public abstract String getAddress();

	public abstract long getRate();

	public static final int IN_PKTS = 1;
	public static final int OUT_PKTS = 2;
	public static final int IN_OCTETS = 3;
	public static final int OUT_OCTETS = 4;
	public static final int OUT_ERRORS = 5;
	public static final int OUT_BROADCASTS = 6;
	public static final int OUT_MULTICAST = 7;
	public static final MIBColumnDesc Address = new MIBColumnDesc("hostTopNAddress");
	public static final MIBColumnDesc Rate = new MIBColumnDesc("hostTopNRate");

}
