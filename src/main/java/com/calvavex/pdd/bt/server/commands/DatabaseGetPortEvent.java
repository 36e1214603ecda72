/*
 * Carries a DRPortInfo under the GETPORT code with the triggering command result; getInfo returns
 * it as given.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public class DatabaseGetPortEvent extends DatabaseEvent {

		protected DRPortInfo m_port;

		
		public DatabaseGetPortEvent(DRPortInfo info,ServerCmdResult trigger) {
			super(GETPORT,trigger);
			m_port = info;
		}

		public DRPortInfo getInfo() {
			return m_port;
		}
		
}
