/*
 * Helpers shared by the stage 1 and stage 2 HTTP topology elements. They resolve a script path
 * under the system topology directory and start one download per web address through a single
 * HTConnection.
 */
package com.calvavex.pdd.bt.models.util.httptopology;

import com.calvavex.pdd.bt.network.NWHttpEventInterface;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.systeminfo.SISystemInfo;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class HTUtils
{
	/**
	 * Returns null when the topology directory is unknown. For example, dir a and file b.scr give
	 * the topology dir, separator, a, separator, b.scr.
	 */
	public static String getScriptPath(String 	sDir, String 	sFileName)
	{
		String			sPath  = null;
		String			sTopologyDir = SISystemInfo.getSystemInfo().getPathToTopologyDir();
		if (sTopologyDir != null)
		{
			sPath = sTopologyDir + File.separatorChar + sDir + File.separatorChar + sFileName;
		}
		return sPath;
	}


	/**
	 * Every address shares cbHandler and cbData, so the handler receives the same data object for
	 * each response.
	 */
	public static boolean downloadData(DRNodeInfo 			nodeInfo,
											  String					sUrl,
											  String					sFDBScript,
											  Vector					vWebAddrs,
											  NWHttpEventInterface	cbHandler,
											  Object					cbData)
	{
		boolean						bDownloadCalled = false;
		HTConnection				hhtt						= new HTConnection();
		Enumeration					e							= vWebAddrs.elements();

		while (e.hasMoreElements())
		{
			boolean		bThreadAdded	= hhtt.downloadData(nodeInfo, (String)e.nextElement(), sUrl, sFDBScript, cbHandler, cbData);
			// Once true this stays true, yet the download at the line above still runs for every
			// address. An empty vector returns false.
			bDownloadCalled			= bDownloadCalled ? true : bThreadAdded;
		}
		return bDownloadCalled;
	}

}  // end class.
