/*
 * Carries a DRMultinetInfo under the GETMULTINET code with the triggering command result; getInfo
 * returns it as given.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.util.datarep.DRMultinetInfo;

public class DatabaseGetMultinetEvent extends DatabaseEvent {

		protected DRMultinetInfo m_multinet;
		
		public DatabaseGetMultinetEvent(DRMultinetInfo info,ServerCmdResult trigger) {
			super(GETMULTINET,trigger);
			m_multinet = info;
		}

		public DRMultinetInfo getInfo() {
			return m_multinet;
		}
		
}
