/*
 * Pairs a node ID with its full DRNodeInfo under the GETFULLNODE code, along with the command
 * result that triggered the request.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

public class DatabaseGetFullNodeEvent extends DatabaseEvent {

		protected DRNodeID m_id;
		protected DRNodeInfo m_info;

		
		public DRNodeID getId() {
			return m_id;
		}
		
		public DatabaseGetFullNodeEvent(DRNodeID id, DRNodeInfo info,ServerCmdResult trigger) {
			super(GETFULLNODE,trigger);
			m_id = id;
			m_info = info;
		}

		public DRNodeInfo getInfo() {
			return m_info;
		}
		
}
