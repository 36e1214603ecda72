/*
 * Defines the values one repeater port row exposes, and the column descriptors that name the MIB
 * object behind each value. RepeaterPort's template pairs each descriptor with a value class, and
 * its row getters return those objects. Most columns are counters read directly, while utilization
 * is derived from another column.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

public interface RepeaterPortEntry
{
	Counter       	getLateEvents();
	Counter       	getAutoPartitions();
	Counter			getFCSErrors();
	Counter			getAlignmentErrors();
	boolean			getAutoPartitioned();
	Counter			getFrameTooLongs();
	Counter			getReadableFrames();
	Counter       	getShortEvents();
	Counter			getVeryLongEvents();
	double			getUtilization();
	MauMediaAvailable	getMauMediaAvailable();
	Counter			getRunts();
	Counter			getDataRateMismatches();
	Counter			getReadableOctets();
	Counter			getCollisions();
	boolean			getEnabled();
	Counter			getTotalErrors();
	boolean			getOperational();

	static final MIBColumnDesc ReadableFrames = new MIBColumnDesc("rptrMonitorPortReadableFrames");
	static final MIBColumnDesc ReadableOctets = new MIBColumnDesc("rptrMonitorPortReadableOctets");
	static final MIBColumnDesc FCSErrors 	  = new MIBColumnDesc("rptrMonitorPortFCSErrors");
	static final MIBColumnDesc AlignmentErrors = new MIBColumnDesc("rptrMonitorPortAlignmentErrors");
	static final MIBColumnDesc FrameTooLongs  = new MIBColumnDesc("rptrMonitorPortFrameTooLongs");
	static final MIBColumnDesc ShortEvents 	  = new MIBColumnDesc("rptrMonitorPortShortEvents");
	static final MIBColumnDesc	Runts 		  = new MIBColumnDesc("rptrMonitorPortRunts");
	static final MIBColumnDesc Collisions     = new MIBColumnDesc("rptrMonitorPortCollisions");
	static final MIBColumnDesc LateEvents 	  = new MIBColumnDesc("rptrMonitorPortLateEvents");
	static final MIBColumnDesc VeryLongEvents = new MIBColumnDesc("rptrMonitorPortVeryLongEvents");
	static final MIBColumnDesc DataRateMismatches = new MIBColumnDesc("rptrMonitorPortDataRateMismatches");
	static final MIBColumnDesc AutoPartitions 	  = new MIBColumnDesc("rptrMonitorPortAutoPartitions");
	static final MIBColumnDesc TotalErrors    	  = new MIBColumnDesc("rptrMonitorPortTotalErrors");
	/**
	 * The second argument names readable octets as the column utilization depends on, which
	 * matches the var bind PortUtilization reads.
	 */
	static final MIBColumnDesc Utilization        = new MIBColumnDesc("rptrMonitorPortUtilization",
																 new String[] { "rptrMonitorPortReadableOctets" });
	static final MIBColumnDesc Operational     	  = new MIBColumnDesc("rptrPortOperStatus");
	static final MIBColumnDesc AutoPartitioned    = new MIBColumnDesc("rptrPortAutoPartitionState");
	static final MIBColumnDesc Enabled    		  = new MIBColumnDesc("rptrPortAdminStatus");
	/**
	 * When polled, its OID gets a trailing 1 appended; see RepeaterPort.getOIDsForClient.
	 */
	static final MIBColumnDesc MauMediaAvailable  = new MIBColumnDesc("rpMauMediaAvailable");
}
