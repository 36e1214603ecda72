package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWAttribInfo;
import com.calvavex.pdd.bt.network.NWMibNode;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.sd.controller.SDToolkit;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

/**
 * Represents a SNMP session with a device.
 * This class will perform SNMP get(s)/getnext(s)/set(s)
 * based on the OID's supplied by the caller. This class
 * uses the NetworkAccess package, which handles all the
 * underlying sockets calls.
 *
 */
public class SNMPSess {
	/**
	 The number of times that we will retry
	 */
	private int m_retries = 1;

	/**
	 The length of time we will wait for a SNMP response.
	*/
	private int m_timeout = 5000;

	/**
	 peername of the device
	*/
	private String m_peername= null;

	/**
	 This is the community string that will be used when SNMP requests
	 are sent from the caller. Defaults to "public".
	*/
	private String m_readCommunity = "public";

	/**
	 This is the community string that will be used when SNMP write requests
	 are sent from the caller. Defaults to "public".
	*/
	private String m_writeCommunity = "public";

	/**
	 Client to notify when request is completed.
	*/
	private SNMPClient m_client = null;

	/**
	 NWRequest data structure that will be used to make a call
	 to the underlying NetworkAccess package.
	*/
	private NWRequest m_request = null;

	/**
	 The PDU of the current request. It is filled with the response
	 and passed to the client.
	 */
	private SNMPPDU m_pdu;

	/**
	 Info about node for this snmp session
	*/
	private DRNodeInfo m_nodeInfo = null;

	/**
	 Our object which will receive responses from NetworkAccess
	*/
	private SNMPResponseHandler m_snmpRespHandler = new SNMPResponseHandler();



	/**
	 Client->SnmpSess mapping, sets the read community string for the
	 session.
	 @param cs The read community string for this session, this
	 needs to be valid for the device. Defaults to "public".
	*/
	public void setReadCommunity(String cs){
		m_readCommunity = cs;
	}



	/**
	 Client->SnmpSess mapping, sets the client of the asynchronous mode.
	 @param client The SNMPClient that will be called back.
	*/
	public void setClient(SNMPClient client){
		m_client = client;
	}



	/**
	 Client->SnmpSess mapping, sets the number of retries.
	 @param retries Number of times to retry request before a failure
	 is indicated.
	*/
	public void setRetries(int retries){
		m_retries = retries;
	}



	/**
	 Handles the SNMP pdu and send the response to the client. NWRequest is
	 not valid beyond the
	 execution of this function
	*/
	void handleSNMPResponse(NWSnmpEvent ev) {
		// The response is in the ev. We need to break up this and send
		// the response to the client
		NWRequest req = ev.getRequest();

		// Attributes are walked by passing the previous name and scope, starting from "" and 0.
		String attr = "";
		int scope = 0;
		NWAttribInfo attrInfo = new NWAttribInfo();
		NWValueInfo valInfo = new NWValueInfo();
		// m_pdu is the caller's PDU from send; it is emptied and refilled, and the caller gets the
		// same object back.
		m_pdu.reset();

		long sysUpTime = NWUtils.extractSysUpTime(req);
		m_pdu.setSysUpTime(sysUpTime);

		DeviceResetDetector.update(m_nodeInfo, sysUpTime);
		while (req.nextAttribute(attr, scope, attrInfo)) {
			attr = attrInfo.getName();
			scope = attrInfo.getScope();
			// 12 is the timeout result of NetworkAccess
			if (attrInfo.getResult() == 12) {
				// The walk stops here; varbinds added before the timeout stay in the PDU.
				m_pdu.setErrorStatus(SNMPPDU.TIMEOUT_ERROR);
				break;
			}
			// Only scope-0 attributes add values. Each call continues from the index the previous
			// one returned, starting from "", so every instance is added.
			if(attrInfo.getScope()==0){
				String index = "";
				while (req.nextValue(attr, scope, index, valInfo)) {
					index = valInfo.getIndex();
					m_pdu.addVarBind(valInfo);
				}
			}
		}
		// setClient must have been called before a response arrives.
		m_client.callback(m_pdu);
	}



	/**
	 Client->SnmpSess mapping, sets the write community string for the
	 session.
	 @param cs The write community string for this session, this
	 needs to be valid for the device. Defaults to "public".
	*/
	public void setWriteCommunity(String cs){
		m_writeCommunity = cs;
	}



