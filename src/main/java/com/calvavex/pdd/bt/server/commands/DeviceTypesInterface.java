package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

import java.util.Vector;

/**
 * The interface for the DeviceTypesSrvCommand command: the device type of each given node.
 */
public interface DeviceTypesInterface extends ServerCmdInterface {
	public static final String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.DeviceTypesSrvCommand";

	/**
	 * @param nodes DRNodeInfos; the DeviceTypesEvent holds one DTDeviceTypeInfo per node, same order.
	 */
	public ServerCmdResult getTypes(Vector nodes, ServerEventHandler cbObj) throws ServerException;
}
