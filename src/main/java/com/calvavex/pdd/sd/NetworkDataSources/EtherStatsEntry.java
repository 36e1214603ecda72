/*
 * Declares the typed row view of one etherStats entry, where each getter pairs with one of the
 * column descriptors declared below, and each descriptor names a MIB object. EtherStats fills a
 * row from these descriptors and reads received varbinds into its values by OID prefix.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

/** 
	EtherStatsEntry defines the interface standards for implementations of the equivalent MIB table.
*/

public interface EtherStatsEntry extends NetworkDataRow
{
	/**
	 * Backed by the Operational column; the implementing row reports true only when the received
	 * integer equals 1.
	 */
	boolean getOperational();
	Counter getBroadcastPkts();
	Counter getMulticastPkts();
	Counter getUndersizePkts();
	Counter getPkts512to1023Octets();
	Counter getCRCAlignErrors();
	Counter getJabbers();
	Counter getPkts64Octets();
	Counter getPkts128to255Octets();
	Counter getPkts1024to1518Octets();
	/**
	 * Returns a double rather than a Counter; the implementing value computes it on each update
	 * from the deltas of octets, packets and sysUpTime against the port speed, which is doubled
	 * when the duplex mode is 1.
	 */
	double getUtilization();
	Counter getNonunicast();
	Counter getErrors();
	Counter getPkts();
	Counter getFragments();
	Counter getPkts65to127Octets();
	Counter getPkts256to511Octets();
	Counter getOctets();
	Counter getOversizePkts();
	Counter getCollisions();


	public static final MIBColumnDesc Octets = new MIBColumnDesc("etherStatsOctets");
	public static final MIBColumnDesc Pkts = new MIBColumnDesc("etherStatsPkts");
	public static final MIBColumnDesc BroadcastPkts = new MIBColumnDesc("etherStatsBroadcastPkts");
	public static final MIBColumnDesc MulticastPkts = new MIBColumnDesc("etherStatsMulticastPkts");
	public static final MIBColumnDesc CRCAlignErrors = new MIBColumnDesc("etherStatsCRCAlignErrors");
	public static final MIBColumnDesc UndersizePkts = new MIBColumnDesc("etherStatsUndersizePkts");
	public static final MIBColumnDesc OversizePkts = new MIBColumnDesc("etherStatsOversizePkts");
	public static final MIBColumnDesc Fragments = new MIBColumnDesc("etherStatsFragments");
	public static final MIBColumnDesc Jabbers = new MIBColumnDesc("etherStatsJabbers");
	public static final MIBColumnDesc Collisions = new MIBColumnDesc("etherStatsCollisions");
	public static final MIBColumnDesc Pkts64Octets = new MIBColumnDesc("etherStatsPkts64Octets");
	public static final MIBColumnDesc Pkts65to127Octets = new MIBColumnDesc("etherStatsPkts65to127Octets");
	public static final MIBColumnDesc Pkts128to255Octets = new MIBColumnDesc("etherStatsPkts128to255Octets");
	public static final MIBColumnDesc Pkts256to511Octets = new MIBColumnDesc("etherStatsPkts256to511Octets");
	public static final MIBColumnDesc Pkts512to1023Octets = new MIBColumnDesc("etherStatsPkts512to1023Octets");
	public static final MIBColumnDesc Pkts1024to1518Octets = new MIBColumnDesc("etherStatsPkts1024to1518Octets");
	/**
	 * Named ifOperStatus, not an etherStats object, so EtherStats appends the port's ifIndex to
	 * this OID when building the poll request.
	 */
	public static final MIBColumnDesc Operational = new MIBColumnDesc("ifOperStatus");
	/**
	 * Nonunicast, Utilization and Errors each carry a list of other etherStats object names
	 * besides their own; for Utilization these are exactly the octets and packets varbinds its
	 * update reads.
	 */
	public static final MIBColumnDesc Nonunicast = new MIBColumnDesc(
									"etherStatsNonUnicast",
									new String [] {
										"etherStatsBroadcastPkts",
										"etherStatsMulticastPkts" });
	public static final MIBColumnDesc Utilization = new MIBColumnDesc(
									"etherStatsUtilization",
									new String [] {
										"etherStatsOctets",
										"etherStatsPkts"});
	public static final MIBColumnDesc Errors = new MIBColumnDesc(
									"etherStatsErrors",
									new String [] {
										"etherStatsCRCAlignErrors",
										"etherStatsUndersizePkts",
										"etherStatsOversizePkts",
										"etherStatsFragments",
										"etherStatsJabbers" });
}
