package com.calvavex.pdd.bt.models.dimatranslator;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;

import java.lang.reflect.Method;

/**
 *    Translates between the DTGigPt abstracted variable
 *    and the corresponding MIB variables of port 5.1
 *
 *          DTGigPt 
 *                  phyPlugInType == rfe && phyServiceType == switchedEthernet
 *                           then 1
 */

public class DTGigPt
{

	static final String GIG_DOWNLINK = "DTGigPt" ;
	static final String PLUGIN_TYPE = "phyPlugInType" ;
	static final String SERVICE_TYPE = "phyServiceType" ;
	static final String GIG_DOWNLINK_TYPE = "rfe" ;
	static final String SWITCHED_ETHERNET = "switchedEthernet" ;
	static final String PHY_INDEX = "5.1" ;

	
	/**
	 * Only mode 1 is handled. Both source variables at port 5.1 are requested again, and DTGigPt
	 * is dropped from scope 0 and scope -1 so it is rebuilt from the MIB.
	 */
	public void translateToMIB(NWRequest request, Method method, Object plugin)
	{
		if (request.getMode() == 1)
		{
			request.addAttribute(SERVICE_TYPE,0,PHY_INDEX,null,0) ; // mark as tainted
			request.addAttribute(PLUGIN_TYPE,0,PHY_INDEX,null,0) ;  // mark as tainted
			request.removeAttribute(GIG_DOWNLINK,0) ;               // remove last entry
			request.removeAttribute(GIG_DOWNLINK,-1) ;              // delete from plugin as well 
		}
	}

	public void translateFromMIB(NWRequest request, Method method, Object plugin)
	{
		if (request.getMode() == 1)
		{
    		NWValueInfo vi = new NWValueInfo() ;
			if (request.getValue(PLUGIN_TYPE,0,PHY_INDEX,vi))
			{
				// Holds the phyPlugInType value despite its name; copied before vi is reused.
				String entityType = vi.getValue() ;
				if (request.getValue(SERVICE_TYPE,0,PHY_INDEX,vi))
				{
					String serviceType = vi.getValue() ;
					// DTGigPt is written only when both values are present and match exactly; with
					// no match no entry is added.
					if (entityType != null && serviceType != null)
					{
						if (entityType.equals(GIG_DOWNLINK_TYPE) && serviceType.equals(SWITCHED_ETHERNET))
						{   // set value of Rfe downlink to true i.e. port works in this mode
							request.addAttribute(GIG_DOWNLINK,0,"1","1",0) ;
						}
					}
				}
			}
		}
	}

}
