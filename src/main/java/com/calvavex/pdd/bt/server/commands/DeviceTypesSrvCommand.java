/*
 * Gets the device type of each node in a list. getTypes stores the nodes and callback and calls
 * execute(); runCommand builds a Vector parallel to the input and sends it in one DeviceTypesEvent
 * with result code 0. The device types component is fetched once, when the command object is
 * built.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;

import java.util.Vector;

/**
 * Looks up the device type of each node of a list, with the same rule as
 * DatabaseSrvCommand: the type of the sysOid, or the generic types for families 7 and 6.
 */
public class DeviceTypesSrvCommand extends ServerCommand implements DeviceTypesInterface {
	Vector m_nodes;
	DTDeviceTypesInterface m_dt;

	public DeviceTypesSrvCommand() {
		super();
		m_dt = (DTDeviceTypesInterface) CFComponentFactory.getComponentFactory().getComponent(
				"com.calvavex.pdd.util.devicetypes.DTDeviceTypes", false);
	}

	public ServerCmdResult getTypes(Vector nodes, ServerEventHandler cbObj) throws ServerException {
		m_nodes = nodes;
		m_cbObj = cbObj;
		execute();
		return new ServerCmdResult(0);
	}

	public void runCommand() {
		Vector types = new Vector();
		// One entry per node, null included, keeps the indexes matching the request; an empty list
		// gives an empty reply.
		for (int i = 0; i < m_nodes.size(); i++) {
			DRNodeInfo node = (DRNodeInfo) m_nodes.elementAt(i);
			DTDeviceTypeInfo type = null;
			DRMgmtInfo mgmt = node.getMgmtInfo();
			if (mgmt != null)
				type = m_dt.getDeviceType(mgmt.getSysOid());
			// The family checks run after the sysOid lookup and replace its result, so a
			// GENERIC_IP node gets the generic IP type even when its sysOid is known; a node with
			// no management info and neither family gets null.
			if (node.getFamily() == DTDeviceTypeInfo.GENERIC_IP)
				type = m_dt.getGenericIPType();
			if (node.getFamily() == DTDeviceTypeInfo.GENERIC)
				type = m_dt.getGenericType();
			types.addElement(type);
		}
		try {
			// The result code is 0 even when some entries are null.
			m_cbObj.handleServerEvent(new DeviceTypesEvent(types, new ServerCmdResult(0)));
		}
		catch (Exception e) {}
	}
}
