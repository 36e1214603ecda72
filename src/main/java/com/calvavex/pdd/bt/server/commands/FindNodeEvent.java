/*
 * Events carry either one found node with its device type or an end-of-search marker; which
 * constructor is used sets the type, and getType tells a receiver whether the node getters hold
 * data.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;

/**
* This class represents a node found during the Find command.
*/
public class FindNodeEvent extends ServerEvent
{
	DRNodeInfo		  m_nodeInfo;
	DTDeviceTypeInfo  m_deviceTypeInfo;
	/**
	 * Holds NODE or END, fixed by the constructor used.
	 */
	int				  m_type;

	//types of events
	public static final int NODE = 1;
	public static final int END = 2;

	public FindNodeEvent(DRNodeInfo nodeInfo, 
						 DTDeviceTypeInfo deviceTypeInfo,
						 ServerCmdResult result)
	{
		super(result);
		m_type = NODE;
		m_nodeInfo = nodeInfo;
		m_deviceTypeInfo = deviceTypeInfo;
	}

	/**
	 * Leaves the node and device type fields null, so receivers should check getType first.
	 */
	public FindNodeEvent(ServerCmdResult serverCmdResult)
	{
		super(serverCmdResult);
		m_type = END;
	}
	
	public DTDeviceTypeInfo getDeviceTypeInfo()
	{
		return m_deviceTypeInfo;
	}

	public DRNodeInfo getNodeinfo()
	{
		return m_nodeInfo;
	}

	public int getType()
	{
		return m_type;
	}
}
