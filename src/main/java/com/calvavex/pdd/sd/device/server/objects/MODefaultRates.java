/*
 * Holds the default major and minor monitor refresh rates, read once from the "health" server
 * properties when the class loads (30 and 120 when unset). It picks one of them for an object from
 * the importance of the object's client view.
 */
package com.calvavex.pdd.sd.device.server.objects;

import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;

public class MODefaultRates
	implements SDConstantsIfc
{
		
	private static int defaultMonitorMajorRefreshRate;	

    private static int defaultMonitorMinorRefreshRate;	


	static 
	{
		String rateStr;
		
		// get the default rate values.
		if ( ( rateStr =
			SDServerInfo.getProperty("health", "defaultMonitorMajorRefreshRate") )== null)
			defaultMonitorMajorRefreshRate = 30;
		else
			defaultMonitorMajorRefreshRate = Integer.parseInt(rateStr);
		
		// A property value that is not an integer makes parseInt throw, which fails initialization
		// of the class.
		if ( ( rateStr =
			SDServerInfo.getProperty("health", "defaultMonitorMinorRefreshRate") )== null)
			defaultMonitorMinorRefreshRate = 120;
		else
			defaultMonitorMinorRefreshRate = Integer.parseInt(rateStr);
	}

	public static int getDefaultMonitorRefreshRate( BaseHealthObjectIfc monitoredObject )
	{
		ClientHealthObjectIfc monitoredClientObject = null;
		
		if ( monitoredObject instanceof ClientHealthObjectIfc )
		{
			monitoredClientObject = (ClientHealthObjectIfc) monitoredObject;
		}
		else if ( monitoredObject instanceof HealthObjectIfc)
		{
			monitoredClientObject = ((HealthObjectIfc)monitoredObject).toClientHealthObject();
		}
		
		// Minor is the fallback: importance 0 selects major and 1 selects minor. Any other
		// importance, or an object with no client view such as null, stays minor.
		int result = defaultMonitorMinorRefreshRate;
		if ( monitoredClientObject != null )
		{
			switch ( monitoredClientObject.getImportance() )
			{
			case 0:
				result = defaultMonitorMajorRefreshRate;
				break;
			case 1:
				result = defaultMonitorMinorRefreshRate;
				break;
			}
		}
		return result;
	}
}
