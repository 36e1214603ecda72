/*
 * Package-private record holding a client, a freshly created PDU, attribute-index pairs and a
 * request.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWRequest;

class ClientInfo
{
	SNMPAggregatorClient	m_client;
	SNMPPDU					m_pdu = new SNMPPDU();
	AttrIndexPair[]			m_attrIndexPairs;
	NWRequest				m_req;
}
