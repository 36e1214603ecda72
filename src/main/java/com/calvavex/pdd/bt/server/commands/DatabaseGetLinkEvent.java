/*
 * Carries a DRLinkInfo under the GETLINK code with the triggering command result; getInfo returns
 * it as given.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.util.datarep.DRLinkInfo;

public class DatabaseGetLinkEvent extends DatabaseEvent {

		protected DRLinkInfo m_info;

		
		public DatabaseGetLinkEvent(DRLinkInfo info,ServerCmdResult trigger) {
			super(GETLINK,trigger);
			m_info = info;
		}

		public DRLinkInfo getInfo() {
			return m_info;
		}
		
}
