package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

import java.util.Vector;

/**
 * Reply of DeviceTypesSrvCommand: one DTDeviceTypeInfo per requested node, same order.
 */
public class DeviceTypesEvent extends ServerEvent {
	protected Vector m_deviceTypes;

	public DeviceTypesEvent(Vector deviceTypes, ServerCmdResult result) {
		super(result);
		m_deviceTypes = deviceTypes;
	}

	public Vector getDevicetypes() {
		return m_deviceTypes;
	}
}
