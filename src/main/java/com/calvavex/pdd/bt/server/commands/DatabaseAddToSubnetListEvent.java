/*
 * Carries a subnet list as the result of a GETADDTOSUBNETLIST request, together with the command
 * result that triggered it.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;

import java.util.Vector;

public class DatabaseAddToSubnetListEvent extends DatabaseEvent {

		Vector m_subnetList;

		public DatabaseAddToSubnetListEvent(Vector subnetList,ServerCmdResult trigger) {
			super(GETADDTOSUBNETLIST,trigger);
			m_subnetList = subnetList;
		}

		public Vector getSubnetList() {
			return m_subnetList;
		}
		
}
