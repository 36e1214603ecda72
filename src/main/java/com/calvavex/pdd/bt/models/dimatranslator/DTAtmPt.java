package com.calvavex.pdd.bt.models.dimatranslator;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;

import java.lang.reflect.Method;

/**
 *    Translates between the DTAtmPt abstracted variable
 *    and the corresponding MIB variables of port 6.1
 *
 *          DTAtmPt 
 *                  phyEntityType == 3 && phyServiceType == switchedEthernet
 *                           then 1
 */

public class DTAtmPt
{
	static final String ATM_DOWNLINK = "DTAtmPt" ;
	static final String ENTITY_TYPE = "phyEntityType" ;
	static final String SERVICE_TYPE = "phyServiceType" ;
	static final String ATM_DOWNLINK_TYPE = "3" ;
	static final String SWITCHED_ETHERNET = "switchedEthernet" ;
	static final String PHY_INDEX = "6.1" ;


	/**
	 * Only mode 1 is handled; any other mode leaves the request untouched. Both source variables
	 * at port 6.1 are requested again, and DTAtmPt is dropped so it is rebuilt from the MIB.
	 */
	public void translateToMIB(NWRequest request, Method method, Object plugin)
	{
		if (request.getMode() == 1)
		{
			request.addAttribute(SERVICE_TYPE,0,PHY_INDEX,null,0) ; // mark as tainted
			request.addAttribute(ENTITY_TYPE,0,PHY_INDEX,null,0) ; // mark as tainted
			request.removeAttribute(ATM_DOWNLINK,0) ;              // remove last entry
			request.removeAttribute(ATM_DOWNLINK,-1) ;             // delete from plugin as well
		}
	}

	public void translateFromMIB(NWRequest request, Method method, Object plugin)
	{
		if (request.getMode() == 1)
		{
    		NWValueInfo vi = new NWValueInfo() ;
			if (request.getValue(ENTITY_TYPE,0,PHY_INDEX,vi))
			{
				// Copied out before vi is overwritten by the second getValue call.
				String entityType = vi.getValue() ;
				if (request.getValue(SERVICE_TYPE,0,PHY_INDEX,vi))
				{
					String serviceType = vi.getValue() ;
					// DTAtmPt is written only when both values are present and match exactly;
					// otherwise no entry is added, so its absence means the port is not in this
					// mode.
					if (entityType != null && serviceType != null)
					{
						if (entityType.equals(ATM_DOWNLINK_TYPE) && serviceType.equals(SWITCHED_ETHERNET))
						{   // set value of Atm downlink to true i.e. port works in this mode
							request.addAttribute(ATM_DOWNLINK,0,"1","1",0) ;
						}
					}
				}
			}
		}
	}

}
