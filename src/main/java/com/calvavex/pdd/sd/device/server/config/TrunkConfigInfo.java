package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.util.datarep.DRPortInfo;

/** 
 *	An internal-use-only helper class that holds device
 * configuration data or context.  
 */
class TrunkConfigInfo {
	/**
	 * getTrunkInfo fills these fields directly. m_unitIndex stays 0 until it is set.
	 */
	protected DRPortInfo m_portInfo = null;
	protected NMModel m_node = null;
	protected String m_TrunkType = null;
	protected HealthElement m_he = null;
	protected int m_unitIndex = 0;
}
