package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.util.datarep.DRIpAddress;

/**
 * DatabaseGetMapItemIpEvent is returned when a request for an IP information from
 * the database is made. The IP is passed in the constructor. 
 */
public class DatabaseGetMapItemIpEvent extends DatabaseEvent {

		DRIpAddress m_ip;

		/**
		 * Event type is GETMAPITEMIP. The address is stored as given and getIp returns it.
		 */
		public DatabaseGetMapItemIpEvent(DRIpAddress ip,ServerCmdResult trigger) {
			super(GETMAPITEMIP,trigger);
			m_ip = ip;
		}

		public DRIpAddress getIp() {
			return m_ip;
		}
		
}
