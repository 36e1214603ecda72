package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/**
 * LinkConfigInfo class is a utility class to return information about a link.
*/
class LinkConfigInfo {
	/**
	 * This holder is filled field by field in LinkCompiler.getLinkInfo.
	 */
	protected DRPortInfo m_portInfo = null;
	protected NMModel m_node = null;
	protected String m_linkType = null;
	protected HealthElement m_he = null;
	protected int m_unitIndex = 0;
}
