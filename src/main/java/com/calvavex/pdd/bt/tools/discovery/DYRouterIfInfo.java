package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

/**
* <code>DYRouterIfInfo</code>
* This class holds information about a router interface 
* which is used by the discovery process to keep track of 
* the subnet layout.
*/
public class DYRouterIfInfo  {


	/**
	 * Fields are set only in the constructor and there are no setters.
	 */
	private DRNodeInfo m_router;
	/**
	 * DYMacResolver puts this number first in its SNMP index and rejects reply rows that start
	 * with any other number.
	 */
	private int	m_ifIndex;
	private int	m_ifType;
	private DRIpAddress m_addr;

/** 
 * Constructor to create a DYRouterIfInfo
 * @param   aRouter 
 * @param   ifIndex ( the interface number on the router )
 * @param   ifType  ( the interface type as returned by snmp )
 * @param   anIp    ( the ip address of the interface )
 */
public  DYRouterIfInfo ( DRNodeInfo aRouter, int ifIndex, int ifType, DRIpAddress anIp) {
	m_router  = aRouter;
	m_ifIndex = ifIndex;
	m_ifType  = ifType;
	m_addr = anIp;
}



/**
 * Gets the ipAddress of this routerIf object.
 * @return DRIpAddress ipAddress
 */
public DRIpAddress getIpAddress() {
  return m_addr;
}



/**
 * Gets the if type of this DYRouterIfInfo .
 * @return the type 
 */
public int getIfType() {
	return m_ifType;
}


/**
 * Gets the router of this DYRouterIfInfo.
 * @return DRNodeInfo the router 
 */
public DRNodeInfo getRouter() {
	return m_router;
}



/**
 * Gets the interface index for this DYRouterIfInfo
 * @return int  interface index
 */
public int getIfIndex() {
	return m_ifIndex;
}
}