	/**
	 Client->SnmpSess mapping, sets the time to wait for each SNMP request.
	 @param timeout Time to wait for SNMP request to return.
	*/
	public void setTimeout(int timeout){
		m_timeout = timeout;
	}



	/**
	 Sends the given request to the device. The request is sent
	 asynchronously; the response is passed to the client's callback.

	 @param pdu SNMP varbind data structure.
	*/
	public void send(SNMPPDU pdu) {
		//
		// Only oid and val in the SNMPVarBinds are looked at.
		//
		m_pdu = pdu;

		// This is the first time that we will ever be doing this
		// So lets gather about the node
		if (m_nodeInfo == null) {
			// Built once from the peer name, communities, retries and timeout set before the first
			// send; setters called later do not change it.
			m_nodeInfo = new DRNodeInfo();
			Vector ipaddresses = new Vector();
			DRIpAddressInfo ipaddr = new DRIpAddressInfo();
			DRIpAddress ipa = new DRIpAddress();
			ipa.setValue(m_peername);
			ipaddr.setIpAddress(ipa);
			ipaddresses.addElement(ipaddr);
			m_nodeInfo.setIpAddresses(ipaddresses);

			DRMgmtInfo minfo = new DRMgmtInfo();
			minfo.setSnmpRead(m_readCommunity);
			minfo.setSnmpWrite(m_writeCommunity);
			minfo.setSnmpRetries(m_retries);
			minfo.setSnmpTimeout(m_timeout);
			m_nodeInfo.setMgmtInfo(minfo);
		}

		// Our request will stay the same throughout the time
		// we are asked to process events.
		if (m_request == null) {
			m_request = new NWRequest(null, m_nodeInfo);
		}

		// We're not going to create a new NWRequest everytime. We
		// will keep the existing NWRequest and clear it.
		m_request.clear();

		boolean isGetNext = false;

		// Now fill out the new request with the proper attributes
		if (m_pdu.getType() == SNMPPDU.GETNEXT_REQ_MSG) {
			isGetNext = true;
		}

		// Go through each variable in the variable bindings
		for (int i = 0; i < m_pdu.getVarBinds().size(); i++) {
			SNMPVarBind vb = (SNMPVarBind)(m_pdu.getVarBinds().elementAt(i));
			NWObjectID oid = vb.getOID();

			// Figure out the object instance identifier
			NWMibNode node = NetworkAccess.getInst().getMibTree(null).findNearestNode(oid.getLongArray());
			long[] attribArray = node.getOID().getLongArray();
			int attrLen = attribArray.length;
			// Same split as the aggregator: OID a.b.c.5.7 with nearest node a.b.c gives attrLen 3
			// and instance 5.7.
			int indexLen = oid.getLongArray().length - attribArray.length;

			long[] instanceArray;
			// Only a getnext gets this padding; a get or set on a bare attribute sends an empty
			// instance.
			if (indexLen == 0 && m_pdu.getType() == SNMPPDU.GETNEXT_REQ_MSG) {
				// Oxymoron ! Cant do a getnext on an object without an
				// index. Compensate for the error.. Add zero
				indexLen = 1;
				instanceArray = new long[indexLen];
				instanceArray[0] = 0;
			} else {
				instanceArray = new long[indexLen];
				for (int j = 0; j < indexLen; j++) {
					instanceArray[j] = oid.getLongArray()[attrLen + j];
				}
			}

			NWObjectID inst = new NWObjectID(instanceArray);

			if (!m_request.addAttribute(node.toString(), isGetNext, inst, vb.getValue(), 0, 0)) {
				System.out.println("Failed to add attribute");
			}
		}

		// Get and getnext both go through get(); the getnext flag is carried by each attribute.
		if (m_pdu.getType() == SNMPPDU.SET_REQ_MSG) {
			NetworkAccess.getInst().set(null, m_snmpRespHandler, SDToolkit.getMonitoringQueue(), m_request, null);
		} else {
			NetworkAccess.getInst().get(null, m_snmpRespHandler, SDToolkit.getMonitoringQueue(), m_request, null);
		}
	}



	/**
	 peername for this session
	*/
	public void setPeername(String name) {
		m_peername = name;
	}



	/**
	 Inner class to handle responses from NetworkAccess.
	*/
	class SNMPResponseHandler implements NWSnmpEventInterface {
		public void handleSnmpEvent(NWSnmpEvent ev) {
			handleSNMPResponse(ev);
		}
	}

}
