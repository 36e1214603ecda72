package com.calvavex.pdd.sd.health.client.advancedDialog;

import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.server.objects.BaseHealthObjectIfc;

/**
 DeviceAndPorts is a handy combination of a device and its ports as well
 as the embedded sub-devices.

 */
public class DeviceAndPorts
{
	public ClientHealthObjectIfc device;
	public ClientHealthObjectIfc[] ports;
	private ClientHealthObjectIfc[] internalClientHealthObjs;
	public int internalDeviceCount;
	public DeviceAndPorts[] internalDevices;
	public int portCount;
	
	/**
	 * Builds the tree recursively, with each type 1 child becoming its own DeviceAndPorts. A null
	 * device gives portCount 0 and internalDeviceCount 0.
	 */
	public DeviceAndPorts(ClientHealthObjectIfc clientHealthObjectIfc)
	{
		device = clientHealthObjectIfc;
		// children of type 2 are the ports
		if (device == null)
			ports = null;
		else
			ports = device.getClientVisibleChildren(BaseHealthObjectIfc.CHILD_PORT);

		if (ports == null)
			portCount = 0;
		else
			portCount = ports.length;
		
		// children of type 1 are the embedded sub-devices
		if (device == null)
			internalClientHealthObjs = null;
		else
			internalClientHealthObjs = device.getClientVisibleChildren(BaseHealthObjectIfc.CHILD_UNIT);

		// With no sub-devices internalDevices stays null rather than empty, so check the count
		// before use.
		if (internalClientHealthObjs == null)
		{	
			internalDeviceCount = 0;
			internalDevices = null;
			return;
		}

		internalDeviceCount = internalClientHealthObjs.length;
		internalDevices = new DeviceAndPorts[internalDeviceCount];
		for (int i = 0; i < internalDeviceCount; i++)
		{	
			internalDevices[i] = new DeviceAndPorts(internalClientHealthObjs[i]); 
		}
	}
}
