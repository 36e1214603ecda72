package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRMacAddress;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Information on this machine's network interface: address, mask, MAC, number
 * of addresses and default routers, answered by NetUtil for the local address.
 * Reply body (text): "ip mask mac numIps router...", with "-" for an unknown
 * mask or MAC.
 */
public class NWLocalInfo extends NWGenQueryInfo implements Serializable {
	private int m_addrFamily;
	private String m_localIp;
	private DRIpAddress m_ipAddress;
	private DRIpAddress m_subnetMask;
	private DRMacAddress m_macAddress;
	private int m_numIps;
	private Vector m_routers = new Vector();

	public NWLocalInfo(int addrFamily, int refreshDuration) {
		super(refreshDuration, 2);
		m_addrFamily = addrFamily;
	}

	public void setLocalIp(String ip) {
		m_localIp = ip;
	}

	public DRIpAddress getIpAddress() {
		return m_ipAddress;
	}

	public DRIpAddress getSubnetMask() {
		return m_subnetMask;
	}

	public DRMacAddress getMacAddress() {
		return m_macAddress;
	}

	public int getNumIps() {
		return m_numIps;
	}

	/** The default routers, a Vector of DRIpAddress. */
	public Vector getRouters() {
		return m_routers;
	}

	public byte[] constructData(int requestID) {
		return textPacket(LOCAL_INFO_COMMAND, requestID, m_addrFamily + " " + (m_localIp == null ? "" : m_localIp));
	}

	public void decodeData(byte[] data, int len) {
		StringTokenizer st = new StringTokenizer(replyText(data, len));
		if (st.countTokens() < 4)
			return;
		m_ipAddress = toIp(st.nextToken());
		m_subnetMask = toIp(st.nextToken());
		String mac = st.nextToken();
		DRMacAddress macAddr = new DRMacAddress();
		m_macAddress = macAddr.setValue(mac) ? macAddr : null;
		try {
			m_numIps = Integer.parseInt(st.nextToken());
		} catch (NumberFormatException e) {
			m_numIps = 0;
		}
		m_routers = new Vector();
		while (st.hasMoreTokens()) {
			DRIpAddress router = toIp(st.nextToken());
			if (router != null)
				m_routers.addElement(router);
		}
	}

	private static DRIpAddress toIp(String text) {
		DRIpAddress ip = new DRIpAddress();
		return ip.setValue(text) ? ip : null;
	}
}
