package com.calvavex.pdd.sd.NetworkDataSources.snmptest;

import com.calvavex.pdd.sd.NetworkDataSources.MIBColumnDesc;

/**
 * One row of the test data source: a sysUpTime column plus the working flag.
 */
public interface SNMPTestEntry {
		
	
	//--------------- columns of this entry ---------------
	//The string "sysUpTime"
	static final MIBColumnDesc SysUpTime = new MIBColumnDesc("sysUpTime");

	//true if snmp agent is functioning 
	boolean isSNMPWorking();
}
