/*
 * Declares the column descriptors of an interface row and the typed accessors that
 * Interface.IfEntryImpl implements. Single-name descriptors map to one MIB column. UcastPkts,
 * NUcastPkts, Errors and Utilization each list an inbound and an outbound source column, and
 * getOIDsForClient adds every source OID to the poll.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

/**
 * An interface for RFC 1213 interfaces.  Represents an
 * interface to the system, or some device.
 * 
 */
public interface InterfaceEntry {
	public static final MIBColumnDesc InOctets = new MIBColumnDesc("ifInOctets");
	public static final MIBColumnDesc OutOctets = new MIBColumnDesc("ifOutOctets");
	public static final MIBColumnDesc InUcastPkts = new MIBColumnDesc("ifInUcastPkts");
	public static final MIBColumnDesc OutUcastPkts = new MIBColumnDesc("ifOutUcastPkts");
	public static final MIBColumnDesc UcastPkts = new MIBColumnDesc("ifUcastPkts", new String [] {"ifInUcastPkts", "ifOutUcastPkts"});
	public static final MIBColumnDesc InNUcastPkts = new MIBColumnDesc("ifInNUcastPkts");
	public static final MIBColumnDesc OutNUcastPkts = new MIBColumnDesc("ifOutNUcastPkts");
	public static final MIBColumnDesc NUcastPkts = new MIBColumnDesc("ifNUcastPkts", new String [] {"ifInNUcastPkts", "ifOutNUcastPkts"});
	public static final MIBColumnDesc InErrors = new MIBColumnDesc("ifInErrors");
	public static final MIBColumnDesc OutErrors = new MIBColumnDesc("ifOutErrors");
	public static final MIBColumnDesc Errors = new MIBColumnDesc("ifErrors", new String [] {"ifInErrors", "ifOutErrors"});
	/**
	 * Polled from ifInOctets and ifOutOctets; getOID returns ifInOctets, the first of these.
	 */
	public static final MIBColumnDesc Utilization = new MIBColumnDesc("ifUtilization", new String [] {"ifInOctets", "ifOutOctets"});
	public static final MIBColumnDesc Operational = new MIBColumnDesc("ifOperStatus");
	public static final MIBColumnDesc Enabled = new MIBColumnDesc("ifAdminStatus");

	public Counter getInOctets();
	public Counter getOutOctets();
	/**
	 * Returns the derived utilization object rather than a Counter, filled by
	 * Interface.Utilization from the octet deltas.
	 */
	public PortUtilization getUtilization();
	public Counter getInUcastPkts();
	public Counter getOutUcastPkts();
	public Counter getUcastPkts();
	public Counter getInNUcastPkts();
	public Counter getOutNUcastPkts();
	public Counter getNUcastPkts();
	public Counter getInErrors();
	public Counter getOutErrors();
	public Counter getErrors();
	/**
	 * Both status getters are true only when the device reported the value 1 for their column.
	 */
	public boolean getOperational();
	public boolean getEnabled();
}
