package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWTimeticks;
import com.calvavex.pdd.bt.network.NWUInt;
import com.calvavex.pdd.bt.network.NWValueInfo;

/**
 * This class contains utility methods for the network scheduling classes
 * 
 */
public class NWUtils
{
	/**
	 * One holder is shared by every call, so each extraction overwrites what the previous one left
	 * in it.
	 */
	private static NWValueInfo s_valInfo = new NWValueInfo();
	/**
	 * Extracts the sysUpTime value from the given request, or 0
	 * if it can't be extracted
	 * 
	 * @param aReq  Request to extract sysUpTime from
	 * @return the sysUpTime value from the given request, or 0
	 * if it can't be extracted
	 */
	public static long extractSysUpTime(NWRequest aReq)
	{
		long ret = 0;
		// When the lookup fails, the result is 0, which callers cannot tell apart from an uptime
		// of zero.
		if (aReq.getValue("sysUpTime", 0, "0", s_valInfo))
		{
			// The raw value must be an NWTimeticks, or the cast throws. A null raw value leaves
			// the result at 0.
			NWUInt sysUpTime = (NWTimeticks) s_valInfo.getRawValue();
			if (sysUpTime != null)
			{
				ret = sysUpTime.getLong();
			}
		}
		return ret;
	}
}
